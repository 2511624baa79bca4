package fr.velrolin.gifi.config;

import android.webkit.JavascriptInterface;

import fr.velrolin.gifi.GifiWin;

/**
 * What the game page may ask of GifiWin: the player's VIP state and deep link, VIP sign-up,
 * notifications, leaving, opening a URL and signing out.
 */
public class GifiWinInterface {

	private final GifiWin mActivity;
	private final boolean mVip;
	private final String mDeepLink;

	public GifiWinInterface(GifiWin activity, boolean vip, String deepLink) {
		mActivity = activity;
		mVip = vip;
		mDeepLink = deepLink;
	}

	@JavascriptInterface
	public boolean isVip() {
		return mVip;
	}

	@JavascriptInterface
	public String getDeepLink() {
		return mDeepLink;
	}

	@JavascriptInterface
	public void goToSignVip(String id) {
		mActivity.runOnUiThread(() -> mActivity.goToSignVip(id));
	}

	/**
	 * The delay is in milliseconds.
	 */
	@JavascriptInterface
	public void scheduleNotification(String heading, String content, int delay, String id) {
		mActivity.runOnUiThread(() -> mActivity.scheduleNotification(mActivity.getNotification(heading, content), delay, id));
	}

	@JavascriptInterface
	public void cancelNotification(String id) {
		mActivity.runOnUiThread(() -> mActivity.cancelNotification(id));
	}

	@JavascriptInterface
	public void exitWebView() {
		mActivity.runOnUiThread(mActivity::exitWebView);
	}

	@JavascriptInterface
	public void openUrl(String url) {
		mActivity.runOnUiThread(() -> mActivity.openUrl(url));
	}

	@JavascriptInterface
	public void logout() {
		mActivity.runOnUiThread(mActivity::logout);
	}
}
