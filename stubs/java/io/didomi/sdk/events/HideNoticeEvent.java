// Stand-in for the Didomi consent SDK, which no registry serves: event telling that the consent notice was hidden.
package io.didomi.sdk.events;

public class HideNoticeEvent {
}
