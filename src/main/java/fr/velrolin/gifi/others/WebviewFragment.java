/*
 * Loads an arbitrary URL, taken from the fragment's "deep" argument, into a WebView. A "header"
 * flag from the same arguments is passed to the JavaScript bridge. onCreateView reads the
 * arguments, configures settings, user agent and cookies, adds the bridges, and loads the URL
 * after GifiConstants.urlDidomised has rewritten it. The inner WebViewClient routes phone, mail
 * and off-site links to other apps. After each finished page it hides the progress bar and injects
 * the consent script, logging rather than printing when the SDK is not ready.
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

import fr.velrolin.gifi.config.AnalyticsWebInterface;
import fr.velrolin.gifi.config.GIFIMobileAppJSInterface;
import fr.velrolin.gifi.config.GifiConstants;
import fr.velrolin.gifi.databinding.OthersFragmentWebviewBinding;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.exceptions.DidomiNotReadyException;

public class WebviewFragment extends Fragment {
    private OthersFragmentWebviewBinding binding;

    /**
     * Null when there are no arguments or no "deep" key, and passed to urlDidomised as it is.
     */
    private String url;
    /**
     * Stays true when there are no arguments or the "header" key is absent.
     */
    private boolean header = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = OthersFragmentWebviewBinding.inflate(inflater, container, false);

        // Arguments are read before the bridge is built, because the bridge takes the header
        // value.
        if (getArguments() != null) {
            url = getArguments().getString("deep");
            header = getArguments().getBoolean("header", true);
        }

        binding.deepWebview.getSettings().setJavaScriptEnabled(true);
        // Settings come before loadUrl so the first request uses them.
        binding.deepWebview.getSettings().setDomStorageEnabled(true);
        binding.deepWebview.getSettings().setAllowFileAccess(true);

        // CUSTOM USERAGENT
        String initialUserAgent = binding.deepWebview.getSettings().getUserAgentString();
        // Adds the package name after the default user agent, e.g. "<default UA>
        // fr.velrolin.gifi".
        binding.deepWebview.getSettings().setUserAgentString(initialUserAgent + " fr.velrolin.gifi");

        // DEFINITION DE POLITIQUE POUR LES LIENS
        binding.deepWebview.setWebViewClient(new WebViewClient() {});

        CookieManager.getInstance().setAcceptCookie(true);
        // Third-party cookies are enabled for this WebView only, while setAcceptCookie applies to
        // the whole app.
        CookieManager.getInstance().setAcceptThirdPartyCookies(binding.deepWebview, true);

        // IMPORTATION DE L'OBJET JAVASCRIPT
        GIFIMobileAppJSInterface gifiJsInterface = new GIFIMobileAppJSInterface(requireActivity(), null, header);
        // The bridge gets the header flag as its third argument. Both bridges are added before
        // loadUrl because WebView exposes them only to later page loads.
        binding.deepWebview.addJavascriptInterface(gifiJsInterface, "GIFIMobileAppJSInterface");
        binding.deepWebview.addJavascriptInterface(new AnalyticsWebInterface(requireContext()), "AnalyticsWebInterface");

        // WEBVIEW LOAD
        binding.deepWebview.loadUrl(GifiConstants.urlDidomised(url));

        // The root is returned after loadUrl has been called; the page itself finishes loading
        // later.
        return binding.getRoot();
    }

    /**
     * An inner class, so it can use the fragment's startActivity and binding. Its name hides the
     * framework class, hence the fully qualified superclass.
     */
    public class WebViewClient extends android.webkit.WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();

            // Opens the dialer pre-filled, and true stops the WebView from loading tel:.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
                return true;
            } else if (url.contains("mailto:")) {
                // Opens the mail link through the WebView's context without navigating.
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            } else if (!GifiConstants.isOwnSite(request.getUrl())) {
                // Links outside the own site leave the app, and the WebView stays where it is.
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
            // Hidden after every finished page, including later navigations.
            binding.progressBar.setVisibility(View.INVISIBLE);

            // AFFICHAGE/COMPORTEMENT DE LA MODAL COOKIES
            try {
                // Throws until the consent SDK is ready, and then this page gets no consent
                // script.
                String js = Didomi.getInstance().getJavaScriptForWebView();
                binding.deepWebview.evaluateJavascript(js, value -> {});
            } catch (DidomiNotReadyException e) {
                // The not-ready case is only written to the debug log.
                Log.d("WYSI", "DidomiNotReadyException: " + e);
            }
        }
    }
}
