// Stand-in for Google Play services Maps v2 (not available here): a plain area whose GoogleMap
// exists from onCreate on.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private GoogleMap map;

	public MapView(Context context) {
		super(context);
		setBackgroundColor(SupportMapFragment.AREA_COLOR);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(SupportMapFragment.AREA_COLOR);
	}

	public void onCreate(Bundle savedInstanceState) {
		if (map == null) {
			map = new GoogleMap();
		}
	}

	/**
	 * Empty here; the library's view passes these lifecycle calls on to its map.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onLowMemory() {
	}

	/** null before onCreate. */
	public GoogleMap getMap() {
		return map;
	}
}
