/*
 * Shows a job seeker's applications and favourites as two tabs sharing the R.id.simple_fragment
 * container. The tab bar reports the chosen position to switchScreen, which hides one fragment and
 * adds or shows the other. On first creation initViewPager adds only the applications fragment;
 * after recreation both fragments are looked up again by their tags. The header button and the
 * back key pop the fragment back stack, or finish the activity when it is empty. A static progress
 * dialog is opened and closed through showDialog and closeDialog, and the other fields are plain
 * values exposed through getters and setters.
 */
package com.mibebex.fr.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.mibebex.fr.R;
import com.mibebex.fr.adapters.FixedTabsAdapter;
import com.mibebex.fr.adapters.TabsAdapter;
import com.mibebex.fr.fragments.GestionCandidaturesFragment;
import com.mibebex.fr.fragments.GestionsFavorisFragment;
import com.mibebex.fr.model.Job;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.MibeBexFont;
import com.mibebex.fr.views.FixedTabsView;

import java.util.ArrayList;

/**
 * 
 * This activity allows the user to manage favorites and applications
 * 
 *
 */
public class CandidaturesFavorisActivity extends BaseActivity {

	/** Fields **/
	public int mStackLevel = 1;

	private FragmentTransaction mFragmentTransaction;
	private FragmentTransaction mFragTransaction;
	private GestionsFavorisFragment mFavorisFragment;
	private GestionCandidaturesFragment mCandidaturesFragment;

	private TextView mTitleBar;
	private ImageView mBtnBack;

	/**
	 * Tab labels in position order: switchScreen maps position 0 to the applications fragment and
	 * position 1 to the favourites fragment.
	 */
	private String[] mTitles = {"Candidatures","Favoris"};

	private FixedTabsView mFixedTabs;
	private TabsAdapter mFixedTabsAdapter;
	/**
	 * Set in onPause and consumed by switchScreen, so the favourites task restarts once when that
	 * tab is shown again after a pause.
	 */
	private boolean isOnPause = false;
	
	/**
	 * Static, so it is shared by every instance of this activity; onDestroy cancels it and clears
	 * it.
	 */
	public static Dialog dialog;
	
	/**
	 * List of jobs got during the search
	 */
	private ArrayList<Job> jobList;
	
	/**
	 * We declare the variable of the chosen radius by the user
	 */
	private int mRadius;
	
	/**
	 * List of the jobs filtered by distance
	 */
	private ArrayList<Job> jobFiltredList;
	
	/**
	 * Variable of the given address by the user
	 */
	private String mAddress;
	
	/**
	 * The identifier of a job
	 */
	private String mJobId;

	/**
	 * Cancelled and cleared in onDestroy when set.
	 */
	private JobSearchResultsActivity.TaskAddAlert mTaskAddAlert;
	
	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_candidatures_fovoris_tab;
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		registerBaseActivityReceiver();

		ViewGroup vg = (ViewGroup)this.findViewById(R.id.fixed_tabs);
		vg.requestTransparentRegion(vg);
		mFixedTabs = (FixedTabsView) vg;
		mFixedTabsAdapter = new FixedTabsAdapter(this,mTitles , null);
		mFixedTabs.setAdapter(mFixedTabsAdapter);
		mFixedTabs.setOnSwitchPager(onSwitchPager);

		mTitleBar = (TextView) findViewById(R.id.titleBar);
		mTitleBar.setTypeface(MibeBexFont.getInstance(getApplicationContext()).getFont());
		mTitleBar.setText(getString(R.string.candidatures_favoris_title));

