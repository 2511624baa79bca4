/*
 * Helpers shared by the Robolectric tests of the older screens. reset puts a fixed list of static
 * fields back to null or false by reflection, and empties FileProvider's path map, so the next
 * test builds its objects again. recover signs a card in and waits for its callback. alertAfter,
 * message, press and ok find, read and answer dialogs, and editText finds the first EditText in a
 * view tree. camera registers a handler for the capture intent, and takePhoto then acts as that
 * handler by writing a JPEG to the file the intent names and returning RESULT_OK.
 */
package fr.velrolin.gifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.squareup.picasso.Picasso;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

import javax.imageio.ImageIO;

import fr.velrolin.gifi.models.GIFIConfig;
import fr.velrolin.gifi.models.GIFICustomer;
import fr.velrolin.gifi.models.GIFIFilteredMessages;
import fr.velrolin.gifi.models.GIFIHelper;
import fr.velrolin.gifi.models.GIFIPushMessage;
import fr.velrolin.gifi.models.GIFIStats;
import fr.velrolin.gifi.models.SLCallback;
import fr.velrolin.gifi.models.SLLiveObjects;
import fr.velrolin.gifi.models.SLLocationManager;
import fr.velrolin.gifi.config.GIFISettings;
import fr.velrolin.gifi.standin.StandInServer;

/**
 * Test support for the older screens: drops the app's singletons, Picasso's and FileProvider's cached roots
 * between tests (each test has a new Application and files folder), reads the latest AlertDialog, plays the camera.
 */
final class Legacy {
    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private Legacy() {
    }

    /**
     * Each row holds a class, the name of a private static field and the value to put back: null
     * for singletons, false for flags. setAccessible allows the write, and set(null, ...) works
     * because the fields are static. If a field is renamed, getDeclaredField throws
     * NoSuchFieldException and the test's teardown fails.
     */
    static void reset() throws Exception {
        Object[][] statics = {{GIFICustomer.class, "sGIFICustomer", null}, {GIFICustomer.class, "locationAvailable", false},
                {GIFICustomer.class, "messagingToken", null}, {SLLiveObjects.class, "sInstance", null},
                {GIFIStats.class, "sInstance", null}, {GIFIConfig.class, "sInstance", null}, {GIFISettings.class, "mGifiSettings", null},
                {GIFIHelper.class, "sInstance", null}, {GIFIFilteredMessages.class, "sGIFIFilteredMessages", null},
                {GIFIPushMessage.class, "sUpdating", false}, {SLLocationManager.class, "sLocationManager", null}, {Picasso.class, "singleton", null}};
        for (Object[] entry : statics) {
            Field field = ((Class<?>) entry[0]).getDeclaredField((String) entry[1]);
            field.setAccessible(true);
            field.set(null, entry[2]);
        }
        // sCache is FileProvider's static map of path roots for each authority. Clearing it makes
        // the next FileProvider call read the roots again for the new test's folders.
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
    }

    /**
     * Recovers a card through GIFICustomer, as the card screen does.
     */
    static void recover(Application app, String card) {
        // A one-element array lets the anonymous callback set a flag that this method reads. Only
        // onComplete sets it, and onSuccess and onError do nothing, so the isAuthenticated
        // assertion is what tells success from failure.
        boolean[] done = new boolean[1];
        // setupActivity gives a created, started and resumed CreateAccountActivity, which
        // recoverCard gets as its screen.
        GIFICustomer.getInstance(app).recoverCard(card, Robolectric.setupActivity(CreateAccountActivity.class), new SLCallback() {
            @Override
            public void onComplete() {
                done[0] = true;
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
            }
        });
        // If the wait returns false, onComplete was not called within the 10000 limit.
        assertTrue(StandInServer.waitFor(() -> done[0], 10000));
        assertTrue(GIFICustomer.getInstance(app).isAuthenticated());
    }

    /**
     * The first AlertDialog shown after the given one (null for any).
     */
    static AlertDialog alertAfter(Dialog before) {
        // The latest dialog must be an AlertDialog, must not be before, and must be showing.
        // Passing null excludes nothing, because any dialog that passes the instanceof check is
        // not null.
        StandInServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing(), 10000);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(Dialog dialog) {
        // Reads the dialog's standard message view, whose id is android.R.id.message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * which is a DialogInterface button constant such as BUTTON_POSITIVE, and performClick runs
     * that button's listener as a tap would.
     */
    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
    }

    static void ok(AlertDialog dialog) {
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Depth-first search in child order. It returns the view itself if it is an EditText,
     * otherwise the first EditText found among its descendants, or null if there is none.
     */
    static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * A camera app that answers the photo capture intent.
     */
    static void camera(Application app) {
        // Registering this ResolveInfo for ACTION_IMAGE_CAPTURE makes the shadow package manager
        // report a handler for the capture intent. Call it before the screen looks for a camera.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.example";
        camera.activityInfo.name = "camera.example.Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /**
     * Does what the camera app does: writes a JPEG where the capture intent says, and returns OK.
     */
    static void takePhoto(Activity screen) throws IOException {
        // shoot writes the file first. receiveResult then delivers RESULT_OK with no data Intent
        // to the same instance, since the photo is in the EXTRA_OUTPUT file.
        shadowOf(screen).receiveResult(shoot(screen).intent, Activity.RESULT_OK, null);
    }

    /**
     * The same, while the system recreates the screen behind the camera app; gives the new screen, which gets the photo.
     */
    static <T extends Activity> T takePhoto(ActivityController<T> screen) throws IOException {
        // The request code is read from the old instance before recreate. The result is then
        // handed to the new instance directly by that code.
        int request = shoot(screen.get()).requestCode;
        T again = screen.recreate().get();
        shadowOf(again).callOnActivityResult(request, Activity.RESULT_OK, null);
        return again;
    }

    /**
     * Takes the screen's latest start-for-result and checks two things: that its EXTRA_OUTPUT uri
     * comes from the app's FileProvider authority, and that the file already exists in the
     * screen's pictures folder. It then overwrites that file with a 300 by 200 RGB JPEG, which is
     * all black because a new BufferedImage is zero-filled.
     */
    private static ShadowActivity.IntentForResult shoot(Activity screen) throws IOException {
        ShadowActivity.IntentForResult shot = shadowOf(screen).getNextStartedActivityForResult();
        // Also takes the next intent off the application's started-activity list, so that a later
        // getNextStartedActivity on the application does not return this camera launch.
        shadowOf(screen.getApplication()).getNextStartedActivity();
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("fr.velrolin.gifi.fileprovider", output.getAuthority());
        // The file is found by the uri's last path segment inside
        // getExternalFilesDir(DIRECTORY_PICTURES).
        File photo = new File(screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        assertTrue(photo.exists());
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        return shot;
    }
}
