/*
 * Same as DoubleSeekBar but with its own listener interface naming this class. The base reports
 * each drag that changes the selection through notifyValuesChanged, and this forwards it with the
 * bar.
 */
package com.mibebex.fr.widgets.rangeseekbar;

import android.content.Context;

/**
 * Range seek bar created in code; in SINGLE_THUMB mode its one thumb is the min value.
 */
public class SimpleSeekBar<T extends Number> extends RangeSeekBarBase<T> {

	public interface OnRangeSeekBarChangeListener<T> {
		void onRangeSeekBarValuesChanged(SimpleSeekBar<?> bar, T minValue, T maxValue);
	}

	private OnRangeSeekBarChangeListener<T> mListener;

	public SimpleSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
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
