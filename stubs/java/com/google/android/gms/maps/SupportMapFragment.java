// Stand-in for Google Play services Maps v2 (not available here): a support Fragment showing a
// plain area; its GoogleMap exists once the view is made.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
	static final int AREA_COLOR = 0xFFE8E4D8;

	private GoogleMap map;

	public static SupportMapFragment newInstance() {
		return new SupportMapFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A plain coloured area stands where the library shows map tiles.
		FrameLayout area = new FrameLayout(inflater.getContext());
		area.setBackgroundColor(AREA_COLOR);
		if (map == null) {
			map = new GoogleMap();
		}
		return area;
	}

	/** null before the view is made. */
	public GoogleMap getMap() {
		return map;
	}
}
