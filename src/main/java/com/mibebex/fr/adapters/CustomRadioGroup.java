/*
 * Adapter-driven rows: initGroup clears the layout and adds one new adapter view per position, and
 * editGroup hands each existing row back to getView to rebind it.
 */
package com.mibebex.fr.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Holds one row per item of a SingleChoiceAdapter. editGroup re-binds every row, so the radio
 * buttons follow the checked flags the adapter has just updated.
 */
public class CustomRadioGroup extends LinearLayout {

	private SingleChoiceAdapter mAdapter;

	public CustomRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initGroup(SingleChoiceAdapter adapter, int count) {
		mAdapter = adapter;
		removeAllViews();
		for (int i = 0; i < count; i++) {
			addView(adapter.getView(i, null, this));
		}
	}

	/**
	 * position: the row just checked.
	 */
	public void editGroup(int position) {
		if (mAdapter == null) return;
		for (int i = 0; i < getChildCount(); i++) {
			// The returned view is ignored, so a row updates only if getView binds into the view
			// it is given.
			mAdapter.getView(i, getChildAt(i), this);
		}
	}
}
