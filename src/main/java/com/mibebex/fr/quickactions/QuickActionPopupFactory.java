/*
 * Builds popup menus as QuickAction objects of a caller-given width. One set of overloads takes a
 * list of labels and another takes a single title, and most of them tie a CheckBox to the popup so
 * the box is unchecked when the popup is dismissed or when certain items are clicked. Each
 * overload creates the popup, adds the action items, attaches click and dismiss listeners, and
 * returns the popup without showing it. The overloads share no state, so each call yields an
 * independent popup.
 */
package com.mibebex.fr.quickactions;

import android.content.Context;
import android.widget.CheckBox;

import com.mibebex.fr.quickactioncustom.ActionItem;
import com.mibebex.fr.quickactioncustom.QuickAction;

import java.util.ArrayList;

/**
 *
 *         QuickActionPopupFactory, cette classe permet de creer un
 *         popup menu selon les parametres suivants.
 *
 */
public class QuickActionPopupFactory {

	/**
	 * Each item gets its position in tab as the id argument, so the entry at index 1 is the one
	 * that matches the case below. A null or empty tab returns a popup with no items and no
	 * listeners attached.
	 */
	public static QuickAction getQuickPopUp(int width,
                                            ArrayList<String> tab,
                                            Context context,
                                            final CheckBox checkBox,
											boolean isSpan) {

		QuickAction quickActionPopup = new QuickAction(context,
				1, width);

		if (tab != null && tab.size() > 0) {
			for (int i = 0; i < tab.size(); i++) {

				ActionItem item = new ActionItem(i, tab.get(i), null);
				// isSpan is applied to every item, so all labels in the popup are treated alike.
				item.setSpannable(isSpan);
				quickActionPopup.addActionItem(item);
				// The listener is set again on each pass of the loop with the same behaviour, so
				// the outcome does not depend on how many entries tab holds.
				quickActionPopup
						.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
							@Override
							public void onItemClick(QuickAction source, int pos,
									int actionId) {
								// Only actionId 1 unchecks the box here and any other click leaves
								// it as it is, although dismissal still unchecks it below.
								switch (actionId) {
								case 1:
									checkBox.setChecked(false);
									break;
								default:
									break;
								}

							}
						});

				// setup on dismiss listener, set the icon back to normal
				quickActionPopup
						.setOnDismissListener(new QuickAction.OnDismissListener() {

							@Override
							public void onDismiss() {
								checkBox.setChecked(false);
							}
						});

			}

		}

		return quickActionPopup;
	}

	public static QuickAction getQuickPopUp(int width,
			String title, Context context,
			final CheckBox checkBox) {

		QuickAction quickActionPopup = new QuickAction(context, 1, width);
	
			// The single item is built with id 1, which matches the case 1 branch in the click
			// listener.
			ActionItem item = new ActionItem(1, title, null);
			quickActionPopup.addActionItem(item);
			quickActionPopup
					.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
						@Override
						public void onItemClick(QuickAction source, int pos,
								int actionId) {
							switch (actionId) {
							case 1:
								checkBox.setChecked(false);
								break;
							default:
								break;
							}
						}
					});

			// setup on dismiss listener, set the icon back to normal
			quickActionPopup
					.setOnDismissListener(new QuickAction.OnDismissListener() {
						@Override
						public void onDismiss() {
							checkBox.setChecked(false);
						}
					});

		return quickActionPopup;
	}

	/**
	 * Builds the list the same way as the first overload but takes no CheckBox: the listeners have
	 * empty bodies, so clicks and dismissal have no visible effect.
	 */
	public static QuickAction getQuickPopUp(int width,
			ArrayList<String> tab, Context context) {

		QuickAction quickActionPopup = new QuickAction(context,
				1, width);

		if (tab != null && tab.size() > 0) {
			for (int i = 0; i < tab.size(); i++) {

				ActionItem item = new ActionItem(i, tab.get(i), null);
				quickActionPopup.addActionItem(item);
				quickActionPopup
						.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
							@Override
							public void onItemClick(QuickAction source, int pos,
									int actionId) {
							}
						});

				quickActionPopup
						.setOnDismissListener(new QuickAction.OnDismissListener() {

							@Override
							public void onDismiss() {

							}
						});

			}

		}

		return quickActionPopup;
	}

	public static QuickAction getQuickPopUp(int width,
			CharSequence title, Context context,
			final CheckBox checkBox, boolean isSpan) {

		QuickAction quickActionPopup = new QuickAction(context,
				1, width);

				// Unlike the other overloads, the click listener here ignores the id, so the -10
				// passed here does not affect whether the box is unchecked.
				ActionItem item = new ActionItem(-10, title);
				item.setSpannable(isSpan);
				quickActionPopup.addActionItem(item);
				quickActionPopup
						.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
							@Override
							public void onItemClick(QuickAction source, int pos,
									int actionId) {
								checkBox.setChecked(false);
							}
						});

				// setup on dismiss listener, set the icon back to normal
				quickActionPopup.setOnDismissListener(new QuickAction.OnDismissListener() {
							@Override
							public void onDismiss() {
								checkBox.setChecked(false);
							}
						});

		return quickActionPopup;
	}

}
