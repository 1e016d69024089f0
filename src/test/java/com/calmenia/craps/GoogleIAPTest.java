/*
 * Robolectric tests of the purchase flow through MainActivity. GoogleIAP.purchase starts the
 * store's buy screen for a result, buy() hands an OK result back, and the outcome is read from
 * messages logged under the "GoogleIAP" tag. Without setPaid the SKU is reported "unpaid"; after
 * BillingService.setPaid it is reported "purchased".
 */
package com.calmenia.craps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.android.vending.billing.BillingService;
import com.torletor.Google.GoogleIAP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GoogleIAPTest {

	/** Buys the SKU through the store screen and delivers its OK result back to the activity. */
	private void buy(MainActivity activity, String sku) {
		GoogleIAP.purchase(sku);
		// The buy screen is started for a result, so the shadow records it; receiveResult replays
		// that intent's result into MainActivity's onActivityResult.
		IntentForResult buy = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(buy.intent, Activity.RESULT_OK, null);
	}

	private boolean logged(String msg) {
		// Only an exact match counts, so "unpaid x" does not match "unpaid xy".
		for( ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleIAP") )
			if( item.msg.equals(msg) )
				return true;
		return false;
	}

	@Test
	public void purchaseResultIsConsumedAndUnpaid() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		String sku = activity.getString(R.string.sku_entitled_removeads);
		buy(activity, sku);
		assertTrue(logged("unpaid " + sku));
		// Another request code is not GoogleIAP's: MainActivity passes it on to super.
		assertFalse(GoogleIAP.onActivityResult(5001, Activity.RESULT_OK, null));
	}

	@Test
	public void purchasePaidByServiceIsPurchased() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		String sku = activity.getString(R.string.sku_consumable_buy1);
		// setPaid adds to a static set that nothing here clears, so it must run before buy() to
		// change the answer.
		BillingService.setPaid(sku);
		buy(activity, sku);
		assertTrue(logged("purchased " + sku));
	}
}
