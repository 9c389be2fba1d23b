/*
 * Shows a candidate's profile as a single scrolling screen, with sections for identity,
 * availability, qualities, skills, an experience time line, education, photos, languages and
 * licences, and recommendations. The lifecycle sets things up in order: onCreate prepares the
 * context and inflater, onCreateView binds the views and keeps the root invisible, and
 * onActivityCreated takes the profile already held by the ProfilCandidatActivity host and passes
 * it to initProfileView. initProfileView fills each section or hides it with GONE when its data is
 * empty. The click listeners read the stored mInfoProfile later, either pushing detail fragments
 * on the host's stack or starting activities.
 */
package com.mibebex.fr.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibebex.fr.R;
import com.mibebex.fr.activities.candidat.DetailProfilCandidat;
import com.mibebex.fr.activities.candidat.ProfilCandidatActivity;
import com.mibebex.fr.activities.candidat.TimeLigne;
import com.mibebex.fr.adapters.CandidateGridPhotosGridAdapter;
import com.mibebex.fr.adapters.Flag;
import com.mibebex.fr.adapters.GridAdapter;
import com.mibebex.fr.api.MibeBexAPIImpl;
import com.mibebex.fr.fragments.profileCandidat.VisualiserProfilRecommandationsActivity;
import com.mibebex.fr.model.Experience;
import com.mibebex.fr.model.FormationDiplome;
import com.mibebex.fr.model.InfoProfile;
import com.mibebex.fr.model.InfoProfilePhotoEntreprise;
import com.mibebex.fr.model.Langue;
import com.mibebex.fr.model.Permis;
import com.mibebex.fr.model.Personnalite;
import com.mibebex.fr.model.PersonnaliteValeur;
import com.mibebex.fr.model.Photo;
import com.mibebex.fr.model.Photos;
import com.mibebex.fr.model.ProfilCandidat;
import com.mibebex.fr.model.Recommandation;
import com.mibebex.fr.model.SerializableObject;
import com.mibebex.fr.model.Training;
import com.mibebex.fr.model.XpPro;
import com.mibebex.fr.timewidget.ExperienceDesc;
import com.mibebex.fr.timewidget.ResultData;
import com.mibebex.fr.timewidget.TimeBandView;
import com.mibebex.fr.timewidget.TimeLineAdapter;
import com.mibebex.fr.timewidget.TimeLineManager;
import com.mibebex.fr.timewidget.TimeLineView;
import com.mibebex.fr.utils.DataUtils;
import com.mibebex.fr.utils.DateUtil;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;
import com.mibebex.fr.utils.ImageLoader;
import com.mibebex.fr.utils.MibeBexFont;
import com.mibebex.fr.utils.Log;
import com.mibebex.fr.utils.ViewUtil;
import com.mibebex.fr.views.CustTextView;

import java.util.ArrayList;

public class ProfileCandidateFragment extends BaseFragment {

	/**
	 * Read from the "num" argument in onCreate; newInstance stores no such key, so Bundle.getInt
	 * returns 0 when arguments exist.
	 */
	public int mNum;

	private ImageView img_candidate;
	private TextView txt_candidate_name;
	private TextView txt_candidate_profile_title;
	private TextView txt_my_skills_xp;
	private LinearLayout layout_my_qualities;
	private LinearLayout layout_my_candidate_values;
	private LinearLayout layout_my_skills;
	private LinearLayout layout_my_skills_action;
	private LinearLayout layout_my_skills_list;
	private LinearLayout layout_my_education_action;
	private LinearLayout layout_my_career;
	private LinearLayout layout_my_career_action;
	private LinearLayout layout_my_education;
	private LinearLayout layout_my_informations;
	private LinearLayout layout_my_informations_permis;
	private LinearLayout layout_my_informations_lang;
	private LinearLayout layout_my_qualities_values;
	private LinearLayout layout_my_recommend;
	private LinearLayout layout_my_recommend_action;
	private LinearLayout layout_my_recommend_list;
	private LinearLayout layout_my_time_line;
	private LinearLayout layout_my_time_line_action;
	RelativeLayout layout_my_time_line_body;
	private LinearLayout layout_my_education_level;
	private LayoutInflater mInflater;
	private TextView txt_my_education_level;
	private TextView txt_my_career;
	private TextView txt_my_recommend;
	private TextView txt_my_education;
	private View mainView;
	private GridView grid_view_carrer;
	private GridView grid_view_lang;
	private GridView grid_view_permis;
	/**
	 * Kept after initProfileView so that click listeners, which fire later, can rebuild detail
	 * screens from the same data.
	 */
	private InfoProfile mInfoProfile;
	private Typeface mTypeface;
	private ImageLoader mImageLoader;
	private Context mContext;
	/**
	 * Declared here but not used by any method of this class.
	 */
	private TimeLigne tm;

