/*
 * Single static entry point that shows a dialog; the later button only closes it and nothing is
 * remembered, so the caller decides when to ask again.
 */
package com.mibebex.fr.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.mibebex.fr.R;

/**
 * Asks the user to rate the application on its Play Store page.
 */
public class AppRater {

	public static void showRateDialog(final Context context) {
		new AlertDialog.Builder(context).setTitle(R.string.menu_noter_app)
				.setMessage(R.string.ui1_rate_message)
				.setPositiveButton(R.string.ui1_rate_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The store page is looked up by this app's package name.
						String id = context.getPackageName();
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id));
						// Starting an activity from a non-Activity context requires the new-task
						// flag.
						if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						try {
							context.startActivity(intent);
						} catch (ActivityNotFoundException e) {
							intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + id));
							context.startActivity(intent);
						}
					}
				}).setNegativeButton(R.string.ui1_rate_later, null).show();
	}
}
