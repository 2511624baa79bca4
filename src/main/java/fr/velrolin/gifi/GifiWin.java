/*
 * Hosts the games web page in a WebView and bridges it to native code. The page talks to two
 * JavaScript interfaces, and the public methods here serve as the native side of those calls:
 * leaving the page, opening a URL, VIP sign-up, logout, and scheduling or cancelling local
 * notifications. The stored token and client decide the VIP flag given to the bridge. The WebView
 * client keeps only links the site itself owns, and hands every other link to the system.
 */
package fr.velrolin.gifi;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebStorage;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import co.reachfive.identity.sdk.core.models.AuthToken;

import com.batch.android.Batch;
import com.google.gson.Gson;

import fr.velrolin.gifi.config.AnalyticsWebInterface;
import fr.velrolin.gifi.config.GifiApi;
import fr.velrolin.gifi.config.GifiConstants;
import fr.velrolin.gifi.config.GifiReachFive;
import fr.velrolin.gifi.config.GifiWinInterface;
import fr.velrolin.gifi.databinding.ActivityGifiWinBinding;
import fr.velrolin.gifi.entities.Client;
import fr.velrolin.gifi.widgets.MyNotificationPublisher;

public class GifiWin extends AppCompatActivity
{
    private ActivityGifiWinBinding binding;
    /**
     * This is the channel each built notification actually uses, because setChannelId overrides
     * the one passed to the builder.
     */
    public static final String NOTIFICATION_CHANNEL = "10001";
    /**
     * Passed to the builder's constructor only. setChannelId replaces it with
     * NOTIFICATION_CHANNEL.
     */
    private static final String DEFAULT_NOTIFICATION_CHANNEL_ID = "default";
    private AuthToken authToken;
    private final Gson gson = new Gson();
    private Client client;
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = ActivityGifiWinBinding.inflate(getLayoutInflater());

        preferences = getSharedPreferences("SAVED_AUTH_KEYS", Context.MODE_PRIVATE);

        String objToken = preferences.getString("TOKEN_USED", "null");
        String objUser = preferences.getString("USER_CONNECTED", "null");

        // Both entries must be present. If either is missing, both fields stay null.
        if(!objToken.equals("null") && !objUser.equals("null"))
        {
            authToken = gson.fromJson(objToken, AuthToken.class);
            client = gson.fromJson(objUser, Client.class);
        }else{
            // logout finishes the activity, but the WebView setup below still runs, with client
            // null.
            logout();
        }

        // These extras come from the launching intent. MainActivity sets only game, so deep may be
        // null.
        String gameRoute = getIntent().getStringExtra("game");
        String deepLink = getIntent().getStringExtra("deep");

        binding.winWebview.getSettings().setJavaScriptEnabled(true);
        binding.winWebview.getSettings().setDomStorageEnabled(true);
        // File access is enabled along with JavaScript and DOM storage.
        binding.winWebview.getSettings().setAllowFileAccess(true);

        // Obtenir le user agent actuel du WebView
        String currentUserAgent = binding.winWebview.getSettings().getUserAgentString();

        // Ajouter le nom du paquet de l'application au user agent
        String newUserAgent = currentUserAgent + " fr.velrolin.gifi";

        // Définir le nouveau user agent dans les paramètres du WebView
        binding.winWebview.getSettings().setUserAgentString(newUserAgent);

        // This is the nested WebViewClient below, not the platform class.
        binding.winWebview.setWebViewClient(new WebViewClient());
        CookieManager.getInstance().setAcceptCookie(true);
        // The game pages may set cookies for other domains inside this WebView.
        CookieManager.getInstance().setAcceptThirdPartyCookies(binding.winWebview, true);
        GifiWinInterface gifiWinInterface;

        // Without a client, the bridge is told the user is not VIP.
        if(client != null)
            gifiWinInterface = new GifiWinInterface(this, client.isVip(), deepLink);
        else
            gifiWinInterface = new GifiWinInterface(this, false, deepLink);

        // Pages call native code under these two global names. Both are registered before loadUrl.
        binding.winWebview.addJavascriptInterface(gifiWinInterface, "GIFIMobileAppJSInterface");
        binding.winWebview.addJavascriptInterface( new AnalyticsWebInterface(this), "AnalyticsWebInterface");

        // The game route goes into the go query parameter. With no route, the site root loads.
        if(gameRoute != null)
            binding.winWebview.loadUrl("https://games.store.example/?go=" + gameRoute);
        else
            binding.winWebview.loadUrl("https://games.store.example/");

