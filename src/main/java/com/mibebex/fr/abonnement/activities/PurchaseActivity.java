/*
 * Base screen for in-app billing: onCreate builds an IabHelper and starts its asynchronous setup,
 * and the result reaches the subclass through dealWithIabSetupSuccess or dealWithIabSetupFailure.
 * purchaseItem is meant to be called after the success callback. The purchase outcome comes back
 * through dealWithPurchaseSuccess or dealWithPurchaseFailed once onActivityResult has handed the
 * result to the helper. onDestroy disposes the helper and clears the field.
 */
package com.mibebex.fr.abonnement.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;
import com.mibebex.fr.abonnement.utils.AppProperties;

/**
 * Sets up in-app billing, then lets the subclass buy one item. Outcomes come back through the
 * dealWith* methods.
 */
public abstract class PurchaseActivity extends Activity {

	private static final String TAG = "PurchaseActivity";
	/**
	 * Request code given to launchPurchaseFlow; handleActivityResult uses it to recognise the
	 * billing result among other activity results.
	 */
	private static final int PURCHASE_REQUEST = 10001;

	private IabHelper billingHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		billingHelper = new IabHelper(this, AppProperties.BASE_64_KEY);
		billingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				if (result.isSuccess()) {
					dealWithIabSetupSuccess();
				} else {
					Log.e(TAG, "Setup failed: " + result);
					dealWithIabSetupFailure();
				}
			}
		});
	}

	protected abstract void dealWithIabSetupFailure();

	protected abstract void dealWithIabSetupSuccess();

	/**
	 * Needs the helper that onCreate made; after onDestroy the field is null and this call throws
	 * a NullPointerException.
	 */
	protected void purchaseItem(String sku) {
		billingHelper.launchPurchaseFlow(this, sku, PURCHASE_REQUEST, new IabHelper.OnIabPurchaseFinishedListener() {
			@Override
			public void onIabPurchaseFinished(IabResult result, Purchase info) {
				if (result.isFailure()) {
					dealWithPurchaseFailed(result);
				} else {
					dealWithPurchaseSuccess(result, info);
				}
			}
		});
	}

	protected void dealWithPurchaseSuccess(IabResult result, Purchase info) {
		Log.i(TAG, "Purchase succeeded: " + info.getSku());
	}

	protected void dealWithPurchaseFailed(IabResult result) {
		Log.e(TAG, "Purchase failed: " + result);
	}

	protected void popBurntToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When the helper handles the result, super is skipped; once onDestroy has nulled the
		// helper, every result goes to super.
		if (billingHelper == null || !billingHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		if (billingHelper != null) {
			billingHelper.dispose();
			billingHelper = null;
		}
		super.onDestroy();
	}
}
