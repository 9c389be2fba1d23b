/*
 * Shows one candidate's work experiences as a horizontally scrolling timeline, with a detail panel
 * below it for the selected entry. newInstance puts the Experience and a starting index in the
 * arguments. onCreateView inflates the layout and wires the previous and next buttons, and
 * onActivityCreated reads the arguments back and starts a TimeLineManager task. When the task
 * reports its ResultData, the callback sets up the time band and adapter and selects the starting
 * entry. Button presses and timeline taps all go through intiWithId, which updates the shared
 * position and experience fields, scrolls the timeline and refills the panel. onCreateView must
 * run first, since the timeline setup returns early while no view is inflated.
 */
package com.mibebex.fr.activities.candidat;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.mibebex.fr.R;
import com.mibebex.fr.fragments.BaseFragment;
import com.mibebex.fr.model.Experience;
import com.mibebex.fr.model.InfoProfile;
import com.mibebex.fr.model.XpPro;
import com.mibebex.fr.timewidget.ExperienceDesc;
import com.mibebex.fr.timewidget.ResultData;
import com.mibebex.fr.timewidget.TimeBandView;
import com.mibebex.fr.timewidget.TimeLineAdapter;
import com.mibebex.fr.timewidget.TimeLineManager;
import com.mibebex.fr.timewidget.TimeLineView;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;
import com.mibebex.fr.utils.Log;

import java.util.ArrayList;

public class DetailProfilCandidat extends BaseFragment {

	/**
	 * Class-wide dialog; onDestroy cancels it if it is still showing.
	 */
	public static Dialog dialog;
	/**
	 * Month labels, refilled from string resources on each convertDateXP call; index 0 holds the
	 * Mois1 label.
	 */
	String[] mois;
	InfoProfile result;

	DetailProfilCandidat detail;
	/**
	 * Starting index read from the arguments; it drives the first selection and is used by the
	 * previous button when at index 0.
	 */
	int currentItem;
	Button suiv, pres;
	/**
	 * Index of the selected experience; intiWithId keeps it in step with the selection, and the
	 * two buttons change it.
	 */
	int position;
	/**
	 * Experience currently shown in the panel; null when the index falls outside the list.
	 */
	XpPro experience;
	View view;
	TimeLigne tm;
	LinearLayout missionLayout, jaimeLayout, jaimepasLayout, layout_my_skills;
	Context contex;
	LayoutInflater mInflater;
	TimeLineAdapter adapter;
	View viewContaint;
	TimeLineView container;
	RelativeLayout timelayout;
	TimeBandView timeBandView;
	HorizontalScrollView scroller;
	TimeLineManager manager;
	private Experience mExperience;
	ScrollView scrollView1;

