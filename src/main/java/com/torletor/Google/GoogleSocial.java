package com.torletor.Google;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Chartboost;

/**
 * Static wrapper of the Chartboost ad SDK. init() starts it; the activity forwards its lifecycle
 * and its back key here.
 */
public class GoogleSocial {

	// for logging
	private static final String TAG = "GoogleSocial";

	protected static Activity s_activity;
	protected static Chartboost s_chartboost;

	/**
	 * Starts the SDK with the app id and signature. location "" means the SDK's default location;
	 * when showInterstitial is true an interstitial is shown there once started.
	 */
	public static void init(Activity activity, String appId, String appSignature, String location, boolean showInterstitial) {
		// for debug
		Log.v(TAG, "init() is called... showInterstitial = " + showInterstitial);

		s_activity = activity;
		// A later init() replaces both the activity and the SDK handle.
		s_chartboost = Chartboost.startWithAppId(activity, appId, appSignature);

		if( showInterstitial )
			s_chartboost.showInterstitial(location.length() == 0 ? Chartboost.LOCATION_DEFAULT : location);
	}

	public static void onStart() {
		// These lifecycle calls need init() first, because s_chartboost is null before it.
		s_chartboost.onStart(s_activity);
	}

	public static void onResume() {
		s_chartboost.onResume(s_activity);
	}

	public static void onPause() {
		s_chartboost.onPause(s_activity);
	}

	public static void onStop() {
		s_chartboost.onStop(s_activity);
	}

	public static void onDestroy() {
		s_chartboost.onDestroy(s_activity);
	}

	/** True when the SDK closed a showing ad, so the back key is used up. */
	public static boolean onBackPressed() {
		boolean closed = s_chartboost.onBackPressed();
		Log.v(TAG, "onBackPressed() closed an ad = " + closed);
		return closed;
	}
}
