/*
 * Receives Firebase Cloud Messaging callbacks for the app. When the token changes, it stores the
 * new token in a static field on GIFICustomer and then asks that customer object to register the
 * device. For each received data message it makes sure the notification channel exists, then posts
 * a notification that opens MainActivity, but only if the data carries a "message" entry and no
 * "com.batch" entry. Channel creation and posting share one NotificationManager, which is fetched
 * on first use and cached.
 */
package fr.velrolin.gifi.firebase;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import fr.velrolin.gifi.MainActivity;
import fr.velrolin.gifi.R;
import fr.velrolin.gifi.config.GIFISettings;
import fr.velrolin.gifi.models.GIFICustomer;

public class PushMessageListenerService extends FirebaseMessagingService {

    /**
     * If this key is present in the data, onMessageReceived skips the message even when it has
     * text.
     */
    private static final String DATA_BATCH_MESSAGE_KEY = "com.batch";
    /**
     * Data key whose value becomes both the collapsed and the expanded notification text.
     */
    private static final String DATA_MESSAGE = "message";

    /**
     * Stays null until getManager first runs; it is then reused for every later channel creation
     * and notify call.
     */
    private NotificationManager manager;

    @Override
    public void onNewToken(String messagingToken) {
        super.onNewToken(messagingToken);
        Log.d("SMATH", String.format("REGISTRATION TOKEN ON NEW TOKEN %s", messagingToken));
        // The token is set on GIFICustomer before registerDevice is called.
        GIFICustomer.messagingToken = messagingToken; // Save the new token to the customer class
        GIFICustomer.getInstance(this).registerDevice();
    }

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        // Runs before any notification is built, because on Android O+ a notification whose
        // channel does not exist is not shown. Creating a channel with an id that already exists
        // does not add a second channel, so repeating this on each message is allowed.
        createNotificationChannel();

        // Display notification only if it is not a Batch message
        if (remoteMessage.getData().containsKey(DATA_MESSAGE) && !remoteMessage.getData().containsKey(DATA_BATCH_MESSAGE_KEY)) {
            // Data {"message": "Hi"} posts "Hi". Data {"message": "Hi", "com.batch": ...} posts
            // nothing, and neither does data with no "message" key.
            sendNotification(remoteMessage.getData().get(DATA_MESSAGE));
        }
    }

    private void sendNotification(final String message) {
        // The tap target is MainActivity, started with no extras, so the message text is not
        // passed to the activity.
        Intent intent = new Intent(this, MainActivity.class);
        // Request code 0 with FLAG_CANCEL_CURRENT means each new notification cancels the previous
        // PendingIntent. From Android 12 a PendingIntent must say whether it is mutable.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The channel id must be the same one createNotificationChannel registers, or the
        // notification is dropped on Android O+.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, GIFISettings.notificationChannel)
                .setSmallIcon(getNotificationIcon())
                .setContentTitle(getResources().getString(R.string.app_name))
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentText(message)
                .setSound(soundUri)
                .setContentIntent(pendingIntent);

        // Accent colour is applied only from Lollipop on, the same cut-off getNotificationIcon
        // uses for the silhouette icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setColor(ContextCompat.getColor(getBaseContext(), R.color.gifiPink));
        }

        // Every notification is posted with id 0, so a new message replaces the one already shown
        // and only one is visible at a time.
        getManager().notify(0, notificationBuilder.build());
    }

    /**
     * Creates a notification channel on Android O+.
     * <p>
     * This needs to be done before displaying the first notification.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        // Below Android O there are no channels and the method does nothing. The name and
        // description are fixed placeholder text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final CharSequence name = "Default";
            final String description = "Default";
            final int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(GIFISettings.notificationChannel, name, importance);
            channel.setDescription(description);
            getManager().createNotificationChannel(channel);
        }
    }

    private NotificationManager getManager() {
        // Lazy lookup of the system service. This code does no locking.
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    private int getNotificationIcon() {
        // From API 21 the small icon is the silhouette; older versions use the full launcher icon.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.mipmap.icon_silhouette : R.mipmap.ic_launcher;
    }
}
