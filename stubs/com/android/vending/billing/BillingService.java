/*
 * Stand-in for the Google Play in-app billing service. It connects, hands out the store's buy
 * screen and answers whether a SKU is paid: always unpaid, unless a test's own setPaid() call
 * said otherwise. It verifies no signatures.
 */
package com.android.vending.billing;

import android.content.Intent;

import java.util.HashSet;

public class BillingService {

	/** Action of the store's buy screen, and its SKU extra. */
	public static final String ACTION_BUY = "com.android.vending.billing.BUY";
	public static final String EXTRA_SKU = "sku";

	/** SKUs a test set paid. */
	private static final HashSet<String> sPaid = new HashSet<String>();

	private boolean mConnected = false;

	/** Connects with the app's public key; false when no key is given. */
	public boolean setup(String base64Key) {
		mConnected = base64Key != null && base64Key.length() > 0;
		return mConnected;
	}

	/** The store's buy screen for the SKU. */
	public Intent getBuyIntent(String sku) {
		checkConnected();
		return new Intent(ACTION_BUY).putExtra(EXTRA_SKU, sku);
	}

	/** Whether the SKU is paid. */
	public boolean isPaid(String sku) {
		checkConnected();
		return sPaid.contains(sku);
	}

	/** Releases the connection. */
	public void release() {
		mConnected = false;
	}

	/** For tests only: makes the service answer that the SKU is paid. */
	public static void setPaid(String sku) {
		sPaid.add(sku);
	}

	private void checkConnected() {
		if( !mConnected )
			throw new IllegalStateException("BillingService is not connected");
	}
}
