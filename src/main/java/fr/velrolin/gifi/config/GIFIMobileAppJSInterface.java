package fr.velrolin.gifi.config;

import android.webkit.JavascriptInterface;

import androidx.fragment.app.FragmentActivity;

import fr.velrolin.gifi.HomeActivity;

/**
 * What the pages shown in HomeActivity's web screens may ask: whether the page shows its own
 * header, going back to the game that led there, and leaving the page.
 */
public class GIFIMobileAppJSInterface {

	private final FragmentActivity mActivity;
	private final String mGame;
	private final boolean mHeader;

	public GIFIMobileAppJSInterface(FragmentActivity activity, String game, boolean header) {
		mActivity = activity;
		mGame = game;
		mHeader = header;
	}

	@JavascriptInterface
	public boolean hasHeader() {
		return mHeader;
	}

	/**
	 * Opens the game screen on the game that led to the page, or on its start without one.
	 */
	@JavascriptInterface
	public void goVip() {
		if (mActivity instanceof HomeActivity) {
			mActivity.runOnUiThread(() -> ((HomeActivity) mActivity).goVip(mGame));
		}
	}

	/**
	 * Goes back to the previous screen, as the page's back arrow does.
	 */
	@JavascriptInterface
	public void exitWebView() {
		mActivity.runOnUiThread(() -> mActivity.getSupportFragmentManager().popBackStack());
	}
}
