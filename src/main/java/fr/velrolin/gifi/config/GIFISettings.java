package fr.velrolin.gifi.config;

import android.content.Context;

public class GIFISettings {

	private static GIFISettings mGifiSettings;
	final static String DIDOMI_KEY = "YOUR_DIDOMI_KEY";
	final static String APPSFLYER_KEY = "YOUR_APPSFLYER_KEY";

	private final String mEnvironment;

	private GIFISettings(Context context) {
		mEnvironment = context.getPackageName();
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
		return mEnvironment;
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
}
