/*
 * Lists a candidate's recommendations, keeping only those whose online status equals "publie",
 * ignoring case. The list and an Experience object arrive as SerializableObject wrappers in the
 * arguments. The list is filtered in onActivityCreated and handed to an adapter, and the ListView
 * is then resized to fit its rows. The view and list view exist only when a container was
 * supplied.
 */
package com.mibebex.fr.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mibebex.fr.R;
import com.mibebex.fr.adapters.ProfileRecommandationCandidatAdapter;
import com.mibebex.fr.model.Experience;
import com.mibebex.fr.model.Recommandation;
import com.mibebex.fr.model.SerializableObject;
import com.mibebex.fr.utils.ViewUtil;

import java.util.ArrayList;

public class ProfileCandidateRecommandationFragment extends BaseFragment {

	private ArrayList<Recommandation> listRecommandation;
	private ProfileRecommandationCandidatAdapter adapter;
	private ListView listViewRecommandation;
	
	private Experience experience;
	
	public ProfileCandidateRecommandationFragment() {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View getView = null;

		if (container != null) {			
			// Inflated with no parent, so this call does not apply the layout root's XML layout
			// parameters.
			getView = inflater.inflate(R.layout.condidat_recommandations_fragment, null);
			listViewRecommandation = (ListView) getView.findViewById(R.id.candidat_recommandation_list_recommandation);
		}

		return getView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			SerializableObject mSerializableObject = (SerializableObject) getArguments().getSerializable("CANDIDATE_RECOMMANDATIONS");
			if (mSerializableObject != null && mSerializableObject.getData() != null) {
				// Unchecked cast: the wrapper's data must be a list of Recommandation.
				listRecommandation = (ArrayList<Recommandation>) mSerializableObject.getData();
			}
			SerializableObject mSerializableObjectExp = (SerializableObject) getArguments().getSerializable("CANDIDATE_XP");
			if (mSerializableObjectExp != null && mSerializableObjectExp.getData() != null) {
				experience = (Experience) mSerializableObjectExp.getData();
			}
		}

		if (listRecommandation != null) {
			
			ArrayList<Recommandation> onlineRecos = new ArrayList<Recommandation>();
			
			if (listRecommandation != null) {
				for (Recommandation r : listRecommandation) {
					// getEnLigne is called directly, so it must be non-null for every entry.
					if (r.getEnLigne().equalsIgnoreCase("publie")) {
						onlineRecos.add(r);
					}
				}
			}
			listRecommandation = onlineRecos;
			
			adapter = new ProfileRecommandationCandidatAdapter(getActivity(), R.layout.profile_grid_recommandations_list_item, listRecommandation, true);
			listViewRecommandation.setAdapter(adapter);
			// Called after setAdapter, since the height is measured from the rows the adapter
			// supplies.
			ViewUtil.setListViewHeightBasedOnChildrenMod(listViewRecommandation);
		}

	}

	View.OnClickListener onClickBtnCoordonneeListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {			
		}
	};
}
