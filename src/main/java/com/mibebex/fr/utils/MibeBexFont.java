/*
 * Keeps one process-wide holder for the regular and bold typefaces read from the two font files in
 * assets. Each typeface is created on its first request and then reused.
 */
package com.mibebex.fr.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The application's regular and bold typefaces, loaded once from assets.
 */
public class MibeBexFont {

	private static MibeBexFont sInstance;
	private final Context mContext;
	private Typeface mFont;
	private Typeface mBoldFont;

	private MibeBexFont(Context context) {
		// Only the application context is held, so the singleton does not keep the Activity passed
		// to getInstance alive.
		mContext = context.getApplicationContext();
	}

	public static synchronized MibeBexFont getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new MibeBexFont(context);
		}
		return sInstance;
	}

	/**
	 * Synchronized so that two threads asking at the same time create the asset typeface only
	 * once.
	 */
	public synchronized Typeface getFont() {
		if (mFont == null) {
			mFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/verdana.ttf");
		}
		return mFont;
	}

	public synchronized Typeface getBoldFont() {
		if (mBoldFont == null) {
			mBoldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/verdanab.ttf");
		}
		return mBoldFont;
	}
}
