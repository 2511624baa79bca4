/*
 * Shows the store site's profile page inside a WebView, after recording the visit with Batch and a
 * Firebase screen_view event. onCreateView first exposes two JavaScript bridges, then configures
 * the WebView's settings, user agent and cookies, and finally loads the page. The inner
 * WebViewClient then decides each navigation. Phone links, mail links and links outside the own
 * site are handed to other apps through intents, while own-site links stay in the WebView. When a
 * page finishes loading, the client hides the progress bar and injects the consent SDK's script.
 */
package fr.velrolin.gifi.others;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.batch.android.Batch;
import com.google.firebase.analytics.FirebaseAnalytics;

import fr.velrolin.gifi.config.AnalyticsWebInterface;
import fr.velrolin.gifi.config.GIFIMobileAppJSInterface;
import fr.velrolin.gifi.config.GifiConstants;
import fr.velrolin.gifi.databinding.OthersMyProfilBinding;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.exceptions.DidomiNotReadyException;

public class MyProfil extends Fragment {
    /**
     * Assigned in onCreateView and read by the inner client's callbacks, so those callbacks rely
     * on onCreateView having run first.
     */
    private OthersMyProfilBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = OthersMyProfilBinding.inflate(inflater, container, false);

        // BATCH : ANALYTICS
        Batch.User.editor().setAttribute("visited_screen", "Mon profil").save();

        // FIREBASE ANALYTICS
        Bundle params = new Bundle();
        // The screen name is given as a path, and the two page_cat values place it under the
        // account section, then the profile subsection.
        params.putString("screen_name", "/mon-compte/mon-profil");
        params.putString("page_cat_1", "mon compte");
        params.putString("page_cat_2", "mon profil");

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        mFirebaseAnalytics.logEvent("screen_view", params);

        // The bridge gets a null second argument and true as its third. Both bridges are added
        // before loadUrl because WebView only exposes added objects to pages loaded afterwards.
        GIFIMobileAppJSInterface gifiJsInterface = new GIFIMobileAppJSInterface(requireActivity(), null, true);
        binding.profilWebview.addJavascriptInterface(gifiJsInterface, "GIFIMobileAppJSInterface");
        binding.profilWebview.addJavascriptInterface(new AnalyticsWebInterface(requireContext()), "AnalyticsWebInterface");

        // INITIALISATION DE LA WEBVIEW
        binding.profilWebview.getSettings().setJavaScriptEnabled(true);
        binding.profilWebview.getSettings().setDomStorageEnabled(true);
        // All settings are applied before loadUrl, so the first page request already uses them.
        binding.profilWebview.getSettings().setAllowFileAccess(true);

        // CUSTOM USERAGENT
        String initialUserAgent = binding.profilWebview.getSettings().getUserAgentString();
        // Keeps the default user agent and appends the package name, e.g. "<default UA>
        // fr.velrolin.gifi", so every request from this WebView carries it.
        binding.profilWebview.getSettings().setUserAgentString(initialUserAgent + " fr.velrolin.gifi");

        // DEFINITION DE POLITIQUE POUR LES LIENS
        binding.profilWebview.setWebViewClient(new WebViewClient() {});

        // ENREGISTREMENT DES COOKIES
        CookieManager.getInstance().setAcceptCookie(true);
        // setAcceptCookie acts on the app-wide CookieManager, while third-party cookie acceptance
        // is set per WebView, so it has to name this one.
        CookieManager.getInstance().setAcceptThirdPartyCookies(binding.profilWebview, true);

        // The query parameter switches off the site's own consent notice; consent is instead
        // passed in by the script injected in onPageFinished.
        binding.profilWebview.loadUrl("https://www.store.example/profil?didomiConfig.notice.enable=false");

        // CLIQUE SUR LA FLÈCHE < POUR REVENIR EN ARRIÈRE
        binding.btnBack.setOnClickListener(v -> {
            // Returns to the previous back-stack entry; if the back stack is empty, popBackStack
            // does nothing.
            requireActivity().getSupportFragmentManager().popBackStack();
        });

        return binding.getRoot();
    }

    /**
     * Non-static, so it can call the fragment's startActivity and reach binding. Inside this
     * fragment its name hides the framework class, which is why the superclass is written fully
     * qualified.
     */
    public class WebViewClient extends android.webkit.WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The checks run in order: a tel: link is never tested against the site rule.
            String url = request.getUrl().toString();

            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            // Returning true stops the WebView from loading the link itself.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
                return true;
            } else if (url.contains("mailto:")) {
                // Started from the WebView's context, and ACTION_VIEW lets the system pick a mail
                // app. The URL is also logged.
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                Log.d("WYSI", "shouldOverrideUrlLoading: " + url);

                return true;
            } else if (!GifiConstants.isOwnSite(request.getUrl())) {
                // Any URL that isOwnSite rejects is opened by whatever app handles it, usually a
                // browser, and the WebView stays on its current page.
                startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
                return true;
            } else {
                // For own-site URLs the default returns false, so the WebView loads the link
                // itself.
                return super.shouldOverrideUrlLoading(view, request);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs on every finished page, including later navigations. Nothing here shows the bar
            // again.
            binding.progressBar.setVisibility(View.INVISIBLE);

            // AFFICHAGE/COMPORTEMENT DE LA MODAL COOKIES
            try {
                // Throws DidomiNotReadyException until the consent SDK is ready. In that case the
                // script is skipped for this page and only a stack trace is printed.
                String js = Didomi.getInstance().getJavaScriptForWebView();
                // The script's return value is ignored.
                binding.profilWebview.evaluateJavascript(js, value -> {});
            } catch (DidomiNotReadyException e) {
                e.printStackTrace();
            }
        }
    }
}
