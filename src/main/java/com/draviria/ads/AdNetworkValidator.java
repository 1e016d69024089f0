/*
 * Tracks two values for each ad network, kept separately per location category: a limit flag,
 * where 1 means usable and 0 means disabled or limit hit, and a count of fetch retries left. The
 * get methods fill both maps lazily from preferences: adlooper first, kiwi when it is separately
 * handled, then each supplier at that location. The update methods change entries after fetch
 * results, shouldGetNextAdSupplier reads both maps, and resetMaps wipes every location.
 */
package com.draviria.ads;

import android.util.Log;

import com.draviria.ads.suppliers.BaseAdSupplier;

import java.util.HashMap;
import java.util.Map;

public class AdNetworkValidator {
	
	private final static String TAG = AdNetworkValidator.class.getName();
	
	private AdPreferences adPreferences;
	protected AdNetworkSupplier networkSupplier;
	/**
	 * The outer key is the location category, and the inner map comes from
	 * networkSupplier.getMapForLocation; the code writes into the map that call returns.
	 */
	protected Map<String, Map<AdNetworkType, Integer>> adLimitExceedMap;
	protected Map<String, Map<AdNetworkType, Integer>> adFetchRetryMap;

	public AdNetworkValidator(AdPreferences adPreferences, Map<AdNetworkType, BaseAdSupplier> adSupplierList, final AdNetworkSupplier networkSupplier) {

		this.adPreferences = adPreferences;
		this.networkSupplier = networkSupplier;
		adLimitExceedMap  = new HashMap<String, Map<AdNetworkType,Integer>>();
		adFetchRetryMap = new HashMap<String, Map<AdNetworkType,Integer>>();
	}
	
	public Map<AdNetworkType, Integer> getAdLimitExceedMap(boolean shouldupdate, String locationCategory) {

		Map<AdNetworkType, Integer> adLimitExceedMapForLocation = networkSupplier.getMapForLocation(locationCategory, adLimitExceedMap); 
		// An empty map means this location was never filled or was wiped by resetMaps, and
		// shouldupdate forces a reload. Adding a network that is already present just overwrites
		// its value, so duplicates such as adlooper are harmless.
		if (adLimitExceedMapForLocation.isEmpty() || shouldupdate) {
			if(AdConfig.DEBUG){
				Log.d(TAG,"GETADSUPPLIERLIST: calling in getAdLimitExceedMap of Aggregator");
			}
			addNetworkToLimitExceedmap(networkSupplier.getNetworkByName("adlooper"), locationCategory);
			if(AdNetworkType.isSeparatelyHandled("kiwi", adPreferences)){
				addNetworkToLimitExceedmap(networkSupplier.getNetworkByName("kiwi"), locationCategory);
			}
			for(AdNetworkType adnet : networkSupplier.getAdSupplierListForLocation(locationCategory).keySet()){
				addNetworkToLimitExceedmap(adnet, locationCategory);
			}
		}
		return adLimitExceedMapForLocation;
	}

	private void addNetworkToLimitExceedmap(AdNetworkType adnet, String locationCategory) {
		try{
			String adSupplierId 	= AppAdSupplier.getSupplierId(adPreferences,adnet.getSupplierName(), locationCategory);
			Map<AdNetworkType, Integer> adLimitExceedMapForLocation = networkSupplier.getMapForLocation(locationCategory, adLimitExceedMap);
			// The value is 0 when the supplier's disable preference is set, otherwise 1. An
			// exception only skips this network, so the other networks are still filled.
			adLimitExceedMapForLocation.put(adnet, adPreferences.getBoolean(AdConfig.getAdDisableKey(adSupplierId))? 0: 1);
		}catch(Exception e){
			Log.e(TAG, "crash for adnetwork " + adnet);
		}
	}
	
	public Map<AdNetworkType, Integer> getAdFetchRetryMap( boolean shouldupdate, String locationCategory) { 
		Map<AdNetworkType, Integer> adFetchRetryMapForLocation = networkSupplier.getMapForLocation(locationCategory, adFetchRetryMap);
		if (adFetchRetryMapForLocation.isEmpty() || shouldupdate) {
			if(AdConfig.DEBUG){
				Log.d(TAG,"GETADSUPPLIERLIST: calling in getAdFetchRetryMap of Aggregator");
			}
			addNetworkToRetrymap(networkSupplier.getNetworkByName("adlooper"), locationCategory);
			if(AdNetworkType.isSeparatelyHandled("kiwi", adPreferences)){
				addNetworkToRetrymap(networkSupplier.getNetworkByName("kiwi"), locationCategory);
			}
			for(AdNetworkType adnet : networkSupplier.getAdSupplierListForLocation(locationCategory).keySet()){
				addNetworkToRetrymap(adnet, locationCategory);
			}
		}
		return adFetchRetryMapForLocation;
	}
	
