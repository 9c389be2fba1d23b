/*
 * Fetches, uploads, deletes and replaces profile photos through the web service, each operation as
 * its own background task, and reports the results to one listener. getInstance returns a shared
 * object and rebinds the static context and activity on each call; the cast requires the caller to
 * be an Activity. Each public starter cancels the previous task of the same kind before launching
 * a new one, so one task per kind is tracked, while different kinds can run side by side. Every
 * task shows a progress dialog and calls the service in doInBackground. On the UI thread it then
 * calls the listener, or shows an alert built from the server state, the reason phrase or a
 * generic network message.
 */
package com.mibebex.fr.tasks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.mibebex.fr.R;
import com.mibebex.fr.activities.profile.ProfileActivity;
import com.mibebex.fr.model.AddPictResult;
import com.mibebex.fr.model.DelPictResult;
import com.mibebex.fr.model.GetPictResult;
import com.mibebex.fr.model.Photo;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.Log;
import com.mibebex.fr.utils.MyPreferences;
import com.mibebex.fr.webservices.JapWsResult;
import com.mibebex.fr.webservices.WebServiceManager;

import java.util.ArrayList;

public class FirmImageTasks {
	static FirmImageTasks instance;
	/**
	 * Shared by all inner tasks. A later getInstance call with another screen changes where a
	 * running task shows its dialogs.
	 */
	static Context mContext;
	static Activity  mActivity;
	
	private OnFirmImageTasksListeners mListener;
	
	/**
	 * One handle per operation kind. A handle keeps pointing at a finished task until the next
	 * start of that kind replaces it.
	 */
	GetFrimImagesTask mGetFrimImagesTask;
	AddFrimImageTask mAddFrimImageTask;
	DeleteFrimImageTask mDeleteFrimImageTask;
	UpdateFrimImageTask mUpdateFrimImageTask;
	
	public static FirmImageTasks getInstance(Context ctx) {
		if (instance == null) {
			instance = new FirmImageTasks();
		}
		mContext = ctx;
		mActivity = (Activity) ctx;
		return instance;
	}
	
	public void setOnFirmImageTasksListeners(OnFirmImageTasksListeners listener) {
        mListener = listener;
    }
	
	public interface OnFirmImageTasksListeners {
		public void OnTraitementGetPictSucceed(ArrayList<Photo> pics);
		public void OnTraitementGetPictEmpty();
		public void OnTraitementAddPictSucceed();
		public void OnTraitementDeletePictSucceed();
		public void OnTraitementUpdatePictSucceed();
	}
	
	
	/**
	 * Same as the two-argument form with withDialog set to true.
	 */
	public void GetFirmPictureTask(String param)
    {
		String [] params = {param};
    	if (mGetFrimImagesTask != null) {
            mGetFrimImagesTask.cancel(true);
        }
    	mGetFrimImagesTask = new GetFrimImagesTask(true);
    	mGetFrimImagesTask.execute(params);
    }
	
	/**
	 * With withDialog false the fetch runs without a progress dialog, so the screen is not blocked
	 * while it refreshes.
	 */
	public void GetFirmPictureTask(String param , boolean withDialog)
    {
		String [] params = {param};
    	if (mGetFrimImagesTask != null) {
            mGetFrimImagesTask.cancel(true);
        }
    	mGetFrimImagesTask = new GetFrimImagesTask(withDialog);
    	mGetFrimImagesTask.execute(params);
    }
	
	public void AddFirmPictureTask(String param)
    {
		String [] params = {param};
    	if (mAddFrimImageTask != null) {
    		mAddFrimImageTask.cancel(true);
        }
    	mAddFrimImageTask = new AddFrimImageTask();
    	mAddFrimImageTask.execute(params);
    }
	
	/**
	 * Order matters. Index 0 is the photo id given to delPict, and index 1 is the image given to
	 * addPict.
	 */
	public void UpdateFirmPictureTask(String idPhoto, String _Image)
    {
		String [] params = {idPhoto, _Image};
    	if (mUpdateFrimImageTask != null) {
    		mUpdateFrimImageTask.cancel(true);
        }
    	mUpdateFrimImageTask = new UpdateFrimImageTask();
    	mUpdateFrimImageTask.execute(params);
    }
	
	public void DeleteFirmPictureTask(String param)
    {
		String [] params = {param};
    	if (mDeleteFrimImageTask != null) {
    		mDeleteFrimImageTask.cancel(true);
        }
    	mDeleteFrimImageTask = new DeleteFrimImageTask();
    	mDeleteFrimImageTask.execute(params);
	}
	
	
	/**
	 * Success means status 200 and a non-null photo block. A missing or empty photo list still
	 * counts as success and is routed to OnTraitementGetPictEmpty.
	 */
	public class GetFrimImagesTask  extends AsyncTask<String, Void, Boolean>{
		Dialog dialog;
		boolean withDialog;
		JapWsResult WSManagerResult = null;
		GetPictResult result = null;
		
