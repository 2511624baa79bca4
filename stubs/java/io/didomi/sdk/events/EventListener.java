// Stand-in for the Didomi consent SDK, which no registry serves: receives consent events; each method does nothing unless overridden.
package io.didomi.sdk.events;

public class EventListener {

    public void hideNotice(HideNoticeEvent event) {
    }

    public void preferencesClickAgreeToAll(PreferencesClickAgreeToAllEvent event) {
    }

    public void preferencesClickDisagreeToAll(PreferencesClickDisagreeToAllEvent event) {
    }
}
