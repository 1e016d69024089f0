package com.draviria.ads;

import com.draviria.ads.suppliers.BaseSupplierDelegate;

/**
 * Told the outcome of ad requests; the library's caller hands it in.
 */
public interface IAdSupplierListener {

	/**
	 * Every outcome carries its AdWrapper, which identifies the request and its supplier.
	 */
	void logAdFetchFailed(String error, AdWrapper adWrapper);

	void logAdFetchSuccessfull(String error, AdWrapper adWrapper, BaseSupplierDelegate.CachingMode cachingMode);

	void onAdRequestExpired(String error, AdWrapper adWrapper);
}
