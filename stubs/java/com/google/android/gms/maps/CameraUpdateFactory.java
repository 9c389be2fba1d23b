// Stand-in for Google Play services Maps v2 (not available here): builds camera moves.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
	private CameraUpdateFactory() {
	}

	public static CameraUpdate newLatLng(LatLng target) {
		return new CameraUpdate(target, Float.NaN, 0);
	}

	public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
		return new CameraUpdate(target, zoom, 0);
	}

	/** Centres on the bounds; the padding (pixels) does not change anything without a real map. */
	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
		// The zoom is kept here, whereas the library picks the zoom that fits the bounds.
		return new CameraUpdate(bounds.getCenter(), Float.NaN, 0);
	}

	public static CameraUpdate zoomTo(float zoom) {
		return new CameraUpdate(null, zoom, 0);
	}

	public static CameraUpdate zoomOut() {
		return new CameraUpdate(null, Float.NaN, -1);
	}
}
