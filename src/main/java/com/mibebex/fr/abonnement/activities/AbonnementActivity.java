/*
 * Hosts the subscription screens as a stack of fragments in R.id.simple_fragment. The management
 * fragment is the base, and the add methods push the validation, opinion or receipts fragments
 * over it, each on the back stack. The on-screen back button and the hardware back key both pop
 * that stack, and they finish the activity only when it is empty. Fragments write the chosen plan
 * id into idAcountTypeToBuy. When a PURCHASE result comes back OK, ValidAboTask sends that id to
 * the web service, stores it in preferences once it is validated and restarts the activity.
 */
package com.mibebex.fr.abonnement.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibebex.fr.R;
import com.mibebex.fr.abonnement.fragments.AbonnementGestionFragment;
import com.mibebex.fr.abonnement.fragments.AbonnementOpinionFragment;
import com.mibebex.fr.abonnement.fragments.AbonnementRecusFragment;
import com.mibebex.fr.abonnement.fragments.AbonnementValidationPayementFragment;
import com.mibebex.fr.activities.BaseActivity;
import com.mibebex.fr.model.ValidAboResult;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.MibeBexFont;
import com.mibebex.fr.utils.MyPreferences;
import com.mibebex.fr.webservices.JapWsResult;
import com.mibebex.fr.webservices.WebServiceManager;

public class AbonnementActivity extends BaseActivity {

	private TextView mTitleBar;
	private ImageView mBtnBack;

	/**
	 * Plan id picked in the management fragment (4, 6, 7 or 8); it stays -1 until a radio button
	 * is checked, and it is the value ValidAboTask sends and saves.
	 */
	public int idAcountTypeToBuy = -1;

	public int idCurrentAcountType = -1;

	/**
	 * Request code that onActivityResult must match before it validates a purchase.
	 */
	public static final int PURCHASE = 101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerBaseActivityReceiver();
		
		
		// On recreation the fragment manager restores the fragments it had, so adding the base
		// fragment again would stack a duplicate. It is added without addToBackStack, so
		// backStack() reports false while it is the only fragment.
		if (savedInstanceState == null) {
		AbonnementGestionFragment abonnementGestionFragment = AbonnementGestionFragment
				.newInstance();
		getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.simple_fragment, abonnementGestionFragment,
						"abonnementGestionFragment").commitAllowingStateLoss();
		}

		mTitleBar = (TextView) findViewById(R.id.title);
		mTitleBar.setTypeface(MibeBexFont.getInstance(
				getApplicationContext()).getFont());

		mBtnBack = (ImageView) findViewById(R.id.BtnBack);
		mBtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				back();
			}
		});
	}

	/**
	 * Used by the back button and by fragments such as the opinion screen's cancel button: it pops
	 * one fragment or, when the stack is empty, closes the screen.
	 */
	public void back() {
		if (!backStack()) {
			finish();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public void addAbonnementGestionFragment() {
		AbonnementGestionFragment abonnementGestionFragment = AbonnementGestionFragment
				.newInstance();
		addFragmentToStack(abonnementGestionFragment);
	}

	public void addAbonnementValidationPayementFragment() {
		AbonnementValidationPayementFragment abonnementValidationPayementFragment = AbonnementValidationPayementFragment
				.newInstance();
		addFragmentToStack(abonnementValidationPayementFragment);
	}

	public void addAbonnementOpinionFragment() {
		AbonnementOpinionFragment abonnementOpinionFragment = AbonnementOpinionFragment
				.newInstance();
		addFragmentToStack(abonnementOpinionFragment);
	}

	public void addAbonnementRecusFragment() {
		AbonnementRecusFragment abonnementRecusFragment = AbonnementRecusFragment
				.newInstance();
		addFragmentToStack(abonnementRecusFragment);
	}

	/**
	 * Uses add rather than replace, so the fragment below keeps its view under the new one and
	 * shows again when the entry is popped. The slide-in animation plays on push and the out
	 * animation on pop, with no exit or pop-enter animation. commitAllowingStateLoss lets a call
	 * made after onSaveInstanceState go through, but the transaction can then be lost when state
	 * is restored.
	 */
	public void addFragmentToStack(final Fragment newFragment) {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();

		// Set custom slide transition
		ft.setCustomAnimations(R.anim.in_from_right_animation, 0, 0,
				R.anim.out_from_left_animation);

		ft.add(R.id.simple_fragment, newFragment);
		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();
	}

	/**
	 * The pop is asynchronous; the method returns true when an entry existed, and false means only
	 * the base fragment is showing.
	 */
	public boolean backStack() {
		FragmentManager fm = getSupportFragmentManager();
		boolean doBackPressed = false;
		if (fm.getBackStackEntryCount() > 0) {
			fm.popBackStack();
			doBackPressed = true;
		}
		return doBackPressed;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, pairing the registration made at the start of
		// onCreate.
		unRegisterBaseActivityReceiver();
		super.onDestroy();
	}

	@Override
	public void onAttachedToWindow() {
		getWindow().setFormat(PixelFormat.RGBA_8888);
		super.onAttachedToWindow();
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_abonnement;
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!backStack()) {
				finish();
			}
		}
		return false;
	}

	public void displayBackButton() {
		if (mBtnBack != null) {
			mBtnBack.setVisibility(View.VISIBLE);
		}
	}

	public void hideBackButton() {
		if (mBtnBack != null) {
			mBtnBack.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * A public void method taking one View is the signature Android looks up for an
	 * android:onClick attribute.
	 */
	public void onClickMesRecus(View view) {
		addAbonnementRecusFragment();
	}
	
	public void onClickSouscrire(View view){
		addAbonnementValidationPayementFragment();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return for PURCHASE triggers server validation; a cancelled purchase
		// leaves the screen as it is.
		if (requestCode == PURCHASE && resultCode == RESULT_OK) {
			new ValidAboTask().execute();
		}
	}

	/** Tells the server of the paid plan; once it is validated, the screen restarts on it. */
	private class ValidAboTask extends AsyncTask<Void, Void, JapWsResult> {
		@Override
		protected JapWsResult doInBackground(Void... args) {
			// Runs off the main thread and sends idAcountTypeToBuy together with the fixed
			// arguments shown.
			return WebServiceManager.getInstance(AbonnementActivity.this).validAbo(idAcountTypeToBuy, 79636, "");
		}

		@Override
		protected void onPostExecute(JapWsResult result) {
			// The data is read only for a non-null result with status code 200; any other outcome,
			// including a null data payload, leaves valid null.
			ValidAboResult valid = result != null && result.getStatusCode() == 200 ? (ValidAboResult) result.getData() : null;
			if (valid != null && valid.isValidate()) {
				// The id is saved as a string so that it matches the "4"/"6"/"7"/"8" checks in the
				// fragments. Finishing and then restarting with the same intent rebuilds the
				// management fragment from the newly stored plan.
				MyPreferences.getInstance(AbonnementActivity.this).setCandidatAccountType(String.valueOf(idAcountTypeToBuy));
				finish();
				startActivity(getIntent());
			} else {
				// The dialog takes the title bar text as its title. It shows the server's retour
				// info when present, and otherwise the generic internet problem message.
				DialogUtil.alertDialog(AbonnementActivity.this, mTitleBar.getText().toString(), valid != null
						&& valid.getRetour() != null ? valid.getRetour().getInfo() : getString(R.string.internet_problem_message));
			}
		}
	}
}
