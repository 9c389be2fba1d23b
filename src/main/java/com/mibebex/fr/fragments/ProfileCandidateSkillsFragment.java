package com.mibebex.fr.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.mibebex.fr.R;
import com.mibebex.fr.activities.BaseActivity;
import com.mibebex.fr.api.MibeBexAPIImpl;
import com.mibebex.fr.model.Experience;
import com.mibebex.fr.model.InfoProfile;
import com.mibebex.fr.model.XpPro;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;

import java.util.ArrayList;

/**
 * Shows the experience summary and, for each XpPro entry, its metier followed by a table of its
 * competences. The Experience comes from the arguments set in newInstance.
 */
@SuppressLint("ResourceAsColor") public class ProfileCandidateSkillsFragment extends BaseFragment{

	/**
	 *  Static Fields
	 */	
	public static Dialog dialog;
	/**
	 *  Fields
	 */
	private Experience mExperience;

	public int mNum;

	private LinearLayout layout_my_skills;	
	private TextView txt_my_skills_xp;

	private LayoutInflater mInflater;
	private Context mContext;
	private BaseActivity mParentActivity;

	/**
	 * Static Methods
	 */
	public static ProfileCandidateSkillsFragment newInstance(Experience experience) {

		// Create fragment instance
		ProfileCandidateSkillsFragment f = new ProfileCandidateSkillsFragment();

		// Add arguments to fragment instance
		Bundle args = new Bundle();
		// This key must match the one read back in onActivityCreated.
		args.putSerializable("CANDIDATE_XP", experience);
		f.setArguments(args);

		// Return created fragment 
		return f;

	}

	/**
	 * Public Methods
	 */

