/*
 * Displays the detail of one candidate experience inside R.id.simple_fragment. On first creation
 * with extras it reads a serialized Experience ("CANDIDATE_XP") and an int id
 * ("PROFILE_CANDIDATE_ID_XP") and adds a DetailProfilCandidat fragment built from them. On
 * recreation the fragment manager restores that fragment. The header button and the back key pop
 * the back stack, or finish the activity with a slide-from-left transition when it is empty.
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

import com.mibebex.fr.R;
import com.mibebex.fr.activities.candidat.DetailProfilCandidat;
import com.mibebex.fr.model.Experience;

/**
 * 
 * This activity displays the detail of a candidate's profile experience
 * 
 *
 */
public class DetailProfilCandidatActivity extends BaseActivity {

	/** Fields **/
	private ImageView mBtnBack;
	
	private Experience experience;
	private int _IdExperience;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		registerBaseActivityReceiver();
		Bundle bundle = this.getIntent().getExtras();
		// Skipped on recreation so the restored fragment is not added a second time; with no
		// extras, no fragment is added at all.
		if (bundle != null && savedInstanceState == null) {

			experience = (Experience) bundle.getSerializable("CANDIDATE_XP");
			// getInt yields 0 when the extra is absent.
			_IdExperience = bundle.getInt("PROFILE_CANDIDATE_ID_XP");


			DetailProfilCandidat mProfil = DetailProfilCandidat.newInstance(experience,_IdExperience);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.simple_fragment, mProfil, "detail_Profil_Candidat").commitAllowingStateLoss();
		}

		mBtnBack = (ImageView) findViewById(R.id.BtnBack);
		mBtnBack.setVisibility(View.VISIBLE);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!backStack()) {
					finish();
					// Must follow finish() so the exit plays these slide animations instead of the
					// default transition.
					overridePendingTransition(R.anim.slide_from_left_extra_activity, R.anim.slide_from_left_activity);
				}
			}
		});

	}

	/**
	 * This method checks if there any fragment in the stack to go back to the
	 * previous fragment
	 */
	public boolean backStack() {
		FragmentManager fm = getSupportFragmentManager();

		if (fm.getBackStackEntryCount() > 0) {
			fm.popBackStack();

			return true;
		}
		return false;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!backStack()) {
				finish();
				overridePendingTransition(R.anim.slide_from_left_extra_activity, R.anim.slide_from_left_activity);
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		unRegisterBaseActivityReceiver();
		super.onDestroy();
	}

	@Override
	public void onAttachedToWindow() {
		this.getWindow().setFormat(PixelFormat.RGBA_8888);
		super.onAttachedToWindow();
	}

	@Override
	protected int getLayoutResourceId() {
		// Reuses the home layout, which must provide simple_fragment and BtnBack for onCreate.
		return R.layout.activity_home;
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}
}
