/*
 * Holds app-wide link and ad constants: a more-apps search, the market details page, update check
 * and updates pages, a share dialog link, a fan page, an interstitial ad unit id and an exit-ads
 * feed.
 */
package com.beltatix.guitar;

public class Constants {

	public static final String URL_FACEBOOK = "https://www.facebook.com/example.guitar";
	
	public static final String URL_DEFAULT_MORE_APPS = "market://search?q=pub:appmaker";

	public static final String URL_UPDATE_CHECK = "http://appmaker.example/appdata/guitar/version.php";

	public final static String URL_UPDATES = "http://appmaker.example?from=guitar";

	public static final String URL_SHARE = "https://www.facebook.com/dialog/feed?app_id=YOUR_FACEBOOK_APP_ID&link=https://play.google.com/store/apps/details?id=com.beltatix.guitar&picture=http://www.appmaker.example/cms-imgs/ic_guitar.png&redirect_uri=http://www.appmaker.example&name=Virtual+Guitar&description=The+best+guitar+on+Android!";

	public static final String ADMOB_INTERSTITIAL = "YOUR_ADMOB_INTERSTITIAL_ID";

	public static final String URL_EXIT_ADS = "http://www.appmaker.example/appdata/guitar/ads/ads.php";

	/**
	 * Protected, so only classes in this package or subclasses can read it.
	 */
	protected static final String URL_MARKET = "market://details?id=com.beltatix.guitar";
	

}
