/*
 * Hosts one ProfileCandidateRecommandationFragment in the simple_fragment container and adds it
 * only on first creation. The back button and the Back key both go through close, so leaving
 * always uses the same slide animation. The base receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.mibebex.fr.fragments.profileCandidat;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.mibebex.fr.R;
import com.mibebex.fr.activities.BaseActivity;
import com.mibebex.fr.fragments.ProfileCandidateRecommandationFragment;

/**
 * Shows a candidate's published recommendations. The extras it is started with
 * (CANDIDATE_RECOMMANDATIONS, CANDIDATE_XP) go to ProfileCandidateRecommandationFragment as its
 * arguments.
 */
public class VisualiserProfilRecommandationsActivity extends BaseActivity {

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_home;
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with unRegisterBaseActivityReceiver in onDestroy.
		registerBaseActivityReceiver();

		// After recreation the fragment manager restores the fragment with its arguments.
		if (savedInstanceState == null) {
			ProfileCandidateRecommandationFragment fragment = new ProfileCandidateRecommandationFragment();
			// getExtras returns null when the activity was started without extras, and the
			// fragment then gets no arguments.
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction()
					.add(R.id.simple_fragment, fragment, "recommandationFragment")
					.commitAllowingStateLoss();
		}

		ImageView btnBack = (ImageView) findViewById(R.id.BtnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
	}

	/**
	 * Slides back the way the callers slid this screen in.
	 */
	private void close() {
		finish();
		// Must follow finish directly to replace the default exit animation.
		overridePendingTransition(R.anim.slide_from_left_extra_activity, R.anim.slide_from_left_activity);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			close();
			// Returning true stops the default Back handling, which would finish without this
			// animation.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		unRegisterBaseActivityReceiver();
		super.onDestroy();
	}

	@Override
	public void onAttachedToWindow() {
		getWindow().setFormat(PixelFormat.RGBA_8888);
		super.onAttachedToWindow();
	}
}
