package com.draviria.ads;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;

import com.draviria.extras.FiveStarView;

/**
 * Runs the rate-the-app popup of one activity: creates it, shows it on request, closes it and
 * logs what the user did.
 */
public class Aggregator {

	private final static String TAG = Aggregator.class.getName();

	/** The app's package, whose store page the popup opens; set when an Aggregator is created. */
	public static String PACKAGE_NAME;

	private Activity activity;
	private FiveStarView fiveStarView;

	/**
	 * Creates the popup, which loads its images at once and adds itself hidden to the window.
	 */
	public Aggregator(Activity activity) {
		this.activity = activity;
		// Static, so every new Aggregator overwrites it; the package name is the same for every
		// activity of the app.
		PACKAGE_NAME = activity.getPackageName();
		fiveStarView = new FiveStarView(activity, this);
	}

	/**
	 * Shows the popup if its images are loaded.
	 */
	public void showRateApp() {
		// When the images are not ready, the request is dropped, not queued; the caller has to ask
		// again later.
		if(fiveStarView.arePopupAssetsReady()){
			fiveStarView.displayPopup();
		} else {
			if(AdConfig.DEBUG){
				Log.d(TAG, "Rate app popup not ready");
			}
		}
	}

	public FiveStarView getFiveStarView() {
		return fiveStarView;
	}

	/**
	 * @return "orientation_landscape" when the activity is in landscape, else "orientation_portrait"
	 */
	public String getAppOrientationAtRuntime() {
		// Any other orientation value, including undefined, is reported as portrait.
		if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			return "orientation_landscape";
		}
		return "orientation_portrait";
	}

	public void onRateAppClosed(String reason) {
		if(AdConfig.DEBUG){
			Log.d(TAG, "Rate app closed: " + reason);
		}
		// The close is logged first, then the popup is hidden with the same reason.
		fiveStarView.exit(reason);
	}

	/**
	 * Only logs the rating; it is neither stored nor sent.
	 */
	public void onRateAppClicked(float rating) {
		if(AdConfig.DEBUG){
			Log.d(TAG, "Rate app clicked with rating " + rating);
		}
	}

	public void onRateAppDisplayed() {
		if(AdConfig.DEBUG){
			Log.d(TAG, "Rate app displayed");
		}
	}

	/**
	 * The popup texts are fixed English strings, not taken from resources.
	 */
	public String getFiveStarTitle() {
		return "Rate this app";
	}

	public String getFiveStarMessage() {
		return "If you enjoy playing, please rate us five stars.";
	}

	public String getFiveStarButtonText() {
		return "OK";
	}
}
