// Stand-in for the Google Play in-app billing v3 helper (Google Play cannot be reached here).
// Every purchase answers "not paid", whatever key, setting or date; only a test's own call to
// setPurchasePaid makes one go through. Answers come later on the main thread, as from Play.
package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;

public class IabHelper {

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	private static final HashSet<String> paidSkus = new HashSet<String>();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean setupDone;
	private boolean disposed;

	/** The key cannot verify anything without Google Play: it is kept out of every decision. */
	public IabHelper(Context context, String base64PublicKey) {
	}

	/** For tests only: the next purchases of this item are paid (or no longer). */
	public static synchronized void setPurchasePaid(String sku, boolean paid) {
		if (paid) {
			paidSkus.add(sku);
		} else {
			paidSkus.remove(sku);
		}
	}

	private static synchronized boolean isPaid(String sku) {
		return paidSkus.contains(sku);
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		handler.post(new Runnable() {
			public void run() {
				if (disposed) {
					return;
				}
				setupDone = true;
				listener.onIabSetupFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}
		});
	}

	public void launchPurchaseFlow(Activity activity, final String sku, int requestCode, final OnIabPurchaseFinishedListener listener) {
		if (!setupDone || disposed) {
			throw new IllegalStateException("IabHelper is not set up.");
		}
		handler.post(new Runnable() {
			public void run() {
				if (disposed) {
					return;
				}
				// Here only setPurchasePaid decides the outcome; the real helper starts Play's
				// purchase screen and reports what the user chose there.
				if (isPaid(sku)) {
					listener.onIabPurchaseFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Success"),
							new Purchase(sku, System.currentTimeMillis()));
				} else {
					listener.onIabPurchaseFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase not paid"), null);
				}
			}
		});
	}

	/** No Play screen is ever started here, so no result is ours. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Always false in this stub; the billing sample's helper returns true for its own purchase
		// request code once it has handled the result.
		return false;
	}

	public void dispose() {
		disposed = true;
		setupDone = false;
		handler.removeCallbacksAndMessages(null);
	}
}
