package com.draviria.ads;

import android.graphics.Bitmap;

import com.draviria.ads.suppliers.BaseAdSupplier;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One ad request: where it is shown, the supplier tried for it and why that failed, and once
 * filled, the ad to show.
 */
public class AdWrapper {

	/**
	 * Shared by all wrappers; ids start at 1 and are unique within the process, even across
	 * threads.
	 */
	private static AtomicLong lastAdRequestId = new AtomicLong();

	private long adRequestId;
	private long requestTime;
	private String locationCategory;
	private AdPreferences adPreferences;
	private BaseAdSupplier adSupplier;
	private String failureReason;
	/**
	 * Never null; callers add to the returned list directly.
	 */
	private List<BaseAdSupplier> failedNetworkList = new ArrayList<BaseAdSupplier>();
	private int fetchretry;
	private boolean closed;
	public boolean isExpired;

	private String adTitle;
	private String adMessage;
	private Bitmap adImage;
	private String adTargetUrl;
	private AdView adView;		// the view showing the ad

	public AdWrapper(String locationCategory, AdPreferences adPreferences) {
		this.adRequestId = lastAdRequestId.incrementAndGet();
		// Expiry is measured from this moment, not from when an ad is set.
		this.requestTime = System.currentTimeMillis();
		this.locationCategory = locationCategory;
		this.adPreferences = adPreferences;
	}

	/**
	 * @return true when the request is older than the expiry time set in adPreferences; never when
	 * none is set
	 */
	public boolean canExpireRequest(AdPreferences adPreferences) {
		// Reads the preferences passed in, which need not be the wrapper's own.
		String expiryTime = adPreferences.getString(AdConfig.AD_REQUEST_EXPIRY_KEY);
		try {
			// With expiry "30000", a request made 31000 ms ago gives true; at exactly 30000 ms it
			// still gives false.
			return expiryTime != null && System.currentTimeMillis() - requestTime > Long.parseLong(expiryTime);
		} catch (NumberFormatException e) {
			// A stored value that is not a whole number never expires the request.
			if(AdConfig.DEBUG){
				e.printStackTrace();
			}
			return false;
		}
	}

	/**
	 * Fills the request with the ad that a supplier gave for it.
	 */
	public void setAd(String title, String message, Bitmap image, String targetUrl) {
		// Overwrites any earlier ad; showAd() reads these fields when the ad is shown.
		this.adTitle = title;
		this.adMessage = message;
		this.adImage = image;
		this.adTargetUrl = targetUrl;
	}

	public long getAdRequestId() {
		return adRequestId;
	}

	public String getLocationCategory() {
		return locationCategory;
	}

	public AdPreferences getAdPreferences() {
		return adPreferences;
	}

	public BaseAdSupplier getAdSupplier() {
		return adSupplier;
	}

	public void setAdSupplier(BaseAdSupplier adSupplier) {
		this.adSupplier = adSupplier;
	}

	public String getFailureReason() {
		return failureReason;
	}

	public void setFailureReason(String failureReason) {
		this.failureReason = failureReason;
	}

	public List<BaseAdSupplier> getFailedNetworkList() {
		return failedNetworkList;
	}

	public int getFetchretry() {
		return fetchretry;
	}

	public void setFetchretry(int fetchretry) {
		this.fetchretry = fetchretry;
	}

	public boolean isClosed() {
		return closed;
	}

	public void setClosed(boolean closed) {
		this.closed = closed;
	}

	public String getAdTitle() {
		return adTitle;
	}

	public String getAdMessage() {
		return adMessage;
	}

	public Bitmap getAdImage() {
		return adImage;
	}

	public String getAdTargetUrl() {
		return adTargetUrl;
	}

	public AdView getAdView() {
		return adView;
	}

	public void setAdView(AdView adView) {
		this.adView = adView;
	}
}
