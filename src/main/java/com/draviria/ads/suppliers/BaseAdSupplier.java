package com.draviria.ads.suppliers;

import android.util.Log;

import com.draviria.ads.AdConfig;
import com.draviria.ads.AdNetworkType;
import com.draviria.ads.AdPreferences;
import com.draviria.ads.AdView;
import com.draviria.ads.AdWrapper;
import com.draviria.ads.AppAdSupplier;
import com.draviria.ads.ShowAdErrorType;
import com.draviria.ads.events.EventManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * One ad network at work for the app.
 */
public class BaseAdSupplier {

	private final static String TAG = BaseAdSupplier.class.getName();

	private AdNetworkType adNetworkType;
	private AdPreferences adPreferences;

	public BaseAdSupplier(AdNetworkType adNetworkType, AdPreferences adPreferences) {
		this.adNetworkType = adNetworkType;
		this.adPreferences = adPreferences;
	}

	public AdNetworkType getAdNetworkType() {
		return adNetworkType;
	}

	/**
	 * Sets this supplier on the wrapper, with NO_ERROR when the network may serve the wrapper's
	 * location and AD_SUPPLIER_FETCH_FAILED when it is disabled there.
	 */
	public AdWrapper checkAdValidity(AdNetworkType adNetworkType, AdWrapper adWrapper, AdPreferences adPreferences) {
		// Set before the check, so even a disabled supplier is recorded on the wrapper.
		adWrapper.setAdSupplier(this);
		String adSupplierId = AppAdSupplier.getSupplierId(adPreferences, adNetworkType.getSupplierName(), adWrapper.getLocationCategory());
		// An unset flag means the network is enabled at the location.
		if (adPreferences.getBoolean(AdConfig.getAdDisableKey(adSupplierId))) {
			adWrapper.setFailureReason(ShowAdErrorType.AD_SUPPLIER_FETCH_FAILED.toString());
		} else {
			adWrapper.setFailureReason(ShowAdErrorType.NO_ERROR.toString());
		}
		return adWrapper;
	}

	public boolean isSaveClickEnabled() {
		return adPreferences.getBoolean(AdConfig.SAVE_CLICK_KEY);
	}

	/**
	 * Sends the click to the ad server off the UI thread; once the server has answered, the view
	 * showing the ad finishes the click with afterClickHandling().
	 */
	public void saveClickOnServer(final AdWrapper adWrapper) {
		// One plain thread per click, because Android forbids network access on the UI thread.
		new Thread(new Runnable() {
			public void run() {
				try {
					// Request 7 of supplier "a b" appends "?request=7&supplier=a+b" to the server
					// address; an unset address makes this throw.
					URL url = new URL(adWrapper.getAdPreferences().getString(AdConfig.CLICK_SERVER_KEY)
							+ "?request=" + adWrapper.getAdRequestId()
							+ "&supplier=" + URLEncoder.encode(adNetworkType.getSupplierName(), "UTF-8"));
					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					// Blocks until the server answers; any status code counts, and the click goes
					// on even after an error status.
					int responseCode = connection.getResponseCode();
					connection.disconnect();
					if(AdConfig.DEBUG){
						Log.d(TAG, "click saved, server answered " + responseCode);
					}
					// afterClickHandling() touches views, so it is posted to the main thread.
					final AdView adView = adWrapper.getAdView();
					adView.getViewHandler().post(new Runnable() {
						public void run() {
							adView.afterClickHandling();
						}
					});
				} catch (Exception e) {
					// On any failure the view's afterClickHandling() is never called, so the ad is
					// not opened.
					Log.e(TAG, "click not saved: " + e);
					EventManager.logExceptionEvent(e, false, 0);
				}
			}
		}).start();
	}
}
