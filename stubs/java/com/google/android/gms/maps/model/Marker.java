// Stand-in for Google Play services Maps v2 (not available here): a marker the app put on a GoogleMap.
package com.google.android.gms.maps.model;

public final class Marker {
	private final LatLng position;
	private final BitmapDescriptor icon;
	private final String snippet;
	private final boolean draggable;
	private boolean infoWindowShown;

	/** Made by GoogleMap.addMarker. */
	public Marker(MarkerOptions options) {
		position = options.position;
		icon = options.icon;
		snippet = options.snippet;
		draggable = options.draggable;
	}

	public LatLng getPosition() {
		return position;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public String getSnippet() {
		return snippet;
	}

	public boolean isDraggable() {
		return draggable;
	}

	public void showInfoWindow() {
		// Sets only this marker's flag; in Google Maps, showing one info window hides any other.
		infoWindowShown = true;
	}

	public void hideInfoWindow() {
		infoWindowShown = false;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}
}
