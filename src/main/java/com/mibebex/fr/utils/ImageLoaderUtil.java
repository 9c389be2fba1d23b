/*
 * Lazily created singleton wrapping one ImageLoader with the no_photo placeholder; download always
 * passes show=true and no size, while downloadBitmap calls the blocking decode directly and caches
 * nothing.
 */
package com.mibebex.fr.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.mibebex.fr.R;

/**
 * Shared loader for profile and company pictures. Callers hide the view while it loads, so the
 * view is made VISIBLE once the image, or the placeholder on failure, is set.
 */
public class ImageLoaderUtil {

	private static ImageLoaderUtil sInstance;
	private final ImageLoader mLoader;

	private ImageLoaderUtil(Context context) {
		mLoader = new ImageLoader(context, R.drawable.no_photo);
	}

	public static synchronized ImageLoaderUtil getInstance(Context context) {
		if (sInstance == null) {
			// The application context is kept so the singleton does not hold on to an Activity.
			sInstance = new ImageLoaderUtil(context.getApplicationContext());
		}
		return sInstance;
	}

	public void download(String url, ImageView view) {
		mLoader.load(url, view, 0, 0, true);
	}

	/**
	 * Blocking: must not run on the UI thread unless StrictMode allows network there.
	 */
	public Bitmap downloadBitmap(String url) {
		// A null URL returns null at once; otherwise the image is fetched at full size.
		return url == null ? null : ImageLoader.decode(url, 0, 0);
	}
}
