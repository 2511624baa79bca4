/*
 * Robolectric tests of HomeActivity's bottom bar, its fragments and the web screens they host, run
 * against StandInServer, which is started once for the class. Tests that need a signed-in user
 * call signIn first. It logs in with the ReachFive client, stores the token and waits for
 * GifiApi.searchClient. home then builds the activity from an intent whose "where", "deep", "game"
 * and "header" extras choose the first screen. Helpers idle the main looper before reading state,
 * because fragment transactions and posted work land there. shown reads the container's fragment,
 * started takes the next started intent, and page and links check a WebView's URL, its page
 * interfaces and how it routes links.
 */
package fr.velrolin.gifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import co.reachfive.identity.sdk.core.models.AuthToken;

import com.appsflyer.AppsFlyerLib;
import com.batch.android.Batch;
import com.batch.android.BatchInboxNotificationContent;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.Code128Reader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import fr.velrolin.gifi.authentication.AuthUtils;
import fr.velrolin.gifi.config.AnalyticsWebInterface;
import fr.velrolin.gifi.config.GIFIMobileAppJSInterface;
import fr.velrolin.gifi.config.GIFISettings;
import fr.velrolin.gifi.config.GifiApi;
import fr.velrolin.gifi.config.HomeInterface;
import fr.velrolin.gifi.config.ReachFiveUtils;
import fr.velrolin.gifi.home.AccountFragment;
import fr.velrolin.gifi.home.AccueilFragment;
import fr.velrolin.gifi.home.MagFragment;
import fr.velrolin.gifi.home.MessageFragment;
import fr.velrolin.gifi.others.BonDachats;
import fr.velrolin.gifi.others.Faq;
import fr.velrolin.gifi.others.HelpContact;
import fr.velrolin.gifi.others.MoreInfos;
import fr.velrolin.gifi.others.MyProfil;
import fr.velrolin.gifi.others.MyPurchases;
import fr.velrolin.gifi.others.MyVipcard;
import fr.velrolin.gifi.others.SignupVip;
import fr.velrolin.gifi.others.WebviewFragment;
import fr.velrolin.gifi.standin.Mail;
import fr.velrolin.gifi.standin.StandInServer;

