/*
 * Runs an announce search for a fixed position in the background, shows a cancelable progress
 * dialog while it runs, and reports the outcome to one listener. onPreExecute either cancels at
 * once when the activity is finishing or builds and shows the dialog. doInBackground calls the API
 * and stamps each returned job with its distance from the position. onPostExecute dismisses the
 * dialog and picks a callback; a cancel from the back key leads AsyncTask to call onCancelled
 * instead, which closes the dialog. Both constructors cast the context to Activity, so it must be
 * one.
 */
package com.mibebex.fr.tasks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.os.AsyncTask;
import android.view.KeyEvent;

import com.google.android.gms.maps.model.LatLng;
import com.mibebex.fr.R;
import com.mibebex.fr.api.MibeBexAPIImpl;
import com.mibebex.fr.model.Job;
import com.mibebex.fr.model.SearchResult;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.Log;

import java.util.ArrayList;

public class TaskSearchAnnounces extends
	AsyncTask<String, Void, SearchResult> {

    private Dialog dialog;
    private String textDialog;
    private Context mContext;
    private Activity activity;
    private LatLng pos;

    private OnSerachAnnouncesListener mListener;

    /**
     * The progress label comes from the dialog_search string resource.
     */
    public TaskSearchAnnounces(Context context, LatLng pos) {
	this.mContext = context;
	this.activity = (Activity) mContext;
	this.pos = pos;

	textDialog = this.mContext.getString(R.string.dialog_search);
    }

    /**
     * Same as the other constructor, but the caller supplies the progress label.
     */
    public TaskSearchAnnounces(Context context, LatLng pos, String label) {
	this.mContext = context;
	this.activity = (Activity) mContext;
	this.pos = pos;
	this.textDialog = label;
    }

    @Override
    protected void onPreExecute() {

	// A finishing activity gets no dialog; cancel(true) keeps the result from reaching
	// onPostExecute.
	if (activity != null && activity.isFinishing()) {
	    Log.d("TEST", "STOP THREAD");
	    cancel(true);

	} else {

	    dialog = DialogUtil.progressDialog(mContext, textDialog);

	    dialog.setCancelable(true);
	    // The back key cancels the task; because onKey returns true for every key, the dialog's
	    // own key handling never runs.
	    dialog.setOnKeyListener(new Dialog.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {

		    if (keyCode == KeyEvent.KEYCODE_BACK && TaskSearchAnnounces.this != null) {
			TaskSearchAnnounces.this.cancel(true);
		    }

		    return true;
		}
	    });

	    if (!activity.isFinishing()) {

		dialog.show();

	    }
	}

    }

    @Override
    protected void onCancelled() {

	if (dialog != null && dialog.isShowing()) {
	    dialog.cancel();
	}

	super.onCancelled();
    }

    /**
     * params are radius, job and location, in that order. The radius must parse as an int. A null
     * location or position skips the search and leaves result null, which is reported as an error.
     */
    @Override
    protected SearchResult doInBackground(String... params) {

	String rayon = params[0];
	String job = params[1];
	String location = params[2];
	SearchResult result = null;
	if (location != null && pos != null) {

	    MibeBexAPIImpl api = new MibeBexAPIImpl(mContext);
	    result = api.search(Integer.parseInt(rayon), job, location, pos.latitude, pos.longitude);

	    // Each job gets its distance from pos; for a list of three jobs, all three get
	    // setCurrentDistance with the same Location.
	    if (result != null && result.getResults() != null && pos != null) {

		Location addressLocation = new Location("addressLocation");
		addressLocation.setLatitude(pos.latitude);
		addressLocation.setLongitude(pos.longitude);

		for (int i = 0; i < result.getResults().size(); i++) {

		    // The cast requires every element of the result list to be a Job.
		    Job j = (Job) result.getResults().get(i);
		    j.setCurrentDistance(addressLocation);

		}
	    }
	}

	// A result from a cancelled run is dropped so no callback acts on it.
	if (isCancelled()) {
	    result = null;
	}
	return result;
    }

    @Override
    protected void onPostExecute(SearchResult result) {

	// When the activity is finishing, no callback fires and the dialog is not dismissed here.
	if (activity != null && activity.isFinishing()) {
	    Log.d("TEST", "STOP THREAD");
	    cancel(true);

	} else {

	    if (dialog != null && dialog.isShowing()) {
		dialog.dismiss();
	    }

	    if (result != null) {

		long begin = System.currentTimeMillis();
		// A non-null etat of "NOK" calls the no-argument success, and any other non-null etat
		// calls nothing. A null etat with results passes the job list, a null etat with no results
		// calls nothing, and a null result calls the error callback.
		if (result.getEtat() != null) {

		    if (result.getEtat().equals("NOK")) {


			if (mListener != null) {

			    mListener.onSerachAnnouncesSuccess();

			}
		    }
		} else {

		    if (result.getResults() != null) {

			if (mListener != null) {
			    mListener.onSerachAnnouncesSuccess(result
				    .getResults());
			}

			long end = System.currentTimeMillis();
			long t = end - begin;
			Log.v("TEST", "TASK ======================>" + t);
		    }
		}
	    } else {

		if (mListener != null) {
		    mListener.onSerachAnnouncesError();
		}
	    }

	}

    }

    /**
     * Sets the only listener and replaces any earlier one; it must be set before onPostExecute, or
     * the outcome is silently dropped.
     */
    public void setOnActionItemClickListener(
	    OnSerachAnnouncesListener onActionItemClickListener) {
	this.mListener = onActionItemClickListener;
    }

    /**
     * This task calls only the list success, the no-argument success and the no-argument error;
     * the String error overload is not called from here.
     */
    public interface OnSerachAnnouncesListener {

	public void onSerachAnnouncesSuccess(ArrayList<Job> jobList);

	public void onSerachAnnouncesSuccess();

	public void onSerachAnnouncesError(String localizedMessage);

	public void onSerachAnnouncesError();

    }

}
