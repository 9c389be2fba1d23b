/*
 * ArrayAdapter of Tree items whose getView puts the item's name in R.id.question, reusing a
 * recycled row when one is given.
 */
package com.mibebex.fr.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mibebex.fr.R;
import com.mibebex.fr.model.Tree;

import java.util.List;

/**
 * Education levels, each row showing the level's name in R.id.question of the given row layout.
 */
public class SpinnerAdapterNiveau extends ArrayAdapter<Tree> {

	/**
	 * Kept so that getView can inflate the row layout passed to the constructor.
	 */
	private int mResource;

	public SpinnerAdapterNiveau(Context context, int resource, List<Tree> objects) {
		super(context, resource, objects);
		mResource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// With attachToRoot false the row gets the parent's layout params but is not added
			// here; the spinner adds it itself.
			view = LayoutInflater.from(parent.getContext()).inflate(mResource, parent, false);
		}
		((TextView) view.findViewById(R.id.question)).setText(getItem(position).getName());
		return view;
	}
}