	private TextView txt_candidate_availability;
	/**
	 * Assigned in onActivityCreated by casting the host activity, so this fragment works only
	 * inside ProfilCandidatActivity; used to push fragments and to build the API object.
	 */
	private ProfilCandidatActivity mParentActivity;
	private String candidateId;
	/**
	 * Color for the trade name at the start of each skill line in initSkills.
	 */
	private int PINK_COLOR = Color.parseColor("#e80083");
	

	/**
	 * The id goes under the "ANNOUNCE_ID" key, which onActivityCreated reads back into
	 * candidateId.
	 */
	public static ProfileCandidateFragment newInstance(String candidateId) {

		ProfileCandidateFragment f = new ProfileCandidateFragment();

		Bundle args = new Bundle();
		args.putString("ANNOUNCE_ID", candidateId);
		f.setArguments(args);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Returning null here leaves every view field unset, and any later init call that touches
		// them would fail.
		if (container == null) {
			// Without a container the view would never be displayed
			return null;
		}
		// Inflated with attachToRoot false because the fragment manager attaches the returned view
		// itself.
		mainView = inflater.inflate(R.layout.fragment_profile_candidate,
				container, false);
		img_candidate = (ImageView) mainView.findViewById(R.id.img_candidate);
		txt_candidate_name = (TextView) mainView
				.findViewById(R.id.txt_candidate_name);
		txt_candidate_profile_title = (TextView) mainView
				.findViewById(R.id.txt_candidate_profile_title);
		txt_candidate_availability = (TextView) mainView
				.findViewById(R.id.txt_candidate_availability);
		layout_my_qualities_values = (LinearLayout) mainView
				.findViewById(R.id.layout_my_qualities_values);
		layout_my_qualities = (LinearLayout) mainView
				.findViewById(R.id.layout_my_qualities);
		layout_my_candidate_values = (LinearLayout) mainView
				.findViewById(R.id.layout_my_candidate_values);
		layout_my_skills = (LinearLayout) mainView
				.findViewById(R.id.layout_my_skills);
		layout_my_skills_action = (LinearLayout) mainView
				.findViewById(R.id.layout_my_skills_action);
		txt_my_skills_xp = (TextView) mainView.findViewById(R.id.txt_my_skills_xp);
		layout_my_skills_list = (LinearLayout) mainView
				.findViewById(R.id.layout_my_skills_list);
		layout_my_time_line = (LinearLayout) mainView.findViewById(R.id.layout_my_time_line);
		layout_my_time_line_action = (LinearLayout) mainView
				.findViewById(R.id.layout_my_time_line_action);
		
		layout_my_time_line_body = (RelativeLayout) mainView.findViewById(R.id.layout_my_time_line_body); 
		layout_my_education = (LinearLayout) mainView
				.findViewById(R.id.layout_my_education);
		layout_my_education_action = (LinearLayout) mainView
				.findViewById(R.id.layout_my_education_action);
		txt_my_education_level = (TextView) mainView
				.findViewById(R.id.txt_my_education_level);
		layout_my_education_level = (LinearLayout) mainView
				.findViewById(R.id.layout_my_education_level);
		txt_my_education = (TextView) mainView
				.findViewById(R.id.txt_my_education);
		layout_my_informations = (LinearLayout) mainView
				.findViewById(R.id.layout_my_informations);
		layout_my_informations_permis = (LinearLayout) mainView
				.findViewById(R.id.layout_my_informations_permis);
		layout_my_informations_lang = (LinearLayout) mainView
				.findViewById(R.id.layout_my_informations_lang);
		grid_view_lang = (GridView) mainView.findViewById(R.id.grid_view_lang);
		grid_view_permis = (GridView) mainView
				.findViewById(R.id.grid_view_permis);
		layout_my_career = (LinearLayout) mainView
				.findViewById(R.id.layout_my_career);
		layout_my_career_action = (LinearLayout) mainView
				.findViewById(R.id.layout_my_career_action);
		grid_view_carrer = (GridView) mainView
				.findViewById(R.id.grid_view_carrer);
		txt_my_career = (TextView) mainView.findViewById(R.id.txt_my_career);

		layout_my_recommend = (LinearLayout) mainView
				.findViewById(R.id.layout_my_recommend);
		layout_my_recommend_action = (LinearLayout) mainView
				.findViewById(R.id.layout_my_recommend_action);
		layout_my_recommend_list = (LinearLayout) mainView
				.findViewById(R.id.layout_my_recommend_list);
		txt_my_recommend = (TextView) mainView
				.findViewById(R.id.txt_my_recommend);
		setFont();
		// Hidden until initProfileView gets non-null data, so empty sections don't flash before
		// they are filled or collapsed.
		mainView.setVisibility(View.INVISIBLE);
		GoogleAnalyticsTracker.getInstance().trackPage("Ecran de Profile candidat");
		return mainView;
	}

