/*
 * Filters a fixed copy of candidates by a FiltreObject and pushes the result into an
 * AppliersAdapters list. filter runs performFiltering and then publishResults, in that order.
 * performFiltering hands the matching to CollectionsFilter.getList, and publishResults rebuilds
 * the adapter contents from the result.
 */
package com.mibebex.fr.filter;

import com.mibebex.fr.adapters.AppliersAdapters;
import com.mibebex.fr.model.Candidat;

import java.util.ArrayList;

public class AnnounceFiltre  extends Filtre {

	private AppliersAdapters adapter;
	private ArrayList<Candidat> mObjects;

	/**
	 * The list is copied into a new ArrayList, so later changes to the caller's list don't change
	 * the candidates that each filter call starts from.
	 */
	public AnnounceFiltre(AppliersAdapters adapter, ArrayList<Candidat> objects) {
		this.adapter = adapter;
		this.mObjects = new ArrayList<Candidat>(objects);
	}

	public void filter(FiltreObject filterObject) {
		FilterResults filterResults = this.performFiltering(filterObject);
		if (filterResults != null) {
			this.publishResults("", filterResults);
		} 
	}
	
	@Override
	public FilterResults performFiltering(Object object) {
		FiltreObject filtre = (FiltreObject) object;
		FilterResults filterResults = new FilterResults();
		// A null filter returns the stored list itself, not a copy, with its size as count.
		if (filtre == null) {
			synchronized (this) {
				filterResults.values = mObjects;
				filterResults.count = mObjects.size();
			}
		} else {
			int count = mObjects.size();
			ArrayList<Candidat> navList = new ArrayList<Candidat>(count);
			
			CollectionsFilter mCollectionsFilter = new CollectionsFilter();
			ArrayList<Candidat> newValues = (ArrayList<Candidat>) mCollectionsFilter.getList(mObjects, filtre);
		
			filterResults.values = newValues;
			filterResults.count = newValues.size();
		}
		return filterResults;
	}

	@Override
	public void publishResults(CharSequence constraint, FilterResults filterResults) {		
		// The adapter is cleared first. A non-empty result is added in order and reported as
		// changed, an empty one is reported as invalidated, and a null one leaves the adapter
		// empty with no notification.
		@SuppressWarnings("unchecked")
		ArrayList<Candidat> filtered = (ArrayList<Candidat>) filterResults.values;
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
