/*
 * Checks a free-text address against a maps lookup in the background and passes the chosen match
 * to a listener. doInBackground stores the input and fetches candidate FormattedAddress objects.
 * onPostExecute routes a single match straight to the listener and several matches to a list
 * dialog where the user picks one. No matches trigger the error callback, and a null list triggers
 * a connection alert. A progress dialog is built in onPreExecute with a back-key cancel, and it is
 * closed when the task completes or is cancelled. The context must be an Activity.
 */
package com.mibebex.fr.tasks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.KeyEvent;

import com.mibebex.fr.R;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.ListDialogUtil;
import com.mibebex.fr.utils.Log;
import com.mibebex.fr.utils.mapsapi.FormattedAddress;
import com.mibebex.fr.utils.mapsapi.GoogleMapsAPI;

import java.util.ArrayList;

public class VerifyAddressTask extends
	AsyncTask<String, Integer, ArrayList<FormattedAddress>> {

    private Context mContext;
    private Activity activity;

    private ArrayList<FormattedAddress> tmpAddressList;
    /**
     * Stores the raw query and is written on the worker thread.
     */
    private String addressString;

    private Dialog progressDialog;
    private OnVerifyAddressListener mListener;

    public VerifyAddressTask(Context context) {
	super();
	this.mContext = context;
	this.activity = (Activity) context;
    }

    @Override
    protected ArrayList<FormattedAddress> doInBackground(String... address) {

	// Only the first parameter is used; any extra strings are ignored.
	addressString = address[0];
	ArrayList<FormattedAddress> addressList = GoogleMapsAPI
		.getAddressObjListFromString(address[0]);

	// A cancelled lookup returns null, so no stale list is handled.
	if (isCancelled()) {
	    addressList = null;
	}

	return addressList;
    }

    @Override
    protected void onPreExecute() {

	// A finishing activity cancels the task before any dialog is built.
	if (activity != null && activity.isFinishing()) {
	    Log.d("TEST", "STOP THREAD");
	    cancel(true);

	} else {

	    progressDialog = DialogUtil.progressDialog(mContext,
		    mContext.getString(R.string.loading_verify_address));

	    progressDialog.setCancelable(true);
	    // Back cancels the task, and because onKey returns true for every key, the dialog never
	    // handles keys itself.
	    progressDialog.setOnKeyListener(new Dialog.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {

		    if (keyCode == KeyEvent.KEYCODE_BACK
			    && VerifyAddressTask.this != null) {
			VerifyAddressTask.this.cancel(true);
		    }

		    return true;
		}

	    });

	}
    }

    @Override
    protected void onCancelled() {

	// Closes the dialog on cancellation, because onPostExecute will not run.
	if (progressDialog != null && progressDialog.isShowing()) {
	    progressDialog.cancel();
	}

	super.onCancelled();
    }

    @Override
    protected void onPostExecute(ArrayList<FormattedAddress> addressList) {


	if (activity != null && activity.isFinishing()) {
	    Log.d("TEST", "STOP THREAD");
	    cancel(true);

	} else {

	    progressDialog.dismiss();

	    // A null list is treated as a connection problem, while an empty list means the address
	    // was not found.
	    if (addressList != null) {

		if (addressList.size() > 0) {

		    for (int i = 0; i < addressList.size(); i++) {
			android.util.Log.i("Adress", addressList.get(i).getFormatted_address());
		    }

		    // One match, say a single result for a street, goes straight to the listener. Three
		    // matches open a selection dialog instead.
		    if (addressList.size() == 1) {
			if (mListener != null) {
			    android.util.Log.e("Adress", "onVerifyAddressChoices (1): " + addressList.get(0).getFormatted_address().toString());
			    mListener.onVerifyAddressChoices(addressList.get(0));
			}

			// Returns early so the single-match path never reaches the dialog code.
			return;

		    } else {

			// Forwards the user's pick from the dialog as the chosen address.
			ListDialogUtil.ListFormattedDialogOnSubmit listDialogOnSubmit = new ListDialogUtil.ListFormattedDialogOnSubmit() {

			    @Override
			    public void onSubmitDialog(FormattedAddress itemSelected) {
				if (mListener != null) {
				    android.util.Log.e("Adress", "onVerifyAddressChoices: " + itemSelected);
				    mListener
				    	.onVerifyAddressChoices(itemSelected);
				}
			    }
			};

			// No dialog is shown on a finishing activity, since it would have no window.
			if (!activity.isFinishing()) {
			    new ListDialogUtil()
				    .listFormattedDialog(mContext,
					    R.string.inscri_select_address,
					    addressList, listDialogOnSubmit)
				    .show();
			}
		    }

		} else {

		    if (mListener != null) {
			android.util.Log.e("Adress", "onVerifyAddressListenerError");
			mListener.onVerifyAddressListenerError();
		    }

		}
	    } else {

		// The alert is skipped when the activity is finishing.
		if (!activity.isFinishing()) {

		    DialogUtil.alertDialog(mContext,
			    R.string.internet_problem_title,
			    R.string.internet_problem_message);
		}
	    }
	}

    }

    /**
     * Sets the only listener; without it, matches and errors are silently dropped.
     */
    public void setOnActionItemClickListener(
	    OnVerifyAddressListener onActionItemClickListener) {
	this.mListener = onActionItemClickListener;
    }

    /**
     * This task calls only onVerifyAddressChoices and onVerifyAddressListenerError.
     */
    public interface OnVerifyAddressListener {

	public void onVerifyAddressSuccess(FormattedAddress address);

	public void onVerifyAddressChoices(FormattedAddress address);

	public void onVerifyAddressListenerError();

    }

}
