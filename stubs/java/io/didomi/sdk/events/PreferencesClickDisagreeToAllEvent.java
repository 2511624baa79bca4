// Stand-in for the Didomi consent SDK, which no registry serves: event telling that the user disagreed to all in the preferences.
package io.didomi.sdk.events;

public class PreferencesClickDisagreeToAllEvent {
}
