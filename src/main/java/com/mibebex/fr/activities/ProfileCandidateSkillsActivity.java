/*
 * Hosts the skills fragment inside the shared home layout and passes it the Experience read from
 * the launch extra "CANDIDATE_XP". The toolbar back button and the hardware back key pop the
 * fragment back stack first, and finish the activity with a slide animation only when nothing is
 * left to pop. The base receiver registration in onCreate is undone in onDestroy.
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
import com.mibebex.fr.fragments.ProfileCandidateSkillsFragment;
import com.mibebex.fr.model.Experience;

public class ProfileCandidateSkillsActivity extends BaseActivity {

	private Experience experience;

	private ImageView mBtnBack;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_home;
	}

	@Override
	protected Context getActivityContext() {
		return ProfileCandidateSkillsActivity.this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		registerBaseActivityReceiver();

		Bundle bundle = getIntent().getExtras();
		// Unlike the fragment below, experience is re-read from the intent on every creation,
		// including recreation.
		if (bundle != null) {
			experience = (Experience) bundle.getSerializable("CANDIDATE_XP");
			// On recreation the fragment manager restores the existing fragment, so adding it
			// again would create a duplicate.
			if (savedInstanceState == null) {
				ProfileCandidateSkillsFragment skillsFragment = ProfileCandidateSkillsFragment
						.newInstance(experience);
				getSupportFragmentManager()
						.beginTransaction()
						.add(R.id.simple_fragment, skillsFragment, "skillsFragment")
						.commitAllowingStateLoss();
			}

		}

		mBtnBack = (ImageView) findViewById(R.id.BtnBack);
		mBtnBack.setVisibility(View.VISIBLE);
		mBtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!backStack()) {
					ProfileCandidateSkillsActivity.this.finish();
					ProfileCandidateSkillsActivity.this.overridePendingTransition(R.anim.slide_from_left_extra_activity, R.anim.slide_from_left_activity);
				}
			}
		});
	}

	/**
	 * Returns true when one entry was popped; a false result tells the caller to finish instead.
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
				this.overridePendingTransition(R.anim.slide_from_left_extra_activity, R.anim.slide_from_left_activity);
			}
		}
		// Every key, back included, is reported as not consumed.
		return false;
	}

	@Override
	protected void onDestroy() {
		unRegisterBaseActivityReceiver();
		super.onDestroy();
	}

	@Override
	public void onAttachedToWindow() {
		// Requests a 32-bit RGBA window surface.
		getWindow().setFormat(PixelFormat.RGBA_8888);
		super.onAttachedToWindow();
	}

}
