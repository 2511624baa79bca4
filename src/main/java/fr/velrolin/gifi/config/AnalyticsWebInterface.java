package fr.velrolin.gifi.config;

import android.content.Context;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets a page log Firebase Analytics events and user properties as the app does.
 */
public class AnalyticsWebInterface {

	private final FirebaseAnalytics mAnalytics;

	public AnalyticsWebInterface(Context context) {
		mAnalytics = FirebaseAnalytics.getInstance(context);
	}

	/**
	 * The parameters come as a JSON object text; strings, whole numbers and decimals keep their
	 * type, anything else is sent as text.
	 */
	@JavascriptInterface
	public void logEvent(String name, String jsonParams) {
		mAnalytics.logEvent(name, bundleFromJson(jsonParams));
	}

	@JavascriptInterface
	public void setUserProperty(String name, String value) {
		mAnalytics.setUserProperty(name, value);
	}

	private Bundle bundleFromJson(String json) {
		Bundle bundle = new Bundle();
		if (json == null || json.isEmpty()) {
			return bundle;
		}
		try {
			JSONObject jsonObject = new JSONObject(json);
			Iterator<String> keys = jsonObject.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				Object value = jsonObject.get(key);
				if (value instanceof String) {
					bundle.putString(key, (String) value);
				} else if (value instanceof Integer || value instanceof Long) {
					bundle.putLong(key, ((Number) value).longValue());
				} else if (value instanceof Double) {
					bundle.putDouble(key, (Double) value);
				} else {
					bundle.putString(key, String.valueOf(value));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}
}
