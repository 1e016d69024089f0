package com.draviria.ads;

import com.draviria.ads.suppliers.BaseAdSupplier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The ad networks known to the app, in priority order, and the suppliers set up for each location.
 */
public class AdNetworkSupplier {

	/**
	 * Keyed by supplier name; it can hold more types than adNetworkList, because
	 * getNetworkByName() adds types without ranking them.
	 */
	private Map<String, AdNetworkType> networks = new HashMap<String, AdNetworkType>();
	private List<AdNetworkType> adNetworkList = new ArrayList<AdNetworkType>();
	private Map<String, Map<AdNetworkType, BaseAdSupplier>> adSupplierLists = new HashMap<String, Map<AdNetworkType, BaseAdSupplier>>();

	/**
	 * Sets the supplier up for the location; networks rank in the order they are first added.
	 */
	public void addSupplier(String locationCategory, BaseAdSupplier adSupplier) {
		AdNetworkType adnet = adSupplier.getAdNetworkType();
		// A second supplier of the same network at a location replaces the first but keeps the
		// first one's place in the LinkedHashMap.
		getMapForLocation(locationCategory, adSupplierLists).put(adnet, adSupplier);
		// The ranking is shared by all locations: a network keeps the rank of its first
		// addSupplier() call at any location.
		if (!adNetworkList.contains(adnet)) {
			adNetworkList.add(adnet);
			// Replaces any equal instance made by getNetworkByName(); equality is by name, so
			// lookups still agree.
			networks.put(adnet.getSupplierName(), adnet);
		}
	}

	/**
	 * @return the location's map inside maps, created empty the first time and the same instance after
	 */
	public <T> Map<AdNetworkType, T> getMapForLocation(String locationCategory, Map<String, Map<AdNetworkType, T>> maps) {
		Map<AdNetworkType, T> mapForLocation = maps.get(locationCategory);
		if (mapForLocation == null) {
			// LinkedHashMap keeps a location's entries in the order they were added.
			mapForLocation = new LinkedHashMap<AdNetworkType, T>();
			maps.put(locationCategory, mapForLocation);
		}
		return mapForLocation;
	}

	/**
	 * @return the network of that supplier name, created the first time it is asked for
	 */
	public AdNetworkType getNetworkByName(String supplierName) {
		AdNetworkType adnet = networks.get(supplierName);
		if (adnet == null) {
			adnet = new AdNetworkType(supplierName);
			networks.put(supplierName, adnet);
		}
		return adnet;
	}

	public Map<AdNetworkType, BaseAdSupplier> getAdSupplierListForLocation(String locationCategory) {
		return getMapForLocation(locationCategory, adSupplierLists);
	}

	/**
	 * Returns the live list, not a copy, so changing it changes the ranking.
	 */
	public List<AdNetworkType> getAdNetworkList() {
		return adNetworkList;
	}
}
