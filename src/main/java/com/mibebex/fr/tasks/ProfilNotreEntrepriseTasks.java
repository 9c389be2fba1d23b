/*
 * Runs a recruiter's profile lookups in the background and hands the results back on the main
 * thread. The profile fetch asks WebServiceManager for an InfoEssRecruiter, shows a progress
 * dialog while it waits, and then either calls the profile listener or shows an alert. The geocode
 * lookup turns a place string into FormattedAddress objects through GoogleMapsAPI. Callers call
 * getInstance first, then set the listeners, then start tasks. Starting a task cancels the
 * previous task of the same kind, and destroy cancels both.
 */
package com.mibebex.fr.tasks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.mibebex.fr.R;
import com.mibebex.fr.model.InfoEssRecruiter;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.Log;
import com.mibebex.fr.utils.mapsapi.FormattedAddress;
import com.mibebex.fr.utils.mapsapi.GoogleMapsAPI;
import com.mibebex.fr.webservices.JapWsResult;
import com.mibebex.fr.webservices.WebServiceManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProfilNotreEntrepriseTasks {

	static ProfilNotreEntrepriseTasks instance;
    
	static Context mContext;
	static Activity mActivity;
	
	GeocoderTask mGeocoderTask;
	
	GetProfilNotreEntrepriseTask mGetProfilNotreEntrepriseTask;
	
	private OnProfilNotreEntrepriseTasksListeners mListener;
	private OnGeocodeTasksListeners mGeoCodeListener;
	
	
	public static ProfilNotreEntrepriseTasks getInstance(Context _Context) {
        if(instance == null){
            instance = new ProfilNotreEntrepriseTasks();
        }
        mContext = _Context;
        // The cast means callers must pass an Activity. Each call replaces the static context and
        // activity that every task reads, including tasks that are already running.
        mActivity = (Activity) _Context;
        return instance;
    }
	
	// ReTour
	public void setOnProfilNotreEntrepriseTasksListeners(OnProfilNotreEntrepriseTasksListeners listener) {
		mListener = listener;
    }
	
	public void setOnGeocodeTasksListeners(OnGeocodeTasksListeners listener) {
		mGeoCodeListener = listener;
    }
	
	
	public void GetProfilNotreEntrepriseInfoTask(String IdUser) {
		
		String[] params = new String[1];
		params [0] = IdUser;
		
		// Only one profile fetch is kept. Cancelling the previous one makes AsyncTask skip its
		// onPostExecute, so only the newest result reaches the listener.
		if (mGetProfilNotreEntrepriseTask != null)
			mGetProfilNotreEntrepriseTask.cancel(true);
		mGetProfilNotreEntrepriseTask = new GetProfilNotreEntrepriseTask();
		mGetProfilNotreEntrepriseTask.execute(params);
	}
	
	
	public void GetGeocodePositionTask(String params) {
		
		String[] p = new String[1];
		p [0] = params;
		
		// The same rule applies to geocoding: a new place string cancels the lookup still in
		// flight.
		if (mGeocoderTask != null)
			mGeocoderTask.cancel(true);
		mGeocoderTask = new GeocoderTask();
		mGeocoderTask.execute(p);
	}
	
	/**
	 * After destroy, the start methods build fresh tasks, because the fields are null again.
	 */
	public void destroy() {

		if (mGeocoderTask != null) {
			mGeocoderTask.cancel(true);
			mGeocoderTask = null;
		}
		if (mGetProfilNotreEntrepriseTask != null) {
			mGetProfilNotreEntrepriseTask.cancel(true);
			mGetProfilNotreEntrepriseTask = null;
		}
		
	}
	
	
	public interface OnProfilNotreEntrepriseTasksListeners {		
		void OnTraitementgetInfoEssRecruiterSucceed(InfoEssRecruiter ier);
	}
	
	public interface OnGeocodeTasksListeners {		
		void OnTraitementGetGeocodeSucceed(List<Address> addresses);
		void OnTraitementGetGeocodeSucceed2(ArrayList<FormattedAddress> addresses);
	}
	
	private class GeocoderTask extends AsyncTask<String, Void, ArrayList<FormattedAddress>> {

		@Override
		protected ArrayList<FormattedAddress> doInBackground(String... locationName) {
			
			// Create a list to contain the result addresses
             ArrayList<FormattedAddress> Address_list_result = new ArrayList<FormattedAddress>();
			
			// Without a context, the empty list created above is returned instead of null, so the
			// listener receives an empty list.
			if (mContext != null) {
				
				Address_list_result = GoogleMapsAPI.getAddressObjListFromString(locationName[0]);
				
			}
            
            return Address_list_result;
		}

		@Override
		protected void onPostExecute(ArrayList<FormattedAddress> addresses) {
			// Condition si activity détruite
			if (mActivity != null && mActivity.isFinishing()){
			    Log.d("TEST", "STOP THREAD");
			 	// Work is already done at this point. Cancelling only marks the task, and the
			 	// listener is skipped while the activity finishes.
			 	this.cancel(true);
			}
			else {
				if (mContext != null) {
					mGeoCodeListener.OnTraitementGetGeocodeSucceed2(addresses);
				}
			}
		}
		
	}
	
	/**
	 * Uses the platform Geocoder and asks for at most one match. An IOException yields null, and a
	 * missing context yields an empty list.
	 */
	private class GeocoderTask2 extends AsyncTask<String, Void, List<Address>> {

		@Override
		protected List<Address> doInBackground(String... locationName) {
			
			List<Address> addresses = null;
			
			if (mContext != null) {
				// Creating an instance of Geocoder class 
				Geocoder geocoder;
				// Both branches build the same Geocoder with the default locale.
				if (Locale.getDefault() != null) {
					geocoder = new Geocoder(mContext, Locale.getDefault());
				}
				else {
					geocoder = new Geocoder(mContext, Locale.getDefault());
				}
			
				try {
					
					// Getting a maximum of 1 Address that matches the input text
					addresses = geocoder.getFromLocationName(locationName[0], 1);
					
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}
			else {
				addresses = new ArrayList<Address>();
			}
            
			return addresses;
		}

		@Override
		protected void onPostExecute(List<Address> addresses) {
			// Condition si activity détruite
			if (mActivity != null && mActivity.isFinishing()){
			    Log.d("TEST", "STOP THREAD");
			 	this.cancel(true);
			}
			else {
				if (mContext != null) {
					mGeoCodeListener.OnTraitementGetGeocodeSucceed(addresses);
				}
			}
		}
		
	}
	
	public class GetProfilNotreEntrepriseTask extends AsyncTask<String, Void, Boolean> {

		/**
		 * Created in onPreExecute only when a context exists, and closed in onCancelled or
		 * onPostExecute.
		 */
		Dialog dialog;

		/**
		 * Both result fields are written in doInBackground and read in onPostExecute. AsyncTask
		 * runs these two in that order, across threads.
		 */
		JapWsResult WSManagerResult = null;
		InfoEssRecruiter result = null;

		@Override
		protected void onCancelled() {
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
		}

		@Override
		protected void onPreExecute() {
			if (dialog == null && mContext != null)
				dialog = DialogUtil.progressDialog(mContext, mContext.getString(R.string.loading_popup));
		}

		@Override
		protected void onPostExecute(Boolean succeed) {
			if (mActivity != null && mActivity.isFinishing()){
			    Log.d("TEST", "STOP THREAD");
			 	this.cancel(true);
			}
			else {
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();

				if (mContext != null) {
					if (succeed) {
						if (mListener != null) {
							mListener.OnTraitementgetInfoEssRecruiterSucceed(result);
						}
					}
					else {
						// On failure, and only when a listener is set, the server's reason phrase
						// is shown if it has one. Otherwise the generic internet-problem title and
						// message are shown.
						if (mContext != null && mListener != null && mContext != null) {
							if (WSManagerResult != null && WSManagerResult.getReasonPhrase() != null)
								DialogUtil.alertDialog(mContext, null ,WSManagerResult.getReasonPhrase());
							else
								DialogUtil.alertDialog(mContext, mContext.getString(R.string.internet_problem_title), mContext.getString(R.string.internet_problem_message));
						}
					}
				}
			}
		}

		@Override
		protected Boolean doInBackground(String... args) {
			
			Log.i("reppp","passed here");

			WSManagerResult = WebServiceManager.getInstance(mContext).getInfoEssRecruiter(args[0]);
				
			// Success needs all three checks. For example, status 404, or status 200 with null
			// data, returns false and leads to the alert path.
			if (WSManagerResult != null && WSManagerResult.getStatusCode() == 200 && WSManagerResult.getData() != null) {

				// The data must be an InfoEssRecruiter; any other type throws ClassCastException
				// on the background thread.
				result = (InfoEssRecruiter) WSManagerResult.getData();
				
				if (result != null) {
					return true;
				}
			}
			return false;
		}
	}
}
