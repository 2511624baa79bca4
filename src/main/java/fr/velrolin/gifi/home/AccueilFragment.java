/*
 * Hosts the shop web site in a WebView on the home tab. onCreateView configures the WebView with
 * an extended user agent, JavaScript, DOM storage, cookies including third-party ones, and two
 * JavaScript bridges. It then loads either the site root, when the "reload" argument is true, or
 * the last address saved in preferences. The inner WebViewClient saves each visited address back
 * under "urlHome" and injects the consent SDK's script after each page finishes. It also sends
 * tel, mailto and outside links to other apps. The preferences field is set in onCreateView and
 * read by the client callbacks.
 */
package fr.velrolin.gifi.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.batch.android.Batch;
import com.google.gson.Gson;

import fr.velrolin.gifi.config.AnalyticsWebInterface;
import fr.velrolin.gifi.config.GifiConstants;
import fr.velrolin.gifi.config.HomeInterface;
import fr.velrolin.gifi.databinding.HomeFragmentAccueilBinding;
import fr.velrolin.gifi.entities.Client;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.exceptions.DidomiNotReadyException;

/**
 * WEBVIEW fragment to display the shop web site
 */
public class AccueilFragment extends Fragment {

    /**
     * Kept as a field because the inner WebViewClient reaches the WebView and the progress bar
     * through it.
     */
    private HomeFragmentAccueilBinding binding;
    /**
     * Stays false when no arguments are given, which means resuming the saved page.
     */
    boolean reload = false;
    SharedPreferences preferences;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //build and get xml item
        binding = HomeFragmentAccueilBinding.inflate(inflater, container, false);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // getBoolean yields false when the key is absent.
            reload = arguments.getBoolean("reload");
        }
        preferences = requireContext().getSharedPreferences("SAVED_AUTH_KEYS", Context.MODE_PRIVATE);

        Batch.User.editor().setAttribute("visited_screen", "Home").save();

        // Appends a marker to the WebView's default user agent so the site can tell it runs inside
        // the app; it is rebuilt from the current agent on each view creation.
        String newUA = binding.accueilWebview.getSettings().getUserAgentString() + " fr.velrolin.gifi";
        binding.accueilWebview.getSettings().setUserAgentString(newUA);

        //webview settings
        binding.accueilWebview.getSettings().setJavaScriptEnabled(true); //active javascript
        binding.accueilWebview.getSettings().setDomStorageEnabled(true);
        binding.accueilWebview.getSettings().setAllowFileAccess(true);
        // This is the inner class below, not the platform WebViewClient, despite the same simple
        // name.
        binding.accueilWebview.setWebViewClient(new WebViewClient()); //keep the shop's links in the app, open other sites outside

        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(binding.accueilWebview, true);

        // Exposes two Java objects to page scripts under these global names; scripts must use
        // exactly these names to reach them.
        binding.accueilWebview.addJavascriptInterface(new HomeInterface(requireContext()), "GIFIMobileAppJSInterface");
        binding.accueilWebview.addJavascriptInterface(new AnalyticsWebInterface(requireContext()), "AnalyticsWebInterface");

        //set back action to webview history
        binding.accueilWebview.setOnKeyListener((v, keyCode, event) -> {
            // Back is consumed only while the WebView has history. On the first page it returns
            // false so the activity handles Back.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && binding.accueilWebview.canGoBack()) {
                binding.accueilWebview.goBack();
                return true;
            }
            return false;
        });

        if (reload) {
            // A reload goes to the root with the parameters added by urlDidomised. It also resets
            // the saved page to the bare root.
            binding.accueilWebview.loadUrl(GifiConstants.urlDidomised("https://www.store.example/"));
            preferences.edit().putString("urlHome", "https://www.store.example/").apply();
        } else {
            // Otherwise resumes at the last recorded page, defaulting to the root on first use.
            binding.accueilWebview.loadUrl(preferences.getString("urlHome", "https://www.store.example/"));
        }

        return binding.getRoot();
    }

    /**
     * Keeps navigation on the shop inside the WebView, records each visited page and injects the
     * consent script.
     */
    public class WebViewClient extends android.webkit.WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the loading indicator once a page has finished.
            binding.progressBar.setVisibility(View.INVISIBLE);

            try {
                Didomi didomi = Didomi.getInstance();
                // Runs the consent SDK's script in the page after each load; the result callback
                // ignores the returned value. If the SDK is not ready, only the stack trace is
                // printed.
                String javaScript = didomi.getJavaScriptForWebView();
                binding.accueilWebview.evaluateJavascript(
                        javaScript,
                        s -> {
                        }
                );
            } catch (DidomiNotReadyException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            // The address is saved before any identifier is appended, so the resumed page carries
            // none of them.
            preferences.edit().putString("urlHome", url).apply();

            Gson gson = new Gson();
            String clientJson = preferences.getString("USER_CONNECTED", "null");
            String firebaseId = preferences.getString("FIREBASE_ID", "null");

            // Both values default to the text "null", which serves as the not-set marker. Example:
            // an address without a query and firebase id F becomes address?visitorId=F. A stored
            // client with id 7 then adds &userId=7&from=app, since the address now holds a "?".
            if (!firebaseId.equals("null")) {
                if (url.contains("?")) {
                    url += "&visitorId=" + firebaseId;
                } else {
                    url += "?visitorId=" + firebaseId;
                }
            }
            if (!clientJson.equals("null")) {
                // Rebuilds the connected client from its stored JSON only to read its id.
                Client client = gson.fromJson(clientJson, Client.class);
                if (url.contains("?")) {
                    url += "&userId=" + client.getId() + "&from=app";
                } else {
                    url += "?userId=" + client.getId() + "&from=app";
                }
            }

            // The appended parameters reach only this superclass call; the loaded page and the
            // saved address keep the original url.
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();

            // Checked in order: tel opens the dialer, any url containing mailto opens a mail app,
            // and any address isOwnSite rejects opens in another app. Each of these returns true
            // so the WebView does not load it; only own-site links fall through to default
            // loading.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
                return true;
            } else if (url.contains("mailto:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Started from the WebView's context rather than through the fragment.
                view.getContext().startActivity(intent);
                return true;
            } else if (!GifiConstants.isOwnSite(request.getUrl())) {
                startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
                return true;
            }

            return super.shouldOverrideUrlLoading(view, request);
        }
    }

}
