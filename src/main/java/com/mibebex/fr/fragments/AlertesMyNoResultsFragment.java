/*
 * Empty-state screen shown when the user has no alerts. Its always-visible button opens
 * JobSearchActivity and finishes the hosting AlertesActivity, so returning from the search does
 * not come back here.
 */
package com.mibebex.fr.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.mibebex.fr.R;
import com.mibebex.fr.activities.AlertesActivity;
import com.mibebex.fr.activities.JobSearchActivity;

public class AlertesMyNoResultsFragment extends BaseFragment {
	private ImageView imageBg;
	private Button btnSearchJob;

	public static AlertesMyNoResultsFragment newInstance() {
		AlertesMyNoResultsFragment f = new AlertesMyNoResultsFragment();

		Bundle args = new Bundle();
		f.setArguments(args);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// No view is inflated when there is no parent container.
		if (container == null) {
			return null;
		}
		final View view = inflater.inflate(R.layout.empty_view_alert, container, false);
		btnSearchJob = (Button) view.findViewById(R.id.btn_submit);
		btnSearchJob.setVisibility(View.VISIBLE);
		
		btnSearchJob.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The host is cast to AlertesActivity, so this fragment expects to be added by
				// that activity.
				Intent i = new Intent((AlertesActivity) getActivity(),JobSearchActivity.class);
				startActivity(i);
				((AlertesActivity) getActivity()).finish();
			}
		});

		return view;
	}
}
