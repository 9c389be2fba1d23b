/*
 * load is the core: it serves a cached bitmap at once, else shows the placeholder, records the
 * view's latest key in sPending and hands the download to a pool of three threads. The worker
 * decodes, caches the result under a key that includes the requested size and posts back to the
 * main thread, where the bitmap is applied only if sPending still holds that key for the view.
 * decode and sampleSize are also called from ImageLoaderUtil and ImageSet.
 */
package com.mibebex.fr.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from URLs on background threads into ImageViews. The placeholder shows while
 * loading and on failure. Only the latest request of a view is applied, so a recycled row never
 * gets a late bitmap. Bitmaps are kept in a memory cache shared by all instances.
 */
public class ImageLoader {

	/**
	 * Budget is one eighth of the heap limit in bytes, and sizeOf counts each bitmap's pixel
	 * bytes, e.g. a 100x100 ARGB_8888 bitmap costs 40000.
	 */
	private static final LruCache<String, Bitmap> sCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};
	private static final ExecutorService sPool = Executors.newFixedThreadPool(3);
	/**
	 * Weak keys let a discarded view be collected together with its pending entry.
	 */
	private static final Map<ImageView, String> sPending = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());

	private final int mPlaceholder;

	public ImageLoader(Context context, int placeholder) {
		mPlaceholder = placeholder;
	}

	public void download(String url, ImageView view) {
		load(url, view, 0, 0, false);
	}

	/**
	 * The bitmap is scaled to fit within width x height, keeping its proportions.
	 */
	public void downloadWithSpecificSize(String url, ImageView view, int height, int width) {
		load(url, view, height, width, false);
	}

	/**
	 * show: make the view VISIBLE once the image (or the placeholder on failure) is set.
	 */
	void load(final String url, final ImageView view, final int height, final int width,
			final boolean show) {
		// The size is part of the key, so the same URL at another size is fetched and cached
		// separately; an unscaled load uses url#0x0.
		final String key = url + "#" + width + "x" + height;
		Bitmap cached = url == null ? null : sCache.get(key);
		if (cached != null) {
			// Clearing the pending entry stops an earlier in-flight request for this view from
			// later replacing the cached image.
			sPending.remove(view);
			view.setImageBitmap(cached);
			if (show) view.setVisibility(View.VISIBLE);
			return;
		}
		// A placeholder of 0 leaves the previous image in place.
		if (mPlaceholder != 0) view.setImageResource(mPlaceholder);
		if (url == null || url.length() == 0) {
			sPending.remove(view);
			if (show) view.setVisibility(View.VISIBLE);
			return;
		}
		// Replaces any earlier key, so only this request may update the view.
		sPending.put(view, key);
		sPool.execute(new Runnable() {
			public void run() {
				Bitmap b = decode(url, width, height);
				// Failures are not cached, so the next load retries.
				if (b != null) sCache.put(key, b);
				final Bitmap result = b;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						// Dropped when the view was given another request or a cached image
						// meanwhile.
						if (!key.equals(sPending.get(view))) return;
						sPending.remove(view);
						if (result != null) view.setImageBitmap(result);
						if (show) view.setVisibility(View.VISIBLE);
					}
				});
			}
		});
	}

	/**
	 * Blocking download; null on failure.
	 */
	static Bitmap decode(String url, int width, int height) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			// Timeouts in milliseconds keep a stalled server from holding one of the three threads
			// indefinitely.
			c.setConnectTimeout(15000);
			c.setReadTimeout(20000);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			InputStream in = c.getInputStream();
			try {
				byte[] buf = new byte[8192];
				// The whole body is read into memory first, because the bounds pass and the real
				// decode both need the data.
				for (int n; (n = in.read(buf)) != -1;) out.write(buf, 0, n);
			} finally {
				in.close();
				c.disconnect();
			}
			byte[] data = out.toByteArray();
			BitmapFactory.Options o = new BitmapFactory.Options();
			// Two-pass decode, then an exact scale: e.g. a 1600x1200 image for 200x200 is sampled
			// by 4 to 400x300, then scaled by 0.5 to 200x150.
			if (width > 0 && height > 0) {
				o.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(data, 0, data.length, o);
				o.inSampleSize = sampleSize(o, width, height);
				o.inJustDecodeBounds = false;
			}
			Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length, o);
			if (b != null && width > 0 && height > 0) {
				float scale = Math.min((float) width / b.getWidth(), (float) height / b.getHeight());
				// Math.max keeps each side at least 1 pixel for very thin images.
				b = Bitmap.createScaledBitmap(b, Math.max(1, Math.round(b.getWidth() * scale)),
						Math.max(1, Math.round(b.getHeight() * scale)), true);
			}
			return b;
		} catch (Exception e) {
			return null;
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	/**
	 * Largest power of two that keeps the decoded image at least width x height.
	 */
	static int sampleSize(BitmapFactory.Options o, int width, int height) {
		int s = 1;
		while (o.outWidth / (s * 2) >= width && o.outHeight / (s * 2) >= height) s *= 2;
		return s;
	}
}
