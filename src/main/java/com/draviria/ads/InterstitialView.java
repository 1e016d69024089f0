package com.draviria.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Interstitial ad: hosts an InterstitialContentView, which scales itself to the screen.
 */
public class InterstitialView extends AdView {

	private ProgressBar progressBar;	// shown over the ad while a click is saved on the server

	public InterstitialView(Context context) {
		super(context);
		setContentView(new InterstitialContentView(context, this));
	}

	/**
	 * Shows a progress indicator over the ad until afterClickHandling() removes it.
	 */
	public void playAnimationTillResponse() {
		// Repeated calls add only one indicator.
		if(progressBar == null){
			progressBar = new ProgressBar(getContext());
			addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		}
	}

	/**
	 * Removes the progress indicator, if shown, and opens the active ad.
	 */
	@Override
	public void afterClickHandling() {
		if(progressBar != null){
			removeView(progressBar);
			// Cleared so that a later click can show the indicator again.
			progressBar = null;
		}
		// Runs even when no indicator was shown, so it also serves clicks that were not saved on
		// the server.
		super.afterClickHandling();
	}
}
