/*
 * Robolectric tests for where the app goes when it starts. Each test passes a launcher intent or a
 * VIEW link to Driver.launch, reads the next started intent with Driver.started and names its
 * target with Driver.screen, so reads must follow launches in order. Sign-in state, the token held
 * in ReachFiveUtils and the SAVED_AUTH_KEYS preferences choose the route, and several tests also
 * check what the start did to that token.
 */
package fr.velrolin.gifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import co.reachfive.identity.sdk.core.models.AuthToken;
import fr.velrolin.gifi.authentication.AuthUtils;
import fr.velrolin.gifi.config.ReachFiveUtils;
import fr.velrolin.gifi.home.AccountFragment;
import fr.velrolin.gifi.others.HelpContact;
import fr.velrolin.gifi.others.WebviewFragment;
import fr.velrolin.gifi.standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void standIn() {
        // Runs once before any test of the class; start() also returns the server, which
        // StoreFinderTest uses to read its client records.
        StandInServer.start();
    }

    private static Intent launcher() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    private static Intent link(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    @Test
    public void signedOutStartOpensHome() {
        Driver.launch(launcher());
        assertEquals(HomeActivity.class.getName(), Driver.screen(Driver.started()));
        // Signed out, a games link still lands on HomeActivity, and its URL is not passed on as
        // the deep extra.
        Driver.launch(link("https://www.store.example/gifiwin?go=quiz"));
        Intent next = Driver.started();
        assertEquals(HomeActivity.class.getName(), Driver.screen(next));
        assertNull(next.getStringExtra("deep"));
    }

    @Test
    public void signedInStartRefreshesTheTokenThenWelcomes() {
        Driver.signIn("vip@mail.example", "motdepasse-vip");
        AuthToken signedIn = ReachFiveUtils.getToken();
        Driver.launch(launcher());
        assertEquals(SwipeActivity.class.getName(), Driver.screen(Driver.started()));
        // A different access token after the start shows that the start refreshed the session
        // before it routed to the welcome screen.
        assertNotEquals(signedIn.getAccessToken(), ReachFiveUtils.getToken().getAccessToken());

        // commit() writes the flag synchronously, so the next launch already sees it; with the
        // flag set, a signed-in start opens FeatureActivity instead.
        RuntimeEnvironment.getApplication().getSharedPreferences("SAVED_AUTH_KEYS", Context.MODE_PRIVATE)
                .edit().putBoolean("FEATURE_ACTIVED", true).commit();
        Driver.launch(launcher());
        assertEquals(FeatureActivity.class.getName(), Driver.screen(Driver.started()));
    }

    @Test
    public void aFailedRefreshKeepsTheTokenAndRoutesOn() {
        Driver.signIn("client@mail.example", "motdepasse-client");
        AuthToken used = ReachFiveUtils.getToken();
        Driver.launch(launcher());
        // Read only to consume the first start's intent, so the next read sees the link launch.
        Driver.started();
        // Restores the token from before the first start, which that start already refreshed, so
        // the next start's refresh fails.
        ReachFiveUtils.setToken(used);
        Driver.launch(link("https://www.store.example/catalogue"));
        Intent next = Driver.started();
        assertEquals(HomeActivity.class.getName(), Driver.screen(next));
        assertEquals("https://www.store.example/catalogue", next.getStringExtra("deep"));
        // The failed refresh leaves the stored refresh token unchanged, and the link still reaches
        // HomeActivity as the deep extra.
        assertEquals(used.getRefreshToken(), ReachFiveUtils.getToken().getRefreshToken());
    }

    @Test
    public void deepLinksOpenTheirScreens() {
        String reset = "https://www.boutix.example/reinitialiser-mon-mot-de-passe?email=client%40mail.example&verification_code=123456";
        // The reset link opens its screen even when signed out, passing the whole URL as deep.
        Driver.launch(link(reset));
        Intent next = Driver.started();
        assertEquals(ResetPasswordActivity.class.getName(), Driver.screen(next));
        assertEquals(reset, next.getStringExtra("deep"));

        Driver.signIn("client@mail.example", "motdepasse-client");
        Driver.launch(link("https://www.store.example/gifiwin?go=quiz"));
        next = Driver.started();
        // Signed in, the games link skips HomeActivity: the value of its go parameter, quiz,
        // becomes the game extra.
        assertEquals(GifiWin.class.getName(), Driver.screen(next));
        assertEquals("quiz", next.getStringExtra("game"));
    }

    @Test
    public void homeRoutesItsDeepLink() {
        Driver.signIn("client@mail.example", "motdepasse-client");
        Context app = RuntimeEnvironment.getApplication();
        Driver.home(new Intent(app, HomeActivity.class).putExtra("deep", "https://www.store.example/gifiwin?go=roue"));
        Intent next = Driver.started();
        assertEquals(GifiWin.class.getName(), Driver.screen(next));
        assertEquals("?go=roue", next.getStringExtra("deep"));
        Driver.launch(link("gifi://gifiwin"));
        // The custom-scheme link goes through the start screen first; the intent it starts is then
        // opened as HomeActivity.
        Driver.home(Driver.started());
        next = Driver.started();
        assertEquals(GifiWin.class.getName(), Driver.screen(next));
        assertEquals("", next.getStringExtra("deep"));

        HomeActivity home = Driver.home(new Intent(app, HomeActivity.class).putExtra("deep", "https://www.store.example/faq"));
        // A faq URL shows HelpContact inside HomeActivity; the catalogue URL below opens a
        // WebviewFragment.
        Driver.settle(() -> home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HelpContact);
        HomeActivity page = Driver.home(new Intent(app, HomeActivity.class).putExtra("deep", "https://www.store.example/catalogue"));
        Driver.settle(() -> page.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof WebviewFragment);
    }

    @Test
    public void signOutForgetsTheSessionThenStartsSignedOut() {
        HomeActivity home = Driver.signIn("client@mail.example", "motdepasse-client");
        home.findViewById(R.id.btn_acc).performClick();
        Driver.settle(() -> home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AccountFragment);
        // The logout row lives in the account fragment, which is why the settle above must first
        // see AccountFragment in the container.
        home.findViewById(R.id.div_logout).performClick();
        Intent next = Driver.started();
        assertEquals(MainActivity.class.getName(), Driver.screen(next));
        assertTrue(home.isFinishing());
        assertNull(ReachFiveUtils.getToken());
        assertNull(AuthUtils.getClient());
        Driver.launch(next);
        assertEquals(HomeActivity.class.getName(), Driver.screen(Driver.started()));
    }
}
