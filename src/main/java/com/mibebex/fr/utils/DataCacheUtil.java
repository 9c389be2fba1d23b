/*
 * Keys map to files with a fixed prefix in the cache directory, where the system may delete them
 * when space runs low; a read then yields null. Both methods use Java serialization, catch every
 * failure and only log it.
 */
package com.mibebex.fr.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Offline cache: each value is serialized, when set, into a file of the app's cache directory.
 */
public class DataCacheUtil {

	private static File file(Context context, String key) {
		// The key is used as the file name as is; e.g. key jobs maps to datacache_jobs.
		return new File(context.getCacheDir(), "datacache_" + key);
	}

	/**
	 * A copy of the value stored under key, or null when there is none.
	 */
	public static Object getCachedData(Context context, String key) {
		File f = file(context, key);
		if (!f.exists()) return null;
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.e("DataCacheUtil", "read " + key + ": " + e);
			return null;
		}
	}

	public static void setCachedData(Context context, String key, Object data) {
		try {
			// Overwrites any earlier file for the key; the value and everything it references must
			// be serializable, or the error is only logged.
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(context, key)));
			try {
				out.writeObject(data);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			Log.e("DataCacheUtil", "write " + key + ": " + e);
		}
	}
}
