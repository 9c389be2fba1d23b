/*
 * Receipts screen that only inflates its layout and records a page view with the analytics
 * tracker.
 */
package com.mibebex.fr.abonnement.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mibebex.fr.R;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;

public class AbonnementRecusFragment extends Fragment {

	public static AbonnementRecusFragment newInstance() {
		AbonnementRecusFragment f = new AbonnementRecusFragment();
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		// With no container there is nothing to attach a view to, so it returns null and records
		// no page view.
		if (container == null) {
			return null;
		} else {
			view = inflater.inflate(R.layout.fragment_abonnement_recus,
					container, false);

			/**
			 * Google Analytics
			 */
			GoogleAnalyticsTracker.getInstance().trackPage("Ecran des recus");
		}
		return view;
	}

}
