package com.draviria.ads;

/**
 * Settings of the ad library: the debug switch, and the AdPreferences keys that it reads.
 */
public class AdConfig {

	/**
	 * Gates the library's debug logs and stack traces; set it to false to silence them.
	 */
	public static final boolean DEBUG = true;

	/** Title of the test ads of the NativeX network; clicks on them are not saved on the server. */
	public static final String DUMMY_NATIVEX_AD_TITLE = "NativeX Test Ad";

	/** Milliseconds after which an ad request may be expired. */
	public static final String AD_REQUEST_EXPIRY_KEY = "ad_request_expiry_time";
	/** Whether clicks are saved on the ad server before the ad is opened. */
	public static final String SAVE_CLICK_KEY = "save_click_enabled";
	/** Address of the ad server that saves clicks. */
	public static final String CLICK_SERVER_KEY = "click_server_url";

	/**
	 * Keyed by supplier id, not name; AppAdSupplier.getSupplierId() falls back to the name, so
	 * with no id set this is "ad_disable_" plus the name.
	 */
	public static String getAdDisableKey(String supplierId) {
		return "ad_disable_" + supplierId;
	}

	/**
	 * Keyed by supplier name, like getSeparatelyHandledKey().
	 */
	public static String getFetchRetryKey(String supplierName) {
		return "fetch_retry_" + supplierName;
	}

	public static String getSeparatelyHandledKey(String supplierName) {
		return "separately_handled_" + supplierName;
	}
}
