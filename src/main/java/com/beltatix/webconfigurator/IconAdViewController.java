/*
 * Shows a clickable app icon ad in an Activity: one factory inflates a layout and finds the icon
 * in it, the other uses an ImageView already on screen, and both hide it until an image arrives.
 * loadIconImage stores the package id, attaches the click handler and asks ImageLoader to fetch
 * the image, whose callback then reveals the view. A click opens a promotional URL built from that
 * stored id, so loadIconImage must run first.
 */
package com.beltatix.webconfigurator;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.beltatix.app.ActivityUtils;
import com.beltatix.network.image.ImageLoader;

public class IconAdViewController {

    public View iconAdView;
    private ImageView iconView;
	private Context context;
	
	private IconAdViewController() {}
	
	public static IconAdViewController create(Activity activity,
			int iconAdLayout, int iconImageViewId) {
		IconAdViewController out = new IconAdViewController();
		// Inflated without a parent, so the caller must add iconAdView to its own layout for it to
		// appear.
		out.iconAdView = activity.getLayoutInflater().inflate(iconAdLayout, null);
		out.iconView = (ImageView)out.iconAdView.findViewById(iconImageViewId);
		out.context = activity;
		
		// hide icon ad by default
		out.iconAdView.setVisibility(View.GONE);
		
		return out;
	}

	/**
	 * In this variant iconAdView stays null, which is why the load callback checks it before
	 * showing it.
	 */
	public static IconAdViewController create(Activity activity, int iconAdViewId) {
		IconAdViewController out = new IconAdViewController();
		out.iconView = (ImageView)activity.findViewById(iconAdViewId);
		out.context = activity;
		
		// hide icon ad by default
		out.iconView.setVisibility(View.GONE);
		
		return out;
	}
    
    public void loadIconImage(String url, String packageId) {
    	this.packageId = packageId;
        iconView.setOnClickListener(iconAdClickListener);
        ImageLoader imageLoader = new ImageLoader(context);
        imageLoader.DisplayImage(url, -1, iconView, imageLoaderListener);
    }
    
    private String packageId;
    
    private View.OnClickListener iconAdClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ActivityUtils.goToUrl(context, PromoUrlBuilder.buildUrl(context, packageId, "icon_ad_v2"));
        }
    };

    private ImageLoader.ImageLoadListener imageLoaderListener = new ImageLoader.ImageLoadListener() {
        @Override
        public void OnImageLoaded(ImageView imageView) {
            // we don't need to check which imageview was loaded, because we
            // only have one.
            Log.i("IconAdViewController", "Icon ad loaded. Displaying...");
            // The inflated container, hidden at create, is shown with the icon.
            if (iconAdView != null) {
                iconAdView.setVisibility(View.VISIBLE);
            }
            iconView.setVisibility(View.VISIBLE);
        }
    };
    
}
