package com.mibebex.fr.fragments.candidat.profilentreprise;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibebex.fr.R;
import com.mibebex.fr.adapters.ProfileGridRecommndationListAdapter;
import com.mibebex.fr.fragments.BaseFragment;
import com.mibebex.fr.model.FormationDiplome;
import com.mibebex.fr.model.Recommandation;
import com.mibebex.fr.utils.MibeBexFont;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists the published recommendations of the selected announcement, taken from the hosting
 * activity, in the order given by Recommandation.reverseDateComparator.
 */
@SuppressLint("ResourceAsColor") public class ProfilEntDiseDeNousFragment extends BaseFragment{

	/**
	 *  Constants
	 */
	private int GREY_COLOR = Color.parseColor("#b4b4b4");

	/**
	 *  Fields
	 */
	private FormationDiplome mFormationDiplome;

	public int mNum;

	private LinearLayout layout_my_recommendation_content;
	private Typeface mTypeface;

	private LayoutInflater mInflater;

	private CandidatProfilEntrepriseAnnounceActivity mParentActivity;
	private Context mContext;

	/**
	 * Static Methods
	 */
	public static ProfilEntDiseDeNousFragment newInstance() {

		// Create fragment instance
		ProfilEntDiseDeNousFragment f = new ProfilEntDiseDeNousFragment();

		// Add arguments to fragment instance
		Bundle args = new Bundle();

		f.setArguments(args);

		// Return created fragment 
		return f;

	}

	/**
	 * Public Methods
	 */

	//Fragment Life-Cycle

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		if (container == null) {
			// We have different layouts, and in one of them this fragment's containing frame doesn't exist.  The fragment may still be created from its saved state, but there is no reason to try to create its view hierarchy because it won't be displayed.  Note this is not needed -- we could just run the code below, where we would create and return the view hierarchy; it would just never be used.
			return null;
		}else{
			// Inflate the layout for this fragment
			View view = inflater.inflate(R.layout.fragment_profile_recommendation, container, false);

			layout_my_recommendation_content = (LinearLayout) view.findViewById(R.id.layout_my_recommendation_content);

			// Must run after inflation and before getTextView, which applies mTypeface.
			setFont();

			return view;
		}

	}

	public void setFont() {
		mTypeface = MibeBexFont.getInstance(getActivity().getApplicationContext()).getFont();
	}

	/**
	 * Only entries whose getEnLigne equals "publie", ignoring case, are copied. The list passed in
	 * is left unchanged. Rows are appended to the layout, so a second call duplicates them.
	 */
	public void initEducation(ArrayList<Recommandation> _list) {

		ArrayList<Recommandation> __list = new ArrayList<Recommandation>();
		
		// Keep only published recommendations
		for (Recommandation d : _list) {

			if (d.getEnLigne().equalsIgnoreCase("publie")) {
				__list.add(d);
			}

		}
		
		if (__list != null && __list.size()>0) {
				// Sorting happens before the adapter is built, so the row views follow this order.
				Collections.sort(__list, Recommandation.reverseDateComparator);
		}

		ProfileGridRecommndationListAdapter adapter = new ProfileGridRecommndationListAdapter(getActivity(), R.layout.profile_grid_recommandations_list_item_static, __list, true);
		for (int i = 0; i < __list.size(); i++) {

			// A null convertView makes the adapter build a new view for every row. Every row must
			// be its own view, since all of them stay in the layout.
			View view = adapter.getView(i, null, layout_my_recommendation_content);
			layout_my_recommendation_content.addView(view);

		}

	}

	public TextView getTextView(Spannable wordtoSpan){

		TextView txtSkill = new TextView(mContext);
		txtSkill.setTextColor(getResources().getColor(R.color.black));
		txtSkill.setText(wordtoSpan);						
		txtSkill.setTypeface(mTypeface);

		return txtSkill;

	}

	//FragmentLifeCycle
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		mNum = getArguments() != null ? getArguments().getInt("num") : 1;

		// get an instance of the Application class
		mContext = getActivity().getApplicationContext();

		// Store an instance of the LayoutInflater service to use later
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// Get activity 
		mParentActivity = (CandidatProfilEntrepriseAnnounceActivity) getActivity();

		//Init Education
		ArrayList<Recommandation> _list = mParentActivity.getSelectedAnnounce().getRecommandation();
		// A null list leaves the section empty.
		if (_list != null) {
			initEducation(_list);
		}
	}	

	@Override
	public void onDestroy() {

		super.onDestroy();

	}

}