		GetFrimImagesTask(boolean withDialog) {
			this.withDialog = withDialog;
        }
		
		@Override
        protected void onPreExecute() {
			if (mContext != null && withDialog) {
				dialog = DialogUtil.progressDialog(mContext, mContext.getString(R.string.loading_popup));
        	}
        }
		
		@Override
        protected void onPostExecute(Boolean success) {
			//stop here if the activity is closing
        	if (mActivity != null && mActivity.isFinishing()) {
        		Log.d("TEST","STOP THREAD");
        		// The task has already finished here, so cancel does not trigger onCancelled. For
        		// a closing activity nothing else runs: no dialog handling and no listener call.
        		cancel(true);
        	} else if (mContext != null) {
	        	if ( dialog != null && dialog.isShowing()) {
	    			dialog.dismiss();
	    		}
	            if (success) {
	            	
	            	// For example, a reply whose photo block holds 3 photos calls
	            	// OnTraitementGetPictSucceed with that list. Zero photos or a null list calls
	            	// OnTraitementGetPictEmpty.
	            	if (result !=null && result.getPhoto() != null 
	            			&& result.getPhoto().getPhotos() !=null 
	            			&& result.getPhoto().getPhotos().size()>0) {
	            		
	            		Log.e("logBill", "OnTraitementGetPictSucceed switch : " + result.getPhoto().getPhotos().size());
	            		
	            		if ( mListener != null)
	            			mListener.OnTraitementGetPictSucceed(result.getPhoto().getPhotos());
	            		
	            	} else {
	            		Log.e("logBill", "OnTraitementGetPictSucceed switch : "
	            				+ (result.getPhoto().getPhotos() != null ? result.getPhoto().getPhotos().size() : 0));
	            		if ( mListener != null)
	            			mListener.OnTraitementGetPictEmpty();
	            	}
	            }else {
	            	// On any failure the alert is shown and the context, cast to ProfileActivity,
	            	// is sent back to the dashboard, so this fetch expects to be started from that
	            	// activity.
	            	if(WSManagerResult != null && WSManagerResult.getReasonPhrase() != null){
	            		
	            		if ( mContext != null) {
	            			DialogUtil.alertDialog(mContext, null, WSManagerResult.getReasonPhrase());
	            			((ProfileActivity)mContext).returnToDashboard();
	            	    }
	            		
	            	}else{
	            		
	            		if ( mContext != null) {
	            			DialogUtil.alertDialog(mContext, mContext.getString(R.string.internet_problem_title), mContext.getString(R.string.internet_problem_message));
	            			((ProfileActivity)mContext).returnToDashboard();
	            		}
	            	}
	            }
        	}
		}
		@Override
		protected Boolean doInBackground(String... args) {
			
			// args[0] is the single parameter given to GetFirmPictureTask.
			WSManagerResult = WebServiceManager.getInstance(mContext).getPict(args[0]);
		    if (WSManagerResult != null 
		    		&& WSManagerResult.getStatusCode() == 200
		    		&& WSManagerResult.getData() != null) {
		    	result = (GetPictResult)WSManagerResult.getData();
		    	if (result != null  && result.getPhoto() != null) {
		            return true;
		        } else {  
		        	return false;  	
		        }
		    } else {  
        		return false;	
		    }
		}
		
		@Override
	    protected void onCancelled() {
			// Runs when a newer fetch cancels this one, so the old progress dialog does not stay
			// on screen.
			if (dialog != null && dialog.isShowing() )
			{
				dialog.cancel();
			}
			
	        super.onCancelled();
	    }
	}
	
	/**
	 * Uploads one image. Success requires status 200, non-null data and a retour state matching
	 * WS_etat_OK, ignoring case.
	 */
	public class AddFrimImageTask  extends AsyncTask<String, Void, Boolean>{
		
		Dialog dialog;
		JapWsResult WSManagerResult = null;
		AddPictResult result = null;
		
		@Override
		protected void onCancelled() {
			if (dialog != null && dialog.isShowing())
				dialog.cancel();
			super.onCancelled();
		}
		
		@Override
        protected void onPreExecute() {
        	if (mContext != null) 
        		dialog = DialogUtil.progressDialog(mContext, mContext.getString(R.string.loading_popup));
        }
		
