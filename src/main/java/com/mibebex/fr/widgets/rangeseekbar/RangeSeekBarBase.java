/*
 * Draws a horizontal track with one or two round thumbs and turns touches into values between two
 * fixed bounds. The selection is kept as doubles in mMin and mMax. valueToX maps them to pixels
 * and xToValue maps back, over the width left after one thumb radius at each end. toValue converts
 * them to the bounds' boxed type when read. On touch down the nearer thumb is chosen, each move
 * updates it through moveThumb, and the subclass receives the new pair only when it changed.
 */
package com.mibebex.fr.widgets.rangeseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal bar between an absolute min and max with a min thumb and a max thumb
 * (DOUBLE_THUMB), or the min thumb alone (SINGLE_THUMB). Dragging a thumb reports the selected
 * values through notifyValuesChanged; the setters move a thumb without reporting.
 */
abstract class RangeSeekBarBase<T extends Number> extends View {

	public static final int SINGLE_THUMB = 1;
	public static final int DOUBLE_THUMB = 2;

	/**
	 * The bounds fix the range. Their runtime class decides the type the getters return and
	 * whether dragged values are rounded.
	 */
	private final T mAbsoluteMin, mAbsoluteMax;
	/**
	 * In DOUBLE_THUMB mode, setters and drags keep mMin at or below mMax. In SINGLE_THUMB mode a
	 * drag may carry mMin past mMax, which switchSeekBar repairs.
	 */
	private double mMin, mMax;
	private int mSeekType = DOUBLE_THUMB;
	/**
	 * Set on ACTION_DOWN to say which thumb the current gesture moves. It also decides which thumb
	 * is drawn pressed.
	 */
	private boolean mDraggingMax;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mThumbRadius, mLineHeight;

	RangeSeekBarBase(T absoluteMin, T absoluteMax, Context context) {
		super(context);
		mAbsoluteMin = absoluteMin;
		mAbsoluteMax = absoluteMax;
		mMin = absoluteMin.doubleValue();
		mMax = absoluteMax.doubleValue();
		float density = context.getResources().getDisplayMetrics().density;
		// Sizes are in dp: a 12 dp thumb radius and a 4 dp track, e.g. 36 px and 12 px at density
		// 3.
		mThumbRadius = 12 * density;
		mLineHeight = 4 * density;
		setFocusable(true);
	}

	abstract void notifyValuesChanged(T min, T max);

	public void switchSeekBar(int seekType) {
		mSeekType = seekType;
		// Raising mMax to mMin gives a valid range on the next draw, since a single-thumb drag may
		// have pushed mMin past mMax.
		if (mMax < mMin) {
			mMax = mMin;
		}
		invalidate();
	}

	public int getSeekType() {
		return mSeekType;
	}

	public void setMinValue(T value) {
		mMin = clamp(value.doubleValue());
		// Only in DOUBLE_THUMB mode is the max thumb pushed along. In single mode mMax keeps its
		// value.
		if (mSeekType == DOUBLE_THUMB && mMin > mMax) {
			mMax = mMin;
		}
		invalidate();
	}

	public void setMaxValue(T value) {
		// The value is clamped into the bounds and never set below mMin. With bounds 0..100 and
		// mMin 40, setting 20 gives 40 and setting 150 gives 100.
		mMax = Math.max(clamp(value.doubleValue()), mMin);
		invalidate();
	}

	public T getSelectedMinValue() {
		return toValue(mMin);
	}

	public T getSelectedMaxValue() {
		return toValue(mMax);
	}

	private double clamp(double v) {
		// With bounds 0..100, -5 gives 0 and 120 gives 100.
		return Math.max(mAbsoluteMin.doubleValue(), Math.min(v, mAbsoluteMax.doubleValue()));
	}

	@SuppressWarnings("unchecked")
	private T toValue(double v) {
		if (mAbsoluteMin instanceof Integer) {
			return (T) Integer.valueOf((int) Math.round(v));
		} else if (mAbsoluteMin instanceof Long) {
			return (T) Long.valueOf(Math.round(v));
		} else if (mAbsoluteMin instanceof Float) {
			return (T) Float.valueOf((float) v);
		}
		return (T) Double.valueOf(v);
	}

	private float valueToX(double v) {
		// Gives the centre x of a value's thumb. With bounds 0..100, width 300 and radius 12,
		// value 50 gives 12 + 0.5 * 276 = 150. An empty range puts every value at the left end
		// instead of dividing by zero.
		double range = mAbsoluteMax.doubleValue() - mAbsoluteMin.doubleValue();
		double ratio = range == 0 ? 0 : (v - mAbsoluteMin.doubleValue()) / range;
		return (float) (mThumbRadius + ratio * (getWidth() - 2 * mThumbRadius));
	}

