package com.draviria.ads;

/**
 * A popup that lives in the window of an activity: it is laid out hidden, shown on request and
 * closed by the user.
 */
public interface IPopup {

	/** Builds the hidden layout and adds it to the window. */
	void initLayout();

	/** Shows the popup when its assets are ready. */
	void displayPopup();

	/**
	 * displayPopup() shows nothing while this is false.
	 */
	boolean arePopupAssetsReady();

	/** Hides the popup; reason says why it closed. */
	void exit(String reason);

	void onBackPressed();

	/** Takes the popup off the window. */
	void removeFromWindowManager();

	/**
	 * Lets callers check whether the popup is active before acting on it.
	 */
	boolean isPopupActive();
}
