// Stand-in for Google Play services (not available here): the maps stand-in always works, so the
// services count as available.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public final class GooglePlayServicesUtil {
	private GooglePlayServicesUtil() {
	}

	public static int isGooglePlayServicesAvailable(Context context) {
		// A fixed SUCCESS here; the library checks the services installed on the device.
		return ConnectionResult.SUCCESS;
	}

	/** null for SUCCESS; otherwise a plain dialog telling the services cannot be used. */
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode, DialogInterface.OnCancelListener cancelListener) {
		if (errorCode == ConnectionResult.SUCCESS) {
			return null;
		}
		return new AlertDialog.Builder(activity).setMessage("Les services Google Play ne sont pas disponibles (" + errorCode + ").")
				.setOnCancelListener(cancelListener).create();
	}
}
