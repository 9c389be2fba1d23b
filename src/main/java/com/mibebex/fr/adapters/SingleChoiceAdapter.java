/*
 * Backs a single-choice list in which each row has a radio button and a label, and selection lives
 * in each Tree's checked flag. A tap clears every item's flag, checks the tapped one, stores it as
 * the selected tree, notifies the optional listener with its position, tid and the
 * CustomRadioGroup, then refreshes all rows. Checked rows get black text, the others grey.
 */
package com.mibebex.fr.adapters;

import android.content.Context;
import android.graphics.Color;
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

public class SingleChoiceAdapter extends BaseAdapter {

	private static String LOG = "##SingleChoiceAdapter##";
	private List<Tree> menuList;
	private CustomRadioGroup group;
	/**
	 * Starts as the first item, but that item's checked flag is not set here. It changes only
	 * through a tap or setSelectedTree.
	 */
	private Tree selectedTree;
	
	public SingleChoiceAdapter(Context context,
			List<Tree> menuList, CustomRadioGroup group) {
		this.menuList = menuList;
		this.group = group;
		
		if(menuList != null && menuList.size()>0){
			selectedTree = menuList.get(0);
		}
	}

	/**
	 * Replaces the list reference without touching selectedTree.
	 */
	public void setData(List<Tree> mMenuList) {
		menuList = mMenuList;
		this.notifyDataSetChanged();
	}

	public List<Tree> getData() {
		return menuList;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;

		if (view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_table_with_chekbox, null);
			ViewHolder holder = new ViewHolder();

			holder.radio_btn = (RadioButton) view.findViewById(R.id.radio_btn);
			holder.txtComp = (TextView) view.findViewById(R.id.txtComp);
			// Created once per inflated view; it reads the current item from the button's tag,
			// which each bind overwrites, so one listener serves whatever row the view is showing.
			holder.radio_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					Tree tapped = (Tree) v.getTag();
					int pos = -1;
					// Matches by reference, not equals, so a duplicate instance in the list
					// resolves to its last index. The same loop clears every flag.
					for(int i=0; i<menuList.size(); i++){
						if(menuList.get(i) == tapped){
							pos = i;
						}
						menuList.get(i).setChecked(false);
					}
		            tapped.setChecked(true);
		            
		            if(mListener != null){
						mListener.onNotify(pos, tapped.getTid(),group);
		            }
		            // Runs after the listener, so during onNotify getSelectedTree still returns
		            // the previous choice.
		            setSelectedTree(tapped);
		            notifyDataSetChanged();
				}
			});

			view.setTag(holder);
			holder.radio_btn.setTag(menuList.get(position));
		} else {
			((ViewHolder) view.getTag()).radio_btn
					.setTag(menuList.get(position));
		}

		ViewHolder holder = (ViewHolder) view.getTag();
		// A null name leaves the previous text on a recycled row.
		if (menuList.get(position).getName() != null) {
			holder.txtComp.setText(menuList.get(position).getName());
		}
		if (menuList.get(position).isChecked()) {
			holder.txtComp.setTextColor(Color.BLACK);
		} else {
			holder.txtComp.setTextColor(Color.parseColor("#b4b4b4"));
		}
		holder.radio_btn.setChecked(menuList.get(position).isChecked());

		return view;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for out-of-range positions. A negative index throws from List.get and is
		// caught here.
		Object obj = null;
		try { 
			 if(position < menuList.size())  
				 obj = menuList.get(position);

		} catch (IndexOutOfBoundsException e) {
			Log.d(LOG, "out of index");
		}
		
		return obj;
	}

	@Override
	public int getCount() {

		return menuList.size();
	}

	public static class ViewHolder {
		public TextView txtComp;
		public RadioButton radio_btn;
	}

	@Override
	public long getItemId(int position) {
		// Every item shares id 0.
		return 0;
	}

	/**
	 * Only logs the tid of each checked item; it returns nothing.
	 */
	public void getSelectedItems() {
		if (menuList != null) {
			for (int i = 0; i < menuList.size(); i++) {
				if (menuList.get(i).isChecked()) {
					Log.d("ITEM", "id : " + menuList.get(i).getTid());
				}
			}
		}
	}

	private OnNotifyDataChanged mListener;

	public void setOnNotifyDataChanged(OnNotifyDataChanged listener) {
		mListener = listener;
	}

	public interface OnNotifyDataChanged {
		public void onNotify(int position, int idmetier, CustomRadioGroup group);
	}
	
	public void setSelectedTree(Tree selectedTree) {
		this.selectedTree = selectedTree;
	}
	
	public Tree getSelectedTree() {
		return selectedTree;
	}
}
