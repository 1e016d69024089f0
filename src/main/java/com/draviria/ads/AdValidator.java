package com.draviria.ads;

/**
 * The failure reasons with which a network reports that it may serve no more ads.
 */
public class AdValidator {

	public static String getLimitExceedError(AdNetworkType adnet) {
		// Each reason is the supplier name plus a suffix; a network named "abc" gives
		// "abc_LIMIT_EXCEEDED".
		return adnet.getSupplierName() + "_LIMIT_EXCEEDED";
	}

	public static String getLifetimeLimitExceedError(AdNetworkType adnet) {
		return adnet.getSupplierName() + "_LIFETIME_LIMIT_EXCEEDED";
	}

	public static String getAllAdInstalledError(AdNetworkType adnet) {
		return adnet.getSupplierName() + "_ALL_ADS_INSTALLED";
	}
}
