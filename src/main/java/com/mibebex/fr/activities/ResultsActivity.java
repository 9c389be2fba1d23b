/*
 * Shows a ResultsFragment for the announcement id given in the launch extra "ANNOUNCE_ID", under a
 * fixed results title. The toolbar back button pops the fragment back stack before finishing, but
 * the hardware back key finishes directly. mStackLevel is saved and restored under "level" across
 * recreation and is not otherwise changed here.
 */
package com.mibebex.fr.activities;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibebex.fr.R;
import com.mibebex.fr.fragments.ResultsFragment;

public class ResultsActivity extends BaseActivity {

	/**
	 * Holds 1 on first launch; after recreation it holds whatever was saved.
	 */
	public int mStackLevel = 1;
	
	private ImageView mBtnBack;
	
	private String annouceId;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_results;
	}

	@Override
	protected Context getActivityContext() {
		return ResultsActivity.this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Without extras annouceId stays null, and that null is passed to
			// ResultsFragment.newInstance.
			annouceId = bundle.getString("ANNOUNCE_ID");
		}
		
		if (savedInstanceState == null) {
			// Do first time initialization -- add initial fragment.
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ResultsFragment mResultsFragment = ResultsFragment.newInstance(annouceId);
			ft.add(R.id.simple_fragment, mResultsFragment, "mResultsFragment").commitAllowingStateLoss();
		} else {
			// On recreation the restored fragment is reused, so only the level is read back.
			mStackLevel = savedInstanceState.getInt("level");
		}
		
		TextView titleBar = (TextView) findViewById(R.id.titleBar);
		titleBar.setText(getString(R.string.filtre_resultats));
		
		mBtnBack = (ImageView) findViewById(R.id.BtnBack);
		mBtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!backStack()) {
					ResultsActivity.this.finish();
				}
			}
		});

	}

	/**
	 * Pops one entry if there is one and reports whether it did.
	 */
	public boolean backStack() {

		boolean result = false;
		FragmentManager fm = getSupportFragmentManager();
		if (fm.getBackStackEntryCount() > 0) {
			fm.popBackStack();
			result = true;
		}

		return result;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("level", mStackLevel);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		// Returns true for every key, so all key events are consumed here. Back finishes without
		// popping the back stack, unlike the toolbar button.
		return true;
	}

	@Override
	public void onAttachedToWindow() {
		getWindow().setFormat(PixelFormat.RGBA_8888);
		super.onAttachedToWindow();
	}
}
