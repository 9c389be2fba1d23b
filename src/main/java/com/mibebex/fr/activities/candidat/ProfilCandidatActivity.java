/*
 * Shows a candidate's profile. The extras give the candidate and announce ids, and an AsyncTask
 * fetches the profile off the main thread behind a progress dialog. Once the profile arrives,
 * initFragment builds the coordinates panel and adds the base profile fragment. Later screens are
 * pushed with addFragmentToStack and removed one at a time by backStack, which both the on-screen
 * back button and the hardware back key use, finishing the activity when nothing is left to pop.
 * The panel field is only set after a successful fetch, and backStack reads it without a check, so
 * no entry may be pushed before that.
 */
package com.mibebex.fr.activities.candidat;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.mibebex.fr.R;
import com.mibebex.fr.activities.BaseActivity;
import com.mibebex.fr.api.MibeBexAPIImpl;
import com.mibebex.fr.fragments.ProfileCandidateFragment;
import com.mibebex.fr.fragments.profileCandidat.CoodronneeTraitement;
import com.mibebex.fr.model.InfoProfile;
import com.mibebex.fr.utils.DialogUtil;

public class ProfilCandidatActivity extends BaseActivity {

	private TaskInfoProfileRequest mTaskInfoProfileRequest;
	private String candidateId;
	private String announceId;
	private ImageView mBtnBack;
	/**
	 * Static, so one progress dialog is shared by every instance of this activity. onDestroy and
	 * the task both close it.
	 */
	public static Dialog dialog;
	public InfoProfile mInfoProfile;
	public int mStackLevel = 1;
	CoodronneeTraitement cord;
	/**
	 * Integer.parseInt throws NumberFormatException when the extra was absent or is not a whole
	 * number.
	 */
	public int getAnnounceId() {
		return Integer.parseInt(announceId);
	}
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		// With no extras, candidateId stays null. doInBackground then skips the request and
		// returns null, and onPostExecute shows the connection alert.
		if (bundle != null) {
			candidateId = bundle.getString("CANDIDATE_ID");
			announceId = bundle.getString("ANNOUNCE_ID");
		}

		mTaskInfoProfileRequest = new TaskInfoProfileRequest();
		mTaskInfoProfileRequest.execute(candidateId);

		mBtnBack = (ImageView) findViewById(R.id.BtnBack);

		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Popp d'un fragment
				if (!backStack()) {
					finish();
				}
			}
		});
	}
	
	/**
	 * Pops every entry, showing the coordinates panel again.
	 */
	public void home()
	{
		if (backStack())
		{
			getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}
	
	public void initcoordonne()
	{
		cord = new CoodronneeTraitement(mInfoProfile,this);
		cord.setVisible();
	}

	public void setCoordonneeinvisible()
	{
		if(cord != null)
		cord.setInvisible();
	}
	public void addFragmentToStack(
			final Fragment newFragment, 
			final String tag) {
		final FragmentManager fragmentManager = getSupportFragmentManager();
		final FragmentTransaction ft = fragmentManager.beginTransaction();
		// The new screen slides in on enter and animates out when popped; the exit and pop-enter
		// animations are none.
		ft.setCustomAnimations(R.anim.in_from_right_animation, 0,0,R.anim.out_from_left_animation);
		// Uses add, not replace, so the fragments beneath stay attached. addToBackStack lets
		// backStack pop this screen, and commitAllowingStateLoss lets the commit run even after
		// the activity state was saved, though the transaction can then be lost on restore.
		ft.add(R.id.simple_fragment, newFragment, tag);
		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();

	}

	public boolean backStack() {

		boolean back = false;
		final FragmentManager fragmentManager = getSupportFragmentManager();

		if (fragmentManager.getBackStackEntryCount() > 0) {
			// popBackStack is asynchronous, and the coordinates panel is shown again each time one
			// screen is popped.
			fragmentManager.popBackStack();
			if (!cord.visible)
			{
				cord.setVisible();
			}
			
			back = true;
		}


		return back;
	}

	@Override
	protected int getLayoutResourceId() {
		
		return R.layout.activity_custom_title;
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}
	
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!backStack()) {
				finish();
			}
			
		}
		return false;
	}
	
	@Override
	protected void onDestroy() {
		// cancel(true) keeps onPostExecute from running; onCancelled runs instead and closes the
		// dialog if it is still shown.
		if(cord != null)
		{
			cord.destroyCordTaks();
		}
		if (mTaskInfoProfileRequest != null) {
			mTaskInfoProfileRequest.cancel(true);
			mTaskInfoProfileRequest = null;
		}

		if(dialog != null && dialog.isShowing()){
			dialog.cancel();
		}
		super.onDestroy();
	}
	
	public void initFragment()
	{
		initcoordonne();
		if (!mInfoProfile.isAchete())
		{
			cord.switchToBtnCoordonnee();
		}
		else
		{
			cord.switchToCordonne2();
		}
		final FragmentManager fragmentmanager = getSupportFragmentManager();
		final FragmentTransaction ft = fragmentmanager.beginTransaction();
		final ProfileCandidateFragment profileCandidateFragment = 
				ProfileCandidateFragment.newInstance(candidateId);
		// Added without addToBackStack, so this base fragment is never popped by backStack, and
		// the entry count stays 0 until addFragmentToStack runs.
		ft.add(R.id.simple_fragment, profileCandidateFragment, "profileCandidateFragment")
		.commitAllowingStateLoss();
	}
	
	public class TaskInfoProfileRequest extends AsyncTask<String, Void, InfoProfile> {
		@Override
		protected void onPreExecute() {
			
			dialog = DialogUtil.progressDialog(getActivityContext(), getString(R.string.loading_popup));
			dialog.setCancelable(true);
			// Every key is consumed by returning true. The back key cancels the task, and the
			// task's onCancelled then cancels the dialog, instead of the dialog closing itself.
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if(keyCode == KeyEvent.KEYCODE_BACK){
						if(mTaskInfoProfileRequest != null){
							synchronized (mTaskInfoProfileRequest) {
								mTaskInfoProfileRequest.cancel(true);
							}
						}
					}
					return true;
				}
			});
			dialog.show();
		}

		@Override
		protected void onCancelled() {
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
			super.onCancelled();
		}

		@Override
		protected InfoProfile doInBackground(final String... params) {
		
			final String idCandidat = params[0];
			
			InfoProfile result = null;

			if (idCandidat != null) {
				final MibeBexAPIImpl api = new MibeBexAPIImpl(getActivityContext());
				result = api.getInfoProfile(idCandidat); 
			}

			// A cancel during the request discards its result; AsyncTask then calls onCancelled,
			// not onPostExecute.
			if (isCancelled()) {
				result = null;
			}

			return result;
		}

		@Override
		protected void onPostExecute(final InfoProfile response) {

			// When isActivityRunning is false, neither branch runs, and the dialog is left for
			// onDestroy to cancel.
			if (isActivityRunning()) {
				if (response != null) {
					mInfoProfile = response;
					// initFragment runs before closeDialog, so the panel and fragment are in place
					// when the dialog goes away. A null response comes from a missing id or from
					// getInfoProfile returning null.
					initFragment();
					closeDialog();
				} else {
					closeDialog();

					if (isActivityRunning()) {
						DialogUtil.alertDialog(
								getActivityContext(),
								R.string.internet_problem_title,
								R.string.internet_problem_message);
					}

					
				}
			}
		}
		
		public void closeDialog() {
			if (isActivityRunning() && dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}
}