	private void addNetworkToRetrymap(AdNetworkType adnet, String locationCategory) {
		try {
			String adSupplierId = AppAdSupplier.getSupplierId(adPreferences,adnet.getSupplierName(),locationCategory);
			Map<AdNetworkType, Integer> adFetchRetryMapForLocation = networkSupplier.getMapForLocation(locationCategory, adFetchRetryMap);
			// A disabled supplier gets 0 retries, otherwise it gets the configured retry count
			// parsed from its string preference. If parsing fails, the exception is swallowed and
			// the network keeps its previous entry, or has none.
			adFetchRetryMapForLocation.put(adnet, adPreferences.getBoolean(AdConfig.getAdDisableKey(adSupplierId))?0:Integer.parseInt(adPreferences.getString(AdConfig.getFetchRetryKey(adnet.getSupplierName()))));
		} catch (Exception e) {
			if(AdConfig.DEBUG){
				e.printStackTrace();
			}
		}
	}

	public boolean updateAdLimitExceed(AdWrapper adWrapper) {
		boolean isLimitExceeded = false;
		String error;
		// With no failure reason, the generic fetch-failed string is compared instead.
		if(adWrapper.getFailureReason() == null){
			error = ShowAdErrorType.AD_SUPPLIER_FETCH_FAILED.toString();
		}else{
			error = adWrapper.getFailureReason();
		}
		AdNetworkType adnet = null;
		try {
			adnet = adWrapper.getAdSupplier().getAdNetworkType();
		} catch (Exception e) {
		}
		// Only this network's limit, lifetime-limit or all-installed error sets its flag to 0. For
		// example, a network at 1 that reports its limit error drops to 0 and the method returns
		// true, while any other error leaves 1 and returns false.
		if(adnet != null
				&& ((AdValidator.getLimitExceedError(adnet)).equals(error)|| (AdValidator.getLifetimeLimitExceedError(adnet)).equals(error) || (AdValidator.getAllAdInstalledError(adnet)).equals(error))) {
			getAdLimitExceedMap(false, adWrapper.getLocationCategory()).put(adnet, 0);
		}
		if (getAdLimitExceedMap(false, adWrapper.getLocationCategory()).get(adWrapper.getAdSupplier().getAdNetworkType()) <= 0) {
			isLimitExceeded = true;
		}
		return isLimitExceeded;
	}
	
	public boolean checkValidSupplier(AdWrapper tAdWrapper) {
		// A fresh wrapper for the same location is run through the suppliers in getAdNetworkList
		// order, and each check receives the wrapper returned by the one before. The first
		// NO_ERROR result returns true, and a supplier that throws is skipped.
		AdWrapper adWrapper = new AdWrapper(tAdWrapper.getLocationCategory(), adPreferences);
		for(AdNetworkType nType : networkSupplier.getAdNetworkList()) {
			BaseAdSupplier adSupplier = networkSupplier.getAdSupplierListForLocation(adWrapper.getLocationCategory()).get(nType);
			if(adSupplier == null) {
				continue;
			}
			try {
				adWrapper = adSupplier.checkAdValidity(adSupplier.getAdNetworkType(), adWrapper, adPreferences);
				if(adWrapper.getFailureReason().equals(ShowAdErrorType.NO_ERROR.toString())) {
					return true;
				}
			} catch (Exception e) {
				if(AdConfig.DEBUG){
					e.printStackTrace();
				}
			}
		}
		return false;
	}	

	public void resetMaps(AdWrapper adWrapper) {
		adFetchRetryMap.clear();
		adLimitExceedMap.clear();
		// Only the retry map for this location is rebuilt here; the limit map and other locations
		// refill on their next get, because they are now empty.
		getAdFetchRetryMap( true, adWrapper.getLocationCategory());
	}

	public void updateAdFetchRetry(AdWrapper adWrapper) {
		int fetchRetryValue = getAdFetchRetryMap(false, adWrapper.getLocationCategory()).get(adWrapper.getAdSupplier().getAdNetworkType());
		// Counts one used attempt. For example, a configured "3" with 3 left leaves 2, and
		// fetchretry is set to 3 − 2 = 1.
		fetchRetryValue--;
		getAdFetchRetryMap(false, adWrapper.getLocationCategory()).put(adWrapper.getAdSupplier().getAdNetworkType(), fetchRetryValue);
		adWrapper.setFetchretry(Integer.parseInt(adPreferences.getString(AdConfig.getFetchRetryKey(adWrapper.getAdSupplier().getAdNetworkType().getSupplierName()))) - fetchRetryValue);
	}

	public boolean shouldGetNextAdSupplier(AdWrapper adWrapper) {
		BaseAdSupplier adSupplier = adWrapper.getAdSupplier();
		// The null check comes first, so the later conditions, which dereference the supplier, run
		// only when a supplier is set.
		if(adSupplier == null // no supplier assigned
				|| (getAdFetchRetryMap(false, adWrapper.getLocationCategory()).get(adSupplier.getAdNetworkType())) <=0 // retry limit expired for this supplier
				|| adWrapper.getFailedNetworkList().contains(adWrapper.getAdSupplier())   // supplier already failed for this request
				|| (getAdLimitExceedMap(false, adWrapper.getLocationCategory()).get(adWrapper.getAdSupplier().getAdNetworkType())) <=0 ){ // supplier limit exceeded
			return true;
		}else {
			return false;
		}
	}
}
