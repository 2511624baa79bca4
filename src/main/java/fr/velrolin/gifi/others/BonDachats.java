/*
 * Shows a web page of purchase vouchers inside a WebView. Setup of the WebView, its two JavaScript
 * bridges and the back button waits until the Didomi consent SDK reports ready. The page URL asks
 * the site not to show its own consent notice, and each time a page finishes loading, the inner
 * WebViewClient injects Didomi's consent JavaScript. That client lets the WebView load own-site
 * links itself and hands tel:, mail and other links to external apps.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.batch.android.Batch;

import fr.velrolin.gifi.config.AnalyticsWebInterface;
import fr.velrolin.gifi.config.GIFIMobileAppJSInterface;
import fr.velrolin.gifi.config.GifiConstants;
import fr.velrolin.gifi.databinding.OthersFragmentBonDachatsBinding;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.exceptions.DidomiNotReadyException;

public class BonDachats extends Fragment {
    private OthersFragmentBonDachatsBinding binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records this screen in Batch as the user's visited_screen attribute; it runs once per
        // fragment creation, not each time the view is recreated.
        Batch.User.editor().setAttribute("visited_screen", "Mes bons d'achats").save();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = OthersFragmentBonDachatsBinding.inflate(inflater, container, false);
        try {
            // Everything in this lambda runs only once Didomi is ready, so until then the WebView
            // is unconfigured and the back button has no listener; the lambda reads binding as set
            // on the line above.
            Didomi.getInstance().onReady(() -> {
                binding.baWebview.getSettings().setJavaScriptEnabled(true);
                binding.baWebview.getSettings().setDomStorageEnabled(true);
                binding.baWebview.getSettings().setAllowFileAccess(true);
                var sStringUA = binding.baWebview.getSettings().getUserAgentString();
                // Appends an app marker to the default user agent, e.g. "Mozilla/5.0 (...)"
                // becomes "Mozilla/5.0 (...) fr.velrolin.gifi".
                binding.baWebview.getSettings().setUserAgentString(sStringUA + " fr.velrolin.gifi");
                binding.baWebview.setWebViewClient(new WebViewClient());
                CookieManager.getInstance().setAcceptCookie(true);
                CookieManager.getInstance().setAcceptThirdPartyCookies(binding.baWebview, true);
                GIFIMobileAppJSInterface gifiJsInterface = new GIFIMobileAppJSInterface(requireActivity(), null, true);
                // The bridges are added before loadUrl because a WebView exposes injected objects
                // only to pages loaded after they are added.
                binding.baWebview.addJavascriptInterface(gifiJsInterface, "GIFIMobileAppJSInterface");
                binding.baWebview.addJavascriptInterface(new AnalyticsWebInterface(requireContext()), "AnalyticsWebInterface");
                binding.baWebview.loadUrl("https://www.store.example/bons-achat?didomiConfig.notice.enable=false");
                binding.btnBack.setOnClickListener(view -> requireActivity().getSupportFragmentManager().popBackStack());

            });
        } catch (Exception e) {
            // If Didomi cannot be reached here, the error is only printed and the inflated but
            // unconfigured view is still returned.
            e.printStackTrace();
        }

        return binding.getRoot();
    }

    /**
     * Inner, non-static class, so it can call the fragment's startActivity and reach binding.
     */
    public class WebViewClient extends android.webkit.WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            String url = request.getUrl().toString();

            if (url.startsWith("tel:")) {
                var intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
                // Returning true tells the WebView not to load the URL itself, since the dialer
                // has taken it.
                return true;
            } else if (url.contains("mailto:")) {
                var sendEmailIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                webView.getContext().startActivity(sendEmailIntent);
                // The mail link opens through the WebView's own context rather than the fragment.
                return true;
            } else if (!GifiConstants.isOwnSite(request.getUrl())) {
                startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
                return true;
            }

            // Own-site links that are neither tel: nor mail links fall through to the default
            // handling, so the WebView loads them in place.
            return super.shouldOverrideUrlLoading(webView, request);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            binding.progressBar.setVisibility(View.INVISIBLE);
            try {
                // getJavaScriptForWebView throws DidomiNotReadyException when the SDK is not
                // ready; the page then simply has no injected consent state.
                String toWebView = Didomi.getInstance().getJavaScriptForWebView();
                binding.baWebview.evaluateJavascript(toWebView, result -> {
                });
            } catch (DidomiNotReadyException e) {
                e.printStackTrace();
            }
        }
    }

}
