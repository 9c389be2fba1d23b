/*
 * Plain ArrayAdapter of strings: each row inflates the given layout and shows the string's text,
 * with no added behaviour.
 */
package com.mibebex.fr.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Spinner of the "dans ... jours" availability delays.
 */
public class SpinnerAdapterDansJours extends ArrayAdapter<String> {

	public SpinnerAdapterDansJours(Context context, int resource, List<String> objects) {
		super(context, resource, objects);
	}
}
