// Stand-in for Google Play services Maps v2 (not available here): the map's control switches, kept as set.
package com.google.android.gms.maps;

public final class UiSettings {
	private boolean zoomControls = true, gestures = true, myLocationButton = true, compass = true;

	UiSettings() {
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControls = enabled;
	}

	public void setAllGesturesEnabled(boolean enabled) {
		gestures = enabled;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButton = enabled;
	}

	public void setCompassEnabled(boolean enabled) {
		compass = enabled;
	}

	public boolean isZoomControlsEnabled() {
		return zoomControls;
	}

	public boolean isAllGesturesEnabled() {
		return gestures;
	}

	public boolean isMyLocationButtonEnabled() {
		return myLocationButton;
	}

	public boolean isCompassEnabled() {
		return compass;
	}
}