	public void setFont() {
		// Stored for getTextView; the application context is used so the font lookup does not hold
		// onto the activity.
		mTypeface = MibeBexFont.getInstance(getActivity().getApplicationContext()).getFont();
	}

	/**
	 * Expects onCreateView and onActivityCreated to have run first: it needs mainView, mInflater,
	 * mImageLoader and mParentActivity. With a null profile it only logs, and the root stays
	 * invisible.
	 */
	public void initProfileView(InfoProfile infoProfile) {
		if (infoProfile != null) {
			mainView.setVisibility(View.VISIBLE);
			this.mInfoProfile = infoProfile;

			if (infoProfile.getProfil() != null) {
				initProfile(infoProfile.getProfil());
			}

			// Availability is shown in three ways: a value with a slash is treated as a fixed date
			// and gets "Le " in front. A value of two or more space-separated words whose second
			// word is "jour(s)", such as "3 jour(s)", becomes "Dans 3 jour(s)". Any other value
			// with two or more words, such as "2 x", becomes "Dans 2 mois". A single word, or no
			// value at all, shows the no-availability string.
			if (infoProfile.getSituation() != null && infoProfile.getSituation().getDispo() != null) {
				String[] chain = infoProfile.getSituation().getDispo()
						.split("/");

				if (chain.length > 1) {
					txt_candidate_availability.setText("Le "
							+ infoProfile.getSituation().getDispo());
				} else {
					chain = infoProfile.getSituation().getDispo().split(" ");

					if (chain.length > 1) {
						if (chain[1].equals("jour(s)")) {
							txt_candidate_availability.setText("Dans "
									+ infoProfile.getSituation().getDispo());
						} else {
							txt_candidate_availability.setText("Dans "
									+ chain[0] + " mois");
						}
					} else {
						txt_candidate_availability.setText(getResources()
								.getString(R.string.aucune_disponibilite_show));
					}
				}
			} else {
				txt_candidate_availability.setText(getResources().getString(
						R.string.aucune_disponibilite_show));
			}

			// getTitle() is not null-checked, unlike the other parts of the profile.
			String title = infoProfile.getTitle().getTitle();
			
			if (title != null && title.length() > 0) {
				// The title is wrapped in the space string on both sides and made italic from
				// index 1 to title length plus 1. This span covers exactly the title when the
				// space string is one character.
				txt_candidate_profile_title
						.setText(ViewUtil.getItalicSpannable(
								getString(R.string.space)
										+ title
										+ getString(R.string.space), 1,
								title.length() + 1));
			} else {
				LinearLayout layout_candidate_profile_title = (LinearLayout) mainView.findViewById(R.id.layout_candidate_profile_title);
				// INVISIBLE, not GONE, so the header area keeps its height when there is no title.
				layout_candidate_profile_title.setVisibility(View.INVISIBLE);				
			}			

			if(infoProfile.getPhotoProfil() !=null){
			mImageLoader.download(infoProfile.getPhotoProfil(), img_candidate);
			}
			if (!infoProfile.isPersonnaliteValeurEmpty()) {
				initQualities(infoProfile.getPersonnaliteValeur());
			} else {
				layout_my_qualities_values.setVisibility(View.GONE);
			}

			// Skills and the time line share the experience data, so both are filled or both are
			// collapsed together.
			if (!infoProfile.isExperienceEmpty()) {
				initSkills(infoProfile.getExperience());
				initTimeLine(infoProfile.getExperience());
			} else {
				layout_my_skills.setVisibility(View.GONE);
				layout_my_time_line.setVisibility(View.GONE);
			}

			if (!infoProfile.isFormationEmpty()) {
				initEducation(infoProfile.getFormationDiplome());
			} else {
				layout_my_education.setVisibility(View.GONE);
			}

			if (!infoProfile.isPhotosEmpty()) {
				initPhotos(infoProfile.getPhoto());
			} else {
				layout_my_career.setVisibility(View.GONE);
			}
			// Only the outer block's visibility is decided here. The checks below then hide each
			// sub-section on its own, and if both end up hidden the outer block is hidden as well.
			if (infoProfile.getPermis()!=null || infoProfile.getLangues()!=null)
			initInformations(infoProfile.getPermis(), infoProfile.getLangues());
			
			else layout_my_informations.setVisibility(View.GONE);
			
			if(infoProfile.getPermis()!=null && infoProfile.getPermis().getList()!=null)
			{
				// A list that is empty, or whose first entry is an empty string, counts as having
				// no licences. Only the first entry is checked.
				if(infoProfile.getPermis().getList().size()<=0){
					layout_my_informations_permis.setVisibility(View.GONE);
				}
				else{
					if(infoProfile.getPermis().getList().get(0).equalsIgnoreCase("")){
						layout_my_informations_permis.setVisibility(View.GONE);
					}
				}
			}
			else layout_my_informations_permis.setVisibility(View.GONE);
			if(infoProfile.getLangues()!=null && infoProfile.getLangues().getLangue() != null)
			{
				// Uses the same rule as licences: an empty list, or an empty first entry, hides
				// the language sub-section.
				if(infoProfile.getLangues().getLangue().size()<=0){
					layout_my_informations_lang.setVisibility(View.GONE);
				}
				else{
					if(infoProfile.getLangues().getLangue().get(0).equalsIgnoreCase("")){
						layout_my_informations_lang.setVisibility(View.GONE);
					}
				}
			}
			else layout_my_informations_lang.setVisibility(View.GONE);
			if(layout_my_informations_lang.getVisibility()== View.GONE && layout_my_informations_permis.getVisibility() == View.GONE)
		   {
				layout_my_informations.setVisibility(View.GONE);
		   }
				
			if (!infoProfile.isRecommandationEmpty()) {
				initRecommandation(infoProfile.getRecommandation());
			} else {
				layout_my_recommend.setVisibility(View.GONE);
			}

		} else {
			Log.i("empty ", "infoProfile");
		}
	}

