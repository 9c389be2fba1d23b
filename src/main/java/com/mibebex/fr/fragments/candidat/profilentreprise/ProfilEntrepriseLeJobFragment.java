/*
 * Shows the details of the announce selected in the host activity: the header facts, the mission,
 * benefits and extra-info text blocks, the contact card, the company logo and travel times from
 * the user's address. Views are bound once in onCreateView, then initialiseJobDetails fills them
 * from context.getSelectedAnnounce(), directly when state is restored or through a
 * GET_USER_ADDRESS message on first creation. A GetUserData task then builds the user's address
 * from preferences, asks GoogleMapsAPI for driving, walking and transit durations, shortens them
 * with formatDuration and shows them through initDistanceView. The address and the three durations
 * are fields shared by the task, the UI and onSaveInstanceState. The task reference is cancelled
 * before a new one starts and in onDestroy. The user type stored in MyPreferences gates features:
 * type 1 gets an alert instead of sending or calling, and type 2 gets its own logo and contact
 * handling.
 */
package com.mibebex.fr.fragments.candidat.profilentreprise;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibebex.fr.R;
import com.mibebex.fr.fragments.BaseFragment;
import com.mibebex.fr.model.Announce;
import com.mibebex.fr.utils.DateUtil;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.ImageLoader;
import com.mibebex.fr.utils.MyPreferences;
import com.mibebex.fr.utils.mapsapi.GoogleMapsAPI;
import com.mibebex.fr.views.CustomEllipsizingTextView;
import com.mibebex.fr.widgets.calendrier.CalendrierActivity;

/**
 * Fragment showing the job details of the selected announce of a company profile.
 * 
 */
public class ProfilEntrepriseLeJobFragment extends BaseFragment {
	
	/******************************
	 * Membre 
	 ******************************/
	
	protected static final String EMPTY_TXT = "";
	/**
	 * Travel-time views filled by initDistanceView, which puts a fallback text in any of them
	 * whose duration is null.
	 */
	private TextView transportCar, transportPieds, transportBus;
	/**
	 * Container of the three travel times; it becomes visible only through initDistanceView.
	 */
	private LinearLayout durationLayout;
	/**
	 * User address built by GetUserData as "address,zip town"; together with the durations it is
	 * written in onSaveInstanceState and read back in onActivityCreated.
	 */
	public String adresseUser;
	/**
	 * Formatted durations written by the background task and read on the main thread; null means
	 * the lookup gave no value.
	 */
	public String durationDriving, durationWalking, durationTransit;
	/**
	 * The only message code myHandler reacts to; sending it defers the first rendering to the main
	 * message queue.
	 */
	private static final int GET_USER_ADDRESS = 101;
	protected static final int GET_ANNOUNCE = 102;
    /**
     * Host activity, set by the cast in onCreateView; it supplies the selected announce and the
     * isFreeRec flag, and it serves as the Context for dialogs and intents.
     */
    private CandidatProfilEntrepriseAnnounceActivity context;
	private TextView contrat, experience, salaire, secteur, datePublication, temps;
	private LinearLayout missionLayout, avantagesLayout, infocompLayout;
	/**
	 * Long text blocks: at seven lines or more, an arrow is shown and a tap opens the full text in
	 * a dialog.
	 */
	private CustomEllipsizingTextView mission, avantages, infosComp;
    /**
     * Current travel-time task; it is cancelled and replaced before each new run and cancelled in
     * onDestroy, so the fragment tracks at most one.
     */
    GetUserData mGetUserData;
	
	/******************************
	 * Components 
	 ******************************/

	private TextView contactCitation, contactName, contactPoste, contactDisponibilite;
	/**
	 * Bullet and label views paired with each header value; each value, label and bullet triple is
	 * shown or hidden together in initialiseJobDetails, so no label appears without its value.
	 */
	private TextView secteur_pt,contrat_pt,experience_pt,temps_pt,publie_le_pt, salaire_pt;
	private TextView secteur_txt,contrat_txt,experience_txt,temps_txt,publie_le_txt, salaire_txt;
	private LinearLayout votre_contact, citationLayout;
	private Button contactCall;
	private Button horaires, envoyerAmi;
	private ImageView photo_contact, photo_entreprise, missionArrow, avantagesArrow, infocompArrow;
	
	
	/******************************
	 * Activity Events 
	 ******************************/

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent container there is nothing to attach to, so no view is inflated.
        if (container == null) {
            return null;
        }
		
