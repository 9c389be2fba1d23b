/*
 * Asks the web service to email the current user and reports success or failure to the listener
 * passed to the constructor. doInBackground returns true only for status 200 with data whose
 * retour state equals "OK". onPreExecute shows a progress dialog with a fixed loading text. Unless
 * the activity is finishing, onPostExecute dismisses the dialog and calls the OK or KO callback.
 */
package com.mibebex.fr.tasks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.mibebex.fr.model.SendMailResult;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.webservices.JapWsResult;
import com.mibebex.fr.webservices.WebServiceManager;

public class GetMailTask extends AsyncTask<Void, Void, Boolean> {

	private Dialog progressDialog;
	OnGetMailTasksListeners listener;

	private Context mContext;
	
	/**
	 * The context must be an Activity, because onPostExecute casts it to check isFinishing.
	 */
	public GetMailTask( OnGetMailTasksListeners lis , Context context) {
		listener = lis;
		mContext = context;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		
		JapWsResult WSManagerResult = WebServiceManager.getInstance(mContext).sendMailToCurrentUser();
		if (WSManagerResult != null 
	    		&& WSManagerResult.getStatusCode() == 200
	    		&& WSManagerResult.getData() != null) {
			SendMailResult result = (SendMailResult)WSManagerResult.getData();
	    	if (result != null 
	    			&& result.getRetour().getEtat().equals("OK")) {
	            return true;
	        } else {  
	        	return false;  	
	        }
	    } else {  
    		return false;	
	    }   
	}

	@Override
	protected void onPreExecute() {
		if (mContext != null) 
			progressDialog = DialogUtil.progressDialog(mContext, "Chargement en cours...");
	}

	@Override
	protected void onPostExecute(Boolean result) {
		//if the activity closed 
        if (((Activity)mContext != null && ((Activity)mContext).isFinishing())
        		|| mContext == null) {
        	return;
        }
        
		if (mContext != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		// No alert is shown here; both outcomes are left entirely to the listener.
		if (result) {
			listener.OnTraitementGetMailTaskOK();
		} else {
			listener.OnTraitementGetMailTaskKO();
		}
	}

	@Override
	protected void onCancelled() {
		this.cancel(true);
		super.onCancelled();
	}

	public interface OnGetMailTasksListeners {
		public void OnTraitementGetMailTaskOK();

		public void OnTraitementGetMailTaskKO();
	}
}
