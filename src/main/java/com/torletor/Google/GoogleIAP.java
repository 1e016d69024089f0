package com.torletor.Google;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.android.vending.billing.BillingService;

/**
 * Static in-app billing wrapper. initiate() sets up billing with the app's base64 public key;
 * purchase() opens the store's buy screen for a SKU (R.string.sku_*), and its result comes back
 * through onActivityResult(), where the billing service says whether the SKU is paid.
 */
public class GoogleIAP {

	// for logging
	private static final String TAG = "GoogleIAP";

	/** Request code of the purchase flow. */
	public static final int RC_PURCHASE = 10001;

	protected static Activity s_activity;
	/** null when billing is not set up. */
	protected static BillingService s_billing = null;
	/** The SKU of the purchase in progress. */
	protected static String s_pendingSku = null;

	public static void initiate(Activity activity, String base64Key) {
		// for debug
		Log.v(TAG, "initiate()");

		s_activity = activity;
		s_billing = new BillingService();
		// After a failed setup s_billing stays null, which onActivityResult() and destroy() test
		// for.
		if( !s_billing.setup(base64Key) ) {
			Log.e(TAG, "billing setup failed");
			s_billing = null;
		}
	}

	/** Starts the store's buy screen for the SKU. */
	public static void purchase(String sku) {
		// for debug
		Log.v(TAG, "purchase() sku = " + sku);

		try {
			// Set before the screen starts so onActivityResult() knows which SKU to check; a
			// second purchase before the result replaces it.
			s_pendingSku = sku;
			// Before initiate(), or after a failed setup, this throws NullPointerException, which
			// is caught and logged.
			s_activity.startActivityForResult(s_billing.getBuyIntent(sku), RC_PURCHASE);
		} catch (Exception e) {
			Log.e(TAG, "purchase failed", e);
		}
	}

	/**
	 * True when the result is that of the purchase flow (it is consumed here); false for any other
	 * request code or when billing is not set up.
	 */
	public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode and data are never read.
		if( requestCode != RC_PURCHASE || s_billing == null )
			return false;

		String sku = s_pendingSku;
		// Cleared so each purchase is checked only once.
		s_pendingSku = null;
		// The buy screen's result code is not proof of payment; the billing service decides.
		if( s_billing.isPaid(sku) )
			Log.v(TAG, "purchased " + sku);
		else
			Log.v(TAG, "unpaid " + sku);
		return true;
	}

	/** Releases the billing connection. */
	public static void destroy() {
		// for debug
		Log.v(TAG, "destroy()");

		if( s_billing != null )
			s_billing.release();
		// Calling destroy() again only logs.
		s_billing = null;
	}
}
