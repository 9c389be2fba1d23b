package com.mibebex.fr.activities;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibebex.fr.DataInput.AnnounceInput;
import com.mibebex.fr.R;
import com.mibebex.fr.fragments.FindCandidateFragmentStep1;
import com.mibebex.fr.fragments.FindCandidateFragmentStep2;
import com.mibebex.fr.fragments.FindCandidateFragmentStep3;
import com.mibebex.fr.utils.MibeBexFont;

/**
 * 
 * This activity guides the user through 3 steps to find candidates
 * 
 *
 */
public class  FindCandidateActivity extends BaseActivity{


	/** Fields **/
	public int mStackLevel = 1;

	private TextView mTitleBar;
	private ImageView mBtnBack;
	
	private AnnounceInput mAnnounceInput;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 

		registerBaseActivityReceiver();

		// Step 1 is added only on a fresh start, because on recreation the fragment manager
		// restores the stacked steps itself.
		if (savedInstanceState == null){

			FindCandidateFragmentStep1 findCandidateFragmentStep1 = FindCandidateFragmentStep1.newInstance(mStackLevel);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.simple_fragment, findCandidateFragmentStep1,"findCandidateFragmentStep1").commitAllowingStateLoss();
		}else {

			this.mStackLevel = savedInstanceState.getInt("level");
		}
		
		mTitleBar = (TextView) findViewById(R.id.titleBar);
		mTitleBar.setText(getString(R.string.find_condidate_title));
		mTitleBar.setTypeface(MibeBexFont.getInstance(getApplicationContext()).getFont());

		mBtnBack = (ImageView) findViewById(R.id.BtnBack);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!backStack()) {
					finish();					
				}
			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// This key must match the one read in onCreate.
		outState.putInt("level", mStackLevel);
	}

	/**
	 * This method adds fragment to the fragment stack to be able to go back to the previous fragment correctly
	 */ 
	public void addStep3Fragment() {
		// The level is increased before the step is created, so step 3 receives the incremented
		// level.
		mStackLevel++;
		FindCandidateFragmentStep3 announceFragment = FindCandidateFragmentStep3.newInstance(mStackLevel);
		addFragmentToStack(announceFragment);
	} 
	/**
	 * This method adds fragment to the fragment stack to be able to go back to the previous fragment correctly
	 */
	public void addStep2Fragment() {
		mStackLevel++;
		FindCandidateFragmentStep2 announceFragment = FindCandidateFragmentStep2.newInstance(mStackLevel);
		addFragmentToStack(announceFragment);
	}
	/**
	 * This method adds fragment to the fragment stack to be able to go back to the previous fragment correctly
	 */
	public void addFragmentToStack(Fragment newFragment) {
		// Each step is added on top rather than replacing the previous one, so earlier steps stay
		// underneath. It is put on the back stack so that popBackStack removes it. Only the enter
		// and pop-exit animations are set.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.in_from_right_animation, 0, 0,
				R.anim.out_from_left_animation);
		ft.add(R.id.simple_fragment, newFragment);
		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();
	}
	/**
	 * This method checks if there is any fragment in the stack to go back to the previous fragment
	 */
	public boolean backStack() {
		FragmentManager fm = getSupportFragmentManager();

		if (fm.getBackStackEntryCount() > 0) {
			fm.popBackStack();

			return true;
		}
		return false;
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
		return R.layout.activity_find_candidate;
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}

	/**
	 * Unlike the on-screen button, hardware Back finishes immediately without popping a step.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}
	
	public void displayBackButton() {
		if (mBtnBack!=null) {
			mBtnBack.setVisibility(View.VISIBLE);
		}
	}
	
	public void hideBackButton() {
		if (mBtnBack!=null) {
			// INVISIBLE keeps the button's space in the layout, so the title does not shift.
			mBtnBack.setVisibility(View.INVISIBLE);
		}
	}
	
	public void setmAnnounceInput(AnnounceInput mAnnounceInput) {
		this.mAnnounceInput = mAnnounceInput;
	}

	public AnnounceInput getmAnnounceInput() {
		return mAnnounceInput;
	}

	/**
	 * This replaces any earlier input with an empty one, discarding previously entered values.
	 */
	public void initAnnounceInput(){
		mAnnounceInput = null;
		mAnnounceInput = new AnnounceInput();
	}
}
