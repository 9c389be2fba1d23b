/*
 * Same layout as a LinearLayout track inside a focusable PopupWindow, but the white rounded
 * background and text colour are fixed at construction and only the width mode is chosen at show
 * time. Rows are appended in call order, each keeping its position and action id for the click
 * callback. The class listens for the window's dismissal and forwards it, so a row click reports
 * both the click and then the close.
 */
package com.mibebex.fr.quickactions;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Info bubble under an anchor view, holding QuickActionItem rows (orientation 1 = vertical).
 * FULL_SIZE spans the screen width, NORMZL_SIZE wraps its text. A click on an item is reported,
 * then the bubble closes; any close is reported to the OnDismissListener.
 */
public class QuickActionPopup implements PopupWindow.OnDismissListener {

	/**
	 * Only FULL_SIZE is tested in show; any other value wraps.
	 */
	public enum SIZE {
		FULL_SIZE, NORMZL_SIZE
	}

	public interface OnActionItemClickListener {
		void onItemClick(QuickActionPopup source, int pos, int actionId);
	}

	public interface OnDismissListener {
		void onDismiss();
	}

	private final Context mContext;
	private final int mTextColor;
	private final LinearLayout mTrack;
	private final PopupWindow mWindow;
	private int mChildPos;
	private OnActionItemClickListener mItemClickListener;
	private OnDismissListener mDismissListener;

	public QuickActionPopup(Context context, int orientation) {
		// Text defaults to dark grey.
		this(context, orientation, Color.DKGRAY);
	}

	public QuickActionPopup(Context context, int orientation, int textColor) {
		mContext = context;
		mTextColor = textColor;
		mTrack = new LinearLayout(context);
		mTrack.setOrientation(orientation);
		int pad = dp(8);
		mTrack.setPadding(pad, pad, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setStroke(dp(1), Color.GRAY);
		bg.setCornerRadius(dp(6));
		// Background is set once here, so every show uses the same opaque white bubble.
		mTrack.setBackgroundDrawable(bg);
		mWindow = new PopupWindow(mTrack, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A non-null background lets outside touches and back dismiss the window; transparent so
		// the track's own background shows.
		mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mWindow.setOutsideTouchable(true);
		mWindow.setOnDismissListener(this);
	}

	public void addActionItem(QuickActionItem item) {
		// Position captured before incrementing: the first item reports 0.
		final int pos = mChildPos++;
		final int actionId = item.actionId;
		String title = item.title == null ? "" : item.title;
		TextView text = new TextView(mContext);
		// Spannable titles are parsed as HTML with newlines turned into line-break tags, so a
		// spannable "Paris\nLyon" shows two lines instead of "Paris Lyon"; other titles stay
		// plain.
		text.setText(item.spannable ? Html.fromHtml(title.replace("\n", "<br>")) : title);
		text.setTextColor(mTextColor);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		// Always left-aligned; items carry no style of their own here.
		text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		text.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
		text.setCompoundDrawablePadding(dp(6));
		text.setPadding(dp(4), dp(4), dp(4), dp(4));
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mItemClickListener != null) {
					mItemClickListener.onItemClick(QuickActionPopup.this, pos, actionId);
				}
				// Closed after the callback, so the click is reported before the dismiss
				// notification.
				dismiss();
			}
		});
		mTrack.addView(text, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mItemClickListener = listener;
	}

	public void setOnDismissListener(OnDismissListener listener) {
		mDismissListener = listener;
	}

	public void show(View anchor, SIZE size) {
		// Ignores a second show while open, and an anchor with no window token, which
		// showAsDropDown cannot place against.
		if (mWindow.isShowing() || anchor.getWindowToken() == null) {
			return;
		}
		// MATCH_PARENT makes the window as wide as its container, e.g. the screen; otherwise it
		// wraps the widest row.
		mWindow.setWidth(size == SIZE.FULL_SIZE ? ViewGroup.LayoutParams.MATCH_PARENT
				: ViewGroup.LayoutParams.WRAP_CONTENT);
		mWindow.showAsDropDown(anchor);
	}

	public void dismiss() {
		mWindow.dismiss();
	}

	@Override
	public void onDismiss() {
		if (mDismissListener != null) {
			mDismissListener.onDismiss();
		}
	}

	private int dp(int value) {
		// Converts dp to pixels; e.g. 6 at density 1.5 gives 9, with fractions truncated.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				mContext.getResources().getDisplayMetrics());
	}
}
