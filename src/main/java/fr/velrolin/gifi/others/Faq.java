/*
 * Shows the FAQ web page in a WebView with the app's two JavaScript bridges, an app-tagged user
 * agent and a back button that pops the fragment back stack. Setup runs straight away in
 * onCreateView without waiting for Didomi, so the consent JavaScript injected in onPageFinished is
 * skipped if the SDK is not ready by then. The inner WebViewClient sends tel:, mail and
 * non-own-site links to other apps and lets the WebView load the rest.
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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import fr.velrolin.gifi.config.AnalyticsWebInterface;
import fr.velrolin.gifi.config.GIFIMobileAppJSInterface;
import fr.velrolin.gifi.config.GifiConstants;
import fr.velrolin.gifi.databinding.OthersFaqBinding;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.exceptions.DidomiNotReadyException;

public class Faq extends Fragment {
    private OthersFaqBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = OthersFaqBinding.inflate(inflater, container, false);
        GIFIMobileAppJSInterface gifiJsInterface = new GIFIMobileAppJSInterface(requireActivity(), null, true);
        // The bridges are registered before loadUrl below, so the first page loaded already sees
        // them.
        binding.faqWebview.addJavascriptInterface(gifiJsInterface, "GIFIMobileAppJSInterface");
        binding.faqWebview.addJavascriptInterface(new AnalyticsWebInterface(requireContext()), "AnalyticsWebInterface");
        binding.faqWebview.getSettings().setJavaScriptEnabled(true);
        binding.faqWebview.getSettings().setDomStorageEnabled(true);
        binding.faqWebview.getSettings().setAllowFileAccess(true);
        var sStringUA = binding.faqWebview.getSettings().getUserAgentString();
        binding.faqWebview.getSettings().setUserAgentString(sStringUA + " fr.velrolin.gifi");
        binding.faqWebview.setWebViewClient(new WebViewClient());
        // The didomiConfig query parameter asks the page not to show its own consent notice; the
        // app supplies consent through onPageFinished instead.
        binding.faqWebview.loadUrl("https://www.store.example/faq?didomiConfig.notice.enable=false");
        binding.btnBack.setOnClickListener(view -> requireActivity().getSupportFragmentManager().popBackStack());
        return binding.getRoot();
    }

    public class WebViewClient extends android.webkit.WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            String url = request.getUrl().toString();

            // Phone links are matched by their scheme prefix, while mail links match anywhere in
            // the URL through contains.
            if (url.startsWith("tel:")) {
                var intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
                return true;
            } else if (url.contains("mailto:")) {
                var sendEmailIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                webView.getContext().startActivity(sendEmailIntent);
                return true;
            } else if (!GifiConstants.isOwnSite(request.getUrl())) {
                startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
                return true;
            }

            return super.shouldOverrideUrlLoading(webView, request);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // Hidden on every finished load, including pages reached later by in-page navigation;
            // nothing in this class shows it again.
            binding.progressBar.setVisibility(View.INVISIBLE);
            try {
                var toWebView = Didomi.getInstance().getJavaScriptForWebView();
                binding.faqWebview.evaluateJavascript(toWebView, result -> {
                });
            } catch (DidomiNotReadyException e) {
                // Without a ready Didomi, the consent state is not injected for this page and the
                // error is printed.
                e.printStackTrace();
            }
        }
    }

}
