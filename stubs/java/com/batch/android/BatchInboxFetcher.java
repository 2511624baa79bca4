// Stand-in for the Batch push SDK, which no registry serves: reads this install's inbox.
package com.batch.android;

import java.util.List;

public class BatchInboxFetcher {

    BatchInboxFetcher() {
    }

    /** The notifications delivered to this install, newest first. */
    public List<BatchInboxNotificationContent> getFetchedNotifications() {
        return Batch.Inbox.all();
    }

    public void markAsRead(BatchInboxNotificationContent content) {
        content.markRead();
    }
}
