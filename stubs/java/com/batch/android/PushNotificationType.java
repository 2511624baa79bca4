// Stand-in for the Batch push SDK, which no registry serves: the ways a push notification may alert the user.
package com.batch.android;

public enum PushNotificationType {
    NONE,
    SOUND,
    VIBRATE,
    LIGHTS,
    ALERT
}
