/*
 * Shows the user's saved alerts that have matching announces and lets them open the matching job
 * results. Once the activity exists, a background task fetches the alert list for the stored user
 * id behind a cancellable progress dialog. It keeps only alerts with at least one match, then
 * either fills the list, with a pink, bold total in its header, or pushes an empty-results
 * fragment onto the parent activity. Tapping an alert stores its radius, job id, address and
 * position in fields and runs a search task; on success the results intent is built from those
 * same fields. The progress dialog sits in a static field shared by the task, closeDialog and
 * onDestroy.
 */
package com.mibebex.fr.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.mibebex.fr.R;
import com.mibebex.fr.activities.AlertesAnnouncesActivity;
import com.mibebex.fr.activities.JobSearchResultsActivity;
import com.mibebex.fr.activities.ResultsActivity;
import com.mibebex.fr.adapters.AlertesAnnouncesAdapters;
import com.mibebex.fr.adapters.AnnouncesAdapters;
import com.mibebex.fr.api.MibeBexAPIImpl;
import com.mibebex.fr.model.Alert;
import com.mibebex.fr.model.GetAllAlertResult;
import com.mibebex.fr.model.Job;
import com.mibebex.fr.model.SerializableObject;
import com.mibebex.fr.model.Tree;
import com.mibebex.fr.tasks.TaskSearchAnnounces;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;
import com.mibebex.fr.utils.Log;
import com.mibebex.fr.utils.MyPreferences;
import com.mibebex.fr.utils.NetworkUtil;

import java.util.ArrayList;

public class AlertesAnnouncesFragment extends BaseFragment {

	private AlertesAnnouncesActivity mParentActivity;
	private Button mBtnAddAlert;

	private AlertesAnnouncesAdapters mAlertesAdapter;
	private ListView mAlerteslistView;
	private Context mContext;

	private TextView mtxtTotalAnnounces;
	private View mainView;
	private LayoutInflater mInflater;


	/**
	 * Search started from a list item; its result comes back through onSearchAnnounces.
	 */
	private TaskSearchAnnounces mTaskSearchAnnounces;
	private TaskGetAnnounces mTaskGetAnnounces;

	/**
	 * Search parameters from the last tapped alert, read later by getIntent to build the results
	 * intent.
	 */
	private int mRayon;
	private String mMetier;
	private String mAddress;

	LatLng position =null;
	/**
	 * Static, so it is shared by every instance of this fragment; set in
	 * TaskGetAnnounces.onPreExecute and dismissed or cancelled by closeDialog, onCancelled and
	 * onDestroy.
	 */
	public static Dialog dialog;

	private int PINK_COLOR = Color.parseColor("#e80083");

	public static AlertesAnnouncesFragment newInstance() {

		AlertesAnnouncesFragment f = new AlertesAnnouncesFragment();
		Bundle args = new Bundle();

		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (container == null) {
			// No containing frame: the view hierarchy would not be displayed.
			return null;
		}

		// The hierarchy is built here, but it stays invisible from onActivityCreated until
		// initAnnouncesList shows it.
		mainView = inflater.inflate(R.layout.alertes_list_view, container, false);


		mAlerteslistView = (ListView) mainView.findViewById(R.id.list);
		Drawable divider = getResources().getDrawable(R.drawable.list_divider_and_margin);
		mAlerteslistView.setDivider(divider);

		// mInflater comes from onCreate, which runs before this method, so the header and footer
		// can be inflated here.
		View headerView = mInflater.inflate(R.layout.alertes_announces_list_header, null);
		mtxtTotalAnnounces = (TextView) headerView.findViewById(R.id.txt_total_announces);

		View viewFooter = mInflater.inflate(R.layout.alertes_announces_list_footer, null);
		// Header and footer are added before any adapter is set, which older ListView versions
		// require; the false flag makes them non-selectable.
		mAlerteslistView.addHeaderView(headerView, null, false);
		mAlerteslistView.addFooterView(viewFooter, null, false);
		mAlerteslistView.setHeaderDividersEnabled(true);
		mAlerteslistView.setFooterDividersEnabled(true);

		mBtnAddAlert = (Button) mainView.findViewById(R.id.btn_add_alert);
		mBtnAddAlert.setVisibility(View.GONE);
		GoogleAnalyticsTracker.getInstance().trackPage("Ecran des annonces des alertes");

		return mainView;
	}

