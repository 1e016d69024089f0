/*
 * Lays out a square ad that switches between two arrangements depending on whether the ad has a
 * message. initContentLayout must run first: it creates each child view and container, applies the
 * background and button bitmaps and fixes every weight, but attaches nothing to the root.
 * populateContentView then sets the text and image, clears earlier children through
 * emptyContentView, sizes text by length, and attaches either a title-over-image block or an
 * image-beside-title block with the message below, followed in both cases by the install button
 * and a bottom spacer.
 */
package com.draviria.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draviria.constants.ImageConstants;

/**
 * This View is used for square type of layout
 * 
 */
public class SquareContentView extends BannerContentView {

	private TextView solitaryTitleView;
	private ImageView solitaryImageView;
	private LinearLayout mainContainer;
	private LinearLayout imageTitleContainer;
	private LinearLayout messageContainer;
	private LinearLayout emptyMessagePadding;
	private LinearLayout mainContainerBottomPadding;
	private LinearLayout emptyPaddedContainer;
	private final String TAG = SquareContentView.class.getSimpleName()
			.toUpperCase();

	public SquareContentView(Context context,BannerView parent) {
		super(context,parent);
	}

	@Override
	protected void initContentLayout() {
		if (AdConfig.DEBUG) {
			System.out.println("DEVUSER::Adlooper::banner::initContentLayout");
		}

		titleView = new TextView(context);
		imageView = new ImageView(context);
		messageView = new TextView(context);
		installButton = new Button(context);
		solitaryTitleView = new TextView(context);
		solitaryImageView = new ImageView(context);
		imageTitleContainer = new LinearLayout(context);
		loadBitmaps();
		if (AdConfig.DEBUG) {
			System.out
					.println("DEVUSER::Adlooper::banner::after load bit maps");
		}

		setOrientation(LinearLayout.VERTICAL);

		LayoutParams rootLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setLayoutParams(rootLayoutParams);

		Drawable mainBackgroundDrawable = null;
		Drawable greenButtonDrawable = null;

		// Both drawables are made only when both bitmaps exist, so a missing button bitmap also
		// leaves the root without its background.
		if (background != null && greenButton != null) {

			mainBackgroundDrawable = new BitmapDrawable(background);
			greenButtonDrawable = new BitmapDrawable(greenButton);
		}

		if (mainBackgroundDrawable != null) {
			setBackgroundDrawable(mainBackgroundDrawable);
		}

		// Its weight 10 sits beside the button's 2.5 and the spacer's 2 in the root, so content
		// takes 10/14.5 of the height; each arrangement fills the weight sum of 10 exactly (3 +
		// 5.5 + 1.5, or 7 + 3).
		mainContainer = new LinearLayout(context);
		mainContainer.setOrientation(LinearLayout.VERTICAL);
		LayoutParams mainContainerParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 10);
		mainContainer.setLayoutParams(mainContainerParams);
		mainContainer.setWeightSum(10);