        setContentView(binding.getRoot());
    }

    @Override
    @Deprecated
    public void onBackPressed()
    {
        // super is not called, so the system Back never closes this screen. The page receives
        // BACK_BUTTON_PRESSED and decides what to do.
        binding.winWebview.evaluateJavascript("window.onGifiMessageReceived(\"BACK_BUTTON_PRESSED\", null)", null);
    }

    // Aller vers l'inscription à l'offre VIP
    public void goToSignVip(String id)
    {
        // Carries the game id to the sign-up destination so it can be used after sign-up.
        Intent i = new Intent(GifiWin.this, HomeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("where", "SignVip");
        bundle.putString("game", id);
        i.putExtras(bundle);
        startActivity(i);
        finish();
    }

    // --------------------- NOTIFICATION RELATED METHODS ---------------------
    // Obtenir l'objet notification
    public Notification getNotification(String heading, String content)
    {
        // Auto-cancel removes the notification once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(GifiWin.this, DEFAULT_NOTIFICATION_CHANNEL_ID);
        builder.setContentTitle(heading);
        builder.setContentText(content);
        builder.setSmallIcon(R.drawable.gifiwin_icon);
        builder.setAutoCancel(true);
        builder.setChannelId(NOTIFICATION_CHANNEL);
        return builder.build();
    }

    // Planifier la notification
    public void scheduleNotification(Notification notification, int delay, String id)
    {
        // A fixed value, sent with every scheduled notification whatever the id.
        String deepLink = "gifiwin/blabla"; // lien de redirection au clique de l'utilisateur
        Intent notificationIntent = new Intent(GifiWin.this, MyNotificationPublisher.class);
        // Le publieur lit un id entier ; le même entier sert de code de requête, pour une alarme et une
        // notification distinctes par id
        notificationIntent.putExtra(MyNotificationPublisher.NOTIFICATION_ID, id.hashCode());
        notificationIntent.putExtra(MyNotificationPublisher.NOTIFICATION, notification);
        notificationIntent.putExtra("deep", deepLink);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent instead of
        // creating a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(GifiWin.this, id.hashCode(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The delay is in milliseconds, counted on the clock that keeps running during sleep, so a
        // wall-clock change does not shift it.
        long futureInMillis = SystemClock.elapsedRealtime() + delay;
        AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);

        // The WAKEUP type fires even while the device sleeps.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent);
    }

    // Annuler la notification
    public void cancelNotification(String id)
    {
        Intent notificationIntent = new Intent(GifiWin.this, MyNotificationPublisher.class);
        // PendingIntent matching ignores extras, so this string extra does not matter. The
        // component and the id.hashCode request code are what find the alarm made by
        // scheduleNotification.
        notificationIntent.putExtra(MyNotificationPublisher.NOTIFICATION_ID, id);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(GifiWin.this, id.hashCode(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);

        alarmManager.cancel(pendingIntent);
    }

    public void exitWebView()
    {
        // where=Account tells the destination which section to show.
        Intent i = new Intent(GifiWin.this, HomeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("where", "Account");
        i.putExtras(bundle);
        startActivity(i);
        finish();
    }

    public void openUrl(String url)
    {
        // header="false" travels with the URL, which is passed as the deep extra.
        Intent i = new Intent(GifiWin.this, HomeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("deep", url);
        bundle.putString("header", "false");
        i.putExtras(bundle);
        startActivity(i);
        finish();
    }

    public void logout()
    {
        // Unlike FeatureActivity, this also resets the GifiApi instance built with the current
        // token.
        GifiReachFive.getInstance(this, this).logout();
        GifiApi.getInstance(this, authToken).resetApi();

        preferences.edit().clear().apply();
        WebStorage.getInstance().deleteAllData();
        Batch.User.editor().clearAttributes().save();
        Batch.User.editor().setIdentifier(null).save();

        Intent i = new Intent(GifiWin.this, MainActivity.class);
        startActivity(i);
        finish();
    }

    // Un WebViewClient personnalisé pour gérer les événements de WebView
    public class WebViewClient extends android.webkit.WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
        {
            // The scheme checks below come before the site check, so tel: and mailto: links never
            // reach it.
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
            // Un lien vers un autre site s'ouvre hors de l'application, loin des interfaces JavaScript
            if (!GifiConstants.isOwnSite(request.getUrl()))
            {
                // Opens the link in whatever app handles it. The WebView stays on the current
                // page.
                startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
                return true;
            }
            // For a link on the site, super returns false, so the WebView loads it in place.
            return super.shouldOverrideUrlLoading(view, request); // Le WebView charge lui-même la page du site
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            // Runs after every page load, not just the first.
            binding.progressBar.setVisibility(View.INVISIBLE); // Masquer la barre de progression
        }
    }
}
