/*
 * Sends a contact message to the web service on a background thread and reports the outcome to a
 * listener. getInstance hands out one shared object and replaces the static context on every call,
 * and the next task uses that context for its progress dialog, service call and alerts. contact
 * cancels any request it still holds and starts a new inner task, and destroy cancels and drops
 * it. The task shows a loading dialog, checks the HTTP status and payload in the background, then
 * on the UI thread calls the listener's OK or KO method, or shows an alert when the call failed.
 */
package com.mibebex.fr.tasks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.mibebex.fr.R;
import com.mibebex.fr.model.ContactResullt;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.webservices.JapWsResult;
import com.mibebex.fr.webservices.WebServiceManager;

public class ContactTasks {
	static ContactTasks instance;
	/**
	 * The context is static and overwritten by every getInstance call, so a running task uses
	 * whichever context was passed last.
	 */
	static Context mContext;
	
    ContactTask contactTask = null;
    
    private OnContactTasksListeners mListener;
    
    public static ContactTasks getInstance(Context ctx) {
		if (instance == null) {
			instance = new ContactTasks();
		}
		// Assigned on every call, not only at creation, so the shared instance follows the
		// caller's current screen.
		mContext = ctx;
		return instance;
	}
    
    public void contact(String message , String objet , String mail , String type_mobile)
    {
    	// Only one contact request is tracked. A second call cancels the first, so the first gets
    	// onCancelled instead of onPostExecute and no stale outcome reaches the listener.
    	if (contactTask != null) {
            contactTask.cancel(true);
        }
    	
    	contactTask = new ContactTask(message , objet , mail , type_mobile);
    	// The array content is ignored, because doInBackground reads the fields captured by the
    	// constructor.
    	contactTask.execute(new String[] { "" });
    }
    
	public void setOnContactTasksListeners(OnContactTasksListeners listener) {
        mListener = listener;
    }
	
	public interface OnContactTasksListeners {
		public void OnTraitementContactOK();
		public void OnTraitementContactKO();
	}
	
	
	 public void destroy() {
	        if (contactTask != null) {
	            contactTask.cancel(true);
	            contactTask = null;
	        }
	    }
	
	public class ContactTask extends AsyncTask<String, Void, Boolean>{
		
		Dialog dialog;
        String message;
        String objet;
        String mail;
        String type_mobile;
        boolean withDialog;
        JapWsResult WSManagerResult = null;
		ContactResullt result = null;

        ContactTask(String message , String objet , String mail, String type_mobile ) {
        	this.message = message;
        	this.objet = objet;
        	this.mail = mail;
        	this.type_mobile= type_mobile;
        }
        
        @Override
        protected void onPreExecute() {
        	if ( mContext != null) 
        		dialog = DialogUtil.progressDialog(mContext, mContext.getString(R.string.loading_popup));
        }
        
        @Override
        protected void onPostExecute(Boolean success) {
        	//if the activity closed 
            if (((Activity)mContext != null && ((Activity)mContext).isFinishing())
            		|| mContext == null) {
            	return;
            }
            
        	if ( dialog != null && dialog.isShowing()) {
    			dialog.dismiss();
    		}
        	
            // Here success only means status 200 with a non-null retour. The "OK" state test
            // happens at this point, so a server reply with any other state goes to
            // OnTraitementContactKO instead of an alert.
            if (success) {
            	result = (ContactResullt)WSManagerResult.getData();
            	if(result.getRetour().getEtat().equals("OK")){
            		mListener.OnTraitementContactOK();
            	}
            	else{
            		mListener.OnTraitementContactKO();
            	}
            }else {
            	// A failure that carries a reason phrase shows the server's text. Otherwise, for
            	// example when the service returned null, the generic internet problem title and
            	// message are shown.
            	if(WSManagerResult != null && WSManagerResult.getReasonPhrase() != null){
            		if ( mContext != null)
            			DialogUtil.alertDialog(mContext, null, WSManagerResult.getReasonPhrase());
            	}else{
            		if ( mContext != null)
            			DialogUtil.alertDialog(mContext, mContext.getString(R.string.internet_problem_title), mContext.getString(R.string.internet_problem_message));
            	}
            }
        }
        @Override
        protected void onCancelled() {
        	if ( dialog != null && dialog.isShowing()) {
    			dialog.dismiss();
    		}
        }
        @Override
        protected Boolean doInBackground(String... args) {
        	
        	// Runs on the worker thread and keeps the reply in a field, so onPostExecute can read
        	// it after the thread switch.
        	WSManagerResult = WebServiceManager.getInstance(mContext).contact(message, objet, mail, type_mobile);
		    // True only when all four hold: a non-null reply, status 200, non-null data and a
		    // non-null retour. Anything else is treated as a network-level failure.
		    if (WSManagerResult != null 
		    		&& WSManagerResult.getStatusCode() == 200
		    		&& WSManagerResult.getData() != null) {
		    	result = (ContactResullt)WSManagerResult.getData();
		    	if (result != null 
		    			&& result.getRetour() != null) {
		            return true;
		        } else {  
		        	return false;  	
		        }
		    } else {  
        		return false;	
		    }      
        }

       
    }

}
