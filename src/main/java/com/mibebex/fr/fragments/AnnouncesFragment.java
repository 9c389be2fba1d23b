/*
 * Shows a company's announces (job listings) as either online or offline, based on the type passed
 * to newInstance. Once the activity is created, GetInfoProfile fetches the user profile and stores
 * a recruiter account type taken from the roles, then calls startTask. startTask reuses the list
 * cached on the AnnouncesActivity, or fetches it with TaskGetAnnounces using the stored UID.
 * initAnnouncesList caches the list on the parent, filters it by date for the current type, writes
 * the count header and binds the adapter. A profile result that arrives while the fragment is not
 * in front is fetched again in onResume.
 */
package com.mibebex.fr.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mibebex.fr.R;
import com.mibebex.fr.activities.AnnouncesActivity;
import com.mibebex.fr.activities.ResultsActivity;
import com.mibebex.fr.adapters.AnnouncesAdapters;
import com.mibebex.fr.api.MibeBexAPIImpl;
import com.mibebex.fr.fragments.candidat.profilentreprise.CandidatProfilEntrepriseAnnounceActivity;
import com.mibebex.fr.model.Announce;
import com.mibebex.fr.model.InfoProfile;
import com.mibebex.fr.utils.DateUtil;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;
import com.mibebex.fr.utils.MyPreferences;
import com.mibebex.fr.views.CustTextView;
import com.mibebex.fr.webservices.JapWsResult;
import com.mibebex.fr.webservices.WebServiceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AnnouncesFragment extends BaseFragment {

	public final static int ANNOUNCE_ON_LINE = 1;
	public final static int ANNOUNCE_OFF_LINE = 2;
	/**
	 * Bundle key for the announce type argument, either ANNOUNCE_ON_LINE or ANNOUNCE_OFF_LINE.
	 */
	public static final String ANNOUNCE_TYPE = "Annonce_Type";

	private LayoutInflater mInflater;
	private Context mContext;
	
	private TaskGetAnnounces mTaskGetAnnounces;
	private GetInfoProfile mGetInfoProfile;
	private AnnouncesActivity mParentActivity;
	private ListView mAnnounceslistView;
	private AnnouncesAdapters mAnnouncesAdapter;
	private CustTextView txtTotalAnnounces;
	/**
	 * Static, so it is shared by every instance of this fragment. TaskGetAnnounces and onDestroy
	 * read and clear it.
	 */
	public static Dialog dialog;
	/**
	 * Set by GetInfoProfile.onPostExecute when its result arrives while the fragment is not in
	 * front. onResume then reruns the profile request.
	 */
	private boolean mProfilePending = false;
	/**
	 * Stays OFF_LINE only when the fragment has no arguments bundle at all.
	 */
	private int announceType = ANNOUNCE_OFF_LINE;
	
	public static AnnouncesFragment newInstance(int type){		
		AnnouncesFragment f = new AnnouncesFragment();
		Bundle args = new Bundle();
		args.putInt(ANNOUNCE_TYPE, type);
		f.setArguments(args);
		return f;
	}	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container no view is built, so the list view and the header text field stay
        // null.
        if (container == null) {
            return null;
        }
        
		View view = inflater.inflate(R.layout.announce_list_view, container, false);
		mAnnounceslistView = (ListView) view.findViewById(R.id.list);
		Drawable divider = getResources().getDrawable(R.drawable.list_divider_and_margin);
		mAnnounceslistView.setDivider(divider);		
		// Uses the application-context inflater created in onCreate, not the inflater passed to
		// this method.
		View headerView = mInflater.inflate(R.layout.announce_list_header, null);
		txtTotalAnnounces = (CustTextView) headerView.findViewById(R.id.txt_total_announces);
		mAnnounceslistView.addHeaderView(headerView);
		mAnnounceslistView.setHeaderDividersEnabled(true);
		
		//Google Analytics
		GoogleAnalyticsTracker.getInstance().trackPage("Ecran gestion candidatures - annonces");
		return view;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {		    
        // Runs before onCreateView, which depends on mInflater being set here.
        mContext = getActivity().getApplicationContext();
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        mParentActivity = (AnnouncesActivity)this.getActivity();  
    	Bundle bundle = getArguments();
       	if (bundle != null) {
   		  	// A bundle without the key falls back to ANNOUNCE_ON_LINE, unlike the field default.
   		  	announceType = bundle.getInt(ANNOUNCE_TYPE, ANNOUNCE_ON_LINE);
    	}
      
    	// Announces are loaded only after the profile succeeds, because
    	// GetInfoProfile.onPostExecute is what calls startTask.
    	mGetInfoProfile = new GetInfoProfile();
    	mGetInfoProfile.execute();
    	super.onActivityCreated(savedInstanceState);
    }
    
    /**
     * A null list on the parent means nothing has been cached yet, so it is fetched for the stored
     * UID. Any other list, even an empty one, is shown directly.
     */
    public void startTask(){
    	ArrayList<Announce> list = mParentActivity.getmAnnounces();
        if(list==null){
            //get all the required data
        	MyPreferences pref = MyPreferences.getInstance(mParentActivity);
    		String UID = pref.getUID();
        	mTaskGetAnnounces = new TaskGetAnnounces();
        	mTaskGetAnnounces.execute(UID);
        }else{
        	initAnnouncesList(list, announceType);
        }
    }
    
    @Override
    public void onResume() {
    	super.onResume();		
    	// Reset the flag before restarting so that only one retry runs per resume.
    	if (mProfilePending) {
    		mProfilePending = false;
    		mGetInfoProfile = new GetInfoProfile();
    		mGetInfoProfile.execute();
    	}
        //Google Analytics
		GoogleAnalyticsTracker.getInstance().trackPage("Ecran gestion candidatures - annonces");
    }	
	
    @Override
	public void onPause() {		
		super.onPause();
	}    
	    
	/**
	 * Caches the unfiltered list on the parent, so a later startTask skips the network. Filtering
	 * then runs for the given type.
	 */
	public void initAnnouncesList(ArrayList<Announce> list, int announceType){
		mParentActivity.setmAnnounces(list);
       	if(mAnnouncesAdapter != null)
       		mAnnouncesAdapter = null;
       	//filter announces by date
       	ArrayList<Announce> list2 = DateUtil.filterDatabyDate(list, announceType);    
       	if(announceType==ANNOUNCE_ON_LINE){
       		// The plural string is used only for more than one item. For example, 3 items give "3"
       		// plus the many-string, while 0 or 1 use the single-string.
       		if(list2.size()>1)
       			txtTotalAnnounces.setText(list2.size()+getString(R.string.annonces_many_annouces_online));
       		else  txtTotalAnnounces.setText(list2.size()+getString(R.string.annonces_single_annouces_online));
       	}else{
       		if(list2.size()>1)
       			txtTotalAnnounces.setText(list2.size()+getString(R.string.annonces_many_annouces_offline));
       		else  txtTotalAnnounces.setText(list2.size()+getString(R.string.annonces_single_annouces_offline));
       	}
		// A fresh adapter is built on each call, and its click callback must be set after
		// construction.
		mAnnouncesAdapter = new AnnouncesAdapters(mParentActivity, list2);
		mAnnounceslistView.setAdapter(mAnnouncesAdapter);	
		mAnnouncesAdapter.setOnClickCandidateDetails(onClickCandidateDetails);
    }
	
	/**
	 * Both callbacks open a new screen with the announce id and no transition animation. The extra
	 * keys differ: "ANNOUNCE_ID" for results and "announceId" for details.
	 */
	AnnouncesAdapters.OnClickCandidateDetails onClickCandidateDetails = new AnnouncesAdapters.OnClickCandidateDetails() {

		@Override
		public void onClickCandidateDetails(String announceId) {
			  // launch Results activity
			  Intent i = new Intent(mParentActivity, ResultsActivity.class);
			  i.putExtra("ANNOUNCE_ID",announceId);
			  startActivity(i);
			  mParentActivity.overridePendingTransition(0,0);		
		}

		@Override
		public void onClickAnnounceDetails(String announceId) {
			// launch Announce details activity transmitting announce Id 
			Intent i = new Intent(mParentActivity, CandidatProfilEntrepriseAnnounceActivity.class);
			i.putExtra("announceId",announceId);
			startActivity(i);
			mParentActivity.overridePendingTransition(0,0);
		}
	};
    

	/**
	 * Fetches the announces for one id and sorts them with AnnounceComparator. The progress dialog
	 * is shown before the fetch and closed on success, error or cancel.
	 */
	public class TaskGetAnnounces extends AsyncTask<String, Void, ArrayList<Announce>>{

		@Override
		protected void onPreExecute() {
			dialog = DialogUtil.progressDialog(getActivity(), getString(R.string.loading_popup));
			dialog.setCancelable(true);
			dialog.setOnKeyListener(new Dialog.OnKeyListener() {                    
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                        KeyEvent event) {
                    // Back cancels the running fetch, which leads to onCancelled closing the
                    // dialog.
                    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                        if (mTaskGetAnnounces != null) {
                            synchronized (mTaskGetAnnounces) {
                                mTaskGetAnnounces.cancel(true);
                            }
                        }
                    }
                    // Returning true consumes every key event while the dialog is showing, not
                    // only back.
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
		protected ArrayList<Announce> doInBackground(String... params) {
		    String idCompany=params[0];
		    ArrayList<Announce> result=null;
		    // A null id skips the request and returns null, which onPostExecute reports as a
		    // connection problem.
		    if (idCompany!=null) {
		    	MibeBexAPIImpl mibeBex = new MibeBexAPIImpl(mParentActivity.getBaseContext());
				result = mibeBex.getAnnounces(idCompany);
				if (result!=null && result.size()>0) {
		        	//classify announces by expiration date
					Collections.sort(result,new AnnounceComparator());
				}		    	
		    }
			// A task cancelled mid-request discards whatever it fetched.
			if (isCancelled()){
			    result=null;
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(ArrayList<Announce> result) {
	        // The list is shown only while the fragment is in front. Otherwise the dialog is
	        // simply closed.
	        if(result== null || result.size() < 0) {
	        	closeDialog();
	        	//error
	        	if (isActivityRunning()) {
	        		DialogUtil.alertDialog(mParentActivity, R.string.internet_problem_title,R.string.internet_problem_message);	        		
	        	}
	        }else {
	        	if(isActivityRunning()){
		    		//display announces List	               
	        		initAnnouncesList(result, announceType);
	        	}
	            closeDialog();
	        }
		}
		
    	/**
    	 * Dismisses only while in front. Otherwise the dialog stays up until onDestroy cancels it.
    	 */
    	public void closeDialog(){
    		if(isActivityRunning()){
    			if (dialog != null && dialog.isShowing()) {
    				dialog.dismiss();
    			}
    		}
    	}		
	}	
	
	 /**
	  * Orders announces by the string form of their expiration date in descending order, because
	  * it compares val2 to val1. For example, "B" sorts before "A". A null date becomes an empty
	  * string, so those announces go last.
	  */
	 public class AnnounceComparator implements Comparator<Announce>{  
		   @Override  
		   public int compare(Announce announce1, Announce announce2) { 
			   String val1 = "";
			   String val2 = "";			   
			   if (announce1.getDateExpiration()!=null)
				   val1=announce1.getDateExpiration().toString();
			   if (announce2.getDateExpiration()!=null)
				   val2=announce2.getDateExpiration().toString();			   
			   return val2.compareTo(val1);
		   
		   }
	 }	
	
	
	 /**
	  * Fetches the profile for the stored UID. On HTTP 200 it saves the account type and starts
	  * loading announces; on other codes it shows the reason phrase plus the data.
	  */
	 public class GetInfoProfile extends AsyncTask <Void, Integer, JapWsResult> {
         JapWsResult wsResult;
         Dialog progressDialog;	
         
 		 @Override
 		 protected JapWsResult doInBackground(Void... params) {    
         	WebServiceManager webServiceManager = WebServiceManager.getInstance(getActivity());
         	String uid	= MyPreferences.getInstance(getActivity()).getUID();
         	wsResult = webServiceManager.getInfoProfile(uid);
         	return wsResult;
 		 }
		
		@Override
		protected void onPreExecute() {
			progressDialog = DialogUtil.progressDialog(getActivity(),"Chargement en cours...");
		}
		
		@Override
		protected void onPostExecute(JapWsResult wsResult) {
			// When the fragment is not in front, the dialog is dismissed and the profile is
			// fetched again on resume.
			progressDialog.dismiss();
			if (isActivityRunning()){
				if(wsResult!=null){
					if(wsResult.getStatusCode() == 200){
						InfoProfile userInfo = (InfoProfile) wsResult.getData();
						// store the recruiter account type from the user roles
						if(userInfo.getRoles()!=null) {
							HashMap<String, String> roleResponse = userInfo.getRoles();
							if (roleResponse!=null && roleResponse.size()!=0) {
								// Stores the first key among "9", "11", "12" and "10" met while
								// iterating, then stops. HashMap order is not defined, so when
								// several of these keys are present, the one stored depends on
								// that order.
								Iterator it = roleResponse.entrySet().iterator();
								while (it.hasNext()) {
									Map.Entry pairs = (Map.Entry)it.next();
									Log.d("##JAP##",pairs.getKey() + " = " + pairs.getValue());									

									if(pairs.getKey().toString().equals("9")){
										MyPreferences.getInstance(getActivity()).setRecruteurAccountType("9");
										break;
									}else if(pairs.getKey().toString().equals("11")){
										MyPreferences.getInstance(getActivity()).setRecruteurAccountType("11");
										break;
									}else if(pairs.getKey().toString().equals("12")){
										MyPreferences.getInstance(getActivity()).setRecruteurAccountType("12");
										break;
									}else if(pairs.getKey().toString().equals("10")){
										MyPreferences.getInstance(getActivity()).setRecruteurAccountType("10");
										break;
									}
								}
							}
						}						
						// Runs even when no role matched, leaving any stored account type
						// unchanged.
						startTask();
			    	}else {
						// Missing parts become empty strings, so the message is never built from
						// null.
						String msg="";
						String data="";
						if (wsResult.getReasonPhrase()!=null) msg = wsResult.getReasonPhrase(); 
						if (wsResult.getData()!=null)         data= wsResult.getData().toString();
						DialogUtil.alertDialog(getActivity(), 
								getActivity().getString(R.string.information_error_title),
								new StringBuilder(msg).append(" ").append(data).toString());
					}
				}else DialogUtil.alertDialog(getActivity(), R.string.internet_problem_title,
						R.string.internet_problem_message);
			} else mProfilePending = true;
		}
		
		@Override
		protected void onCancelled() {
	        if (progressDialog != null && progressDialog.isShowing()) {
	            progressDialog.cancel();
	        }			
			super.onCancelled();
		}
		
	 }
	 
	    
	/**
	 * Cancels both tasks and closes their dialogs, so no callback shows a dialog after the
	 * fragment is gone. It also clears the shared static dialog.
	 */
	@Override
	public void onDestroy() {
        if(mTaskGetAnnounces != null){
        	mTaskGetAnnounces.cancel(true);
        	mTaskGetAnnounces = null;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        dialog = null;
        if (mGetInfoProfile != null) {
        	if (mGetInfoProfile.progressDialog != null && mGetInfoProfile.progressDialog.isShowing()) {
        		mGetInfoProfile.progressDialog.dismiss();
        	}
        	mGetInfoProfile.cancel(true);
        	mGetInfoProfile = null;
        }
		super.onDestroy();
	}
	
	
}
