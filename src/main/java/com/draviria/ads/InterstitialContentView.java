/*
 * Builds the full-screen interstitial ad body as a vertical stack of title, image, message and an
 * install-button row, sizing text by how the screen compares with a 360 by 520 reference.
 * initContentLayout runs the parent setup and loadBitmaps before it lays out the inherited title,
 * image, message and button views, then appends them with the button row in that order. A click on
 * the install button is posted to the parent InterstitialView's handler, which either reports the
 * click through the ad's supplier and plays a waiting animation, or hands the click straight to
 * the parent.
 */
package com.draviria.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.draviria.ads.events.EventManager;
import com.draviria.constants.ImageConstants;

/**
 * The <code>InterstitialContentView</code> contains main part of the ad that is Title,Image,message
 * and Button( Green color).
 * 
 */
public class InterstitialContentView extends ContentView {

	/**
	 * Interstitial that owns this view; it supplies the handler, the active ad and the post-click
	 * behaviour, and while it is null clicks do nothing.
	 */
	InterstitialView parentView;
	private LinearLayout installButtonContainer;
	private LinearLayout blankLayout;
	private final String TAG = InterstitialContentView.class.getSimpleName()
			.toUpperCase();

	public InterstitialContentView(Context context, InterstitialView adView) {
		super(context);
		parentView = adView;

	}

	@Override
	protected void initContentLayout() {
		super.initContentLayout();
		loadBitmaps();

		setOrientation(LinearLayout.VERTICAL);

		LayoutParams rootLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setLayoutParams(rootLayoutParams);

		// Reference design size; each text size below is a base pixel value multiplied by
		// viewRatio.
		float interstitialWidth = 360;
		float interstitialHeight = 520;

		float widthscale = Utility.deviceWidth(context)/interstitialWidth;
		float heightscale = Utility.deviceHeight(context)/interstitialHeight;

		// Taking the smaller factor keeps text in scale with the tighter dimension: a 1080 by 1040
		// screen gives 3 and 2, so viewRatio is 2 and the title becomes 76 px.
		float viewRatio = Math.min(widthscale, heightscale);
		// for title Text
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,  38*viewRatio);
		titleView.setTextColor(Color.WHITE);
		titleView.setGravity(Gravity.CENTER);
		// Height 0 with a weight lets the parent split the vertical space: weights 3, 6, 3.2 and
		// 1.8 total 14, so the title gets 3/14 of the height.
		LayoutParams titleLayout = new LayoutParams(LayoutParams.WRAP_CONTENT,
				0, 3);
		titleLayout.gravity = Gravity.CENTER_HORIZONTAL;
		titleView.setLayoutParams(titleLayout);

		// for ImageView

		LayoutParams imageLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 6);
		imageLayoutParams.gravity = Gravity.CENTER;
		imageView.setLayoutParams(imageLayoutParams);

		// for message text

		LayoutParams messageTextLayout = new LayoutParams(
				LayoutParams.WRAP_CONTENT, 0, 3.2f);
		messageTextLayout.gravity = Gravity.CENTER;

		messageView.setLayoutParams(messageTextLayout);
		messageView.setGravity(Gravity.CENTER);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 21*viewRatio);
		messageView.setTextColor(Color.WHITE);

		// install button container

		LayoutParams installButtonContainerLayout = new LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 1.8f);
		
		installButtonContainerLayout.gravity = Gravity.CENTER;
		installButtonContainer = new LinearLayout(context);
		installButtonContainer.setLayoutParams(installButtonContainerLayout);
		installButtonContainer.setOrientation(LinearLayout.HORIZONTAL);
		// Of the five weight units the blank spacer takes one and the button three, leaving the
		// last fifth empty so the button sits near the centre.
		installButtonContainer.setWeightSum(5);

		// for empty layout

		blankLayout = new LinearLayout(context);
		LayoutParams emptyLayoutParam = new LayoutParams(0,
				LayoutParams.MATCH_PARENT, 1);
		blankLayout.setLayoutParams(emptyLayoutParam);

		// creating install button

		LayoutParams buttonlayout = new LayoutParams(0,
				LayoutParams.MATCH_PARENT, 3);
		buttonlayout.gravity = Gravity.CENTER;

		installButton.setGravity(Gravity.CENTER);
		installButton.setLayoutParams(buttonlayout);
		installButton.setText("INSTALL");
		installButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28*viewRatio);
		installButton.setTextColor(Color.WHITE);

		installButtonContainer.addView(blankLayout);
		installButtonContainer.addView(installButton);

		addView(titleView);
		addView(imageView);
		addView(messageView);
		addView(installButtonContainer);


	}

	@Override
	public void setInstallButtonClickListener() {
		installButton.setOnClickListener(new OnClickListener() {
			AdWrapper adWrap;

			@Override
			public void onClick(View v) {
				if (parentView != null) {
					parentView.getViewHandler().post(new Runnable() {

						@Override
						public void run() {
							try {
								// The active ad is read when the posted task runs, not at the
								// moment of the click.
								adWrap = parentView.getActiveAdWrapper();

								if (adWrap != null) {

									// With save-click enabled the click goes to the supplier and
									// the animation plays until a response; otherwise the parent
									// handles the click at once.
									if (adWrap.getAdSupplier()
											.isSaveClickEnabled()) {
										adWrap.getAdSupplier().saveClickOnServer(
												adWrap);
										parentView.playAnimationTillResponse();

									} else {
										parentView.afterClickHandling();
									}
								} else {
									if (AdConfig.DEBUG) {
										Log.d(TAG,
												"Active Ad Wrapper is null therefore doing nothing on Onclick of ContentView");
									}

								}
							} catch (Exception e) {
								if (AdConfig.DEBUG) {
									e.printStackTrace();
								}
								// Exceptions from the click path are logged as an event and not
								// rethrown out of the posted task.
								EventManager.logExceptionEvent(e, false, 0);
							}
						}
					});
				}
			}
		});
	}

	@Override
	protected StringBuilder getBackgroundImageStr() {
		return new ImageConstants().getInterstitialBackgroundImageStr();
	}

	@Override
	protected StringBuilder getGreenButtonImageStr() {
		return new ImageConstants().getInterstitialBtnImageStr();
	}

}
