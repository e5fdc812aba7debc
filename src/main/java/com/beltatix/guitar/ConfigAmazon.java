/*
 * Holds link constants for one store build: more-apps and market pages, update check and updates
 * pages, a share dialog link and an exit-ads feed. All six names also exist in Constants, and the
 * update-check, updates and exit-ads links differ from those only by an added p query parameter.
 */
package com.beltatix.guitar;

public class ConfigAmazon {
	public static final String URL_DEFAULT_MORE_APPS = "http://www.amazon.com/gp/mas/dl/android?p=com.beltatix.guitar&showAll=1";

	public static final String URL_UPDATE_CHECK = "http://appmaker.example/appdata/guitar/version.php?p=amazon";

	public final static String URL_UPDATES = "http://appmaker.example?from=guitar&p=amazon";

	public static final String URL_SHARE = "https://www.facebook.com/dialog/feed?app_id=YOUR_FACEBOOK_APP_ID&link=http://www.amazon.com/gp/mas/dl/android?p=com.beltatix.guitar&picture=http://www.appmaker.example/cms-imgs/ic_guitar.png&redirect_uri=http://www.appmaker.example&name=Virtual+Guitar&description=The+best+guitar+on+Android!";

	public static final String URL_EXIT_ADS = "http://www.appmaker.example/appdata/guitar/ads/ads.php?p=amazon";

	/**
	 * Protected, so only classes in this package or subclasses can read it.
	 */
	protected static final String URL_MARKET = "http://www.amazon.com/gp/mas/dl/android?p=com.beltatix.guitar";
}
