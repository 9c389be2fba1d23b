/*
 * Supplies timeline entries to a TabsAdapter consumer, turning each ExperienceDesc in the list
 * into a new ExperienceBetaView. It forwards clicks on a view to an optional listener, together
 * with the entry's position.
 */
package com.mibebex.fr.timewidget;

import android.content.Context;
import android.view.View;

import com.mibebex.fr.adapters.TabsAdapter;

import java.util.ArrayList;

public class TimeLineAdapter implements TabsAdapter {

	private ArrayList<ExperienceDesc> list;
	private Context mContext;

	OnClickExperience mOnClickExperience;

	public interface OnClickExperience {
		public void onClickExpericence(int pos);
	}

	public TimeLineAdapter(Context ctx, ArrayList<ExperienceDesc> list) {
		this.mContext = ctx;
		this.list = list;
	}

	@Override
	public View getView(final int position) {
		ExperienceDesc xpDesc = list.get(position);
		ExperienceBetaView view = new ExperienceBetaView(this.mContext, xpDesc);
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mOnClickExperience != null) {
					mOnClickExperience.onClickExpericence(position);
				}
			}
		});
		return view;

	}

	@Override
	public int count() {
		return list == null ? 0 : list.size();
	}

	public ExperienceDesc getItem(int pos) {
		// Returns null when the list is null or pos is past its end.
		return list != null && count() > pos ? list.get(pos) : null;
	}
	
	public void setExpericenceListener(OnClickExperience onClickExperience) {
		this.mOnClickExperience = onClickExperience;
	}

}
