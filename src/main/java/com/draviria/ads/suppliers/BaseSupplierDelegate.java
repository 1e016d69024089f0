package com.draviria.ads.suppliers;

/**
 * The part of a supplier that fetches its ads.
 */
public class BaseSupplierDelegate {

	/** Whether a fetched ad was cached for later or is shown at once. */
	public enum CachingMode {
		/**
		 * Passed to logAdFetchSuccessfull() to tell a cached fetch from one shown at once.
		 */
		CACHED,
		NOT_CACHED
	}
}
