/*
 * Holds an activity and a placeholder drawable resource id; both are fixed at construction because
 * the fields are final.
 */
package com.mibebex.fr.loader;

import android.app.Activity;

/**
 * Loader of the tutorial pictures, holding the placeholder drawable shown while one loads.
 */
public class PhotoLoader {

	private final Activity mActivity;
	private final int mPlaceholderRes;

	public PhotoLoader(Activity activity, int placeholderRes) {
		mActivity = activity;
		mPlaceholderRes = placeholderRes;
	}
}
