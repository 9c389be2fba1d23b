/*
 * Hosts the education-editing fragment inside the shared home layout and hands it the
 * FormationDiplome passed in the launch extra "CANDIDATE_EDUCATION". The toolbar back button and
 * the hardware back key both pop the fragment back stack first. They finish the activity with a
 * slide-out animation only when the stack is empty. The base receiver is registered in onCreate
 * and unregistered in onDestroy, so the two calls stay paired.
 */
package com.mibebex.fr.activities;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.mibebex.fr.R;
import com.mibebex.fr.fragments.ProfileCandidateEducationFragment;
import com.mibebex.fr.model.FormationDiplome;

public class ProfileCandidateEducationActivity extends BaseActivity {

	FormationDiplome formationDiplome;

	private ImageView mBtnBack;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_home;
	}

	@Override
	protected Context getActivityContext() {
		return ProfileCandidateEducationActivity.this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		registerBaseActivityReceiver();

		Bundle bundle = getIntent().getExtras();
		// The fragment is added only on first creation, because on recreation the fragment manager
		// restores it and adding it again would stack a duplicate. formationDiplome is therefore
		// left null after recreation.
		if (bundle != null && savedInstanceState == null) {
			formationDiplome = (FormationDiplome) bundle
					.getSerializable("CANDIDATE_EDUCATION");
			ProfileCandidateEducationFragment educationFragment = ProfileCandidateEducationFragment
					.newInstance(formationDiplome);
			// commitAllowingStateLoss lets the add go through even if state has already been
			// saved.
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.simple_fragment, educationFragment,
							"educationFragment").commitAllowingStateLoss();

		}

		mBtnBack = (ImageView) findViewById(R.id.BtnBack);
		mBtnBack.setVisibility(View.VISIBLE);
		mBtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!backStack()) {
					ProfileCandidateEducationActivity.this.finish();
					ProfileCandidateEducationActivity.this
							.overridePendingTransition(
									R.anim.slide_from_left_extra_activity,
									R.anim.slide_from_left_activity);
				}
			}
		});
	}

	/**
	 * Returns true when one back-stack entry was popped, and false when the stack was empty and
	 * nothing changed.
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!backStack()) {
				this.finish();
				this.overridePendingTransition(
						R.anim.slide_from_left_extra_activity,
						R.anim.slide_from_left_activity);
			}
		}
		// Returns false for every key, even after handling back, so the event is reported as not
		// consumed.
		return false;
	}

	@Override
	protected void onDestroy() {
		unRegisterBaseActivityReceiver();
		super.onDestroy();
	}

	@Override
	public void onAttachedToWindow() {
		// Asks for a 32-bit RGBA window surface before the window attaches.
		getWindow().setFormat(PixelFormat.RGBA_8888);
		super.onAttachedToWindow();
	}

}
