/*
 * Keeps SlidingDrawer's behavior but replaces its measuring. The handle is measured first, and the
 * content gets at most the space the handle leaves. The drawer's own size is their sum along the
 * sliding axis and the larger of the two across it. The sliding axis comes from the
 * android:orientation attribute read in the constructor.
 */
package com.mibebex.fr.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SlidingDrawer;

/**
 * SlidingDrawer that takes the size of its handle and content instead of filling its parent.
 */
public class WrappingSlidingDrawer extends SlidingDrawer {

	private final boolean mVertical;

	public WrappingSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A missing orientation attribute counts as vertical.
		mVertical = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android",
				"orientation", ORIENTATION_VERTICAL) == ORIENTATION_VERTICAL;
	}

	/**
	 * true: the drawer ignores touches (it still opens and closes from code).
	 */
	public void disableTouchEvent(boolean disable) {
		if (disable) lock(); else unlock();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		View handle = getHandle();
		View content = getContent();
		measureChild(handle, widthMeasureSpec, heightMeasureSpec);
		if (mVertical) {
			// Vertical example: with 800 px offered and a 60 px handle, the content gets at most
			// 740 px. Content measuring 300 px makes the drawer 360 px tall, and its width is that
			// of the wider child.
			int height = heightSize - handle.getMeasuredHeight();
			content.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
			heightSize = handle.getMeasuredHeight() + content.getMeasuredHeight();
			widthSize = Math.max(content.getMeasuredWidth(), handle.getMeasuredWidth());
		} else {
			int width = widthSize - handle.getMeasuredWidth();
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), heightMeasureSpec);
			widthSize = handle.getMeasuredWidth() + content.getMeasuredWidth();
			heightSize = Math.max(content.getMeasuredHeight(), handle.getMeasuredHeight());
		}
		// The parent's exact sizes are not kept, so the drawer can end up smaller than a
		// match_parent slot.
		setMeasuredDimension(widthSize, heightSize);
	}
}
