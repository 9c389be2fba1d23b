/*
 * Purchase screen that buys the SKU passed in the "sku" extra once billing setup succeeds; it
 * reports RESULT_OK only after a successful purchase and finishes in every outcome.
 */
package com.mibebex.fr.abonnement.activities;

import android.os.Bundle;

import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;

public class PurchaseAbonnementActivity extends PurchaseActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Default result, so leaving through a setup failure or the back key reports a
		// cancellation.
		setResult(RESULT_CANCELED);
	}

	@Override
	protected void dealWithIabSetupFailure()
	{
		popBurntToast("Sorry buying is not available at this current time");
		finish();
	}

	@Override
	protected void dealWithIabSetupSuccess()
	{
		purchaseItem(getIntent().getStringExtra("sku"));
	}

	@Override
	protected void dealWithPurchaseSuccess(IabResult result, Purchase info)
	{
		super.dealWithPurchaseSuccess(result, info);
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void dealWithPurchaseFailed(IabResult result)
	{
		super.dealWithPurchaseFailed(result);
		setResult(RESULT_CANCELED);
		finish();
	}

}
