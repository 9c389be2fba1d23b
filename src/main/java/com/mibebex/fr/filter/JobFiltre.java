/*
 * Filters a fixed copy of jobs by contract, either into a JobAdapters list or as a returned list.
 * filter runs performFiltering and then publishResults. filterList runs performFiltering only and
 * returns the matching jobs, leaving any adapter untouched. Matching is delegated to
 * CollectionsFilter.getJobList.
 */
package com.mibebex.fr.filter;

import com.mibebex.fr.adapters.JobAdapters;
import com.mibebex.fr.model.Job;
import com.mibebex.fr.utils.Log;

import java.util.ArrayList;

public class JobFiltre  extends Filtre {

	private JobAdapters adapter;
	private ArrayList<Job> mObjects;

	public JobFiltre(JobAdapters adapter, ArrayList<Job> objects) {
		this.adapter = adapter;
		this.mObjects = new ArrayList<Job>(objects);
	}
	
	
	/**
	 * No adapter is set here, so this instance must be used through filterList, because filter
	 * would reach publishResults with a null adapter.
	 */
	public JobFiltre(ArrayList<Job> objects) {
		this.mObjects = new ArrayList<Job>(objects);
	}

	
	
	public void filter(FiltreObject filterObject) {
		FilterResults filterResults = this.performFiltering(filterObject);
		if (filterResults != null) {
			this.publishResults("", filterResults);
		} 
	}
	
	
	/**
	 * With a null filter the stored list itself is returned, so changes made to it affect later
	 * results.
	 */
	public ArrayList<Job> filterList(FiltreObject filterObject) {
		FilterResults filterResults = this.performFiltering(filterObject);
		if (filterResults != null) {
			return (ArrayList<Job>) filterResults.values;
		}else{
			return null;
		}
	}

	@Override
	public FilterResults performFiltering(Object object) {
		FiltreObject filtre = (FiltreObject) object;
		FilterResults filterResults = new FilterResults();
		if (filtre == null) {
			synchronized (this) {
				filterResults.values = mObjects;
				filterResults.count = mObjects.size();
			}
		} else {
			Log.d("TEST", "START FILTER...");
			
			int count = mObjects.size();
			ArrayList<Job> navList = new ArrayList<Job>(count);
			
			CollectionsFilter mCollectionsFilter = new CollectionsFilter();
			ArrayList<Job> newValues = (ArrayList<Job>) mCollectionsFilter.getJobList(mObjects, filtre);
		
			
				
			filterResults.values = newValues;
			filterResults.count = newValues.size();
		}
		return filterResults;
	}

	@Override
	public void publishResults(CharSequence constraint, FilterResults filterResults) {		
		// Same order as for candidates: clear, then refill and notify changed, notify invalidated
		// when the result is empty, or stay empty without notice when it is null.
		@SuppressWarnings("unchecked")
		ArrayList<Job> filtered = (ArrayList<Job>) filterResults.values;
		this.adapter.clear();
		if (filtered != null) {
			if (filtered.size() > 0) {
				int l = filtered.size();
				for (int i = 0; i < l; i++) {
					this.adapter.add(filtered.get(i));
				}
				this.adapter.notifyDataSetChanged();
			} else {
				this.adapter.notifyDataSetInvalidated();
			}
		} 
	}
}
