// Stand-in for the Batch push SDK, which no registry serves: the parsed payload of a notification.
package com.batch.android;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class BatchPushPayload {

    private static final String KEY_DEEPLINK = "deeplink";
    private static final String KEY_LARGE_ICON = "large_icon";

    private final String deeplink;
    private final String largeIconUrl;

    private BatchPushPayload(String deeplink, String largeIconUrl) {
        this.deeplink = deeplink;
        this.largeIconUrl = largeIconUrl;
    }

    static BatchPushPayload parse(String payload) throws ParsingException {
        if (payload == null) {
            throw new ParsingException("No payload");
        }
        try {
            JSONObject json = new JSONObject(payload);
            return new BatchPushPayload(json.optString(KEY_DEEPLINK, null), json.optString(KEY_LARGE_ICON, null));
        } catch (JSONException e) {
            throw new ParsingException("Malformed payload: " + e.getMessage());
        }
    }

    static String toJson(String deeplink, String largeIconUrl) {
        try {
            JSONObject json = new JSONObject();
            json.putOpt(KEY_DEEPLINK, deeplink);
            json.putOpt(KEY_LARGE_ICON, largeIconUrl);
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public boolean hasDeeplink() {
        return deeplink != null && !deeplink.isEmpty();
    }

    public String getDeeplink() {
        return deeplink;
    }

    public boolean hasCustomLargeIcon() {
        return largeIconUrl != null && !largeIconUrl.isEmpty();
    }

    /**
     * Batch's own payload uses the context to adapt the icon URL to the screen; this stub ignores
     * the context and returns the stored URL unchanged.
     */
    public String getCustomLargeIconURL(Context context) {
        return largeIconUrl;
    }

    public static class ParsingException extends Exception {
        public ParsingException(String message) {
            super(message);
        }
    }
}
