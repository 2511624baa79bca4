package fr.velrolin.gifi.config;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import fr.velrolin.gifi.MainActivity;

/**
 * Lets the password-reset page leave to the start of the app once it is done.
 */
public class ResetInterface {

	private final Activity mActivity;

	public ResetInterface(Activity activity) {
		mActivity = activity;
	}

	@JavascriptInterface
	public void exitWebView() {
		mActivity.runOnUiThread(() -> {
			mActivity.startActivity(new Intent(mActivity, MainActivity.class));
			mActivity.finish();
		});
	}
}