	/**
	 * Method to initialize list header view
	 */
	public void initHeader(int total){

		String count = String.valueOf(total);
		String value ;
		
		if(total==1){
			value = mContext.getString(R.string.annonces_alertes_list_header_one);
		}else{
			value = String.format(mContext.getString(R.string.annonces_alertes_list_header_many),count);
		}

		int start = value.indexOf(count);
		int end = start+count.length();
		Spannable WordtoSpan = new SpannableString( value);
		WordtoSpan.setSpan(new ForegroundColorSpan(PINK_COLOR), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		WordtoSpan.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


		if(mtxtTotalAnnounces!=null)mtxtTotalAnnounces.setText(WordtoSpan);

	}


	public void onCreate(Bundle savedInstanceState) {

		// The application context outlives the activity; it is used for strings, the inflater and
		// the tree lookup.
		mContext = getActivity().getApplicationContext();
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// mContext and mInflater are set before onCreateView uses them.
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		mParentActivity = (AlertesAnnouncesActivity) getActivity();
		// Kept hidden until the alerts load; on the empty or error paths it stays hidden.
		if(mainView!=null)mainView.setVisibility(View.INVISIBLE);
		initHeader(8);
		startTask();//by default start getAlertes task
		super.onActivityCreated(savedInstanceState);
	}

	public void startTask(){
		// Reads the stored user id and fetches that user's alerts in the background; when offline,
		// only the network error dialog is shown and nothing is loaded.
		if(NetworkUtil.isOnline(mParentActivity)){//if network access

			MyPreferences pref = MyPreferences.getInstance(mParentActivity);
			String UID = pref.getUID();
			mTaskGetAnnounces = new TaskGetAnnounces();
			mTaskGetAnnounces.execute(UID);

		}else{//no network access

			DialogUtil.alertDialog(mParentActivity, R.string.internet_problem_title, R.string.internet_problem_message);
		}

	}

	public void startSearchTask(){
		
	}


	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Holds the filtered alerts and their total count of matching announces
	 *
	 */
	public class FinalAnnouces{

		int count;
		ArrayList<Alert> filtredAnnounces;

		FinalAnnouces(int total, ArrayList<Alert> filtredAnnounces){
			count = total;
			this.filtredAnnounces = filtredAnnounces;
		}
	}

	/**
	 * Method to filter alerts list and remove alerts with having no annonce correspondants
	 * @param filtredAnnounces
	 */
	public FinalAnnouces filterList(ArrayList<Alert> filtredAnnounces){

		FinalAnnouces finalAnnouces = null;
		int count=0;
		ArrayList<Alert> copyFiltredAnnounces = new ArrayList<Alert>() ;

		if(filtredAnnounces!=null){

			for(int i=0;i<filtredAnnounces.size();i++){
				Alert alert=  filtredAnnounces.get(i);
				if(alert!=null){
					int nbAnnoncesCorrespondantes = alert.getNbAnnoncesCorrespondantes();
					if(nbAnnoncesCorrespondantes>=1){
						copyFiltredAnnounces.add(alert);
						count = count+nbAnnoncesCorrespondantes;
					}
				}

			}
		}

		if(copyFiltredAnnounces.size()>0)
			finalAnnouces = new FinalAnnouces(count,copyFiltredAnnounces);

		return finalAnnouces;
	}

	/**
	 * close progress dialog
	 */
	public void closeDialog(){
		// The dialog is dismissed only while the hosting activity is running.
		if(isActivityRunning() && dialog!=null && dialog.isShowing()){

			dialog.dismiss();
		}
	}

	/**
	 * Show error dialog
	 * @param error
	 */
	public void errorMessage(String error){
		if(isActivityRunning())
			DialogUtil.alertDialog(mParentActivity, getString(R.string.internet_problem_title), error);
	}

	/**
	 * Show error dialog
	 */
	public void errorMessage(){
		if(isActivityRunning())
			DialogUtil.alertDialog(mParentActivity, R.string.internet_problem_title, R.string.internet_problem_message);
	}


	public void resetToogleButton(){

		if(mAlertesAdapter!=null){
			mAlertesAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Handles actions on the alerts list items
	 */
	AlertesAnnouncesAdapters.AlertAnnouceManager alertManager = new AlertesAnnouncesAdapters.AlertAnnouceManager() {

		@Override
		public void onClickDropAlert(int viewPostion, Alert alert) {

		}

		@Override
		public void onClickDisplayAnnounces(String rayon, String metier,  String address, double lat, double lon) {

			// Clearing these first means an offline tap leaves no values from an earlier alert for
			// getIntent to pick up.
			mRayon = 0;
			mMetier = null;
			mAddress = null;
			position = null;


			Log.d("TEST", "START Serach rayon "+rayon);
			Log.d("TEST", "START Serach metier "+metier);
			Log.d("TEST", "START Serach address "+address);

			if(NetworkUtil.isOnline(mParentActivity)){// if network access
				
				// The radius must be a decimal integer string; otherwise parseInt throws
				// NumberFormatException.
				mRayon = Integer.parseInt(rayon);
				// A null address is sent to the search as an empty string.
				mAddress = (address==null)? "" : address;
				
				// Set only when both coordinates are non-zero. position was cleared above, so
				// it stays null otherwise.
				if(lat!=0 && lon!=0)
				position = new LatLng(lat, lon);
				
				// The job name is turned into its tree id as text; the search gets "" when no tree
				// is found or its id is 0.
				mMetier = "";
				if(metier!=null){
					MibeBexAPIImpl api = new MibeBexAPIImpl(mContext );
					Tree tree = api.getTreeByName(metier);
					mMetier = (tree==null)? "" : ( (tree.getTid()==0)? "": String.valueOf(tree.getTid()));
				}
				
				// The search task receives the position separately; its string parameters are the
				// radius, the job id and the address, in that order.
				mTaskSearchAnnounces = new TaskSearchAnnounces(mParentActivity,position,getString(R.string.loading_popup));
				mTaskSearchAnnounces.setOnActionItemClickListener(onSearchAnnounces);
				mTaskSearchAnnounces.execute(String.valueOf(mRayon), mMetier,mAddress);
				
				
			}else{ //no network access
				if(isActivityRunning())
					DialogUtil.alertDialog(mParentActivity, R.string.internet_problem_title, R.string.internet_problem_message);
			}
			
		}
	};
	
	
	/**
	 * Listener for search announces
	 */
	TaskSearchAnnounces.OnSerachAnnouncesListener onSearchAnnounces = new TaskSearchAnnounces.OnSerachAnnouncesListener() {
		
		@Override
		public void onSerachAnnouncesSuccess() {

			// The intent carries the parameters saved from the tapped alert, so the results screen
			// gets the same search.
			Intent i = getIntent();
			startActivity(i);
			mParentActivity.overridePendingTransition(R.anim.in_activity_animation, R.anim.out_activity_animation);
			
		}
		
		@Override
		public void onSerachAnnouncesSuccess(ArrayList<Job> results) {
			
			Intent i = getIntent();
			SerializableObject serializableObject = new SerializableObject();
			serializableObject.setData(results);
			// The job list is wrapped in a SerializableObject so it can travel as one intent
			// extra.
			i.putExtra("JOB_RESULTS_EXTRA", serializableObject);
			startActivity(i);
			mParentActivity.overridePendingTransition(R.anim.in_activity_animation, R.anim.out_activity_animation);
			
		}
		
		@Override
		public void onSerachAnnouncesError(String message) {
		}
		
		@Override
		public void onSerachAnnouncesError() {
			
			if(isActivityRunning())
				DialogUtil.alertDialog(getActivity(), R.string.internet_problem_title, R.string.internet_problem_message, -1, Gravity.CENTER);
			
		}
	}; 

	/**
	 * Launch empty results fragment
	 */
	public void initEmptyResultsFragment(){

		// Used when no alert is returned or none has a match; the parent activity places the
		// fragment on its stack.
		AlertesForAnnouncesNoResultsFragment emptyFragment = AlertesForAnnouncesNoResultsFragment.newInstance();
		mParentActivity.addFragmentToStack(emptyFragment);
	}

	/**
	 * Initialize 'Annonces' from response
	 */
	public void initAnnouncesList(FinalAnnouces mFinalAnnouces){

		if(mainView!=null)mainView.setVisibility(View.VISIBLE);
		if(mAlertesAdapter!=null){

			// The old adapter is dropped and a new one is built over the new list.
			mAlertesAdapter = null;
		}

		initHeader(mFinalAnnouces.count);

		// The list is shown through a new adapter, and alertManager receives the item actions.
		mAlertesAdapter = new AlertesAnnouncesAdapters(mParentActivity, mFinalAnnouces.filtredAnnounces);
		mAlerteslistView.setAdapter(mAlertesAdapter);
		mAlertesAdapter.setAlertManager(alertManager);
	}
	
	/**
	 * Builds the results intent from the saved search fields. The radius is always included; the
	 * job, address and GPS position are added only when non-null, so after an offline tap only the
	 * radius and the from-search flag are set.
	 */
	public Intent getIntent(){
		//load Annonces intent
		Intent i = new Intent(mParentActivity, JobSearchResultsActivity.class);
		i.putExtra("JOB_RESULTS_EXTRA_RADIUS", mRayon);
		if(mMetier!=null) 	i.putExtra("JOB_RESULTS_EXTRA_JOB"   , mMetier);
		if(mAddress!=null) 	i.putExtra("JOB_RESULTS_EXTRA_ADDRESS", mAddress);
		if(position!=null) 	i.putExtra("JOB_RESULTS_EXTRA_POS_GPS_OBJECT"   , position);
		i.putExtra("JOB_RESULTS_EXTRA_from_Searsh", false);
		
		return i; 
	}
	
	/**
	 * Async Task to Get My Alerts List
	 *
	 */
	public class TaskGetAnnounces extends AsyncTask<String, Void, GetAllAlertResult>{

		protected void onPreExecute() {

			dialog = DialogUtil.progressDialog(getActivity(),getString(R.string.loading_popup));
			dialog.setCancelable(true);
			// The back key cancels the running task; since the listener returns true for every
			// key, the dialog consumes all key events.
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

					if(keyCode==KeyEvent.KEYCODE_BACK)
					{
						if(mTaskGetAnnounces!=null){
							synchronized (mTaskGetAnnounces) {

								mTaskGetAnnounces.cancel(true);
							}
						}

					}

					return true;
				}
			});


			dialog.show();
		}

		/**
		 * Runs instead of onPostExecute once the task is cancelled, so the dialog is closed here.
		 */
		protected void onCancelled() {

			if(dialog!=null && dialog.isShowing()){

				dialog.cancel();

			}
			super.onCancelled();
		}

		protected GetAllAlertResult doInBackground(String... params) {
			String UID = params[0];
			GetAllAlertResult alertResult = null;
			// A null user id skips the call and yields a null result, which ends in the error
			// dialog.
			if(UID!=null)
			{
				MibeBexAPIImpl api = new MibeBexAPIImpl(mParentActivity.getBaseContext());
				alertResult = api.getAlertList(UID);
			}
			// A cancelled task returns null so no partial result is used.
			if(isCancelled()){
				alertResult = null;
			}
			return alertResult;
		}

		protected void onPostExecute(GetAllAlertResult result) {

			// A null result means the call failed or returned nothing, and the user sees the
			// network error message.
			if(result!=null ){

				if(result.getAlertes()!=null && result.getAlertes().size()>0){

					FinalAnnouces mFinalAnnouces = filterList(result.getAlertes());
					if(mFinalAnnouces!=null){
						initAnnouncesList(mFinalAnnouces);
					}else{
						initEmptyResultsFragment();
					}

				}else{//no alertes in list

					initEmptyResultsFragment();
				}

				closeDialog();

			}else{


				closeDialog();
				errorMessage();
			}


		};
	}

	@Override
	public void onDestroy() {

		// Cancelling here keeps a late task from updating a fragment that is gone.
		if(mTaskGetAnnounces!=null){
			mTaskGetAnnounces.cancel(true);
			mTaskGetAnnounces=null;
		}
		if(dialog!=null && dialog.isShowing()){dialog.cancel();}


		super.onDestroy();
	}

	/**
	 * Opens the details screen for an announce id, with no transition animation.
	 */
	AnnouncesAdapters.OnClickCandidateDetails onClickCandidateDetails = new AnnouncesAdapters.OnClickCandidateDetails() {

		@Override
		public void onClickCandidateDetails(String idAnnounce) {


			//load candidate details activity
			Intent i = new Intent(mParentActivity, ResultsActivity.class);
			i.putExtra("ANNOUNCE_ID", idAnnounce);
			startActivity(i);
			mParentActivity.overridePendingTransition(0,0);
		}

		@Override
		public void onClickAnnounceDetails(String idAnnounce) {
			
		}
	};


}
