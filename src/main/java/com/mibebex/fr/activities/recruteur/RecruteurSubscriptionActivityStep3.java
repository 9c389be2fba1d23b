/*
 * Final registration screen: onCreate records one analytics page view, chosen by the stored user
 * type. Both the continue button and the Back key lead to onClickContinue, which opens
 * HomeActivity and finishes this screen.
 */
package com.mibebex.fr.activities.recruteur;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.mibebex.fr.R;
import com.mibebex.fr.activities.BaseActivity;
import com.mibebex.fr.activities.HomeActivity;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;
import com.mibebex.fr.utils.MyPreferences;

/**
 * Recruteur / candidat Inscription : dernière étape. The account is made and the user logged in;
 * the home page comes next.
 */
public class RecruteurSubscriptionActivityStep3 extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.menuShow = false;
		// User type 1 is the recruiter, as stored by the registration login.
		if (MyPreferences.getInstance(this).getUserType() == 1) {
			GoogleAnalyticsTracker.getInstance().trackPage(GoogleAnalyticsTracker.KGAIViewInscriptionRecCompleted);
		} else {
			GoogleAnalyticsTracker.getInstance().trackPage(GoogleAnalyticsTracker.KGAIViewInscriptionCompleted);
		}
	}

	/**
	 * Opens the home page; CLEAR_TOP drops the registration screens still below it.
	 */
	public void onClickContinue(View view) {
		// setFlags replaces any flags already on the intent, so CLEAR_TOP is the only one set.
		Intent intent = new Intent(this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		// Zero for both animations, so the switch to the home page is not animated.
		overridePendingTransition(0, 0);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leads on to the home page too: the registration steps are closed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// onClickContinue does not use the view, so null is passed; returning true keeps the
			// default Back handling from also running.
			onClickContinue(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_subscription_step3;
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}
}
