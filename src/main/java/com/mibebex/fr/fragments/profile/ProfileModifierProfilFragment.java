/*
 * Loads profile data when the edit-profile screen is created and pushes it into the hosting
 * ProfileActivity. Candidates run a single GetInfoProfile task. Recruiters run a chain in which
 * each task starts the next one from its successful onPostExecute: GetInfoProfileRec, then
 * GetinfoEss, then GetInfoProfilecand. All tasks share one progressDialog field. It is opened by
 * the first task, left open across the chain, and dismissed by the last task or on any error or
 * cancellation. The last recruiter step also rewrites the stored user type and recruiter account
 * type from the returned roles. onDestroy cancels any task that is still referenced.
 */
package com.mibebex.fr.fragments.profile;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mibebex.fr.R;
import com.mibebex.fr.activities.profile.ProfileActivity;
import com.mibebex.fr.fragments.BaseFragment;
import com.mibebex.fr.model.InfoEssRecruiter;
import com.mibebex.fr.model.InfoProfile;
import com.mibebex.fr.model.Recruteur;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;
import com.mibebex.fr.utils.MyPreferences;
import com.mibebex.fr.webservices.JapWsResult;
import com.mibebex.fr.webservices.WebServiceManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ProfileModifierProfilFragment extends BaseFragment {

	/**
	 * Shared by all four tasks. Only GetInfoProfile and GetInfoProfileRec create it; the chained
	 * tasks rely on the one that is already showing.
	 */
	Dialog progressDialog;
	
	/**
	 * Read once in onCreateView from MyPreferences; only the value 1 takes the recruiter path.
	 */
	private int userType; // 0 is candidat & 1 is recruteur
	ProfileActivity mparent;
	Recruteur recruteur;
	GetInfoProfilecand getInfoProfilecand;
	GetinfoEss getinfoEss;
	GetInfoProfileRec getInfoProfileRec;
	GetInfoProfile getInfoProfile;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View myView = null;
		
		if (container == null) {
			myView = null;
		} else {
			
			userType = MyPreferences.getInstance(getActivity()).getUserType();
			
			// The cast requires the host activity to be a ProfileActivity, otherwise a
			// ClassCastException is thrown. The tasks later write user info and progress views
			// through this reference.
			mparent=(ProfileActivity) this.getActivity();
			if (userType == 1) {
				
				// The task starts before the layout is inflated, but its callbacks run later on
				// the UI thread, so the view already exists by the time results arrive.
				getInfoProfileRec = new GetInfoProfileRec();
				getInfoProfileRec.execute();
				
				myView = inflater.inflate(
						R.layout.profile_modifier_profil_fragment, container,
						false);

			} else {

				getInfoProfile = new GetInfoProfile();
				getInfoProfile.execute();
				myView = inflater
						.inflate(R.layout.profil_grid_candidat, container, false);
			}
			
			GoogleAnalyticsTracker.getInstance().trackPage("Ecran de modification de profile");
		}

		return myView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {

		Log.e("savedInstanceState", "onSaveInstanceState ProfileModifierProfilFragment");
		super.onSaveInstanceState(savedInstanceState);
	}
	
	
	/**
	 * cancel(true) may interrupt the running request. A cancelled AsyncTask calls onCancelled
	 * instead of onPostExecute, so no result reaches a destroyed fragment and each task's
	 * onCancelled closes the shared dialog. Clearing the fields stops repeated cancels.
	 */
	@Override
    public void onDestroy() {
            // To cancel the asynctask explicitly
            
    		if (getInfoProfileRec != null) {
    		getInfoProfileRec.cancel(true);
            getInfoProfileRec = null;
    		}
    		if (getInfoProfile != null) {
    		getInfoProfile.cancel(true);
            getInfoProfile = null;
    		}
    		if (getinfoEss != null) {
    		getinfoEss.cancel(true);
            getinfoEss = null;
    		}
    		if (getInfoProfilecand != null) {
    		getInfoProfilecand.cancel(true);
            getInfoProfilecand = null;
    		}
            super.onDestroy();
    }
	
	
	
	/**
	 * Second step of the recruiter chain. It fetches the recruiter's company information and has
	 * no dialog of its own, reusing the one opened by GetInfoProfileRec.
	 */
	private class GetinfoEss extends AsyncTask<Void, Integer, JapWsResult> {

		JapWsResult wsResult;

		@Override
		protected JapWsResult doInBackground(Void... params) {

			WebServiceManager webServiceManager = WebServiceManager
					.getInstance(ProfileModifierProfilFragment.this
							.getActivity());

			String uid = MyPreferences.getInstance(
					ProfileModifierProfilFragment.this.getActivity())
					.getUID();

			wsResult = webServiceManager.getInfoEssRecruiter(uid);
			return wsResult;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(JapWsResult wsResult) {

			if (isActivityRunning()) {

				if (wsResult != null) {

					// Process the service response.
					if (wsResult.getStatusCode() == 200) {
						// On success the company data is stored on the activity, and the chain
						// moves on to load the general profile.
						mparent.setEntreprise((InfoEssRecruiter) wsResult
								.getData());

						getInfoProfilecand = new GetInfoProfilecand();

						getInfoProfilecand.execute();

					} else {
						String rp = "";
						if (wsResult.getReasonPhrase() != null) {
							rp = wsResult.getReasonPhrase();
						}
						String data = "";
						if (wsResult.getData() != null) {
							data = wsResult.getData().toString();
						}

						DialogUtil.alertDialog(
								ProfileModifierProfilFragment.this.getActivity(),
								ProfileModifierProfilFragment.this
										.getActivity()
										.getString(
												R.string.InfoEssRecruiter_error_title),
								rp + " " + data);
						
						((ProfileActivity)getActivity()).returnToDashboard();
					}

				} else {
					DialogUtil.alertDialog(
							ProfileModifierProfilFragment.this.getActivity(),
							R.string.internet_problem_title,
							R.string.internet_problem_message);
					
					((ProfileActivity)getActivity()).returnToDashboard();
				}

			}

		}
		
		@Override
	    protected void onCancelled() {
	        super.onCancelled();
	            // Uses cancel() on the dialog, whereas the other tasks call dismiss().
	            if (progressDialog != null && progressDialog.isShowing()) {
	            progressDialog.cancel();
	            }
	    }
	}

	// ajout de la tache background qui s'occupe de recuperer les information de
	// profils

	public class GetInfoProfile extends
			AsyncTask<Void, Integer, JapWsResult> {

		JapWsResult wsResult;

		@Override
		protected JapWsResult doInBackground(Void... params) {

			WebServiceManager webServiceManager = WebServiceManager
					.getInstance(ProfileModifierProfilFragment.this.getActivity());

			String uid = MyPreferences.getInstance(
					ProfileModifierProfilFragment.this.getActivity())
					.getUID();

			wsResult = webServiceManager.getInfoProfile(uid);
			return wsResult;
		}

		@Override
		protected void onPreExecute() {
			// A new dialog is created only when there is none or the existing one is hidden. A
			// dialog that is already showing is kept, so overlapping tasks do not stack spinners.
			if (progressDialog == null) {
				progressDialog = DialogUtil.progressDialog(
						ProfileModifierProfilFragment.this
								.getActivity(), "Chargement en cours...");
			} else if (!progressDialog.isShowing()) {
				progressDialog = DialogUtil.progressDialog(
						ProfileModifierProfilFragment.this
								.getActivity(), "Chargement en cours...");
			}
		}

		@Override
		protected void onPostExecute(JapWsResult wsResult) {

			if (isActivityRunning()) {

				if (wsResult != null) {

					// Process the service response.
					if (wsResult.getStatusCode() == 200) {
						mparent.setUserInfo((InfoProfile) wsResult
								.getData());

						 // The completion percentage drives both widgets. For example, 75 is
						 // formatted as "75%" into profile_progress_text and also sets the
						 // progress bar to 75.
						 int percent =mparent.getUserInfo().getPourcentage();
						 mparent.profilePercent.setText(String.format(getActivity().getString(R.string.profile_progress_text), percent+"%"));
						
						
						mparent.progressBar.setProgress(percent);
						
						// Dismissed only after the views are updated, so the spinner covers the
						// whole load.
						if (progressDialog != null && progressDialog.isShowing())
						progressDialog.dismiss();

					} else {
						if (progressDialog != null && progressDialog.isShowing())
							progressDialog.dismiss();
						String rp = "";
						if (wsResult.getReasonPhrase() != null) {
							rp = wsResult.getReasonPhrase();
						}
						String data = "";
						if (wsResult.getData() != null) {
							data = wsResult.getData().toString();
						}

						DialogUtil.alertDialog(
								ProfileModifierProfilFragment.this.getActivity(),
								ProfileModifierProfilFragment.this
										.getActivity()
										.getString(
												R.string.information_error_title),
								rp + " " + data);

					}

				} else {
					if (progressDialog != null && progressDialog.isShowing())
						progressDialog.dismiss();
					DialogUtil.alertDialog(
							ProfileModifierProfilFragment.this.getActivity(),
							R.string.internet_problem_title,
							R.string.internet_problem_message);
				}

			}

		}

		@Override
	    protected void onCancelled() {
	            if (progressDialog != null && progressDialog.isShowing()) {
	                    progressDialog.dismiss();
	            }
	            super.onCancelled();
	    }
	}
	// AsyncTask for retreiving data from WS
	public class GetInfoProfileRec extends AsyncTask<Void, Integer, JapWsResult> {

		JapWsResult wsResult;

		@Override
		protected JapWsResult doInBackground(Void... params) {

			WebServiceManager webServiceManager = WebServiceManager
					.getInstance(ProfileModifierProfilFragment.this
							.getActivity());

			String uid = MyPreferences.getInstance(
					ProfileModifierProfilFragment.this.getActivity())
					.getUID();

			wsResult = webServiceManager.getInfoRecruiter(uid);
			return wsResult;
		}

		@Override
		protected void onPreExecute() {
			// Same reuse rule as GetInfoProfile: a dialog that is already showing is kept for the
			// whole recruiter chain.
			if (progressDialog == null) {
				progressDialog = DialogUtil.progressDialog(
						ProfileModifierProfilFragment.this
								.getActivity(), "Chargement en cours...");
			} else if (!progressDialog.isShowing()) {
				progressDialog = DialogUtil.progressDialog(
						ProfileModifierProfilFragment.this
								.getActivity(), "Chargement en cours...");
			}
			

		}

		@Override
		protected void onPostExecute(JapWsResult wsResult) {

			if (isActivityRunning()) {

				if (wsResult != null) {

					// Process the service response.
					if (wsResult.getStatusCode() == 200) {
						// The dialog is deliberately left open here, because GetinfoEss and then
						// GetInfoProfilecand continue the load and the last of them dismisses it.
						recruteur = (Recruteur) wsResult.getData();

						getinfoEss = new GetinfoEss();
						getinfoEss.execute();

					} else {
						if (progressDialog != null && progressDialog.isShowing())
							progressDialog.dismiss();
						String rp = "";
						if (wsResult.getReasonPhrase() != null) {
							rp = wsResult.getReasonPhrase();
						}
						String data = "";
						if (wsResult.getData() != null) {
							data = wsResult.getData().toString();
						}

						DialogUtil.alertDialog(
								ProfileModifierProfilFragment.this.getActivity(),
								ProfileModifierProfilFragment.this
										.getActivity()
										.getString(
												R.string.information_error_title),
								rp + " " + data);

					}

				} else {
					if (progressDialog != null && progressDialog.isShowing())
						progressDialog.dismiss();
					DialogUtil.alertDialog(
							ProfileModifierProfilFragment.this.getActivity(),
							R.string.internet_problem_title,
							R.string.internet_problem_message);
				}

			}

		}

		@Override
		protected void onCancelled() {
			
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				}
			
			super.onCancelled();
		}
		

	}
	
	
	
	/**
	 * Final step of the recruiter chain. It calls the same getInfoProfile service as
	 * GetInfoProfile, but also derives the recruiter role from the result.
	 */
	public class GetInfoProfilecand extends
	AsyncTask<Void, Integer, JapWsResult> {

		JapWsResult wsResult;

		@Override
		protected JapWsResult doInBackground(Void... params) {

			WebServiceManager webServiceManager = WebServiceManager
					.getInstance(ProfileModifierProfilFragment.this.getActivity());

			String uid = MyPreferences.getInstance(
					ProfileModifierProfilFragment.this.getActivity())
					.getUID();

			wsResult = webServiceManager.getInfoProfile(uid);
			return wsResult;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(JapWsResult wsResult) {

			if (isActivityRunning()) {

				if (wsResult != null) {

					// Process the service response.
					if (wsResult.getStatusCode() == 200) {
						// Guards against a detached fragment, because the role handling and text
						// formatting below need a live activity. If it is detached, nothing is
						// stored and the dialog is not dismissed here.
						if(getActivity()!=null){
						mparent.setUserInfo((InfoProfile) wsResult
								.getData());
						//setting user role to reccruiter
						
						HashMap<String, String> roles = mparent.getUserInfo().getRoles();
						// Walks the roles in HashMap iteration order. The first key equal to "9",
						// "11", "12" or "10" marks the user as a recruiter (type 1), saves that
						// key as the account type and stops the loop. Every other key seen before
						// it is removed from the map returned by getRoles(). For example, with "2"
						// met before "11", "2" is removed and the account type becomes "11". If
						// several recruiter keys are present, which one wins depends on iteration
						// order.
						if(roles!=null && roles.size()!=0){
						        Iterator<Map.Entry<String, String>> it = roles.entrySet().iterator();
						        while (it.hasNext()) {
						                Map.Entry pairs = (Map.Entry)it.next();
						                com.mibebex.fr.utils.Log.d("##JAP##", pairs.getKey() + " = " + pairs.getValue());
						                if(pairs.getKey().toString().equals("9")){
						                    MyPreferences.getInstance(getActivity()).setUserType(1);
						                    MyPreferences.getInstance(getActivity()).setRecruteurAccountType("9");
						                    break;
						                    }
						                    else if(pairs.getKey().toString().equals("11")){
						                    MyPreferences.getInstance(getActivity()).setUserType(1);
						                    MyPreferences.getInstance(getActivity()).setRecruteurAccountType("11");
						                    break;
						                    }
						                    else if(pairs.getKey().toString().equals("12")){
						                    MyPreferences.getInstance(getActivity()).setUserType(1);
						                    MyPreferences.getInstance(getActivity()).setRecruteurAccountType("12");
						                    break;
						                    }
						                    else if(pairs.getKey().toString().equals("10")){
						                    MyPreferences.getInstance(getActivity()).setUserType(1);
						                    MyPreferences.getInstance(getActivity()).setRecruteurAccountType("10");
						                    break;
						                    }
						                else
						                    it.remove();
						        }
						}
						// Logs the account type after the loop. If no recruiter key was found,
						// this is whatever value was stored before.
						com.mibebex.fr.utils.Log.e("updated", ""+MyPreferences.getInstance(getActivity()).getRecruteurAccountType());
						
						 int percent =mparent.getUserInfo().getPourcentage();
						 mparent.profilePercent.setText(String.format(getActivity().getString(R.string.profile_progress_text), percent+"%"));
						 mparent.progressBar.setProgress(percent);
						 
						// This is the normal end of the recruiter chain, where the spinner opened
						// by GetInfoProfileRec is finally closed.
						if (progressDialog != null && progressDialog.isShowing())
								progressDialog.dismiss();
						}
					} else {
						if (progressDialog != null && progressDialog.isShowing())
							progressDialog.dismiss();
						String rp = "";
						if (wsResult.getReasonPhrase() != null) {
							rp = wsResult.getReasonPhrase();
						}
						String data = "";
						if (wsResult.getData() != null) {
							data = wsResult.getData().toString();
						}

						DialogUtil.alertDialog(
								ProfileModifierProfilFragment.this.getActivity(),
								ProfileModifierProfilFragment.this
										.getActivity()
										.getString(
												R.string.information_error_title),
								rp + " " + data);

					}

				} else {
					if (progressDialog != null && progressDialog.isShowing())
						progressDialog.dismiss();
					DialogUtil.alertDialog(
							ProfileModifierProfilFragment.this.getActivity(),
							R.string.internet_problem_title,
							R.string.internet_problem_message);
				}

			}

		}
		@Override
	    protected void onCancelled() {
	            // Closes the shared dialog when onDestroy cancels this last step, since
	            // onPostExecute will not run for it.
	            if (progressDialog != null && progressDialog.isShowing()) {
	                    progressDialog.dismiss();
	            }
	            super.onCancelled();
	    }
	}

}
