/*
 * Shows the store site's purchases page in a WebView, but only once the Didomi consent SDK reports
 * it is ready. onCreateView returns the inflated view at once. The Batch attribute, WebView
 * settings, cookies, JavaScript bridges, page load and back button are all set up later, inside
 * the onReady callback. Navigation routing and end-of-load handling are done by the same kind of
 * inner WebViewClient as on the profile screen. No Firebase event is logged here.
 */
package fr.velrolin.gifi.others;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.batch.android.Batch;

import fr.velrolin.gifi.config.AnalyticsWebInterface;
import fr.velrolin.gifi.config.GIFIMobileAppJSInterface;
import fr.velrolin.gifi.config.GifiConstants;
import fr.velrolin.gifi.databinding.OthersMyPurchasesBinding;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.exceptions.DidomiNotReadyException;

public class MyPurchases extends Fragment {
    /**
     * Set before the onReady callback is registered, so both the callback and the inner client see
     * the inflated views.
     */
    private OthersMyPurchasesBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = OthersMyPurchasesBinding.inflate(inflater, container, false);

        try {
            // Everything in this lambda waits for the SDK. If getInstance or onReady throws, the
            // catch below swallows it and the page is never loaded, nor is the back button wired.
            Didomi.getInstance().onReady(() -> {
                // BATCH : ANALYTICS
                Batch.User.editor().setAttribute("visited_screen", "Mes achats").save();

                // INITIALISATION DE LA WEBVIEW
                binding.purchasesWebview.getSettings().setJavaScriptEnabled(true);
                // The settings, client and bridges are applied before loadUrl near the end of the
                // lambda, so the first request uses all of them.
                binding.purchasesWebview.getSettings().setDomStorageEnabled(true);
                binding.purchasesWebview.getSettings().setAllowFileAccess(true);

                // CUSTOM USERAGENT
                String initialUserAgent = binding.purchasesWebview.getSettings().getUserAgentString();
                // Appends the package name to the default user agent, e.g. "<default UA>
                // fr.velrolin.gifi".
                binding.purchasesWebview.getSettings().setUserAgentString(initialUserAgent + " fr.velrolin.gifi");

                // DEFINITION DE POLITIQUE POUR LES LIENS
                binding.purchasesWebview.setWebViewClient(new WebViewClient() {});

                CookieManager.getInstance().setAcceptCookie(true);
                // Third-party cookie acceptance is per WebView, unlike the app-wide
                // setAcceptCookie just above.
                CookieManager.getInstance().setAcceptThirdPartyCookies(binding.purchasesWebview, true);

                // IMPORTATION DE L'OBJET JAVASCRIPT
                GIFIMobileAppJSInterface gifiJsInterface = new GIFIMobileAppJSInterface(requireActivity(), null, true);
                // The bridges are added before loadUrl because WebView only exposes them to pages
                // loaded afterwards.
                binding.purchasesWebview.addJavascriptInterface(gifiJsInterface, "GIFIMobileAppJSInterface");
                binding.purchasesWebview.addJavascriptInterface(new AnalyticsWebInterface(requireContext()), "AnalyticsWebInterface");

                // CHARGEMENT D'URL
                binding.purchasesWebview.loadUrl("https://www.store.example/achats?didomiConfig.notice.enable=false");

                // CLIQUE SUR LA FLÈCHE < POUR REVENIR EN ARRIÈRE
                binding.btnBack.setOnClickListener(v -> requireActivity().getSupportFragmentManager().popBackStack());
            });
        } catch (Exception e) {
            // Any exception raised while registering the callback ends here, leaving an empty
            // screen with no back handler.
            e.printStackTrace();
        }

        // Returned before the ready callback may have run, so the view can appear before any page
        // load starts.
        return binding.getRoot();
    }

    /**
     * An inner class that uses the fragment's startActivity and binding. The superclass is fully
     * qualified because this class hides its name.
     */
    public class WebViewClient extends android.webkit.WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();

            // Opens the dialer pre-filled, and true keeps the WebView from loading tel: itself.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
                return true;
            } else if (url.contains("mailto:")) {
                // Opens the mail link through the WebView's own context.
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            } else if (!GifiConstants.isOwnSite(request.getUrl())) {
                // A URL outside the own site leaves the app for an external viewer, and the
                // WebView does not navigate.
                startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
                return true;
            } else {
                // Own-site URLs fall through to the default, which lets the WebView load them.
                return super.shouldOverrideUrlLoading(view, request);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hidden after each finished page and not shown again by this class.
            binding.progressBar.setVisibility(View.INVISIBLE);

            // AFFICHAGE/COMPORTEMENT DE LA MODAL COOKIES
            try {
                // Until the SDK is ready, this throws, and the consent script is skipped for that
                // page.
                String js = Didomi.getInstance().getJavaScriptForWebView();
                binding.purchasesWebview.evaluateJavascript(js, value -> {});
            } catch (DidomiNotReadyException e) {
                e.printStackTrace();
            }
        }
    }
}
