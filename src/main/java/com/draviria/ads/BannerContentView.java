/*
 * Lays out a horizontal banner ad: an icon, a text area showing title and message or a larger
 * title alone, an INSTALL button and an empty spacer. Font sizes are chosen from the text lengths.
 * initContentLayout builds the views once, and populateContentView fills and re-adds them for each
 * ad. An install click is posted to the parent banner's handler, which either records the click
 * through the supplier or runs the local after-click handling.
 */
package com.draviria.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.draviria.ads.events.EventManager;
import com.draviria.constants.ImageConstants;

/**
 * @hide
 *
 * Helper class for BannerView widget
 */
public class BannerContentView extends ContentView {
	
	private LinearLayout 		textContainer; 
	private LinearLayout		emptyPaddingContainer;
	private BannerView   		parentView;
	
	protected static final int STANDARD_WIDTH 	= 360;
	protected static final int STANDARD_HEIGHT 	= 520;
	/**
	 * Static, so it is shared by every banner; each constructor sets it back to 1, and all sizes
	 * and paddings here are multiplied by it.
	 */
	protected static float scale = 1;
	private final String TAG = BannerContentView.class.getSimpleName().toUpperCase();
	
	public BannerContentView(Context context,BannerView parentView) {
		// The super constructor already runs initContentLayout before parentView and TAG are
		// assigned, so that method must not use either of them.
		super(context);
		this.parentView = parentView;
		scale = 1;
	}

