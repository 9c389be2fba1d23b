/*
 * Plain value object that QuickAction reads through package-private getters when it builds a row.
 * Only setSpannable changes it after construction, and it must be called before the item is added,
 * since the title is converted once at that point.
 */
package com.mibebex.fr.quickactioncustom;

import android.graphics.drawable.Drawable;
import android.view.Gravity;

/**
 * One entry of a QuickAction: an id reported on click, a title, an optional icon and the text
 * gravity (style). A spannable title keeps its spans, or is read as HTML when it is plain text.
 */
public class ActionItem {

	private int actionId;
	private CharSequence title;
	private Drawable icon;
	/**
	 * Horizontal gravity, LEFT by default; QuickAction always ORs it with vertical centering.
	 */
	private int style = Gravity.LEFT;
	private boolean spannable;

	public ActionItem(int actionId, CharSequence title) {
		this(actionId, title, null);
	}

	public ActionItem(int actionId, CharSequence title, Drawable icon) {
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
	}

	/**
	 * Only constructor that sets the style; the others keep LEFT.
	 */
	public ActionItem(int actionId, String title, Drawable icon, int style) {
		this(actionId, title, icon);
		this.style = style;
	}

	public void setSpannable(boolean spannable) {
		this.spannable = spannable;
	}

	int getActionId() {
		return actionId;
	}

	CharSequence getTitle() {
		return title;
	}

	Drawable getIcon() {
		return icon;
	}

	int getStyle() {
		return style;
	}

	boolean isSpannable() {
		return spannable;
	}
}
