/*
 * Shows the signed-in candidate's own profile as a single scrolling page. onActivityCreated reads
 * the user id from MyPreferences and starts TaskInfoProfileRequest. That task shows a shared
 * progress dialog, fetches an InfoProfile through MibeBexAPIImpl off the UI thread, and passes the
 * result to initProfileView. initProfileView fills each section through its init method, hides
 * sections that have no data, and only then makes the root view visible. Section headers get click
 * listeners that read the stored mInfoProfile at click time and open detail activities. The
 * experience timeline is built by a TimeLineManager whose callback fills the adapter and scrolls
 * to the last experience.
 */
package com.mibebex.fr.fragments.profileCandidat;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mibebex.fr.R;
import com.mibebex.fr.activities.DetailProfilCandidatActivity;
import com.mibebex.fr.activities.ProfileCandidateEducationActivity;
import com.mibebex.fr.activities.ProfileCandidateSkillsActivity;
import com.mibebex.fr.activities.candidat.TimeLigne;
import com.mibebex.fr.activities.profile.ProfileActivity;
import com.mibebex.fr.adapters.CandidateGridPhotosGridAdapter;
import com.mibebex.fr.adapters.Flag;
import com.mibebex.fr.adapters.GridAdapter;
import com.mibebex.fr.api.MibeBexAPIImpl;
import com.mibebex.fr.fragments.BaseFragment;
import com.mibebex.fr.fragments.ProfileCandidatePhotosActivity;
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
import com.mibebex.fr.quickactions.QuickActionPopup;
import com.mibebex.fr.timewidget.ExperienceDesc;
import com.mibebex.fr.timewidget.ResultData;
import com.mibebex.fr.timewidget.TimeBandView;
import com.mibebex.fr.timewidget.TimeLineAdapter;
import com.mibebex.fr.timewidget.TimeLineManager;
import com.mibebex.fr.timewidget.TimeLineView;
import com.mibebex.fr.utils.DataUtils;
import com.mibebex.fr.utils.DateUtil;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;
import com.mibebex.fr.utils.ImageLoader;
import com.mibebex.fr.utils.MibeBexFont;
import com.mibebex.fr.utils.MyPreferences;
import com.mibebex.fr.utils.ViewUtil;
import com.mibebex.fr.views.CustButton;
import com.mibebex.fr.views.CustTextView;

import java.util.ArrayList;

/**
 * Must be hosted by ProfileActivity, because onActivityCreated and onPostExecute cast
 * getActivity() to that class.
 */
public class MonProfileFragment extends BaseFragment {

	/**
	 * Root of the inflated layout. It stays GONE from onCreateView until initProfileView has
	 * filled every section, so a half-built page is never shown.
	 */
	private View mainView;

	private Context mContext;
	private LayoutInflater mInflater;
	
	private ImageView img_candidate;
	
	private TextView txt_candidate_name;
	private TextView txt_candidate_profile_title;
	private TextView txt_candidate_availability;
	
	private LinearLayout layout_my_qualities_values;
	private LinearLayout layout_my_qualities;
	private LinearLayout layout_my_candidate_values;
	private LinearLayout layout_my_skills;
	private LinearLayout layout_my_skills_action;
	private LinearLayout layout_my_skills_list;
	private LinearLayout layout_my_time_line;
	private LinearLayout layout_my_time_line_action;
	RelativeLayout layout_my_time_line_body;
	private LinearLayout layout_my_education;
	private LinearLayout layout_my_education_level;
	private LinearLayout layout_my_education_action;
	private LinearLayout layout_my_informations;
	private LinearLayout layout_my_informations_permis;
	private LinearLayout layout_my_informations_lang;
	private LinearLayout layout_my_career;
	private LinearLayout layout_my_career_action;
	private LinearLayout layout_my_recommend;
	private LinearLayout layout_my_recommend_action;
	private LinearLayout layout_my_recommend_list;
	
	
	private TextView txt_my_skills_xp;
    private TextView txt_my_education_level;
    private TextView txt_my_education;
    private TextView txt_my_career;
    private TextView txt_my_recommend;

    private GridView grid_view_carrer;
    private GridView grid_view_lang;
    private GridView grid_view_permis;


	private Typeface mTypeface;
	
	    
	TimeLineManager manager;
	TimeLineView container;
	TimeBandView timeBandView;
	HorizontalScrollView scroller;
    TimeLineAdapter adapter;

	/**
	 * Last profile given to initProfileView. Listeners read it when tapped and check it for null,
	 * since a tap can come before the request has finished.
	 */
	private InfoProfile mInfoProfile;
	
	
	public int mNum;
	
	
	/**
	 * The running profile request. The dialog's back-key handler locks on it and cancels it, and
	 * onDestroy cancels it and clears it.
	 */
	private TaskInfoProfileRequest mTaskInfoProfileRequest;
	
	/**
	 * Static, so it is shared by every instance of this fragment. onPreExecute assigns it;
	 * onCancelled, closeDialog and onDestroy close it if it is showing.
	 */
	public static Dialog dialog ;
	
	private ProfileActivity mParentActivity;

	/**
	 * User id from preferences. When it is null no request is started, and the page stays hidden.
	 */
	private String candidateId;

	/**
	 * Parsed once per instance. PINK_COLOR is the span colour for the job name at the start of
	 * each skills row.
	 */
	private int GREY_COLOR = Color.parseColor("#b4b4b4");
	private int PINK_COLOR = Color.parseColor("#e80083");

	private ImageLoader mImageLoader;

	private QuickActionPopup mQuickActionPopup;

	private CustButton mTab1;

	private CustButton mTab2;

	private CustButton mTab3;
	
	private ScrollView scroll;
	