	protected void initContentLayout() {
		if(AdConfig.DEBUG)System.out.println("DEVTRACE::Adlooper::banner::initContentLayout");
		super.initContentLayout();
		loadBitmaps();
		if(AdConfig.DEBUG)System.out.println("DEVTRACE::Adlooper::banner::after load bit maps");
		setOrientation(HORIZONTAL);
		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT)); //setting the layout params of this layout
		// The weights are image 4, text 9, button 5 and spacer 1, so in either layout the image
		// takes 4/19 of the width.
		LayoutParams lpImage = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 4.0f); //LP used by the image view
		lpImage.gravity = Gravity.CENTER_VERTICAL;
		// At scale 1 this gives (int)(2 + 0.5) = 2 pixels; adding 0.5 rounds to the nearest pixel.
		int padding = (int) ((2*scale) + 0.5);
		imageView.setPadding(padding, padding, padding, padding);
		imageView.setLayoutParams(lpImage);
		//Message container . It includes a textview for title and one for message.
		textContainer = new LinearLayout(context);  
		LayoutParams lpTextContainer = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 9.0f); 
		textContainer.setLayoutParams(lpTextContainer);
		textContainer.setOrientation(VERTICAL); 
		// The title (weight 7) and the message (weight 8) split this height, so the title gets
		// 7/15.
		textContainer.setWeightSum(15); //setting the weight for the text container
		//Textview for Title text
		titleView.setTextColor(Color.WHITE);	
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		titleView.setMaxLines(2);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		LayoutParams lpTitle 		= new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 7.0f); //LP used by the title textview
		titleView.setLayoutParams(lpTitle);
		
		onlyTitleView.setTextColor(Color.WHITE);
		onlyTitleView.setTypeface(Typeface.DEFAULT_BOLD);
		onlyTitleView.setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams lpOnlyTitle 	= new LayoutParams(0, LayoutParams.FILL_PARENT, 9.0f); //LP used by the small title textview
		onlyTitleView.setLayoutParams(lpOnlyTitle);

		//Textview for message
		LayoutParams lpMessage = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0, 8.0f); //LP used by textview message
		messageView.setLayoutParams(lpMessage);
		messageView.setTextColor(Color.WHITE);
		messageView.setMaxLines(2);
		messageView.setEllipsize(TextUtils.TruncateAt.MARQUEE);

		LayoutParams lpButton = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5.0f); //LP used by the install button
		padding = (int) ((3*scale) + 0.5);
		lpButton.setMargins(padding,padding,padding,padding);
		lpButton.gravity = Gravity.CENTER_VERTICAL; //setting the rules for the layout params

		installButton.setGravity(Gravity.CENTER);
		installButton.setLayoutParams(lpButton);
		installButton.setText("INSTALL");
		installButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		installButton.setTextColor(Color.WHITE);
	
		emptyPaddingContainer = new LinearLayout(context); 
		LayoutParams lpEmptyPadding 	= new LayoutParams(0, LayoutParams.FILL_PARENT, 1.0f); //LP for emptypaddingcontainer

		emptyPaddingContainer.setLayoutParams(lpEmptyPadding);
	}

	protected void emptyContentView() {
		textContainer.removeAllViews();
		this.removeAllViews();
	}
	
	public void populateContentView(String title, String message, Bitmap bm) {
		setTitle(title);
		setMessage(message);
		setimageBitmap(bm);
		// Both containers are emptied before the views are re-added, because Android's addView
		// throws for a view that still has a parent.
		emptyContentView();
		imageView.setImageBitmap(bm);
		// The title must be non-null, because setTextSizes reads its length.
		setTextSizes(message, title);
		// A null or empty message goes to the title-only branch.
		if (!TextUtils.isEmpty(message)) {
			titleView.setText(title);
			messageView.setText(message);
			textContainer.addView(titleView);
			textContainer.addView(messageView);
			addView(imageView);
			addView(textContainer);
			addView(installButton);
			addView(emptyPaddingContainer);
		} else {
			onlyTitleView.setText(title);
			addView(imageView);
			addView(onlyTitleView);
			addView(installButton);
			addView(emptyPaddingContainer);
		}
	}

	public void setInstallButtonClickListener() {
		installButton.setOnClickListener(new View.OnClickListener() {
			AdWrapper adWrap;
			public void onClick(View v) {
				if(parentView != null){
					parentView.getViewHandler().post(new Runnable() {
						
						@Override
						public void run() {
							try {
								// The active wrapper is read when the posted task runs, not at
								// click time.
								adWrap = parentView.getActiveAdWrapper();
								if(adWrap != null){
									// A click-saving supplier sends the click to the server,
									// except for the dummy title, which is handled locally.
									// Exceptions are logged as events instead of propagating.
									if(adWrap.getAdSupplier().isSaveClickEnabled()){
										if(adWrap.getAdTitle().contains(AdConfig.DUMMY_NATIVEX_AD_TITLE)){
											parentView.afterClickHandling();
										}
										else{
											adWrap.getAdSupplier().saveClickOnServer(adWrap);
										}
									}else{
										parentView.afterClickHandling();
									}
								}else {
									if(AdConfig.DEBUG)Log.d(TAG, "Active Ad Wrapper is null therefore doing nothing on Onclick of ContentView");
								}
							} catch (Exception e) {
								if(AdConfig.DEBUG)e.printStackTrace();
								EventManager.logExceptionEvent(e, false, 0);
							}
						}
					});
				}	
			}
		});
	}
	
	/**
	 * 
	 * @param message : message
	 * @param title : title
	 */
	protected void setTextSizes(String message, String title) {
		boolean moreTitleSize = false;
		int titleLength = title.length();
		int messageLength;
		// if message in not present, set text size depending on title length,only bold font
		if(TextUtils.isEmpty(message)){
			// shorter titles get larger fonts
			if(titleLength < 15){
				onlyTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22 * scale);
			}
			else if(titleLength < 30){
				onlyTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15 * scale);
			}
			else{
				onlyTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11 * scale);
			}
		}
		//message present 
		else{
			messageLength = message.length();
			if(titleLength >= 24) {
				moreTitleSize = true;
			}
			// A title of 24 characters or more weighs less in the sum. For example, title 10 with
			// message 20 gives 20 + 14 = 34, so base 11, title 13.2sp and message 11sp. Title 30
			// with message 5 gives 5 + 36 = 41, so title 11sp and message 8.8sp.
			float sumLength = moreTitleSize ? messageLength + (titleLength * 1.2f) : messageLength + (titleLength * 1.4f);
			int titleSize = 0;
			//smallest font(11) for length >= 30 & so on
			if(sumLength < 15) {
				titleSize = 22;
			}
			else if(sumLength < 30) {
				titleSize = 15;
			}
			else {
				titleSize = 11;
			}
			
			float messageSize = moreTitleSize ? (titleSize * 0.8f) : (titleSize * 1.0f);
			float titleTextSize = moreTitleSize ? (titleSize * 1.0f) : (titleSize * 1.2f);
			
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize * scale);
			// The one-argument setTextSize also uses sp units, the same unit as the title.
			messageView.setTextSize(messageSize * scale);
		}
	}

	@Override
	protected StringBuilder getBackgroundImageStr() {
		// loadBitmaps decodes this string off the UI thread while initContentLayout runs, and each
		// call creates a new ImageConstants.
		return new ImageConstants().getBannerBackgroundImageStr();
	}

	@Override
	protected StringBuilder getGreenButtonImageStr() {
		return new ImageConstants().getBannerBtnImageStr();
	}
}
