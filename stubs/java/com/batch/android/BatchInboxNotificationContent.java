// Stand-in for the Batch push SDK, which no registry serves: one notification of the inbox, with its read state.
package com.batch.android;

public class BatchInboxNotificationContent {

    private final String title;
    private final String body;
    private final String payload;
    private volatile boolean unread = true;

    BatchInboxNotificationContent(String title, String body, String payload) {
        this.title = title;
        this.body = body;
        this.payload = payload;
    }

    public boolean isUnread() {
        return unread;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public BatchPushPayload getPushPayload() throws BatchPushPayload.ParsingException {
        return BatchPushPayload.parse(payload);
    }

    void markRead() {
        unread = false;
    }
}
