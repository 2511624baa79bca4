/*
 * Drives AuthActivity through its sign-in, sign-up and forgotten-password screens under
 * Robolectric, typing into fields and clicking buttons on whichever fragment sits in
 * auth_fragment_container. All tests talk to one server started before the first test and kept in
 * a static field, so a test that changes an account puts it back. Sessions are checked in the
 * SAVED_AUTH_KEYS preferences, the same file ReachFiveUtils writes its token to under TOKEN_USED.
 * The Driver helpers give the conditions to wait on, the messages and the started Intents that the
 * assertions check.
 */
package fr.velrolin.gifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import fr.velrolin.gifi.authentication.AlreadyUsedFragment;
import fr.velrolin.gifi.authentication.CongratFragment;
import fr.velrolin.gifi.authentication.ConsentsFragment;
import fr.velrolin.gifi.authentication.FinalizeSignupFragment;
import fr.velrolin.gifi.authentication.ForgetFragment;
import fr.velrolin.gifi.authentication.LoginFragment;
import fr.velrolin.gifi.authentication.NoVerifFragment;
import fr.velrolin.gifi.authentication.PasswordFragment;
import fr.velrolin.gifi.authentication.SignupFragment;
import fr.velrolin.gifi.authentication.ValidForgetFragment;
import fr.velrolin.gifi.config.ReachFiveUtils;
import fr.velrolin.gifi.standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {
    private static StandInServer server;

    @BeforeClass
    public static void standIn() {
        server = StandInServer.start();
    }

    /**
     * setup() takes the activity through create, start and resume with an explicit Intent, so each
     * call makes a fresh AuthActivity; launch keeps the controller for tests that need to stop and
     * resume it.
     */
    private static ActivityController<AuthActivity> launch() {
        return Robolectric.buildActivity(AuthActivity.class, new Intent(RuntimeEnvironment.getApplication(), AuthActivity.class)).setup();
    }

    private static AuthActivity auth() {
        return launch().get();
    }

    /**
     * Same file and mode as ReachFiveUtils.init, so reads here see the token and session the
     * activity stored.
     */
    private static SharedPreferences keys() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("SAVED_AUTH_KEYS", Context.MODE_PRIVATE);
    }

    /**
     * Waits for a fragment of the asked class with its view created, since typing and clicks go
     * through requireView, which throws before that.
     */
    private static Fragment on(AuthActivity auth, Class<? extends Fragment> screen) {
        Driver.settle(() -> screen.isInstance(auth.getSupportFragmentManager().findFragmentById(R.id.auth_fragment_container))
                && auth.getSupportFragmentManager().findFragmentById(R.id.auth_fragment_container).getView() != null);
        return auth.getSupportFragmentManager().findFragmentById(R.id.auth_fragment_container);
    }

    private static void type(Fragment screen, int id, String text) {
        ((TextView) screen.requireView().findViewById(id)).setText(text);
    }

    private static void click(Fragment screen, int id) {
        screen.requireView().findViewById(id).performClick();
    }

    /**
     * The user leaves the app while a request is on its way, and comes back once the next screen is there.
     */
    private static Fragment away(ActivityController<AuthActivity> auth, Class<? extends Fragment> next) {
        // While stopped the view may not be there, so only the fragment's class is awaited; on()
        // then waits again for its view after resume.
        auth.pause().stop();
        Driver.settle(() -> next.isInstance(auth.get().getSupportFragmentManager().findFragmentById(R.id.auth_fragment_container)));
        auth.restart().resume();
        return on(auth.get(), next);
    }

    /**
     * Runs the steps with this host out of reach, as without network.
     */
    private static void offline(String host, Runnable steps) {
        // The property is cleared in finally, so a failing assertion inside steps does not leave
        // the host unreachable for later tests.
        System.setProperty("http.nonProxyHosts", host);
        try {
            steps.run();
        } finally {
            System.clearProperty("http.nonProxyHosts");
        }
    }

    /**
     * True while any ProgressDialog is still showing, used to check that a failed or diverted
     * sign-in closes its wait.
     */
    private static boolean waiting() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof ProgressDialog && dialog.isShowing());
    }

    @Test
    public void signInWritesTheSessionThenGoesHome() {
        AuthActivity auth = auth();
        Fragment login = on(auth, LoginFragment.class);
        type(login, R.id.input_email, "client@mail.example");
        // The first click has no password yet and must only show the incorrect-information
        // message.
        click(login, R.id.btn_login);
        assertEquals("Les informations fournies sont incorrectes", Driver.message());
        type(login, R.id.input_pswd, "motdepasse-client");
        click(login, R.id.btn_login);
        assertEquals(HomeActivity.class.getName(), Driver.screen(Driver.started()));
        // The session is checked by its stored text: the client id quoted as a JSON string, a
        // token holding an access token, and a token time.
        assertTrue(keys().getString("USER_CONNECTED", "").contains("\"1000002\""));
        assertTrue(keys().getString("TOKEN_USED", "null").contains("accessToken"));
        assertNotNull(keys().getString("TOKEN_TIME", null));
    }

    @Test
    public void savedSessionResumesWithoutTheLoginScreen() {
        AuthActivity first = auth();
        Fragment login = on(first, LoginFragment.class);
        type(login, R.id.input_email, "vip@mail.example");
        type(login, R.id.input_pswd, "motdepasse-vip");
        click(login, R.id.btn_login);
        Driver.started();
        // Only the user record is removed; the token is kept, so the next launch must resume from
        // the token alone and write the user back, this time with the email.
        keys().edit().remove("USER_CONNECTED").commit();

        AuthActivity again = auth();
        assertEquals(HomeActivity.class.getName(), Driver.screen(Driver.started()));
        assertTrue(again.isFinishing());
        assertTrue(keys().getString("USER_CONNECTED", "").contains("vip@mail.example"));
    }

    @Test
    public void launchWithoutNetworkSaysSoAndARevokedSessionSignsInAgain() {
        // A cold start, with no sign-in client yet, and no network.
        ReachFiveUtils.client = null;
        offline("connect.boutix.example", () -> {
            auth();
            assertEquals("Problème lors de la connexion. Veuillez réessayer.", Driver.message());
        });

        // A stored token whose access token the server does not accept: the launch must show the
        // connection message and fall back to the login screen.
        keys().edit().putString("TOKEN_USED", "{\"accessToken\":\"jeton-revoque\"}").commit();
        AuthActivity auth = auth();
        assertEquals("Problème lors de la connexion. Veuillez réessayer.", Driver.message());
        Fragment login = on(auth, LoginFragment.class);
        type(login, R.id.input_email, "attente@mail.example");
        type(login, R.id.input_pswd, "motdepasse-attente");
        click(login, R.id.btn_login);
        Fragment finalize = on(auth, FinalizeSignupFragment.class);
        // Back on the finalize screen keeps the activity, while back on the unverified screen
        // finishes it.
        auth.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(auth.isFinishing());
        click(finalize, R.id.btn_continue);
        on(auth, NoVerifFragment.class);
        auth.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(auth.isFinishing());
    }

    @Test
    public void providerSignInPutsAwayItsWaitWhenItCannotGoOn() {
        AuthActivity auth = auth();
        offline("api-io.acme.example", () -> {
            click(on(auth, LoginFragment.class), R.id.log_google);
            // Answers the provider's started activity directly with a result, as if the user had
            // finished the provider sign-in.
            shadowOf(auth).receiveResult(shadowOf(auth).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
            assertEquals("Veuillez réessayer plus tard", Driver.message());
        });
        assertFalse(waiting());

        // The account lives on the shared server, so the finally restores its verified email for
        // the other tests.
        server.account("facebook@mail.example").setEmailVerified(false);
        try {
            click(on(auth, LoginFragment.class), R.id.log_facebook);
            shadowOf(auth).receiveResult(shadowOf(auth).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
            on(auth, FinalizeSignupFragment.class);
            assertFalse(waiting());
        } finally {
            server.account("facebook@mail.example").setEmailVerified(true);
        }
    }

    @Test
    public void providerButtonsSignInInsideAuthActivity() {
        AuthActivity auth = auth();
        click(on(auth, LoginFragment.class), R.id.log_google);
        // A cancelled provider result must give the try-later message and leave the login screen
        // usable for the next click.
        shadowOf(auth).receiveResult(shadowOf(auth).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("Veuillez réessayer plus tard.", Driver.message());

        click(on(auth, LoginFragment.class), R.id.no_account);
        click(on(auth, SignupFragment.class), R.id.log_facebook);
        shadowOf(auth).receiveResult(shadowOf(auth).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        click(on(auth, ConsentsFragment.class), R.id.btn_signup);
        Fragment congrat = on(auth, CongratFragment.class);
        assertEquals("Bienvenue Nathan !", ((TextView) congrat.requireView().findViewById(R.id.congrat_name_client)).getText().toString());
        click(congrat, R.id.btn_become_vip);
        assertEquals("SignVip", Driver.started().getStringExtra("where"));
        // The record on the server must end up with two consents; the wait lets them arrive after
        // the screen has moved on.
        Driver.settle(() -> server.clientRecord("facebook@mail.example").getAsJsonArray("consentements").size() == 2);
    }

    @Test
    public void signUpConfirmsTheEmailThenCreatesTheClient() throws Exception {
        String mail = "lea.martin+gifi@mail.example";
        ActivityController<AuthActivity> screen = launch();
        AuthActivity auth = screen.get();
        click(on(auth, LoginFragment.class), R.id.no_account);
        click(on(auth, SignupFragment.class), R.id.block_pswd);
        Fragment form = on(auth, PasswordFragment.class);
        type(form, R.id.input_firstname, "Léa");
        type(form, R.id.input_lastname, "Martin");
        type(form, R.id.input_mail, mail);
        type(form, R.id.input_pswd, "court");
        click(form, R.id.btn_signup);
        // A short password is refused with the weak-password message before any account is made,
        // so the retry below still reaches the finalize screen.
        assertEquals("Mot de passe trop faible", Driver.message());
        type(form, R.id.input_pswd, "motdepasse-lea");
        click(form, R.id.btn_signup);

        // The sign-up request is left to finish while the activity is stopped, checking that the
        // next screen still appears on return.
        click(away(screen, FinalizeSignupFragment.class), R.id.btn_continue);
        Fragment unverified = on(auth, NoVerifFragment.class);
        click(unverified, R.id.btn_resend_mail);
        assertEquals("Nous vous avons renvoyé le lien de vérification par email.\nVeuillez vérifer votre boîte mail.", Driver.message());
        // Opening the emailed verification link answers with a redirect (302), after which
        // continue gets past the unverified screen.
        assertEquals(302, server.open(server.verificationLink(mail)));
        click(unverified, R.id.btn_continue);
        Fragment consents = on(auth, ConsentsFragment.class);
        ((CheckBox) consents.requireView().findViewById(R.id.cb_newsletter)).setChecked(true);
        click(consents, R.id.btn_signup);
        click(on(auth, CongratFragment.class), R.id.txt_more_infos);
        assertEquals("MoreInfos", Driver.started().getStringExtra("where"));
        Driver.settle(() -> server.clientRecord(mail).getAsJsonArray("consentements").size() == 2);

        // Clearing the preferences signs out locally; the account still exists on the server, so
        // the same sign-up must land on the already-used screen naming the email.
        keys().edit().clear().commit();
        ActivityController<AuthActivity> again = launch();
        click(on(again.get(), LoginFragment.class), R.id.no_account);
        click(on(again.get(), SignupFragment.class), R.id.block_pswd);
        form = on(again.get(), PasswordFragment.class);
        type(form, R.id.input_firstname, "Léa");
        type(form, R.id.input_lastname, "Martin");
        type(form, R.id.input_mail, mail);
        type(form, R.id.input_pswd, "motdepasse-lea");
        click(form, R.id.btn_signup);
        Fragment used = away(again, AlreadyUsedFragment.class);
        assertTrue(((TextView) used.requireView().findViewById(R.id.txt_description)).getText().toString().contains(mail));
    }

    @Test
    public void forgottenPasswordSendsTheLink() {
        ActivityController<AuthActivity> screen = launch();
        AuthActivity auth = screen.get();
        click(on(auth, LoginFragment.class), R.id.txt_pswd_forget);
        Fragment forget = on(auth, ForgetFragment.class);
        click(forget, R.id.btn_next);
        // Next with no email must show the no-account message.
        assertEquals("Aucun compte pour cette adresse e-mail", Driver.message());
        type(forget, R.id.input_email, "vip@mail.example");
        click(forget, R.id.btn_next);
        Fragment sent = away(screen, ValidForgetFragment.class);
        assertEquals("vip@mail.example", ((TextView) sent.requireView().findViewById(R.id.user_mail)).getText().toString());
        // The newest mail in the server's outbox must carry the reset-password link.
        assertTrue(server.outbox().get(server.outbox().size() - 1).link().startsWith("https://www.acme.example/reinitialiser-mon-mot-de-passe?"));
    }
}
