/*
 * Forwards to android.util.Log only when BuildConfig.DEBUG is set, so release builds write
 * nothing. Each level method first turns a null tag or message into the text "null" through
 * String.valueOf, so the platform call always gets a non-null string.
 */
package com.mibebex.fr.utils;

import com.mibebex.fr.BuildConfig;

/**
 * android.util.Log for debug builds only; accepts null tags and messages.
 */
public class Log {

	public static void d(String tag, String msg) {
		if (BuildConfig.DEBUG) android.util.Log.d(String.valueOf(tag), String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG) android.util.Log.e(String.valueOf(tag), String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG) android.util.Log.i(String.valueOf(tag), String.valueOf(msg));
	}

	public static void v(String tag, String msg) {
		if (BuildConfig.DEBUG) android.util.Log.v(String.valueOf(tag), String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		if (BuildConfig.DEBUG) android.util.Log.w(String.valueOf(tag), String.valueOf(msg));
	}
}
