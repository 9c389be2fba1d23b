/*
 * Empty-state fragment: its view offers one button that opens the job search screen and closes the
 * hosting activity. newInstance attaches an empty arguments bundle, so getArguments is not null
 * for instances made through it.
 */
package com.mibebex.fr.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.mibebex.fr.R;
import com.mibebex.fr.activities.JobSearchActivity;

/**
 * Shown in place of the announces of the candidate's alerts when there is no alert, or no
 * announce matching one.
 */
public class AlertesForAnnouncesNoResultsFragment extends BaseFragment {

	public static AlertesForAnnouncesNoResultsFragment newInstance() {
		AlertesForAnnouncesNoResultsFragment f = new AlertesForAnnouncesNoResultsFragment();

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
		final View view = inflater.inflate(R.layout.empty_view_alert_announces, container, false);
		Button btnSearchJob = (Button) view.findViewById(R.id.btn_submit);
		btnSearchJob.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the job search and finishes the host (AlertesAnnouncesActivity), so Back
				// does not return to this empty screen.
				Intent i = new Intent(getActivity(), JobSearchActivity.class);
				startActivity(i);
				// Runs after startActivity, so the job search has already been requested when the
				// host closes.
				getActivity().finish();
			}
		});

		return view;
	}
}
