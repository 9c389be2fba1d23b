/*
 * Draws one outlined dot per page of a bound ViewPager and paints a filled dot at the current
 * position. Binding registers this view as the pager's page-change listener. Every event is
 * forwarded to an optional second listener set through setOnPageChangeListener. Scroll events
 * update mCurrentPage and mPageOffset for the sliding dot, selection events update mSnapPage for
 * the snapping one, and both trigger a redraw.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots, one per page of the bound ViewPager, the current page's dot filled. With snap the
 * filled dot jumps when a page is selected, else it slides along while the pager scrolls.
 */
public class SimpleCirclePageIndicator extends View implements SimplePageIndicator {

	private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;
	/**
	 * The page shown by the filled dot in snap mode. It changes only on selection, binding or
	 * setCurrentItem.
	 */
	private int mSnapPage;
	private float mPageOffset;
	/**
	 * The last scroll state from the pager, used to tell a settled selection from one made
	 * mid-swipe.
	 */
	private int mScrollState;
	private boolean mSnap;

	public SimpleCirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		// Dots have a 4 dp radius and sit 3 radii apart centre to centre, leaving one radius of
		// gap between them.
		mRadius = 4 * density;
		// Dots are only outlined by default; setPageColor gives them a body.
		mPaintPage.setColor(Color.TRANSPARENT);
		mPaintStroke.setStyle(Paint.Style.STROKE);
		mPaintStroke.setStrokeWidth(density);
		mPaintStroke.setColor(Color.GRAY);
		mPaintFill.setColor(Color.WHITE);
	}

	public void setFillColor(int fillColor) {
		mPaintFill.setColor(fillColor);
		invalidate();
	}

	public void setPageColor(int pageColor) {
		mPaintPage.setColor(pageColor);
		invalidate();
	}

	public void setStrokeColor(int strokeColor) {
		mPaintStroke.setColor(strokeColor);
		invalidate();
	}

	public void setSnap(boolean snap) {
		mSnap = snap;
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Rebinding the same pager does nothing, so the listener and the page are not reset.
		if (mViewPager == view) {
			return;
		}
		if (view.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		if (mViewPager != null) {
			// The old pager's listener is cleared so it stops driving this view.
			mViewPager.setOnPageChangeListener(null);
		}
		mViewPager = view;
		mViewPager.setOnPageChangeListener(this);
		// Starting from the pager's own page keeps the dot right before any scroll event.
		mCurrentPage = mSnapPage = view.getCurrentItem();
		// The page count may differ, so the width is measured again.
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		if (mViewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		mViewPager.setCurrentItem(item);
		// Both positions are set here so the dot moves at once in either mode.
		mCurrentPage = mSnapPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		requestLayout();
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// While the pager moves, position is the left page and positionOffset its fraction. Page 1
		// at 0.25 puts the sliding dot a quarter of the way to dot 2.
		mCurrentPage = position;
		mPageOffset = positionOffset;
		invalidate();
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// In non-snap mode, a selection during a swipe is left to the scroll events, which bring
		// the dot there. Outside a swipe, or in snap mode, the dot jumps now.
		if (mSnap || mScrollState == ViewPager.SCROLL_STATE_IDLE) {
			mCurrentPage = mSnapPage = position;
			mPageOffset = 0;
			invalidate();
		}
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		mScrollState = state;
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	private int getCount() {
		// No pager, or a pager with no adapter, counts as zero pages.
		return mViewPager == null || mViewPager.getAdapter() == null ? 0
				: mViewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		// Each dot takes 2 radii and each gap one radius, plus padding and a pixel of slack. 5
		// pages at radius 8 give 80 + 32 + 1 = 113 px plus padding.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius
				+ Math.max(0, count - 1) * mRadius + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		float step = 3 * mRadius;
		// Centres the row inside the padding; left is the first dot's centre. With 113 px inner
		// width, radius 8 and 5 dots, step 24 puts it at (113 - 96) / 2 = 8.5.
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()
				- (count - 1) * step) / 2;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		// The outline is pulled in by half the stroke width so it stays within the dot's radius.
		float strokeRadius = mRadius - mPaintStroke.getStrokeWidth() / 2;
		for (int i = 0; i < count; i++) {
			float cx = left + i * step;
			canvas.drawCircle(cx, cy, mRadius, mPaintPage);
			canvas.drawCircle(cx, cy, strokeRadius, mPaintStroke);
		}
		// The filled dot's position in dot units, drawn over the outlines. Snap mode uses the last
		// selected page; otherwise it is the scroll position with its fraction.
		float filled = mSnap ? mSnapPage : mCurrentPage + mPageOffset;
		canvas.drawCircle(left + filled * step, cy, mRadius, mPaintFill);
	}
}
