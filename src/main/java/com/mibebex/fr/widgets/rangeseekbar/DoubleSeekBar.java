/*
 * Ties the shared seek bar logic to a listener typed for this class. RangeSeekBarBase calls
 * notifyValuesChanged after a drag changes the selection, and this forwards the converted values
 * together with the bar.
 */
package com.mibebex.fr.widgets.rangeseekbar;

import android.content.Context;

/**
 * Range seek bar created in code with a min and a max thumb; SINGLE_THUMB keeps the min one only.
 */
public class DoubleSeekBar<T extends Number> extends RangeSeekBarBase<T> {

	public interface OnRangeSeekBarChangeListener<T> {
		void onRangeSeekBarValuesChanged(DoubleSeekBar<?> bar, T minValue, T maxValue);
	}

	private OnRangeSeekBarChangeListener<T> mListener;

	public DoubleSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
		super(absoluteMinValue, absoluteMaxValue, context);
	}

	public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
		mListener = listener;
	}

	@Override
	void notifyValuesChanged(T min, T max) {
		if (mListener != null) {
			mListener.onRangeSeekBarValuesChanged(this, min, max);
		}
	}
}
