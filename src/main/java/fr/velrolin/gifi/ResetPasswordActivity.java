package fr.velrolin.gifi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import fr.velrolin.gifi.config.AnalyticsWebInterface;
import fr.velrolin.gifi.config.GifiConstants;
import fr.velrolin.gifi.config.ResetInterface;
import fr.velrolin.gifi.databinding.ActivityResetPasswordBinding;

public class ResetPasswordActivity extends AppCompatActivity
{
    private ActivityResetPasswordBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = ActivityResetPasswordBinding.inflate(getLayoutInflater());

        if(getIntent().getExtras() != null)
        {
            String deepLink = getIntent().getExtras().getString("deep");

            ResetInterface resetInterface = new ResetInterface(this);
            binding.resetWebview.addJavascriptInterface(resetInterface, "GIFIMobileAppJSInterface");
            binding.resetWebview.addJavascriptInterface( new AnalyticsWebInterface(this), "AnalyticsWebInterface");

            binding.resetWebview.getSettings().setJavaScriptEnabled(true);
            binding.resetWebview.getSettings().setDomStorageEnabled(true);
            binding.resetWebview.getSettings().setAllowFileAccess(true);

            // Obtenir le user agent actuel du WebView
            String currentUserAgent = binding.resetWebview.getSettings().getUserAgentString();

            // Ajouter le nom du paquet de l'application au user agent
            String newUserAgent = currentUserAgent + " fr.velrolin.gifi";

            // Définir le nouveau user agent dans les paramètres du WebView
            binding.resetWebview.getSettings().setUserAgentString(newUserAgent);

            binding.resetWebview.setWebViewClient(new WebViewClient());
            CookieManager.getInstance().setAcceptCookie(true);
            CookieManager.getInstance().setAcceptThirdPartyCookies(binding.resetWebview, true);

            binding.resetWebview.loadUrl(deepLink);
        }else{
            Intent i = new Intent(ResetPasswordActivity.this, MainActivity.class);
            startActivity(i);
            finish();
        }

        setContentView(binding.getRoot());
    }

    // Un WebViewClient personnalisé pour gérer les événements de WebView
    public class WebViewClient extends android.webkit.WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
        {
            String url = request.getUrl().toString();
            // Vérifier si l'URL commence par "tel:"
            if (url.startsWith("tel:"))
            {
                // Créer une intention pour lancer l'application de téléphone avec le numéro de téléphone
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
                return true; // Indiquer que l'URL a été gérée
            } else if(url.contains("mailto:"))
            {
                Context context = view.getContext();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
                return true;
            }
            // Un lien vers un autre site s'ouvre hors de l'application, sans les interfaces du WebView
            if (!GifiConstants.isOwnSite(request.getUrl()))
            {
                startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
                return true;
            }
            return false; // Le WebView charge lui-même l'URL du site
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            binding.progressBar.setVisibility(View.INVISIBLE); // Masquer la barre de progression
        }
    }
}
