package com.draviria.ads;

/**
 * Why an ad request could not be served; stored on the AdWrapper as its name.
 */
public enum ShowAdErrorType {
	/**
	 * NO_ERROR is stored as well, so having a reason set does not by itself mean failure.
	 */
	NO_ERROR,
	AD_SUPPLIER_FETCH_FAILED,
	SUPPLIER_RESPONSE_EXPIRED
}
