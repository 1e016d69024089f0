package com.draviria.extras;

/**
 * Images of the rate-the-app popup as base64 PNG strings: 8x8 solid placeholders.
 */
public class ImageAssets {

	/** Light grey, under the popup's black text. */
	public StringBuilder getGrayFadedBackgroundImageStr() {
		// Each call builds a new StringBuilder, so changing one leaves the next call's result
		// untouched.
		return new StringBuilder("iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAD0lEQVR42mN4gAMwDC0JAKSXqAFXqug4AAAAAElFTkSuQmCC");
	}

	/** Blue, under the OK button's white text. */
	public StringBuilder getOkBtnImageStr() {
		return new StringBuilder("iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mNQnPYZK2IYWhIAaK9qgZ1FNNEAAAAASUVORK5CYII=");
	}

	/** Red, under the close button's "X". */
	public StringBuilder getCloseBtnImageStr() {
		return new StringBuilder("iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mO4rK+PFTEMLQkA9HtMQZbdkvkAAAAASUVORK5CYII=");
	}
}
