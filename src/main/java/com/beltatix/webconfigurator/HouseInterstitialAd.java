package com.beltatix.webconfigurator;

import android.app.Activity;
import android.content.Context;

import com.beltatix.app.ActivityUtils;
import com.beltatix.app.AppUtils;
import com.beltatix.debug.Debug;

public class HouseInterstitialAd {

    protected static final String TAG = "HouseInterstitialAd";
    /**
     * Starts at -1 so the first nextAd() selects index 0. getCurrentHouseAd and getAppUrl need
     * show() to have run first.
     */
    private static int currentAdIndex = -1;
    private static HouseAd[] houseAds;
    public static HouseInterstitialAdListener adListener;

    private HouseInterstitialAd() {
    }

    public static HouseAd getCurrentHouseAd() {
        return houseAds[currentAdIndex];
    }

    /**
     * This method will invoke downloads for all ad images
     * @param packages the package names
     */
    public static void loadAll(String[] packages) {
        // invokes the download
        AdLoader.loadAll(packages, new AdLoaderListener() {

            // Replaces the whole array but keeps currentAdIndex, so the next ad continues from the
            // old position modulo the new length.
            @Override
            public void onAllAdsLoaded(HouseAd[] ads) {
                // we're finished and an array with all ads is passed in.
                HouseInterstitialAd.houseAds = ads;
                Debug.log(TAG, "House interstitials available: " +ads.length);
            }

            @Override
            public void onLoadFailed(String msg) {
                Debug.error(TAG, "NO ADS TO SHOW: "+msg);
            }
        });
    }

    /**
     * This method sets the ad listener for the interstitial ad controller
     */
    public static void setAdListener(HouseInterstitialAdListener adListener) {
        HouseInterstitialAd.adListener = adListener;
    }

    /**
     * This method will build the url for the current selected ad.
     */
    public static String getAppUrl(Context context) {
        // The referrer is percent-encoded. Decoded it reads
        // utm_source=interstitial_ad&utm_medium=interstitial_<this app's package>.
        return "market://details?id=" + houseAds[currentAdIndex].packageId +
                "&referrer=utm_source%3Dinterstitial_ad%26utm_medium%3Dinterstitial_"+
                AppUtils.getPackageName(context);
    }

    /**
     * This method returns true if there's currently enough ads available
     */
    public static boolean isReady() {
        // True once any array has arrived, including an empty one.
        return houseAds != null;
    }

    /**
     * This method will show the next ad, regardless if the current ad has been closed or not.
     */
    public static void show(Activity activity) {
        nextAd();
        ActivityUtils.startActivity(activity, HouseInterstitialAdActivity.class);
    }

    private static void nextAd() {
        // Logs the index before it is advanced.
        Debug.log(TAG, "index incremented: "+currentAdIndex);
        // Wraps around: with 3 ads the order is 0, 1, 2, 0. An empty array divides by zero here.
        currentAdIndex = (currentAdIndex + 1) % houseAds.length;
    }

}
