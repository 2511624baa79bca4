/*
 * Launcher activity: it records analytics user properties, initialises ReachFive and the auth
 * helpers, sets the push notification types, and then routes the user. With a link, the URI path
 * chooses password reset, the games WebView or home. Without a link, a stored token and client
 * lead, after a token refresh, to FeatureActivity or SwipeActivity, and otherwise to home. Every
 * route finishes this activity.
 */
package fr.velrolin.gifi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

import com.batch.android.Batch;
import com.batch.android.PushNotificationType;
import com.google.firebase.analytics.FirebaseAnalytics;

import fr.velrolin.gifi.authentication.AuthUtils;
import fr.velrolin.gifi.config.ReachFiveUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.Locale;

public class MainActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Log.d("WYSI", "MainActivity onCreate:  " + "===================================================");

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The day/month/four-digit-year format with the French locale fixes the form of
        // last_open_date.
        firebaseAnalytics.setUserProperty("env_work", "production");

        Date currentDate = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE);

        firebaseAnalytics.setUserProperty("last_open_date", sdf.format(currentDate));

        // --- Initialise ReachFive Utils
        ReachFiveUtils.init(this);

        // --- Initialise auth
        AuthUtils.init(this);

        // --- Verify notifications
        EnumSet<PushNotificationType> pushTypes = NotificationManagerCompat.from(getApplicationContext()).areNotificationsEnabled()
                ? EnumSet.of(PushNotificationType.VIBRATE, PushNotificationType.ALERT, PushNotificationType.LIGHTS, PushNotificationType.SOUND)
                : EnumSet.of(PushNotificationType.NONE);
        // When the user has turned notifications off, NONE is set instead of the four alert types.
        Batch.Push.setNotificationsType(pushTypes);

        // --- Handle deep link
        handleIntent(getIntent());
    }

    // Appelé lorsque l'activité reçoit un nouvel intent
    @Override
    protected void onNewIntent(Intent intent)
    {
        // Routing runs before super and Batch, and each branch of handleIntent ends with finish().
        handleIntent(intent);
        super.onNewIntent(intent);
        Batch.onNewIntent(this, intent);
    }

    // Gère les liens profonds
    protected void handleIntent(Intent intent)
    {
        // The link is the intent's data URI. Routing is by its path alone.
        Uri data = intent.getData();

        if(data != null)
        {
            String path = data.getPath();
            // The whole URI goes to ResetPasswordActivity, which loads it directly in its WebView.
            if("/reinitialiser-mon-mot-de-passe".equals(path))
            {
                // recupere les data a passé
                Bundle bundle = new Bundle();
                bundle.putString("deep", String.valueOf(data));
                Intent resetPwd = new Intent(getApplicationContext(), ResetPasswordActivity.class);
                resetPwd.putExtras(bundle);
                startActivity(resetPwd);
                finish();
            }else if("/gifiwin".equals(path) && AuthUtils.getClient() != null){
                // recuperation de l'ID du jeu
                String game = data.getQueryParameter("go");

                // ouvre la webView
                Intent winWebView = new Intent(this, GifiWin.class);
                // The go parameter may be null when absent, and GifiWin then loads the games root.
                winWebView.putExtra("game", game);

                startActivity(winWebView);
                finish();
            }else
            {
                // Any other path is forwarded to home only with a session. The refresh callback's
                // flag is not read, so navigation happens once the callback runs. Without a
                // session, home opens and the link is dropped.
                if(ReachFiveUtils.getToken() != null && AuthUtils.getClient() != null)
                {
                    ReachFiveUtils.refreshToken(refreshed ->
                    {
                        Bundle bundle = new Bundle();
                        Intent i = new Intent(this, HomeActivity.class);
                        bundle.putString("deep", String.valueOf(data));

                        i.putExtras(bundle);
                        startActivity(i);
                        finish();
                    });
                }else{
                    Intent i = new Intent(MainActivity.this, HomeActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        }else{
            if(ReachFiveUtils.getToken() != null && AuthUtils.getClient() != null)
            {
                ReachFiveUtils.refreshToken(refreshed ->
                {
                    Intent i;
                    // After the refresh, the featureActivated flag chooses between the two landing
                    // screens.
                    if(AuthUtils.featureActivated())
                        i = new Intent(MainActivity.this, FeatureActivity.class);
                    else
                        i = new Intent(MainActivity.this, SwipeActivity.class);
                    startActivity(i);
                    finish();
                });
            }else{
                // With no token or no stored client, the user goes to home.
                Intent i = new Intent(MainActivity.this, HomeActivity.class);
                startActivity(i);
                finish();
            }
        }
    }
}
