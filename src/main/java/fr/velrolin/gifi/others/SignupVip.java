/*
 * Shows the VIP signup page in a WebView and records a Batch started_VIP_sub event each time the
 * view is created. The activity intent's "game" extra is passed to the JavaScript bridge. The back
 * arrow opens a fresh account screen through HomeActivity instead of popping the back stack. An
 * inner WebViewClient sends phone, mail and off-site links to other apps, and after each finished
 * page it hides the progress bar and injects the consent script. Unlike the sibling screens, it
 * makes no CookieManager calls.
 */
package fr.velrolin.gifi.others;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.batch.android.Batch;

import fr.velrolin.gifi.HomeActivity;
import fr.velrolin.gifi.config.AnalyticsWebInterface;
import fr.velrolin.gifi.config.GIFIMobileAppJSInterface;
import fr.velrolin.gifi.config.GifiConstants;
import fr.velrolin.gifi.databinding.OthersSignupVipBinding;
import fr.velrolin.gifi.home.AccountFragment;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.exceptions.DidomiNotReadyException;

public class SignupVip extends Fragment {
    private OthersSignupVipBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned here and read later by the inner client's callbacks.
        binding = OthersSignupVipBinding.inflate(inflater, container, false);

        // BATCH : ANALYTICS
        Batch.User.trackEvent("started_VIP_sub");

        // INITIALISATION DE LA WEBVIEW
        binding.signupvipWebview.getSettings().setJavaScriptEnabled(true);
        // Settings are applied before loadUrl, so the first request uses them.
        binding.signupvipWebview.getSettings().setDomStorageEnabled(true);
        binding.signupvipWebview.getSettings().setAllowFileAccess(true);

        // CUSTOM USERAGENT
        String initialUserAgent = binding.signupvipWebview.getSettings().getUserAgentString();
        // Appends the package name after the default user agent, e.g. "<default UA>
        // fr.velrolin.gifi".
        binding.signupvipWebview.getSettings().setUserAgentString(initialUserAgent + " fr.velrolin.gifi");

        // DEFINITION DE POLITIQUE POUR LES LIENS
        binding.signupvipWebview.setWebViewClient(new WebViewClient() {});

        // IMPORTATION DE L'OBJET JAVASCRIPT
        String game = requireActivity().getIntent().getStringExtra("game");

        // getStringExtra returns null when the launching intent has no "game" extra, so the bridge
        // may receive null here.
        GIFIMobileAppJSInterface gifiJsInterface = new GIFIMobileAppJSInterface(requireActivity(), game, true);
        // Both bridges are added before loadUrl because WebView exposes them only to pages loaded
        // afterwards.
        binding.signupvipWebview.addJavascriptInterface(gifiJsInterface, "GIFIMobileAppJSInterface");
        binding.signupvipWebview.addJavascriptInterface(new AnalyticsWebInterface(requireContext()), "AnalyticsWebInterface");

        // FLECHE RETOUR EN ARRIERE
        binding.btnBack.setOnClickListener(v -> {
            // A new AccountFragment is built on each click, so the account screen is created fresh
            // every time.
            AccountFragment accountFragment = new AccountFragment();
            ((HomeActivity) requireActivity()).showFragment(accountFragment);
        });

        // The query parameter turns off the site's own consent notice; the consent script is
        // injected in onPageFinished instead.
        binding.signupvipWebview.loadUrl("https://www.store.example/inscription-vip?didomiConfig.notice.enable=false");

        return binding.getRoot();
    }

    /**
     * An inner class so it can use the fragment's startActivity and binding. The superclass is
     * fully qualified because this class hides its name.
     */
    public class WebViewClient extends android.webkit.WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();

            // The dialer opens pre-filled without calling, and true blocks the WebView from
            // loading tel:.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
                return true;
            } else if (url.contains("mailto:")) {
                // Opens the mail link from the WebView's context and keeps the WebView on its
                // page.
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            } else if (!GifiConstants.isOwnSite(request.getUrl())) {
                // URLs that isOwnSite rejects open in an external app.
                startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
                return true;
            } else {
                // Own-site links take the default path and load inside the WebView.
                return super.shouldOverrideUrlLoading(view, request);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hidden after each finished page; no code here shows it again.
            binding.progressBar.setVisibility(View.INVISIBLE);

            // AFFICHAGE/COMPORTEMENT DE LA MODAL COOKIES
            try {
                // If the consent SDK is not ready, this throws and the page simply gets no consent
                // script.
                String js = Didomi.getInstance().getJavaScriptForWebView();
                binding.signupvipWebview.evaluateJavascript(js, value -> {});
            } catch (DidomiNotReadyException e) {
                e.printStackTrace();
            }
        }
    }
}
