/*
 * Two builders of the same shape: one lists plain strings and returns the chosen string, the other
 * lists the formatted address of each FormattedAddress and returns the chosen object itself. The
 * caller shows the returned Dialog; items are read by index at click time, so the array or list
 * should stay unchanged while it is open.
 */
package com.mibebex.fr.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.mibebex.fr.utils.mapsapi.FormattedAddress;

import java.util.ArrayList;

/**
 * Builds (without showing) a list dialog. Tapping an item dismisses the dialog and hands the item
 * to the callback.
 */
public class ListDialogUtil {

	public Dialog listDialog(Context context, int titleRes, final String[] items,
			final ListDialogOnSubmit onSubmit) {
		return new AlertDialog.Builder(context).setTitle(titleRes)
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Dismissed first, so the list is gone before the callback runs.
						dialog.dismiss();
						// A null callback only closes the dialog.
						if (onSubmit != null) onSubmit.onSubmitDialog(items[which]);
					}
				}).create();
	}

	public Dialog listFormattedDialog(Context context, int titleRes,
			final ArrayList<FormattedAddress> items, final ListFormattedDialogOnSubmit onSubmit) {
		// Labels are taken once here, in list order, so the clicked index maps back to the same
		// position in items.
		String[] labels = new String[items.size()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = items.get(i).getFormatted_address();
		}
		return new AlertDialog.Builder(context).setTitle(titleRes)
				.setItems(labels, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (onSubmit != null) onSubmit.onSubmitDialog(items.get(which));
					}
				}).create();
	}

	public interface ListDialogOnSubmit {
		void onSubmitDialog(String item);
	}

	public interface ListFormattedDialogOnSubmit {
		void onSubmitDialog(FormattedAddress item);
	}
}