		@Override
        protected void onPostExecute(Boolean success) {
			//stop here if the activity is closing
        	if (mActivity != null && mActivity.isFinishing()) {
        		Log.d("TEST","STOP THREAD");
        		cancel(true);
        	} else {
	        	if ( dialog != null && dialog.isShowing()) {
	    			dialog.dismiss();
	    		}
	            if (mContext != null) {
	            	if (success) {
	            		//switch to set profile completition
		            	if ( MyPreferences.getInstance(mContext).getProfileCompletitionRecruteur("4") == 0)
		            		MyPreferences.getInstance(mContext).setProfileCompletitionRecruteur(25, "4");
		            	// Before the listener is notified, a completion value of 0 under key "4"
		            	// is raised to 25. A non-zero value is left as it is, so repeated uploads
		            	// never add more.
		            	mListener.OnTraitementAddPictSucceed();
		            	
		            }else {
		            	// Alerts are chosen in order: a server state matching WS_etat_Not_OK with
		            	// its info text, then the HTTP reason phrase, then the generic internet
		            	// problem message.
		            	if (result !=null 
		            			&& result.getRetour().getEtat().equalsIgnoreCase(mContext.getString(R.string.WS_etat_Not_OK)) ) {
		            		DialogUtil.alertDialog(mContext, result.getRetour().getEtat(), result.getRetour().getInfo());
		            	} else if (WSManagerResult != null && WSManagerResult.getReasonPhrase() != null){
		            		DialogUtil.alertDialog(mContext, null, WSManagerResult.getReasonPhrase());
		            	} else {
		            		DialogUtil.alertDialog(mContext, mContext.getString(R.string.internet_problem_title), mContext.getString(R.string.internet_problem_message));
		            	}
		            }
	            }
        	}
		}
		@Override
		protected Boolean doInBackground(String... args) {
			
			// args[0] is the image passed to AddFirmPictureTask.
			WSManagerResult = WebServiceManager.getInstance(mContext).addPict(args[0]);
		    if (WSManagerResult != null 
		    		&& WSManagerResult.getStatusCode() == 200
		    		&& WSManagerResult.getData() != null) {
		    	//test si le WS addPict a retourné un champs etat = OK
		    	result = (AddPictResult)WSManagerResult.getData();
		    	// result is kept even when the state is not OK, which lets onPostExecute show the
		    	// server's own state and info.
		    	if (result.getRetour().getEtat().equalsIgnoreCase(mContext.getString(R.string.WS_etat_OK)) ) {
		            return true;
		        } else {  
		        	return false;  	
		        }
		    } else {  
        		return false;	
		    }
		}
	}
	
    /**
     * Follows the same success rule and alert order as the upload task, but calls delPict and
     * leaves the profile completion value unchanged.
     */
    public class DeleteFrimImageTask  extends AsyncTask<String, Void, Boolean>{
		
		Dialog dialog;
		JapWsResult WSManagerResult = null;
		DelPictResult result = null;
		
		@Override
		protected void onCancelled() {
			if (dialog != null && dialog.isShowing())
				dialog.cancel();
			super.onCancelled();
		}
		
		@Override
        protected void onPreExecute() {
			if (mContext != null) 
				dialog = DialogUtil.progressDialog(mContext, mContext.getString(R.string.loading_popup));
        }
		
		@Override
        protected void onPostExecute(Boolean success) {
			//stop here if the activity is closing
        	if (mActivity != null && mActivity.isFinishing()) {
        		Log.d("TEST","STOP THREAD");
        		cancel(true);
        	} else {
	        	if ( dialog != null && dialog.isShowing()) {
	    			dialog.dismiss();
	    		}
	            if (success) {
	            	
	            	mListener.OnTraitementDeletePictSucceed();
	            	
	            }else {
	            	if (result !=null 
	            			&& result.getRetour().getEtat().equalsIgnoreCase(mContext.getString(R.string.WS_etat_Not_OK)) ) {
	            		DialogUtil.alertDialog(mContext, result.getRetour().getEtat(), result.getRetour().getInfo());
	            	} else if (WSManagerResult != null && WSManagerResult.getReasonPhrase() != null){
	            		DialogUtil.alertDialog(mContext, null, WSManagerResult.getReasonPhrase());
	            	} else {
	            		DialogUtil.alertDialog(mContext, mContext.getString(R.string.internet_problem_title), mContext.getString(R.string.internet_problem_message));
	            	}
	            }
        	}
		}
		@Override
		protected Boolean doInBackground(String... args) {
			
			// args[0] is the photo id passed to DeleteFirmPictureTask.
			WSManagerResult = WebServiceManager.getInstance(mContext).delPict(args[0]);
		    if (WSManagerResult != null 
		    		&& WSManagerResult.getStatusCode() == 200
		    		&& WSManagerResult.getData() != null) {
		    	//test si le WS delPict a retourné un champs etat = OK
		    	result = (DelPictResult)WSManagerResult.getData();
		    	if (result.getRetour().getEtat().equalsIgnoreCase(mContext.getString(R.string.WS_etat_OK)) ) {
		            return true;
		        } else {  
		        	return false;  	
		        }
		    } else {  
        		return false;	
		    }
		}
		
		
	}
 
 
    /**
     * Replaces a photo with two service calls run in sequence on one worker thread. It deletes by
     * id and uploads the new image only when the delete reported WS_etat_OK, so a failed delete
     * never uploads.
     */
    public class UpdateFrimImageTask  extends AsyncTask<String, Void, Boolean>{
 		
