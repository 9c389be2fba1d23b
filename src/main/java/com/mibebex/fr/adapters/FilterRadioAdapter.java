package com.mibebex.fr.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mibebex.fr.R;
import com.mibebex.fr.model.Tree;
import com.mibebex.fr.utils.Log;

import java.util.List;

/**
 * Adpater used to organize the elements int radio list
 *
 */
public class FilterRadioAdapter extends BaseAdapter {

	private static String LOG = "MenuAdapter";
	private List<Tree> mData;
	private Tree mSelectedTree;

	/**
	 * Constructor with the context; the first element is selected
	 * 
	 * @param context
	 *            the application context
	 * @param menuList
	 *            the model to set
	 */
	public FilterRadioAdapter(final Context context, final List<Tree> menuList) {
		// Only mSelectedTree points at the first element; its checked flag is left as given. Radio
		// state on screen comes from each Tree's isChecked.
		this.mData = menuList;
		if(menuList != null && menuList.size() > 0)
			this.mSelectedTree = menuList.get(0);
	}
	

	/**
	 * Set the model (list of items )
	 * 
	 * @param menuList
	 *            the model to set
	 */
	public void setData(final List<Tree> menuList) {
		// mSelectedTree is kept and may refer to a tree that is not in the new list.
		this.mData = menuList;
		this.notifyDataSetChanged();
	}

	/**
	 * @return link menu.
	 */
	public List<Tree> getData() {
		return mData;
	}

	/**
	 * Object that contains the references to the rows layout
	 * 
	 *
	 */
	public static class ViewHolder {
		public RadioButton radio_btn;
		public TextView txtComp;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final View retval;
		if (convertView == null) {
			retval = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_table_with_radiobox, null);
			final ViewHolder holder = new ViewHolder();
			holder.radio_btn = (RadioButton) retval.findViewById(R.id.radio_btn);
			holder.txtComp = (TextView) retval.findViewById(R.id.txtComp);

			// The radio button and the whole row both route here; intRadioGroup tells them apart
			// with instanceof.
			holder.radio_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					intRadioGroup(v);
				}
			});
			retval.setTag(holder);
			holder.radio_btn.setTag(mData.get(position));
			// add listener on item
			retval.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					intRadioGroup(v);
				 }
			});
		} else {
			retval = convertView;
			ViewHolder holder = (ViewHolder) retval.getTag();
			holder.radio_btn.setTag(mData.get(position));
		}
		final ViewHolder holder = (ViewHolder) retval.getTag();

		if(mData.get(position).getName() != null)
			holder.txtComp.setText(mData.get(position).getName());
		// Set from the model on every bind so a recycled radio button never shows a stale
		// selection.
		holder.radio_btn.setChecked(mData.get(position).isChecked());
		
		return retval;
	}
	
	/**
	 * 
	 * Check the clicked element and uncheck all the others
	 *
	 * @param v the clicked radio button or row
	 */
	public void intRadioGroup(View v){
		// Every tree is cleared first so that at most one stays checked.
		for (int i = 0; i < mData.size() ; i++) {
			mData.get(i).setChecked(false);
		}

		if (v instanceof RadioButton) {
			Tree tree = (Tree) v.getTag();
			tree.setChecked(true);
			setSelectedTree(tree);
			notifyDataSetChanged();
		}else if(v instanceof View){
			// in this case it's the row
			ViewHolder holder = (ViewHolder) v.getTag();
			Tree tree = (Tree) holder.radio_btn.getTag();
			tree.setChecked(true);
			setSelectedTree(tree);
			notifyDataSetChanged();
		}
	}

	@Override
	public Object getItem(final int position) {
		Object item = null;
		try {
			item = position < mData.size() ? mData.get(position) : null;
		} catch (IndexOutOfBoundsException e) {
			Log.e(LOG, "out of index");
		}
		return item;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public long getItemId(final int position) {
		return 0;
	}


	/**
	 * Sets the selected tree.
	 *
	 * @param selectedTree the mSelectedTree to set
	 */
	public void setSelectedTree(Tree selectedTree) {
		this.mSelectedTree = selectedTree;
	}
	
	/**
	 * Gets the selected tree.
	 *
	 * @return the mSelectedTree
	 */
	public Tree getSelectedTree() {
		return mSelectedTree;
	}
	
	/**
	 * 
	 * Return true if the first element in the list is selected
	 *
	 * @return true, if is the first item
	 */
	public boolean isTheFirstItem(){
		// Compares with Tree.equals. The result is false for a null or empty list.
		return (this.mData != null && this.mData.size() > 0) && this.mSelectedTree != null && this.mSelectedTree.equals(this.mData.get(0));
	}


	
}