	/**
	 * The index goes both into position and into the arguments; onActivityCreated reads the
	 * argument back into currentItem, which drives the first selection.
	 */
	public static DetailProfilCandidat newInstance(Experience sentmExperience,
			int idxp) {

		DetailProfilCandidat f = new DetailProfilCandidat();

		f.position = idxp;
		// Supply num input as an argument.
		Bundle args = new Bundle();
		args.putSerializable("CANDIDATE_XP", sentmExperience);
		args.putInt("PROFILE_CANDIDATE_ID_XP", idxp);
		// set Fragmentclass Arguments
		f.setArguments(args);

		return f;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		// Without a parent no view is made, so viewContaint stays null and initTimeLine later
		// returns without doing anything.
		if (container == null) {
			return null;
		}
		viewContaint = inflater.inflate(
				R.layout.activity_experience_candidat, container, false);
		contex = getActivity();

		detail = this;

		timelayout = ((RelativeLayout) this.viewContaint
				.findViewById(R.id.layout_my_time_line_body));
		scrollView1 = (ScrollView) this.viewContaint
				.findViewById(R.id.scrollView1);
		missionLayout = (LinearLayout) this.viewContaint
				.findViewById(R.id.layout_misson);
		jaimeLayout = (LinearLayout) this.viewContaint
				.findViewById(R.id.layout_jaime);
		jaimepasLayout = (LinearLayout) this.viewContaint
				.findViewById(R.id.layout_jaimepas);
		layout_my_skills = (LinearLayout) this.viewContaint
				.findViewById(R.id.layout_my_skills);
		this.mInflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		this.suiv = (Button) this.viewContaint.findViewById(R.id.suiv);
		this.pres = (Button) this.viewContaint.findViewById(R.id.pres);
		suiv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// wrap around after the last experience of the list
				if (mExperience != null && mExperience.getList() != null
						&& position == mExperience.getList().size() - 1) {
					position = 0;
				} else {
					// With no list loaded the index just increases; intiWithId then finds no entry
					// and leaves the panel as it was.
					position++;
				}
				intiWithId(position);
			}
		});
		pres.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// At the first entry this moves to the entry just before the starting index
				// currentItem.
				if (position == 0) {
					position = currentItem - 1;
				} else {
					position--;
				}
				intiWithId(position);
			}
		});

		GoogleAnalyticsTracker.getInstance().trackPage(
				"Ecran qui presentes les experiences d'un candidat");
		return viewContaint;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Runs after onCreateView, so viewContaint is already set when initTimeLine looks up its
		// child views.
		Bundle args = getArguments();
		if (args != null) {
			mExperience = (Experience) getArguments().getSerializable(
					"CANDIDATE_XP");
			currentItem = getArguments().getInt("PROFILE_CANDIDATE_ID_XP");

			Log.v("TimeLine", "re currentItem:" + currentItem);
		}
		if (mExperience != null)
			initTimeLine(mExperience);
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Looks up the timeline views and starts the build; it returns when the view, the TimeLineView
	 * or the experience list is missing, leaving the timeline empty.
	 */
	public void initTimeLine(Experience sentExperience) {
		if (this.viewContaint == null)
			return;
		container = (TimeLineView) this.viewContaint
				.findViewById(R.id.layout);
		timeBandView = (TimeBandView) this.viewContaint
				.findViewById(R.id.timeBandView);
		scroller = (HorizontalScrollView) this.viewContaint
				.findViewById(R.id.scroller);
		if (container == null || sentExperience == null
				|| sentExperience.getList() == null)
			return;
		initCstTimeLine(getActivity(), sentExperience.getList());
		
	}

	/**
	 * Starts building the timeline from the list of experiences.
	 * 
	 */
	public void initCstTimeLine(Context mContext, ArrayList<XpPro> listXp) {
		// A new manager is made on each call; the callback below receives its result, and
		// onDestroy stops whichever manager was made last.
		manager = new TimeLineManager();
		manager.setTask(callBack);
		manager.startTask(mContext, listXp);

	}

	/**
	 * Applies the manager's result. It returns when the activity is gone or the result has no
	 * list; otherwise it resets the band to the result's month and start year, attaches a new
	 * adapter carrying the tap listener, and selects currentItem.
	 */
	TimeLineManager.TimeLineTask callBack = new TimeLineManager.TimeLineTask() {

		@Override
		public void onPreExecute(ResultData result) {
			// Mettre à jour la vue si besoin
			// Mettre à jour la date du referentiel
			if (!isActivityRunning() || result == null || result.getList() == null)
				return;
			timeBandView.reInitView(result.getMonth(), result.getStartYear());
			adapter = new TimeLineAdapter(getActivity(), result.getList());
			adapter.setExpericenceListener(listener);
			container.setAdapter(adapter);
			intiWithId(currentItem);
		}

		@Override
		public void onPostExecute() {
		}
	};

	@Override
	public void onDestroy() {
		// Stopper les Task
		if (manager != null)
			manager.stopTask();
		if (dialog != null && dialog.isShowing())
			dialog.cancel();
		super.onDestroy();
	}

	/**
	 * Defaults to false, which gives a zero scroll delay; while it is true the scroll waits 200
	 * ms, and each successful scroll sets it back to false.
	 */
	boolean firstRun;

	/**
	 * Selects the experience at id: it schedules the timeline scroll, sets button visibility, then
	 * fills the panel. For a list of 4, id 0 hides previous, id 3 hides next and ids 1 or 2 show
	 * both; an id of 4 or more sets experience to null and leaves the panel unchanged.
	 */
	public void intiWithId(final int id) {
		position = id;
		Log.v("Position", "id:" + id);
		int lap = 200;
		if (!firstRun)
			lap = 0;
		// Timer
		Handler handler = new Handler();
		// Posted to the main looper, so the scroll runs after this method returns. It reads the
		// item's x offset from the adapter, and skips when the scroller or adapter is not set yet,
		// the item is missing, or the activity is gone.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				boolean veriCond = scroller != null & adapter != null;
				if (veriCond) {
					final ExperienceDesc exp = adapter.getItem(id);
					if (exp == null || !isActivityRunning())
						return;
					int left = exp.getPosX();
					scroller.smoothScrollTo(left, 0);
					firstRun = false;
					Log.v("Position", "scrollToPostion" + id + " left:" + left);
				}

			}
		}, lap);
		if (position == 0)
			pres.setVisibility(View.INVISIBLE);
		else
			pres.setVisibility(View.VISIBLE);

		if (mExperience != null && mExperience.getList() != null) {
			if (position == mExperience.getList().size() - 1)
				suiv.setVisibility(View.INVISIBLE);
			else
				suiv.setVisibility(View.VISIBLE);
		}

		// Only an id below the list size selects an entry; otherwise experience is null and the
		// panel keeps its old content.
		if (mExperience == null || mExperience.getList() == null)
			experience = null;
		else if (mExperience.getList().size() > id)
			experience = mExperience.getList().get(id);
		else
			experience = null;
		if (experience != null) {
			// Fill the detail views with the selected experience
			Handler mHandler = new Handler();
			// The posted Runnable reads the experience field when it runs, so a selection made
			// before then is the one displayed.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// Returns the detail panel to the top for each new selection.
					scrollView1.smoothScrollTo(0, 0);
					TextView infoTitre = (TextView) viewContaint
							.findViewById(R.id.infoTitre);
					TextView infoPlace = (TextView) viewContaint
							.findViewById(R.id.infoPlace);
					TextView infoDate = (TextView) viewContaint
							.findViewById(R.id.infoDate);
					infoTitre.setVisibility(View.VISIBLE);
					infoPlace.setVisibility(View.VISIBLE);
					// Title and company are hidden when null or only whitespace; both are made
					// visible first because a previous entry may have hidden them.
					if (experience.getMetier() != null
							&& !experience.getMetier().trim()
									.equalsIgnoreCase(""))
						infoTitre.setText(experience.getMetier());
					else
						infoTitre.setVisibility(View.GONE);
					if (experience.getNomEntreprise() != null
							&& !experience.getNomEntreprise().trim()
									.equalsIgnoreCase(""))

						infoPlace.setText(experience.getNomEntreprise());
					else
						infoPlace.setVisibility(View.GONE);
					infoDate.setText(convertDateXP(experience));
					LinearLayout compet_Layut = (LinearLayout) viewContaint
							.findViewById(R.id.Compet);
					// Old skill rows are removed so that switching entries does not stack tables;
					// the skills block shows only for a non-empty list, with one row per skill.
					compet_Layut.removeAllViews();
					ArrayList<String> competances = experience.getCompetences();
					if (competances != null) {
						if (competances.size() > 0) {
							TableLayout tablelayout = (TableLayout) mInflater
									.inflate(
											R.layout.candidate_skills_tablelayout,
											null);

							for (int j = 0; j < competances.size(); j++) {

								tablelayout
										.addView(getTableRow(competances.get(j)));
							}
							compet_Layut.addView(tablelayout);
							layout_my_skills.setVisibility(View.VISIBLE);
						} else
							layout_my_skills.setVisibility(View.GONE);
					} else
						layout_my_skills.setVisibility(View.GONE);

					TextView mission = (TextView) viewContaint
							.findViewById(R.id.missionText);
					missionLayout.setVisibility(View.VISIBLE);
					// Mission is hidden only when null; an empty string still shows an empty
					// block.
					if (experience.getMission() != null)
						mission.setText(experience.getMission());
					else
						missionLayout.setVisibility(View.GONE);
					// jaime Bloc
					TextView jaime = (TextView) viewContaint
							.findViewById(R.id.jaimeText);
					if (experience.getCeQueJaiAime() != null) {
						// Only the exact values "" and " " count as empty here; other whitespace
						// still shows the block.
						if (experience.getCeQueJaiAime().equals("")
								|| experience.getCeQueJaiAime().equals(" "))
							jaimeLayout.setVisibility(View.GONE);
						else {
							jaimeLayout.setVisibility(View.VISIBLE);
							jaime.setText(experience.getCeQueJaiAime());
						}

					} else
						jaimeLayout.setVisibility(View.GONE);
					// Jaime pas Bloc
					TextView jaimepas = (TextView) viewContaint
							.findViewById(R.id.jaimepastext);

					if (experience.getCeQueJaiMoinsAime() != null) {
						if (experience.getCeQueJaiMoinsAime().equals("")
								|| experience.getCeQueJaiMoinsAime().equals(
										" "))
							jaimepasLayout.setVisibility(View.GONE);
						else {
							jaimepasLayout.setVisibility(View.VISIBLE);
							jaimepas.setText(experience.getCeQueJaiMoinsAime());
						}
					} else
						jaimepasLayout.setVisibility(View.GONE);
				}
			});

		}
	}

	/**
	 * provide converted date according to XP date object
	 * 
	 * @param XpPro
	 *            experience
	 * @return String: this string will contain the labels for starting and
	 *         ending dates
	 */

	public String convertDateXP(final XpPro experience) {
		// INITIALIZE ALL OBJECT AND VARIABLES
		mois = new String[] { this.getActivity().getString(R.string.Mois1),
				this.getActivity().getString(R.string.Mois2),
				this.getActivity().getString(R.string.Mois3),
				this.getActivity().getString(R.string.Mois4),
				this.getActivity().getString(R.string.Mois5),
				this.getActivity().getString(R.string.Mois6),
				this.getActivity().getString(R.string.Mois7),
				this.getActivity().getString(R.string.Mois8),
				this.getActivity().getString(R.string.Mois9),
				this.getActivity().getString(R.string.Mois10),
				this.getActivity().getString(R.string.Mois11),
				this.getActivity().getString(R.string.Mois12) };
		// Keeps the part before the first space; a null date leaves an empty part, and that part
		// is later left out of the result.
		String[] spitedDate = new String[] { "" };
		if (experience.getDateDebut() != null)
			spitedDate = experience.getDateDebut().split(" "); // split date
																// according
																// spaces
		final String dateDebut = spitedDate[0];
		spitedDate = new String[] { "" };
		if (experience.getDateFin() != null)
			spitedDate = experience.getDateFin().split(" ");
		final String dateFin = spitedDate[0];
		String[] splitedDateDebut = new String[] { "" };
		if (!dateDebut.equals(""))
			splitedDateDebut = dateDebut.split("-");
		String[] splitedDateFin = new String[] { "" };
		if (!dateFin.equals(""))
			splitedDateFin = dateFin.split("-");
		String result = "";
		// For a value of the form year-month-day, the parts are year, month and day. The month is
		// parsed and reduced by 1 to index mois, so a month of 03 picks mois[2], the Mois3 label,
		// giving "de" then day, label and year. The end date follows after the R.string.a word,
		// and both dates missing give an empty string.
		if (splitedDateDebut.length > 1) {
			result = result + "de " + splitedDateDebut[2] + " "
					+ mois[Integer.parseInt(splitedDateDebut[1]) - 1] + " "
					+ splitedDateDebut[0];
		}
		if (splitedDateFin.length > 1) {
			result = result + " " + getString(R.string.a) + " "
					+ splitedDateFin[2] + " "
					+ mois[Integer.parseInt(splitedDateFin[1]) - 1] + " "
					+ splitedDateFin[0];
		}

		return result;
	}

	/**
	 * Provide TableRow element according to params
	 * 
	 * @param String
	 *            , the param is the string that we want to display in the
	 *            textview element
	 * @return TableRow a row with a textview having string param
	 */
	public TableRow getTableRow(final String skill) {
		final TableRow tablerow = (TableRow) mInflater.inflate(
				R.layout.candidate_skills_tablerow, null);
		final TextView txtRowSkillName = (TextView) tablerow
				.findViewById(R.id.txt_row_skill_name);
		txtRowSkillName.setText(skill);
		// Text colour is set to black in code, replacing any colour from the row layout.
		txtRowSkillName.setTextColor(Color.BLACK);
		return tablerow;
	}

	/**
	 * Timeline taps select by index through the same intiWithId path the buttons use.
	 */
	TimeLineAdapter.OnClickExperience listener = new TimeLineAdapter.OnClickExperience() {

		@Override
		public void onClickExpericence(int pos) {
			intiWithId(pos);
		}

	};
}
