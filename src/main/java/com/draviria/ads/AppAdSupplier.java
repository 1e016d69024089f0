package com.draviria.ads;

/**
 * The ids under which the app's ad suppliers are set up, per location.
 */
public class AppAdSupplier {

	/**
	 * @return the id set for the supplier at the location, or the supplier name when none is set
	 */
	public static String getSupplierId(AdPreferences adPreferences, String supplierName, String locationCategory) {
		// The key is name + "_id_" + location; supplier "abc" at "banner" reads "abc_id_banner".
		String supplierId = adPreferences.getString(supplierName + "_id_" + locationCategory);
		return supplierId != null ? supplierId : supplierName;
	}
}
