/*
 * Empty-state fragment that only inflates a fixed layout; newInstance gives it an empty, non-null
 * arguments bundle.
 */
package com.mibebex.fr.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mibebex.fr.R;

/**
 * Shown in place of the results when a job search finds nothing. The host keeps its alert drawer,
 * so an alert can still be made for this search.
 */
public class JobNoResultsFragment extends BaseFragment {

	public static JobNoResultsFragment newInstance() {
		JobNoResultsFragment f = new JobNoResultsFragment();

		Bundle args = new Bundle();
		f.setArguments(args);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without a container there is no layout to show, so no view is created.
		if (container == null) {
			return null;
		}
		// With attachToRoot false the fragment manager adds the returned view to the container
		// itself.
		return inflater.inflate(R.layout.empty_view_job, container, false);
	}
}
