/*
 * Stand-in for the Chartboost ad SDK, with only the members GoogleSocial calls. It shows no real
 * ad; it keeps whether it was started, the activity's lifecycle state and the interstitial that
 * shows.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public class Chartboost {

	private static final String TAG = "Chartboost";

	/** The location used when the app names none. */
	public static final String LOCATION_DEFAULT = "Default";

	/** True when started with an app id and an app signature. */
	private final boolean mStarted;
	private String mLifecycleState = "created";
	/** Location of the interstitial that shows, null when none does. */
	private String mInterstitialLocation = null;

	private Chartboost(boolean started) {
		mStarted = started;
	}

	/** Starts the SDK for the activity; it is started only when both the id and the signature are given. */
	public static Chartboost startWithAppId(Activity activity, String appId, String appSignature) {
		boolean started = appId != null && appId.length() > 0 && appSignature != null && appSignature.length() > 0;
		Log.v(TAG, "startWithAppId(" + appId + ") started = " + started);
		return new Chartboost(started);
	}

	/** Shows an interstitial at the location; nothing shows when the SDK was not started. */
	public void showInterstitial(String location) {
		if( !mStarted ) {
			Log.v(TAG, "showInterstitial(" + location + ") not started");
			return;
		}
		mInterstitialLocation = location;
		Log.v(TAG, "showInterstitial(" + location + ")");
	}

	public void onStart(Activity activity) {
		setLifecycleState(activity, "started");
	}

	public void onResume(Activity activity) {
		setLifecycleState(activity, "resumed");
	}

	public void onPause(Activity activity) {
		setLifecycleState(activity, "paused");
	}

	public void onStop(Activity activity) {
		setLifecycleState(activity, "stopped");
	}

	/** The activity goes away, and with it a showing interstitial. */
	public void onDestroy(Activity activity) {
		setLifecycleState(activity, "destroyed");
		mInterstitialLocation = null;
	}

	/** Closes a showing interstitial; true when there was one. */
	public boolean onBackPressed() {
		if( mInterstitialLocation == null )
			return false;
		Log.v(TAG, "interstitial closed at " + mInterstitialLocation);
		mInterstitialLocation = null;
		return true;
	}

	private void setLifecycleState(Activity activity, String state) {
		mLifecycleState = state;
		Log.v(TAG, activity.getClass().getSimpleName() + " " + mLifecycleState);
	}
}
