/*
 * Shows a progress bar while an AsyncTask syncs and loads cached data and stores a filtered tree
 * list in PostesSaver. It then starts a location lookup and routes the user onward: to
 * HomeActivity when an access token is stored, otherwise through handler message 2 to
 * IdentificationActivity. When the load finishes early, routing is delayed so the splash stays up
 * for SPLASH_DISPLAY_LENGHT ms in total. onDestroy cancels the task and any pending delayed
 * routing.
 */
package com.mibebex.fr.activities;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.mibebex.fr.R;
import com.mibebex.fr.api.MibeBexAPIImpl;
import com.mibebex.fr.application.PostesSaver;
import com.mibebex.fr.model.Tree;
import com.mibebex.fr.services.JobADataCache;
import com.mibebex.fr.utils.DataUtils;
import com.mibebex.fr.utils.GeoLocalisation;
import com.mibebex.fr.utils.MyPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SplashScreenActivity extends Activity {

	private static final String LOGTAG = "### SplashScreenActivity ###";

	// Splash screen timer
	private static final long SPLASH_DISPLAY_LENGHT = 3000;
	private SplashScreenActivity context;
	private ProgressBar ProgressBar;

	private TaskDataCache mTaskDataCache;

	private boolean isInFront;

	private Handler mHandler = new Handler();
	/**
	 * Runs on the main thread. Message 2 opens identification and closes the splash; messages 3
	 * and 4 show or hide the progress bar. Because messages are handled only after onCreate
	 * returns, ProgressBar is assigned before cases 3 and 4 use it.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				Intent intent = new Intent(SplashScreenActivity.this,
						IdentificationActivity.class);
				startActivity(intent);
				finish();
				break;
			case 3:
				ProgressBar.setVisibility(View.VISIBLE);
				break;
			case 4:
				ProgressBar.setVisibility(View.GONE);
				break;
			}

		}
	};

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splashscreen);
		context = SplashScreenActivity.this;
		mTaskDataCache = new TaskDataCache();
		mTaskDataCache.execute("");
		ProgressBar = (ProgressBar) findViewById(R.id.progress);
		ProgressBar.setVisibility(View.VISIBLE);

	}

	/**
	 * Both branches end the splash: directly here, or through message 2.
	 */
	public void chekUser() {
		if (MyPreferences.getInstance(this).getAccessToken() != null
				&& !MyPreferences.getInstance(this).getAccessToken()
						.equalsIgnoreCase("")) {
			Intent intent = new Intent(this, HomeActivity.class);
			startActivity(intent);
			finish();
		} else {
			handler.sendEmptyMessage(2);
		}
	}

	/**
	 * Returns the list for x with value appended. A list created for a missing key is not stored
	 * in the map, so the caller must put the returned list back.
	 */
	public List<Tree> put(String x,
			HashMap<String, List<Tree>> listOfByAlphabet, Tree value) {

		List<Tree> list = listOfByAlphabet.get(x);

		// if list does not exist create it
		if (list == null) {
			list = new ArrayList<Tree>();
		}

		// add the item to the list
		list.add(value);

		return list;
	}

	/**
	 * True only between onResume and onPause, and only while the activity is not finishing.
	 */
	public boolean isActivityRunning() {
		return (isInFront && !isFinishing());
	}

	@Override
	public void onResume() {
		isInFront = true;
		super.onResume();
	}

	@Override
	public void onPause() {
		isInFront = false;
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Cancels the load and the pending display delay so a destroyed activity is not routed.
		// Nulling the field prevents a second cancel.
		if (mTaskDataCache != null) {
			mTaskDataCache.cancel(true);
			mTaskDataCache = null;
		}
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	public class TaskDataCache extends AsyncTask<String, Void, Long> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Long doInBackground(String... params) {
			// The elapsed time measured from here becomes the task result and sets the remaining
			// splash delay.
			final long timeStart = System.currentTimeMillis();
			JobADataCache jobADataCache = JobADataCache
					.getInstance(SplashScreenActivity.this);
			jobADataCache.syncTree(handler);
			jobADataCache.initData();

			// PRISE DE LA LISTE DES POSTES
			MibeBexAPIImpl mMibeBexAPI = new MibeBexAPIImpl(
					context);
			List<Tree> list = mMibeBexAPI.getTreeByVid("11");
			list = DataUtils.getFiltredList(list);

			// SAVE IN APPLICATION
			PostesSaver.getInstance().setPostes(list);

			final long timeEnd = System.currentTimeMillis();
			final long totalTime = timeEnd - timeStart;

			// A cancelled task returns -1. AsyncTask then calls onCancelled instead of
			// onPostExecute, so that value never reaches the routing below.
			return isCancelled() ? -1L : totalTime;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(final Long succes) {
			// A result of exactly 0 ms skips the location lookup and routing, and the splash stays
			// on screen.
			if (succes != 0) {
				GeoLocalisation myLocation = new GeoLocalisation();
				GeoLocalisation.LocationResult locationResult = new GeoLocalisation.LocationResult() {
					@Override
					public void gotLocation(Location location) {
						if (location != null) {
							Log.e("tages bi", "GPS! got the location "
									+ location.getLongitude() + "::"
									+ location.getLatitude());
							try {
								MyPreferences
										.getInstance(context)
										.setLat((float) location.getLatitude());
								MyPreferences
										.getInstance(context)
										.setLng((float) location.getLongitude());
							} catch (Exception e) {
								Log.e("Exception", e.getMessage());
							}

						}
					}
				};
				// The location arrives asynchronously, so routing below does not wait for it. A
				// fix is stored as float latitude and longitude.
				myLocation.getLocation(context, locationResult);

				// keep the splash visible for at least SPLASH_DISPLAY_LENGHT ms
				int spalshDisplayTime = (int) (SPLASH_DISPLAY_LENGHT - succes);

				if (spalshDisplayTime <= 0) {
					if (!isCancelled()) {
						chekUser();
					}
				} else {
					if (!isCancelled()) {
						// Posted on mHandler, so onDestroy's removeCallbacksAndMessages drops it
						// if the activity goes away first.
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								chekUser();
							}
						}, spalshDisplayTime);
					}
				}
			}
		}

	}
}
