/*
 * Shows a single web page in a WebView with the app's two JavaScript bridges and an app-tagged
 * user agent, all set up immediately in onCreateView. Its inner WebViewClient hands any link that
 * isOwnSite rejects to an external app and lets the WebView load the rest. When a page finishes,
 * the client hides the progress bar and injects Didomi's consent JavaScript if the SDK is ready.
 */
package fr.velrolin.gifi.others;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import fr.velrolin.gifi.config.AnalyticsWebInterface;
import fr.velrolin.gifi.config.GIFIMobileAppJSInterface;
import fr.velrolin.gifi.config.GifiConstants;
import fr.velrolin.gifi.databinding.OthersMoreInfosBinding;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.exceptions.DidomiNotReadyException;

public class MoreInfos extends Fragment {
    private OthersMoreInfosBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = OthersMoreInfosBinding.inflate(inflater, container, false);

        binding.moreInfosWebview.getSettings().setJavaScriptEnabled(true);
        binding.moreInfosWebview.getSettings().setDomStorageEnabled(true);
        binding.moreInfosWebview.getSettings().setAllowFileAccess(true);
        var sStringUA = binding.moreInfosWebview.getSettings().getUserAgentString();
        // Appends the app marker to the default user agent string.
        binding.moreInfosWebview.getSettings().setUserAgentString(sStringUA + " fr.velrolin.gifi");
        binding.moreInfosWebview.setWebViewClient(new WebViewClient());
        GIFIMobileAppJSInterface gifiJsInterface = new GIFIMobileAppJSInterface(requireActivity(), null, true);
        binding.moreInfosWebview.addJavascriptInterface(gifiJsInterface, "GIFIMobileAppJSInterface");
        binding.moreInfosWebview.addJavascriptInterface(new AnalyticsWebInterface(requireContext()), "AnalyticsWebInterface");
        // The bridges are added above, before this load, so the page can reach them; the query
        // parameter asks the site not to show its own consent notice.
        binding.moreInfosWebview.loadUrl("https://www.store.example/devenir-vip?didomiConfig.notice.enable=false");
        return binding.getRoot();
    }

    public class WebViewClient extends android.webkit.WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            // tel: and mail links get no special case here and are judged only by isOwnSite.
            if (!GifiConstants.isOwnSite(request.getUrl())) {
                startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
                // Returning true stops the WebView from loading the link itself.
                return true;
            }
            return super.shouldOverrideUrlLoading(webView, request);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // Hidden after every finished page, including later in-page navigations.
            binding.progressBar.setVisibility(View.INVISIBLE);
            try {
                var js = Didomi.getInstance().getJavaScriptForWebView();
                binding.moreInfosWebview.evaluateJavascript(js, result -> {
                });
            } catch (DidomiNotReadyException e) {
                // If Didomi is not ready, consent is not injected for this page and the error is
                // only printed.
                e.printStackTrace();
            }
        }
    }

}
