// Stand-in for the Batch push SDK, which no registry serves: keeps the opt-in flag, user data and inbox of this install in memory.
package com.batch.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Batch {

    private static boolean optedIn = true;

    private Batch() {
    }

    public static void optIn(Context context) {
        optedIn = true;
    }

    /**
     * While opted out, saved user data is dropped.
     */
    public static void optOut(Context context) {
        optedIn = false;
    }

    public static boolean isOptedIn() {
        return optedIn;
    }

    public static void onStart(Activity activity) {
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }

    public static final class Push {

        private Push() {
        }

        public static void setNotificationsType(EnumSet<PushNotificationType> types) {
        }
    }

    public static final class User {

        private static String identifier;
        private static final Map<String, Object> attributes = new HashMap<>();

        private User() {
        }

        public static BatchUserDataEditor editor() {
            return new BatchUserDataEditor();
        }

        public static void trackEvent(String event) {
        }

        public static void trackLocation(Location location) {
        }

        public static synchronized String getIdentifier() {
            return identifier;
        }

        /** Saved attributes by key: String or Boolean values. */
        public static synchronized Map<String, Object> getSavedAttributes() {
            return Collections.unmodifiableMap(new HashMap<>(attributes));
        }

        static synchronized void save(boolean cleared, boolean identifierSet, String newIdentifier, Map<String, Object> changes) {
            if (!optedIn) {
                return;
            }
            if (cleared) {
                attributes.clear();
            }
            if (identifierSet) {
                identifier = newIdentifier;
            }
            attributes.putAll(changes);
        }
    }

    public static final class Messaging {

        private Messaging() {
        }

        public static void setDoNotDisturbEnabled(boolean enabled) {
        }

        /** No in-app message is ever held back for this install. */
        public static BatchMessage popPendingMessage() {
            return null;
        }

        public static void show(Context context, BatchMessage message) {
        }
    }

    public static final class Inbox {

        private static final List<BatchInboxNotificationContent> delivered = new ArrayList<>();

        private Inbox() {
        }

        public static BatchInboxFetcher getFetcher(Context context) {
            return new BatchInboxFetcher();
        }

        /**
         * Delivers a notification to this install's inbox. The payload is JSON text, with optional
         * "deeplink" and "large_icon" strings; text that does not parse makes getPushPayload throw.
         */
        public static BatchInboxNotificationContent deliver(String title, String body, String payload) {
            BatchInboxNotificationContent content = new BatchInboxNotificationContent(title, body, payload);
            synchronized (delivered) {
                delivered.add(0, content);
            }
            return content;
        }

        /** Same, with a payload built from an optional deep link and large-icon URL (null for none). */
        public static BatchInboxNotificationContent deliver(String title, String body, String deeplink, String largeIconUrl) {
            return deliver(title, body, BatchPushPayload.toJson(deeplink, largeIconUrl));
        }

        static List<BatchInboxNotificationContent> all() {
            synchronized (delivered) {
                return new ArrayList<>(delivered);
            }
        }
    }
}
