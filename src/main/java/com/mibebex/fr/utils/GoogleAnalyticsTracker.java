/*
 * Sends screen views and user events to Google Analytics through a lazily created singleton that
 * wraps EasyTracker. The constants below are the screen and event labels callers pass to trackPage
 * and trackAction. Each call records the hit and then calls dispatch so queued data is sent right
 * away, and logs the page or category with the package's Log helper.
 */
package com.mibebex.fr.utils;

import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.mibebex.fr.BuildConfig;
import com.mibebex.fr.application.MibebexApp;

public class GoogleAnalyticsTracker {

	/**
	 * Screen names passed to trackPage; some names are shared by two constants, so those screens
	 * appear as one in the reports.
	 */
	public final static String KGAIViewLogin = "Ecran du login";
	public final static String KGAIViewInscription = "Ecran d'inscription";
	public final static String KGAIViewInscriptionCompleted = "Ecran inscription candidat ok";
	public final static String KGAIViewHomeCandidate = "Ecran d'accueil candidat";
	public final static String KGAIViewCareerView = "Ecran qui presentes les experiences d'un candidat";
	public final static String KGAIViewSkillsView = "Ecran de competences";
	public final static String KGAIViewMyReceipts = "Ecran des recus";
	public final static String KGAIViewCandPhotos = "Ecran de photos de candidat";
	public final static String KGAIViewRecommendationView = "Ecran des recommendation candidat";
	public final static String KGAIViewProfilePresentationView = "Ecran de presentation de profile";
	public final static String KGAIViewPreferencesCandidat = "Ecran des preferences d'un candidat";
	public final static String KGAIViewModificationTitle = "Ecran de modification du titre de profile";
	public final static String KGAIViewPersonalInformations = "Ecran d'information personnelles du candidat";
	public final static String KGAIViewFormation = "Ecran des formations du candidat";
	public final static String KGAIViewAddGraduateAndTraining = "Ecran d'ajout de formation et diplome";
	public final static String KGAIViewJobSearch = "Ecran de recherche";
	public final static String KGAIViewResultOfSearch = "Ecran resultat de recherche";
	public final static String KGAIViewPreInscription = "Ecran accueil inscription connexion candidat";
	public final static String KGAIViewTheJobDetail = "Ecran qui affiche le detail de l'annonce";
	public final static String KGAIViewCandidaturesListForCandidate = "Ecran qui affiches les candidatures d'un candidat";
	public final static String KGAIViewCandidatesList = "Ecran de liste des candidats";
	/**
	 * Category and label pairs for trackAction, used together for one event.
	 */
	public final static String KGAIactionCategoryCandidature = "candidature";
	public final static String KGAIactionLabelCandidature = "candidature sur une annonce";
	public final static String KGAIViewInscriptionRec = "Ecran d'inscription";
	public final static String KGAIViewHomeRecruiter = "Ecran d'accueil recruteur";
	public final static String KGAIViewValidateSubscription = "Ecran de validation d'abonnement";
	public final static String KGAIViewAddProfessionnelExperience = "Ecran d'ajout/modification d'experience";
	public final static String KGAIViewExperienceAndSkills = "Ecran des experiences et competences";
	public final static String KGAIViewCandidateProfileView = "Ecran de Profile candidat";
	public final static String KGAIViewPersonalityValues = "Ecran de personalite et valeur";
	public final static String KGAIViewEgoPhotoView ="Ecran d'affichage des images";
	public final static String KGAIViewContractStepView ="Ecran publication annonce 2";
	public final static String KGAIViewTitleStepAnnounce ="Ecran publication annonce 3";
	public final static String KGAIViewJobStep = "Ecran publication annonce 1";
	public final static String KGAIViewInscriptionRecCompleted = "Ecran inscription recruteur ok";
	public final static String KGAIViewPreInscriptionRecruteur = "Ecran accueil inscription connexion recruteur";
	public final static String KGAIViewPreferenceRecruteur = "Ecran des preferences recruteur";
	public final static String KGAIViewMyCompany = "Ecran modification des informations d'entreprise";
	public final static String KGAIViewCreateMessage = "Ecran de creation de message";
	public final static String KGAIViewUpdateProfil = "Ecran de modification de profile";
	public final static String KGAIViewAbonnementView = "Ecran d'abonnement";
	public final static String KGAIViewAbonnementFirstStepView = "Ecran d'abonnement 1 ere etape";
	public final static String KGAIViewContactMibeBex = "Ecran de contact MibeBex";
	public final static String KGAIViewCoordinate = "Ecran de modification des coordonnees d'un recruteur";
	public final static String KGAIViewVisualiseProfileViewRecruiter = "Ecran visualise mon profile pour le recruteur";
	public final static String KGAIViewRequestRecommendation = "Ecran de demande de recommendation d'un recruteur";
	public final static String KGAIViewRecommendationRecruiterADDEdit = "Ecran d'ajout/modification recommendation du recruteur";
	public final static String KGAIViewInfoAndTricks = "Ecran d'infos et astuces";
	public final static String KGAIViewDetailInfoAndTricks = "Ecran detail infos et astuces";
	public final static String KGAIViewAnnouncesAlert = "Ecran des annonces des alertes";
	public final static String KGAIViewMyAlerts = "Ecran des alertes du candidat";
	public final static String KGAIViewIdentification = "Ecran d'identification";
	public final static String KGAIactionCategoryEndAddAnnounce = "publication";
	public final static String KGAIactionLabelEndAddAnnounce = "Fin publication annonce";
	public final static String ECRAN_SPLASH_SCREEN = "Splash Screen" ;
	public final static String KGAIViewTimeTable = "Vue horraire" ;

	

	
	/**
	 * Because this is true, the check in both tracking methods passes whether or not
	 * BuildConfig.DEBUG is set.
	 */
	final static boolean activated = true;

	private static GoogleAnalyticsTracker instance;

	EasyTracker tracker;

	Context context;
	
	/**
	 * Created on first call and reused after that; there is no locking, so it is meant to be
	 * reached from one thread such as the UI thread.
	 */
	public static  GoogleAnalyticsTracker getInstance() {
		if (instance == null) {
			instance = new GoogleAnalyticsTracker();
		}
		return instance;
	} 

	

	/**
	 * Reads the static MibebexApp.context, so that field must be set before the first
	 * instance is created.
	 */
	public GoogleAnalyticsTracker() {
	
		tracker= EasyTracker.getInstance();
		tracker.setContext(MibebexApp.context);
	}
	/**
	 * track an Ui screen
	 * @param page
	 */
	public void trackPage(String page) {
		// Records the view through the EasyTracker singleton's tracker and then forces a dispatch
		// instead of waiting for the periodic send.
		if( activated || BuildConfig.DEBUG){
			EasyTracker.getInstance().getTracker().trackView(page);
			tracker.dispatch();
			Log.i("track Page", page);

			Log.e("track Page", page);

		}

	}
	
	/**
	 * Track An event
	 * @param actionCategory
	 * @param actionLabel
	 */
	public void trackAction(String actionCategory,
			String actionLabel) {
		if( activated || BuildConfig.DEBUG){
			if(tracker!=null){
				tracker=EasyTracker.getInstance();
			}
			// Every event uses the fixed action "Clique" and a value of 1, so only the category
			// and label change between calls.
			EasyTracker.getInstance().getTracker().trackEvent(actionCategory, "Clique",actionLabel, 1l);
			tracker.dispatch();
			Log.i("track action", actionCategory);

		}
	}

}
