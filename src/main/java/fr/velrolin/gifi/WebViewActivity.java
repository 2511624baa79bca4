/*
 * Hosts a WebView that shows either a remote page from the "url" extra or inline HTML from the
 * "html" extra, under a custom action bar with home, back, forward and title controls.
 * setupInterface builds that bar, configures the WebView clients and starts the load. The page
 * callbacks then keep the back and forward buttons in step with the WebView history.
 * updateInterface swaps the page for a no-connection message when a URL load has no network, and a
 * receiver active between onResume and onPause reloads the URL five seconds after connectivity
 * returns. Some links are intercepted, including one that leads through a password prompt to
 * posting the customer's JSON to a debug endpoint.
 */
package fr.velrolin.gifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import fr.velrolin.gifi.config.GIFIApplication;
import fr.velrolin.gifi.config.GIFISettings;
import fr.velrolin.gifi.models.GIFICustomer;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebViewActivity extends AppCompatActivity {

    private WebView mWebView = null;

    private TextView mNoConnectionTextView = null;

    private ImageButton mHomeImageButton = null;
    private ImageButton mBackImageButton = null;
    private ImageButton mForwardImageButton = null;
    private TextView mTitleTextView;

    /**
     * True only for URL loads; inline HTML needs no network, so updateInterface ignores
     * connectivity when this is false.
     */
    boolean mInternetConnectionRequired = false;
    /**
     * True while the no-connection message is shown. The receiver reloads only in that state, and
     * updateInterface uses it so the blank page is loaded just once.
     */
    boolean mNetworkErrorShowing = false;

    /**
     * Read from the intent. The receiver reloads it, and onPageFinished copies the page title only
     * when it is set.
     */
    private String mURL = null;

    private String mHTML = null;

    /**
     * True only when the "hide_navigation" extra is exactly "yes"; it then hides all three
     * navigation buttons.
     */
    private boolean mHideNavigation = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setupInterface();
    }

    /**
     * Fires on connectivity broadcasts. It does nothing while still offline, or when no error
     * message is showing, because the page is then already loaded.
     */
    private BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isNetworkAvailable() && mNetworkErrorShowing) {
                // Waits 5000 ms before restoring the view and reloading mURL. updateInterface
                // checks the network again at that point, so a connection that drops meanwhile
                // shows the message again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateInterface();
                        mWebView.loadUrl(mURL);
                    }
                }, 5000);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause so the pair stays balanced; broadcasts that
        // arrive while the screen is paused are never seen.
        registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        ((GIFIApplication)getApplication()).trackView("V2-Web View");
    }

    @Override
    protected void onPause() {
        unregisterReceiver(networkStateReceiver);
        super.onPause();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * The disable and enable helpers change both the clickable state and the icon, grey when
     * disabled and white when enabled, and each tolerates a missing button.
     */
    private void disableBackButton() {
        if( mBackImageButton != null ) {
            mBackImageButton.setEnabled(false);
            mBackImageButton.setImageResource(R.drawable.icon_left_arrow_shop_grey);
        }
    }

    private void enableBackButton() {
        if( mBackImageButton != null ) {
            mBackImageButton.setEnabled(true);
            mBackImageButton.setImageResource(R.drawable.icon_left_arrow_shop_white);
        }
    }

    private void disableForwardButton() {
        if( mForwardImageButton != null ) {
            mForwardImageButton.setEnabled(false);
            mForwardImageButton.setImageResource(R.drawable.icon_right_arrow_shop_grey);
        }
    }

    private void enableForwardButton() {
        if( mForwardImageButton != null ) {
            mForwardImageButton.setEnabled(true);
            mForwardImageButton.setImageResource(R.drawable.icon_right_arrow_shop_white);
        }
    }

    private void setupInterface() {
        // Turns off the standard Up, title and home elements so that only the custom view inflated
        // below is shown in the bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        LayoutInflater inflator = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because it is handed to the action bar as its custom view
        // afterwards.
        View v = inflator.inflate(R.layout.action_bar_items_web_view, null);
        if(v != null) {
            mHomeImageButton = v.findViewById(R.id.action_bar_items_web_view_home_image_button);
            if(mHomeImageButton != null) {
                mHomeImageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
            mBackImageButton = v.findViewById(R.id.action_bar_items_web_view_back_image_button);
            if(mBackImageButton != null) {
                // Starts disabled because there is no history before the first page loads; the
                // page callbacks enable it later.
                disableBackButton();
                mBackImageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Guarded so that a tap with an empty history does nothing.
                        if (mWebView.canGoBack()) {
                            mWebView.goBack();
                        }
                    }
                });
            }
            mForwardImageButton = v.findViewById(R.id.action_bar_items_web_view_forward_image_button);
            if(mForwardImageButton != null) {
                disableForwardButton();
                mForwardImageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mWebView.canGoForward()) {
                            mWebView.goForward();
                        }
                    }
                });
            }
            mTitleTextView = v.findViewById(R.id.action_bar_items_web_view_title_text_view);
            if(mTitleTextView != null) {
                // Initial title from the "title" extra; for URL loads onPageFinished replaces it
                // with the page's own title.
                mTitleTextView.setText(getIntent().getStringExtra("title"));
            }
            getSupportActionBar().setCustomView(v);
        }
        mNoConnectionTextView = findViewById(R.id.activity_web_view_no_connection_text_view);
        mWebView = findViewById(R.id.activity_web_view_web_view);
        TextView floatingTitleTextView = findViewById(R.id.activity_web_view_float_title_text_view);
        if( floatingTitleTextView != null ) {
            String floatingTitle = getIntent().getStringExtra("floating_title");
            // The floating title becomes visible only when the extra is supplied; otherwise the
            // layout's own visibility is left unchanged.
            if( floatingTitle != null ) {
                floatingTitleTextView.setText(floatingTitle);
                floatingTitleTextView.setVisibility(View.VISIBLE);
            }
        }
        if(mWebView != null) {
            // JavaScript, database and DOM storage are enabled so that loaded pages can run
            // scripts and keep local storage.
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setDatabaseEnabled(true);
            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.setWebChromeClient(new WebChromeClient() {
                public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                    return super.onJsAlert(view, url, message, result);
                }
                // Asks the user before granting a page's geolocation request. OK grants, while
                // Cancel or dismissing the dialog denies, so the callback is always answered once;
                // the false third argument means the choice is not remembered.
                public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this);
                    builder.setMessage(String.format("Autoriser %s à accéder à votre position ?", origin))
                            .setPositiveButton(android.R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            callback.invoke(origin, true, false);
                                        }
                                    })
                            .setNegativeButton(android.R.string.cancel,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            callback.invoke(origin, false, false);
                                        }
                                    })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                public void onCancel(DialogInterface dialog) {
                                    callback.invoke(origin, false, false);
                                }
                            });
                    builder.show();
                }
            });
            // Stores the geolocation permission database under the app's files directory.
            mWebView.getSettings().setGeolocationDatabasePath(getApplication().getFilesDir().getPath());
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // Rechecks connectivity at every page start; as noted in updateInterface, the
                    // blank page's own start re-enters here.
                    updateInterface();
                    if(mBackImageButton != null) {
                        if (mWebView.canGoBack()) {
                            enableBackButton();
                        } else {
                            disableBackButton();
                        }
                    }
                    if(mForwardImageButton != null) {
                        if (mWebView.canGoForward()) {
                            enableForwardButton();
                        } else {
                            disableForwardButton();
                        }
                    }
                    // The buttons are refreshed here and again in onPageFinished, because history
                    // changes while a page loads.
                    super.onPageStarted(view, url, favicon);
                }
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // For URLs containing this domain, and on API 19 or later where
                    // evaluateJavascript exists, the script hides the page header unless the page
                    // has ".skip-links" elements; its result is ignored.
                    if(url.contains("gifi.fr")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            mWebView.evaluateJavascript("if(jQuery('.skip-links').length == 0){\n    jQuery('header').hide();\n}", null);
                        }
                    }
                    // Only URL loads take the page title; an HTML load keeps the title from the
                    // extra.
                    if(mURL != null) {
                        mTitleTextView.setText(view.getTitle());
                    }
                    if(mBackImageButton != null) {
                        if (mWebView.canGoBack()) {
                            enableBackButton();
                        } else {
                            disableBackButton();
                        }
                    }
                    if(mForwardImageButton != null) {
                        if (mWebView.canGoForward()) {
                            enableForwardButton();
                        } else {
                            disableForwardButton();
                        }
                    }
                }
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if( url != null ) {
                        Uri uri = Uri.parse(url);
                        // Market links are handed to the system with ACTION_VIEW and this screen
                        // closes; returning true keeps the WebView from loading them itself.
                        if (uri.getScheme().equals("market")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                            finish();
                            return true;
                        }
                    }
                    GIFICustomer customer = GIFICustomer.getInstance(WebViewActivity.this);
                    // The client-info link never loads a page: a signed-in customer gets the
                    // password prompt and anyone else gets an explanatory alert, and both cases
                    // return true.
                    if( url != null && url.equals("client://info")) {
                        if (customer.isAuthenticated()) {
                            requestPassword();
                        }
                        else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this);
                            builder.setTitle(getString(R.string.WebViewActivity_alert_view_not_authenticated_title))
                                    .setMessage(getString(R.string.WebViewActivity_alert_view_not_authenticated_message))
                                    .setNegativeButton(getString(R.string.WebViewActivity_alert_view_not_authenticated_ok_button),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                }
                                            });
                            builder.show();
                        }
                        return true;
                    }
                    else if( url != null && url.startsWith("gifi://") ) {
                        // App links are turned into an intent by the application object.
                        // NO_HISTORY keeps the started screen out of the back stack once it is
                        // left, and this screen finishes.
                        Intent intent = ((GIFIApplication) getApplication()).handleApplicationActionLink(WebViewActivity.this, url);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivity(intent);
                        finish();
                        return true;
                    }
                    // Any other URL is loaded by the WebView itself.
                    return false;
                }
            });
            // If both extras are present, the HTML block runs second, so its load and its false
            // connection requirement are what take effect.
            mURL = getIntent().getStringExtra("url");
            if( mURL != null ) {
                mInternetConnectionRequired = true;
                mWebView.loadUrl(mURL);
                ((GIFIApplication)getApplication()).trackView(String.format("V2-Web View %s", mURL), false);
            }
            mHTML = getIntent().getStringExtra("html");
            if( mHTML != null ) {
                mInternetConnectionRequired = false;
                // Loads the HTML with an empty base and history URL as UTF-8 text/html. Back and
                // forward are hidden, since inline content has no history.
                mWebView.loadDataWithBaseURL("", mHTML, "text/html", "UTF-8", "");
                ((GIFIApplication)getApplication()).trackView("V2-CGU");
                if(mBackImageButton != null) {
                    mBackImageButton.setVisibility(View.GONE);
                }
                if(mForwardImageButton != null) {
                    mForwardImageButton.setVisibility(View.GONE);
                }
            }
        }
        // Null-checked before equals because the extra is optional.
        mHideNavigation = getIntent().getStringExtra("hide_navigation") != null && getIntent().getStringExtra("hide_navigation").equals("yes");
        if( mHideNavigation ) {
            if(mHomeImageButton != null) {
                mHomeImageButton.setVisibility(View.GONE);
            }
            if(mBackImageButton != null) {
                mBackImageButton.setVisibility(View.GONE);
            }
            if(mForwardImageButton != null) {
                mForwardImageButton.setVisibility(View.GONE);
            }
        }
        // Applies the offline state right away, so a URL opened without a network shows the
        // message at once.
        updateInterface();
    }

    public void updateInterface() {
        // There are two cases: no network on a URL load shows the message, while anything else,
        // such as HTML shown offline, shows the page and clears the flag.
        if (!isNetworkAvailable() && mInternetConnectionRequired) {
            // Once: the blank page's own start calls this again
            if (!mNetworkErrorShowing) {
                mWebView.loadUrl("about:blank");
            }
            mWebView.setVisibility(View.GONE);
            mNoConnectionTextView.setVisibility(View.VISIBLE);
            mNetworkErrorShowing = true;
        } else {
            mWebView.setVisibility(View.VISIBLE);
            mNoConnectionTextView.setVisibility(View.GONE);
            mNetworkErrorShowing = false;
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager conectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = conectivityManager.getActiveNetworkInfo();
        // The active network info is null when there is no default network; it must also report as
        // connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Shows a masked password field. Verify compares the text with a fixed string: a match posts
     * the client information, and a mismatch closes the prompt and shows an error alert. Cancel
     * only closes it.
     */
    public void requestPassword() {
        AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this);
        final EditText passwordEditText = new EditText(this);
        passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_PASSWORD);
        builder.setView(passwordEditText)
                .setPositiveButton(getString(R.string.WebViewActivity_alert_view_request_password_verify_button),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if( passwordEditText.getText().toString().equals("YOUR_DEBUG_PASSWORD")) {
                                sendClientInformation();
                            }
                            else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this);
                                builder.setTitle(getString(R.string.WebViewActivity_alert_view_request_password_error_title))
                                        .setMessage(getString(R.string.WebViewActivity_alert_view_request_password_error_message))
                                        .setNegativeButton(getString(R.string.WebViewActivity_alert_view_request_password_error_ok_button),
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.cancel();
                                                    }
                                                });
                                dialog.cancel();
                                builder.show();
                            }
                        }
                    })
                .setNegativeButton(getString(R.string.WebViewActivity_alert_view_request_password_error_cancel_button),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        builder.show();
    }

    private void sendClientInformation() {
        // A new client is built for each send; only one form field, client_json, is posted.
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        bodyBuilder.add("client_json", gatherClientInformation());
        Request request = new Request.Builder()
                .url(Uri.parse(GIFISettings.getInstance(this).getBaseURL()).buildUpon().appendPath("Debug").build().toString())
                .post(bodyBuilder.build())
                .build();
        // The call runs asynchronously, and its callbacks arrive off the main thread, so each
        // dialog is posted with runOnUiThread.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this);
                        builder.setNegativeButton(getString(R.string.WebViewActivity_alert_view_send_client_info_error_ok_button),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        builder.setTitle(getString(R.string.WebViewActivity_alert_view_send_client_info_error_title))
                                .setMessage(getString(R.string.WebViewActivity_alert_view_send_client_info_error_message));
                        builder.show();
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is closed first because only the status code is used. A non-2xx status
                // such as 500 goes through onFailure as an "HTTP 500" IOException, so the user
                // sees the same error dialog.
                response.close();
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this);
                        builder.setNegativeButton(getString(R.string.WebViewActivity_alert_view_send_client_info_success_ok_button),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        builder.setTitle(getString(R.string.WebViewActivity_alert_view_send_client_info_success_title))
                                .setMessage(getString(R.string.WebViewActivity_alert_view_send_client_info_success_message));
                        builder.show();
                    }
                });
            }
        });
    }

    /**
     * Builds the JSON from the first element of the customer's raw array. It narrows "devices" to
     * this device's entry and adds the app version, "Android" and the OS release. The result stays
     * empty when there is no raw JSON or when any step throws.
     */
    private String gatherClientInformation() {
        //Get the raw JSON
        String JSON = "";
        JSONArray response = GIFICustomer.getInstance(this).rawJSON();
        try {
            if (response != null) {
                JSONObject info = response.getJSONObject(0);
                JSONArray devices = info.getJSONArray("devices");
                JSONArray newDevices = new JSONArray();
                String deviceId = GIFISettings.getInstance(this).getDeviceId();
                // Scans from the last entry and stops at the first uuid match, so at most one
                // device is kept, the one with the highest index; with no match the array ends up
                // empty.
                for( int i = devices.length() - 1; i >= 0; i-- ) {
                    JSONObject obj = devices.getJSONObject(i);
                    if(obj.getString("uuid").equals(deviceId)) {
                        newDevices.put(obj);
                        break;
                    }
                }
                info.put("devices", newDevices);
                // The package manager lookup can throw, which the catch below turns into an empty
                // result.
                info.put("version", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
                info.put("os", "Android");
                info.put("os_version", Build.VERSION.RELEASE);
                JSON = info.toString();
            }
        } catch (Exception e) {
            // Any failure, such as an empty array or a missing key, is only printed, and the
            // method returns the empty string it started with.
            e.printStackTrace();
        }
        return JSON;
    }
}
