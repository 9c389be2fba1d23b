/*
 * Shows a candidate's education as an optional level line plus one text block per training entry,
 * built from a FormationDiplome passed as a serialized argument. The inflater and typeface are
 * obtained in onCreate and onCreateView, and the data is applied in onActivityCreated, after the
 * views exist. Each block stacks the school, the dates plus graduation status, the diploma name
 * and the comment, with the diploma in italics and the comment in grey. The last entry uses a
 * footer layout, earlier ones a body layout.
 */
package com.mibebex.fr.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibebex.fr.R;
import com.mibebex.fr.model.FormationDiplome;
import com.mibebex.fr.model.Training;
import com.mibebex.fr.utils.DateUtil;
import com.mibebex.fr.utils.MibeBexFont;

import java.util.ArrayList;

public class ProfileCandidateEducationFragment extends BaseFragment {

	public int mNum;
	private Context mContext;
	private LinearLayout layout_my_education;
	private LinearLayout layout_my_education_level;
	private TextView txt_my_education_level;
	private FormationDiplome mFormationDiplome;
	private int GREY_COLOR = Color.parseColor("#b4b4b4");
	private Typeface mTypeface;
	private LayoutInflater mInflater;

	/**
	 * The education data travels in the arguments under "CANDIDATE_EDUCATION" and is read back in
	 * onActivityCreated.
	 */
	public static ProfileCandidateEducationFragment newInstance(FormationDiplome formationDiplome) {
		
		ProfileCandidateEducationFragment f = new ProfileCandidateEducationFragment();

		// Supply the education data as an argument.
		Bundle args = new Bundle();
		args.putSerializable("CANDIDATE_EDUCATION", formationDiplome);
		f.setArguments(args);

		return f;
	}

	/**
	 * When creating, retrieve this instance's number from its arguments.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Bundle.getInt returns 0 for a missing key, so with the arguments from newInstance this
		// yields 0; 1 applies only when there are no arguments.
		mNum = getArguments() != null ? getArguments().getInt("num") : 1;
		
		mContext = getActivity().getApplicationContext();
		// This inflater is reused by initEducation and getTextView for every block and text view.
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if (container == null) {
			// Without a containing frame there is no view hierarchy to create.
			return null;
		}

		View v = inflater.inflate(R.layout.fragment_profile_candidate_education, container, false);
		layout_my_education = (LinearLayout) v.findViewById(R.id.layout_my_education);
		txt_my_education_level = (TextView) v.findViewById(R.id.txt_my_education_level);
		layout_my_education_level = (LinearLayout) v.findViewById(R.id.layout_my_education_level);
		setFont();

		return v;
	}
	
	public void setFont(){
        mTypeface = MibeBexFont.getInstance(getActivity().getApplicationContext()).getFont();
    }
	
	/**
	 * Appends blocks to the container without clearing it, so each call adds a full new set of
	 * entries.
	 */
	public void initEducation(FormationDiplome formationDiplome){
		
		// A null level hides the level row; otherwise the row reads the label string, a space and
		// the level.
		if(formationDiplome.getNiveauEtude()!=null){
			txt_my_education_level.setText(getString(R.string.ma_formation_txt2)+" "+formationDiplome.getNiveauEtude());
			layout_my_education_level.setVisibility(View.VISIBLE);
		}else{
			layout_my_education_level.setVisibility(View.GONE);
		}
		
		ArrayList<Training> formation = formationDiplome.getFormation();

		if(formation!=null){
			for(int i= 0 ; i < formation.size() ; i++){
				LinearLayout bloc ;
				
				// The last entry gets the footer layout and all others the body layout, so a
				// single entry uses only the footer.
				if(i==formation.size()-1){				
					bloc = (LinearLayout) mInflater.inflate(R.layout.bloc_footer, null);
				}else{					
					bloc = (LinearLayout) mInflater.inflate(R.layout.bloc_body, null);
				}
				
				String nomEtablissement = formation.get(i).getNomEtablissement();
				String beginDate = formation.get(i).getDateDebut();
				String endDate = formation.get(i).getDateFin();
				String finalDate = null;
				
				// Dates appear only when both are present; the format string receives both values
				// converted by DateUtil.getCurrentDate.
				if(beginDate!=null && endDate!= null)
					finalDate = String.format(getString(R.string.candiate_my_education_date), DateUtil.getCurrentDate(beginDate), DateUtil.getCurrentDate(endDate));
				String isDiplomee;
				
				if(formation.get(i).isEstDiplome())
					isDiplomee = getString(R.string.candiate_my_informations_diplome_1);
				else
					isDiplomee = getString(R.string.candiate_my_informations_diplome_0);
				String nomDiplome = formation.get(i).getNomDiplome();
				String commentaire = formation.get(i).getCommentaire();
				
				// Null parts become empty strings so the span offsets below stay valid; the date
				// text and graduation text are joined with no separator.
				nomEtablissement = (nomEtablissement == null) ? "" : nomEtablissement;            
				StringBuffer bf = new StringBuffer(nomEtablissement);
				bf.append("\n");
				finalDate = (finalDate == null) ? "" : finalDate;
				bf.append(finalDate);
				isDiplomee = (isDiplomee == null) ? "" : isDiplomee;
				bf.append(isDiplomee);
				bf.append("\n");
				// Each offset is taken right after the preceding newline, so each span covers
				// exactly its part: school "ABC", no dates and a 3-character status give "ABC\n"
				// plus 3 characters plus "\n", so diplomePos is 8.
				int diplomePos = bf.toString().length();
				nomDiplome = (nomDiplome == null) ? "" : nomDiplome;
				bf.append(nomDiplome);
				bf.append("\n");
				int commentPos = bf.toString().length();
				commentaire = (commentaire == null) ? "" : commentaire;
				bf.append(commentaire);
				
				String finalValue = bf.toString();

				Spannable WordtoSpan = new SpannableString(finalValue);
				
				// An empty diploma or comment yields a zero-length span, which Spannable accepts.
				WordtoSpan.setSpan(new ForegroundColorSpan(GREY_COLOR), commentPos , commentPos + commentaire.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				WordtoSpan.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC), diplomePos, diplomePos + nomDiplome.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				bloc.addView(getTextView(WordtoSpan));
				
				layout_my_education.addView(bloc);
			}
		}
	}
	
	/**
	 * Wraps the styled text in an inflated TextView with black text and the app typeface, which
	 * setFont must have loaded first.
	 */
	public TextView getTextView(Spannable text){
		TextView txtSkill = (TextView) mInflater.inflate(R.layout.candidate_quality_textview, null);
		txtSkill.setTextColor(getResources().getColor(R.color.black));
		txtSkill.setText(text);
		txtSkill.setTypeface(mTypeface);		
		return txtSkill;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		Bundle args = getArguments();
		if(args != null){
			mFormationDiplome = (FormationDiplome) getArguments().getSerializable("CANDIDATE_EDUCATION");
		}
		
		// Runs only when the argument was present; otherwise no rows are added.
		if(mFormationDiplome!=null)
			initEducation(mFormationDiplome);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