	//Fragment Life-Cycle

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		if (container == null) {
			// We have different layouts, and in one of them this fragment's containing frame doesn't exist.  The fragment may still be created from its saved state, but there is no reason to try to create its view hierarchy because it won't be displayed.  Note this is not needed -- we could just run the code below, where we would create and return the view hierarchy; it would just never be used.
			return null;
		}else{
			// Inflate the layout for this fragment
			View view = inflater.inflate(R.layout.fragment_profile_candidate_skills, container, false);

			layout_my_skills = (LinearLayout) view.findViewById(R.id.layout_my_skills);
			txt_my_skills_xp = (TextView) view.findViewById(R.id.txt_my_skills_xp);

			//Set Analytics Hit
			GoogleAnalyticsTracker.getInstance().trackPage("Ecran de competences");

			return view;
		}
	}

	/**
	 * Needs the inflated views and mInflater from onCreate. Views are appended, so a second call
	 * adds every block again. A null resume leaves the summary text as inflated. A null or empty
	 * list adds no blocks.
	 */
	public void initSkills(Experience experience) {

		//Set Resume
		if (experience.getResume() != null) {
			txt_my_skills_xp.setText(experience.getResume() +" "+ getString(R.string.experience_txt));
		}
		
		//Add metiers
		ArrayList<XpPro> list = experience.getList();
		if (list != null && list.size() > 0) {

			for (int i = 0; i < list.size(); i++) {

				String skill = list.get(i).getMetier();

				LinearLayout bloc = null;
				// The last entry gets the footer layout and every other entry the body layout.
				// With a single entry, only the footer is used.
				if (i == list.size() - 1) {
					bloc = (LinearLayout) mInflater.inflate(R.layout.bloc_footer, null);
				}else{
					bloc = (LinearLayout) mInflater.inflate(R.layout.bloc_body, null);
				}


				//add metier to bloc
				bloc.addView(getTextView(skill));


				//Add skills wit metier
				XpPro xpPro = list.get(i);
				ArrayList<String> competences = xpPro.getCompetences();
				// A null competence list gives a block with only the metier. An empty list still
				// adds an empty table.
				if (competences != null) {

					TableLayout tablelayout = (TableLayout) mInflater.inflate(R.layout.candidate_skills_tablelayout, null);								
					for (int j = 0; j < competences.size(); j++) {
						tablelayout.addView(getTableRow(competences.get(j)));
					}

					bloc.addView(tablelayout);

				}

				layout_my_skills.addView(bloc);

			}

		}

	}

	public TextView getTextView(String skill){

		TextView txtSkill = (TextView) mInflater.inflate(R.layout.candidate_quality_textview, null);
		txtSkill.setTextColor(getResources().getColor(R.color.pink));
		txtSkill.setText(skill);		
		txtSkill.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		txtSkill.setTypeface(null, Typeface.ITALIC);

		return txtSkill;

	}

	public TableRow getTableRow(String skill){

		TableRow tablerow = (TableRow) mInflater.inflate(R.layout.candidate_skills_tablerow, null);
		TextView txtRowSkillName = (TextView) tablerow.findViewById(R.id.txt_row_skill_name);
		txtRowSkillName.setText(skill);
		txtRowSkillName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

		return tablerow;

	}	

	//FragmentLifeCycle
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		mNum = getArguments() != null ? getArguments().getInt("num") : 1;

		// get an instance of the Application class
		mContext = getActivity().getApplicationContext();

		// Store an instance of the LayoutInflater service to use later
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// Get activity 
		mParentActivity = (BaseActivity) getActivity();

		// Read experience from arguments
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Read here rather than in onCreateView, because initSkills needs both the inflated
			// views and mInflater, which both exist by this point.
			mExperience = (Experience) getArguments().getSerializable("CANDIDATE_XP");
		}

		//Init Skills
		if (mExperience != null && getView() != null) {
			initSkills(mExperience);
		}

	}	

	@Override
	public void onDestroy() {

		// Stops the request and closes the progress dialog so neither outlives the fragment. The
		// dialog field is static, so every instance shares it.
		if(mTaskInfoProfileRequest != null){
			mTaskInfoProfileRequest.cancel(true);
			mTaskInfoProfileRequest = null;
		}
		//cancel Dialog
		if(dialog != null && dialog.isShowing()){
			dialog.cancel();
		}

		super.onDestroy();

	}

	/**
	 * BackGround Task Section
	 */	
	TaskInfoProfileRequest mTaskInfoProfileRequest;

	/**
	 * Loads the info profile in the background behind a cancelable progress dialog. A non-null
	 * result only dismisses the dialog. A null result shows the internet problem alert.
	 */
	public class TaskInfoProfileRequest extends AsyncTask<String, Void, InfoProfile >{

		@Override
		protected void onPreExecute() {

			// Progress Dialog
			dialog = DialogUtil.progressDialog(getActivity(),getString(R.string.loading_popup));

			dialog.setCancelable(true);
			
			// Back cancels the task. Returning true consumes every key, including back, so the
			// dialog closes through onCancelled rather than on the key itself.
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

					if (keyCode == KeyEvent.KEYCODE_BACK) {
						if (mTaskInfoProfileRequest != null) {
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

			if(dialog != null && dialog.isShowing()){
				dialog.cancel();
			}

			super.onCancelled();
		}

		@Override
		protected InfoProfile doInBackground(String... params) {

			//Call Web Service
			// Construct Api manager
			MibeBexAPIImpl api =  new MibeBexAPIImpl(mParentActivity.getBaseContext());
			InfoProfile response = api.getInfoProfile("22");

			// A task cancelled during the call returns null. AsyncTask then runs onCancelled
			// instead of onPostExecute.
			if (isCancelled()){
				response = null;
			}
			return response;

		}

		@Override
		protected void onPostExecute(InfoProfile response) {

			// The UI is only touched while the hosting activity is running, since the dialog and
			// the alert need a live window.
			if (isActivityRunning()) {


				if(dialog != null && dialog.isShowing()){
					dialog.dismiss();
				}

				//Analyze response to get error
				if(response == null){

					if (isActivityRunning()) { 
						//Display error dialog
						DialogUtil.alertDialog(mParentActivity, R.string.internet_problem_title, R.string.internet_problem_message);
					}


				}

			}		

		}

	}

}