	private TimeLigne tm;
	
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		Log.e("savedInstanceState", "onSaveInstanceState MonProfileFragment");
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		
		// Without a parent container the fragment has no UI, so no view is inflated and no fields
		// are looked up.
		if (container == null) {
			return null;
		}

		mainView = inflater.inflate(R.layout.candidat_profile, container,
				false);

		// Hidden until initProfileView has run; on a failed load it stays hidden behind the error
		// alert.
		mainView.setVisibility(View.GONE);

		img_candidate = (ImageView)mainView.findViewById(R.id.img_candidate);
		
		txt_candidate_name  = (TextView)mainView.findViewById(R.id.txt_candidate_name);
		txt_candidate_profile_title = (TextView)mainView.findViewById(R.id.txt_candidate_profile_title);
		txt_candidate_availability = (TextView)mainView.findViewById(R.id.txt_candidate_availability);

		
		layout_my_qualities_values = (LinearLayout)mainView.findViewById(R.id.layout_my_qualities_values);
		layout_my_qualities = (LinearLayout)mainView.findViewById(R.id.layout_my_qualities);
		layout_my_candidate_values = (LinearLayout)mainView.findViewById(R.id.layout_my_candidate_values);
		layout_my_skills = (LinearLayout)mainView.findViewById(R.id.layout_my_skills);
		layout_my_skills_action = (LinearLayout)mainView.findViewById(R.id.layout_my_skills_action);
		txt_my_skills_xp = (TextView)mainView.findViewById(R.id.txt_my_skills_xp);
		layout_my_skills_list = (LinearLayout)mainView.findViewById(R.id.layout_my_skills_list);
		layout_my_time_line = (LinearLayout)mainView.findViewById(R.id.layout_my_time_line);
		layout_my_time_line_action = (LinearLayout)mainView.findViewById(R.id.layout_my_time_line_action);
		
		layout_my_time_line_body = (RelativeLayout)mainView.findViewById(R.id.layout_my_time_line_body);
		
		
		layout_my_education = (LinearLayout)mainView.findViewById(R.id.layout_my_education);
		layout_my_education_action = (LinearLayout)mainView.findViewById(R.id.layout_my_education_action);
		txt_my_education_level = (TextView)mainView.findViewById(R.id.txt_my_education_level);
		layout_my_education_level = (LinearLayout)mainView.findViewById(R.id.layout_my_education_level);
		txt_my_education = (TextView)mainView.findViewById(R.id.txt_my_education);
		layout_my_informations = (LinearLayout)mainView.findViewById(R.id.layout_my_informations);
		
		layout_my_informations_permis = (LinearLayout)mainView.findViewById(R.id.layout_my_informations_permis);
		layout_my_informations_lang = (LinearLayout)mainView.findViewById(R.id.layout_my_informations_lang);

        grid_view_lang = (GridView)mainView.findViewById(R.id.grid_view_lang);
        grid_view_permis= (GridView)mainView.findViewById(R.id.grid_view_permis);
		
		layout_my_career = (LinearLayout)mainView.findViewById(R.id.layout_my_career);
		layout_my_career_action = (LinearLayout)mainView.findViewById(R.id.layout_my_career_action);
		
		grid_view_carrer = (GridView)mainView.findViewById(R.id.grid_view_carrer);
		
		txt_my_career = (TextView)mainView.findViewById(R.id.txt_my_career);
		
		layout_my_recommend = (LinearLayout)mainView.findViewById(R.id.layout_my_recommend);
		layout_my_recommend_action = (LinearLayout)mainView.findViewById(R.id.layout_my_recommend_action);
		layout_my_recommend_list = (LinearLayout)mainView.findViewById(R.id.layout_my_recommend_list);
		
		txt_my_recommend = (TextView)mainView.findViewById(R.id.txt_my_recommend);

		// Caches the typeface that getTextView applies, so it must run before initEducation builds
		// its text views.
		setFont();

		GoogleAnalyticsTracker.getInstance().trackPage("Ecran de Profile candidat");
		
