/*
 * Shows the detail page of one job announce inside a profile screen: company, trade, salary,
 * contract, mission text, contact person and travel times from the recruiter's address to the job.
 * Loading runs as a chain through myHandler: onCreateView posts GET_USER_ADDRESS, GetUserData
 * fetches the recruiter info, a non-empty address then posts GET_ANNOUNCE, and TaskGetAnnounce
 * loads the announce and three travel durations before initialiseJobDetails fills the views. The
 * announce id and the title/trade header both come from the announce held by the
 * ProfilGetAnnoncesTasks singleton. The three tabs only restyle themselves and hand the switch to
 * the hosting ProfileActivity, while the third tab's visibility depends on the candidate's
 * recommendations.
 */
package com.mibebex.fr.fragments.profile;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibebex.fr.R;
import com.mibebex.fr.activities.profile.ProfileActivity;
import com.mibebex.fr.api.MibeBexAPIImpl;
import com.mibebex.fr.fragments.BaseFragment;
import com.mibebex.fr.model.Announce;
import com.mibebex.fr.model.InfoEssRecruiter;
import com.mibebex.fr.model.Recommandation;
import com.mibebex.fr.tasks.ProfilGetAnnoncesTasks;
import com.mibebex.fr.tasks.ProfileRecommandationTasks;
import com.mibebex.fr.utils.DateUtil;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.ImageLoader;
import com.mibebex.fr.utils.Log;
import com.mibebex.fr.utils.MyPreferences;
import com.mibebex.fr.utils.mapsapi.GoogleMapsAPI;
import com.mibebex.fr.views.CustButton;
import com.mibebex.fr.views.CustTextView;
import com.mibebex.fr.views.CustomEllipsizingTextView;
import com.mibebex.fr.webservices.JapWsResult;
import com.mibebex.fr.webservices.WebServiceManager;
import com.mibebex.fr.widgets.calendrier.CalendrierActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ProfileVisualiserProfileLeJobFragment extends BaseFragment {

	/**
	 * Message code for myHandler that starts TaskGetAnnounce; GetUserData posts it only once a
	 * recruiter address is known.
	 */
	protected static final int GET_ANNOUNCE = 102;
	/**
	 * Message code for myHandler that starts GetUserData; onCreateView posts it, so it is the
	 * first step of the loading chain.
	 */
	private static final int GET_USER_ADDRESS = 101;

	private CustButton mTab1, mTab2, mTab3;
	private TextView contactPoste, contactDisponibilite, contactCitation,
			contactName;
	private CustTextView entreprise, metier;
	private TextView datePublication, salaire, contrat, secteur, experience,
			temps, transportCar, transportPieds, transportBus;

	private ImageView avantagesArrow, infocompArrow, missionArrow;
	private ImageView photo_contact, photo_entreprise, favorisButton;

	private LinearLayout missionLayout, avantagesLayout, infocompLayout,
			durationLayout, citationLayout;
	private CustomEllipsizingTextView mission, avantages, infosComp;
	private Button contactCall, horaires, envoyerAmi;

	/**
	 * Travel durations already shortened by formatDuration; TaskGetAnnounce writes them in the
	 * background and initialiseJobDetails reads them afterwards, with null meaning no duration is
	 * available.
	 */
	public String durationWalking;
	public String durationTransit;
	public String durationDriving;
	/**
	 * Origin for the travel-time requests; set by GetUserData before GET_ANNOUNCE is posted, so
	 * TaskGetAnnounce never runs without it.
	 */
	public String adresseRecruteur;

	/**
	 * Kept so onDestroy can cancel whichever loading task is still running.
	 */
	GetUserData mGetUserData;
	TaskGetAnnounce mTaskGetAnnounce;

	/**
	 * Taken from the cached announce in onCreateView; when no announce is cached it stays null and
	 * TaskGetAnnounce returns null without calling the API.
	 */
	private String jobAnnounceId;

	private FragmentActivity context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no container the fragment gets no view at all, and none of the loading chain is
		// started.
		if (container != null) {
			context = getActivity();

			Announce ann = ProfilGetAnnoncesTasks.getInstance(getActivity())
					.getAnnounce();
			if (ann != null)
				jobAnnounceId = ann.getId();
			Log.d("##JAP##", "jobAnnounceId : " + jobAnnounceId);

			Log.d("##JAP##",
					"User email from prefs : "
							+ MyPreferences.getInstance(getActivity())
									.getUserData().getUser().getMail());
			HashMap<String, String> map = MyPreferences
					.getInstance(getActivity()).getUserData().getUser()
					.getRoles();
			// Each role is logged and then removed through the iterator, so the map returned by
			// getRoles() is empty once the loop ends.
			for (Iterator<Map.Entry<String, String>> it = map.entrySet()
					.iterator(); it.hasNext();) {
				Map.Entry<String, String> pairs = it.next();
				Log.d("##JAP##", pairs.getKey() + " = " + pairs.getValue());
				it.remove();
			}

			View v = inflater.inflate(
					R.layout.profile_visualiser_profile_lejob_fragment,
					container, false);
			// Views must be bound here, before onActivityCreated wires the tab listeners on these
			// same fields.
			initComponents(v);

			// Posted rather than run directly, so GetUserData starts on a later pass of the main
			// looper, after the view has been returned.
			this.myHandler.sendEmptyMessage(GET_USER_ADDRESS);
			return v;
		}
		return null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		android.util.Log.e("savedInstanceState",
				"onSaveInstanceState ProfileVisualiserProfileLeJobFragment");
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Refreshed here because onCreateView only assigns it when a container is present.
		context = getActivity();
		populateAnnonceInfo();

		mTab1.setOnClickListener(onClickTab1);
		mTab2.setOnClickListener(onClickTab2);
		mTab3.setOnClickListener(onClickTab3);
	}

	/**
	 * Binds every view field, gives the share button a fixed message and starts loading the
	 * recommendations that decide whether the third tab is shown.
	 */
	private void initComponents(View v) {

		mTab1 = (CustButton) v.findViewById(R.id.profile_job_tab1);
		mTab2 = (CustButton) v.findViewById(R.id.profile_job_tab2);
		mTab3 = (CustButton) v.findViewById(R.id.profile_job_tab3);

		entreprise = (CustTextView) v
				.findViewById(R.id.profile_job_text1_textview);
		metier = (CustTextView) v.findViewById(R.id.profile_job_text2_textview);

		datePublication = (TextView) v
				.findViewById(R.id.profile_job_details_date_publication);
		salaire = (TextView) v.findViewById(R.id.profile_job_details_salaire);
		contrat = (TextView) v.findViewById(R.id.profile_job_details_contrat);
		secteur = (TextView) v.findViewById(R.id.profile_job_details_secteur);
		experience = (TextView) v
				.findViewById(R.id.profile_job_details_experience);
		temps = (TextView) v.findViewById(R.id.profile_job_details_temps);

		mission = (CustomEllipsizingTextView) v
				.findViewById(R.id.profil_lejob_mission);
		avantages = (CustomEllipsizingTextView) v
				.findViewById(R.id.profil_lejob_avantages);
		infosComp = (CustomEllipsizingTextView) v
				.findViewById(R.id.profil_lejob_infos_comp);

		transportCar = (TextView) v.findViewById(R.id.profil_lejob_transport_car);
		transportPieds = (TextView) v.findViewById(R.id.profil_lejob_transport_man);
		transportBus = (TextView) v.findViewById(R.id.profil_lejob_transport_bus);

		contactName = (TextView) v.findViewById(R.id.profile_job_contactname);
		contactPoste = (TextView) v.findViewById(R.id.profile_job_contactjob);
		contactDisponibilite = (TextView) v
				.findViewById(R.id.profile_job_contact_disponibilite);
		contactCitation = (TextView) v
				.findViewById(R.id.profile_job_contact_citation);
		citationLayout = (LinearLayout) v.findViewById(R.id.citation_layout);

		contactCall = (Button) v.findViewById(R.id.profile_job_contact_call);
		horaires = (Button) v.findViewById(R.id.btnTimetable);
		envoyerAmi = (Button) v.findViewById(R.id.btn_envoyer_ami);

		envoyerAmi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every tap only shows this notice; nothing is sent.
				DialogUtil.alertDialog(getActivity(), "Envoyer \u00e0 un ami", "Cette fonctionnalit\u00e9 n'est disponible que pour les candidats.");
			}
			
		});
		
		photo_contact = (ImageView) v.findViewById(R.id.photo_contact);
		photo_entreprise = (ImageView) v.findViewById(R.id.photo_entreprise);

		missionLayout = (LinearLayout) v.findViewById(R.id.missionLayout);
		avantagesLayout = (LinearLayout) v.findViewById(R.id.avantagesLayout);
		infocompLayout = (LinearLayout) v.findViewById(R.id.infocompLayout);

		durationLayout = (LinearLayout) v.findViewById(R.id.duration_layout);

		missionArrow = (ImageView) v.findViewById(R.id.mission_arrow);
		avantagesArrow = (ImageView) v.findViewById(R.id.avantages_arrow);
		infocompArrow = (ImageView) v.findViewById(R.id.infocomp_arrow);

		favorisButton = (ImageView) v.findViewById(R.id.btn_favoris);
		// INVISIBLE rather than GONE, so the button keeps its place in the layout.
		favorisButton.setVisibility(View.INVISIBLE);
		
		getListRecommandation();
	}

	/**
	 * Fills every detail view from a loaded announce; each text field falls back to "-" when its
	 * value is null or empty, while the mission, benefits, extra-info and citation blocks are
	 * hidden instead.
	 */
	public void initialiseJobDetails(Announce announce) {

		/** Date de publication */
		if (announce.getDatePublication() != null
				&& !announce.getDatePublication().equalsIgnoreCase("")) {
			try {
				// The stored value is read as seconds and multiplied by 1000 for msToDate; for
				// example "1400000000" becomes 1400000000000 ms. A value that does not parse as a
				// long is caught and shown as "-".
				datePublication
						.setText(DateUtil.msToDate(Long.parseLong(announce
								.getDatePublication()) * 1000));
			} catch (Exception e) {
				e.printStackTrace();
				datePublication.setText("-");
			}
		} else {
			datePublication.setText("-");
		}

		/** Salaire */
		if ((announce.getSalaireMax() == null && announce.getSalaireMin() == null)) {
			salaire.setText("-");
		} else if (announce.getSalaireMax() != null
				&& announce.getSalaireMin() != null) {
			if (announce.getSalaireMin().equals("0")) {
				salaire.setText(announce.getSalaireMax().toString() + "€");
			} else if (announce.getSalaireMax().equals("0")) {
				salaire.setText(announce.getSalaireMin() + "€");
			} else {
				salaire.setText(announce.getSalaireMin() + "€" + " - "
						+ announce.getSalaireMax().toString() + "€");
			}
		} else {
			String montant = announce.getSalaireMax() != null ? announce
					.getSalaireMax().toString() : announce.getSalaireMin();
			salaire.setText(montant);
			// Appends the euro sign to the amount just set.
			salaire.setText(salaire.getText() + "€");
		}

		/** Contrat */
		if (announce.getContrat() != null
				&& !announce.getContrat().equalsIgnoreCase("")) {
			contrat.setText(announce.getContrat());
		} else {
			contrat.setText("-");
		}

		/** Secteur */
		if (announce.getSecteur() != null
				&& !announce.getSecteur().toString().equalsIgnoreCase("")) {
			secteur.setText(announce.getSecteur().toString());
		} else {
			secteur.setText("-");
		}

		/** Expérience */
		if (announce.getExperience() != null
				&& !announce.getExperience().equalsIgnoreCase("")) {
			experience.setText(announce.getExperience());
		} else {
			experience.setText("-");
		}

		/** Temps de travail */
		if (announce.getTempsTravail() != null
				&& !announce.getTempsTravail().equalsIgnoreCase("")) {
			temps.setText(announce.getTempsTravail());
		} else {
			temps.setText("-");
		}

		/** Mission */
		if (announce.getMission() != null
				&& !announce.getMission().equalsIgnoreCase("")) {
			mission.setText(announce.getMission());
		} else {
			missionLayout.setVisibility(View.GONE);
		}

		// Fewer than 7 lines hides the arrow; otherwise the arrow is shown and tapping the block
		// opens a dialog with the full mission text.
		if (mission.getLineCount() < 7) {
			missionArrow.setVisibility(View.INVISIBLE);
		} else {
			missionArrow.setVisibility(View.VISIBLE);

			missionLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogUtil.notreEntrepriseDialog(getActivity(),
							"Votre mission", announce.getMission());
				}
			});
		}

		/** Avantages */
		if (announce.getAvantagesDivers() != null
				&& !announce.getAvantagesDivers().toString()
						.equalsIgnoreCase("")) {
			avantages.setText(announce.getAvantagesDivers().toString());
		} else {
			avantagesLayout.setVisibility(View.GONE);
		}

		// Same 7-line rule as the mission: longer text gets the arrow and a tap opens the full
		// benefits in a dialog.
		if (avantages.getLineCount() < 7) {
			avantagesArrow.setVisibility(View.INVISIBLE);
		} else {
			avantagesArrow.setVisibility(View.VISIBLE);

			avantagesLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogUtil.notreEntrepriseDialog(getActivity(),
							"Vos Avantages", announce.getAvantagesDivers()
									.toString());
				}
			});
		}

		/** Informations complementaires */
		if (announce.getRemarque() != null
				&& !announce.getRemarque().toString().equalsIgnoreCase("")) {
			infosComp.setText(announce.getRemarque().toString());
		} else {
			infocompLayout.setVisibility(View.GONE);
		}

		// Same 7-line rule again, for the additional information block.
		if (infosComp.getLineCount() < 7) {
			infocompArrow.setVisibility(View.INVISIBLE);
		} else {
			infocompArrow.setVisibility(View.VISIBLE);

			infocompLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogUtil.notreEntrepriseDialog(
							getActivity(),
							"Informations compl\u00e9mentaires", announce
									.getRemarque().toString());
				}
			});
		}

		// The travel block is hidden only when all three durations are missing; otherwise each
		// missing one shows "-".
		if (durationDriving == null && durationTransit == null
				&& durationWalking == null) {
			durationLayout.setVisibility(View.GONE);
		} else {
			transportCar.setText(durationDriving != null ? durationDriving
					: "-");

			transportPieds
					.setText(durationWalking != null ? durationWalking : "-");

			transportBus.setText(durationTransit != null ? durationTransit
					: "-");
		}

		/** Nom et prénom contact */
		if (announce.getInfoContact() != null
				&& (announce.getInfoContact().getNom() != null || announce
						.getInfoContact().getPrenom() != null)) {

			String nom = "";
			String prenom = "";

			if (announce.getInfoContact().getNom() != null)
				nom = announce.getInfoContact().getNom();
			if (announce.getInfoContact().getPrenom() != null)
				prenom = announce.getInfoContact().getPrenom();

			contactName.setText(prenom + " " + nom);
		} else {
			contactName.setText("-");
		}

		/** Poste contact */
		if (announce.getInfoContact() != null
				&& announce.getInfoContact().getPoste() != null
				&& !announce.getInfoContact().getPoste().equalsIgnoreCase("")) {
			String job = announce.getInfoContact().getPoste();
			contactPoste.setText(job);
		} else {
			contactPoste.setText("-");
		}

		if (announce.getInfoContact() != null
				&& announce.getInfoContact().getHoraires() != null
				&& !announce.getInfoContact().getHoraires().toString()
						.equalsIgnoreCase("")) {
			// Appends to the text already in the view, so whatever label the layout gives it stays
			// in front of the hours.
			contactDisponibilite.setText(contactDisponibilite.getText()
					+ announce.getInfoContact().getHoraires().toString());
		} else {
			contactDisponibilite.setVisibility(View.INVISIBLE);
		}

		if (announce.getInfoContact() != null
				&& announce.getInfoContact().getPhoto() != null
				&& !announce.getInfoContact().getPhoto().toString()
						.equalsIgnoreCase("")) {
			// no_photo is passed as the image the loader uses for the contact picture; when there
			// is no photo URL the view keeps its layout image.
			ImageLoader imageLoader = new ImageLoader(getActivity(),
					R.drawable.no_photo);
			imageLoader.download(announce.getInfoContact().getPhoto(),
					photo_contact);
		}

		// Any null along the announce → company photo → logo → URL chain throws and is caught,
		// leaving the company image as it was.
		try {
			ImageLoader imageLoader = new ImageLoader(getActivity(),
					R.drawable.frame_logo);
			imageLoader.download(announce.getPhotoEntreprise().getPhoto()
					.getLogo().getUrl(), photo_entreprise);
		} catch (Exception e) {
			// No logo for the company
		}

		/** Commentaire contact */
		if (announce.getInfoContact() != null
				&& announce.getInfoContact().getCommentaire() != null
				&& !announce.getInfoContact().getCommentaire().toString()
						.equalsIgnoreCase("")) {
			// Wrapping in <i> and going through Html.fromHtml shows the comment in italics; any
			// HTML tags inside the comment are interpreted as well.
			contactCitation.setText(Html.fromHtml("<i>"
					+ announce.getInfoContact().getCommentaire().toString()
					+ "</i>"));
		} else {
			citationLayout.setVisibility(View.GONE);
		}

		/** Telephone contact */
		if (announce.getInfoContact() != null
				&& announce.getInfoContact().getTel() != null
				&& !announce.getInfoContact().getTel().toString()
						.equalsIgnoreCase("")) {
			// Recruiters (user type 1) only get a notice; other users are asked to confirm, and
			// confirming opens the dialer with the number filled in, via ACTION_DIAL, rather than
			// placing the call.
			final String phone = announce.getInfoContact().getTel().toString();
			contactCall.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(final View v) {
					// user type 1: recruiter
					if (MyPreferences.getInstance(getActivity()).getUserType() == 1) {
						DialogUtil.alertDialog(getActivity(),
								"Appeler Contact",
								"Cette fonctionnalit\u00e9 n'est disponible que pour les candidats.");
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								context);
						builder.setMessage(getActivity().getString(
								R.string.contactez_nous_appeler)
								+ " "
								+ phone + " ?");
						builder.setCancelable(false);
						builder.setPositiveButton(getString(R.string.yes),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										Intent call = new Intent(
												Intent.ACTION_DIAL);
										call.setData(Uri.parse("tel:" + phone)); // Set
																					// click
																					// to
																					// call
										startActivity(call);
									}
								});
						builder.setNegativeButton(getString(R.string.no),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
									}
								});
						AlertDialog alert = builder.create();
						alert.show();
					}

				}
			});
		} else {
			// Without a phone number, a recruiter still gets the notice, while any other user's
			// tap hides the call button.
			contactCall.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (MyPreferences.getInstance(getActivity()).getUserType() == 1) {
						DialogUtil.alertDialog(getActivity(),
								"Appeler Contact",
								"Cette fonctionnalit\u00e9 n'est disponible que pour les candidats.");
					} else {
						contactCall.setVisibility(View.GONE);
					}
				}
			});
		}

		// Opens the calendar screen with the announce's raw schedule string, in editable mode.
		horaires.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String horairesList = announce.getHoraire();
				Intent i = new Intent(context, CalendrierActivity.class);
				i.putExtra("horaires", horairesList);
				i.putExtra("isEditable", true);
				context.startActivity(i);

			}
		});

	}

	/**
	 * Shortens French unit words, e.g. "1 heure 5 minutes" becomes "1 h 5 min"; plurals are
	 * replaced before singulars, since replacing "heure" first would turn "heures" into "hs". Null
	 * passes through unchanged.
	 */
	public String formatDuration(String duration) {
		if (duration != null)
			return duration.replace("heures", "h").replace("heure", "h")
					.replace("minutes", "min").replace("minute", "min")
					.replace("jours", "j").replace("jour", "j");

		return duration;
	}

	/**
	 * Each tab listener marks its own tab with the active background and magenta text, resets the
	 * other two to the selector style, then lets changeToAppropriateTab tell the activity which
	 * tab was picked.
	 */
	OnClickListener onClickTab1 = new OnClickListener() {

		@Override
		public void onClick(View v) {
			mTab1.setBackgroundResource(R.drawable.onglet_actif);
			mTab1.setTextColor(getResources().getColor(
					R.color.jap_text_magenta));
			mTab2.setBackgroundResource(R.drawable.custom_tab_selector);
			mTab2.setTextColor(getResources().getColor(
					R.color.cgu_tab_text_selector));
			mTab3.setBackgroundResource(R.drawable.custom_tab_selector);
			mTab3.setTextColor(getResources().getColor(
					R.color.cgu_tab_text_selector));
			changeToAppropriateTab(v.getId());
		}
	};

	OnClickListener onClickTab2 = new OnClickListener() {

		@Override
		public void onClick(View v) {
			mTab1.setBackgroundResource(R.drawable.custom_tab_selector);
			mTab1.setTextColor(getResources().getColor(
					R.color.cgu_tab_text_selector));
			mTab2.setBackgroundResource(R.drawable.onglet_actif);
			mTab2.setTextColor(getResources().getColor(
					R.color.jap_text_magenta));
			mTab3.setBackgroundResource(R.drawable.custom_tab_selector);
			mTab3.setTextColor(getResources().getColor(
					R.color.cgu_tab_text_selector));
			changeToAppropriateTab(v.getId());
		}
	};

	OnClickListener onClickTab3 = new OnClickListener() {

		@Override
		public void onClick(View v) {
			mTab1.setBackgroundResource(R.drawable.custom_tab_selector);
			mTab1.setTextColor(getResources().getColor(
					R.color.cgu_tab_text_selector));
			mTab2.setBackgroundResource(R.drawable.custom_tab_selector);
			mTab2.setTextColor(getResources().getColor(
					R.color.cgu_tab_text_selector));
			mTab3.setBackgroundResource(R.drawable.onglet_actif);
			mTab3.setTextColor(getResources().getColor(
					R.color.jap_text_magenta));
			changeToAppropriateTab(v.getId());
		}
	};

	/**
	 * Runs on the thread that created the fragment, so both tasks are created and executed there,
	 * as AsyncTask requires.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_USER_ADDRESS:
				mGetUserData = new GetUserData();
				mGetUserData.execute();
				break;
			case GET_ANNOUNCE:
				mTaskGetAnnounce = new TaskGetAnnounce();
				mTaskGetAnnounce.execute(jobAnnounceId);
				break;
			}
		}
	};

	/**
	 * Casts the host to ProfileActivity, so this fragment only works inside that activity; ids of
	 * other views are ignored.
	 */
	private void changeToAppropriateTab(int idView) {
		switch (idView) {
		case R.id.profile_job_tab1:
			((ProfileActivity) getActivity())
					.OnClickTabLeJobInsideVisualiserProfil();
			break;

		case R.id.profile_job_tab2:
			((ProfileActivity) getActivity())
					.OnClickTabNotreEntrepriseInsideVisualiserProfil();
			break;

		case R.id.profile_job_tab3:
			((ProfileActivity) getActivity())
					.OnClickTabDisentDeNousInsideVisualiserProfil();
			break;

		default:
			break;
		}
	}

	/**
	 * Uses the cached announce from the ProfilGetAnnoncesTasks singleton, not the one loaded by
	 * TaskGetAnnounce. Without it the first tab and both header texts are hidden; with it, the
	 * company line is shown when getEntreprise() is non-null but displays getTitre().
	 */
	private void populateAnnonceInfo() {

		Announce annonce = ProfilGetAnnoncesTasks.getInstance(getActivity())
				.getAnnounce();
		if (annonce != null) {
			mTab1.setVisibility(View.VISIBLE);
			entreprise.setVisibility(View.VISIBLE);
			metier.setVisibility(View.VISIBLE);

			if (annonce.getEntreprise() != null)
				entreprise.setText(annonce.getTitre());
			else
				entreprise.setVisibility(View.GONE);
			if (annonce.getMetier() != null)
				metier.setText(annonce.getMetier());
			else
				metier.setVisibility(View.GONE);
		} else {
			mTab1.setVisibility(View.GONE);
			entreprise.setVisibility(View.GONE);
			metier.setVisibility(View.GONE);
		}

		// le JOB est par defaut
		mTab1.setBackgroundResource(R.drawable.onglet_actif);
		mTab1.setTextColor(getResources().getColor(R.color.jap_text_magenta));
	}

	ProfileRecommandationTasks tasks;

	/** GET Les recommendations du candidat */
	private void getListRecommandation() {
		// The listener is set on the shared task instance before the request starts, so the
		// results come back to this fragment; the request uses the logged-in user's UID from
		// preferences.
		tasks = ProfileRecommandationTasks.getInstance(getActivity());
		tasks.setOnProfilRecommandationTasksListeners(mOnProfilRecommandationTasks);
		tasks.GetProfilRecommandationTask(MyPreferences.getInstance(getActivity()).getUID());
	}

	/** Listeners du GetProfileRecommandationTasks */
	ProfileRecommandationTasks.OnProfilRecommandationTasksListeners mOnProfilRecommandationTasks = new ProfileRecommandationTasks.OnProfilRecommandationTasksListeners() {

		@Override
		public void OnTraitementGetRecommandationSucceed(ArrayList<Recommandation> _List) {
			ArrayList<Recommandation> listRec = _List;
			// Stays true while no recommendation with status "publie" has been seen, and then
			// means the third tab must be hidden.
			boolean recommandation = true;
			// A detached fragment has no activity, so the views are left alone.
			if (getActivity() == null)
				return;
			else {
				// hide the tab unless at least one recommendation is published
				if (listRec == null || listRec.size() == 0) {
					mTab3.setVisibility(View.GONE);
				} else {
					for (Recommandation r : listRec){
						if (r.getEnLigne().equalsIgnoreCase("publie"))
							recommandation = false;
					}
					if (recommandation)
						mTab3.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void OnTraitementGetRecommandationDefaultMessageSucceed(String _Message) {

		}

		@Override
		public void OnTraitementGetRecommandationEmptyList() {
			// An empty result from the task hides the third tab, the same as an empty list in the
			// success callback.
			mTab3.setVisibility(View.GONE);
		}

		@Override
		public void OnTraitementDeleteRecommandationSucceed() {

		}

		@Override
		public void OnTraitementAddRecommandationSucceed() {

		}

		@Override
		public void OnTraitementUpdateSatatusRecommandationSucceed() {

		}

		@Override
		public void OnTraitementSetRecommandationDefaultMessageSucceed() {

		}
	};

	/**
	 * Fetches the recruiter info for the logged-in UID; only a 200 result whose address is
	 * non-empty continues the chain with GET_ANNOUNCE.
	 */
	private class GetUserData extends
			AsyncTask<Void, Integer, JapWsResult> {

		Dialog progressDialog;
		JapWsResult wsResult;

		@Override
		protected JapWsResult doInBackground(Void... args) {
			WebServiceManager webServiceManager = WebServiceManager
					.getInstance(getActivity());
			wsResult = webServiceManager
					.getInfoEssRecruiter(MyPreferences.getInstance(context).getUID());
			return wsResult;
		}

		@Override
		protected void onPreExecute() {
			// Shown before the request; it is dismissed in onPostExecute only when
			// isActivityRunning() reports true.
			progressDialog = DialogUtil.progressDialog(getActivity(),
					"Chargement en cours...");
		}

		@Override
		protected void onPostExecute(JapWsResult wsResult) {
			if (isActivityRunning()) {
				progressDialog.dismiss();

				if (wsResult != null) {
					// On 200 the payload is cast to InfoEssRecruiter; an empty or null address
					// ends the chain here, so the job details keep their layout defaults.
					if (wsResult.getStatusCode() == 200) {
						InfoEssRecruiter entreprise = (InfoEssRecruiter) wsResult.getData();
						if (entreprise.getAdresse() != null
								&& !entreprise.getAdresse().equals("")) {
							adresseRecruteur = entreprise.getAdresse();
							myHandler.sendEmptyMessage(GET_ANNOUNCE);
						}
					} else {
						// Other status codes show the reason phrase and the payload text, each
						// replaced by an empty string when null.
						String raisonPhrase = "";
						String data = "";
						if (wsResult.getReasonPhrase() != null)
							raisonPhrase = wsResult.getReasonPhrase();
						if (wsResult.getData() != null)
							data = wsResult.getData().toString();
						DialogUtil.alertDialog(
								getActivity(),
								getActivity().getString(
										R.string.internet_problem_title),
								raisonPhrase + " " + data);
					}
				} else {
					// A null result gets the generic connection-problem message.
					DialogUtil.alertDialog(getActivity(),
							R.string.internet_problem_title,
							R.string.internet_problem_message);
				}
			}
		}
	}

	/**
	 * Loads the announce by id and computes driving, walking and transit durations before the UI
	 * is updated.
	 */
	public class TaskGetAnnounce extends AsyncTask<String, Void, Announce> {

		Dialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = DialogUtil.progressDialog(context,
					"Chargement en cours...");
		}

		@Override
		protected Announce doInBackground(String... params) {
			// Only the first parameter is read; the handler passes jobAnnounceId.
			String id = params[0];

			Announce annonce = null;
			if (id != null) {
				MibeBexAPIImpl api = new MibeBexAPIImpl(context);
				annonce = api.getAnnounce(id);
				if (annonce != null) {

					// The destination is the announce's coordinates as "lat,lng"; each of the
					// three calls is made in turn on the background thread, and each result is
					// shortened before being stored.
					durationDriving = GoogleMapsAPI.getTravelDuration(
							"driving", adresseRecruteur, annonce.getLat()
									+ "," + annonce.getLng());
					durationDriving = formatDuration(durationDriving);

					durationWalking = GoogleMapsAPI.getTravelDuration(
							"walking", adresseRecruteur, annonce.getLat()
									+ "," + annonce.getLng());
					durationWalking = formatDuration(durationWalking);

					durationTransit = GoogleMapsAPI.getTravelDuration(
							"transit", adresseRecruteur, annonce.getLat()
									+ "," + annonce.getLng());
					durationTransit = formatDuration(durationTransit);
				}
			}
			return annonce;
		}

		@Override
		protected void onPostExecute(Announce annonce) {
			// When isActivityRunning() is false nothing is touched, not even the progress dialog;
			// a null announce leaves the details unfilled but still dismisses the dialog.
			if (isActivityRunning()) {
				if (annonce != null)
					initialiseJobDetails(annonce);
				progressDialog.dismiss();
			}
		}
	}

	@Override
	public void onDestroy() {
		// Cancelling with interruption means a task still running does not reach its
		// onPostExecute, so no views or dialogs are touched after the fragment is destroyed.
		if (mTaskGetAnnounce != null) {
			mTaskGetAnnounce.cancel(true);
			mTaskGetAnnounce = null;
		}

		if (mGetUserData != null) {
			mGetUserData.cancel(true);
			mGetUserData = null;
		}
		super.onDestroy();
	}

	/**
	 * Lays out views in wrapped rows inside linearLayout: each view goes into its own wrapper, and
	 * wrappers are added to the current horizontal row until the running width reaches the space
	 * left beside menuView.
	 */
	private void populateViews(LinearLayout linearLayout, View[] views,
			Context context, View menuView) {

		menuView.measure(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		Display display = getActivity().getWindowManager().getDefaultDisplay();

		linearLayout.removeAllViews();
		// For example a 720-pixel display and a 100-pixel menu give 720 - 100 - 20 = 600.
		int totalLineWidth = display.getWidth() - menuView.getMeasuredWidth()
				- 20; // Total width that views can fill in a line.
						// 20 is subtracted to leave room for the margins
						// added between views below, so that a line is
						// never filled completely.

		// Root Linear Layout
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		// Each line is a LinearLayout holding one or more tag views
		LinearLayout newLL = new LinearLayout(context);
		newLL.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		newLL.setGravity(Gravity.LEFT);
		newLL.setOrientation(LinearLayout.HORIZONTAL);

		// Sums the measured widths of the views in the current row; the 5-pixel side margins are
		// not counted.
		int widthSoFar = 0;

		// Put views into Line LLs.
		for (int i = 0; i < views.length; i++) {
			// "LL" wraps a single tag view
			LinearLayout LL = new LinearLayout(context);
			LL.setOrientation(LinearLayout.HORIZONTAL);
			LL.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			LL.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.WRAP_CONTENT,
					AbsListView.LayoutParams.WRAP_CONTENT));

			// Measured unconstrained so its natural width can be fixed in lp200 and counted below.
			views[i].measure(View.MeasureSpec.UNSPECIFIED,
					View.MeasureSpec.UNSPECIFIED);
			LinearLayout.LayoutParams lp200 = new LinearLayout.LayoutParams(
					views[i].getMeasuredWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);

			// left and right margins between views
			lp200.setMargins(5, 0, 5, 0);

			LL.addView(views[i], lp200);
			LL.measure(View.MeasureSpec.UNSPECIFIED,
					View.MeasureSpec.UNSPECIFIED);
			widthSoFar += views[i].getMeasuredWidth();

			// if the line is full, go to a new line
			if (widthSoFar >= totalLineWidth) {
				linearLayout.addView(newLL);

				newLL = new LinearLayout(context);
				newLL.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				newLL.setOrientation(LinearLayout.HORIZONTAL);
				newLL.setGravity(Gravity.LEFT);

				lp200 = new LinearLayout.LayoutParams(LL.getMeasuredWidth(),
						LL.getMeasuredHeight());

				newLL.addView(LL, lp200);
				// Restarts the count from the wrapper that opened the new row.
				widthSoFar = LL.getMeasuredWidth();
			} else {
				newLL.addView(LL);
			}
		}

		// The last row is added even when empty, so an empty views array leaves one empty row.
		linearLayout.addView(newLL);
	}
}
