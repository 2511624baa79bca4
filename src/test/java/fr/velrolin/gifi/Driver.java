/*
 * Helpers for Robolectric tests that drive the app's screens. settle polls a condition through
 * StandInServer.waitFor for up to 15000 and fails with "timed out" when it does not hold, and
 * shown, message, started and signIn all wait through it. shown and submit find a tagged dialog
 * fragment, then fill and press its views. message and title read fail or success dialogs and
 * share the static seen field, so each message() call waits for a dialog other than the one read
 * last. signIn chains home, the account button, the "loginDialog" dialog and submit, then waits
 * until AuthUtils holds a client.
 */
package fr.velrolin.gifi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import fr.velrolin.gifi.authentication.AuthUtils;
import fr.velrolin.gifi.standin.StandInServer;
import fr.velrolin.gifi.widgets.FailDialog;
import fr.velrolin.gifi.widgets.SuccessDialog;

/**
 * Test support: waits on the app's background work, finds the shown dialogs and the started screens.
 */
final class Driver {
    private Driver() {
    }

    static void settle(BooleanSupplier condition) {
        if (!StandInServer.waitFor(condition, 15000)) throw new AssertionError("timed out");
    }

    static Dialog shown(FragmentActivity activity, String tag) {
        // The fragment is looked up again on every poll because it may be added or replaced
        // between polls; the instanceof test also rejects null before each cast.
        settle(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) instanceof DialogFragment
                && ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog() != null
                && ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().isShowing());
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    /**
     * Types the e-mail and password into the login dialog and presses its login button.
     */
    static void submit(Dialog login, String email, String password) {
        type(login, R.id.input_email, email);
        type(login, R.id.input_pswd, password);
        click(login, R.id.btn_login);
    }

    /**
     * Last dialog returned by message(). It is static, so it carries over between calls and
     * between tests, and message() never returns the same dialog twice in a row.
     */
    private static Dialog seen;

    /**
     * Waits for a fail or success dialog not yet seen and gives its message.
     */
    static String message() {
        // Only a showing FailDialog or SuccessDialog that differs from seen ends the wait; any
        // other latest dialog keeps it polling.
        settle(() -> ShadowDialog.getLatestDialog() != seen && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && (ShadowDialog.getLatestDialog() instanceof FailDialog || ShadowDialog.getLatestDialog() instanceof SuccessDialog));
        seen = ShadowDialog.getLatestDialog();
        return text(seen, R.id.widgets_faillogin_dialog_content, R.id.widgets_success_dialog_content);
    }

    /**
     * The title of the dialog that message() gave last.
     */
    static String title() {
        return text(seen, R.id.widgets_faillogin_dialog_title, R.id.widgets_success_dialog_title);
    }

    private static String text(Dialog dialog, int fail, int success) {
        TextView view = dialog.findViewById(fail);
        // Tries the fail dialog's view id first and falls back to the success dialog's id, so one
        // helper reads both kinds of dialog.
        return String.valueOf((view != null ? view : (TextView) dialog.findViewById(success)).getText());
    }

    static Intent started() {
        settle(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // peek waits without consuming the intent; getNextStartedActivity then removes it, so the
        // next call waits for the following one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static HomeActivity home(Intent intent) {
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    /**
     * Signs in through HomeActivity's login dialog and waits for the kept client; forgets the screens started on the way.
     */
    static HomeActivity signIn(String email, String password) {
        HomeActivity home = home(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        home.findViewById(R.id.btn_acc).performClick();
        Dialog login = shown(home, "loginDialog");
        submit(login, email, password);
        settle(() -> AuthUtils.getClient() != null);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return home;
    }

    static Activity launch(Intent intent) {
        // Unlike home, launch builds MainActivity with the given intent.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }
}
