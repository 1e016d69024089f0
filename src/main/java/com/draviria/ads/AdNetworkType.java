package com.draviria.ads;

/**
 * One ad network, known by its supplier name; two types of the same name are equal, so either
 * serves as a map key.
 */
public class AdNetworkType {

	private String supplierName;

	public AdNetworkType(String supplierName) {
		this.supplierName = supplierName;
	}

	public String getSupplierName() {
		return supplierName;
	}

	/**
	 * @return true when the settings say the network is handled apart from the location's suppliers
	 */
	public static boolean isSeparatelyHandled(String supplierName, AdPreferences adPreferences) {
		// An unset key reads as false, so a network counts as not handled separately unless the
		// flag is stored.
		return adPreferences.getBoolean(AdConfig.getSeparatelyHandledKey(supplierName));
	}

	@Override
	public boolean equals(Object other) {
		// Equality and hashCode() rest on the name alone; the name must not be null.
		return other instanceof AdNetworkType && supplierName.equals(((AdNetworkType) other).supplierName);
	}

	@Override
	public int hashCode() {
		return supplierName.hashCode();
	}

	@Override
	public String toString() {
		return supplierName;
	}
}
