/*
 * Robolectric tests for the screens opened after sign-in: the welcome swipe screen, the vouchers
 * feature screen, the games WebView with its JavaScript bridge, and the password-reset WebView.
 * Each activity is built directly with Robolectric, and the intents it starts are read in order
 * through Driver.started or the application shadow. The VIP and regular accounts give different
 * welcome paths, and without a session each screen starts MainActivity instead. Links on the
 * page's own host stay in the WebView, while other hosts open outside in a VIEW intent.
 */
package fr.velrolin.gifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.batch.android.Batch;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import fr.velrolin.gifi.authentication.AuthUtils;
import fr.velrolin.gifi.config.GifiWinInterface;
import fr.velrolin.gifi.config.ReachFiveUtils;
import fr.velrolin.gifi.config.ResetInterface;
import fr.velrolin.gifi.standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    @BeforeClass
    public static void standIn() {
        StandInServer.start();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Sends a down, move and up at x = 100, 20 ms apart, with y going from 'from' to 'to' and the
     * move at the midpoint; 200 to 900 is a downward swipe, 900 to 200 an upward one.
     */
    private static void swipe(View layout, float from, float to) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, (from + to) / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, to, 0));
    }

    @Test
    public void vipWelcomeShowsTheCardThenSwipesToIt() {
        Driver.signIn("vip@mail.example", "motdepasse-vip");
        SwipeActivity swipe = Robolectric.buildActivity(SwipeActivity.class, new Intent(app(), SwipeActivity.class)).setup().get();
        assertEquals("2900000000018", ((TextView) swipe.findViewById(R.id.number_vip)).getText().toString());
        assertEquals("Moreau Lucie", ((TextView) swipe.findViewById(R.id.username_vip)).getText().toString());
        assertNotNull(((ImageView) swipe.findViewById(R.id.code_barre)).getDrawable());
        swipe(swipe.findViewById(R.id.swipe_activity_layout), 200, 900);
        // A downward swipe starts nothing; only the upward swipe below opens HomeActivity with
        // where = CardVip.
        assertNull(shadowOf(app()).peekNextStartedActivity());
        swipe(swipe.findViewById(R.id.swipe_activity_layout), 900, 200);
        Intent next = Driver.started();
        assertEquals(HomeActivity.class.getName(), Driver.screen(next));
        assertEquals("CardVip", next.getStringExtra("where"));
    }

    @Test
    public void regularWelcomeOffersVipThenLeavesAfterFiveSeconds() {
        Driver.signIn("client@mail.example", "motdepasse-client");
        SwipeActivity swipe = Robolectric.buildActivity(SwipeActivity.class, new Intent(app(), SwipeActivity.class)).setup().get();
        // A regular client gets the VIP offer panel instead of the card.
        assertEquals(View.VISIBLE, swipe.findViewById(R.id.layout_novip).getVisibility());
        Intent home = Driver.started();
        assertEquals(HomeActivity.class.getName(), Driver.screen(home));
        // Without any swipe, the regular welcome moves on to HomeActivity by itself, with no
        // extras, and finishes.
        assertNull(home.getExtras());
        Driver.settle(swipe::isFinishing);

        swipe = Robolectric.buildActivity(SwipeActivity.class, new Intent(app(), SwipeActivity.class)).setup().get();
        // A second instance is needed because the first has finished; its VIP button asks
        // HomeActivity for the SignVip section.
        swipe.findViewById(R.id.btn_goToVip).performClick();
        assertEquals("SignVip", Driver.started().getStringExtra("where"));
    }

    @Test
    public void welcomeWithoutClientSignsOut() {
        // With no signed-in client, both welcome screens send the user back to MainActivity.
        Robolectric.buildActivity(SwipeActivity.class, new Intent(app(), SwipeActivity.class)).setup();
        assertEquals(MainActivity.class.getName(), Driver.screen(Driver.started()));
        Robolectric.buildActivity(FeatureActivity.class, new Intent(app(), FeatureActivity.class)).setup();
        assertEquals(MainActivity.class.getName(), Driver.screen(Driver.started()));
    }

    @Test
    public void featureShowsTheVouchersTotal() {
        Driver.signIn("vip@mail.example", "motdepasse-vip");
        FeatureActivity feature = Robolectric.buildActivity(FeatureActivity.class, new Intent(app(), FeatureActivity.class)).setup().get();
        TextView total = feature.findViewById(R.id.total_bon);
        // The total loads asynchronously, so the test waits for the euros before reading the
        // cents; 15 and 50 are shown in separate views.
        Driver.settle(() -> total.getText().toString().equals("15"));
        assertEquals("50", ((TextView) feature.findViewById(R.id.total_bon_cents)).getText().toString());
        assertEquals("2900000000018", ((TextView) feature.findViewById(R.id.number_vip)).getText().toString());
        feature.findViewById(R.id.btn_close).performClick();
        assertEquals(HomeActivity.class.getName(), Driver.screen(Driver.started()));

        // Replaces the stored token with one that has only an access token, so the next load fails
        // and a message titled "Problème de connexion" is shown.
        app().getSharedPreferences("SAVED_AUTH_KEYS", Context.MODE_PRIVATE).edit().putString("TOKEN_USED", "{\"accessToken\":\"perime\"}").commit();
        feature = Robolectric.buildActivity(FeatureActivity.class, new Intent(app(), FeatureActivity.class)).setup().get();
        Driver.message();
        assertEquals("Problème de connexion", Driver.title());
    }

    @Test
    public void gamesPageAndItsInterface() throws Exception {
        Driver.signIn("vip@mail.example", "motdepasse-vip");
        GifiWin win = Robolectric.buildActivity(GifiWin.class, new Intent(app(), GifiWin.class).putExtra("game", "quiz")).setup().get();
        WebView page = win.findViewById(R.id.win_webview);
        // The game extra becomes the go parameter of the games page URL.
        assertEquals("https://games.store.example/?go=quiz", shadowOf(page).getLastLoadedUrl());
        GifiWinInterface bridge = (GifiWinInterface) shadowOf(page).getJavascriptInterface("GIFIMobileAppJSInterface");
        assertTrue(bridge.isVip());
        WebViewClient links = shadowOf(page).getWebViewClient();
        // A link on the games host returns false, so it loads inside the page and starts no
        // activity; a link on another host below is handed out in a VIEW intent.
        assertFalse(links.shouldOverrideUrlLoading(page, HomeTabsTest.request("https://games.store.example/quiz/partie")));
        assertEquals("https://games.store.example/?go=quiz", shadowOf(page).getLastLoadedUrl());
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertTrue(links.shouldOverrideUrlLoading(page, HomeTabsTest.request("https://jeux.ailleurs.example/")));
        Intent outside = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://jeux.ailleurs.example/", outside.getDataString());

        bridge.scheduleNotification("Votre partie", "Revenez jouer", 60000, "7");
        bridge.scheduleNotification("Votre cadeau", "Il vous attend", 90000, "8");
        bridge.scheduleNotification("Votre défi", "Relevez-le", 120000, "9");
        // Cancelling id 9 removes its pending alarm, leaving two of the three scheduled.
        bridge.cancelNotification("9");
        AlarmManager alarms = (AlarmManager) win.getSystemService(Context.ALARM_SERVICE);
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
        // Fires each remaining alarm's PendingIntent, then idles the main looper so the
        // notifications it triggers get posted; their titles must match the two left.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) win.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(Set.of("Votre partie", "Votre cadeau"), shadowOf(notifications).getAllNotifications().stream()
                .map(shown -> shown.extras.getString("android.title")).collect(Collectors.toSet()));

        win.onBackPressed();
        // The back press is not handled natively but forwarded to the page as a
        // BACK_BUTTON_PRESSED message.
        assertEquals("window.onGifiMessageReceived(\"BACK_BUTTON_PRESSED\", null)", shadowOf(page).getLastEvaluatedJavascript());
        bridge.goToSignVip("quiz");
        Intent next = Driver.started();
        assertEquals("SignVip", next.getStringExtra("where"));
        assertEquals("quiz", next.getStringExtra("game"));
        bridge.exitWebView();
        assertEquals("Account", Driver.started().getStringExtra("where"));
        bridge.openUrl("https://www.store.example/reglement");
        assertEquals("https://www.store.example/reglement", Driver.started().getStringExtra("deep"));
        Driver.home(new Intent(app(), HomeActivity.class));
        // Opening HomeActivity for the VIP saves the is_vip attribute to Batch; the bridge's
        // logout below clears all the attributes along with the token and client.
        assertEquals(true, Batch.User.getSavedAttributes().get("is_vip"));
        bridge.logout();
        assertEquals(MainActivity.class.getName(), Driver.screen(Driver.started()));
        assertNull(ReachFiveUtils.getToken());
        assertNull(AuthUtils.getClient());
        assertTrue(Batch.User.getSavedAttributes().isEmpty());
    }

    @Test
    public void welcomeScreensLeftEarlyOpenNoHomeLater() throws Exception {
        Driver.signIn("vip@mail.example", "motdepasse-vip");
        // create() alone leaves the screen unstarted; closing it opens HomeActivity, and the total
        // still arrives on the closed screen afterwards.
        FeatureActivity answered = Robolectric.buildActivity(FeatureActivity.class, new Intent(app(), FeatureActivity.class)).create().get();
        answered.findViewById(R.id.btn_close).performClick();
        assertEquals(HomeActivity.class.getName(), Driver.screen(Driver.started()));
        Driver.settle(() -> ((TextView) answered.findViewById(R.id.total_bon)).getText().toString().equals("15"));

        HomeTabsTest.signIn("client@mail.example", "motdepasse-client");
        for (Class<? extends Activity> screen : List.of(SwipeActivity.class, FeatureActivity.class)) {
            ActivityController<? extends Activity> left = Robolectric.buildActivity(screen, new Intent(app(), screen)).setup();
            // Each welcome screen is left by back and destroyed before its timer could move on.
            left.get().onBackPressed();
            assertTrue(left.get().isFinishing());
            left.pause().stop().destroy();
        }
        // Waits out more than the five seconds after which the regular welcome moves on, then runs
        // what the main looper has due; no HomeActivity may start.
        Thread.sleep(6000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void gamesWithoutSessionSignOut() {
        GifiWin win = Robolectric.buildActivity(GifiWin.class, new Intent(app(), GifiWin.class)).setup().get();
        assertEquals(MainActivity.class.getName(), Driver.screen(Driver.started()));
        // Without a session, the games screen starts MainActivity and finishes itself.
        assertTrue(win.isFinishing());
    }

    @Test
    public void resetPageLoadsTheLinkElseReturnsToStart() {
        String link = "https://www.boutix.example/reinitialiser-mon-mot-de-passe?email=client%40mail.example&verification_code=123456";
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class,
                new Intent(app(), ResetPasswordActivity.class).putExtra("deep", link)).setup().get();
        WebView page = reset.findViewById(R.id.reset_webview);
        assertEquals(link, shadowOf(page).getLastLoadedUrl());
        WebViewClient client = shadowOf(page).getWebViewClient();
        // A link on the reset page's own host returns false and loads in place, so the loaded URL
        // stays the original link.
        assertFalse(client.shouldOverrideUrlLoading(page, HomeTabsTest.request("https://www.boutix.example/aide")));
        assertEquals(link, shadowOf(page).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(page, HomeTabsTest.request("https://forum.example.org/sujet")));
        Intent outside = Driver.started();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://forum.example.org/sujet", outside.getDataString());
        assertEquals(link, shadowOf(page).getLastLoadedUrl());
        ((ResetInterface) shadowOf(page).getJavascriptInterface("GIFIMobileAppJSInterface")).exitWebView();
        assertEquals(MainActivity.class.getName(), Driver.screen(Driver.started()));

        // With no deep extra, there is nothing to load, so the reset screen returns to
        // MainActivity.
        Robolectric.buildActivity(ResetPasswordActivity.class, new Intent(app(), ResetPasswordActivity.class)).setup();
        assertEquals(MainActivity.class.getName(), Driver.screen(Driver.started()));
    }
}