import io.didomi.sdk.Didomi;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    private static final String SITE = "https://www.store.example/";
    private static final String NOTICE_OFF = "didomiConfig.notice.enable=false";

    @BeforeClass
    public static void standIn() {
        // contactFormSendsItsMailToTheBackEnd compares outbox sizes across several
        // StandInServer.start() calls, which relies on those calls reaching this same running
        // server.
        StandInServer.start();
    }

    /** Signs in through the sign-in client and keeps the token and the client record, as the app does. */
    static void signIn(String email, String password) {
        // A bare Activity serves only as the context for the SDK init calls; it is built but never
        // set up.
        Activity any = Robolectric.buildActivity(Activity.class).get();
        ReachFiveUtils.init(any);
        AuthUtils.init(any);
        AtomicReference<AuthToken> token = new AtomicReference<>();
        // Requests the openid and email scopes. The success callback stores the token and the
        // failure callback ignores the error, so a failed login shows up only as the 10000 ms wait
        // below returning false.
        ReachFiveUtils.client.loginWithPassword(email, password, Arrays.asList("openid", "email"), t -> {
            token.set(t);
            return null;
        }, e -> null);
        assertTrue(StandInServer.waitFor(() -> token.get() != null, 10000));
        ReachFiveUtils.setToken(token.get());
        AtomicBoolean found = new AtomicBoolean();
        // searchClient's callback sets found once the client record is in; waiting on it keeps the
        // client available before any screen is built.
        GifiApi.getInstance(any, token.get()).searchClient(() -> found.set(true));
        assertTrue(StandInServer.waitFor(found::get, 10000));
    }

    static Intent intent(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        // Extras come as key, value pairs: intent("where", "SignVip", "game", "quiz") puts
        // where=SignVip and game=quiz. An odd count throws ArrayIndexOutOfBoundsException on the
        // last key.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return intent;
    }

    static HomeActivity home(Intent intent) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Idling runs the fragment transactions and posted work that setup leaves queued, so the
        // first fragment is in the container when home returns.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    static Fragment shown(HomeActivity home) {
        shadowOf(Looper.getMainLooper()).idle();
        // Only the fragment in fragment_container is returned; dialogs added by tag are looked up
        // separately.
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static Fragment click(HomeActivity home, int id) {
        home.findViewById(id).performClick();
        return shown(home);
    }

    static void back(HomeActivity home) {
        // Both the down and the up event are dispatched, so back handling works whichever of the
        // two it acts on.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    static Intent started() {
        shadowOf(Looper.getMainLooper()).idle();
        // Gives null when nothing was started, which the tests use to show that a click stayed
        // inside the app; each call consumes one intent.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static int icon(HomeActivity home, int id) {
        // Reads the drawable resource id Robolectric recorded, so a tab's state is checked by
        // resource, for example R.drawable.ic_home_actif versus ic_home_inactif.
        return shadowOf(((ImageView) home.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static WebResourceRequest request(String url) {
        // A main-frame GET with a gesture and no headers is enough for shouldOverrideUrlLoading to
        // route by URL alone.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    /** A web screen: its page, its page interfaces, its site's links, and its tel: and mailto: links handed to the system. */
    private static WebView page(HomeActivity home, int id, String url, Class<?> bridge) throws Exception {
        WebView web = home.findViewById(id);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The expected bridge class differs by screen, HomeInterface on the home page and
        // GIFIMobileAppJSInterface elsewhere, under the same JavaScript name.
        assertTrue(bridge.isInstance(shadowOf(web).getJavascriptInterface("GIFIMobileAppJSInterface")));
        assertTrue(shadowOf(web).getJavascriptInterface("AnalyticsWebInterface") instanceof AnalyticsWebInterface);
        WebViewClient client = links(web, url);
        // A true return means the WebView does not load the link itself; the tel: link goes to the
        // dialer instead.
        assertTrue(client.shouldOverrideUrlLoading(web, request("tel:0500000042")));
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0500000042", dial.getDataString());
        assertTrue(client.shouldOverrideUrlLoading(web, request("mailto:aide@store.example")));
        Intent mail = started();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:aide@store.example", mail.getDataString());
        // After both links have been handed to the system, the page must still be on url.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        return web;
    }

    /**
     * The consent script reaches the page once it has loaded; a link of the shop's site is left to the
     * page, which loads it once; a link to another site opens outside, away from the page's interfaces.
     */
    private static WebViewClient links(WebView web, String url) throws Exception {
        WebViewClient client = shadowOf(web).getWebViewClient();
        // No script has run before onPageFinished, so the Didomi consent script seen next is a
        // result of the page finishing.
        assertNull(shadowOf(web).getLastEvaluatedJavascript());
        client.onPageFinished(web, url);
        assertEquals(Didomi.getInstance().getJavaScriptForWebView(), shadowOf(web).getLastEvaluatedJavascript());
        // false leaves the shop's link to the WebView. The last loaded URL stays url because the
        // client does not call loadUrl itself.
        assertFalse(client.shouldOverrideUrlLoading(web, request(SITE + "magasins")));
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // A link to any other host returns true and goes out as an ACTION_VIEW intent.
        assertTrue(client.shouldOverrideUrlLoading(web, request("https://www.autre-site.example/offres")));
        Intent outside = started();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://www.autre-site.example/offres", outside.getDataString());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        return client;
    }

    @Test
    public void bottomBarOpensTabsAndBackPopsOneScreen() {
        HomeActivity home = home(intent());
        assertTrue(shown(home) instanceof AccueilFragment);
        assertEquals(R.drawable.ic_home_actif, icon(home, R.id.btn_home));

        // Without a signed-in client, both the games and the account tab open loginDialog instead
        // of starting a screen.
        for (int tab : new int[]{R.id.btn_games, R.id.btn_acc}) {
            click(home, tab);
            DialogFragment login = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("loginDialog");
            assertNotNull(login);
            assertNull(started());
            // The dialog is dismissed and the looper idled before the next tab is tried, so each
            // tab opens its own login dialog.
            login.dismiss();
            shown(home);
        }

        assertTrue(click(home, R.id.btn_mag) instanceof MagFragment);
        assertEquals(R.drawable.ic_mag_actif, icon(home, R.id.btn_mag_img));
        assertEquals(R.drawable.ic_home_inactif, icon(home, R.id.btn_home));
        assertTrue(click(home, R.id.btn_mes) instanceof MessageFragment);
        assertEquals(R.drawable.ic_mess_actif, icon(home, R.id.btn_mes_img));
        assertEquals(R.drawable.ic_mag_inactif, icon(home, R.id.btn_mag_img));
        TextView messages = home.findViewById(R.id.btn_mes_txt);
        // The active tab's label is bold and black, while the other labels use gray_600.
        assertEquals(android.graphics.Typeface.BOLD, messages.getTypeface().getStyle());
        assertEquals(home.getColor(R.color.black), messages.getCurrentTextColor());
        assertEquals(home.getColor(R.color.gray_600), ((TextView) home.findViewById(R.id.btn_mag_txt)).getCurrentTextColor());

        // Back pops one fragment at a time, from messages to magazine to home. Only on the home
        // tab does it finish the activity.
        back(home);
        assertTrue(shown(home) instanceof MagFragment);
        assertEquals(R.drawable.ic_mag_actif, icon(home, R.id.btn_mag_img));
        back(home);
        assertTrue(shown(home) instanceof AccueilFragment);
        assertFalse(home.isFinishing());
        back(home);
        assertTrue(home.isFinishing());
    }

    @Test
    public void signedInStartTagsTheClientAndConsentSwitchesTheVendors() {
        // Clears the Batch identifier and attributes left by earlier tests, so the values checked
        // below come from this start alone.
        Batch.User.editor().setIdentifier(null).clearAttributes().save();
        signIn("vip@mail.example", "motdepasse-vip");
        HomeActivity home = home(intent());
        assertEquals("1000001", Batch.User.getIdentifier());
        Map<String, Object> tags = Batch.User.getSavedAttributes();
        assertEquals("Moreau", tags.get("name"));
        assertEquals("Toulouse", tags.get("city"));
        assertEquals(true, tags.get("is_vip"));
        assertEquals(true, tags.get("has_pet"));
        assertEquals(false, tags.get("has_balcony"));
        assertEquals(false, tags.get("is_pro"));

        // Refusing consent opts Batch out and stops AppsFlyer, and agreeing turns both back on, so
        // consent changes act in both directions.
        Didomi.getInstance().disagreeToAll();
        assertFalse(Batch.isOptedIn());
        assertTrue(AppsFlyerLib.getInstance().isStopped());
        Didomi.getInstance().agreeToAll();
        assertTrue(Batch.isOptedIn());
        assertFalse(AppsFlyerLib.getInstance().isStopped());

        assertTrue(click(home, R.id.btn_acc) instanceof AccountFragment);
        assertEquals(R.drawable.ic_compte_actif, icon(home, R.id.btn_acc_img));
        // Once signed in, the games tab starts GifiWin directly, with no game extra.
        click(home, R.id.btn_games);
        Intent games = started();
        assertEquals(GifiWin.class.getName(), games.getComponent().getClassName());
        assertNull(games.getStringExtra("game"));
    }

    @Test
    public void callersExtrasOpenTheirScreens() throws Exception {
        signIn("vip@mail.example", "motdepasse-vip");
        // where=Account opens the account tab; a deep link to the site's faq page opens
        // HelpContact rather than a plain web screen.
        assertTrue(shown(home(intent("where", "Account"))) instanceof AccountFragment);
        assertTrue(shown(home(intent("deep", SITE + "faq"))) instanceof HelpContact);
        HomeActivity more = home(intent("where", "MoreInfos"));
        assertTrue(shown(more) instanceof MoreInfos);
        // Web screens append NOTICE_OFF with "?" when the URL has no query and with "&" when it
        // has one, as soldes?page=2 shows below.
        links(more.findViewById(R.id.moreInfos_webview), SITE + "devenir-vip?" + NOTICE_OFF);

        HomeActivity vip = home(intent("where", "SignVip", "game", "quiz"));
        assertTrue(shown(vip) instanceof SignupVip);
        WebView signup = page(vip, R.id.signupvip_webview, SITE + "inscription-vip?" + NOTICE_OFF, GIFIMobileAppJSInterface.class);
        ((GIFIMobileAppJSInterface) shadowOf(signup).getJavascriptInterface("GIFIMobileAppJSInterface")).goVip();
        // goVip starts a screen that carries the game extra the caller passed, here quiz.
        assertEquals("quiz", started().getStringExtra("game"));

        HomeActivity web = home(intent("deep", SITE + "soldes?page=2", "header", "false"));
        assertTrue(shown(web) instanceof WebviewFragment);
        WebView deep = page(web, R.id.deep_webview, SITE + "soldes?page=2&" + NOTICE_OFF, GIFIMobileAppJSInterface.class);
        // header=false reaches the page interface, whose hasHeader then reports false.
        assertFalse(((GIFIMobileAppJSInterface) shadowOf(deep).getJavascriptInterface("GIFIMobileAppJSInterface")).hasHeader());

        // A deep link to jeux-gifiwin starts GifiWin instead of opening a web screen, with the
        // deep extra set to an empty string.
        home(intent("deep", SITE + "jeux-gifiwin"));
        Intent game = started();
        assertEquals(GifiWin.class.getName(), game.getComponent().getClassName());
        assertEquals("", game.getStringExtra("deep"));
    }

    @Test
    public void homePageKeepsTheLastVisitedUrl() throws Exception {
        HomeActivity home = home(intent());
        WebView web = page(home, R.id.accueil_webview, SITE + "?" + NOTICE_OFF, HomeInterface.class);
        SharedPreferences saved = home.getSharedPreferences("SAVED_AUTH_KEYS", Context.MODE_PRIVATE);
        // The home URL is saved under urlHome in SAVED_AUTH_KEYS without NOTICE_OFF, and each
        // visited-history update replaces it.
        assertEquals(SITE, saved.getString("urlHome", null));
        shadowOf(web).getWebViewClient().doUpdateVisitedHistory(web, SITE + "promotions", false);
        assertEquals(SITE + "promotions", saved.getString("urlHome", null));

        HomeInterface bridge = (HomeInterface) shadowOf(web).getJavascriptInterface("GIFIMobileAppJSInterface");
        // The home interface leaves the page by starting intents: goToSignVip puts where=SignVip
        // and the game, and openUrl puts the URL in deep.
        bridge.goToSignVip("quiz");
        Intent signVip = started();
        assertEquals("SignVip", signVip.getStringExtra("where"));
        assertEquals("quiz", signVip.getStringExtra("game"));
        bridge.openUrl(SITE + "catalogue");
        assertEquals(SITE + "catalogue", started().getStringExtra("deep"));

        click(home, R.id.btn_mag);
        assertTrue(click(home, R.id.btn_home) instanceof AccueilFragment);
        // Returning to the home tab reloads the saved promotions URL rather than the site root.
        assertEquals(SITE + "promotions", shadowOf((WebView) home.findViewById(R.id.accueil_webview)).getLastLoadedUrl());
    }

    @Test
    public void messagesListTheInboxAndOpenTheirLink() {
        // The first message has no link and no image. The second has a link and a barcode image
        // URL from GIFISettings.
        Batch.Inbox.deliver("Bienvenue", "Votre compte est prêt", null, null);
        Batch.Inbox.deliver("Soldes", "Jusqu'à -50 %", SITE + "soldes", GIFISettings.getInstance(RuntimeEnvironment.getApplication()).getBarcodeUrl("2900000000025"));
        HomeActivity home = home(intent());
        click(home, R.id.btn_mes);
        RecyclerView list = rows(home, R.id.list_messages);
        // The newest message comes first, so Soldes is row 0 and the earlier message is row 1.
        assertEquals(2, list.getChildCount());
        assertEquals("Soldes", text(list.getChildAt(0), R.id.title_message));
        assertEquals("Votre compte est prêt", text(list.getChildAt(1), R.id.content_message));
        // ic_mess_actif marks a message still unread; it turns to ic_mess_inactif once the
        // messages are opened.
        assertEquals(R.drawable.ic_mess_actif, shadowOf(((ImageView) list.getChildAt(1).findViewById(R.id.read_message)).getDrawable()).getCreatedFromResId());
        // Picasso hands its results over after a delay on its own thread, which runs on the looper clock.
        assertTrue(StandInServer.waitFor(() -> {
            // Each poll moves the looper clock on by 250 ms so that delayed image callbacks can
            // run before the row is checked again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return imageShown(list.getChildAt(0));
        }, 10000));
        // The message without an image URL keeps an empty ImageView.
        assertFalse(imageShown(list.getChildAt(1)));

        // Tapping a message without a link stays on the messages tab; tapping one with a link
        // opens it in WebviewFragment with NOTICE_OFF added.
        list.getChildAt(1).performClick();
        assertTrue(shown(home) instanceof MessageFragment);
        list.getChildAt(0).performClick();
        assertTrue(shown(home) instanceof WebviewFragment);
        assertEquals(SITE + "soldes?" + NOTICE_OFF, shadowOf((WebView) home.findViewById(R.id.deep_webview)).getLastLoadedUrl());
        // After the taps, no message in the inbox is still unread.
        for (BatchInboxNotificationContent message : GifiApi.getInstance(home, null).getNotificationList()) {
            assertFalse(message.isUnread());
        }
        back(home);
        // The list is measured and laid out again after back, so the row icons read here reflect
        // the read state.
        RecyclerView again = rows(home, R.id.list_messages);
        assertEquals(R.drawable.ic_mess_inactif, shadowOf(((ImageView) again.getChildAt(0).findViewById(R.id.read_message)).getDrawable()).getCreatedFromResId());

        // As the list scrolls down and back up, its rows are bound again to other messages: each shows its own image or none.
        for (int i = 0; i < 8; i++) Batch.Inbox.deliver("Info " + i, "Nouveauté", null, null);
        // The eight extra messages make the list longer than the viewport set below, so scrolling
        // has to recycle rows.
        click(home, R.id.btn_mes);
        RecyclerView scrolled = rows(home, R.id.list_messages);
        int row = scrolled.getChildAt(0).getHeight();
        // The list is made two and a half rows tall, so only a few rows are bound at once; rows
        // 100 px high give a 250 px list.
        scrolled.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(row * 5 / 2, View.MeasureSpec.EXACTLY));
        scrolled.layout(0, 0, 1080, row * 5 / 2);
        for (int step = 0; step < 40; step++) {
            // Twenty half-row steps down, then twenty up, bring the list back to the top. At each
            // step every visible row must show an image exactly when it is the Soldes message,
            // which catches an image left on a reused row.
            scrolled.scrollBy(0, step < 20 ? row / 2 : -row / 2);
            for (int i = 0; i < scrolled.getChildCount(); i++) {
                View shown = scrolled.getChildAt(i);
                assertEquals(text(shown, R.id.title_message).equals("Soldes"), imageShown(shown));
            }
        }
    }

    private static boolean imageShown(View row) {
        return ((ImageView) row.findViewById(R.id.img_message)).getDrawable() != null;
    }

    static RecyclerView rows(HomeActivity home, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = home.findViewById(id);
        // Measuring 1080 wide with an unspecified height lets every row be laid out, so rows can
        // be read by index and getChildCount matches the inbox size.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    @Test
    public void accountMenuOpensEachScreen() throws Exception {
        signIn("client@mail.example", "motdepasse-client");
        // A signed-in client who is not VIP sees btn_vip, which opens SignupVip.
        HomeActivity regular = home(intent());
        click(regular, R.id.btn_acc);
        assertTrue(click(regular, R.id.btn_vip) instanceof SignupVip);
        page(regular, R.id.signupvip_webview, SITE + "inscription-vip?" + NOTICE_OFF, GIFIMobileAppJSInterface.class);

        signIn("vip@mail.example", "motdepasse-vip");
        HomeActivity home = home(intent());
        click(home, R.id.btn_acc);
        // For the VIP account the become-VIP entry is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.btn_vip).getVisibility());
        assertEquals("Version 3.1.10 (329)", text(home.getWindow().getDecorView(), R.id.txtVersion));
        // Each entry holds the menu view id, the expected fragment class, the web view id or 0,
        // and the page path or null for screens without a page. For example, div_bons opens
        // BonDachats, whose ba_webview loads SITE + "bons-achat?" + NOTICE_OFF.
        Object[][] entries = {
                {R.id.div_store, MagFragment.class, 0, null},
                {R.id.div_vipcard, MyVipcard.class, 0, null},
                {R.id.div_help, HelpContact.class, 0, null},
                {R.id.div_purchases, MyPurchases.class, R.id.purchases_webview, "achats"},
                {R.id.div_profile, MyProfil.class, R.id.profil_webview, "profil"},
                {R.id.div_bons, BonDachats.class, R.id.ba_webview, "bons-achat"},
                {R.id.txtCgu, WebviewFragment.class, R.id.deep_webview, "cgu"},
                {R.id.txtConfid, WebviewFragment.class, R.id.deep_webview, "politique-de-confidentialite"},
                {R.id.txtCookies, WebviewFragment.class, R.id.deep_webview, "privacy"},
        };
        for (Object[] entry : entries) {
            // assertSame needs the exact fragment class, so a subclass would fail this check.
            assertSame(entry[1], click(home, (int) entry[0]).getClass());
            if (entry[3] != null) {
                page(home, (int) entry[2], SITE + entry[3] + "?" + NOTICE_OFF, GIFIMobileAppJSInterface.class);
            }
            // Going back to the account tab before each entry puts the menu on screen again for
            // the next click.
            assertTrue(click(home, R.id.btn_acc) instanceof AccountFragment);
        }
        // The cookie-settings entry does not change the fragment; the account tab stays shown.
        click(home, R.id.txtGestCookies);
        assertTrue(shown(home) instanceof AccountFragment);

        // Logging out starts MainActivity, finishes home, and clears both the stored token and the
        // client.
        click(home, R.id.div_logout);
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertNull(ReachFiveUtils.getToken());
        assertNull(AuthUtils.getClient());
    }

    @Test
    public void vipCardShowsTheMemberBarcodeOrTheWayToBecomeVip() throws Exception {
        signIn("vip@mail.example", "motdepasse-vip");
        HomeActivity home = home(intent("where", "CardVip"));
        assertTrue(shown(home) instanceof MyVipcard);
        // The card is filled only after a server reply, so the test waits for is_vip to become
        // visible.
        assertTrue(StandInServer.waitFor(() -> home.findViewById(R.id.is_vip).getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, home.findViewById(R.id.no_vip).getVisibility());
        View card = home.getWindow().getDecorView();
        assertEquals("2900000000018", text(card, R.id.is_vip_number_vip));
        assertEquals("Moreau Lucie", text(card, R.id.is_vip_username_vip));
        Bitmap barcode = ((BitmapDrawable) ((ImageView) home.findViewById(R.id.is_vip_code_barre)).getDrawable()).getBitmap();
        int[] pixels = new int[barcode.getWidth() * barcode.getHeight()];
        barcode.getPixels(pixels, 0, barcode.getWidth(), 0, 0, barcode.getWidth(), barcode.getHeight());
        // The barcode bitmap is decoded with ZXing's Code 128 reader and must hold the member
        // number shown above it.
        Result read = new Code128Reader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(barcode.getWidth(), barcode.getHeight(), pixels))));
        assertEquals("2900000000018", read.getText());

        signIn("client@mail.example", "motdepasse-client");
        HomeActivity regular = home(intent("where", "CardVip"));
        // A client who is not VIP sees no_vip, whose buttons lead to SignupVip and to MoreInfos.
        assertTrue(StandInServer.waitFor(() -> regular.findViewById(R.id.no_vip).getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, regular.findViewById(R.id.is_vip).getVisibility());
        assertTrue(click(regular, R.id.btn_become_vip) instanceof SignupVip);
        back(regular);
        assertTrue(shown(regular) instanceof MyVipcard);
        // After back, the card asks the server again, and no_vip has to show once more.
        assertTrue(StandInServer.waitFor(() -> regular.findViewById(R.id.no_vip).getVisibility() == View.VISIBLE, 10000));
        assertTrue(click(regular, R.id.btn_more_infos) instanceof MoreInfos);
    }

    @Test
    public void contactFormSendsItsMailToTheBackEnd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn("vip@mail.example", "motdepasse-vip");
        HomeActivity home = home(intent());
        click(home, R.id.btn_acc);
        assertTrue(click(home, R.id.div_help) instanceof HelpContact);
        View form = home.getWindow().getDecorView();
        // The form is prefilled from the signed-in client record.
        assertEquals("Moreau", text(form, R.id.input_nom_contact));
        assertEquals("Lucie", text(form, R.id.input_prenom_contact));
        assertEquals("0500000001", text(form, R.id.input_phone_contact));
        assertEquals("vip@mail.example", text(form, R.id.input_email_contact));
        Spinner subject = home.findViewById(R.id.help_spinner);
        // The subject spinner has 11 entries; position 0 is the unselected state the form returns
        // to after a successful send.
        assertEquals(11, subject.getAdapter().getCount());
        EditText comment = home.findViewById(R.id.input_comment_contact);
        // The outbox size before any send; later checks count relative to it, since earlier tests
        // may have sent mail.
        int sent = StandInServer.start().outbox().size();

        click(home, R.id.btn_send_contact);
        // Sending with no subject and no comment shows the ATTENTION! fail dialog and sets an
        // error on the comment field, without sending anything.
        assertEquals("ATTENTION!", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.widgets_faillogin_dialog_title));
        assertNotNull(comment.getError());
        assertEquals(sent, StandInServer.start().outbox().size());

        subject.setSelection(1);
        comment.setText("Où en est ma commande ?");
        click(home, R.id.btn_send_contact);
        assertTrue(StandInServer.waitFor(() -> StandInServer.start().outbox().size() == sent + 1, 10000));
        Mail mail = last();
        assertEquals(List.of("support@shop.example"), mail.to());
        assertEquals("Commande Click and Collect", mail.subject());
        assertTrue(mail.body().contains("De: Lucie Moreau") && mail.body().contains("Où en est ma commande ?"));
        assertTrue(StandInServer.waitFor(() -> "Confirmation".equals(dialogTitle(R.id.widgets_success_dialog_title)), 10000));
        // A successful send resets the spinner to 0 and empties the comment.
        assertEquals(0, subject.getSelectedItemPosition());
        assertEquals("", comment.getText().toString());

        File photo = new File(app.getExternalFilesDir("Pictures"), "ticket.png");
        Files.write(photo.toPath(), "image".getBytes(StandardCharsets.UTF_8));
        // Read permission is granted first so the attachment button can open the chooser.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        click(home, R.id.input_pj_contact);
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser result hands back a FileProvider URI for the written file under the
        // fr.velrolin.gifi.fileprovider authority, and the form then shows the file's name.
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(app, "fr.velrolin.gifi.fileprovider", photo)));
        shown(home);
        assertEquals("ticket.png", text(form, R.id.file_choosed));
        subject.setSelection(5);
        comment.setText("Mon bon d'achat");
        click(home, R.id.btn_send_contact);
        assertTrue(StandInServer.waitFor(() -> StandInServer.start().outbox().size() == sent + 2, 10000));
        mail = last();
        assertEquals(List.of("developer@mail.example"), mail.to());
        // The mail body carries the attachment's file name, its encoded content and the comment.
        assertTrue(mail.body().contains("filename=\"ticket.png\"") && mail.body().contains("aW1hZ2U=") && mail.body().contains("Mon bon d'achat"));
        assertTrue(StandInServer.waitFor(() -> comment.getText().length() == 0, 10000));

        // Without a token the send fails with the Problème dialog. No mail is sent, and the
        // subject and comment are kept so the user can try again.
        ReachFiveUtils.setToken(null);
        subject.setSelection(2);
        comment.setText("Livraison");
        click(home, R.id.btn_send_contact);
        assertTrue(StandInServer.waitFor(() -> "Problème".equals(dialogTitle(R.id.widgets_faillogin_dialog_title)), 10000));
        assertEquals(sent + 2, StandInServer.start().outbox().size());
        assertEquals(2, subject.getSelectedItemPosition());
        assertEquals("Livraison", comment.getText().toString());

        // The first tap on the call button reveals the number and starts nothing; the second tap
        // dials it.
        click(home, R.id.btn_call);
        assertEquals("0123456789", text(form, R.id.txt_btn_call));
        assertNull(started());
        click(home, R.id.btn_call);
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0123456789", dial.getDataString());
        // The FAQ button opens Faq, whose page follows the same rules as the other web screens.
        assertTrue(click(home, R.id.btn_faq) instanceof Faq);
        page(home, R.id.faq_webview, SITE + "faq?" + NOTICE_OFF, GIFIMobileAppJSInterface.class);
    }

    private static Mail last() {
        // Callers wait for the outbox to reach the expected size first, so the last entry is the
        // mail just sent.
        List<Mail> outbox = StandInServer.start().outbox();
        return outbox.get(outbox.size() - 1);
    }

    private static String dialogTitle(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives null when there is no dialog yet or it lacks this view id, so it can be polled
        // before the dialog appears.
        TextView title = dialog == null ? null : dialog.findViewById(id);
        return title == null ? null : title.getText().toString();
    }
}