		mBtnBack = (ImageView) findViewById(R.id.BtnBack);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!backStack()) {
					finish();				
				}
			}
		});

		// A fresh start adds the first tab's fragment; on recreation the fragment manager has
		// already restored the fragments, so only references are recovered.
		if (savedInstanceState == null){
			initViewPager();		
		}else {
			// Bundle.getInt gives 0 when no "level" entry was saved.
			this.mStackLevel = savedInstanceState.getInt("level");
			FragmentManager fm = getSupportFragmentManager();
			mCandidaturesFragment = (GestionCandidaturesFragment) fm.findFragmentByTag("mCandidaturesFragment");
			// The applications fragment is tagged "mCandidaturesFragment" by initViewPager but
			// "mCandidaturesFavorisFragment" when switchScreen creates it, so both tags must be
			// tried.
			if (mCandidaturesFragment == null) {
				mCandidaturesFragment = (GestionCandidaturesFragment) fm.findFragmentByTag("mCandidaturesFavorisFragment");
			}
			mFavorisFragment = (GestionsFavorisFragment) fm.findFragmentByTag("mFavorisFragment");
		}
	}
	
	@Override
	protected void onPause() {

		isOnPause = true;
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	

	public void initViewPager() {
		mFragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		mCandidaturesFragment = GestionCandidaturesFragment.newInstance();
		mFragmentTransaction.add(R.id.simple_fragment,
				mCandidaturesFragment, "mCandidaturesFragment")
				.commitAllowingStateLoss();

	}

	FixedTabsView.OnSwitchPager onSwitchPager = new FixedTabsView.OnSwitchPager() {
		@Override
		public void onSwitchPager(int pos) {
			switchScreen(pos);			
		}
	};
	
	/**
	 * Recursively sets the enabled state on every descendant of viewGroup but not on viewGroup
	 * itself; a SlidingDrawer is toggled but its children are left as they are.
	 */
	public static void enableDisableViewGroup(ViewGroup viewGroup, boolean enabled) {
		int childCount = viewGroup.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = viewGroup.getChildAt(i);
			view.setEnabled(enabled);
			if (view instanceof ViewGroup  && !(view instanceof SlidingDrawer)) {
				enableDisableViewGroup((ViewGroup) view, enabled);
			}
		}
	}
	/**
	 * This method allows to switch between tabs (Candidatures, Favoris)
	 * 
	 * @param int posPager : Value to select specific tab
	 */
	public void switchScreen(int posPager){
		// Example: pos 1 with no favourites fragment yet hides the applications fragment, adds a
		// new favourites fragment tagged "mFavorisFragment", and commits both in one transaction.
		// If the target is already visible, the transaction only carries the hide. Positions other
		// than 0 and 1 do nothing.
		switch (posPager) {
		case 0:
			mFragTransaction = getSupportFragmentManager()
					.beginTransaction();
			if (mFavorisFragment!=null) {
				mFragTransaction.hide(mFavorisFragment);
			}
			if (mCandidaturesFragment == null) {
				mCandidaturesFragment = GestionCandidaturesFragment.newInstance();
				mFragTransaction.add(R.id.simple_fragment, mCandidaturesFragment,
						"mCandidaturesFavorisFragment").commitAllowingStateLoss();
			} else if (mCandidaturesFragment.isHidden()) {
				mFragTransaction.show(mCandidaturesFragment);
				mFragTransaction.commitAllowingStateLoss();
			}
			else{
				mFragTransaction.commitAllowingStateLoss();
			}
			break;
		case 1:
			mFragTransaction = getSupportFragmentManager()
					.beginTransaction();
			if (mCandidaturesFragment!=null) {
				mFragTransaction.hide(mCandidaturesFragment);
			}
			if (mFavorisFragment == null) {
				mFavorisFragment = GestionsFavorisFragment.newInstance();
				mFragTransaction.add(R.id.simple_fragment, mFavorisFragment,
						"mFavorisFragment").commitAllowingStateLoss();
			} else if (mFavorisFragment.isHidden()) {
				mFragTransaction.show(mFavorisFragment);
				// Runs the favourites task only on the first switch back to this tab after a
				// pause; clearing the flag stops later switches from running it again.
				if (isOnPause) {
					isOnPause = false;
					mFavorisFragment.startTask();
				}	
				mFragTransaction.commitAllowingStateLoss();
			}
			else{
				mFragTransaction.commitAllowingStateLoss();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a new dialog on each call and replaces the static reference. The key listener
	 * consumes every key, so the back key cannot close it even though it is cancelable.
	 */
	public void showDialog(){
		dialog = DialogUtil.progressDialog(this, getString(R.string.loading_popup));
		dialog.setCancelable(true);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
		{
	    // This prevents the dialog to be closed when user click on "Back button"
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		    return true;
		  }
		}
		);
		// Shown only while the activity is running, to avoid showing a dialog on a window that is
		// going away.
		if (isActivityRunning()) {
			dialog.show();
		}
	}
	
	public void closeDialog(){
		// Safe to call when no dialog was created or it is already hidden.
		if ((isActivityRunning()) && (dialog != null) && (dialog.isShowing())) {
			dialog.dismiss();
		}
	}
	
	/**
	 * This method checks if there is any fragment in the stack to go back to the previous fragment
	 */
	public boolean backStack() {
		// Pops at most one entry per call; returning false tells the caller the stack was empty so
		// it can finish the activity.
		FragmentManager fm = getSupportFragmentManager();

		if (fm.getBackStackEntryCount() > 0) {
			fm.popBackStack();

			return true;
		}
		return false;
	}
	
	/**
	 * Back gets the same handling as the header button; super is not called, and false is returned
	 * for every key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!backStack()) {
				finish();
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		unRegisterBaseActivityReceiver();

		// Canceling the task if it is already started

		if (mTaskAddAlert != null) {
			mTaskAddAlert.cancel(true);
			mTaskAddAlert = null;
		}
		
		// Cancelled here so the static dialog does not stay attached to a destroyed window.
		if ((dialog != null) && (dialog.isShowing())) {
			dialog.cancel();
			dialog = null;
		}
		super.onDestroy();
	}

	@Override
	public void onAttachedToWindow() {
		// Requests a 32-bit RGBA window format before the window attaches.
		this.getWindow().setFormat(PixelFormat.RGBA_8888);
		super.onAttachedToWindow();
	}

	/**
	 * Getter/Setter for the list of jobs that is got during the search
	 */
	public ArrayList<Job> getJobList() {
		return jobList;
	}

	public void setJobList(ArrayList<Job> jobs) {
		this.jobList = jobs;
	}

	/**
	 * Getter/Setter for the chosen radius by the user to filter the jobs
	 */
	public int getmRadius() {
		return mRadius;
	}

	public void setmRadius(int mRadius) {
		this.mRadius = mRadius;
	}

	/**
	 * Getter/Setter for the list of jobs filtered by distance
	 */
	public ArrayList<Job> getJobFiltredList() {
		return jobFiltredList;
	}

	public void setJobFiltredList(ArrayList<Job> jobFiltredList) {
		this.jobFiltredList = jobFiltredList;
	}
	
	/**
	 * Getter/Setter for the given address
	 */
	public String getmAddress() {
		return mAddress;
	}

	public void setmAddress(String mAddress) {
		this.mAddress = mAddress;
	}

	/**
	 * Getter/Setter for the Id of a job
	 */
	public String getmJobId() {
		return mJobId;
	}

	public void setmJobId(String mJobId) {
		this.mJobId = mJobId;
	}
	
	/**
	 * Getter/Setter for OnPause parameter
	 */
	public boolean isOnPause() {
		return isOnPause;
	}

	public void setOnPause(boolean isOnPause) {
		this.isOnPause = isOnPause;
	}
}
