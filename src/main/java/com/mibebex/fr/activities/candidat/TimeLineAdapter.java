/*
 * Builds list rows for a list of XpPro entries: when the list offers no recycled row, a new
 * ExperienceView is created, and a recycled row is returned as it is.
 */
package com.mibebex.fr.activities.candidat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import com.mibebex.fr.model.XpPro;

import java.util.ArrayList;
import java.util.List;

public class TimeLineAdapter  extends ArrayAdapter<XpPro> {
	private ArrayList<XpPro> items;
	private Context context;
	
	public TimeLineAdapter(Context context, int textViewResourceId,
			List<XpPro> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		// The cast requires the list passed in to be an ArrayList; any other List makes the
		// constructor throw ClassCastException.
		items = (ArrayList<XpPro>) objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowview = convertView;	
		
		 if (convertView == null) {
		        rowview = new ExperienceView(context);
		        RelativeLayout.LayoutParams param = new  RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT ,RelativeLayout.LayoutParams.WRAP_CONTENT);
		        param.setMargins(0, 0, 0,0);
		    } 
		 
		return rowview;
	}

}
