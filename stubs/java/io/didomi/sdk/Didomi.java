// Stand-in for the Didomi consent SDK, which no registry serves: ready at once, keeps the user's last choice and tells the listeners.
package io.didomi.sdk;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import io.didomi.sdk.events.EventListener;
import io.didomi.sdk.events.HideNoticeEvent;
import io.didomi.sdk.events.PreferencesClickAgreeToAllEvent;
import io.didomi.sdk.events.PreferencesClickDisagreeToAllEvent;
import io.didomi.sdk.exceptions.DidomiNotReadyException;
import io.didomi.sdk.models.UserStatus;

public class Didomi {

    /** The vendors the app asks about. */
    private static final Set<String> VENDORS = Set.of("c:appsflyer-YrPdGF63", "c:batch-xdemBBaZ", "c:googleana-4TXnJigR");

    private static final Didomi INSTANCE = new Didomi();

    private final List<EventListener> listeners = new ArrayList<>();
    private Set<String> disabledVendors = Collections.emptySet();

    public interface ReadyCallback {
        void call() throws Exception;
    }

    private Didomi() {
    }

    public static Didomi getInstance() {
        return INSTANCE;
    }

    public void setupUI(FragmentActivity activity) {
    }

    public synchronized void addEventListener(EventListener listener) {
        listeners.add(listener);
    }

    /** Always ready, so the callback runs at once; what it throws is passed on. */
    public void onReady(ReadyCallback callback) throws Exception {
        callback.call();
    }

    public synchronized UserStatus getUserStatus() throws DidomiNotReadyException {
        return new UserStatus(new UserStatus.Vendors(new UserStatus.Ids(disabledVendors)));
    }

    /** A script that hands the current choice to a page. */
    public synchronized String getJavaScriptForWebView() throws DidomiNotReadyException {
        return "window.disabledVendors = ["
                + disabledVendors.stream().map(vendor -> "\"" + vendor + "\"").collect(Collectors.joining(","))
                + "];";
    }

    /** No preferences screen on a host; the choice is made through agreeToAll or disagreeToAll. */
    public void showPreferences(FragmentActivity activity) throws DidomiNotReadyException {
    }

    /** Forgets the choice, so no vendor is disabled. */
    public synchronized void reset() throws DidomiNotReadyException {
        disabledVendors = Collections.emptySet();
    }

    /** The user agrees to all in the preferences: no vendor disabled, then the notice hides. */
    public void agreeToAll() {
        List<EventListener> targets;
        synchronized (this) {
            disabledVendors = Collections.emptySet();
            targets = new ArrayList<>(listeners);
        }
        for (EventListener listener : targets) {
            listener.preferencesClickAgreeToAll(new PreferencesClickAgreeToAllEvent());
        }
        hideNotice(targets);
    }

    /** The user disagrees to all in the preferences: every vendor disabled, then the notice hides. */
    public void disagreeToAll() {
        List<EventListener> targets;
        synchronized (this) {
            disabledVendors = new HashSet<>(VENDORS);
            targets = new ArrayList<>(listeners);
        }
        for (EventListener listener : targets) {
            listener.preferencesClickDisagreeToAll(new PreferencesClickDisagreeToAllEvent());
        }
        hideNotice(targets);
    }

    private void hideNotice(List<EventListener> targets) {
        for (EventListener listener : targets) {
            listener.hideNotice(new HideNoticeEvent());
        }
    }
}
