/*
 * Extends the framework adapter view flipper only to add the constructor used for layout inflation
 * and to declare ViewSwitchListener. It adds no behaviour of its own.
 */
package com.mibebex.fr.widgets.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterViewFlipper;

/**
 * Shows one adapter view at a time (e.g. a TutoAdapter page); a FlowIndicator follows it as its
 * ViewSwitchListener.
 */
public class ViewFlow extends AdapterViewFlipper {

	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
