package fr.velrolin.gifi.config;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import fr.velrolin.gifi.AccountActivity;
import fr.velrolin.gifi.CreateAccountActivity;
import fr.velrolin.gifi.MainActivity;
import fr.velrolin.gifi.VipGroupActivity;
import fr.velrolin.gifi.WebViewActivity;
import fr.velrolin.gifi.models.GIFIApeCode;
import fr.velrolin.gifi.models.GIFICatalog;
import fr.velrolin.gifi.models.GIFIConfig;
import fr.velrolin.gifi.models.GIFICountry;
import fr.velrolin.gifi.models.GIFICustomer;
import fr.velrolin.gifi.models.GIFIHome;
import fr.velrolin.gifi.models.GIFIMenu;
import fr.velrolin.gifi.models.GIFIPub;
import fr.velrolin.gifi.models.GIFIPushMessage;
import fr.velrolin.gifi.models.GIFIShop;
import fr.velrolin.gifi.models.GIFIStats;
import fr.velrolin.gifi.models.GIFIVipGroup;
import fr.velrolin.gifi.models.SLActionLink;
import fr.velrolin.gifi.models.SLCallback;
import fr.velrolin.gifi.models.SLLiveObjects;
import fr.velrolin.gifi.models.SLLocationManager;

public class GIFIApplication extends Application {

	private static String applicationScheme = "gifi";
	private static String vipProductsHost = "produitsvip";
	private static String termsHost = "cgu";
	private static String accountHost = "moncompte";
	private static String catalogHost = "catalogue";

	private static String pushMessagesKey = "PushMessages";

	@Override
	public void onCreate() {
		super.onCreate();

		// Each live-object class gets its seed asset, its local file and its remote URL, all named
		// after the key that GIFIStats holds its hash under. The seed is copied only when no local
		// file exists yet.
		registerLiveObjects(GIFIHome.class, "Home");
		registerLiveObjects(GIFIMenu.class, "Menu");
		registerLiveObjects(GIFIPub.class, "Pubs");
		registerLiveObjects(GIFIVipGroup.class, "Vip");
		registerLiveObjects(GIFICatalog.class, "Catalogues");
		registerLiveObjects(GIFIConfig.class, "Config");
		registerLiveObjects(GIFICountry.class, "Pays");
		registerLiveObjects(GIFIApeCode.class, "Ape");
		registerLiveObjects(GIFIShop.class, "Magasins");
		registerLiveObjects(GIFIPushMessage.class, pushMessagesKey);
		registerLiveObjects(GIFIStats.class, "Stats");

		setCustomizedPushURL();

		// Located push messages and the card forms read the customer's position from GIFICustomer.
		// Without the location permission or a fix, it stays as it is.
		final SLLocationManager locationManager = SLLocationManager.getInstance(this);
		locationManager.updateToLastLocation(new SLCallback() {
			@Override
			public void onSuccess() {
				GIFICustomer.latitude = locationManager.getLastLocation().getLatitude();
				GIFICustomer.longitude = locationManager.getLastLocation().getLongitude();
				GIFICustomer.locationAvailable = true;
			}

			@Override
			public void onError() {
			}

			@Override
			public void onComplete() {
			}
		});

		// Creating the stats checks the stored hashes; update() then fetches fresh ones and
		// downloads every class whose hash changed.
		GIFIStats.getInstance(this).update();
	}

	private void registerLiveObjects(Class<?> modelClass, String key) {
		SLLiveObjects liveObjects = SLLiveObjects.getInstance(this);
		liveObjects.setSeedFileNameForClass(key + ".json", modelClass);
		liveObjects.setLocalFileNameForClass(key + ".json", modelClass);
		liveObjects.setRemoteURLForClass(GIFISettings.getInstance(this).getBaseURL() + "/" + key, modelClass);
		liveObjects.installSeedForClass(modelClass);
	}

	/**
	 * Push messages are fetched for the card holder when there is one, else for everyone.
	 */
	public void setCustomizedPushURL() {
		GIFICustomer customer = GIFICustomer.getInstance(this);
		String url = GIFISettings.getInstance(this).getBaseURL() + "/" + pushMessagesKey;
		if (customer.isAuthenticated() && customer.getBarcode() != null) {
			url = url + "/" + customer.getBarcode();
		}
		SLLiveObjects.getInstance(this).setRemoteURLForClass(url, GIFIPushMessage.class);
	}

	public void trackView(String viewName) {
		trackView(viewName, true);
	}

	/**
	 * Sends a screen view to Firebase Analytics. WebViewActivity passes false for the views that it
	 * names after their address; both forms are sent alike.
	 */
	public void trackView(String viewName, boolean namedScreen) {
		Bundle params = new Bundle();
		params.putString(FirebaseAnalytics.Param.SCREEN_NAME, viewName);
		FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
	}

	public Intent handleApplicationActionLink(Activity activity, String url) {
		return handleApplicationActionLink(activity, new SLActionLink(url, false, false));
	}

	/**
	 * Turns an in-app link into the Intent of its screen, never null. A "gifi://" link that names
	 * no screen, or a catalogue that is not shown, opens the app from its start.
	 */
	public Intent handleApplicationActionLink(Activity activity, SLActionLink actionLink) {
		GIFICustomer customer = GIFICustomer.getInstance(activity);
		Uri uri = Uri.parse(actionLink.getURL());

		if (applicationScheme.equals(uri.getScheme())) {
			String host = uri.getHost();

			if (vipProductsHost.equals(host)) {
				return new Intent(activity, VipGroupActivity.class);
			}

			if (termsHost.equals(host)) {
				Intent intent = new Intent(activity, WebViewActivity.class);
				intent.putExtra("html", GIFIConfig.getInstance(activity).getGeneralTermsAndConditions());
				intent.putExtra("title", actionLink.getTitle());
				return intent;
			}

			if (accountHost.equals(host)) {
				if (customer.isAuthenticated()) {
					return new Intent(activity, AccountActivity.class);
				} else {
					return new Intent(activity, CreateAccountActivity.class);
				}
			}

			// gifi://catalogue/<id> opens the link of that catalogue.
			if (catalogHost.equals(host) && uri.getLastPathSegment() != null) {
				for (GIFICatalog catalog : SLLiveObjects.getInstance(activity).getAllValid(GIFICatalog.class)) {
					if (String.valueOf(catalog.getIdentifier()).equals(uri.getLastPathSegment()) && catalog.getActionLink() != null) {
						return handleApplicationActionLink(activity, catalog.getActionLink());
					}
				}
			}

			return new Intent(activity, MainActivity.class);
		}

		// Web links: the browser for a blank link, else the in-app web view.
		String url = customer.parseActionLinkURL(actionLink.getURL());

		if (actionLink.isBlank()) {
			return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		}

		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", actionLink.getTitle());
		if (actionLink.isWebViewHideNavigation()) {
			intent.putExtra("hide_navigation", "yes");
		}
		return intent;
	}
}
