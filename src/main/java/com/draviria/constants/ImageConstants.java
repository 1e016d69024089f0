package com.draviria.constants;

/**
 * Hardcoded images of the ad views: base64 strings of small solid PNG placeholders (16x16),
 * dark backgrounds under the views' white text and a green install button.
 */
public class ImageConstants {

	/**
	 * Meant for Utility.getInputStream(), which decodes with Base64.DEFAULT.
	 */
	private static final String BANNER_BACKGROUND		= "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mMQkbMhCTGMahjVMHw1AABU6G4B5M0EFgAAAABJRU5ErkJggg==";	// dark navy
	private static final String SQUARE_BACKGROUND		= "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mOQ0zAiCTGMahjVMHw1AAC5yXgBAFnj3gAAAABJRU5ErkJggg==";	// dark slate
	private static final String INTERSTITIAL_BACKGROUND	= "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mPQkHMjCTGMahjVMHw1AABRmowBsA/QkgAAAABJRU5ErkJggg==";	// dark purple
	private static final String GREEN_BUTTON			= "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mPQWGBDEmIY1TCqYfhqAAAmYgQQVW0gCAAAAABJRU5ErkJggg==";	// green

	/**
	 * Each call returns a new StringBuilder, so callers may change it without touching the
	 * constant.
	 */
	public StringBuilder getBannerBackgroundImageStr() {
		return new StringBuilder(BANNER_BACKGROUND);
	}

	/**
	 * All three button getters return the same image.
	 */
	public StringBuilder getBannerBtnImageStr() {
		return new StringBuilder(GREEN_BUTTON);
	}

	public StringBuilder getSquareBackgroundImageStr() {
		return new StringBuilder(SQUARE_BACKGROUND);
	}

	public StringBuilder getSquareBtnImageStr() {
		return new StringBuilder(GREEN_BUTTON);
	}

	public StringBuilder getInterstitialBackgroundImageStr() {
		return new StringBuilder(INTERSTITIAL_BACKGROUND);
	}

	public StringBuilder getInterstitialBtnImageStr() {
		return new StringBuilder(GREEN_BUTTON);
	}
}
