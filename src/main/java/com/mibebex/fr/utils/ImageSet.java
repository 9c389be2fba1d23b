/*
 * Lazily created singleton with no state; setImage decodes a resource in two passes, using
 * ImageLoader.sampleSize with the screen size as target.
 */
package com.mibebex.fr.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.widget.ImageView;

/**
 * Sets large drawables into an ImageView, decoded no bigger than the screen needs, to spare heap.
 */
public class ImageSet {

	private static ImageSet sInstance;

	public static synchronized ImageSet getInstance() {
		if (sInstance == null) {
			sInstance = new ImageSet();
		}
		return sInstance;
	}

	public void setImage(ImageView view, int resId) {
		Resources res = view.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, o);
		// E.g. a 2000x3000 drawable on a 720x1280 screen is sampled by 2 to 1000x1500, since
		// halving again would drop below the screen width.
		o.inSampleSize = ImageLoader.sampleSize(o, dm.widthPixels, dm.heightPixels);
		o.inJustDecodeBounds = false;
		Bitmap b = BitmapFactory.decodeResource(res, resId, o);
		if (b != null) {
			view.setImageBitmap(b);
		} else {
			view.setImageResource(resId);
		}
	}
}
