/*
 * Reports whether the device has a connected active network. It returns false, instead of
 * throwing, when the context, the connectivity service or the active network is missing.
 */
package com.mibebex.fr.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	/**
	 * True when a network connection is up.
	 */
	public static boolean isOnline(Context context) {
		ConnectivityManager cm = context == null ? null
				: (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
