/*
 * Describes one navigation target: a URL, an optional title, and flags for blank, authenticated,
 * opening from root with or without animation, and hiding web view navigation. clone copies every
 * field into a fresh instance, and toString gives a short summary of the main flags.
 */
package fr.velrolin.gifi.models;

import java.io.Serializable;

public class SLActionLink implements Cloneable, Serializable {

    private String mURL;
    private String mTitle;
    /**
     * Root navigation and its animation default to on and hidden web view navigation to off; the
     * other two flags start false.
     */
    private boolean mFromRoot = true;
    private boolean mFromRootAnimated = true;
    private boolean mWebViewHideNavigation = false;
    private boolean mBlank;
    private boolean mAuthenticated;

    public SLActionLink() {}

    public SLActionLink(String url, boolean blank, boolean authenticated) {
        this();
        this.mURL = url;
        this.mBlank = blank;
        this.mAuthenticated = authenticated;
    }

    public String getURL() {
        return mURL;
    }

    public void setURL(String url) {
        this.mURL = url;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public boolean isBlank() {
        return mBlank;
    }

    public void setBlank(boolean blank) {
        this.mBlank = blank;
    }

    public boolean isAuthenticated() {
        return mAuthenticated;
    }

    public void setAuthenticated(boolean authenticated) {
        this.mAuthenticated = authenticated;
    }

    public boolean isFromRoot() {
        return mFromRoot;
    }

    public void setFromRoot(boolean root) {
        this.mFromRoot = root;
    }

    public boolean isFromRootAnimated() {
        return mFromRootAnimated;
    }

    public void setFromRootAnimated(boolean animated) {
        this.mFromRootAnimated = animated;
    }

    public boolean isWebViewHideNavigation() {
        return mWebViewHideNavigation;
    }

    public void setWebViewHideNavigation(boolean webViewHideNavigation) {
        this.mWebViewHideNavigation = webViewHideNavigation;
    }

    @Override
    public SLActionLink clone() {
        // Builds the copy through the no-argument constructor and setters instead of super.clone,
        // so no CloneNotSupportedException can occur and all seven fields are carried over.
        SLActionLink actionLink = new SLActionLink();
        actionLink.setURL(this.getURL());
        actionLink.setTitle(this.getTitle());
        actionLink.setBlank(this.isBlank());
        actionLink.setAuthenticated(this.isAuthenticated());
        actionLink.setFromRoot(this.isFromRoot());
        actionLink.setFromRootAnimated(this.isFromRootAnimated());
        actionLink.setWebViewHideNavigation(this.isWebViewHideNavigation());
        return actionLink;
    }

    @Override
    public String toString() {
        // Booleans print as 1 or 0. For example, URL "home" with blank false, authenticated true,
        // fromRoot true and a null title gives "home blank:0 authenticated:1 fromRoot:1", then a
        // new line and "title: null"; the animation and navigation flags are left out.
        return String.format("%s blank:%d authenticated:%d fromRoot:%d\ntitle: %s", mURL, mBlank?1:0, mAuthenticated?1:0, mFromRoot?1:0, mTitle);
    }
}
