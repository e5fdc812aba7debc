/*
 * Downloads house-ad images for one or many package ids and turns each finished download into a
 * HouseAd handed to an AdLoaderListener. Both entry points build DownloadItems whose URL comes
 * from getAdImageUrl, wrap the caller's listener in a DownloadListener and start an asynchronous
 * download, so results arrive later through callbacks, not as return values.
 */
package com.beltatix.webconfigurator;

import com.beltatix.debug.Debug;
import com.beltatix.network.image.v2.DownloadItem;
import com.beltatix.network.image.v2.DownloadListener;
import com.beltatix.network.image.v2.Downloader;

public class AdLoader {

    private static final String TAG = "AdLoader";

    private AdLoader() {
    }

    public static void loadSingleAd(final String packageId, final AdLoaderListener adLoaderListener) {

        // TAG is assigned through the class, so it is shared by every Downloader and holds
        // whichever value the latest load call set.
        Downloader.TAG = "SingleAdDownloader";

        // create a downloader that loads single images
        Downloader singleAdDownloader = new Downloader(new DownloadListener() {

            @Override
            public void OnDownloadFinished(DownloadItem downloadItem) {
                // The ad is named by the package id captured from this call; downloadedPath is
                // where the image was stored.
                HouseAd ad = HouseAd.create(packageId, downloadItem.downloadedPath);
                // With a null listener the loaded ad is simply dropped.
                if (adLoaderListener != null)
                    adLoaderListener.onSingleAdLoaded(ad);
            }

            @Override
            public void OnDownloadFailed() {
                if(adLoaderListener != null)
                    adLoaderListener.onLoadFailed(packageId);
            }
        });

        Debug.log(TAG,"single ad download started...");

        // create download item
        DownloadItem item = DownloadItem.create(packageId, getAdImageUrl(packageId));

        // start download
        singleAdDownloader.startAsyncDownload(item);
    }

    public static void loadAll(String[] packages, final AdLoaderListener listener) {

        // if package ids are null: fail
        if (packages == null) {
            // No download starts in this case; the caller gets a descriptive message instead.
            listener.onLoadFailed("Packages are null");
            return;
        }

        // create download items from package ids
        DownloadItem[] downloadItems = new DownloadItem[packages.length];
        // One item per package, in the same order, each keyed by its package id so finished items
        // can be turned back into HouseAds.
        for (int i = 0; i < downloadItems.length; i++) {
            downloadItems[i] = DownloadItem.create(packages[i], getAdImageUrl(packages[i]));
        }

        Downloader.TAG = "MultipleAdDownloader";

        // create a downloader that loads multiple images
        Downloader multipleAdDownloader = new Downloader(new DownloadListener() {

            @Override
            public void onMultipleFileDownloadFinished(DownloadItem[] downloadedItems) {
                HouseAd[] houseAds = new HouseAd[downloadedItems.length];
                for (int i = 0; i < houseAds.length; i++) {
                    // Each ad takes its id from its own downloaded item, so id and image stay
                    // paired.
                    houseAds[i] = HouseAd.create(downloadedItems[i].id, downloadedItems[i].downloadedPath);
                }
                listener.onAllAdsLoaded(houseAds);
            }

            @Override
            public void OnDownloadFailed() {
                // Batch failure carries a null message, so receivers must cope with null.
                listener.onLoadFailed(null);
            }
        });

        // start download
        multipleAdDownloader.startAsyncDownload(downloadItems);
    }

    public static String getAdImageUrl(String packageId) {
        // Example: packageId "com.x.game" gives the fixed icon folder followed by com.x.game.jpg,
        // with the id inserted unescaped.
        return "http://apps.example/apps/promoter/icons_v3/" + packageId +".jpg";
    }
}
