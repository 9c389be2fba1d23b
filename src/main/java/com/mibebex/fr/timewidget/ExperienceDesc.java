/*
 * Holds the layout data for one experience on the timeline: box width and x position, title and
 * subtitle truncated to a character budget, their measured sizes, a colour picked from the index's
 * parity, and a "jump" count that lengthens the vertical bar. Callers set the width, texts and
 * index, then call init to truncate and measure the texts. The view and the manager then read
 * derived values from it. These include the text span used for overlap tests (getXLeft and
 * getXRight), the bar length, the full height, and the left offset that centres the text area over
 * the box.
 */
package com.mibebex.fr.timewidget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;

import com.mibebex.fr.R;
import com.mibebex.fr.utils.FontUtil;

public class ExperienceDesc {

	private int mPosX;
	private int mLeftMarginFromPosX;
	private int titleHeight;
	private int titleWidth;
	private int subTitleHeight;
	private int subTitleWidth;
	private int width;
	private int boxHeight;
	private int fullHeight;

	/**
	 * Equal to the length of ADD_ELLIPSIZE, so truncated text is exactly maxChar characters long.
	 */
	public static final int TOTALSUBSTRING_CHAR = 3;
	private String title;
	private String subTitle;
	private int colorId;

	public static final int lightGray = Color.parseColor("#AAB8B8B8");
	public static final int moccasin = Color.parseColor("#AAF9DF9F");
	private int index;
	private int verticalBarSize = 0;
	/**
	 * Number of text-height steps added to the vertical bar, raised by incrementJump when this
	 * entry's text would overlap an earlier one.
	 */
	private int jump;

	public static final int GRAY_JUMP = 1;
	public static final int MOCCASIN_JUMP = 3;
	
	public static final int lightGrayINDEX = 1;
	public static final int moccasinINDEX  = 2;

	private int maxChar;

	private Context context;

	public static final String ADD_ELLIPSIZE = "...";

	public ExperienceDesc(Context ctx, int maxChar) {
		this.context = ctx;
		this.maxChar = maxChar;
		init();
	}

	/**
	 * Must run after setWidth, setTitle and setSubTitle. The constructor's call sees null texts
	 * and a zero width, so it only sets the box height and a margin of half the maximum text
	 * width.
	 */
	public void init() {

		
		// UPDATE TEXT TO ELIPSE WITHIN REQUIRED LENGTH
		int width = (int) this.context.getResources().getDimension(R.dimen.maxTxtWidth);

		if (getTitle() != null) {

			if (width <= this.width) {
				// A box at least as wide as the text area lets the text use the box width instead;
				// for example, a width of 400 with an "A" 10 pixels wide allows 40 characters.
				this.maxChar = this.width / getWidthForChar();
			}
			if (getTitle().length() > maxChar) {
				// For example, with maxChar 20 a 30-character title becomes its first 17
				// characters plus "...", for 20 in all.
				setTitle(getTitle().substring(0, maxChar - TOTALSUBSTRING_CHAR)
						+ ADD_ELLIPSIZE);
			}
			Point pointTitle = TimeUtils.getTextDimension(
					FontUtil.getGrayPaint(context), getTitle());
			titleHeight = pointTitle.y;
			titleWidth = pointTitle.x;
		}

		if (getSubTitle() != null) {
			if (getSubTitle().length() > maxChar) {
				setSubTitle(getSubTitle().substring(0, maxChar - TOTALSUBSTRING_CHAR)
						+ ADD_ELLIPSIZE);
			}
			Point pointSubTitle = TimeUtils.getTextDimension(
					FontUtil.getPinkPaint(context), getSubTitle());
			subTitleHeight = pointSubTitle.y;
			subTitleWidth = pointSubTitle.x;
		}
		this.boxHeight = (int) this.context.getResources().getDimension(
				R.dimen.ExperienceBoxHeight);

		// CALCULATE TOTAL T0 CENTRE TEXT
		if (this.width >= width) {
			this.mLeftMarginFromPosX = 0;
		} else {
			// Half the unused text width, so that posX minus this margin centres the text area
			// over the box; for example, a text width of 200 and a box of 120 give a margin of 40.
			this.mLeftMarginFromPosX = (width - this.width) / 2;
		}
	}

	public int getXRight() {
		// The text is centred on the box. For example, posX 0, a box width of 300 and a widest
		// text of 100 give getXLeft 100 and getXRight 200.
		int right = getPosXRight() - (this.width - getMaxTextWidth()) / 2;
		return right;
	}

	public int getXLeft() {
		int right = getPosX() + (this.width - getMaxTextWidth()) / 2;
		return right;
	}

