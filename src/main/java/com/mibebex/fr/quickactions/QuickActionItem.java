/*
 * Immutable apart from the spannable flag; QuickActionPopup reads the package-private fields
 * directly when it builds a row.
 */
package com.mibebex.fr.quickactions;

import android.graphics.drawable.Drawable;

/**
 * One entry of a QuickActionPopup: the id reported on click, a title and an optional icon. A
 * spannable title is read as HTML.
 */
public class QuickActionItem {

	final int actionId;
	final String title;
	final Drawable icon;
	/**
	 * Must be set before the item is added, since addActionItem reads it once.
	 */
	boolean spannable;

	public QuickActionItem(int actionId, String title, Drawable icon) {
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
	}

	public void setSpannable(boolean spannable) {
		this.spannable = spannable;
	}
}
