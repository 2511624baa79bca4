/*
 * Reacts to a broadcast by posting the Notification carried in its extras under the given id, or
 * by cancelling that id when no notification is attached. On Android O and later it first
 * registers a high-importance channel so the posted notification has one to belong to.
 */
package fr.velrolin.gifi.widgets;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import fr.velrolin.gifi.GifiWin;

/**
 * BroadcastReceiver class that posts the notification carried by the intent, or cancels it when none is given
 */
public class MyNotificationPublisher extends BroadcastReceiver {

    public static String NOTIFICATION = "notification";
    public static String NOTIFICATION_ID = "notification-id";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without an id extra this falls back to 0, so a post and a cancel that both omit it act
        // on the same notification.
        int id = intent.getIntExtra(NOTIFICATION_ID, 0);
        Notification notification;

        if(intent.getParcelableExtra(NOTIFICATION) != null) {
            notification = intent.getParcelableExtra(NOTIFICATION);
            // notification channels are required from Android O
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel notificationChannel =
                        new NotificationChannel(GifiWin.NOTIFICATION_CHANNEL, "NOTIFICATION_CHANNEL_NAME", importance);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            notificationManager.notify(id, notification);
        } else notificationManager.cancel(id);

    }
}