        // The cast ties this fragment to CandidatProfilEntrepriseAnnounceActivity; any other host
        // activity makes it throw ClassCastException.
        context = ((CandidatProfilEntrepriseAnnounceActivity)getActivity());

        // Inflates the layout
        View rootView = inflater.inflate(R.layout.profil_entreprise_lejob_fragment, container, false);
        
        // Must run before initialiseJobDetails, which dereferences every view bound here.
        initComponents(rootView);

		return rootView;
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// A restored state means the previous instance may already have fetched the address and
		// durations.
		if (savedInstanceState != null){
			// restore the saved state
			adresseUser = savedInstanceState.getString("adresseUser");
			durationDriving = savedInstanceState.getString("durationDriving");
			durationWalking = savedInstanceState.getString("durationWalking");
			durationTransit = savedInstanceState.getString("durationTransit");

			// The details always come from the activity's selected announce; only the address and
			// the durations come from the bundle.
			initialiseJobDetails(context.getSelectedAnnounce());
			
			// A non-null transit duration marks an earlier finished lookup, so the restored values
			// are shown at once while the new lookup runs.
			if (adresseUser!=null && durationTransit!=null) {
				initDistanceView();
			} else {
				if (mGetUserData != null) {
					mGetUserData.cancel(true);
					mGetUserData = null;
				}
			}

			// Reached whether or not durations were restored, so they are fetched again after each
			// restore and overwrite the restored values when the task finishes.
			mGetUserData = new GetUserData();
			mGetUserData.execute();

		}else{
			
			// On first creation, rendering and the lookup are posted through myHandler instead of
			// running inline, so they happen on a later pass of the main loop.
			myHandler.sendEmptyMessage(GET_USER_ADDRESS);
			
		}
	}


	/******************************
	 * Methods 
	 ******************************/
	
	private void initComponents(View v) {
		datePublication = (TextView) v.findViewById(R.id.profile_job_details_date_publication);
		salaire = (TextView) v.findViewById(R.id.profile_job_details_salaire);
		contrat = (TextView) v.findViewById(R.id.profile_job_details_contrat);
		secteur = (TextView) v.findViewById(R.id.profile_job_details_secteur);
		experience = (TextView) v.findViewById(R.id.profile_job_details_experience);
		temps = (TextView) v.findViewById(R.id.profile_job_details_temps);
		
		publie_le_txt =(TextView) v.findViewById(R.id.publie_le);
		salaire_txt =(TextView) v.findViewById(R.id.salaire);
		contrat_txt =(TextView) v.findViewById(R.id.contrat);
		secteur_txt =(TextView) v.findViewById(R.id.secteur);
		experience_txt =(TextView) v.findViewById(R.id.experience);
		temps_txt =(TextView) v.findViewById(R.id.temps);
		
		publie_le_pt =(TextView) v.findViewById(R.id.point1);
		salaire_pt =(TextView) v.findViewById(R.id.point2);
		contrat_pt =(TextView) v.findViewById(R.id.point3);
		secteur_pt =(TextView) v.findViewById(R.id.point4);
		experience_pt =(TextView) v.findViewById(R.id.point5);
		temps_pt =(TextView) v.findViewById(R.id.point6);
	
		mission = (CustomEllipsizingTextView) v.findViewById(R.id.profil_lejob_mission);
		avantages = (CustomEllipsizingTextView) v.findViewById(R.id.profil_lejob_avantages);
		infosComp = (CustomEllipsizingTextView) v.findViewById(R.id.profil_lejob_infos_comp);
		
		transportCar = (TextView) v.findViewById(R.id.profil_lejob_transport_car);
		transportPieds = (TextView) v.findViewById(R.id.profil_lejob_transport_man);
		transportBus = (TextView) v.findViewById(R.id.profil_lejob_transport_bus);
		
		contactName = (TextView) v.findViewById(R.id.profile_job_contactname);
		contactPoste = (TextView) v.findViewById(R.id.profile_job_contactjob);	
		contactDisponibilite = (TextView)v.findViewById(R.id.profile_job_contact_disponibilite);
		contactCitation = (TextView) v.findViewById(R.id.profile_job_contact_citation);
		citationLayout = (LinearLayout) v.findViewById(R.id.citation_layout);
		votre_contact = (LinearLayout) v.findViewById(R.id.votre_contact);
		contactCall = (Button) v.findViewById(R.id.profile_job_contact_call);
		// The call button starts hidden; initialiseJobDetails sets its click behaviour.
		contactCall.setVisibility(View.GONE);
		horaires=(Button)v.findViewById(R.id.btnTimetable);
		envoyerAmi=(Button)v.findViewById(R.id.btn_envoyer_ami);	
		
		
		 //on click
		 envoyerAmi.setOnClickListener(new View.OnClickListener() {
		     @Override
		     public void onClick (View v){
		    	// The user type is read at click time, so the current preference value applies;
		    	// type 1 gets an alert, and any other type opens the send dialog for the selected
		    	// announce's id.
		    	int user = MyPreferences.getInstance(getActivity()).getUserType();
		    	if (user == 1) {
		    		DialogUtil.alertDialog(getActivity(), "Envoyer \u00e0 un ami", "Cette fonctionnalit\u00e9 n'est disponible que pour les candidats.");
		    	} else {
		    		DialogUtil.sendAnnounceDialog(context, context.getSelectedAnnounce().getIdAnnonce());
		    	}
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
		
	}

	/**
	 * Fills every view from the announce; it is called from onActivityCreated on restore and from
	 * myHandler on first creation. Most optional fields follow one pattern: a null or empty value
	 * hides the value, its label and its bullet.
	 */
	public void initialiseJobDetails(final Announce announce){
		
		boolean isFreeRec = context.isFreeRec;
		int user = MyPreferences.getInstance(getActivity()).getUserType();
		

		//************* HEAD ****************

		if(announce.getDatePublication()!=null  && !announce.getDatePublication().equalsIgnoreCase(EMPTY_TXT) ) {
			try{			
				// The publication date is stored in seconds and multiplied by 1000 for msToDate,
				// so "60" becomes 60000 ms; a non-numeric string throws NumberFormatException,
				// which is caught below and hides the row.
				datePublication.setText((DateUtil.msToDate(Long.parseLong(announce.getDatePublication())*1000)));
				datePublication.setVisibility(View.VISIBLE);
				publie_le_txt.setVisibility(View.VISIBLE);
				publie_le_pt.setVisibility(View.VISIBLE);
			} catch(Exception e) {
				e.printStackTrace();	
				datePublication.setText(EMPTY_TXT);
				datePublication.setVisibility(View.GONE);
				publie_le_txt.setVisibility(View.GONE);
				publie_le_pt.setVisibility(View.GONE);
			}
		} else {
			datePublication.setText(EMPTY_TXT);
			datePublication.setVisibility(View.GONE);
			publie_le_txt.setVisibility(View.GONE);
			publie_le_pt.setVisibility(View.GONE);
		}
		// The salary row is hidden only when both bounds are null; one present bound is enough to
		// show it.
		if (announce.getSalaireMax()==null  &&  announce.getSalaireMin()==null){

			salaire.setText(EMPTY_TXT);
			salaire.setVisibility(View.GONE);
			salaire_txt.setVisibility(View.GONE);
			salaire_pt.setVisibility(View.GONE);
		} else {
			salaire.setVisibility(View.VISIBLE);
			salaire_txt.setVisibility(View.VISIBLE);
			salaire_pt.setVisibility(View.VISIBLE);	
			
			// With both bounds present, a min of "0" shows only the max, a max of "0" shows only
			// the min, and anything else shows a range: min "30000" and max "45000" give "30000€ -
			// 45000€". If both are "0", the min check wins and "0€" is shown.
			if ((announce.getSalaireMax()!=null)&&(announce.getSalaireMin()!=null)) {

				if(announce.getSalaireMin().equals("0")) {
					salaire.setText(announce.getSalaireMax().toString()+"\u20AC");
				} else if (announce.getSalaireMax().equals("0")) {
					salaire.setText(announce.getSalaireMin()+"\u20AC");				
				} else {
					salaire.setText(announce.getSalaireMin()+"\u20AC" + " - " + announce.getSalaireMax().toString()+"\u20AC");
				}			
			} else {
				// Exactly one bound is non-null here; it is shown first, then the euro sign is
				// appended by a second setText, so a lone min of "2000" gives "2000€".
				salaire.setText(announce.getSalaireMax() != null ? announce.getSalaireMax().toString() : announce.getSalaireMin());
				salaire.setText(salaire.getText() + "\u20AC");
			}
		}
		if(announce.getContrat()!=null  && !announce.getContrat().equalsIgnoreCase(EMPTY_TXT) ) {
			contrat.setText(announce.getContrat());
			contrat.setVisibility(View.VISIBLE);
			contrat_txt.setVisibility(View.VISIBLE);
			contrat_pt.setVisibility(View.VISIBLE);
		} else {
			contrat.setText(EMPTY_TXT);
			contrat.setVisibility(View.GONE);
			contrat_txt.setVisibility(View.GONE);
			contrat_pt.setVisibility(View.GONE);
		}
		
		if(announce.getSecteur()!=null  && !announce.getSecteur().toString().equalsIgnoreCase(EMPTY_TXT)) {
			secteur.setVisibility(View.VISIBLE);
			secteur.setText(announce.getSecteur().toString());	
			secteur_txt.setVisibility(View.VISIBLE);
			secteur_pt.setVisibility(View.VISIBLE);
		} else {
			secteur.setText(EMPTY_TXT);
			secteur.setVisibility(View.GONE);
			secteur_txt.setVisibility(View.GONE);
			secteur_pt.setVisibility(View.GONE);
		}
		
		// The timetable button depends only on getCheckHoraire being non-null; its click listener,
		// set at the end, opens getHoraire.
		if (announce.getCheckHoraire()!=null  ) {
			horaires.setVisibility(View.VISIBLE);
		} else {
			horaires.setVisibility(View.GONE);
		}
		
		
		
		
		if(announce.getExperience()!=null  && !announce.getExperience().equalsIgnoreCase(EMPTY_TXT)) {
			experience.setText(announce.getExperience());
			experience.setVisibility(View.VISIBLE);
			experience_txt.setVisibility(View.VISIBLE);
			experience_pt.setVisibility(View.VISIBLE);
		} else {
			experience.setText(EMPTY_TXT);
			experience.setVisibility(View.GONE);
			experience_txt.setVisibility(View.GONE);
			experience_pt.setVisibility(View.GONE);
		}
		
		if(announce.getTempsTravail()!=null  && !announce.getTempsTravail().equalsIgnoreCase(EMPTY_TXT)) {
			temps.setText(announce.getTempsTravail());
			temps.setVisibility(View.VISIBLE);
			temps_txt.setVisibility(View.VISIBLE);
			temps_pt.setVisibility(View.VISIBLE);
		} else {
			temps.setText(EMPTY_TXT);
			temps.setVisibility(View.GONE);
			temps_txt.setVisibility(View.GONE);
			temps_pt.setVisibility(View.GONE);
		}
		
		
		//************* MISSION ****************

		if(announce.getMission()!=null  && !announce.getMission().equalsIgnoreCase(EMPTY_TXT)) {
			mission.setText(announce.getMission());
		} else {
			missionLayout.setVisibility(View.GONE);
		}
		// Threshold of seven lines: below it, the arrow is INVISIBLE, keeping its space, and no
		// listener is set; from seven lines up, a tap opens the full mission. The benefits and
		// extra-info blocks below apply the same rule.
		if (mission.getLineCount()<7) {
			missionArrow.setVisibility(View.INVISIBLE);
		} else {
			missionArrow.setVisibility(View.VISIBLE);
			missionLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogUtil.notreEntrepriseDialog(getActivity(), "Votre mission", announce.getMission());
				}
			});
		}
		
		//************* AVANTAGES ****************

		if(announce.getAvantagesDivers()!=null  && !announce.getAvantagesDivers().toString().equalsIgnoreCase(EMPTY_TXT)) {
			avantages.setText(announce.getAvantagesDivers().toString());
		} else {
			avantagesLayout.setVisibility(View.GONE);
		}
		if (avantages.getLineCount()<7) {
			avantagesArrow.setVisibility(View.INVISIBLE);
		} else {
			avantagesArrow.setVisibility(View.VISIBLE);
			avantagesLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogUtil.notreEntrepriseDialog(getActivity(), "Vos Avantages", announce.getAvantagesDivers().toString());
				}
			});
		}
		
		//************* INFOSCOMP ****************

		if(announce.getRemarque()!=null  && !announce.getRemarque().toString().equalsIgnoreCase(EMPTY_TXT)) {
			infosComp.setText(announce.getRemarque().toString());
		} else {
			infocompLayout.setVisibility(View.GONE);
		}
		// Same seven-line rule; the dialog reads getRemarque again when tapped, through the
		// announce captured here.
		if (infosComp.getLineCount()<7) {
			infocompArrow.setVisibility(View.INVISIBLE);
		} else {
			infocompArrow.setVisibility(View.VISIBLE);
			infocompLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogUtil.notreEntrepriseDialog(getActivity(), "Informations compl\u00e9mentaires", announce.getRemarque().toString());
				}
			});
		}
		
		//************* CONTACT ****************
		
		if(announce.getInfoContact()!=null && (announce.getInfoContact().getNom()!=null || announce.getInfoContact().getPrenom()!=null)) {
			String nom = "";
			if(announce.getInfoContact().getNom()!=null) {
				nom = announce.getInfoContact().getNom();
			}
			String prenom = "";
			if(announce.getInfoContact().getPrenom()!=null) {
				prenom = announce.getInfoContact().getPrenom();
			}
			contactName.setText(prenom + " "+ nom);			
		} else {
			contactName.setText(EMPTY_TXT);
		}
		
		if(announce.getInfoContact()!=null && announce.getInfoContact().getPoste()!=null  && !announce.getInfoContact().getPoste().equalsIgnoreCase(EMPTY_TXT)) {
			contactPoste.setText(announce.getInfoContact().getPoste());
		} else {
			contactPoste.setText(EMPTY_TXT);
		}
				
		if(announce.getInfoContact()!=null && announce.getInfoContact().getHoraires()!=null && !announce.getInfoContact().getHoraires().toString().equalsIgnoreCase(EMPTY_TXT)) {
			// The hours are appended to the view's current text, so any text the view already
			// holds stays as a prefix; with no hours, the view turns INVISIBLE and keeps its
			// space.
			contactDisponibilite.setText(contactDisponibilite.getText() + announce.getInfoContact().getHoraires().toString());			
		} else {
			contactDisponibilite.setVisibility(View.INVISIBLE);
		}
		
	
		// The contact photo is loaded only while the activity is running; no_photo is passed to
		// the loader as its placeholder resource.
		if(isActivityRunning() && announce.getInfoContact()!=null && announce.getInfoContact().getPhoto()!=null  && !announce.getInfoContact().getPhoto().toString().equalsIgnoreCase(EMPTY_TXT)) {
			ImageLoader imageLoader=new ImageLoader(getActivity(), R.drawable.no_photo);
			imageLoader.download(announce.getInfoContact().getPhoto(), photo_contact);
		}		
		// For any user type other than 2, the logo is loaded with a framed background; any
		// exception from the getter chain, such as a null photo or logo, is swallowed and leaves
		// the view unchanged.
		if(user != 2){
			try {
				ImageLoader imageLoader=new ImageLoader(getActivity(), R.drawable.frame_logo);
				imageLoader.download(announce.getPhotoEntreprise().getPhoto().getLogo().getUrl(), photo_entreprise);				
				photo_entreprise.setBackgroundResource(R.drawable.frame_photo_pict_grid);
			} catch(Exception e){
				
			}
		} else {
			// For type 2, isFreeRec replaces the logo with the default company picture and hides
			// the whole contact block; otherwise the logo loads without the frame background.
			if(!isFreeRec) {
				try {
					ImageLoader imageLoader=new ImageLoader(getActivity(), R.drawable.frame_logo);
					imageLoader.download(announce.getPhotoEntreprise().getPhoto().getLogo().getUrl(), photo_entreprise);
				} catch(Exception e){
					
				} 
			} else {
				photo_entreprise.setImageResource(R.drawable.photo_entrep_defaut);
				votre_contact.setVisibility(View.GONE);
			}
		}

		
		if(announce.getInfoContact()!=null && announce.getInfoContact().getCommentaire()!=null  && !announce.getInfoContact().getCommentaire().toString().equalsIgnoreCase(EMPTY_TXT)) {
			// The comment is wrapped in <i> and parsed as HTML, so any markup inside it is
			// interpreted too.
			contactCitation.setText(Html.fromHtml("<i>" + announce.getInfoContact().getCommentaire().toString() + "</i>"));
		} else {
			citationLayout.setVisibility(View.GONE);
		}
		
		
		// With a phone number, type 1 users get an alert; others confirm in a dialog, and "yes"
		// opens the dialer through ACTION_DIAL with a tel: URI, which fills in the number without
		// placing the call.
		if(announce.getInfoContact()!=null && announce.getInfoContact().getTel()!=null && !announce.getInfoContact().getTel().toString().equalsIgnoreCase(EMPTY_TXT)) {

			final String phone = announce.getInfoContact().getTel().toString();
			contactCall.setOnClickListener(new View.OnClickListener() {				
						@Override
						public void onClick(View view) {
							int user = MyPreferences.getInstance(getActivity()).getUserType();
				        	if (user == 1) {
				        		DialogUtil.alertDialog(getActivity(), "Appeler Contact", "Cette fonctionnalit\u00e9 n'est disponible que pour les candidats.");
				        	} else {
								AlertDialog.Builder builder = new AlertDialog.Builder(context);
								
								builder.setMessage(getActivity().getString(R.string.contactez_nous_appeler) + " " + phone + " ?" );
							
								// Not cancelable, so the dialog closes only through one of its two
								// buttons; "no" just dismisses it.
								builder.setCancelable(false)
									.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											Intent intent = new Intent(Intent.ACTION_DIAL);
											intent.setData(Uri.parse("tel:" + phone));
											startActivity(intent);
										}
									})
									.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
										}
									});
								
								AlertDialog alert = builder.create();
								alert.show();
				        	}
						}
					});
		} else {
			// Without a phone number, type 1 users still get the alert, while for others a tap
			// hides the button.
			contactCall.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View view) {
					int user = MyPreferences.getInstance(getActivity()).getUserType();
		        	if (user == 1) {
		        		DialogUtil.alertDialog(getActivity(), "Appeler Contact", "Cette fonctionnalit\u00e9 n'est disponible que pour les candidats.");
		        	} else {
						contactCall.setVisibility(View.GONE);
		        	}
				}
			});
		}
		
		
		//************* HORAIRES ****************
		
		horaires.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View view) {				
					// The timetable string is read at click time and passed unchanged to
					// CalendrierActivity, together with isEditable set to true.
					String horairesList= announce.getHoraire();
					Intent intent=new Intent(context, CalendrierActivity.class);
					intent.putExtra("horaires", horairesList);
					intent.putExtra("isEditable", true);	
					context.startActivity(intent);
				}
			});
		
	}
	
	/**
	 * Run in a background thread, builds the user address from the preferences and
	 * retrieves the travel durations to the announce location.
	 * 
	 */
	private class GetUserData extends AsyncTask<Void, Integer, Boolean> {
		/**
		 * Created in onPreExecute and dismissed in onPostExecute only if it is still showing.
		 */
		Dialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = DialogUtil.progressDialog(getActivity(), "Chargement en cours...");
			Log.e("GetUserData", " onPreExecute");
		}

		@Override
		protected Boolean doInBackground(Void... args) {

			Log.e("GetUserData", " doInBackground");
			// Runs on the worker thread; it needs stored user data with a non-null user, and joins
			// three preference reads as "address,zip town", so A, Z and T give "A,Z T".
			adresseUser = MyPreferences.getInstance(context).getUserData()
					.getUser().getAdress()
					+ ","
					+ MyPreferences.getInstance(context).getUserData().getUser()
							.getZipCode()
					+ " "
					+ MyPreferences.getInstance(context).getUserData().getUser()
							.getTown();

			Log.e("GetUserData", " adress: " + adresseUser);
			
			
			// The destination is the announce's "lat,lng". The driving, walking and transit
			// lookups run one after another, and formatDuration shortens each raw result; a null
			// result stays null.
			durationDriving =  GoogleMapsAPI.getTravelDuration("driving",adresseUser, context.getSelectedAnnounce().getLat() +","+ context.getSelectedAnnounce().getLng());	
			Log.e("durationDriving", "durationDriving" +durationDriving);
			
			durationDriving = formatDuration(durationDriving);

			
			durationWalking= GoogleMapsAPI.getTravelDuration("walking",adresseUser, context.getSelectedAnnounce().getLat() +","+ context.getSelectedAnnounce().getLng());		
			Log.e("durationDriving", "durationWalking" +durationWalking);
			durationWalking = formatDuration(durationWalking);
			
			durationTransit= GoogleMapsAPI.getTravelDuration("transit",adresseUser, context.getSelectedAnnounce().getLat() +","+ context.getSelectedAnnounce().getLng());
			Log.e("durationDriving", "durationTransit" +durationTransit);
			durationTransit = formatDuration(durationTransit);
			Log.e("GetUserData", " Info= " + durationTransit + "/"
					+ durationWalking + "/" + durationDriving);

			// Always true, so onPostExecute shows the distance view whenever the task is not
			// cancelled, and null durations fall back to the placeholder texts.
			return true;

		}

		@Override
		protected void onPostExecute(Boolean wsResult) {

			// Runs on the main thread after doInBackground, so views can be touched here.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (wsResult) {
				Log.e("GetUserData", " onPostExecute");			
				initDistanceView();
			}
		}
	}
	
	/**
	 * Shortens the unit words of a travel duration text.
	 * Example : 18 heures 56 minutes --> 18 h 56 min
	 * 
	 */
	public String formatDuration(String duration) {
		
		// Plurals are replaced before singulars, or "heures" would become "hs"; so "1 jour 3
		// heures 5 minutes" becomes "1 j 3 h 5 min". A null duration is returned as null.
		String formatedDuration = duration;
		
		if (formatedDuration != null) {
			formatedDuration = formatedDuration.replace("heures", "h");
			formatedDuration = formatedDuration.replace("heure", "h");
			formatedDuration = formatedDuration.replace("minutes", "min");
			formatedDuration = formatedDuration.replace("minute", "min");
			formatedDuration = formatedDuration.replace("jours", "j");
			formatedDuration = formatedDuration.replace("jour", "j");
		}
		
		return formatedDuration;
		
	}
	
	/**
	 * Touches views, so it must run on the main thread; the callers are onPostExecute and the
	 * restore path. Car and walking fall back to "-", and transit falls back to the bus_dispo
	 * string.
	 */
	public void initDistanceView() {
		durationLayout.setVisibility(View.VISIBLE);
		transportCar.setText(durationDriving != null ? durationDriving : "-");
		transportPieds.setText(durationWalking != null ? durationWalking : "-");
		transportBus.setText(durationTransit != null ? durationTransit : getActivity().getString(R.string.bus_dispo));
	}
	
	/**
	 * Save the state of profile page.
	 * 
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// These keys must match the ones read in onActivityCreated; the task itself is not saved,
		// and a new one starts after restore.
		outState.putString("adresseUser", adresseUser);
		outState.putString("durationDriving", durationDriving);
		outState.putString("durationWalking", durationWalking);
		outState.putString("durationTransit", durationTransit);
	}
	
	@Override
	public void onDestroy() {
		// cancel(true) interrupts the worker, and AsyncTask then calls onCancelled instead of
		// onPostExecute, so the task does not update views after destruction.
		if (mGetUserData != null) {
			mGetUserData.cancel(true);
			mGetUserData = null;
		}
		super.onDestroy();
	}
	
	/**
	 * A Handler built without an explicit Looper binds to the looper of the thread that constructs
	 * the fragment, normally the main thread, so handleMessage runs there.
	 */
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case GET_USER_ADDRESS:

				// If the activity is no longer running, the message is dropped and nothing is
				// rendered or fetched.
				if (isActivityRunning()) {
					Log.e("GET_USER_ADDRESS", "GET_USER_ADDRESS");
					initialiseJobDetails(context.getSelectedAnnounce());
					// Any earlier task is cancelled before the new one starts, so only the newest
					// one is tracked in mGetUserData.
					if (mGetUserData != null) {
						mGetUserData.cancel(true);
						mGetUserData = null;
					}
					
					mGetUserData = new GetUserData();
					mGetUserData.execute();
				}
				break;
		    }
		}
	};
	
}
