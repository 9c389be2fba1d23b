/*
 * Gives the font-aware text view defaults of six lines and an end ellipsis. getLineCount lays the
 * whole text out again in a new StaticLayout with the view's paint and spacing, instead of reading
 * the view's own truncated layout.
 */
package com.mibebex.fr.views;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * Shows at most MAX_LINES lines ending with an ellipsis, while getLineCount() gives the line count
 * of the whole text at the current width, right after setText, so callers can offer the full text.
 */
public class CustomEllipsizingTextView extends CustTextView {

	private static final int MAX_LINES = 6;

	public CustomEllipsizingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The defaults apply only when the XML set none: an unset maxLines reads as
		// Integer.MAX_VALUE and an unset ellipsize reads as null.
		if (getMaxLines() == Integer.MAX_VALUE) setMaxLines(MAX_LINES);
		if (getEllipsize() == null) setEllipsize(TextUtils.TruncateAt.END);
	}

	@Override
	public int getLineCount() {
		// The width falls back from the laid-out width to the measured width and then to the
		// screen width, so a count is available before layout. Example: a 1080 px screen with 16
		// px compound padding on each side gives 1048 px.
		int width = getWidth();
		if (width <= 0) width = getMeasuredWidth();
		if (width <= 0) width = getResources().getDisplayMetrics().widthPixels;
		width -= getCompoundPaddingLeft() + getCompoundPaddingRight();
		// With no usable width or no text, the view's own count is returned.
		if (width <= 0 || getText().length() == 0) return super.getLineCount();
		return new StaticLayout(getText(), getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
				getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding()).getLineCount();
	}
}
