package fr.velrolin.gifi.config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import co.reachfive.identity.sdk.core.ReachFive;
import co.reachfive.identity.sdk.core.models.AuthToken;

import com.google.gson.Gson;

import java.util.function.Consumer;

/**
 * The app's one identity client and its signed-in token. The token is kept under TOKEN_USED of
 * SAVED_AUTH_KEYS as Gson JSON, "null" when signed out. init must run before any other member.
 */
public class ReachFiveUtils {

	private static final String DOMAIN = "connect.boutix.example";
	private static final String CLIENT_ID = "gifi-android";

	public static ReachFive client;
	private static SharedPreferences preferences;
	private static Gson gson;

	/**
	 * The client is made on the first call only; later calls keep it.
	 */
	public static void init(Activity activity) {
		if (client == null) {
			client = new ReachFive(activity, DOMAIN, CLIENT_ID);
		}
		preferences = activity.getApplicationContext().getSharedPreferences("SAVED_AUTH_KEYS", Context.MODE_PRIVATE);
		gson = new Gson();
	}

	/**
	 * Null when signed out.
	 */
	public static AuthToken getToken() {
		return gson.fromJson(preferences.getString("TOKEN_USED", "null"), AuthToken.class);
	}

	/**
	 * A null token is stored as "null", which signs out.
	 */
	public static void setToken(AuthToken token) {
		preferences.edit().putString("TOKEN_USED", gson.toJson(token)).apply();
	}

	/**
	 * The callback gets true once a new token is stored, false when the refresh failed and the
	 * old token is kept. It runs in both cases.
	 */
	public static void refreshToken(Consumer<Boolean> callback) {
		client.refreshAccessToken(getToken(), refreshed -> {
			setToken(refreshed);
			callback.accept(true);
			return null;
		}, error -> {
			callback.accept(false);
			return null;
		});
	}
}
