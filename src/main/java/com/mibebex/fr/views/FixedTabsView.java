/*
 * Builds one child view per adapter item. Each child gets a zero-width slot with weight 1, so the
 * tabs share the row equally. Selection is shown only through each child's selected state, and
 * selectTab sets it for exactly one index.
 */
package com.mibebex.fr.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mibebex.fr.adapters.TabsAdapter;

/**
 * Row of equal-width tabs built from a TabsAdapter. A tap selects the tab and reports it through
 * OnSwitchPager; selectTab only changes the selection shown.
 */
public class FixedTabsView extends LinearLayout {

	private OnSwitchPager mOnSwitchPager;

	public FixedTabsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setAdapter(TabsAdapter adapter) {
		// Rebuilding replaces the old tabs. The first tab is then selected without calling the
		// listener.
		removeAllViews();
		for (int i = 0; i < adapter.count(); i++) {
			// A final copy of the index is captured so that each click listener reports its own
			// tab.
			final int position = i;
			View tab = adapter.getView(i);
			tab.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					selectTab(position);
					if (mOnSwitchPager != null) mOnSwitchPager.onSwitchPager(position);
				}
			});
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
		selectTab(0);
	}

	public void setOnSwitchPager(OnSwitchPager listener) {
		mOnSwitchPager = listener;
	}

	public void selectTab(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == position);
		}
	}

	public interface OnSwitchPager {
		void onSwitchPager(int position);
	}
}
