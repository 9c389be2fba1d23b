/*
 * Confirmation screen for the plan in the parent's idAcountTypeToBuy. It fills a heading that
 * names the plan and a detail line. The detail template depends on whether moving from the stored
 * account type counts as an evolution or a regression. Validate pushes a new management fragment
 * on top of this one, while cancel pops back through the activity's back().
 */
package com.mibebex.fr.abonnement.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mibebex.fr.R;
import com.mibebex.fr.abonnement.activities.AbonnementActivity;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;
import com.mibebex.fr.utils.MyPreferences;
import com.mibebex.fr.views.CustButton;
import com.mibebex.fr.views.CustTextView;

public class AbonnementOpinionFragment extends Fragment {
	private AbonnementActivity mParentActivity;

	protected CustTextView text2;
	protected CustTextView text3;
	protected EditText opinion;
	private CustButton valider;
	private CustButton annuler;

	public static AbonnementOpinionFragment newInstance() {
		AbonnementOpinionFragment f = new AbonnementOpinionFragment();
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		if (container == null) {
			return null;
		}
		else{
			view = inflater.inflate(R.layout.fragment_abonnement_opinion,
					container, false);
			text2 = (CustTextView) view
					.findViewById(R.id.abonnement_opinion_text2);
			text3 = (CustTextView) view
					.findViewById(R.id.abonnement_opinion_text3);
			opinion = (EditText) view.findViewById(R.id.opinion);
			valider = (CustButton) view.findViewById(R.id.btn_valider);
			annuler = (CustButton) view.findViewById(R.id.btn_cancel);

			/**
			 * Google Analytics
			 */
			GoogleAnalyticsTracker.getInstance().trackPage(
					"Ecran d'abonnement 1 ere etape");
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mParentActivity = (AbonnementActivity) getActivity();
		
		// Ids 4, 6, 7 and 8 match the management screen's radio choices; any other value, such as
		// -1, leaves both texts as inflated.
		switch (mParentActivity.idAcountTypeToBuy) {
		// Plan 4 always uses the regression template, with the literal "Gratuit" as its price
		// argument.
		case 4:
			text2.setText(String.format(getString(R.string.abonnement_opinion_text2), getString(R.string.abonnement_essentiel)));
			// The "#date#" token is passed in as a plain format argument, so it appears unchanged
			// in the text.
			text3.setText(String.format(getString(R.string.abonnement_opinion_text3_regression), getString(R.string.abonnement_essentiel)
					, "Gratuit", "#date#"));
			break;

		case 6:
			text2.setText(String.format(getString(R.string.abonnement_opinion_text2), getString(R.string.abonnement_visibilite)));
			// Only a stored "4" makes plan 6 an evolution; any other stored value gets the
			// regression text, quoting 5 followed by the per-month unit string.
			if (MyPreferences.getInstance(mParentActivity).getCandidatAccountType().equalsIgnoreCase("4")) {
				text3.setText(String.format(getString(R.string.abonnement_opinion_text3_evolution), getString(R.string.abonnement_visibilite), "#date#"));
			}
			else{
				text3.setText(String.format(getString(R.string.abonnement_opinion_text3_regression), getString(R.string.abonnement_visibilite),"5" + getString(R.string.euro_mois), "#date#"));
			}
			break;
			
		case 7:
			text2.setText(String.format(getString(R.string.abonnement_opinion_text2), getString(R.string.abonnement_visibiliteplus)));
			// Only a stored "8" makes plan 7 a regression, quoting 9 followed by the per-month
			// unit; any other stored value gets the evolution text.
			if (MyPreferences.getInstance(mParentActivity).getCandidatAccountType().equalsIgnoreCase("8")) {
				text3.setText(String.format(getString(R.string.abonnement_opinion_text3_regression), getString(R.string.abonnement_visibiliteplus),"9" + getString(R.string.euro_mois), "#date#"));
			}
			else{
				text3.setText(String.format(getString(R.string.abonnement_opinion_text3_evolution), getString(R.string.abonnement_visibiliteplus), "#date#"));
			}
			break;
		
		case 8:
			text2.setText(String.format(getString(R.string.abonnement_opinion_text2), getString(R.string.abonnement_premium)));
			text3.setText(String.format(getString(R.string.abonnement_opinion_text3_evolution), getString(R.string.abonnement_premium), "#date#"));
			break;

		default:
			break;
		}
		
		valider.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Adds a fresh management fragment over this one instead of popping, so going back
				// from it returns here.
				mParentActivity.addAbonnementGestionFragment();
				
			}
		});
		
		annuler.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mParentActivity.back();
				
			}
		});
	}

}
