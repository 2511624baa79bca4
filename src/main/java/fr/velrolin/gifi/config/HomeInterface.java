package fr.velrolin.gifi.config;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import fr.velrolin.gifi.HomeActivity;

/**
 * Lets the home page open the VIP sign-up or another page through HomeActivity's own routes.
 */
public class HomeInterface {

	private final Context mContext;

	public HomeInterface(Context context) {
		mContext = context;
	}

	@JavascriptInterface
	public void goToSignVip(String id) {
		Intent intent = new Intent(mContext, HomeActivity.class);
		intent.putExtra("where", "SignVip");
		intent.putExtra("game", id);
		mContext.startActivity(intent);
	}

	@JavascriptInterface
	public void openUrl(String url) {
		Intent intent = new Intent(mContext, HomeActivity.class);
		intent.putExtra("deep", url);
		mContext.startActivity(intent);
	}
}
