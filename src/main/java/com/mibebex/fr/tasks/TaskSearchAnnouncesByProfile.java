/*
 * Searches announces around a given position using the signed-in user's stored profile, with no
 * progress dialog. doInBackground reads the UID from preferences and fetches the profile. It then
 * reverse-geocodes the position into a short place string and calls the search API with a fixed
 * 100 radius and the profile's job id. onPostExecute maps the result to listener callbacks, and
 * each callback carries the searched position. A callback runs only while the activity exists and
 * is not finishing and a listener is set. The context must be an Activity because of the
 * constructor cast.
 */
package com.mibebex.fr.tasks;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.mibebex.fr.R;
import com.mibebex.fr.api.MibeBexAPIImpl;
import com.mibebex.fr.model.Job;
import com.mibebex.fr.model.ProfilCandidat;
import com.mibebex.fr.model.SearchResult;
import com.mibebex.fr.utils.Log;
import com.mibebex.fr.utils.MyPreferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TaskSearchAnnouncesByProfile extends
	AsyncTask<String, Void, SearchResult> {

    private Context mContext;
    private static final String TAG = "##SearchAnnounces##";
    private Activity activity;
    private OnSerachAnnouncesListener mListener;
    private static final int DEFAULT_RADIUS = 100;

    /**
     * Written on the background thread; it stays null when there is no UID or the API returns no
     * profile, and then the search is skipped and the result stays null.
     */
    private ProfilCandidat mProfile;
    /**
     * Holds the last reverse-geocoded text and is overwritten on every run.
     */
    String address = "";
    GoogleMap MapV2ViewFragment;
    private LatLng pos;

    /**
     * p must be non-null whenever a profile is found, because doInBackground dereferences it.
     */
    public TaskSearchAnnouncesByProfile(Context context, GoogleMap mMap,
	    LatLng p) {

	this.mContext = context;
	this.activity = (Activity) mContext;
	this.MapV2ViewFragment = mMap;
	this.pos = p;

    }

    @Override
    protected void onPreExecute() {
	// Only cancels; this task has no dialog to set up or close.
	if (activity != null && activity.isFinishing()) {

	    Log.d(TAG, "Stop task");
	    cancel(true);

	}
    }

    @Override
    protected void onCancelled() {
	super.onCancelled();
    }

    @Override
    protected SearchResult doInBackground(String... params) {

	MibeBexAPIImpl api = new MibeBexAPIImpl(mContext);
	SearchResult result = null;

	MyPreferences pref = MyPreferences.getInstance(mContext);

	String uid = pref.getUID();
	if (uid != null) {

	    mProfile = api.getProfile(uid);
	}

	if (mProfile != null) {


	    int rayon = DEFAULT_RADIUS;
	    // Geocoder lookups block, so they run here on the worker thread rather than in
	    // onPreExecute.
	    address = getAddressFromLatAndLong(pos.latitude, pos.longitude);

	    // The API receives an empty string instead of null.
	    address = address == null ? "" : address;

	    // A profile without a job id searches with an empty job.
	    String metier = mProfile.getId_metier() == null ? ""
		    : mProfile.getId_metier();

	    Log.d(TAG, "pos :" + pos.toString());
	    Log.d(TAG, "address :" + address);
	    Log.d(TAG, "job :" + metier);

	    result = api.search(rayon, metier, address, pos.latitude,
		    pos.longitude);

	}

	if (isCancelled()) {
	    result = null;
	}

	return result;
    }

    @Override
    protected void onPostExecute(SearchResult result) {

	if (result != null) {

	    long begin = System.currentTimeMillis();
	    // A "NOK" etat means no announces and calls the position-only success. Any other non-null
	    // etat calls nothing. A null etat with results passes the list, and a null etat with null
	    // results, or a null result, calls error(pos).
	    if (result.getEtat() != null) {

		Log.e("trace", "doInBackground");

		if (result.getEtat().equals("NOK")) {

		    android.util.Log.e("Test :", "KO we haven't announce");

		    if (activity != null && !activity.isFinishing() && mListener != null) {

			mListener.onSerachAnnouncesSuccess(pos);
		    }

		}
	    } else {

		if (result.getResults() != null) {

		    android.util.Log.e("Test :", "ok we have announce");

		    if (activity != null && !activity.isFinishing() && mListener != null) {
			mListener.onSerachAnnouncesSuccess(result.getResults(), pos);
		    }

		    long end = System.currentTimeMillis();
		    long t = end - begin;
		    Log.v("TEST", "TASK ======================>" + t);
		} else {

		    android.util.Log.e("Test :", "KO result etat null");
		    if (activity != null && !activity.isFinishing() && mListener != null) {

			mListener.onSerachAnnouncesError(pos);
		    }
		}
	    }
	} else {

	    android.util.Log.e("Test :", "KO result null");
	    if (activity != null && !activity.isFinishing() && mListener != null) {

		mListener.onSerachAnnouncesError(pos);
	    }
	}

    }

    /**
     * Builds the address from trimmed parts: the street followed by a comma, the space string
     * resource, the postal code, the space resource again, then the city. A null part becomes
     * empty, but its separators are still appended. The profile must be non-null. Null is returned
     * only when the built string is empty.
     */
    public String initMyAddressByProfile(ProfilCandidat profile) {

	String adresse = profile.getAdresse();
	String codePostal = profile.getCodePostal();
	String ville = profile.getVille();

	StringBuffer addressBuffer = new StringBuffer();

	Log.d(TAG, "address :" + profile.getAdresse());
	Log.d(TAG, "address :" + profile.getCodePostal());
	Log.d(TAG, "address :" + profile.getVille());

	addressBuffer
		.append(adresse != null ? adresse.trim() + "," : "");
	addressBuffer.append(mContext.getString(R.string.space));

	addressBuffer
		.append(codePostal != null ? codePostal.trim() : "");
	addressBuffer.append(mContext.getString(R.string.space));

	addressBuffer.append(ville != null ? ville.trim() : "");

	String address = addressBuffer.toString();

	if (address != null && address.length() > 0) {
	    return address;
	}

	return null;
    }

    /**
     * Sets the only listener; without one, every outcome is dropped.
     */
    public void setSearchListener(OnSerachAnnouncesListener searchListener) {
	this.mListener = searchListener;
    }

    /**
     * Every callback carries the searched position; the String error overload is not called by
     * this task.
     */
    public interface OnSerachAnnouncesListener {

	public void onSerachAnnouncesSuccess(ArrayList<Job> jobList,
		LatLng latLng);

	public void onSerachAnnouncesError(String localizedMessage,
		LatLng latLng);

	public void onSerachAnnouncesError(LatLng latLng);

	public void onSerachAnnouncesSuccess(LatLng latLng);

    }

    /**
     * Returns the first geocoder match as locality, newline, country name. A null context, no
     * match or an IOException gives an empty string. A null locality is appended as the text
     * "null" by StringBuilder.
     */
    public String getAddressFromLatAndLong(double latitude, double longitude) {

	String addr = "";
	if (mContext != null) {
	    try {

		Locale mLocale = Locale.getDefault();
		// Falls back to a built locale when there is no default.
		if (mLocale == null) {
		    mLocale = new Locale("fr_FR");
		}

		Log.i("Locale.getDefault : ", mLocale + "");
		Geocoder mGeocoder = new Geocoder(mContext, mLocale);

		// Asks for at most one result, since only the first is used.
		List<Address> mAddresses = mGeocoder.getFromLocation(latitude,
			longitude, 1);
		Address mAddress;

		StringBuilder mBuilder = new StringBuilder();

		if (mAddresses != null && mAddresses.size() > 0) {
		    mAddress = mAddresses.get(0);
		    mBuilder.append(mAddress.getLocality()).append("\n");
		    mBuilder.append(mAddress.getCountryName());
		}

		addr = mBuilder.toString();
		Log.e("Address from lat,long ;", addr);

	    } catch (IOException e) {

	    }

	}
	return addr;

    }
}
