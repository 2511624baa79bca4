package fr.velrolin.gifi.config;

import android.app.Activity;
import android.content.Context;

import co.reachfive.identity.sdk.core.ReachFive;
import co.reachfive.identity.sdk.core.models.AuthToken;

/**
 * Hands on to ReachFiveUtils, so both names share one client and one token.
 */
public class GifiReachFive {

	private static GifiReachFive sInstance;

	public static GifiReachFive getInstance(Context context, Activity activity) {
		ReachFiveUtils.init(activity);
		if (sInstance == null) {
			sInstance = new GifiReachFive();
		}
		return sInstance;
	}

	public static AuthToken getCurrentToken() {
		return ReachFiveUtils.getToken();
	}

	public ReachFive getClient() {
		return ReachFiveUtils.client;
	}

	public AuthToken getToken() {
		return ReachFiveUtils.getToken();
	}

	public void setToken(AuthToken token, Runnable callback) {
		ReachFiveUtils.setToken(token);
		callback.run();
	}

	/**
	 * Revokes the held token through the client, then forgets it at once without waiting for the
	 * answer.
	 */
	public void logout() {
		AuthToken token = ReachFiveUtils.getToken();
		if (token != null) {
			ReachFiveUtils.client.logout(token, success -> null, error -> null);
		}
		ReachFiveUtils.setToken(null);
	}
}
