package com.draviria.ads;

import android.content.SharedPreferences;

/**
 * The ad library's settings: plain key/value pairs kept in one of the app's SharedPreferences files.
 */
public class AdPreferences {

	private SharedPreferences preferences;

	public AdPreferences(SharedPreferences preferences) {
		this.preferences = preferences;
	}

	/**
	 * @return the flag stored under key, false when unset
	 */
	public boolean getBoolean(String key) {
		// A caller cannot tell an unset key from one stored as false.
		return preferences.getBoolean(key, false);
	}

	/**
	 * @return the value stored under key, null when unset
	 */
	public String getString(String key) {
		// AdWrapper.canExpireRequest() and AppAdSupplier.getSupplierId() both test for this null.
		return preferences.getString(key, null);
	}
}
