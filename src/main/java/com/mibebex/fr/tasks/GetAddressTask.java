/*
 * Looks up addresses for a location on a background thread and lets the user pick one from a list
 * dialog, then passes the chosen string to a listener. The constructor flag selects which
 * GoogleMapsAPI lookup runs. onPreExecute cancels at once if the activity is finishing; otherwise
 * it shows a cancelable progress dialog whose back key cancels the task. onPostExecute shows an
 * invalid-address alert for an empty result or a list dialog for a non-empty one, and the listener
 * is called when an entry is submitted.
 */
package com.mibebex.fr.tasks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.os.AsyncTask;
import android.view.KeyEvent;

import com.mibebex.fr.R;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.ListDialogUtil;
import com.mibebex.fr.utils.Log;
import com.mibebex.fr.utils.mapsapi.GoogleMapsAPI;

public class GetAddressTask extends AsyncTask<Location, Integer, String[]> {
	
    private Dialog progressDialog;
	private Context mContext ;
	private OnItemClickListener mListener;
	
	boolean isFromSearch = false;
	Activity activity;

	public GetAddressTask(Context context) {
		this.mContext = context;
		// The cast requires an Activity context, which is used to check isFinishing before any
		// dialog is shown.
		activity = (Activity)mContext;
	}
	
	public GetAddressTask(Context context , boolean FromSearch) {
		this.mContext = context;
		activity = (Activity)mContext;
		this.isFromSearch = FromSearch;
	}

	@Override
	protected String[] doInBackground(Location... location) {
		String[] addressList;
		
		// Only the lookup call differs between the two modes; the handling of the result is the
		// same.
		if(isFromSearch){
			addressList = GoogleMapsAPI.getAddressListFromLocationToSearch(location[0]);
		}else{
			addressList = GoogleMapsAPI.getAddressListFromLocation(location[0]);
		}
		
		
		
		// Discards the lookup result when the task was cancelled while the lookup ran.
		if (this.isCancelled()) {
			addressList = null;
		}
		return addressList;
	}
	
	@Override
    protected void onPreExecute() {
		//test if the activity closed 
		if(activity.isFinishing())
		{
			Log.d("TEST","STOP THREAD");
			cancel(true);
			
		} else {
	    	progressDialog = DialogUtil.progressDialog(mContext, mContext.getString(R.string.loading_address));
	    	progressDialog.setCancelable(true);  
	        // The back key cancels the whole task, not only the dialog. Returning true consumes
	        // every key event sent to the dialog.
	        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			        if (keyCode == KeyEvent.KEYCODE_BACK && (GetAddressTask.this) != null 
			        		&& (GetAddressTask.this) != null) {
			        	GetAddressTask.this.cancel(true);
			        }
					return true;
				}
			});
		}
    }
	
	@Override
    protected void onCancelled() {
		if (progressDialog != null 
				&& progressDialog.isShowing() )
		{
			progressDialog.cancel();
		}
        super.onCancelled();
    }
	

	@Override
	protected void onPostExecute(String[] addressList) {
		//if the activity closed 
        if (((Activity)mContext != null && ((Activity)mContext).isFinishing())
        		|| mContext == null) {
        	return;
        }
		
		progressDialog.dismiss();
		// A null array shows nothing, and an empty array shows the invalid-address alert.
		if ( addressList != null )
		{
			if ( addressList.length == 0 )
				DialogUtil.alertDialog(mContext, R.string.invalid_address_title, R.string.invalid_address_message);
			else
			{
				// Only the first address is offered, so the list dialog always has one entry. For
				// example, three results show just addressList[0].
				String[] addressList1 = {addressList[0]};
				android.util.Log.e("addressList",""+addressList1.length);
				
		        ListDialogUtil.ListDialogOnSubmit listDialogOnSubmit = new ListDialogUtil.ListDialogOnSubmit() {
					
					@Override
					public void onSubmitDialog(String string) {
						mListener.onItemClickListener(string);
					}
				};
				new ListDialogUtil().listDialog(mContext, R.string.inscri_select_address, addressList1, listDialogOnSubmit).show();
			}
		}
	}
	
	public void setOnActionItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
	
	public interface OnItemClickListener {
        public void onItemClickListener(String mAdress);
    }

}