	public void initProfile(ProfilCandidat profile) {
		// A null first or last name becomes an empty string. The separating space is always added,
		// so a profile with only a last name shows a leading space.
		StringBuffer bf = new StringBuffer(profile.getPrenom() != null ? profile
				.getPrenom() : "");
		bf.append(" ").append(profile.getNom() != null ? profile.getNom() : "");
		txt_candidate_name.setText(bf.toString());
	}

	/**
	 * Fills two columns, personality traits and values, with one inflated text view per entry.
	 * Each column is then padded with blank views up to five rows. For example, three traits give
	 * three named views plus two empty ones, and seven values give seven views with no padding.
	 */
	public void initQualities(PersonnaliteValeur personnaliteValeur) {

		ArrayList<Personnalite> personnalite = personnaliteValeur
				.getPersonnalite();
		ArrayList<Personnalite> valeur = personnaliteValeur.getValeurs();

		if (personnalite != null && personnalite.size() > 0) {
			for (int i = 0; i < personnalite.size(); i++) {
				TextView view = (TextView) mInflater.inflate(
						R.layout.candidate_quality_textview, null);
				view.setText(personnalite.get(i).getNom());
				layout_my_qualities.addView(view);
			}
		}
		// Pad with empty cells up to five entries
		if(personnalite != null && personnalite.size()<5){
			for(int nb = personnalite.size(); nb<5;nb++){
				TextView view = (TextView) mInflater.inflate(
						R.layout.candidate_quality_textview, null);
				view.setText("");
				layout_my_qualities.addView(view);
			}
		}
		
		if (valeur != null && valeur.size() > 0) {
			for (int i = 0; i < valeur.size(); i++) {
				TextView view = (TextView) mInflater.inflate(
						R.layout.candidate_quality_textview, null);
				view.setText(valeur.get(i).getNom());
				layout_my_candidate_values.addView(view);
			}
		}
		
		if(valeur != null && valeur.size()<5){
			for(int nb = valeur.size(); nb<5;nb++){
				TextView view = (TextView) mInflater.inflate(
						R.layout.candidate_quality_textview, null);
				view.setText("");
				layout_my_candidate_values.addView(view);
			}
		}
	}
	

