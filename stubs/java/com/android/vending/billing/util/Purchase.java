// Stand-in for the Google Play in-app billing v3 helper (Google Play cannot be reached here): a paid item.
package com.android.vending.billing.util;

public class Purchase {
	private final String sku;
	private final long purchaseTime;

	/**
	 * Built from plain fields here; Play's version parses purchase JSON.
	 */
	public Purchase(String sku, long purchaseTime) {
		this.sku = sku;
		this.purchaseTime = purchaseTime;
	}

	public String getSku() {
		return sku;
	}

	public long getPurchaseTime() {
		return purchaseTime;
	}
}
