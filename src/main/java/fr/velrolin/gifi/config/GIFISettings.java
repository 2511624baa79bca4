package fr.velrolin.gifi.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;
import java.util.UUID;

public class GIFISettings {

	private static GIFISettings mGifiSettings;
	final static String DIDOMI_KEY = "YOUR_DIDOMI_KEY";
	final static String APPSFLYER_KEY = "YOUR_APPSFLYER_KEY";

	/**
	 * Package name of the Spanish build, compared with getPackageName().
	 */
	public final static String environmentES = "es.velrolin.gifi";
	public final static String notificationChannel = "default";

	private static String baseURL = "https://app.store.example/ws";
	private static String deviceIdIdentifier = "device_id";

	private final String mPackageName;
	private final String mDeviceId;

	private GIFISettings(Context context) {
		mPackageName = context.getPackageName();

		// Made once per install and kept, so the customer's devices can be matched with it.
		SharedPreferences preferences = context.getSharedPreferences("GIFI_SETTINGS", Context.MODE_PRIVATE);
		String deviceId = preferences.getString(deviceIdIdentifier, null);
		if (deviceId == null) {
			deviceId = UUID.randomUUID().toString();
			preferences.edit().putString(deviceIdIdentifier, deviceId).apply();
		}
		mDeviceId = deviceId;
	}

	public static GIFISettings getInstance(Context context) {
		if (mGifiSettings == null) {
			// Takes the application context so the static instance never holds an Activity; later
			// calls ignore their context.
			mGifiSettings = new GIFISettings(context.getApplicationContext());
		}

		return mGifiSettings;
	}

	public String getPackageName() {
		return mPackageName;
	}

	public String getBatchApiKey() {
		if (isTestVersion()) {
			return "YOUR_BATCH_DEV_API_KEY"; // DEV API (pour tests)
		} else {
			return "YOUR_BATCH_PROD_API_KEY"; // PROD
		}
	}

	public String getEnvironment() {
		if (isTestVersion()) {
			return "staging";
		} else {
			return "production";
		}
	}

	public boolean isTestVersion() {
		// Always false, so the Batch key and environment always resolve to production.
		return false;
	}

	/**
	 * Base of the older REST API, without a trailing slash.
	 */
	public String getBaseURL() {
		return baseURL;
	}

	public String getBarcodeUrl(String code) {
		return getBaseURL() + "/Barcode/" + code;
	}

	public String getDeviceId() {
		return mDeviceId;
	}

	public boolean isConnectingToBatch() {
		return true;
	}

	public Locale getLocale() {
		if (getPackageName().equals(environmentES)) {
			return new Locale("es", "ES");
		} else {
			return Locale.FRANCE;
		}
	}

	/**
	 * Takes the formatted amount as its only argument.
	 */
	public String getCurrencyFormat() {
		return "%s €";
	}
}