		// Text View which is solitary .The Views that are created int this are
		// to be added only when the message is empty(Null)
		solitaryTitleView.setTextColor(Color.WHITE);
		solitaryTitleView.setTypeface(Typeface.DEFAULT_BOLD);
		solitaryTitleView.setGravity(Gravity.TOP);
		LayoutParams solitaryTitleParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, 0, 3);
		solitaryTitleParams.gravity = Gravity.CENTER_HORIZONTAL;
		solitaryTitleView.setLayoutParams(solitaryTitleParams);

		// For solitary Image view

		int paddingDistance = (int) (7 * scale + 0.5);
		LayoutParams solitaryImageParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 5.5f);
		solitaryImageParams.gravity = Gravity.CENTER;
		solitaryImageView.setPadding(paddingDistance, paddingDistance,
				paddingDistance, paddingDistance);
		solitaryImageView.setLayoutParams(solitaryImageParams);

		// to add padding at the buttom of the container.Then it wil be more
		// presentative

		mainContainerBottomPadding = new LinearLayout(context);
		LayoutParams emptyLayoutParam = new LayoutParams(LayoutParams.MATCH_PARENT,
				0, 1.5f);
		mainContainerBottomPadding.setLayoutParams(emptyLayoutParam);

		// for linear layout where only image and title are present

		imageTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams imageTitleContainerParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 7);

		imageTitleContainer.setLayoutParams(imageTitleContainerParams);
		// Image weight 4 and title weight 7 together fill the 11 units across.
		imageTitleContainer.setWeightSum(11);

		// for image View

		LayoutParams imageLayoutParams = new LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 4);
		imageLayoutParams.gravity = Gravity.CENTER;

		imageView.setPadding(paddingDistance, paddingDistance, paddingDistance,
				paddingDistance);
		imageView.setLayoutParams(imageLayoutParams);

		titleView.setTextColor(Color.WHITE);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);

		// for title View

		LayoutParams titleLayout = new LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 7);
		titleLayout.gravity = Gravity.CENTER;
		titleView.setLayoutParams(titleLayout);

		imageTitleContainer.addView(imageView);
		imageTitleContainer.addView(titleView);

		// for message container

		messageContainer = new LinearLayout(context);
		LayoutParams messageContainerParam = new LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 3);
		messageContainer.setOrientation(LinearLayout.HORIZONTAL);
		// The spacer takes one unit and the message six, leaving one of the eight units empty on
		// the right.
		messageContainer.setWeightSum(8);
		messageContainer.setLayoutParams(messageContainerParam);

		// for empty linear layout
		emptyMessagePadding = new LinearLayout(context);
		LayoutParams emptyParam = new LayoutParams(0,
				LayoutParams.MATCH_PARENT, 1);
		emptyMessagePadding.setLayoutParams(emptyParam);

		LayoutParams messageTextParams = new LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 6);
		messageTextParams.gravity = Gravity.CENTER_HORIZONTAL;
		messageView.setLayoutParams(messageTextParams);
		messageView.setTextColor(Color.WHITE);

		messageContainer.addView(emptyMessagePadding);
		messageContainer.addView(messageView);

		// for install button View

		LayoutParams buttonLayout = new LayoutParams(
				LayoutParams.WRAP_CONTENT, 0, 2.5f);
		buttonLayout.gravity = Gravity.CENTER_HORIZONTAL;
		installButton.setGravity(Gravity.BOTTOM);
		installButton.setLayoutParams(buttonLayout);
		installButton.setText("INSTALL");
		installButton
				.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20 * scale);
		installButton.setTextColor(Color.WHITE);

		// Some padding so that the button seems con the image

		emptyPaddedContainer = new LinearLayout(context);
		LayoutParams emptyPaddedContainerInstallButton = new LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 2);
		emptyPaddedContainer.setLayoutParams(emptyPaddedContainerInstallButton);

		if (greenButtonDrawable != null) {
			installButton.setBackgroundDrawable(greenButtonDrawable);
		}

	}

	@Override
	protected void emptyContentView() {
		// Both levels are cleared so every view re-added by populateContentView is free of its
		// parent, since adding a view that still has a parent throws IllegalStateException;
		// mainContainer is null until initContentLayout has run.
		mainContainer.removeAllViews();
		removeAllViews();
	}

	@Override
	public void populateContentView(String title, String message, Bitmap bm) {

		setTitle(title);
		setMessage(message);
		setimageBitmap(bm);
		emptyContentView();
		/*
		 * Most Important ,font size is set depending upon message and title
		 */
		setTextSizes(message, title);
		// A null or empty message selects the title-over-image arrangement; otherwise the image
		// sits beside the title and the message goes below.
		if (isNullOrEmpty(message)) {
			solitaryTitleView.setText(title);
			solitaryImageView.setImageBitmap(bm);
			mainContainer.addView(solitaryTitleView);
			mainContainer.addView(solitaryImageView);
			mainContainer.addView(mainContainerBottomPadding);

		} else {
			titleView.setText(title);
			imageView.setImageBitmap(bm);
			messageView.setText(message);
			mainContainer.addView(imageTitleContainer);
			mainContainer.addView(messageContainer);
		}
		// Clearing at each call means repeated populations replace the children instead of
		// stacking them, with button and spacer always last.
		addView(mainContainer);
		addView(installButton);
		addView(emptyPaddedContainer);

	}

	/**
	 * A whitespace-only string counts as non-empty.
	 */
	private static boolean isNullOrEmpty(final String str) {
		return str == null || str.length() == 0;
	}

	@Override
	protected void setTextSizes(String message, String title) {
		// The title must be non-null since its length is read unconditionally; under 15 characters
		// gives 30, 15 to 29 gives 24, longer gives 18, each times scale in sp, so a 20-character
		// title gets 24 * scale on both title views.
		int titleLength = title.length();
		if (titleLength < 15) {
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30 * scale);
			solitaryTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30 * scale);
		} else if (titleLength < 30) {
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24 * scale);
			solitaryTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24 * scale);
		} else {
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18 * scale);
			solitaryTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18 * scale);
		}

		if (!isNullOrEmpty(message)) {
			int messageLength = message.length();
			if (messageLength < 25) {
				// The one-argument setTextSize uses sp, like the title; a 30-character message
				// gets 17 * scale, and an empty message keeps the size from an earlier call.
				messageView.setTextSize(23 * scale);
			} else if (messageLength < 40) {
				messageView.setTextSize(17 * scale);
			} else {
				messageView.setTextSize(13 * scale);
			}

		}

	}

	@Override
	protected StringBuilder getBackgroundImageStr() {
		return new ImageConstants().getSquareBackgroundImageStr();
	}

	@Override
	protected StringBuilder getGreenButtonImageStr() {
		return new ImageConstants().getSquareBtnImageStr();
	}

}
