/*
 * Full-screen pager over a list of photo strings received in the intent extras under "photos",
 * opened at the optional "index" position. A title shows the position as "n/total", a circle
 * indicator follows the pager, and the left and right handlers step one page with animation. The
 * photos extra must be present, since the title reads its size right away.
 */
package com.mibebex.fr.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mibebex.fr.R;
import com.mibebex.fr.activities.candidat.ProfilCandidatActivity;
import com.mibebex.fr.adapters.CandidatPhotosAdapter;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;
import com.mibebex.fr.views.ViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class ProfileCandidatePhotosActivity extends FragmentActivity {

	public int mNum;
	private Context mContext;
	private ViewPager mPager;
	private ProfilCandidatActivity mParentActivity;
	private ArrayList<String> photosList;
	private LayoutInflater mInflater;
	private TextView title;
	/**
	 * -1 means no start page; it survives only when there are no extras, since getInt returns 0
	 * for a missing "index" key.
	 */
	int index = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_profile_candidate_photos);

		Bundle b = this.getIntent().getExtras();
		if (b != null) {
			photosList = b.getStringArrayList("photos");
			index = b.getInt("index");
		}

		title = (TextView) findViewById(R.id.profile_title_textview);

		// The first title assumes the first page and is replaced below when a start index is set,
		// for example index 2 of 5 photos shows "3/5".
		title.setText("1" + "/" + photosList.size());

		mPager = (ViewPager) findViewById(R.id.pager);
		CandidatPhotosAdapter adapter = new CandidatPhotosAdapter(getSupportFragmentManager(), photosList);
		mPager.setAdapter(adapter);
		
		if (index != -1) {
			mPager.setCurrentItem(index);
			title.setText((index+1) + "/" + photosList.size());
		}

		CirclePageIndicator mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mIndicator.setFillColor(getResources().getColor(R.color.jap_text_magenta));
		mIndicator.setPageColor(getResources().getColor(R.color.jap_text_grey0));
		mIndicator.setStrokeColor(getResources().getColor(R.color.jap_text_grey0));
		mIndicator.setSnap(true);

		mIndicator.setViewPager(mPager);

		// Page changes are observed through the indicator, which setViewPager has bound to the
		// pager.
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// The title follows the first visible page as it scrolls, one-based, against the
				// list size.
				title.setText((arg0 + 1) + "/" + photosList.size());
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		GoogleAnalyticsTracker.getInstance().trackPage("Ecran d'affichage des images");		
	}

	/**
	 * These handlers take a View so they can serve as click callbacks.
	 */
	public void finish(View v) {
		finish();
	}
	
	public void left(View v) {
		mPager.setCurrentItem(mPager.getCurrentItem() - 1, true);
	}
	
	public void right(View v) {
		mPager.setCurrentItem(mPager.getCurrentItem() + 1, true);
	}
}
