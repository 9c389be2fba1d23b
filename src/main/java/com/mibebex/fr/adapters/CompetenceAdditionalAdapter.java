package com.mibebex.fr.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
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
public class CompetenceAdditionalAdapter extends BaseAdapter {
	
	/**
	 * On notify data changed
	 * This interface is called to report the changed data
	 *
	 */
	public interface OnNotifyDataChanged{
		/**
		 * This method is called when the data have changed
		 */
		public void onNotify();
	}

	private static String LOG = "MenuAdapter";
	private ArrayList<Competence> menuList;
	Context mContext;

	
	/** The on notify data changed. */
	private OnNotifyDataChanged mListener;
	
	
	/**
	 * Constructor with the context
	 * 
	 * @param context
	 *            the application context
	 * @param menuList
	 *            the model to set
	 */
	public CompetenceAdditionalAdapter(final Context context, final ArrayList<Competence> menuList) {
		this.menuList = menuList;
		this.mContext = context;
	}


	/**
	 * Constuctor with the model
	 * 
	 * @param menuList
	 *            the model to set
	 */
	public CompetenceAdditionalAdapter(final ArrayList<Competence> menuList) {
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
	 * @return link menu.
	 */
	public ArrayList<Competence> getData() {
		return menuList;
	}
	
	/**
	 * Null items are skipped. menuList must not be null.
	 */
	public void addItem(final Competence item){
		if(item != null){
			menuList.add(item);
		}
		// always notify that data have changed
		notifyDataSetChanged();
	}

	public static class ViewHolder {
		public ImageButton imgDropComp;
		public TextView txtCompetence;
		public ImageView imgBottom;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final View retval;
		if (convertView == null) {
			retval = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_add_competence, null);
			final ViewHolder holder = new ViewHolder();
			holder.imgDropComp = (ImageButton) retval.findViewById(R.id.imgDropComp);
			holder.txtCompetence = (TextView) retval.findViewById(R.id.txtCompetence);
			holder.imgBottom = (ImageView) retval.findViewById(R.id.imgBottom);
			
			holder.imgDropComp.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// drop from list & refresh view
					if(mListener != null){
						// Removal uses the position of the row's current binding, kept in the button tag. The
						// list changes only if a listener is set, and the adapter does not notify
						// by itself; the listener is left to refresh.
						menuList.remove(((Integer) v.getTag()).intValue());
						mListener.onNotify();
					}
				}
			});
			
			retval.setTag(holder);
		}else{
			retval = convertView;
		}
		final ViewHolder holder = (ViewHolder) retval.getTag();

		if (menuList != null) {
			final Competence checkItem = menuList.get(position);
			holder.imgDropComp.setTag(position);
			holder.txtCompetence.setText(checkItem.getNameSkills());
			// Reset on every bind because rows are recycled; otherwise a row that was once last
			// would keep its separator hidden.
			holder.imgBottom.setVisibility(View.VISIBLE);
			// hide the separator on the last row
			if(position == menuList.size() -1){
				holder.imgBottom.setVisibility(View.INVISIBLE);
			}
		}
		return retval;
	}

	/**
	 * Returns null for positions at or past the end; the catch covers negative positions.
	 */
	@Override
	public Object getItem(final int position) {
		Object item = null;
		try {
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
		return 0;
	}

	
	/**
	 * Sets the on notify data changed.
	 *
	 * @param listener the new on notify data changed
	 */
	public void setOnNotifyDataChanged(final OnNotifyDataChanged listener){
		this.mListener = listener;
	}
	
	/**
	 * Gets the selected items.
	 *
	 * @return the selected items
	 */
	public ArrayList<Competence> getSelectedItems() {
		// Returns a new list holding every competence, whatever its checked state. The items
		// themselves are shared with the adapter.
		final ArrayList<Competence> selectedItems = new ArrayList<Competence>();
		if (menuList != null) {
			for (int i = 0; i < menuList.size() ; i++) {
				Log.d("ITEM","id : " + menuList.get(i).getIdSkills());
				selectedItems.add(menuList.get(i));
			}
		}
		return selectedItems;
	}

}