	/**
	 * Opens the skills detail fragment with the full experience object, not the merged list built
	 * by sortSkills.
	 */
	View.OnClickListener onClickSkills = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mInfoProfile != null && mInfoProfile.getExperience() != null) {
				ProfileCandidateSkillsFragment skillsFragment = ProfileCandidateSkillsFragment.newInstance(mInfoProfile.getExperience());
				mParentActivity.addFragmentToStack(skillsFragment, "skillsFragment");
			}
		}
	};

	/**
	 * Each merged trade becomes a line such as "trade (N skills)", using the open, skills and
	 * close strings. Only the trade name is coloured pink, over the range 0 to the name's length.
	 */
	public void initSkills(Experience experience) {
		
		layout_my_skills_action.setOnClickListener(onClickSkills);

		if(experience.getResume()!=null){
			txt_my_skills_xp.setText(experience.getResume() + " "
					+ getString(R.string.experience_txt));
		}
		

		ArrayList<XpPro> list = experience.getList();

		if (list != null && list.size() > 0) {
			list = sortSkills(list);
			
			for (int i = 0; i < list.size(); i++) {
				TextView view = (TextView) mInflater.inflate(
						R.layout.candidate_quality_textview, null);
				StringBuffer bf = null;
				String skill =list.get(i).getMetier();
				// A null trade leaves bf null, and a null competence list also skips the entry, so
				// such experiences add no line.
				if(skill!=null){
					bf  = new StringBuffer(skill);
				}
				
				if(bf!=null && list.get(i).getCompetences()!=null){
					// When the competence list is empty the bracketed count is left out and only
					// the trade name is shown.
					if (list.get(i).getCompetences().size() > 0) {
						bf.append(getString(R.string._open))
						.append(list.get(i).getCompetences().size())
						.append(getString(R.string.skills))
						.append(getString(R.string._close));
					}
					view.setText(ViewUtil.getSpannable(PINK_COLOR, bf.toString(), 0, list.get(i).getMetier().length()));
					layout_my_skills_list.addView(view);
				}
				
			}

		}
	}
	
	// Merges the competences of experiences sharing the same metier
	public ArrayList<XpPro> sortSkills(ArrayList<XpPro> list){
		
		// Merges experiences that have the same trade, comparing names with equals (two nulls also
		// match), while keeping the order in which each trade first appears. Competences of later
		// duplicates are added, without repeats, into the competence list of the first XpPro kept.
		// That changes the input objects themselves. For example, [Dev{A,B}, Chef{C}, Dev{B,D}]
		// gives [Dev{A,B,D}, Chef{C}]. The nested loops are quadratic in the list size.
		ArrayList<XpPro> result = new ArrayList<XpPro>();
		
	    for(int i = 0 ;i<list.size();i++){
	    	boolean exist = false;
	    	for(int k = 0 ;k<result.size();k++){
	    		if(result.get(k).getMetier()==null ? list.get(i).getMetier()==null : result.get(k).getMetier().equals(list.get(i).getMetier())){
	    			exist=true;
	    			android.util.Log.e("sortSkills","competences");
	    			for(int j = 0 ;j<list.get(i).getCompetences().size();j++){
	    		    	 if(!result.get(k).getCompetences().contains(list.get(i).getCompetences().get(j))){
	    		    		 result.get(k).getCompetences().add(list.get(i).getCompetences().get(j));
			    		 }
	    		    }
	    			// Each input entry merges into at most one result entry. Because result never
	    			// holds two entries with the same trade, stopping at the first match is
	    			// enough.
	    			break;
	    		}
	    	}
	    	
	    	if(!exist){
	    		android.util.Log.i("sortSkills", "add a skill");
	    		result.add(list.get(i));
    		 }
	    }
	    	
	    return result;	
	}

	/**
	 * Time-line state shared between initTimeLine, the TimeLineManager callback and intiScroll.
	 * The manager is also stopped in onDestroy.
	 */
	TimeLineAdapter adapter;
	TimeLineView container;
	TimeBandView timeBandView;
	TimeLineManager manager;
	HorizontalScrollView scroller;

	/**
	 * Looks up the time-line views on each call and starts the background layout task. The click
	 * handler is attached only when the task is started.
	 */
	public void initTimeLine(Experience experience) {
		if (mainView != null) {
			container = (TimeLineView) mainView.findViewById(R.id.layout);
			timeBandView = (TimeBandView) mainView
					.findViewById(R.id.timeBandView);
			scroller = (HorizontalScrollView) mainView
					.findViewById(R.id.scroller);
			if (container != null && experience != null
					&& experience.getList() != null) {
				initCstTimeLine(getActivity(), experience.getList());
				if (layout_my_time_line_action != null) {
					layout_my_time_line_action
							.setOnClickListener(onClickTimeLine);
				}

			}
		}
	}

	TimeLineManager.TimeLineTask callBack = new TimeLineManager.TimeLineTask() {

		@Override
		public void onPreExecute(ResultData data) {
			// This callback can arrive after the screen has gone, so the isActivityRunning check
			// keeps it from touching views or getActivity() then. The band is reset to the
			// computed first month and year before the adapter is set. After that, the view
			// scrolls to the end.
			if (isActivityRunning() && data != null && data.getList() != null) {
				timeBandView.reInitView(data.getMonth(), data.getStartYear());
				adapter = new TimeLineAdapter(getActivity(), data.getList());
				adapter.setExpericenceListener(listener);
				container.setAdapter(adapter);
				intiScroll();
			}
		}

		@Override
		public void onPostExecute() {

		}

	};

	TimeLineAdapter.OnClickExperience listener = new TimeLineAdapter.OnClickExperience() {

		@Override
		public void onClickExpericence(int pos) {
			if (mInfoProfile != null && mInfoProfile.getExperience() != null) {
				// pos comes from the adapter's item index and is passed with the whole experience
				// object, so the detail screen opens on that entry.
				DetailProfilCandidat detail_Profil_Candidat = DetailProfilCandidat.newInstance(mInfoProfile.getExperience(), pos);	
				mParentActivity.addFragmentToStack(detail_Profil_Candidat, "detail_Profil_Candidat");
			}

		}

	};

	View.OnClickListener onClickTimeLine = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mInfoProfile != null && mInfoProfile.getExperience() != null) {
				// The section header opens the same detail screen at index 0.
				DetailProfilCandidat detail_Profil_Candidat = DetailProfilCandidat.newInstance(mInfoProfile.getExperience(), 0);			
				mParentActivity.addFragmentToStack(detail_Profil_Candidat, "detail_Profil_Candidat");
			}
		}
	};

	/**
	 * Creates a new manager on each call, replacing any earlier one. onDestroy stops only the last
	 * one created.
	 */
	public void initCstTimeLine(Context context, ArrayList<XpPro> list) {
		manager = new TimeLineManager();
		manager.setTask(callBack);
		manager.startTask(context, list);
	}

	// Scrolls the time line to its last experience
	public void intiScroll() {
		// Posting defers the scroll until the current call has returned, and it runs on the looper
		// of the thread that creates the Handler. The target is the x position of the adapter's
		// last item, so the most recent end of the time line is brought into view.
		Handler handler = new Handler();
		handler.post(new Runnable() {
			public void run() {

				int count = adapter.count();
				ExperienceDesc item = adapter.getItem(count - 1);
				if (item != null && isActivityRunning()) {
					scroller.smoothScrollTo(item.getPosX(), 0);
					Log.i("scroller", "smoothScrollTo: " + item.getPosX());
				}

			}
		});
	}

	View.OnClickListener onClickEducation = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mInfoProfile != null && mInfoProfile.getFormationDiplome() != null) {		
				ProfileCandidateEducationFragment educationFragment = ProfileCandidateEducationFragment.newInstance(mInfoProfile.getFormationDiplome());
				mParentActivity.addFragmentToStack(educationFragment, "educationFragment");
			}
		}
	};

	/**
	 * The study level row shows only when a level is present. Each training becomes a block:
	 * bloc_footer for the last one and bloc_body for the others. Inside, the text holds the
	 * school, then the date range plus the diploma status, then the diploma name.
	 */
	public void initEducation(FormationDiplome formationDiplome) {

		layout_my_education_action.setOnClickListener(onClickEducation);

		if (formationDiplome.getNiveauEtude() != null) {		
			if(txt_my_education_level!=null){
				txt_my_education_level.setText(formationDiplome.getNiveauEtude());
			}
			layout_my_education_level.setVisibility(View.VISIBLE);
		} else {
			layout_my_education_level.setVisibility(View.GONE);
		}

		ArrayList<Training> formation = formationDiplome.getFormation();
		if(formation!=null){
			txt_my_education.setText(getTotalItems(
					getString(R.string.candiate_my_education), formation.size()));
			
	
			for (int i = 0; i < formation.size(); i++) {
	
				LinearLayout bloc = null;
				if (i == formation.size() -1 )  {
					bloc = (LinearLayout) mInflater.inflate(R.layout.bloc_footer, null);
				}
				else {
					bloc = (LinearLayout) mInflater.inflate(R.layout.bloc_body, null);
				}
				String nomEtablissement = formation.get(i).getNomEtablissement();
				String beginDate = formation.get(i).getDateDebut();
				String endDate = formation.get(i).getDateFin();
				String finalDate = null;
				// The date range is formatted only when both ends exist. Otherwise nothing is
				// added before the diploma status.
				if (beginDate != null && endDate != null) {
					finalDate = String.format(
							getString(R.string.candiate_my_education_date),
							DateUtil.getCurrentDate(beginDate),
							DateUtil.getCurrentDate(endDate));
				}
				String isDiplomee;
				if (formation.get(i).isEstDiplome()) {
					isDiplomee = getString(R.string.candiate_my_informations_diplome_1);
				} else {
					isDiplomee = getString(R.string.candiate_my_informations_diplome_0);
				}
				String nomDiplome = formation.get(i).getNomDiplome();
	
				StringBuffer bf = new StringBuffer(nomEtablissement != null ? nomEtablissement : "");
				bf.append("\n");
				bf.append(finalDate != null ? finalDate : "");
				bf.append(isDiplomee != null ? isDiplomee : "");
				bf.append("\n");
				bf.append(nomDiplome != null ? nomDiplome : "");
	
				String finalValue = bf.toString();
				// The italic span covers the diploma name at the end of the text. For example, a
				// 30-character text ending in "Master" gives italics from 24 to 30. When the name
				// is null, the start equals the length and nothing is italic.
				int italicPos = finalValue.length() - (nomDiplome != null ? nomDiplome.length() : 0);
	
				bloc.addView(getTextView(ViewUtil.getItalicSpannable(finalValue,
						italicPos, finalValue.length())));
				layout_my_education.addView(bloc);
			}
		}
				
	}

	/**
	 * Inflates the shared quality text view but sets black text and the cached font, so education
	 * blocks look different from quality rows.
	 */
	public TextView getTextView(Spannable spannable) {
		TextView txtSkill = (TextView) mInflater.inflate(
				R.layout.candidate_quality_textview, null);
		txtSkill.setTextColor(getResources().getColor(R.color.black));
		txtSkill.setText(spannable);
		txtSkill.setTypeface(mTypeface);
		return txtSkill;
	}

	/**
	 * The API object maps raw language and licence values to Flag items for the grids. After each
	 * adapter is set, the grid height is recomputed from its children with the count given, so the
	 * grids take their full height inside the scrolling page.
	 */
	public void initInformations(Permis permis, Langue langues) {
		MibeBexAPIImpl api = new MibeBexAPIImpl(
				this.mParentActivity.getBaseContext());
		if (langues != null) {
			ArrayList<Flag> listFlag = api.getFlagList(langues.getLangue());
			if (listFlag != null) {
				GridAdapter gridAdapter = new GridAdapter(mContext,
						listFlag, R.layout.flag_item, false, 1);
				grid_view_lang.setAdapter(gridAdapter);
				DataUtils.setListViewHeightBasedOnChildren(grid_view_lang, 6);
			}
		}
		if (permis != null) {
			ArrayList<Flag> listPermis = api.getDrivingLicenceList(permis
					.getList());
			if (listPermis != null) {
				GridAdapter gridAdapterPermis = new GridAdapter(mContext,
						listPermis, R.layout.driving_licence_item, false, 2);
				grid_view_permis.setAdapter(gridAdapterPermis);
				DataUtils.setListViewHeightBasedOnChildren(grid_view_permis, 2);
			}
		}		
	}

	/**
	 * Opens the photo viewer with the URLs of every photo, not just the three shown, and with no
	 * start index.
	 */
	View.OnClickListener onClickPhotos = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mInfoProfile != null && mInfoProfile.getPhoto() != null) {
			
				Photos photos = mInfoProfile.getPhoto().getPhoto();
				if (photos != null) {
					ArrayList<Photo> photosList = photos.getPhotos();
					if (photosList != null) {
						ArrayList<String> photosArray = new ArrayList<String>();
						for(Photo p : photosList){
							photosArray.add(p.getUrl());
						}
						Intent intent = new Intent(mContext, ProfileCandidatePhotosActivity.class);
						intent.putStringArrayListExtra("photos", photosArray);
						startActivity(intent);
					}
				}
			}
		}
	};

	public void initPhotos(InfoProfilePhotoEntreprise photoEntreprise) {
		Photos photos = photoEntreprise.getPhoto();
		layout_my_career_action.setOnClickListener(onClickPhotos);
		if (photos != null) {
			ArrayList<Photo> photosList = photos.getPhotos();
			if (photosList != null) {
				
				// Only the first three photos are shown in the grid
				ArrayList<Photo> photosListTmp = new ArrayList<Photo>();
				
				// With three photos or fewer the original list is used as is. Otherwise the first
				// three are copied, and the header count still shows the full total.
				if(photosList.size()<=3)photosListTmp=photosList;
				else{
					for(int i = 0;i<3;i++){
						photosListTmp.add(photosList.get(i));
					}
				}
				txt_my_career.setText(getTotalItems(
						getString(R.string.candiate_my_carrer),
						photosList.size()));
				
				CandidateGridPhotosGridAdapter gridAdapter = new CandidateGridPhotosGridAdapter(
						mContext, photosListTmp);
				gridAdapter
				.setOnEntreprisePictureImageListeners(new CandidateGridPhotosGridAdapter.OnEntreprisePictureImageListeners() {
					
					@Override
					public void OnImageDelete(int position, Photo object) {
						
					}
					
					@Override
					public void OnImagethumbClicked(int position) {
						if (mInfoProfile != null && mInfoProfile.getPhoto() != null) {
							Photos photos = mInfoProfile.getPhoto().getPhoto();
							if (photos != null) {
								ArrayList<Photo> photosList = photos.getPhotos();
								if (photosList != null) {
									ArrayList<String> photosArray = new ArrayList<String>();
									for(Photo p : photosList){
										photosArray.add(p.getUrl());
									}
									Intent intent = new Intent(mContext, ProfileCandidatePhotosActivity.class);
									intent.putStringArrayListExtra("photos", photosArray);
									intent.putExtra("index", position);
									startActivity(intent);
								}
							}
						}
					}
				});
				grid_view_carrer.setAdapter(gridAdapter);
				DataUtils.setListViewHeightBasedOnChildren(grid_view_carrer, 3);
			}
		}
	}

	/**
	 * Builds a header such as the section label, the space string, then the count wrapped in the
	 * open and close strings.
	 */
	public String getTotalItems(String txt, int size) {
		StringBuffer bf = new StringBuffer(txt);
		bf.append(getString(R.string.space))
				.append(getString(R.string._open)).append(size)
				.append(getString(R.string._close));

		return bf.toString();
	}

	/**
	 * Both objects are wrapped in SerializableObject so they can travel in a Bundle. When there is
	 * no experience, CANDIDATE_XP is stored as null. replaceExtras puts the whole bundle on the
	 * intent, and the slide transition is applied right after startActivity.
	 */
	View.OnClickListener onClickRecommandation = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mInfoProfile != null
					&& mInfoProfile.getRecommandation() != null) {

				SerializableObject serializableObject = null;
				SerializableObject serializableObjectExp = null;

				serializableObject = new SerializableObject();
				serializableObject.setData(mInfoProfile.getRecommandation());
				
				if (mInfoProfile.getExperience() != null) {
					serializableObjectExp = new SerializableObject();
					serializableObjectExp.setData(mInfoProfile.getExperience());
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("CANDIDATE_RECOMMANDATIONS",
						serializableObject);
				bundle.putSerializable("CANDIDATE_XP",
						serializableObjectExp);

				Intent i = new Intent(mParentActivity,
						VisualiserProfilRecommandationsActivity.class);
				i.replaceExtras(bundle);
				startActivity(i);
				getActivity()
				.overridePendingTransition(R.anim.slide_from_right_activity, R.anim.slide_from_right_extra_activity);
			}
		}
	};

	/**
	 * The header shows the count of all recommendations, but only the first one is inflated into
	 * the list as a preview.
	 */
	public void initRecommandation(ArrayList<Recommandation> list) {
		layout_my_recommend_action.setOnClickListener(onClickRecommandation);
		txt_my_recommend.setText(getTotalItems(
				getString(R.string.candiate_my_recommendation), list.size()));
		
		
		LinearLayout view = (LinearLayout) mInflater.inflate(
				R.layout.profile_grid_recommandations_list_item_simple, null);
		
		if(list.size()>0 && list.get(0)!=null){
		CustTextView textName = (CustTextView) view.findViewById(R.id.profile_grid_recommandation_item_txt_title);
		CustTextView textDesc = (CustTextView) view.findViewById(R.id.profile_grid_recommandation_item_txt_description);
		CustTextView textDate = (CustTextView) view.findViewById(R.id.profile_grid_recommandation_item_txt_date);				
		StringBuffer titleAndProfession = new StringBuffer("");
		
		String prenom = list.get(0).getPrenom();
		String nom = list.get(0).getNom();
		String titleProfession;
		
		titleAndProfession.append(prenom != null ? prenom : "");
		titleAndProfession.append(getString(R.string.space));
		titleAndProfession.append(nom != null ? nom : "");
		// The job title is joined with " - " and then coloured through SetColorInEndOfText using
		// that same suffix, so the name keeps its default colour.
		titleProfession = " - " + list.get(0).getPoste();
		titleAndProfession.append(titleProfession != null ? titleProfession : "");
		
		textName.setText(titleAndProfession.toString());
		ViewUtil.SetColorInEndOfText(textName, ViewUtil.CustomColor.Black, titleProfession);
		textDesc.setText(list.get(0).getReponse());				
		String date = DateUtil.formatTextDate(mContext, list.get(0).getDate());
		// When the date cannot be formatted and formatTextDate returns null, the today string is
		// shown instead.
		date = date != null ? date : getString(R.string.profil_recommondation_today);
		textDate.setText(date);
		
		layout_my_recommend_list.addView(view);
		
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mNum = getArguments() != null ? getArguments().getInt("num") : 1;
		// Both mContext and mInflater are built from the application context. The view helpers
		// that inflate with a null parent rely on these being set here, before any init method
		// runs.
		mContext = getActivity().getApplicationContext();
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mParentActivity = (ProfilCandidatActivity) getActivity();
		// The image loader is created here because it needs the host activity. It shows the
		// default candidate background until the photo has downloaded.
		mImageLoader = new ImageLoader(mParentActivity, R.drawable.can_default_bg);	

		Bundle bundle = getArguments();

		if (bundle != null) {
			candidateId = getArguments().getString("ANNOUNCE_ID");
		}

		 Log.d("TEST", "Candidat id:" + candidateId);
		 Log.i("init ", "info");
		// The profile comes from a field on the host activity, not from a lookup by candidateId,
		// so the host must have loaded it before this point. Otherwise only the empty log runs and
		// the screen stays invisible.
		initProfileView(mParentActivity.mInfoProfile);
	}

	@Override
	public void onDestroy() {
		// Stops the time-line task so its callback does not run against a destroyed fragment. The
		// manager is null when no experience was shown.
		if (manager != null)
			manager.stopTask();
		super.onDestroy();
	}

}
