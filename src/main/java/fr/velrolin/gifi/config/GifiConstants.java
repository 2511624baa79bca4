package fr.velrolin.gifi.config;

import android.net.Uri;

public class GifiConstants {

	private static final String DIDOMI_NOTICE_DISABLED = "didomiConfig.notice.enable=false";

	/** The app's own sites: the hosts of its deep links and web pages, with their subdomains. */
	private static final String[] OWN_DOMAINS = {"store.example", "boutix.example", "acme.example"};

	/**
	 * Whether a link leads to one of the app's own sites over https. Only those pages are loaded in
	 * the app's web views, which hand them the app's JavaScript bridges; other links open outside.
	 */
	public static boolean isOwnSite(Uri uri) {
		String host = uri.getHost();
		if (!"https".equals(uri.getScheme()) || host == null) {
			return false;
		}
		for (String domain : OWN_DOMAINS) {
			if (host.equals(domain) || host.endsWith("." + domain)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds the parameter that keeps the consent notice off the page, once: a URL that already
	 * carries it is returned as it is.
	 */
	public static String urlDidomised(String url) {
		if (url.contains(DIDOMI_NOTICE_DISABLED)) {
			return url;
		}
		return url + (url.contains("?") ? "&" : "?") + DIDOMI_NOTICE_DISABLED;
	}
}
