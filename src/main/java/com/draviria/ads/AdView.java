package com.draviria.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.draviria.ads.events.EventManager;

/**
 * Hosts a ContentView and shows ads in it; the base of BannerView and InterstitialView.
 */
public abstract class AdView extends FrameLayout {

	private final static String TAG = AdView.class.getName();

	protected ContentView contentView;
	private Handler viewHandler;
	private AdWrapper activeAdWrapper;

	public AdView(Context context) {
		super(context);
		// Bound to the main looper, so work posted from background threads, as saveClickOnServer()
		// does, runs on the UI thread.
		viewHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Adds the content view and sets its install button's listener.
	 */
	protected void setContentView(ContentView contentView) {
		// showAd() writes into contentView, so subclasses call this from their constructors.
		this.contentView = contentView;
		contentView.setInstallButtonClickListener();
		addView(contentView);
	}

	/**
	 * Shows the request's ad in the content view and makes it the active one.
	 */
	public void showAd(AdWrapper adWrapper) {
		contentView.populateContentView(adWrapper.getAdTitle(), adWrapper.getAdMessage(), adWrapper.getAdImage());
		// The wrapper keeps this view, so a click saved in the background can call
		// afterClickHandling() back on it.
		adWrapper.setAdView(this);
		activeAdWrapper = adWrapper;
	}

	/**
	 * Opens the active ad's target address.
	 */
	public void afterClickHandling() {
		// Any failure is logged and reported instead of thrown, including no active ad or no app
		// that can open the address.
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activeAdWrapper.getAdTargetUrl()));
			// Needed because the view's context need not be an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(intent);
		} catch (Exception e) {
			Log.e(TAG, "cannot open the ad: " + e);
			EventManager.logExceptionEvent(e, false, 0);
		}
	}

	public ContentView getContentView() {
		return contentView;
	}

	public Handler getViewHandler() {
		return viewHandler;
	}

	public AdWrapper getActiveAdWrapper() {
		return activeAdWrapper;
	}
}
