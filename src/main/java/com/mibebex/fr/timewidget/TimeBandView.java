/*
 * Draws the month scale under the timeline: a thin gray tick at the start of every month, and a
 * taller black tick plus an italic year label once every twelve months. reInitView supplies the
 * month count and first year and requests a new layout. onMeasure sizes the view from these,
 * onLayout counts how many whole months of spare width the measured size leaves, and onDraw walks
 * the months to place ticks and labels.
 */
package com.mibebex.fr.timewidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.mibebex.fr.R;
import com.mibebex.fr.utils.FontUtil;

public class TimeBandView extends View {

	public static final int GRAY_BG =  Color.parseColor("#AAEAEAEA");
	
	boolean edit = false;

	int mYearWidth;

	private int mTimeBandHeight;
	private int mTimeBandWidth;
	private int mTimeGraySparatorHeight;
	private int mTimeBlackSparatorHeight;
	private int mTimeGraySparatorWidth;
	private int mTimeYearTextPosY;
	private int MonthSizeWidth;
	private int mMonth;
	private int mStartYear;
	private int totalMonth = 0;

	private Context mContext;
	Paint grayPaint;
	Paint blackPaint;
	Paint italicPaint;
	
	int mYearTextWidth;

	public TimeBandView(Context context, AttributeSet attrs) {
		this(context, attrs, true);
		this.mContext = context;
		init();
	}

	public TimeBandView(Context context, AttributeSet attrs, boolean isAbove) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	public TimeBandView(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public void init() {
		mTimeBandHeight = (int) this.getContext().getResources()
				.getDimension(R.dimen.TimeBandHeight);
		grayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		grayPaint.setColor(getResources().getColor(
				R.color.TimeBandGraySeparator));
		grayPaint.setStyle(Paint.Style.STROKE);

		blackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		blackPaint.setColor(Color.BLACK);
		blackPaint.setStyle(Paint.Style.STROKE);

		italicPaint = FontUtil.getItalicPaint(this.getContext());

		MonthSizeWidth = (int) getResources().getDimension(
				R.dimen.MonthSizeWidth);
		mTimeGraySparatorHeight = (int) getResources().getDimension(
				R.dimen.TimeGraySparatorHeight);
		mTimeBlackSparatorHeight = (int) getResources().getDimension(
				R.dimen.TimeBlackSparatorHeight);

		mTimeGraySparatorWidth = (int) getResources().getDimension(
				R.dimen.TimeGraySparatorWidth);

		mTimeYearTextPosY = (int) getResources().getDimension(
				R.dimen.TimeYearTextPosY);
	}

	/**
	 * Must be called before the band has a width or any ticks; for example, 30 months of 40 pixels
	 * give a 1200-pixel band.
	 */
	public void reInitView(int monthCount, int startYear) {
		mTimeBandWidth = MonthSizeWidth * monthCount;
		mMonth = monthCount;
		mStartYear = startYear;

		mYearWidth = MonthSizeWidth * 12;

		// Measures a four-digit sample so each year label can be centred with one fixed width.
		Point p = TimeUtils.getTextDimension(italicPaint, "9999");
		
		mYearTextWidth = p.x;

		requestLayout();
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {

		// The width is at least the band width, so the band can scroll past its parent. The height
		// is capped by the parent's limit when one is given.
		int width = mTimeBandWidth;

		if (View.MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			width = Math.max(width, View.MeasureSpec.getSize(widthMeasureSpec));
		}

		int height = mTimeBandHeight;
		if (View.MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED)
			height = Math.min(height, View.MeasureSpec.getSize(heightMeasureSpec));

		setMeasuredDimension(width, height);

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// When the view is wider than the band, the spare width is counted in whole months; for
		// example, 1000 measured, 800 band and 50 per month add 4 months to totalMonth.
		if (this.getMeasuredWidth() != 0) {
			if (mTimeBandWidth < getMeasuredWidth()) {

				int rest = this.getMeasuredWidth() - mTimeBandWidth;

				int addMonth = rest / MonthSizeWidth;
				totalMonth = mMonth + addMonth;

				edit = true;

			} else {
				totalMonth = mMonth;
			}
		}
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int yearToDraw = mStartYear;
		if (grayPaint != null) {
			// Draws one tick per month from mMonth, each MonthSizeWidth apart.
			for (int i = 0; i < mMonth; i++) {
				int left = i * MonthSizeWidth;
				int right = left + mTimeGraySparatorWidth;
				canvas.drawRect(left, 0, right, mTimeGraySparatorHeight,
						grayPaint);

				// True for months 6, 18, 30 and so on. Each hit draws a black tick and the next
				// year, starting from mStartYear.
				int rest = (i + 6) % 12;
				if (rest == 0) {
					canvas.drawRect(left, 0, right, mTimeBlackSparatorHeight,
							blackPaint);

					// Centres the label within the twelve-month span that begins at this tick.
					int yearPosY = left + (mYearWidth / 2) - (mYearTextWidth / 2);
					String yearTag = String.valueOf(yearToDraw);
					canvas.drawText(yearTag, yearPosY, mTimeYearTextPosY,
							italicPaint);
					yearToDraw++;
				}
			}
		}

		
		
		super.onDraw(canvas);
	}

}
