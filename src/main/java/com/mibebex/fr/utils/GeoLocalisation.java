/*
 * getLocation registers one listener with each enabled provider and schedules a timeout; whichever
 * comes first, a fix or the timeout, goes through deliver, which sets mDone, cancels the other
 * path and calls the result once. State lives in the instance, so one object runs one lookup at a
 * time, and calling getLocation again resets mDone and replaces the result.
 */
package com.mibebex.fr.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * One-shot position lookup. The result always comes later on the main thread, never from inside
 * getLocation: the first fix, else after TIMEOUT the newest last known position, else null.
 */
public class GeoLocalisation {

	/**
	 * Milliseconds, i.e. 20 seconds.
	 */
	private static final long TIMEOUT = 20000;

	private LocationManager mManager;
	private LocationResult mResult;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mDone;

	private final LocationListener mListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			deliver(location);
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onProviderDisabled(String provider) {
		}
	};

	private final Runnable mTimeout = new Runnable() {
		public void run() {
			Location best = null;
			// Keeps the more recent of the two last known positions by timestamp; e.g. a network
			// fix newer than the GPS one wins.
			for (String p : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
				try {
					Location l = mManager.getLastKnownLocation(p);
					if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
				} catch (Exception e) {
				}
			}
			deliver(best);
		}
	};

	/**
	 * False when no provider can be used (disabled or permission missing): no callback follows.
	 */
	public boolean getLocation(Context context, LocationResult result) {
		// Either fine or coarse permission is enough to try.
		if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return false;
		}
		mManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		mResult = result;
		mDone = false;
		boolean requested = false;
		for (String p : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			try {
				if (mManager.isProviderEnabled(p)) {
					// 0 ms and 0 m ask for every update; callbacks run on the main looper like the
					// timeout, so deliver always runs on the main thread.
					mManager.requestLocationUpdates(p, 0, 0, mListener, Looper.getMainLooper());
					requested = true;
				}
			} catch (Exception e) {
			}
		}
		// No timeout is scheduled without a request, so a false return means no callback will
		// come.
		if (requested) {
			mHandler.postDelayed(mTimeout, TIMEOUT);
		}
		return requested;
	}

	/**
	 * Stops the lookup; no callback follows.
	 */
	public void disableGps() {
		// Set before stopping so a fix already queued on the main thread is dropped by deliver.
		mDone = true;
		stop();
	}

	private void stop() {
		mHandler.removeCallbacks(mTimeout);
		if (mManager != null) {
			try {
				mManager.removeUpdates(mListener);
			} catch (Exception e) {
			}
		}
	}

	private void deliver(Location location) {
		// Stops the second path, or a repeated fix, from calling back twice.
		if (mDone) return;
		mDone = true;
		stop();
		mResult.gotLocation(location);
	}

	public static abstract class LocationResult {
		public abstract void gotLocation(Location location);
	}
}