 		Dialog dialog;
 		JapWsResult WSManagerResult = null;
 		DelPictResult result = null;
 		AddPictResult resultAd = null;
 		String _Image = null;
 		
 		@Override
 		protected void onCancelled() {
 			if (dialog != null && dialog.isShowing())
 				dialog.cancel();
 			super.onCancelled();
 		}
 		
 		@Override
         protected void onPreExecute() {
 			// Reset before each run and set again from args[1] in doInBackground.
 			_Image = null;
 			if (mContext != null) 
 				dialog = DialogUtil.progressDialog(mContext, mContext.getString(R.string.loading_popup));
         }
 		
 		@Override
         protected void onPostExecute(Boolean success) {
 			//stop here if the activity is closing
         	if (mActivity != null && mActivity.isFinishing()) {
         		Log.d("TEST","STOP THREAD");
         		cancel(true);
         	} else if (mContext != null) {
	        	if ( dialog != null && dialog.isShowing()) {
	    			dialog.dismiss();
	    		}
            	
            	if (success) {
            		mListener.OnTraitementUpdatePictSucceed();
            	} else {
            		// The checks follow the step that failed. result holds a delete reply only
            		// when the upload answer was not parsed, resultAd holds the upload reply, and
            		// after that come the reason phrase and the generic message.
            		if (result !=null 
                     		&& result.getRetour().getEtat().equalsIgnoreCase(mContext.getString(R.string.WS_etat_Not_OK)) ) {
                         		DialogUtil.alertDialog(mContext, result.getRetour().getEtat(), result.getRetour().getInfo());
                    } else if (resultAd !=null 
                     		&& resultAd.getRetour().getEtat().equalsIgnoreCase(mContext.getString(R.string.WS_etat_Not_OK)) ) {
                         		DialogUtil.alertDialog(mContext, resultAd.getRetour().getEtat(), resultAd.getRetour().getInfo());
                    } else if (WSManagerResult != null && WSManagerResult.getReasonPhrase() != null) {
                    		DialogUtil.alertDialog(mContext, null, WSManagerResult.getReasonPhrase());
                    } else {
                        	DialogUtil.alertDialog(mContext, mContext.getString(R.string.internet_problem_title), mContext.getString(R.string.internet_problem_message));
                    }
            	}
        	}
 		}
 		@Override
 		protected Boolean doInBackground(String... args) {
 			_Image =args[1];
 			// A delete that is not OK, or a non-200 reply, ends the task with false before any
 			// upload.
 			WSManagerResult = WebServiceManager.getInstance(mContext).delPict(args[0]);
 		    if (WSManagerResult != null 
 		    		&& WSManagerResult.getStatusCode() == 200
 		    		&& WSManagerResult.getData() != null) {
 		    	//test si le WS delPict a retourné un champs etat = OK
 		    	 result = (DelPictResult) WSManagerResult.getData();
                  if (result.getRetour().getEtat().equalsIgnoreCase(mContext.getString(R.string.WS_etat_OK))) {
 		    		// WSManagerResult is overwritten, so from here on any reason phrase in the
 		    		// alert comes from the upload call, not the delete.
 		    		WSManagerResult = WebServiceManager.getInstance(mContext).addPict(args[1]);
 				    if (WSManagerResult != null 
 				    		&& WSManagerResult.getStatusCode() == 200
 				    		&& WSManagerResult.getData() != null) {
 				    	// Once the upload has answered with data, only its reply in resultAd
 				    	// decides which error alert is shown.
 				    	result = null;
 				    	resultAd = (AddPictResult)WSManagerResult.getData();
 				    	if (resultAd.getRetour().getEtat().equalsIgnoreCase(mContext.getString(R.string.WS_etat_OK)) ) {
 				            return true;
 				        } else {  
 				        	return false;  	
 				        }
 				    } else {  
         				return false;
 				    }					
 		    } else {  
         		return false;	
 		    }
 		}else
 			return false;
     }
}
	

}