		return mainView;
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	
		mParentActivity = (ProfileActivity)getActivity();
		// The loader is given a default drawable, which it takes as its placeholder for the
		// candidate picture.
		mImageLoader = new ImageLoader(mParentActivity, R.drawable.can_default_bg);
		candidateId = MyPreferences.getInstance(getActivity()).getUID();
		if (candidateId != null) {
			// Integer.parseInt throws NumberFormatException for a non-numeric id, which would stop
			// onActivityCreated before the request starts.
			mNum = Integer.parseInt(MyPreferences.getInstance(getActivity()).getUID());
		}
		mContext = getActivity().getApplicationContext();
		// Used by the init methods to inflate quality rows, skill rows, education blocks and the
		// recommendation item, all with a null parent.
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		com.mibebex.fr.utils.Log.d("VIEW", "candidateId 2 : " + candidateId);
		// The request runs only after the image loader, context and inflater above are ready,
		// because its onPostExecute calls back into initProfileView.
		if (candidateId != null) {
			mTaskInfoProfileRequest = new TaskInfoProfileRequest();
			mTaskInfoProfileRequest.execute(candidateId);
		}
	}

	public void setFont() {
		mTypeface = MibeBexFont.getInstance(getActivity().getApplicationContext()).getFont();
	}

	/**
	 * Fills every section from one response and stores it in mInfoProfile for the click listeners.
	 * A null argument changes nothing, so the root view stays hidden.
	 */
	public void initProfileView(InfoProfile infoProfile) {

		if (infoProfile != null) {

			mInfoProfile = infoProfile;
			
			if(infoProfile.getProfil() != null){
				
				initProfile(infoProfile.getProfil());
			}
			
			if(infoProfile.getSituation() != null && infoProfile.getSituation().getDispo() != null){
			    
				// Availability is read from its text shape. Any text containing "/" is shown as
				// "Le " plus the text. Otherwise it is split on spaces: "3 jour(s)" becomes "Dans
				// 3 jour(s)", and any other second word, as in "2 m", becomes "Dans 2 mois". A
				// single word gets the no-availability string.
				String[] chain = infoProfile.getSituation().getDispo().split("/");
							
				if(chain.length > 1){		
					
					txt_candidate_availability.setText("Le "+infoProfile.getSituation().getDispo());

				}else{
					
					String[] chain2 = infoProfile.getSituation().getDispo().split(" ");

					
					if(chain2.length > 1){	
						
						if(chain2[1].equals("jour(s)")){
							txt_candidate_availability.setText("Dans "+infoProfile.getSituation().getDispo());

						}else{
							txt_candidate_availability.setText("Dans "+chain2[0]+" mois");

						}
						
						
					}else{
						txt_candidate_availability.setText(getResources().getString(R.string.aucune_disponibilite_show));
					}
                   
					
				}
				
			}else{
				txt_candidate_availability.setText(getResources().getString(R.string.aucune_disponibilite_show));
			}
			
			String title = infoProfile.getTitle().getTitle();
			
			if (title != null) {
				// The title is padded with a space on each side. The italic span from 1 to
				// title.length()+1 covers only the title when the space resource is one character:
				// for "Dev", the text " Dev " gets italics on indices 1 to 4.
				txt_candidate_profile_title.setText(ViewUtil.getItalicSpannable(
						new StringBuilder(getString(R.string.space)).append(title)
								.append(getString(R.string.space)).toString(), 1,
						title.length() + 1));
			}
			
			if(infoProfile.getPhotoProfil() != null){
				mImageLoader.download(infoProfile.getPhotoProfil(), img_candidate);
			}
			
			// The qualities block is filled only when the profile reports values; otherwise the
			// whole block is removed from layout.
			if (!infoProfile.isPersonnaliteValeurEmpty()) {
				initQualities(infoProfile.getPersonnaliteValeur());
			}else{
				layout_my_qualities_values.setVisibility(View.GONE);

			}

			// The skills list and the timeline both come from the same Experience, so they are
			// shown or hidden together.
			if (!infoProfile.isExperienceEmpty()) {
				initSkills(infoProfile.getExperience());
				initTimeLine(infoProfile.getExperience());
			}else{
				layout_my_skills.setVisibility(View.GONE);
				layout_my_time_line.setVisibility(View.GONE);
			}
			
			if (!infoProfile.isFormationEmpty()) {
				initEducation(infoProfile.getFormationDiplome());
			}else{
				layout_my_education.setVisibility(View.GONE);

			}

			if (!infoProfile.isPhotosEmpty()) {
				initPhotos(infoProfile.getPhoto());
			}else{
				layout_my_career.setVisibility(View.GONE);
			}

			// The informations block is hidden here only when both objects are null. Otherwise the
			// grids are filled, and the checks below hide each sub-block on its own.
			if ((infoProfile.getPermis() == null)
					&& (infoProfile.getLangues() == null)) {

				layout_my_informations.setVisibility(View.GONE);

			} else {
				initInformations(infoProfile.getPermis(),
						infoProfile.getLangues());
			}
			
			// The licence row is hidden when the list is null, empty, or its first entry is an
			// empty string. Later entries are not checked.
			if (infoProfile.getPermis() != null
					&& infoProfile.getPermis().getList() != null) {

				if (infoProfile.getPermis().getList().size() <= 0) {

					layout_my_informations_permis.setVisibility(View.GONE);

				} else {

					if (infoProfile.getPermis().getList().get(0)
							.equalsIgnoreCase("")) {

						layout_my_informations_permis.setVisibility(View.GONE);
					}
				}

			} else {

				layout_my_informations_permis.setVisibility(View.GONE);
			}

			if (infoProfile.getLangues() != null
					&& infoProfile.getLangues().getLangue() != null) {

				if (infoProfile.getLangues().getLangue().size() <= 0) {

					layout_my_informations_lang.setVisibility(View.GONE);

				} else {
					
					if (infoProfile.getLangues().getLangue().get(0)
							.equalsIgnoreCase("")) {

						layout_my_informations_lang.setVisibility(View.GONE);
					}
				}

			} else {

				layout_my_informations_lang.setVisibility(View.GONE);
			}
			
			// This catches the case where Permis or Langue objects exist but hold only empty
			// lists: both rows are hidden, so their parent is hidden too.
			if ((layout_my_informations_lang.getVisibility() == View.GONE)
					&& (layout_my_informations_permis.getVisibility() == View.GONE)) {

				layout_my_informations.setVisibility(View.GONE);

			}
				

			
			// Only recommendations whose getEnLigne() equals "publie", ignoring case, are counted
			// and previewed. The header's click listener still passes the full list.
			ArrayList<Recommandation> onlineRecos = new ArrayList<Recommandation>();
			
			if(infoProfile.getRecommandation() != null){

				for(Recommandation r : infoProfile.getRecommandation()){
					if(r.getEnLigne().equalsIgnoreCase("publie")){
						onlineRecos.add(r);
					}
				}
			}
			
			if(onlineRecos != null && onlineRecos.size() > 0){
				initRecommandation(onlineRecos);
			}else{
				layout_my_recommend.setVisibility(View.GONE);
			}

			// Runs only after every section has been filled or hidden, so the page appears in one
			// step.
			mainView.setVisibility(View.VISIBLE);	
		}
	}

	/**
	 * Missing first or last names become empty strings around the single space, so a profile with
	 * only a last name shows it with a leading space.
	 */
	public void initProfile(ProfilCandidat profile) {
		
		StringBuffer bf = new StringBuffer(profile.getPrenom() != null ? profile.getPrenom() : "");
		bf.append(" ").append(profile.getNom() != null ? profile.getNom() : "");
		txt_candidate_name.setText(bf.toString());
		
	}
	
	/**
	 * Fills two rows, personalities and values, each padded with blank text views up to five
	 * slots. For example, three personalities give three named views and two blank ones. Six or
	 * more entries are all shown with no padding. Null lists count as empty, giving five blanks.
	 */
	public void initQualities(PersonnaliteValeur personnaliteValeur) {
	
		
		ArrayList<Personnalite> personnalite = personnaliteValeur.getPersonnalite();
		if (personnalite == null) personnalite = new ArrayList<Personnalite>();
		
		ArrayList<Personnalite> valeur = personnaliteValeur.getValeurs();
		if (valeur == null) valeur = new ArrayList<Personnalite>();
		
		
		//initialisation des personnalités 
		
		if(personnalite != null && personnalite.size() > 0){
			
			for (int i = 0; i < personnalite.size(); i++) {
				TextView view = (TextView) mInflater
						.inflate(R.layout.candidate_quality_textview,
								null);
				
				view.setText(personnalite.get(i).getNom());
				
				layout_my_qualities.addView(view);
				
			}
			
		}
		
		// Ajouter les Personnalités Vides
		
			if( personnalite.size() < 5){
				
				for (int i = personnalite.size(); i < 5; i++) {
					TextView view = (TextView) mInflater
							.inflate(R.layout.candidate_quality_textview,
									null);
					
					view.setText("");
					
					layout_my_qualities.addView(view);
					
				}
			}
		
		//initialisation des Valeurs 
		
		if(valeur  != null && valeur.size() > 0){
			
			for (int i = 0; i < valeur.size(); i++) {
				TextView view = (TextView) mInflater
						.inflate(R.layout.candidate_quality_textview,
								null);
				
				view.setText(valeur.get(i).getNom());
				
				layout_my_candidate_values.addView(view);
				
			}
			
		}
		
		// Ajotuer les Valeurs Vides
		
		if( valeur.size() < 5){
			
			for (int i = valeur.size(); i < 5; i++) {
				TextView view = (TextView) mInflater
						.inflate(R.layout.candidate_quality_textview,
								null);
				
				view.setText("");
				
				layout_my_candidate_values.addView(view);
				
			}
		}
		
		
	}

	/**
	 * Shows the experience summary and one row per distinct job. Experiences with equal
	 * getMetier() values are merged, and only skills not already present are added. For example,
	 * Dev [java, sql] plus Dev [sql, kotlin] gives one Dev row with three skills. The header click
	 * opens the skills screen with this merged list.
	 */
	public void initSkills(Experience experience) {
		
		 if(experience.getResume() != null) {
			 txt_my_skills_xp.setText(
					 new StringBuilder(experience.getResume()).append(" ")
			.append(getString(R.string.experience_txt)).toString());
		}
	     
	    ArrayList<XpPro> list = experience.getList();
	    ArrayList<XpPro> addedList = new ArrayList<XpPro>();
	
	    
	    if (list != null && list.size() > 0) {

	      // Merge experiences sharing the same job, keeping their skills without duplicates
	      for (int i = 0; i < list.size(); i++) {
	    	  
	    	  boolean add = true;
	    	  
	    	  for (int j = 0; j < addedList.size(); j++) {
	    	  
	    		  // Jobs are matched with case-sensitive equals, so "Dev" and "dev" stay as
	    		  // separate rows.
	    		  if (addedList.get(j).getMetier().equals(list.get(i).getMetier())) {
	    			  
	    			  Log.e("xp existe", "ok");
	    			  
	    			 add = false; 
	    			 
	    			 ArrayList<String> listCompetencesadded = addedList.get(j).getCompetences();
	    			 ArrayList<String> listCompetencesnew = list.get(i).getCompetences();
	    			 
	    			 // Skills are merged only when both lists are non-null. If the kept entry has
	    			 // no skill list, the later entry's skills are dropped.
	    			 for (int k = 0; listCompetencesnew != null && listCompetencesadded != null && k < listCompetencesnew.size(); k++) {
	    			 
	    				 boolean addOK = true;
	    				 
	    				 for (int k2 = 0; k2 < listCompetencesadded.size(); k2++) {
							
	    					 if(listCompetencesnew.get(k).equals(listCompetencesadded.get(k2))){
	    						 
	    						 addOK = false;	    						 
	    					 }
	    					 
						}
	    				 
	    				 // Appends to the copy in addedList, not to the source experience.
	    				 if(addOK){
							addedList.get(j).getCompetences().add(listCompetencesnew.get(k)); 
						 }
	    				 
					}
	    			 
					}
	    		  
	    		 }
	    	  
	         if(add){
		    
	        	 // A copy, so merging skills leaves the experiences shown in the timeline untouched.
	        	 addedList.add(new com.google.gson.Gson().fromJson(new com.google.gson.Gson().toJson(list.get(i)), XpPro.class));

	      } 
	    	  
	     }
	    
	     for (int i = 0; i < addedList.size(); i++) {

	    	 TextView view = (TextView) mInflater.inflate(
	              R.layout.candidate_quality_textview, null);

	    	 view.setTextColor(getActivity().getResources().getColor(R.color.jap_text_grey4_b3b3b3));

	    	 StringBuffer bf = null;
	    	 
	    	 String skill = addedList.get(i).getMetier();
	    	  
	    	 // A job with a null name produces no row.
	    	 if(skill != null){
	    		  bf = new StringBuffer(skill);
	    	  }

	
	    	 // A row is added only when the job has a skill list, even an empty one. With skills,
	    	 // the text is the job name, the open resource, the count, the skills resource and the
	    	 // close resource. The pink span runs from 0 to the job-name length, so only the name
	    	 // is coloured.
	    	 if (bf != null && addedList.get(i).getCompetences() != null) {
	    		 
	    		 
	    	      if(addedList.get(i).getCompetences().size() > 0){
	    	    	  
	    	    	  bf.append(getString(R.string._open));
	    	    	  bf.append(addedList.get(i).getCompetences().size()).append(getString(R.string.skills));
	    	    	  bf.append(getString(R.string._close));
	    	    	 
	    	       
	    	      }
	    	      
	    	      view.setText(ViewUtil.getSpannable(PINK_COLOR, bf.toString(), 0,
							addedList.get(i).getMetier().length()));

	    	      layout_my_skills_list.addView(view);

	    	      
	     	}
	    	
	    	 
	    }
	    	
	   
	      
	   }
	    
	    // A new Experience holding the merged list. The anonymous listener captures it, so the
	    // skills screen gets merged jobs while the timeline screens get the original mInfoProfile
	    // experience.
	    Experience xp = new Experience();
	    xp.setIdCandidat(experience.getIdCandidat());
	    
	    xp.setList(addedList);
	    xp.setResume(experience.getResume());
	    layout_my_skills_action.setOnClickListener(new View.OnClickListener() {
	
	    	@Override
	    	public void onClick(View v) {
	    		
	    	// The tap is ignored until mInfoProfile has an experience, although the extra sent is
	    	// the merged xp built above.
	    	if (mInfoProfile != null
	    	  && mInfoProfile.getExperience() != null){
	    		
	    	  Intent intent = new Intent(getActivity(), ProfileCandidateSkillsActivity.class);
	    	  intent.putExtra("CANDIDATE_XP", xp);
	    	  startActivity(intent);
	    	  getActivity().overridePendingTransition(R.anim.slide_from_right_activity,
	  				R.anim.slide_from_right_extra_activity);
	    	  
	    	 }
	    	}
	    });
			
	      }

	/**
	 * Looks up the timeline views each time it is called. The timeline build and the header click
	 * listener are set up only when the container and the experience list both exist.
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

					layout_my_time_line_action.setOnClickListener(onClickTimeLine);
				}
			}
		}
	}

	/**
	 * Creates a new manager for each build and registers callBack before startTask. The manager is
	 * kept so onDestroy can stop it.
	 */
	public void initCstTimeLine(Context context, ArrayList<XpPro> xps) {

		manager = new TimeLineManager();
		manager.setTask(callBack);
		manager.startTask(context, xps);
	}
	
	

	/**
	 * All timeline UI work happens in onPreExecute, and onPostExecute is empty. The
	 * isActivityRunning check avoids touching views after the host activity has gone.
	 */
	TimeLineManager.TimeLineTask callBack = new TimeLineManager.TimeLineTask() {

		@Override
		public void onPreExecute(ResultData data) {

			if (isActivityRunning() && data != null && data.getList() != null) {

				// The time band is reset to the data's starting month and year before the adapter
				// is set, so both views begin from the same origin.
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
	

	/**
	 * Posts the scroll to a Handler on the calling thread instead of running it inline. It runs
	 * after the current UI work, once the new adapter is in place. It scrolls horizontally to the
	 * x position of the adapter's last item.
	 */
	public void intiScroll() {
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				ExperienceDesc item = adapter.getItem(adapter.count() - 1);
				if (item != null && isActivityRunning()) {
					scroller.smoothScrollTo(item.getPosX(), 0);
					com.mibebex.fr.utils.Log.i("scroller", "smoothScrollTo: " + item.getPosX());

				}

			}
		});

	}

	/**
	 * A tap on timeline item pos opens the detail screen with the whole experience and pos as the
	 * starting index.
	 */
	TimeLineAdapter.OnClickExperience listener = new TimeLineAdapter.OnClickExperience() {

		@Override
		public void onClickExpericence(int pos) {

			if (mInfoProfile != null
					&& mInfoProfile.getExperience() != null) {

				Intent intent = new Intent(getActivity(),
						DetailProfilCandidatActivity.class);
				intent.putExtra("CANDIDATE_XP",
						mInfoProfile.getExperience());
				intent.putExtra("PROFILE_CANDIDATE_ID_XP", pos);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_from_right_activity,
						R.anim.slide_from_right_extra_activity);
			}
			
		}
	};
	
	/**
	 * The timeline header opens the same detail screen as a tapped item, but always starts at
	 * index 0.
	 */
	View.OnClickListener onClickTimeLine = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			if (mInfoProfile != null
					&& mInfoProfile.getExperience() != null) {

				Intent intent = new Intent(getActivity(),
						DetailProfilCandidatActivity.class);
				intent.putExtra("CANDIDATE_XP",
						mInfoProfile.getExperience());
				intent.putExtra("PROFILE_CANDIDATE_ID_XP", 0);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_from_right_activity,
						R.anim.slide_from_right_extra_activity);
				
			}
			
		}
	};
	
	private View.OnClickListener onClickSkills = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (mInfoProfile != null
					&& mInfoProfile.getExperience() != null) {

				Intent intent = new Intent(getActivity(), ProfileCandidateSkillsActivity.class);
				intent.putExtra("CANDIDATE_XP", mInfoProfile.getExperience());
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_from_right_activity,
						R.anim.slide_from_right_extra_activity);
			}
		}

	};

	private View.OnClickListener onClickEducation = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (mInfoProfile != null
					&& mInfoProfile.getFormationDiplome() != null) {

				Intent intent = new Intent(getActivity(),
						ProfileCandidateEducationActivity.class);
				intent.putExtra("CANDIDATE_EDUCATION",
						mInfoProfile.getFormationDiplome());
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_from_right_activity,
						R.anim.slide_from_right_extra_activity);
			}
		}
	};

	/**
	 * Collects the URLs of all photos, not only the three previewed, and opens the viewer without
	 * an index extra.
	 */
	private View.OnClickListener onClickPhotos = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (mInfoProfile != null && mInfoProfile.getPhoto() != null) {

				Photos photos = mInfoProfile.getPhoto().getPhoto();

				if (photos != null) {

					ArrayList<Photo> photosList = photos.getPhotos();

					if (photosList != null) {

						ArrayList<String> photosArray = new ArrayList<String>();

						for (Photo p : photosList) {
							photosArray.add(p.getUrl());
						}

						Intent intent = new Intent(mContext,
								ProfileCandidatePhotosActivity.class);
						intent.putStringArrayListExtra("photos", photosArray);

						startActivity(intent);
					}

				}
			}
		}
	};

	/**
	 * Shows the study level row only when a level is set. The header shows the training count, and
	 * one block is added per training, with the footer layout used for the last block. A null
	 * training list leaves the header text and blocks unset.
	 */
	public void initEducation(FormationDiplome  formationDiplome) {
		
		
		layout_my_education_action.setOnClickListener(onClickEducation);
		
		
		if(formationDiplome.getNiveauEtude() != null){
			txt_my_education_level.setText(formationDiplome
					.getNiveauEtude());
			layout_my_education_level.setVisibility(View.VISIBLE);
			
		} else {
			
			layout_my_education_level.setVisibility(View.GONE);

		}
		
		ArrayList<Training> formation = formationDiplome.getFormation();
		
		 if(formation != null){
			 txt_my_education.setText(getTotalItems(getString(R.string.candiate_my_education), formation.size()));

			 
			 for (int i = 0; i < formation.size(); i++) {
				 
				 	LinearLayout bloc ;
	     			if(i == formation.size() - 1){
	     				bloc = (LinearLayout) mInflater.inflate(R.layout.bloc_footer, null);
	     			}else{
	     				bloc = (LinearLayout) mInflater.inflate(R.layout.bloc_body, null);
	     			}
	     			
	     			String nomEtablissement = formation.get(i).getNomEtablissement();
					String beginDate = formation.get(i).getDateDebut();
					String endDate = formation.get(i).getDateFin();
					
					String finalDate = null;
					
					// A date line is written only when both dates exist. Each date goes through
					// DateUtil.getCurrentDate before being put into the format resource.
					if(beginDate != null && endDate != null){
						
						finalDate = String.format(getString(R.string.candiate_my_education_date), DateUtil.getCurrentDate(beginDate),DateUtil.getCurrentDate(endDate));
					}
					
					String isDiplomee ;
					
					if(formation.get(i).isEstDiplome()){
						isDiplomee = getString(R.string.candiate_my_informations_diplome_1);
					}else{
						isDiplomee = getString(R.string.candiate_my_informations_diplome_0);
					}
					
					String nomDiplome = formation.get(i).getNomDiplome();
					
					// The block has three lines: the school name; the date text followed directly
					// by the diploma status string; and the diploma name. Null parts become empty
					// strings.
					StringBuffer bf = new StringBuffer(nomEtablissement != null ? nomEtablissement : "") ;
					bf.append("\n");
					bf.append(finalDate != null ? finalDate : "");
					bf.append(isDiplomee != null ? isDiplomee : "");
					bf.append("\n");
					bf.append(nomDiplome != null ? nomDiplome : "");
					
					String finalValue = bf.toString();
					
					
					// The italic span starts where the diploma name begins, so it covers only the
					// last line. For example, a 40-character text ending in "Master" gets italics
					// on indices 34 to 40. A null diploma name gives an empty span at the end.
					int italicPos = finalValue.length() - (nomDiplome != null ? nomDiplome.length() : 0);
					
					bloc.addView(getTextView(ViewUtil.getItalicSpannable(finalValue, italicPos, finalValue.length())));

	     			layout_my_education.addView(bloc);
				
			}	
			 
		 }	

	}
	
	/**
	 * Builds a black text view with the cached mTypeface. It is created with the application
	 * context, not the activity.
	 */
	public TextView getTextView(Spannable spannable){
		
		TextView txtSkill = new TextView(mContext);
		txtSkill.setTextColor(getResources().getColor(R.color.black));
		txtSkill.setText(spannable);
		txtSkill.setTypeface(mTypeface);
		return txtSkill;
	}

	/**
	 * Builds the language flag grid and the licence grid from the API's lookup lists. A null list
	 * from the API leaves that grid without an adapter. Each grid gets its adapter before
	 * DataUtils.setListViewHeightBasedOnChildren is called on it.
	 */
	public void initInformations(Permis permis, Langue langues) {

		MibeBexAPIImpl api = new MibeBexAPIImpl(mParentActivity.getBaseContext());
		
		if(langues != null){
			
			ArrayList<Flag> listFlag = api.getFlagList(langues.getLangue());	
			
			if(listFlag != null){
			
				GridAdapter gridAdapter = new GridAdapter(mContext, listFlag,
						R.layout.flag_item, false, 1);
				grid_view_lang.setAdapter(gridAdapter);

				DataUtils.setListViewHeightBasedOnChildren(grid_view_lang, 6);
			}
			
			
		}
		
		if(permis != null){
			
			ArrayList<Flag> listPermis = api.getDrivingLicenceList(permis.getList());	
			
			if(listPermis != null){
			
				GridAdapter gridAdapterPermis = new GridAdapter(mContext, listPermis,
						R.layout.driving_licence_item, false, 2);
				grid_view_permis.setAdapter(gridAdapterPermis);
				
				DataUtils.setListViewHeightBasedOnChildren(grid_view_permis, 2);

			}
			
		}

	}

	/**
	 * Previews at most the first three photos while the header counts them all. The preview is
	 * always a prefix of the full list, so the position a thumbnail reports is also its index in
	 * the full list sent to the viewer.
	 */
	public void initPhotos(InfoProfilePhotoEntreprise photoEntreprise) {

		Photos photos = photoEntreprise.getPhoto();
		
		layout_my_career_action.setOnClickListener(onClickPhotos);

		if (photos != null) {

			ArrayList<Photo> photosList = photos.getPhotos();

			if (photosList != null) {
				
				ArrayList<Photo> photosListTmp = new ArrayList<Photo>();
				
				// With three photos or fewer, the preview uses the original list itself instead of
				// a copy.
				if(photosList.size() <= 3){
					photosListTmp = photosList;
				}else{
					for (int i = 0; i < 3; i++) {
						photosListTmp.add(photosList.get(i));
					}
				}
				txt_my_career.setText(getTotalItems(getString(R.string.candiate_my_carrer),  photosList.size()));
				CandidateGridPhotosGridAdapter gridAdapter = new CandidateGridPhotosGridAdapter(mContext,photosListTmp);
				
				gridAdapter.setOnEntreprisePictureImageListeners(new CandidateGridPhotosGridAdapter.OnEntreprisePictureImageListeners() {
					
					// Deleting photos is not offered on this page, so this callback does nothing.
					@Override
					public void OnImageDelete(int position, Photo obj) {					
					}
					
					@Override
					public void OnImagethumbClicked(int position) {
						
						if (mInfoProfile != null && mInfoProfile.getPhoto() != null) {

							Photos photos = mInfoProfile.getPhoto().getPhoto();

							if (photos != null) {

								ArrayList<Photo> photosList = photos.getPhotos();

								if (photosList != null) {

									ArrayList<String> photosArray = new ArrayList<String>();

									for (Photo p : photosList) {
										photosArray.add(p.getUrl());
									}

									Intent intent = new Intent(mContext,
											ProfileCandidatePhotosActivity.class);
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
	 * Joins a label, a space resource, the open resource, the count and the close resource. For
	 * example, the photos label with 5 photos gives the label followed by the count 5 inside those
	 * delimiters.
	 */
	public String getTotalItems(String txt , int size){
		StringBuffer bf = new StringBuffer(txt);
		bf.append(getString(R.string.space));
		bf.append(getString(R.string._open));
		bf.append(size);
		bf.append(getString(R.string._close));
		return bf.toString();
	}

	/**
	 * The header counts only the published recommendations passed in, but only the first one is
	 * shown as a preview item. An empty list adds nothing beyond the header text.
	 */
	public void initRecommandation(ArrayList<Recommandation> list) {
		
		
		layout_my_recommend_action.setOnClickListener(onClickRecommandation);
		txt_my_recommend.setText(getTotalItems(getString(R.string.candiate_my_recommendation), list.size()));
		
		LinearLayout recommandationItemlayout = (LinearLayout) mInflater
				.inflate(
						R.layout.profile_grid_recommandations_list_item_simple,
						null);
		
		if (list.size() > 0 && list.get(0) != null) {

			CustTextView textName = (CustTextView) recommandationItemlayout
					.findViewById(R.id.profile_grid_recommandation_item_txt_title);
			CustTextView textDesc = (CustTextView) recommandationItemlayout
					.findViewById(R.id.profile_grid_recommandation_item_txt_description);
			CustTextView textDate = (CustTextView) recommandationItemlayout
					.findViewById(R.id.profile_grid_recommandation_item_txt_date);
			
			StringBuffer titleAndProfession = new StringBuffer("");;
			
			
			String prenom = list.get(0).getPrenom();
			String nom = list.get(0).getNom();
						
			titleAndProfession.append(prenom != null ? prenom : "");
			titleAndProfession.append(getString(R.string.space));
			titleAndProfession.append(nom != null ? nom : "");
			// The job title goes after " - ", and SetColorInEndOfText is given exactly that suffix
			// to colour the end of the name line.
			String titleProfession = " - "+list.get(0).getPoste();
			titleAndProfession.append(titleProfession != null ? titleProfession : "");
			
			textName.setText((titleAndProfession.toString()));
			
			ViewUtil.SetColorInEndOfText(textName, ViewUtil.CustomColor.Black, titleProfession);
			
			textDesc.setText(list.get(0).getReponse());
			
			String date = DateUtil.formatTextDate(mContext, list.get(0).getDate());
			
			// DateUtil.formatTextDate returning null is shown as the "today" string.
			if(date == null){
				
				date = getString(R.string.profil_recommondation_today);
			}
			
			
			textDate.setText(date);
			
			layout_my_recommend_list.addView(recommandationItemlayout);

		}

	}

	/**
	 * Stops the timeline build, cancels the profile request and closes the shared dialog before
	 * the fragment is destroyed, so no callback works on a dead fragment.
	 */
	@Override
	public void onDestroy() {
		

		if (manager != null) {
			manager.stopTask();
		}

		if (mTaskInfoProfileRequest != null) {
			mTaskInfoProfileRequest.cancel(true);
			mTaskInfoProfileRequest = null;
		}

		
		
		if (dialog != null) {
			
			if (dialog.isShowing()) {
				
				dialog.cancel();
			}
		}
		
		super.onDestroy();
		
	}

	/**
	 * Loads the profile for one candidate id off the UI thread. The other three callbacks run on
	 * the UI thread: one shows the dialog, one handles cancellation and one applies the result.
	 */
	public class TaskInfoProfileRequest extends
			AsyncTask<String, Void, InfoProfile> {

		@Override
		protected void onPreExecute() {

			dialog = DialogUtil.progressDialog(getActivity(), getString(R.string.loading_popup));

			// The dialog is cancelable, but the key listener below consumes every key, so back
			// never closes it directly. Back cancels the task, and the dialog closes when the
			// task's cancellation callback runs.
			dialog.setCancelable(true);

			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {

					if (keyCode == KeyEvent.KEYCODE_BACK) {

						if (mTaskInfoProfileRequest != null) {
							synchronized (mTaskInfoProfileRequest) {

								mTaskInfoProfileRequest.cancel(true);

							}
						}
					}
					// Returning true for every key stops the dialog's default key handling.
					return true;
				}
			});
			dialog.show();

		}

		@Override
		protected void onCancelled() {
			
			// AsyncTask calls this instead of onPostExecute once a cancelled task's background
			// work returns.
			if(dialog != null){
				
				if(dialog.isShowing()){
					
					dialog.cancel();
				}
			}
			
			super.onCancelled();
		}

		@Override
		protected InfoProfile doInBackground(String... params) {

			String idCandidat = params[0];

			InfoProfile infoProfile = null;

			if (idCandidat != null) {

				 MibeBexAPIImpl api = new MibeBexAPIImpl(mParentActivity.getBaseContext());
				infoProfile = api.getInfoProfile(idCandidat);
			}

			// A result that arrives after cancellation is discarded.
			if (isCancelled()) {
				infoProfile = null;
			}

			return infoProfile;
		}

		@Override
		protected void onPostExecute(InfoProfile response) {
			// Results are applied only while the host activity is running; the views are not
			// touched afterwards.
			if (isActivityRunning()) {
				if (response != null) {
					// The page is filled before ProfileActivity receives the same response, and
					// only then is the dialog dismissed.
					initProfileView(response);
					
					((ProfileActivity)getActivity()).setUserInfo(response);

					closeDialog();
					if(tm!=null){
					tm.scrollToEnd();
					}
				} else {
					// A null response, meaning no id or no data from the API, closes the dialog
					// and shows the connection-problem alert.
					closeDialog();
					if (isActivityRunning()) {
						DialogUtil.alertDialog(mParentActivity,
								R.string.internet_problem_title,
								R.string.internet_problem_message);
					}
				}
			}
		}

		/**
		 * Uses dismiss rather than cancel, so a cancel listener on the dialog does not run for a
		 * normal finish.
		 */
		public void closeDialog() {
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		}

	}

	/**
	 * Wraps the full recommendation list, and the experience when present, in SerializableObject
	 * extras. The experience extra is null when the profile has none. replaceExtras sets the whole
	 * bundle on the intent.
	 */
	private View.OnClickListener onClickRecommandation = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (mInfoProfile != null
					&& mInfoProfile.getRecommandation() != null) {

				SerializableObject serializableObject = new SerializableObject();

				serializableObject.setData(mInfoProfile.getRecommandation());

				SerializableObject serializableObjectExp = null;

				if (mInfoProfile.getExperience() != null) {

					serializableObjectExp = new SerializableObject();

					serializableObjectExp
							.setData(mInfoProfile.getExperience());
				}

				Bundle bundle = new Bundle();
				bundle.putSerializable("CANDIDATE_RECOMMANDATIONS",
						serializableObject);
				bundle.putSerializable("CANDIDATE_XP", serializableObjectExp);

				Intent i = new Intent(mParentActivity,
						VisualiserProfilRecommandationsActivity.class);
				i.replaceExtras(bundle);
				startActivity(i);
				getActivity().overridePendingTransition(R.anim.slide_from_right_activity,
						R.anim.slide_from_right_extra_activity);
			}

		}
	};

	View.OnClickListener onClickTab1 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mTab1.setBackgroundResource(R.drawable.onglet_actif);
			mTab1.setTextColor(getResources().getColor(R.color.jap_text_magenta));
			
			mTab2.setBackgroundResource(R.drawable.custom_tab_selector);
			mTab2.setTextColor(getResources().getColor(R.color.cgu_tab_text_selector));
			
			mTab3.setBackgroundResource(R.drawable.custom_tab_selector);
			mTab3.setTextColor(getResources().getColor(R.color.cgu_tab_text_selector));
			changeToAppropriateTab(v.getId());
		}
	};

	View.OnClickListener onClickTab2 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mTab1.setBackgroundResource(R.drawable.custom_tab_selector);
			mTab1.setTextColor(getResources().getColor(R.color.cgu_tab_text_selector));
			mTab2.setBackgroundResource(R.drawable.onglet_actif);
			mTab2.setTextColor(getResources().getColor(R.color.jap_text_magenta));
			mTab3.setBackgroundResource(R.drawable.custom_tab_selector);
			mTab3.setTextColor(getResources().getColor(R.color.cgu_tab_text_selector));
			changeToAppropriateTab(v.getId());
		}
	};

	View.OnClickListener onClickTab3 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mTab1.setBackgroundResource(R.drawable.custom_tab_selector);
			mTab1.setTextColor(getResources().getColor(R.color.cgu_tab_text_selector));
			mTab2.setBackgroundResource(R.drawable.custom_tab_selector);
			mTab2.setTextColor(getResources().getColor(R.color.cgu_tab_text_selector));			
			mTab3.setBackgroundResource(R.drawable.onglet_actif);
			mTab3.setTextColor(getResources().getColor(R.color.jap_text_magenta));
			changeToAppropriateTab(v.getId());
		}
	};


	private void changeToAppropriateTab(int idView) {
	}
	
}
