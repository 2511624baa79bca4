/*
 * Robolectric tests of the sign-in flows started from HomeActivity: password sign-in, new client
 * creation with consent, refused creation, unverified email, Google sign-in, sign-up and forgotten
 * password. A StandInServer started once for the class answers the app's requests and lets tests
 * read client records, accounts, sent mail and verification links. Each test opens HomeActivity,
 * taps a tab to show loginDialog, then works through the dialogs with Driver, naming each dialog
 * as HomeActivity registers it. Driver.settle waits for background answers, and Driver.message
 * reads the latest message shown.
 */
package fr.velrolin.gifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import co.reachfive.identity.sdk.core.ReachFive;
import fr.velrolin.gifi.authentication.AuthUtils;
import fr.velrolin.gifi.config.GifiApi;
import fr.velrolin.gifi.config.ReachFiveUtils;
import fr.velrolin.gifi.others.MoreInfos;
import fr.velrolin.gifi.others.SignupVip;
import fr.velrolin.gifi.standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Kept so tests can check what the server recorded.
     */
    private static StandInServer server;

    @BeforeClass
    public static void standIn() {
        server = StandInServer.start();
    }

    private static HomeActivity home() {
        return Driver.home(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
    }

    /**
     * Taps the given tab button and returns the dialog shown as loginDialog. The overload below
     * uses R.id.btn_acc.
     */
    private static Dialog login(HomeActivity home, int tab) {
        home.findViewById(tab).performClick();
        return Driver.shown(home, "loginDialog");
    }

    private static Dialog login(HomeActivity home) {
        return login(home, R.id.btn_acc);
    }

    @Test
    public void passwordSignInKeepsTheFoundClient() {
        HomeActivity home = home();
        Dialog login = login(home);
        // A wrong password leaves the dialog open and shows the error. The second submit signs in,
        // and settle waits until AuthUtils holds the client.
        Driver.submit(login, "client@mail.example", "mauvais");
        assertEquals("E-mail et/ou mot de passe incorrect(s)", Driver.message());
        Driver.submit(login, "client@mail.example", "motdepasse-client");
        Driver.settle(() -> AuthUtils.getClient() != null);
        assertEquals("1000002", AuthUtils.getClient().getId());
        assertFalse(login.isShowing());

        // searchClient runs with the current ReachFive token and calls back when done. The
        // client's email is checked after that callback.
        boolean[] found = {false};
        GifiApi.getInstance(home, ReachFiveUtils.getToken()).searchClient(() -> found[0] = true);
        Driver.settle(() -> found[0]);
        assertEquals("client@mail.example", AuthUtils.getClient().getEmail());
    }

    @Test
    public void newClientIsCreatedThenAskedConsentThenCongratulated() {
        HomeActivity home = home();
        Dialog login = login(home);
        // An empty password gets the incorrect-information message before the real attempt.
        Driver.submit(login, "nouveau@mail.example", "");
        assertEquals("Les informations fournies sont incorrectes", Driver.message());
        Driver.submit(login, "nouveau@mail.example", "motdepasse-nouveau");

        Dialog consent = Driver.shown(home, "consentDialog");
        ((CheckBox) consent.findViewById(R.id.cb_newsletter)).setChecked(true);
        Driver.click(consent, R.id.btn_signup);
        Dialog congrat = Driver.shown(home, "congratDialog");
        assertEquals("Bienvenue Emma !", ((TextView) congrat.findViewById(R.id.congrat_name_client)).getText().toString());
        // Waits until the server holds two consents for the new client, then checks that the
        // second one is true.
        Driver.settle(() -> server.clientRecord("nouveau@mail.example").getAsJsonArray("consentements").size() == 2);
        assertTrue(server.clientRecord("nouveau@mail.example").getAsJsonArray("consentements").get(1).getAsJsonObject().get("consentement").getAsBoolean());

        // The more-infos link puts MoreInfos into the fragment container and leaves the login
        // dialog closed.
        Driver.click(congrat, R.id.txt_more_infos);
        Driver.settle(() -> home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MoreInfos);
        assertFalse(login.isShowing());
    }

    @Test
    public void refusedCreationSignsOut() {
        HomeActivity home = home();
        Dialog login = login(home);
        // The server refuses this account. The failure dialog's button leads to MainActivity,
        // clears the ReachFive token and leaves no client record.
        Driver.submit(login, "anonyme@mail.example", "motdepasse-anonyme");
        assertEquals("Probleme lors de la création du compte Boutix.", Driver.message());
        Driver.click(ShadowDialog.getLatestDialog(), R.id.widgets_faillogin_dialog_btn);
        assertEquals(MainActivity.class.getName(), Driver.screen(Driver.started()));
        assertNull(ReachFiveUtils.getToken());
        assertNull(server.clientRecord("anonyme@mail.example"));
    }

    @Test
    public void unverifiedEmailAsksToConfirmAndResends() {
        HomeActivity home = home();
        Dialog login = login(home);
        Driver.submit(login, "attente@mail.example", "motdepasse-attente");
        Dialog finalize = Driver.shown(home, "finalizeDialog");
        // Counts the outbox before resending, so the assertion sees exactly one new mail.
        int sent = server.outbox().size();
        Driver.click(finalize, R.id.btn_resend_mail);
        assertEquals("Nous vous avons renvoyé le lien de vérification par email.\nVeuillez vérifer votre boîte mail.", Driver.message());
        assertEquals(sent + 1, server.outbox().size());
    }

    @Test
    public void googleSignInComesBackThroughTheActivityResult() {
        HomeActivity home = home();
        Dialog login = login(home, R.id.btn_games);
        Driver.click(login, R.id.log_google);
        // Google sign-in starts for result with ReachFive's request code. A cancelled result shows
        // the retry message, and a second attempt with RESULT_OK goes on to consent and
        // congratulation.
        ShadowActivity.IntentForResult provider = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ReachFive.PROVIDER_REQUEST_CODE, provider.requestCode);
        shadowOf(home).receiveResult(provider.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Veuillez réessayer plus tard.", Driver.message());

        login = login(home);
        Driver.click(login, R.id.log_google);
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        Dialog consent = Driver.shown(home, "consentDialog");
        Driver.click(consent, R.id.btn_signup);
        Dialog congrat = Driver.shown(home, "congratDialog");
        Driver.click(congrat, R.id.btn_continue_not_vip);
        assertEquals("google@mail.example", AuthUtils.getClient().getEmail());
    }

    @Test
    public void signUpSendsTheConfirmationThenContinues() throws Exception {
        HomeActivity home = home();
        Driver.click(login(home), R.id.no_account);
        Driver.click(Driver.shown(home, "signUpDialog"), R.id.block_pswd);
        Dialog form = Driver.shown(home, "passwordDialog");
        Driver.type(form, R.id.input_firstname, "Inès");
        Driver.type(form, R.id.input_lastname, "Durand");
        Driver.type(form, R.id.input_mail, "ines.durand@mail");
        Driver.type(form, R.id.input_pswd, "motdepasse-ines");
        Driver.click(form, R.id.btn_signup);
        // A mail without a domain suffix is rejected as an error on the field, and the dialog
        // stays open.
        assertEquals("Veuillez saisir une adresse mail valide", String.valueOf(((TextView) form.findViewById(R.id.input_mail)).getError()));
        Driver.type(form, R.id.input_mail, "ines.durand+gifi@mail.example");
        Driver.click(form, R.id.btn_signup);

        Dialog finalize = Driver.shown(home, "finalizeDialog");
        assertEquals("Inès", server.account("ines.durand+gifi@mail.example").getGivenName());
        // Continuing before the address is verified shows finalizeDialog again. Opening the
        // verification link answers 302, after which continue goes on to consent and then to
        // SignupVip.
        Driver.click(finalize, R.id.btn_continue);
        finalize = Driver.shown(home, "finalizeDialog");
        assertEquals(302, server.open(server.verificationLink("ines.durand+gifi@mail.example")));
        Driver.click(finalize, R.id.btn_continue);
        Driver.click(Driver.shown(home, "consentDialog"), R.id.btn_signup);
        Driver.click(Driver.shown(home, "congratDialog"), R.id.btn_become_vip);
        Driver.settle(() -> home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SignupVip);
    }

    @Test
    public void forgottenPasswordSendsTheLink() {
        HomeActivity home = home();
        Dialog login = login(home);
        Driver.click(login, R.id.txt_pswd_forget);
        Dialog forget = Driver.shown(home, "forgetDialog");
        Driver.type(forget, R.id.input_email, "personne@mail.example");
        Driver.click(forget, R.id.btn_next);
        // An unknown address gets a message and sends no link.
        assertEquals("Aucun compte pour cette adresse e-mail", Driver.message());

        Driver.click(login, R.id.txt_pswd_forget);
        forget = Driver.shown(home, "forgetDialog");
        Driver.type(forget, R.id.input_email, "client@mail.example");
        Driver.click(forget, R.id.btn_next);
        Dialog sent = Driver.shown(home, "validForgetDialog");
        assertEquals("client@mail.example", ((TextView) sent.findViewById(R.id.user_mail)).getText().toString());
        // The last mail holds the reset link, whose email parameter has the at sign encoded as
        // %40.
        String link = server.outbox().get(server.outbox().size() - 1).link();
        assertTrue(link, link.startsWith("https://www.boutix.example/reinitialiser-mon-mot-de-passe?email=client%40mail.example"));
    }

    @Test
    public void answerArrivingWhileTheAppIsInTheBackgroundShowsOnReturn() {
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup();
        HomeActivity home = screen.get();
        Driver.click(login(home), R.id.txt_pswd_forget);
        Dialog forget = Driver.shown(home, "forgetDialog");
        Driver.type(forget, R.id.input_email, "client@mail.example");
        Driver.click(forget, R.id.btn_next);
        // The screen is stopped before the answer comes. settle waits until the dialog fragment
        // exists while stopped, and after restart and resume the dialog is shown with the address.
        screen.pause().stop();
        Driver.settle(() -> home.getSupportFragmentManager().findFragmentByTag("validForgetDialog") != null);
        screen.restart().resume();
        Dialog sent = Driver.shown(home, "validForgetDialog");
        assertEquals("client@mail.example", ((TextView) sent.findViewById(R.id.user_mail)).getText().toString());
    }
}
