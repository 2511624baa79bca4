package fr.velrolin.gifi.config;

public class GifiConstants {

	private static final String DIDOMI_NOTICE_DISABLED = "didomiConfig.notice.enable=false";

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
