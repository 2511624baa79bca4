// Start command (mvn test -Pstart): launches the app as Android does, under Robolectric, against the back-end stand-in, and prints its first screen.
package fr.velrolin.gifi.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Without -Dlink the launcher intent starts the app; with it, the deep link does. Each activity the app
 * starts is started in turn until one starts no other: that is the first screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static final int SETTLE_MILLIS = 3000;

    @BeforeClass
    public static void startStandIn() {
        StandInServer.start();
    }

    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        String link = System.getProperty("start.link", "");
        Intent intent = link.isEmpty()
                ? application.getPackageManager().getLaunchIntentForPackage(application.getPackageName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        Activity screen = null;
        for (int hop = 0; intent != null && hop < 10; hop++) {
            ComponentName component = component(application, intent);
            if (component == null) {
                System.out.println("Leaves the app for " + intent);
                break;
            }
            intent.setComponent(component);
            screen = Robolectric.buildActivity(Class.forName(component.getClassName()).asSubclass(Activity.class), intent).setup().get();
            StandInServer.waitFor(() -> shadowOf(application).peekNextStartedActivity() != null, SETTLE_MILLIS);
            intent = shadowOf(application).getNextStartedActivity();
        }
        if (screen == null) return;
        System.out.println("Screen: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
    }

    private static ComponentName component(Application application, Intent intent) {
        if (intent.getComponent() != null) return intent.getComponent();
        ResolveInfo found = application.getPackageManager().resolveActivity(intent, 0);
        return found == null || !found.activityInfo.packageName.equals(application.getPackageName())
                ? null : new ComponentName(found.activityInfo.packageName, found.activityInfo.name);
    }

    /**
     * Each shown text and web page of the view tree, one a line.
     */
    private static void print(View view, String indent) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof WebView) {
            System.out.println(indent + "WebView: " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent);
        }
    }
}
