/*
 * Builds a LinearLayout of TextView rows inside a focusable PopupWindow; addActionItem appends
 * rows in call order and each row keeps its position and action id for the click callback.
 * Background colour and width are chosen at each show call, so setmSpecificWidth takes effect on
 * the next show. Listeners may be set before or after items are added, because rows read the field
 * at click time. The class is the window's own dismiss listener and forwards every close, whether
 * from a row click, dismiss() or an outside touch.
 */
package com.mibebex.fr.quickactioncustom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Info bubble shown under an anchor view, holding a list of ActionItem (orientation 1 =
 * vertical). A click on an item is reported, then the bubble closes; any close is reported to
 * the OnDismissListener. A width of 0 or less means wrap content.
 */
public class QuickAction implements PopupWindow.OnDismissListener {

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	public interface OnDismissListener {
		void onDismiss();
	}

	private final Context mContext;
	private final LinearLayout mTrack;
	private final PopupWindow mWindow;
	private int mSpecificWidth;
	/**
	 * Next row position; it only grows, as rows are never removed.
	 */
	private int mChildPos;
	private OnActionItemClickListener mItemClickListener;
	private OnDismissListener mDismissListener;

	public QuickAction(Context context, int orientation, int width) {
		mContext = context;
		mSpecificWidth = width;
		mTrack = new LinearLayout(context);
		mTrack.setOrientation(orientation);
		int pad = dp(8);
		mTrack.setPadding(pad, pad, pad, pad);
		// The last argument makes the window focusable, so it receives key events such as back.
		mWindow = new PopupWindow(mTrack, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// The window needs a non-null background for outside touches and back to dismiss it; it is
		// transparent so the track's rounded background shows instead.
		mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mWindow.setOutsideTouchable(true);
		mWindow.setOnDismissListener(this);
	}

	public void setmSpecificWidth(int width) {
		mSpecificWidth = width;
	}

	public void addActionItem(ActionItem action) {
		// Position captured before incrementing, so the first item reports 0, the second 1.
		final int pos = mChildPos++;
		final int actionId = action.getActionId();
		CharSequence title = action.getTitle() == null ? "" : action.getTitle();
		// Non-spannable titles are flattened to plain text, dropping any spans; spannable plain
		// strings are parsed as HTML with newlines turned into line-break tags, because HTML would
		// fold them into spaces, e.g. "Paris\nLyon" stays on two lines.
		if (!action.isSpannable()) {
			title = title.toString();
		} else if (!(title instanceof Spanned)) {
			title = Html.fromHtml(title.toString().replace("\n", "<br>"));
		}
		TextView text = new TextView(mContext);
		text.setText(title);
		text.setTextColor(Color.DKGRAY);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		// Vertical centering is always added to the item's horizontal style.
		text.setGravity(action.getStyle() | Gravity.CENTER_VERTICAL);
		// The icon, if any, sits left of the text at its intrinsic size; null draws none.
		text.setCompoundDrawablesWithIntrinsicBounds(action.getIcon(), null, null, null);
		text.setCompoundDrawablePadding(dp(6));
		text.setPadding(dp(4), dp(4), dp(4), dp(4));
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mItemClickListener != null) {
					mItemClickListener.onItemClick(QuickAction.this, pos, actionId);
				}
				// Closed after the callback, so the listener sees the item click before the
				// dismiss notification.
				dismiss();
			}
		});
		// Rows fill the track's width.
		mTrack.addView(text, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/** Same as addActionItem: the item's style sets where its text sits. */
	public void addActionItemForGrid(ActionItem action) {
		addActionItem(action);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mItemClickListener = listener;
	}

	public void setOnDismissListener(OnDismissListener listener) {
		mDismissListener = listener;
	}

	/** Slightly see-through bubble. */
	public void show(View anchor) {
		show(anchor, 0xF2FFFFFF);
	}

	public void showOpaque(View anchor) {
		show(anchor, Color.WHITE);
	}

	private void show(View anchor, int color) {
		// Ignores a second show while open, and an anchor not yet attached to a window, which
		// showAsDropDown cannot place against.
		if (mWindow.isShowing() || anchor.getWindowToken() == null) {
			return;
		}
		// A new background on every show, because the colour depends on which show variant called.
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(color);
		bg.setStroke(dp(1), Color.GRAY);
		bg.setCornerRadius(dp(6));
		mTrack.setBackgroundDrawable(bg);
		// A positive width such as 300 is taken as pixels; 0 or less falls back to wrapping the
		// widest row.
		mWindow.setWidth(mSpecificWidth > 0 ? mSpecificWidth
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
		// Converts dp to pixels for this screen; e.g. 8 at density 2.0 gives 16, with fractions
		// truncated.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				mContext.getResources().getDisplayMetrics());
	}
}
