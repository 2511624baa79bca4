// Stand-in for the Batch push SDK, which no registry serves: keeps the opt-in flag, user data, in-app message and inbox of this install in memory.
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
     * While opted out, saved user data and tracked events are dropped.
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

        private static EnumSet<PushNotificationType> notificationsType = EnumSet.noneOf(PushNotificationType.class);

        private Push() {
        }

        public static void setNotificationsType(EnumSet<PushNotificationType> types) {
            notificationsType = EnumSet.copyOf(types);
        }

        public static EnumSet<PushNotificationType> getNotificationsType() {
            return EnumSet.copyOf(notificationsType);
        }
    }

    public static final class User {

        private static String identifier;
        private static final Map<String, Object> attributes = new HashMap<>();
        private static final List<String> events = new ArrayList<>();
        private static Location location;

        private User() {
        }

        public static BatchUserDataEditor editor() {
            return new BatchUserDataEditor();
        }

        public static synchronized void trackEvent(String event) {
            if (optedIn) {
                events.add(event);
            }
        }

        public static synchronized void trackLocation(Location tracked) {
            if (optedIn) {
                location = tracked;
            }
        }

        public static synchronized String getIdentifier() {
            return identifier;
        }

        /** Saved attributes by key: String or Boolean values. */
        public static synchronized Map<String, Object> getSavedAttributes() {
            return Collections.unmodifiableMap(new HashMap<>(attributes));
        }

        public static synchronized List<String> getTrackedEvents() {
            return Collections.unmodifiableList(new ArrayList<>(events));
        }

        public static synchronized Location getTrackedLocation() {
            return location;
        }

        static synchronized void clear() {
            attributes.clear();
        }

        static synchronized void save(boolean identifierSet, String newIdentifier, Map<String, Object> changes) {
            if (!optedIn) {
                return;
            }
            if (identifierSet) {
                identifier = newIdentifier;
            }
            attributes.putAll(changes);
        }
    }

    public static final class Messaging {

        private static boolean doNotDisturb;
        private static BatchMessage pending;
        private static BatchMessage shown;

        private Messaging() {
        }

        public static synchronized void setDoNotDisturbEnabled(boolean enabled) {
            doNotDisturb = enabled;
        }

        /** Returns the message held back while do-not-disturb was on, once, or null. */
        public static synchronized BatchMessage popPendingMessage() {
            BatchMessage message = pending;
            pending = null;
            return message;
        }

        public static synchronized void show(Context context, BatchMessage message) {
            shown = message;
        }

        /** Delivers an in-app message: held as pending while do-not-disturb is on, else shown. */
        public static synchronized void deliver(BatchMessage message) {
            if (doNotDisturb) {
                pending = message;
            } else {
                shown = message;
            }
        }

        public static synchronized BatchMessage getShownMessage() {
            return shown;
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
