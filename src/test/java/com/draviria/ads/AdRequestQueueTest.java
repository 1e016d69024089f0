/*
 * Tests AdRequestQueue with the test itself as listener. Each report is recorded as a string in
 * reports, so the assertions check both order and content. The first case covers clearing: the
 * newest request is returned and removed, older open ones are reported failed with
 * SUPPLIER_RESPONSE_EXPIRED, closed ones are dropped without a report, and closing the queue
 * suppresses those reports. The second case sets the expiry to "1" and sleeps 5 ms so requests
 * expire, then checks that each expiry is reported once.
 */
package com.draviria.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.draviria.ads.suppliers.BaseSupplierDelegate;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdRequestQueueTest implements IAdSupplierListener {

	private List<String> reports = new ArrayList<String>();
	private SharedPreferences preferences;
	private AdPreferences adPreferences;
	private AdRequestQueue queue;

	public void logAdFetchFailed(String error, AdWrapper adWrapper) {
		reports.add("failed " + adWrapper.getAdRequestId() + " " + error);
	}

	public void logAdFetchSuccessfull(String error, AdWrapper adWrapper, BaseSupplierDelegate.CachingMode cachingMode) {
		reports.add("success " + adWrapper.getAdRequestId() + " " + error + " " + cachingMode);
	}

	public void onAdRequestExpired(String error, AdWrapper adWrapper) {
		reports.add("expired " + adWrapper.getAdRequestId());
	}

	@Before
	public void setUp() {
		preferences = RuntimeEnvironment.getApplication().getSharedPreferences("ads", 0);
		preferences.edit().clear().commit();
		adPreferences = new AdPreferences(preferences);
		queue = new AdRequestQueue(this, adPreferences);
	}

	private AdWrapper queued() {
		AdWrapper adWrapper = new AdWrapper("home", adPreferences);
		queue.add(adWrapper);
		return adWrapper;
	}

	@Test
	public void clearingKeepsTheNewestAndReportsTheOpenOthers() {
		AdWrapper open = queued();
		AdWrapper closed = queued();
		closed.setClosed(true);
		AdWrapper newest = queued();
		// A new wrapper for the same location is not found, so matching is not by location alone.
		assertFalse(queue.contains(new AdWrapper("home", adPreferences)));
		assertTrue(queue.contains(newest));

		assertSame(newest, queue.fetchSuccessfullExpiryValidation(BaseSupplierDelegate.CachingMode.CACHED));
		// Only the open older request is reported; the closed one is dropped silently.
		assertEquals("[failed " + open.getAdRequestId() + " SUPPLIER_RESPONSE_EXPIRED]", reports.toString());
		assertFalse(queue.contains(newest));
		// An empty queue returns null.
		assertEquals(null, queue.clearAdReqQueue());

		queued();
		AdWrapper last = queued();
		queue.setClosed(true);
		assertSame(last, queue.clearAdReqQueue());
		// With the queue closed, the older request is dropped without a report, so the count stays
		// at 1.
		assertEquals(1, reports.size());

		AdWrapper reopened = queued();
		queued();
		queue.setClosed(true);
		// Reopening before clearing restores the report for the older open request.
		queue.setClosed(false);
		queue.clearAdReqQueue();
		assertEquals("failed " + reopened.getAdRequestId() + " SUPPLIER_RESPONSE_EXPIRED", reports.get(1));
	}

	@Test
	public void anOldRequestExpiresAndIsReportedOnce() throws InterruptedException {
		AdWrapper fresh = queued();
		// With no expiry setting, the fresh request comes back and nothing is reported.
		assertSame(fresh, queue.fetchFailedExpiryValidation());
		assertTrue(reports.isEmpty());

		preferences.edit().putString(AdConfig.AD_REQUEST_EXPIRY_KEY, "1").commit();
		AdWrapper old = queued();
		AdWrapper markedExpired = queued();
		queue.expireRequest(markedExpired.getAdRequestId());
		Thread.sleep(5);
		// Called twice, old is still reported failed and expired only once. markedExpired, already
		// expired by id, gets only a failed line.
		queue.fetchFailedExpiryValidation();
		queue.fetchFailedExpiryValidation();
		AdWrapper succeeded = queued();
		Thread.sleep(5);
		// The success path reports the newest with SUPPLIER_RESPONSE_EXPIRED and its caching mode,
		// then reports it expired.
		queue.fetchSuccessfullExpiryValidation(BaseSupplierDelegate.CachingMode.NOT_CACHED);
		assertEquals("[failed " + old.getAdRequestId() + " SUPPLIER_RESPONSE_EXPIRED, expired " + old.getAdRequestId()
				+ ", failed " + markedExpired.getAdRequestId() + " SUPPLIER_RESPONSE_EXPIRED"
				+ ", success " + succeeded.getAdRequestId() + " SUPPLIER_RESPONSE_EXPIRED NOT_CACHED, expired " + succeeded.getAdRequestId() + "]",
				reports.toString());
	}
}
