/*
 * Robolectric tests that drive WebViewActivity, ImageViewActivity and PushMessageListenerService
 * and check what they show, which URLs they load, and which activities or notifications they
 * start. A single StandInServer is started once for the whole class and kept in a static field.
 * Tests read what the app sent to it through outbox() for mails and device() for registrations.
 * Legacy.reset() runs after every test so no customer state carries over. Most tests build a
 * browser through the browser helper and then call the ShadowWebView's client callbacks by hand,
 * because Robolectric's WebView never loads pages or fires those events on its own.
 */
package fr.velrolin.gifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

import fr.velrolin.gifi.config.GIFISettings;
import fr.velrolin.gifi.firebase.PushMessageListenerService;
import fr.velrolin.gifi.models.GIFIConfig;
import fr.velrolin.gifi.models.GIFICustomer;
import fr.velrolin.gifi.models.SLActionLink;
import fr.velrolin.gifi.standin.Mail;
import fr.velrolin.gifi.standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    /**
     * Base address for every browser test. Appending "/toulouse" gives a second, distinct history
     * entry, so back and forward have somewhere to go.
     */
    private static final String PAGE = "https://www.store.example/magasins";
    private static StandInServer server;
    /**
     * Robolectric's application. Tests use it for system services, for the record of started
     * activities and for the files directory.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void standIn() {
        // Started once before any test in the class. The activities built below load config and
        // post data as soon as they are set up, so the server must already be running.
        server = StandInServer.start();
    }

    @After
    public void forget() throws Exception {
        // Runs after each test whether it passed or failed, so a card recovered in one test is not
        // seen by the next.
        Legacy.reset();
    }

    @Test
    public void browserShowsItsTitlesAndMovesBackAndForward() {
        // The url, title and floating_title extras each land in their own view: the loaded URL,
        // the action bar title and the floating text.
        WebViewActivity screen = browser(new Intent().putExtra("url", PAGE).putExtra("title", "Magasins").putExtra("floating_title", "Nos magasins"));
        WebView web = screen.findViewById(R.id.activity_web_view_web_view);
        ShadowWebView page = shadowOf(web);
        assertEquals(PAGE, page.getLastLoadedUrl());
        View bar = screen.getSupportActionBar().getCustomView();
        assertEquals("Magasins", ((TextView) bar.findViewById(R.id.action_bar_items_web_view_title_text_view)).getText().toString());
        TextView floating = screen.findViewById(R.id.activity_web_view_float_title_text_view);
        assertEquals(View.VISIBLE, floating.getVisibility());
        assertEquals("Nos magasins", floating.getText().toString());
        View back = bar.findViewById(R.id.action_bar_items_web_view_back_image_button);
        View forward = bar.findViewById(R.id.action_bar_items_web_view_forward_image_button);
        // With no history yet, back starts disabled.
        assertFalse(back.isEnabled());

        // Robolectric keeps no real history, so two entries are pushed by hand. Calling
        // onPageFinished is what makes the activity refresh its back and forward buttons here.
        page.pushEntryToHistory(PAGE);
        page.pushEntryToHistory(PAGE + "/toulouse");
        page.getWebViewClient().onPageFinished(web, PAGE + "/toulouse");
        assertTrue(back.isEnabled());
        assertFalse(forward.isEnabled());
        // After going back, onPageFinished is fired again so the buttons match the first entry:
        // back off and forward on.
        back.performClick();
        page.getWebViewClient().onPageFinished(web, PAGE);
        assertEquals(PAGE, web.getOriginalUrl());
        assertFalse(back.isEnabled());
        assertTrue(forward.isEnabled());
        // Forward is checked only through the URL, because no onPageFinished follows to refresh
        // the buttons.
        forward.performClick();
        assertEquals(PAGE + "/toulouse", web.getOriginalUrl());

        // Home finishes the screen. A second browser built with hide_navigation set to "yes" has
        // that home button GONE.
        bar.findViewById(R.id.action_bar_items_web_view_home_image_button).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(View.GONE, browser(new Intent().putExtra("url", PAGE).putExtra("hide_navigation", "yes")).getSupportActionBar()
                .getCustomView().findViewById(R.id.action_bar_items_web_view_home_image_button).getVisibility());
    }

    @Test
    public void browserWaitsOfflineAndReloadsWhenTheNetworkReturns() {
        // Keeps the connected network info so the test can restore it later, which acts as the
        // network coming back.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A disconnected Wi-Fi network is set before the screen is built, so onCreate already sees
        // the device offline.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        WebViewActivity screen = browser(new Intent().putExtra("url", PAGE));
        WebView web = screen.findViewById(R.id.activity_web_view_web_view);
        // Offline, the no-connection text shows, the WebView is hidden and about:blank is loaded
        // in place of PAGE.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.activity_web_view_no_connection_text_view).getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        // The blank page's own start leaves it as it is, instead of loading it again and again.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        shadowOf(web).getWebViewClient().onPageStarted(web, "about:blank", null);
        // Runs at most five queued main-looper tasks. If each start of about:blank queued another
        // load, tasks would keep arriving and the idle check below would fail.
        for (int i = 0; i < 5 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());

        // After the saved network is restored and CONNECTIVITY_ACTION is broadcast, advancing the
        // looper 5 seconds lets any delayed work run. The screen must then hide the text, show the
        // WebView and load PAGE.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, screen.findViewById(R.id.activity_web_view_no_connection_text_view).getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void pageLinksGoToTheStoreAppOrThroughTheRouter() {
        WebViewActivity screen = browser(new Intent().putExtra("url", PAGE));
        WebView web = screen.findViewById(R.id.activity_web_view_web_view);
        // An ordinary link on the same site returns false, so the WebView loads it itself.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, PAGE + "/toulouse"));
        // A market: link returns true, starts ACTION_VIEW with exactly that address, and finishes
        // the browser.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=fr.velrolin.gifi"));
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=fr.velrolin.gifi", market.getDataString());
        assertTrue(screen.isFinishing());

        // A fresh screen is built because the previous one is already finishing.
        screen = browser(new Intent().putExtra("url", PAGE));
        web = screen.findViewById(R.id.activity_web_view_web_view);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "gifi://produitsvip"));
        Intent vip = shadowOf(app).getNextStartedActivity();
        assertEquals(VipGroupActivity.class.getName(), vip.getComponent().getClassName());
        assertTrue((vip.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void debugReportIsSentOnlyAfterTheRightPassword() throws Exception {
        WebViewActivity screen = browser(new Intent().putExtra("url", PAGE));
        WebView web = screen.findViewById(R.id.activity_web_view_web_view);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "client://info");
        AlertDialog noCard = Legacy.alertAfter(null);
        assertEquals(screen.getString(R.string.WebViewActivity_alert_view_not_authenticated_message), Legacy.message(noCard));
        Legacy.press(noCard, DialogInterface.BUTTON_NEGATIVE);

        // Recovers the card with barcode 2900000000025, then records the outbox size as the
        // baseline for later counts.
        Legacy.recover(app, "2900000000025");
        int mails = server.outbox().size();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "client://info");
        // Each call to Legacy.alertAfter is passed the dialog shown before it.
        AlertDialog ask = Legacy.alertAfter(noCard);
        // A wrong password gives the error alert, and the outbox size stays at the baseline, so no
        // mail was sent.
        Legacy.editText(ask.getWindow().getDecorView()).setText("motdepasse");
        Legacy.ok(ask);
        AlertDialog refused = Legacy.alertAfter(ask);
        assertEquals(screen.getString(R.string.WebViewActivity_alert_view_request_password_error_message), Legacy.message(refused));
        assertEquals(mails, server.outbox().size());

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "client://info");
        ask = Legacy.alertAfter(refused);
        // With the password YOUR_DEBUG_PASSWORD, a success alert shows. The mail at index mails is
        // then the report: a debug recipient, a subject starting "Debug Android" and a body
        // holding the card code as a JSON field.
        Legacy.editText(ask.getWindow().getDecorView()).setText("YOUR_DEBUG_PASSWORD");
        Legacy.ok(ask);
        AlertDialog sent = Legacy.alertAfter(ask);
        assertEquals(screen.getString(R.string.WebViewActivity_alert_view_send_client_info_success_message), Legacy.message(sent));
        Mail report = server.outbox().get(mails);
        assertTrue(report.to().contains("debug"));
        assertTrue(report.subject().startsWith("Debug Android"));
        assertTrue(report.body().contains("\"code\":\"2900000000025\""));
    }

    @Test
    public void termsOfTheCardScreenComeFromTheDownloadedConfig() {
        Legacy.recover(app, "2900000000025");
        // Waits up to 20000 ms for GIFIConfig's terms to contain the expected text, because the
        // card screen passes on whatever the config holds at click time.
        assertTrue(StandInServer.waitFor(() -> GIFIConfig.getInstance(app).getGeneralTermsAndConditions().contains("gratuite et personnelle"), 20000));
        AccountActivity card = Robolectric.buildActivity(AccountActivity.class).setup().get();
        card.findViewById(R.id.activity_account_terms_and_conditions_button).performClick();
        // The terms button starts WebViewActivity. That captured intent is then used to build the
        // activity.
        Intent terms = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, terms).setup().get();
        WebView web = screen.findViewById(R.id.activity_web_view_web_view);
        // The terms arrive as HTML through loadDataWithBaseURL, so no URL is loaded and
        // getLastLoadedUrl stays null. The back button is GONE.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("gratuite et personnelle"));
        assertNull(shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, screen.getSupportActionBar().getCustomView().findViewById(R.id.action_bar_items_web_view_back_image_button).getVisibility());
    }

    @Test
    public void imageViewerShowsAFileOrAnAddressAndOpensItsLink() throws Exception {
        // Writes a 30x20 PNG into the app's files directory, so the viewer can decode it from the
        // local extra.
        File file = new File(app.getFilesDir(), "affiche.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The link's address and title become the url and title extras of the activity started
        // when the image is tapped.
        SLActionLink link = new SLActionLink("https://www.store.example/offres", false, false);
        link.setTitle("Offres");
        ImageViewActivity screen = Robolectric.buildActivity(ImageViewActivity.class, new Intent(app, ImageViewActivity.class)
                .putExtra("local", file.getAbsolutePath()).putExtra("title", "Affiche").putExtra("action_link", link)).setup().get();
        assertEquals("Affiche", screen.getSupportActionBar().getTitle());
        ImageView image = screen.findViewById(R.id.activity_image_view_image_view);
        assertNotNull(image.getDrawable());
        image.performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals("https://www.store.example/offres", web.getStringExtra("url"));
        assertEquals("Offres", web.getStringExtra("title"));
        assertTrue(screen.isFinishing());

        // Second case: a remote barcode address from GIFISettings, with no action link.
        screen = Robolectric.buildActivity(ImageViewActivity.class, new Intent(app, ImageViewActivity.class)
                .putExtra("url", GIFISettings.getInstance(app).getBarcodeUrl("2900000000025"))).setup().get();
        ImageView remote = screen.findViewById(R.id.activity_image_view_image_view);
        // Picasso hands its results over after a delay on its own thread, which runs on the looper clock.
        assertTrue(StandInServer.waitFor(() -> {
            // Each poll advances the main looper by 250 ms. waitFor keeps polling for at most
            // 10000 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return remote.getDrawable() != null;
        }, 10000));
        // With no action link, a tap starts nothing but still finishes the viewer.
        remote.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pushServiceRegistersItsTokenAndShowsPlainMessages() {
        PushMessageListenerService service = Robolectric.setupService(PushMessageListenerService.class);
        // The new token has to reach the server. The test waits up to 10000 ms for an entry under
        // this device id, with token "jeton-42" and android "1".
        service.onNewToken("jeton-42");
        String device = GIFISettings.getInstance(app).getDeviceId();
        assertTrue(StandInServer.waitFor(() -> server.device(device) != null, 10000));
        Map<String, String> registered = server.device(device);
        assertEquals("jeton-42", registered.get("token"));
        assertEquals("1", registered.get("android"));

        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // A message carrying a com.batch data key posts no notification.
        service.onMessageReceived(new RemoteMessage.Builder("gifi@fcm.example").addData("message", "Offre Batch").addData("com.batch", "{}").build());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        // A plain message posts a notification on GIFISettings.notificationChannel. Its text is
        // the message, and its content intent opens MainActivity.
        service.onMessageReceived(new RemoteMessage.Builder("gifi@fcm.example").addData("message", "Le catalogue d'été est arrivé").build());
        Notification shown = shadowOf(notifications).getNotification(0);
        assertEquals(GIFISettings.notificationChannel, shown.getChannelId());
        assertEquals("Le catalogue d'été est arrivé", shadowOf(shown).getContentText());
        assertEquals(MainActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /**
     * Copies the given extras into an explicit WebViewActivity intent and runs setup(), which
     * takes the activity through create, start and resume before the test touches its views.
     */
    private WebViewActivity browser(Intent extras) {
        return Robolectric.buildActivity(WebViewActivity.class, new Intent(app, WebViewActivity.class).putExtras(extras)).setup().get();
    }
}