	private double xToValue(float x) {
		// Inverse of valueToX. x is clamped to the usable track, so a touch left of it gives the
		// min bound. With width 300, radius 12 and bounds 0..100, x 150 gives 50. Whole-number
		// bounds round the result, so drags land on integers.
		float usable = getWidth() - 2 * mThumbRadius;
		double ratio = usable <= 0 ? 0 : Math.max(0, Math.min(1, (x - mThumbRadius) / usable));
		double v = mAbsoluteMin.doubleValue()
				+ ratio * (mAbsoluteMax.doubleValue() - mAbsoluteMin.doubleValue());
		return (mAbsoluteMin instanceof Integer || mAbsoluteMin instanceof Long) ? Math.round(v) : v;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With no width constraint the bar asks for 200 dp. The height fits one thumb diameter
		// plus vertical padding.
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
				? (int) (200 * getResources().getDisplayMetrics().density)
				: MeasureSpec.getSize(widthMeasureSpec);
		int height = (int) (2 * mThumbRadius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cy = getHeight() / 2f;
		float minX = valueToX(mMin);
		// In single mode the coloured part runs from the track start to the one thumb. In double
		// mode it runs between the two thumbs.
		float maxX = mSeekType == DOUBLE_THUMB ? valueToX(mMax) : minX;
		float from = mSeekType == DOUBLE_THUMB ? minX : mThumbRadius;
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.LTGRAY);
		// The grey track is drawn first, so the coloured range and then the thumbs paint over it.
		canvas.drawRect(mThumbRadius, cy - mLineHeight / 2, getWidth() - mThumbRadius,
				cy + mLineHeight / 2, mPaint);
		mPaint.setColor(0xFFC2185B);
		canvas.drawRect(from, cy - mLineHeight / 2, maxX, cy + mLineHeight / 2, mPaint);
		drawThumb(canvas, minX, cy, !mDraggingMax && isPressed());
		if (mSeekType == DOUBLE_THUMB) {
			drawThumb(canvas, maxX, cy, mDraggingMax && isPressed());
		}
	}

	private void drawThumb(Canvas canvas, float x, float cy, boolean pressed) {
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(pressed ? 0xFFC2185B : Color.WHITE);
		// Inset by one pixel so the 2 px stroke, centred on this radius, stays within the thumb
		// radius.
		canvas.drawCircle(x, cy, mThumbRadius - 1, mPaint);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(2);
		mPaint.setColor(0xFFC2185B);
		canvas.drawCircle(x, cy, mThumbRadius - 1, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled bar returns false and leaves the touch to other views.
		if (!isEnabled()) {
			return false;
		}
		float x = event.getX();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// the nearer thumb is taken; on a tie the one the finger can move away with
			float dMin = Math.abs(x - valueToX(mMin)), dMax = Math.abs(x - valueToX(mMax));
			// In SINGLE_THUMB mode this stays false, so every touch moves the min thumb even
			// though mMax still holds a value.
			mDraggingMax = mSeekType == DOUBLE_THUMB
					&& (dMax < dMin || (dMax == dMin && x > valueToX(mMax)));
			setPressed(true);
			if (getParent() != null) {
				// Keeps a scrolling parent from taking over the gesture once a thumb is grabbed.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			// Moving at once makes a tap jump the chosen thumb to the touch point.
			moveThumb(x);
			return true;
		case MotionEvent.ACTION_MOVE:
			moveThumb(x);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The release position is applied as well, then the pressed look is cleared and the
			// bar redrawn.
			moveThumb(x);
			setPressed(false);
			invalidate();
			return true;
		}
		return false;
	}

	private void moveThumb(float x) {
		double v = xToValue(x);
		double oldMin = mMin, oldMax = mMax;
		if (mDraggingMax) {
			mMax = Math.max(v, mMin);
		} else {
			// In DOUBLE_THUMB mode each thumb stops at the other, so they can meet but never
			// cross.
			mMin = mSeekType == DOUBLE_THUMB ? Math.min(v, mMax) : v;
		}
		invalidate();
		// Comparing the doubles before and after means a move within the same rounded step, or
		// against a limit, sends nothing.
		if (oldMin != mMin || oldMax != mMax) {
			notifyValuesChanged(getSelectedMinValue(), getSelectedMaxValue());
		}
	}
}
