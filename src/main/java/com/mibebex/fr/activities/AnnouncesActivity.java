/*
 * Recruiter screen with one AnnouncesFragment per tab: the tab view calls switchScreen, which
 * hides the other tab's fragment and then shows the chosen one, adding it under a fixed tag on
 * first use. mAnnounces is stored only through setmAnnounces and stays null until then. The
 * receiver registered in onCreate is unregistered in onDestroy.
 */
package com.mibebex.fr.activities;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.mibebex.fr.R;
import com.mibebex.fr.adapters.FixedTabsAdapter;
import com.mibebex.fr.fragments.AnnouncesFragment;
import com.mibebex.fr.model.Announce;
import com.mibebex.fr.utils.MibeBexFont;
import com.mibebex.fr.views.FixedTabsView;

import java.util.ArrayList;

/**
 * The recruiter's announces in two tabs, online and offline. Both tabs share the list kept here,
 * so it is fetched once per screen. ADD_ANN (sent once an announce is published) needs nothing
 * more: that launch makes a new screen, which fetches the list and opens on the online tab.
 */
public class AnnouncesActivity extends BaseActivity {
	/**
	 * Indexed by tab position, so TAGS[position] names the chosen tab's fragment and TAGS[1 -
	 * position] names the other one.
	 */
	private static final String[] TAGS = {"onLineFragment", "offLineFragment"};

	/** Tab 0 is ANNOUNCE_ON_LINE, tab 1 ANNOUNCE_OFF_LINE. */
	private String[] mTitles = {"En ligne", "Hors ligne"};

	/**
	 * Null until setmAnnounces is called; getmAnnounces returns the same list object, not a copy.
	 */
	private ArrayList<Announce> mAnnounces;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_candidatures_fovoris_tab;
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with unRegisterBaseActivityReceiver in onDestroy.
		registerBaseActivityReceiver();

		FixedTabsView mFixedTabs = (FixedTabsView) findViewById(R.id.fixed_tabs);
		mFixedTabs.setAdapter(new FixedTabsAdapter(this, mTitles, null));
		mFixedTabs.setOnSwitchPager(new FixedTabsView.OnSwitchPager() {
			@Override
			public void onSwitchPager(int position) {
				switchScreen(position);
			}
		});

		TextView titleBar = (TextView) findViewById(R.id.titleBar);
		titleBar.setTypeface(MibeBexFont.getInstance(getApplicationContext()).getFont());
		titleBar.setText(getString(R.string.menu_annonces));

		findViewById(R.id.BtnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// After recreation the fragment manager brings the tabs' fragments back itself.
		if (savedInstanceState == null) {
			switchScreen(0);
		}
	}

	/**
	 * Shows tab 0 (online) or 1 (offline), creating its fragment the first time.
	 */
	public void switchScreen(int position) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// position must be 0 or 1: 0 looks up TAGS[1] and 1 looks up TAGS[0]; any other value
		// indexes outside the array and throws.
		AnnouncesFragment other = (AnnouncesFragment) fm.findFragmentByTag(TAGS[1 - position]);
		if (other != null) {
			ft.hide(other);
		}
		AnnouncesFragment fragment = (AnnouncesFragment) fm.findFragmentByTag(TAGS[position]);
		// The tag lets later calls find this fragment, so each tab gets at most one fragment,
		// which is then reused through show.
		if (fragment == null) {
			fragment = AnnouncesFragment.newInstance(position == 0 ? AnnouncesFragment.ANNOUNCE_ON_LINE
					: AnnouncesFragment.ANNOUNCE_OFF_LINE);
			ft.add(R.id.simple_fragment, fragment, TAGS[position]);
		} else {
			ft.show(fragment);
		}
		// Commits even after the state is saved, where commit would throw; the change can then be
		// lost if the activity is recreated.
		ft.commitAllowingStateLoss();
	}

	@Override
	protected void onDestroy() {
		unRegisterBaseActivityReceiver();
		super.onDestroy();
	}

	@Override
	public void onAttachedToWindow() {
		// Gives the window 8 bits per colour channel; it is set before super runs.
		getWindow().setFormat(PixelFormat.RGBA_8888);
		super.onAttachedToWindow();
	}

	public ArrayList<Announce> getmAnnounces() {
		return mAnnounces;
	}

	public void setmAnnounces(ArrayList<Announce> mAnnounces) {
		this.mAnnounces = mAnnounces;
	}
}
