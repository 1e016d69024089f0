/*
 * Holds pending ad requests in arrival order and settles them when a fetch ends. On success, all
 * but the newest request are dropped as expired and the newest may be expired too; on failure,
 * only the head is taken. Queued requests can also be matched by id, flagged as expired or marked
 * closed.
 */
package com.draviria.ads;

import android.util.Log;

import com.draviria.ads.suppliers.BaseSupplierDelegate;

import java.util.LinkedList;

public class AdRequestQueue {
	
	private final static String TAG = AdRequestQueue.class.getName();
	
	//queue of pending ad requests
	private LinkedList<AdWrapper> adRequestQueue;
	private IAdSupplierListener adSupplierListener;
	private AdPreferences adPreferences;
	
	public AdRequestQueue(IAdSupplierListener adSupplierListener, AdPreferences adPreferences){
		this.adSupplierListener = adSupplierListener;
		this.adPreferences = adPreferences;
		adRequestQueue 			= new LinkedList<AdWrapper>();
	}

	public AdWrapper clearAdReqQueue() {
		// Every request older than the last one is dropped. Open ones are reported to the listener
		// as failed with SUPPLIER_RESPONSE_EXPIRED, and closed ones are dropped silently.
		while(adRequestQueue.size() > 1){
			AdWrapper tAdWrapper = adRequestQueue.poll();
			if(!tAdWrapper.isClosed()){
				String error = ShowAdErrorType.SUPPLIER_RESPONSE_EXPIRED.toString();
				adSupplierListener.logAdFetchFailed(error, tAdWrapper);
			}
		}
		// Returns the newest request, or null when the queue was empty.
		AdWrapper tAdWrapper = adRequestQueue.poll();
		if(AdConfig.DEBUG)
			Log.d(TAG, "AdRequestQueue cleared only one adWrapper remains");
		return tAdWrapper;
	}

	// clears the queue down to its last request and expires that request if it can be expired
	public synchronized AdWrapper fetchSuccessfullExpiryValidation(final BaseSupplierDelegate.CachingMode cachingStatus) {
		AdWrapper tAdWrapper = clearAdReqQueue();
		if(tAdWrapper != null && tAdWrapper.canExpireRequest(adPreferences)){
			String error = ShowAdErrorType.SUPPLIER_RESPONSE_EXPIRED.toString();
			adSupplierListener.logAdFetchSuccessfull(error, tAdWrapper, cachingStatus);
			// A request already flagged through expireRequest is logged, but it gets no expired
			// callback.
			if(!tAdWrapper.isExpired){
				adSupplierListener.onAdRequestExpired(error, tAdWrapper);
			}
		}
		return tAdWrapper;
	}
	
	// takes the next request from the queue and expires it if it can be expired
	public synchronized AdWrapper fetchFailedExpiryValidation() {
		// Unlike the success path, the later requests stay queued.
		AdWrapper tAdWrapper = adRequestQueue.poll();
		if(tAdWrapper != null && tAdWrapper.canExpireRequest(adPreferences)){
			String error = ShowAdErrorType.SUPPLIER_RESPONSE_EXPIRED.toString();
			adSupplierListener.logAdFetchFailed(error, tAdWrapper);
			if(!tAdWrapper.isExpired){
				adSupplierListener.onAdRequestExpired(error, tAdWrapper);
			}
		}
		return tAdWrapper;
	}

	/**
	 * Sets every queued request closed or open, as given.
	 */
	public void setClosed(boolean closed) {
		for (AdWrapper adWrapper : adRequestQueue) {
			adWrapper.setClosed(closed);
		}
	}

	public AdWrapper poll() {
		return adRequestQueue.poll();
	}

	public void add(AdWrapper adWrapper) {
		adRequestQueue.add(adWrapper);
	}

	public boolean contains(AdWrapper adWrapper) {
		boolean contains = false;
		for (AdWrapper tAdWrapper : adRequestQueue) {
			// Matches by request id rather than by object, and skips null entries.
			if(tAdWrapper != null && tAdWrapper.getAdRequestId() == adWrapper.getAdRequestId()){
				contains = true;
				break;
			}
		}
		return contains;
	}

	public void expireRequest(long requestId) {
		// There is no break, so every queued request with this id is flagged; nothing is removed.
		for (AdWrapper tAdWrapper : adRequestQueue) {
			if(tAdWrapper.getAdRequestId() == requestId){
				tAdWrapper.isExpired = true;
			}
		}
	}
}
