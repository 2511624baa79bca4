// Stand-in for the Batch push SDK, which no registry serves: an in-app message.
package com.batch.android;

public class BatchMessage {
}
