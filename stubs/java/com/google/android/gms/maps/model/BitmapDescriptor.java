// Stand-in for Google Play services Maps v2 (not available here): a marker icon, kept as given.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
	private final int resourceId;
	private final Bitmap bitmap;

	BitmapDescriptor(int resourceId, Bitmap bitmap) {
		this.resourceId = resourceId;
		this.bitmap = bitmap;
	}

	/** 0 when the icon was given as a bitmap. */
	public int getResourceId() {
		return resourceId;
	}

	/** null when the icon was given as a resource. */
	public Bitmap getBitmap() {
		return bitmap;
	}
}
