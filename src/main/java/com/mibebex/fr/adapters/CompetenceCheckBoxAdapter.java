/*
 * Shows Competence items as checkbox rows and keeps each item's checked flag in step with its
 * checkbox. getView stores the row's Competence as the checkbox tag before setting the check
 * state, and the checkbox listener writes each change back into whatever item the tag holds.
 * getSelectedItems then collects the checked items in list order. The adapter holds no selection
 * state of its own; the flags live on the Competence objects.
 */
package com.mibebex.fr.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mibebex.fr.R;
import com.mibebex.fr.model.Competence;
import com.mibebex.fr.utils.Log;

import java.util.ArrayList;

/**
 * 
 * This class represents the model displayed in the panel
 *
 */
public class CompetenceCheckBoxAdapter extends BaseAdapter {

	private static String LOG = "MenuAdapter";
	private ArrayList<Competence> menuList;
	Context mContext;

	/**
	 * Constructor with the context
	 * 
	 * @param context
	 *            the application context
	 * @param menuList
	 *            the model to set
	 */
	public CompetenceCheckBoxAdapter(final Context context, final ArrayList<Competence> menuList) {
		this.menuList = menuList;
		this.mContext = context;
	}


	/**
	 * Constuctor with the model
	 * 
	 * @param menuList
	 *            the model to set
	 */
	public CompetenceCheckBoxAdapter(final ArrayList<Competence> menuList) {
		this.menuList = menuList;
	}

	/**
	 * Set the model (list of menu item )
	 * 
	 * @param menuList
	 *            the model to set
	 */
	public void setData(final ArrayList<Competence> menuList) {
		this.menuList = menuList;
		this.notifyDataSetChanged();
	}

	/**
	 * Object that contains the references to the rows layout
	 * 
	 *
	 */
	public static class ViewHolder {
		public CheckBox checkComp;
		public TextView txtComp;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final View retval;
		if (convertView == null) {
			retval = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_competence_check, null);
			final ViewHolder holder = new ViewHolder();
			holder.checkComp = (CheckBox) retval.findViewById(R.id.checkComp);
			holder.txtComp = (TextView) retval.findViewById(R.id.txtComp);
			// The listener is attached once per inflated row and writes through whichever
			// Competence the tag holds when it fires.
			holder.checkComp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					Competence element = (Competence) holder.checkComp.getTag();
					element.setChecked(buttonView.isChecked());
				}
			});
			retval.setTag(holder);
			// The tag must name this position's item before setChecked below, because setChecked
			// fires the listener and would otherwise write this row's state into the item the view
			// showed before.
			holder.checkComp.setTag(menuList.get(position)); 
		}else{
			retval = convertView;
			ViewHolder holder = (ViewHolder) retval.getTag();
			holder.checkComp.setTag(menuList.get(position)); 
		}
			 
		final ViewHolder holder = (ViewHolder) retval.getTag();
		
		 holder.txtComp.setText(menuList.get(position).getNameSkills());
		 // When the state differs, this call fires onCheckedChanged, which only writes the same
		 // value back into the item just tagged.
		 holder.checkComp.setChecked(menuList.get(position).isChecked());
		
		return retval;
	}

	@Override
	public Object getItem(final int position) {
		Object item = null;
		try {
			// Positions at or past the end give null; a negative index makes ArrayList throw,
			// which is caught and logged, so null is returned.
			item = position < menuList.size() ? menuList.get(position) : null;
		} catch (IndexOutOfBoundsException e) {
			com.mibebex.fr.utils.Log.d(LOG, "out of index");
		}
		return item;
	}

	@Override
	public int getCount() {
		return menuList.size();
	}

	@Override
	public long getItemId(final int position) {
		// Every row reports id 0.
		return 0;
	}

	
	/**
	 * Gets the selected items.
	 *
	 * @return the selected items
	 */
	public ArrayList<Competence> getSelectedItems() {
		// A new list is built each call; an unset list gives an empty result, and checked items
		// keep their list order.
		final ArrayList<Competence> selectedItems = new ArrayList<Competence>();
		if (menuList != null) {
			for (int i = 0; i < menuList.size() ; i++) {
				if (menuList.get(i).isChecked()) {
					Log.d("ITEM","id : " + menuList.get(i).getIdSkills());
					selectedItems.add(menuList.get(i));
				}
			}
		}
		return selectedItems;
	}

}
