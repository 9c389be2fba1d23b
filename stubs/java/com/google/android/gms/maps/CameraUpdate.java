// Stand-in for Google Play services Maps v2 (not available here): a camera move, applied by GoogleMap.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
	/** null keeps the target. */
	final LatLng target;
	/** NaN keeps the zoom. */
	final float zoom;
	final float zoomBy;

	CameraUpdate(LatLng target, float zoom, float zoomBy) {
		this.target = target;
		this.zoom = zoom;
		this.zoomBy = zoomBy;
	}
}
