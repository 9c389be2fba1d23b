/*
 * Builds the search results screen as a FragmentTabHost with a list tab holding
 * JobResultsListFragment and a map tab holding JobSearchMapFragment. The child fragment manager
 * creates each of them in the R.id.fragment1 container with an ANNOUNCE_TYPE argument, and
 * createTabView gives each tab an icon and title indicator. Once the tabs exist, their margins are
 * adjusted, a page view is sent to the analytics tracker, and the tab host itself becomes the
 * fragment's view.
 */
package com.mibebex.fr.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.mibebex.fr.R;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;

/**
 * Fragment containing the two list and map fragments in a tabbed activity
 */
public class JobSearchMainFragment extends Fragment {

	private FragmentTabHost mTabHost;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		mTabHost = new FragmentTabHost(getActivity());
		mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.fragment1);
    	
		
    	TabHost.TabSpec tabSpec = mTabHost.newTabSpec("Tag_1")
    			.setIndicator(createTabView(getActivity(),getString(R.string.search_job_onglet_list), R.drawable.picto_list_selector));

    	TabHost.TabSpec mapTabSpec = mTabHost.newTabSpec("Tag_2")
		.setIndicator(createTabView(getActivity(),getString(R.string.search_job_onglet_map), R.drawable.picto_map_selector));

    	 Bundle onLine = new Bundle();
    	 onLine.putInt(JobResultsListFragment.ANNOUNCE_TYPE, JobResultsListFragment.ANNOUNCE_ON_LINE);

        mTabHost.addTab(tabSpec, JobResultsListFragment.class, onLine);
        
       
        
        Bundle offLine = new Bundle();
        offLine.putInt(JobResultsListFragment.ANNOUNCE_TYPE, JobResultsListFragment.ANNOUNCE_OFF_LINE);
        
        mTabHost.addTab(mapTabSpec, JobSearchMapFragment.class, offLine);
        
		// set dynamics tabs margins
		TabWidget tk = (TabWidget) mTabHost.findViewById(android.R.id.tabs);
		tk.setBackgroundResource(R.drawable.bottom_border_bg);
		int count = tk.getChildCount();
		// Only the first tab gets a left margin, so each tab keeps 10 pixels on its right and the
		// strip starts 10 pixels in; the values are raw pixels, not dp.
		for (int i = 0; i < count; i++) {
			View child = tk.getChildAt(i);
			LinearLayout.LayoutParams tempParams = (LinearLayout.LayoutParams) child
					.getLayoutParams();
			if (i == 0) {
				tempParams.setMargins(10, 5, 10, 0);
			} else {
				tempParams.setMargins(0, 5, 10, 0);
			}
			
		}
		// Needed so the changed layout params take effect.
		tk.requestLayout();
	
		GoogleAnalyticsTracker.getInstance().trackPage("Ecran resultat de recherche");
		return mTabHost;
	}
	
	/**
	 * Builds a tab indicator view with an icon and a title.
	 */
	private static View createTabView(Context context, String text, int iconId) {

		// Inflated with no parent because the tab host attaches the view itself; the title is
		// fixed at 14 sp.
		View view = LayoutInflater.from(context).inflate(
				R.layout.custom_tab_with_icon, null, false);
		TextView tv = (TextView) view.findViewById(R.id.tabTitleText);
		ImageView img = (ImageView) view.findViewById(R.id.tabIcon);
		img.setImageResource(iconId);

		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
		tv.setText(text);

		return view;
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the tab host reference once its view is destroyed.
		mTabHost = null;

	}


}
