/*
 * Binds Tree items as spinner rows and highlights the checked ones in pink. A tap on a row's
 * sector_layout clears every flag, checks that row's item and records its index in
 * positionChecked. The constructor clears all flags, so no item starts checked. reloadData clears
 * them all again and checks only the given tree.
 */
package com.mibebex.fr.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibebex.fr.R;
import com.mibebex.fr.model.Tree;

import java.util.List;

public class SpinnerAdapterSectors extends ArrayAdapter<Tree> {

	boolean used = false;
	Context context;
	/**
	 * Index of the last tapped row; reloadData does not update it.
	 */
	public int positionChecked =0;

	List<Tree> objects;

	public SpinnerAdapterSectors(Context context, int textViewResourceId,
			List<Tree> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.objects = objects;
		// Clears any checked state the caller's trees already carried.
		initData();
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int p,  View convertView,  ViewGroup parent) {
         View view;
		if (convertView == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_choice_row, null);
			ViewHolder holder = new ViewHolder();
			holder.txtComp = (TextView) view.findViewById(R.id.question);
			view.setTag(holder);
		} else {
			view = convertView;
			}
		
		ViewHolder holder = (ViewHolder) view.getTag();
		holder.txtComp.setText(objects.get(p).getName());	
		
		 // Looked up again and given a new listener on every bind, so the click always carries the
		 // position currently shown by this view.
		 holder.sector_layout = (LinearLayout) view.findViewById(R.id.sector_layout);
		 holder.sector_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					// All flags are cleared first so at most one item stays checked.
					initData();
					SpinnerAdapterSectors.this.notifyDataSetChanged();
					objects.get(p).setChecked(true);
					positionChecked = p;
			}
		});
		 
		 
		 // A checked row shows the pink highlight and every other row black, rewritten each bind
		 // so recycled views do not keep old colors.
		 if(objects.get(p).isChecked()){
		 holder.txtComp.setTextColor(Color.parseColor("#E80083"));
		 }else{
			 holder.txtComp.setTextColor(Color.BLACK);
		 }
	
		return view;
	}
	              
	
	public void initData(){
		if(objects!=null){
			if(objects.size()>0){
				for(Tree mTree : objects){
					mTree.setChecked(false);
				}
			}
		}
	}
	
	/**
	 * The given tree is checked even if it is not in this list. A null tree clears every flag
	 * without calling notifyDataSetChanged, and an empty or null list changes nothing.
	 */
	public void reloadData(Tree mTree){
		
		if(objects!=null){
			if(objects.size()>0){
				for(Tree mTrees : objects){
					mTrees.setChecked(false);
				}
			
				if(mTree!=null){
					mTree.setChecked(true);
					this.notifyDataSetChanged();
				   }
			}
		}
	}
	
	public static class ViewHolder {
		public TextView txtComp;
		public LinearLayout sector_layout;
	}
	public interface OnSectorSelected{
		void selectSecteur(int position);
	}
	 
	public interface OnDansSelected{
		void DansSelected(String dans);
	}
	
}