	/**
	 * The width of one "A" in the subtitle paint serves as the per-character estimate.
	 */
	public int getWidthForChar() {
		
		Point pointSubTitle = TimeUtils.getTextDimension(
				FontUtil.getPinkPaint(context), "A");
		return pointSubTitle.x;
		
	}

	public int getJumpSize() {
		return this.jump;
	}

	public void setJumpSize(int jumpSize){
		this.jump = jumpSize;
	}
	
	public int getMaxTextWidth() {
		int maxwidth = Math.max(subTitleWidth, titleWidth);
		return maxwidth;
	}

	public int getVerticalBarSize() {
		int verticalBoxheight = (int) this.context.getResources().getDimension(
				R.dimen.VerticalBoxHeight);
		int maxTxtHeight = (int) this.context.getResources().getDimension(
				R.dimen.maxTxtHeight);
		// checkColorType adds one step for odd indexes, so an odd entry with a jump of 1 gets the
		// base bar height plus two text heights. As a side effect, the call also sets colorId and
		// caches the result in the field.
		int verticalBarSize = verticalBoxheight + (maxTxtHeight * (jump +  checkColorType()));
		this.verticalBarSize = verticalBarSize;
		return verticalBarSize;
	}

	public int getTextSize() {
		int txtPadding = (int) this.context.getResources().getDimension(
				R.dimen.txtPadding);
		int txtSize = titleHeight + subTitleHeight + txtPadding * 2;
		return txtSize;
	}

	public void setVerticalBarSize(int verticalBarSize) {
		this.verticalBarSize = verticalBarSize;
	}

	public int getTitleHeight() {
		return titleHeight;
	}

	public void setTitleHeight(int txtHeight) {
		this.titleHeight = txtHeight;
	}

	public int getSubTitleHeight() {
		return subTitleHeight;
	}

	public void setSubTitleHeight(int mSubTitleHeight) {
		this.subTitleHeight = mSubTitleHeight;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int txtWidth) {
		this.width = txtWidth;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String txtTag) {
		this.title = txtTag;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String txtDescription) {
		this.subTitle = txtDescription;
	}

	public int getFullHeight() {
		// Recomputes the bar length on each call, so the result follows the current jump and
		// index.
		int fullH = boxHeight + getVerticalBarSize() + getTextSize();
		return fullH;
	}

	public void setFullHeight(int fullHeight) {
		this.fullHeight = fullHeight;
	}

	/**
	 * Returns moccasinINDEX for even indexes and lightGrayINDEX for odd ones. Entries are compared
	 * by this value when testing overlap.
	 */
	public int checkType(){
		int color = 0;
		if (index % 2 == 0) {
			color = moccasinINDEX;
		} else if ((index % 2) != 0) {
			color = lightGrayINDEX;

		}
		return color;
	}
	
	/**
	 * Sets colorId from parity (moccasin for even, light gray for odd) and returns 1 for odd
	 * indexes, 0 for even.
	 */
	public int checkColorType() {
		int jumpSize = 0;
		if (index % 2 == 0) {
			System.out.println("Pair");
			colorId = moccasin;

		} else if ((index % 2) != 0) {
				System.out.println("Impair");

				colorId = lightGray;
				jumpSize = 1;

			}
		return jumpSize;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * The colour is always rederived from the index here, so a value passed to setColorId is
	 * replaced on the next read.
	 */
	public int getColorId() {
		checkColorType();
		return colorId;
	}

	public void setColorId(int colorResId) {
		this.colorId = colorResId;
	}

	public int getTitleWidth() {
		return titleWidth;
	}

	public void setTitleWidth(int titleWidth) {
		this.titleWidth = titleWidth;
	}

	public int getSubTitleWidth() {
		return subTitleWidth;
	}

	public void setSubTitleWidth(int subTitleWidth) {
		this.subTitleWidth = subTitleWidth;
	}

	public int getLeftWithMargin() {

		int left = this.mPosX - mLeftMarginFromPosX;
		return left;
	}

	public int getPosX() {
		return mPosX;
	}

	public int getPosXRight() {
		return mPosX + this.width;
	}

	public void setPosX(int posX) {
		this.mPosX = posX;
	}

	/**
	 * Gray (odd) entries step down one text height per overlap and moccasin (even) entries three,
	 * so the two colours end up on separate levels.
	 */
	public void incrementJump(){
		if(checkType() == lightGrayINDEX){
			jump+=GRAY_JUMP;
		}else{
			jump+=MOCCASIN_JUMP;
		}
	}	
	
	

}
