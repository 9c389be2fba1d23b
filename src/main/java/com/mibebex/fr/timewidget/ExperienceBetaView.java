/*
 * Draws one experience entry of a timeline as a single view: centred title and subtitle text at
 * the top, a coloured vertical bar under the text, and a coloured horizontal box along the bottom.
 * All sizes, paints and the box colour are read once in init from the ExperienceDesc handed to the
 * constructor. onMeasure reports those sizes, and onDraw positions every shape from the measured
 * width. A descriptor must therefore be present when init runs for the view to get a size and
 * paints.
 */
package com.mibebex.fr.timewidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.mibebex.fr.R;
import com.mibebex.fr.utils.FontUtil;

public class ExperienceBetaView extends View {

	// View dimension
	private int mExperienceWidth;
	private int mViewFullWidth;
	private int mViewFullHeight;
	private Context mContext;

	// top left anchor
	private int mExperienceBoxTop;
	private int leftPos;
	/**
	 * Set by init when the descriptor's width is larger than the maximum text width, which makes
	 * onDraw stretch the box across the whole view.
	 */
	boolean isBigger = false;
	boolean isTextBigger = false;

	private Paint mBoxPaint;

	private Paint pinkPaint;
	private Paint grayPaint;

	private ExperienceDesc mExperienceDesc;

	private int mExperienceBoxHeight;
	private int mVerticalBoxWidth;
	private int mMaxTxtWidth;
	private int mTxtPadding;

	/**
	 * Delegates to the three-argument constructor, which already calls init, and then calls init a
	 * second time; with no descriptor, init only reads dimensions.
	 */
	public ExperienceBetaView(Context context, AttributeSet attrs) {
		this(context, attrs, true);
		this.mContext = context;
		init();
	}

	public ExperienceBetaView(Context context, AttributeSet attrs,
			boolean isAbove) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	public ExperienceBetaView(Context context) {
		super(context);
		this.mContext = context;
		init();

	}

	/**
	 * The only constructor that stores the descriptor before init runs, so it is the only one that
	 * gives the view its size, paints and box colour.
	 */
	public ExperienceBetaView(Context context, ExperienceDesc expDesc) {
		super(context);
		this.mContext = context;
		mExperienceDesc = expDesc;

		init();
	}

	public ExperienceDesc getmExperienceDesc() {
		return mExperienceDesc;
	}

	/**
	 * Replacing the descriptor does not rerun init, so the sizes, paints and box colour stay those
	 * computed earlier.
	 */
	public void setmExperienceDesc(ExperienceDesc mExperienceDesc) {
		this.mExperienceDesc = mExperienceDesc;
	}

	public void init() {

		mExperienceBoxHeight = (int) getResources().getDimension(
				R.dimen.ExperienceBoxHeight);
		mVerticalBoxWidth = (int) getResources().getDimension(
				R.dimen.VerticalBoxWidth);
		mMaxTxtWidth = (int) getResources().getDimension(R.dimen.maxTxtWidth);
		mTxtPadding = (int) getResources().getDimension(R.dimen.txtPadding);
		// Without a descriptor, the view keeps zero sizes and null paints.
		if (mExperienceDesc == null) {
			return;
		}

		mViewFullHeight = mExperienceDesc.getFullHeight();

		// The view is as wide as the wider of the text area and the box; for example, a maximum
		// text width of 200 and a box of 350 give a 350-pixel view with isBigger set.
		mViewFullWidth = mMaxTxtWidth;

		isBigger = false;
		if (mExperienceDesc.getWidth() > mMaxTxtWidth) {
			mViewFullWidth = mExperienceDesc.getWidth();
			isBigger = true;
		}
		mExperienceWidth = mExperienceDesc.getWidth();
		mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBoxPaint.setColor(mExperienceDesc.getColorId());

		grayPaint = FontUtil.getGrayPaint(mContext);

		pinkPaint = FontUtil.getPinkPaint(mContext);

		// The box fills the bottom ExperienceBoxHeight pixels of the view, and the vertical bar
		// ends where the box starts.
		mExperienceBoxTop = mViewFullHeight - mExperienceBoxHeight;

		leftPos = mExperienceDesc.getLeftWithMargin();

	}

	public void setperiods() {

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Reports the size computed in init whatever the parent's measure specs allow.
		setMeasuredDimension(mViewFullWidth, mViewFullHeight);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {

		super.onLayout(changed, left, top, right, bottom);

	}

	@Override
	protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
		super.onSizeChanged(xNew, yNew, xOld, yOld);
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (mExperienceDesc == null) {
			super.onDraw(canvas);
			return;
		}

		int textBottom = mExperienceDesc.getTextSize();

		// From left border screen to right border
		int experienceWidth = mExperienceDesc.getWidth();

		// Centres the box in the view; for example, a measured width of 200 and a box width of 120
		// give a box from 40 to 160.
		int experienceBoxLeft = (getMeasuredWidth() / 2 - (experienceWidth / 2));

		// A box wider than the text fills the whole view
		if (isBigger) {
			experienceBoxLeft = 0;
		}

		int boxRight = 0;
		boxRight = isBigger ? getMeasuredWidth() : experienceBoxLeft
				+ experienceWidth;

		// top/left bottom/right
		canvas.drawRect(experienceBoxLeft, mExperienceBoxTop, boxRight,
				mViewFullHeight, mBoxPaint);

		// ADD Vertical BOX
		int verticalBoxLeft = getMeasuredWidth() / 2 - (mVerticalBoxWidth / 2);
		// The bar is centred horizontally and runs from the bottom of the text block, as given by
		// getTextSize, down to the top of the box.
		int verticalBoxRight = verticalBoxLeft + mVerticalBoxWidth;
		canvas.drawRect(verticalBoxLeft, textBottom, verticalBoxRight,
				mExperienceBoxTop, mBoxPaint);
		if (mExperienceDesc.getTitle() != null) {
			int txtTitleLeft = (getMeasuredWidth() / 2 - (mExperienceDesc
					.getTitleWidth() / 2));
			// center horizontally
			canvas.drawText(mExperienceDesc.getTitle(), txtTitleLeft,
					mExperienceDesc.getTitleHeight(), grayPaint);
		}
		// The subtitle baseline sits one title height plus the padding below the title baseline,
		// which is at titleHeight.
		if (mExperienceDesc.getSubTitle() != null) {
			int txtSubTitleLeft = (getMeasuredWidth() / 2 - (mExperienceDesc
					.getSubTitleWidth() / 2));
			// center horizontally
			canvas.drawText(mExperienceDesc.getSubTitle(), txtSubTitleLeft,
					mExperienceDesc.getTitleHeight() * 2 + mTxtPadding,
					pinkPaint);
		}
		super.onDraw(canvas);
	}

	public int getLeftPos() {
		return leftPos;
	}

	public void setLeftPos(int left) {
		this.leftPos = left;
	}

	public int getExperienceWidth() {
		return mExperienceWidth;
	}

	public void setExperienceWidth(int mExperienceWidth) {
		this.mExperienceWidth = mExperienceWidth;
	}

}
