/*
 * Shows XpPro items in a spinner as "metier - nomEntreprise", and a null part appears as the text
 * null. The closed spinner view recycles rows through a holder, while each drop-down row is
 * freshly inflated.
 */
package com.mibebex.fr.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mibebex.fr.R;
import com.mibebex.fr.model.XpPro;
import com.mibebex.fr.utils.Log;

import java.util.List;

public class SpinnerAdapterXp extends ArrayAdapter<XpPro> {

	boolean used = false;
	Context context;

	List<XpPro> objects;

	public SpinnerAdapterXp(Context context, int textViewResourceId,
			List<XpPro> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.objects = objects;
	}

	/**
	 * Inflates a new row on every call, ignoring cnvtView, and sets used to true once the
	 * drop-down has been built.
	 */
	@Override
	public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {

		Log.d("data", "getDropDownView");
		used = true;
		LayoutInflater inflter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mySpinner = inflter.inflate(R.layout.spinner_choice_row, prnt,
				false);

		TextView main_text = (TextView) mySpinner.findViewById(R.id.question);
		// Text in drop-down rows is aligned left and centered vertically; the closed view keeps
		// the layout's own gravity.
		main_text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		String txt = objects.get(position).getMetier() + " - "
				+ objects.get(position).getNomEntreprise();
		main_text.setText(txt);

		return mySpinner;
	}

	@Override
	public View getView(int p, View convertView, ViewGroup parent) {

		View view;
		if (convertView == null) {
			// Inflated without a parent, and the holder is stored so recycled views reuse the
			// cached TextView.
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_choice_row, null);
			ViewHolder holder = new ViewHolder();
			holder.txtComp = (TextView) view.findViewById(R.id.question);
			view.setTag(holder);
		} else {
			view = convertView;
		}

		ViewHolder holder = (ViewHolder) view.getTag();
		
		String txt = objects.get(p).getMetier() + " - "
				+ objects.get(p).getNomEntreprise();
		holder.txtComp.setText(txt);

		return view;

	}

	public static class ViewHolder {
		public TextView txtComp;
	}
}
