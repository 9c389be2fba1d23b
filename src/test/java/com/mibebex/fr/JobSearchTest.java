/*
 * Covers the candidate's job search against the replacement server. Recruiters first post
 * announces through the app's own client classes, and then a candidate logs in from the splash
 * screen and opens the search form. The tests cover the search choices (profile job, all jobs, a
 * typed job), the address sources (profile, typed place, GPS), the results map and list with their
 * sort, filter and radius dialogs, alert creation, and the announce screen's tabs, applying and
 * bookmarking. search stores the candidate in the static cand field, so a later step can read the
 * data the server keeps for that account.
 */
package com.mibebex.fr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SlidingDrawer;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.SupportMapFragment;
import com.mibebex.fr.DataInput.AnnounceInput;
import com.mibebex.fr.DataInput.RegisterInput;
import com.mibebex.fr.activities.JobSearchActivity;
import com.mibebex.fr.activities.JobSearchResultsActivity;
import com.mibebex.fr.activities.SplashScreenActivity;
import com.mibebex.fr.api.MibeBexAPIImpl;
import com.mibebex.fr.fragments.candidat.profilentreprise.CandidatProfilEntrepriseAnnounceActivity;
import com.mibebex.fr.model.Competence;
import com.mibebex.fr.model.InfoEssRecruiter;
import com.mibebex.fr.model.Job;
import com.mibebex.fr.model.SerializableObject;
import com.mibebex.fr.model.Tree;
import com.mibebex.fr.utils.MyPreferences;
import com.mibebex.fr.utils.mapsapi.GoogleMapsAPI;
import com.mibebex.fr.views.CustAutoCompleteTextView;
import com.mibebex.fr.views.ViewPager;
import com.mibebex.fr.webservices.WebServiceManager;
import com.mibebex.fr.widgets.rangeseekbar.SimpleSeekBar;
import com.viewpagerindicator.CirclePageIndicator;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import replacement.CandidateService;
import replacement.ReplacementServer.Account;

@RunWith(RobolectricTestRunner.class)
public class JobSearchTest extends AppTestBase {

	/**
	 * Image payload passed as-is to addPict. Each recruiter in
	 * readsAnAnnounceItsCompanyAndWhatTheySay uploads it twice, so the gallery expects two photos.
	 */
	private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

	/**
	 * Candidate created by the latest search call. Each call overwrites it, and
	 * createsAnAlertFromTheSearch reads its stored alerts from here.
	 */
	private static Account cand;

	private static Context ctx() {
		return RuntimeEnvironment.getApplication();
	}

	/** Registers an account through the app's own client. */
	private static Account account(String userType, String address, String company) {
		String mail = newMail(userType);
		// Uses the same fixed profile values for every account and only varies the side, address
		// and company. Later searches on the profile job send "1136".
		WebServiceManager.getInstance(ctx()).register(new RegisterInput("1041", "Durand", "Paul", "1136", address, "0", "79636", "secret1",
				mail, "0601020304", "", "", userType, company, address, "12345678900011", "0", "Gérant"));
		return server.accountsByMail.get(mail.toLowerCase());
	}

	/** A recruiter of the given plan posts an announce through the app's own client. */
	private static Account post(String plan, String titre, int metier, int contrat, String address, String url) {
		Account rec = account("recruteur", address, "Bistrot " + titre);
		// The plan is set straight on the server's account object before login, so the announce is
		// posted under that plan.
		rec.role = plan;
		WebServiceManager.getInstance(ctx()).login(rec.email, "secret1");
		AnnounceInput in = new AnnounceInput(contrat, 601, 401, 503, "1500", "1800", "0", "Repas offerts", address, metier, 202,
				"Servir en salle", titre, null, null, true, "[2, 34]", new ArrayList<Competence>(), "Tenue noire", url, null, false);
		// Setup stops the test right here unless the server answers "OK".
		assertEquals("OK", new MibeBexAPIImpl(ctx()).addAnnounce(in).getEtat());
		// Clears the recruiter's session left by login, so the candidate's login that follows
		// starts from empty preferences.
		MyPreferences.getInstance(ctx()).resetAll();
		return rec;
	}

	/** A candidate living at the address logs in from the app's start; returns the search form. */
	private static JobSearchActivity search(String address) {
		cand = account("candidat", address, null);
		// Marks the first launch so the splash screen leads to the identification screen. The
		// clicks then go candidate side, login, home and "Rechercher".
		MyPreferences.getInstance(ctx()).setFirstLaunch();
		Activity identification = open(awaitNextActivity(Robolectric.buildActivity(SplashScreenActivity.class).setup().get()));
		identification.findViewById(R.id.imgCand).performClick();
		Activity step1 = open(awaitNextActivity(identification));
		step1.findViewById(R.id.btn_login).performClick();
		Activity connexion = open(awaitNextActivity(step1));
		((EditText) connexion.findViewById(R.id.email)).setText(cand.email);
		((EditText) connexion.findViewById(R.id.password)).setText("secret1");
		connexion.findViewById(R.id.btn_valider).performClick();
		Activity home = open(awaitNextActivity(connexion));
		withText(home.getWindow().getDecorView(), "Rechercher").performClick();
		JobSearchActivity form = open(awaitNextActivity(home));
		// The form is returned only once its job choice rows have been added.
		await(() -> ((ViewGroup) form.findViewById(R.id.mJobsGroups)).getChildCount() > 0);
		return form;
	}

	private static ListView list(Activity results) {
		return (ListView) results.findViewById(R.id.simple_fragment).findViewById(R.id.list);
	}

	private static String titleAt(ListView l, int row) {
		// The adapter has one row before the jobs and one after them. So list row n is adapter
		// item n + 1, and count - 2 is the number of jobs.
		return ((Job) l.getAdapter().getItem(row + 1)).getTitre();
	}

	/** Picks an entry of the filter dialog the button opens and validates it. */
	private static void filter(Activity results, int button, String entry) {
		// Every list entry whose name equals the label gets its row view built and clicked, and
		// then the dialog is submitted. With no match, the dialog is submitted unchanged.
		results.findViewById(button).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		ListView l = (ListView) d.findViewById(R.id.list);
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			if (((Tree) l.getAdapter().getItem(i)).getName().equals(entry))
				l.getAdapter().getView(i, null, l).performClick();
		d.findViewById(R.id.btn_submit).performClick();
	}

	/** Waits for an alert showing the message, and closes it. */
	private static void alert(int message) {
		// Waits for a showing dialog that contains the message. Dismissing it stops the next alert
		// call from matching the same dialog, because it is no longer showing.
		String want = ctx().getString(message);
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), want) != null);
		ShadowDialog.getLatestDialog().dismiss();
	}

	private static void choose(JobSearchActivity form, int row) {
		((ViewGroup) form.findViewById(R.id.mJobsGroups)).getChildAt(row).findViewById(R.id.radio_btn).performClick();
	}

	@SuppressWarnings("unchecked")
	private static ArrayList<Job> found(Intent results) {
		// The results screen receives its jobs wrapped in a SerializableObject. The unchecked cast
		// assumes it holds an ArrayList of Job.
		return (ArrayList<Job>) ((SerializableObject) results.getSerializableExtra("JOB_RESULTS_EXTRA")).getData();
	}

	/** Searches for the profile job around the profile address and shows the list tab. */
	private static JobSearchResultsActivity results(String address) {
		JobSearchActivity form = search(address);
		((CheckBox) form.findViewById(R.id.layout_address).findViewById(R.id.radio_btn)).setChecked(true);
		form.findViewById(R.id.btn_submit).performClick();
		JobSearchResultsActivity results = open(awaitNextActivity(form));
		((ViewGroup) results.findViewById(R.id.fixed_tabs)).getChildAt(0).performClick();
		await(() -> list(results).isShown());
		return results;
	}

	/** Taps the job in the results list and opens its announce once loaded. */
	private static CandidatProfilEntrepriseAnnounceActivity announce(JobSearchResultsActivity results, String titre) {
		ListView l = list(results);
		// Clicks every row with that title at adapter position row + 1, skipping the leading row.
		// The wait then holds until the announce is loaded, which is when the timetable button
		// exists.
		for (int row = 0; row < l.getAdapter().getCount() - 2; row++)
			if (titleAt(l, row).equals(titre))
				l.performItemClick(null, row + 1, 0);
		CandidatProfilEntrepriseAnnounceActivity a = open(awaitNextActivity(results));
		await(() -> a.findViewById(R.id.mainView).isShown() && a.findViewById(R.id.simple_fragment).findViewById(R.id.btnTimetable) != null);
		return a;
	}

	/** The fragment of a tab, once shown. */
	private static Fragment tab(FragmentActivity a, String tag) {
		// A one-element array lets the lambda keep the fragment it found. The fragment is returned
		// only once it has a view that is shown.
		Fragment[] f = new Fragment[1];
		await(() -> (f[0] = a.getSupportFragmentManager().findFragmentByTag(tag)) != null && f[0].getView() != null && f[0].getView().isShown());
		return f[0];
	}

	private static int icon(Activity a) {
		// Gives the resource id the favourites drawable was built from, so tests can compare it
		// with favoris_on or favoris_off.
		return shadowOf(((ImageView) a.findViewById(R.id.btn_favoris)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void searchesAroundTheProfileAddressForTheProfileJobThenBrowsesTheResults() {
		// Three "Animateur" announces share the job, one of them in Lyon. "Jardinier" uses another
		// job, so a profile-job search in Paris should find only the two Paris announces.
		post("9", "Animateur en salle", 1136, 301, "10 Rue de Rivoli 75001 Paris", null);
		post("9", "Animateur du soir", 1136, 302, "5 Avenue des Champs-Élysées 75008 Paris", null);
		post("9", "Animateur à Lyon", 1136, 301, "30 Rue de la République 69002 Lyon", null);
		post("9", "Jardinier", 1140, 302, "25 Rue de Rivoli 75004 Paris", null);
		JobSearchActivity form = search("8 Rue Oberkampf");
		ViewGroup jobs = (ViewGroup) form.findViewById(R.id.mJobsGroups);
		assertEquals(3, jobs.getChildCount());
		assertTrue(((RadioButton) jobs.getChildAt(0).findViewById(R.id.radio_btn)).isChecked());
		assertEquals("Votre métier : Animateur / Animatrice", text(jobs.getChildAt(0), R.id.txtComp));
		((CheckBox) form.findViewById(R.id.layout_address).findViewById(R.id.radio_btn)).setChecked(true);
		form.findViewById(R.id.btn_submit).performClick();
		Intent intent = awaitNextActivity(form);
		// A search started without picking a radius sends 15.
		assertEquals(15, intent.getIntExtra("JOB_RESULTS_EXTRA_RADIUS", 0));
		assertEquals("1136", intent.getStringExtra("JOB_RESULTS_EXTRA_JOB"));
		JobSearchResultsActivity results = open(intent);

		// The map: a numbered pin per job and one for the address; a pin opens its job in the drawer.
		GoogleMap map = ((MapView) results.findViewById(R.id.mapView)).getMap();
		// Two Paris jobs within the radius plus the address pin make three markers. Marker 1 is
		// expected to open "Animateur du soir".
		await(() -> map != null && map.getMarkers().size() == 3);
		map.clickMarker(map.getMarkers().get(1));
		assertEquals("Animateur du soir", text(results.findViewById(R.id.job_map_item_layout), R.id.txt_job_offer_title));
		results.findViewById(R.id.job_map_item_layout).performClick();
		assertEquals(CandidatProfilEntrepriseAnnounceActivity.class.getName(), awaitNextActivity(results).getComponent().getClassName());

		// The list, nearest first, with the hint shown once.
		assertTrue(MyPreferences.getInstance(ctx()).isFirstResults());
		((ViewGroup) results.findViewById(R.id.fixed_tabs)).getChildAt(0).performClick();
		// The first visit to the list clears the first-results flag, so its hint is shown only
		// once.
		await(() -> list(results).isShown() && !MyPreferences.getInstance(ctx()).isFirstResults());
		ListView l = list(results);
		assertEquals("2\u00a0offre(s)\u00a0", text(l, R.id.txt_candidats_infos));
		assertEquals("Animateur en salle", titleAt(l, 0));
		assertEquals("Animateur du soir", titleAt(l, 1));

		// Sorting by contract puts the 302 announce first. The "CDI" filter keeps only the 301
		// one, and "indifférent" brings both back with the sort kept.
		filter(results, R.id.btn_sort_by_type, "Contrat");
		assertEquals("Animateur du soir", titleAt(l, 0));
		filter(results, R.id.btn_contrat, "CDI");
		assertEquals(1, l.getAdapter().getCount() - 2);
		assertEquals("Animateur en salle", titleAt(l, 0));
		filter(results, R.id.btn_contrat, "indifférent");
		assertEquals(2, l.getAdapter().getCount() - 2);
		assertEquals("Animateur du soir", titleAt(l, 0));

		// A new radius searches again; the cleared contract filter stays cleared.
		radius(results, 3);
		await(() -> l.getAdapter().getCount() - 2 == 1);
		assertEquals("3 km", text(results.findViewById(R.id.filtre_layout), R.id.txt_radius));
		assertEquals("Animateur en salle", titleAt(l, 0));
		radius(results, 20);
		await(() -> l.getAdapter().getCount() - 2 == 2);
		assertEquals("INDIFFÉRENT", text(results.findViewById(R.id.filtre_layout), R.id.txt_etudes));
	}

	@SuppressWarnings("unchecked")
	private static void radius(Activity results, int km) {
		results.findViewById(R.id.btn_radius).performClick();
		Dialog radius = ShadowDialog.getLatestDialog();
		ViewGroup bar = (ViewGroup) radius.findViewById(R.id.mLayoutSeekBar);
		((SimpleSeekBar<Integer>) bar.getChildAt(0)).setMinValue(km);
		radius.findViewById(R.id.btn_submit).performClick();
	}

	@Test
	public void searchesAllJobsAroundATypedPlaceOrAChosenJobAroundTheGpsPosition() {
		post("9", "Plongeur à Lyon", 1104, 303, "3 Cours Lafayette 69003 Lyon", null);
		post("9", "Garde à Paris", 1137, 302, "12 Boulevard Saint-Michel 75005 Paris", null);
		post("9", "Plongeur à Paris", 1104, 302, "12 Boulevard Saint-Michel 75005 Paris", null);
		JobSearchActivity form = search("8 Rue Oberkampf");
		// With "all jobs" chosen, the job extra is empty. The typed "69002 Lyon" resolves to a
		// full street address, and only Lyon announces come back.
		choose(form, 1);
		((EditText) form.findViewById(R.id.editAddress)).setText("69002 Lyon");
		form.findViewById(R.id.btn_submit).performClick();
		Intent results = awaitNextActivity(form);
		assertEquals("", results.getStringExtra("JOB_RESULTS_EXTRA_JOB"));
		assertEquals("30 Rue de la République, 69002 Lyon, France", results.getStringExtra("JOB_RESULTS_EXTRA_ADDRESS"));
		List<String> titles = new ArrayList<String>();
		for (Job j : found(results))
			titles.add(j.getTitre());
		assertTrue(titles.contains("Plongeur à Lyon"));
		assertFalse(titles.contains("Plongeur à Paris"));

		// The location permission is granted and the GPS provider enabled before the GPS button is
		// used. Without them the form shows GPS_OFF, as the next test checks.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager gps = (LocationManager) ctx().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		choose(form, 2);
		CustAutoCompleteTextView job = (CustAutoCompleteTextView) form.findViewById(R.id.editTextPost);
		job.setText("Garde d");
		// "Garde d" narrows the suggestions to one. Idling lays out the drop-down, and its entry
		// is then clicked through the popup field read by reflection, which fills the full job
		// name.
		await(() -> job.getAdapter().getCount() == 1);
		job.showDropDown();
		job.setListSelection(0);
		shadowOf(Looper.getMainLooper()).idle(); // the list is laid out with its first entry selected
		((ListPopupWindow) ReflectionHelpers.getField(job, "mPopup")).performItemClick(0);
		assertEquals("Garde d'enfants", job.getText().toString());
		form.findViewById(R.id.imgGpsPosition).performClick();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(48.8650);
		here.setLongitude(2.3720);
		// The simulated position gives a list of nearby places. Item 0 fills "75011 Paris", and
		// the typed job then sends 1137, which matches only the Paris garde announce.
		shadowOf(gps).simulateLocation(here);
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("75011 Paris", ((EditText) form.findViewById(R.id.editAddress)).getText().toString());
		form.findViewById(R.id.btn_submit).performClick();
		results = awaitNextActivity(form);
		assertEquals("1137", results.getStringExtra("JOB_RESULTS_EXTRA_JOB"));
		assertEquals(1, found(results).size());
		assertEquals("Garde à Paris", found(results).get(0).getTitre());
	}

	@Test
	public void refusesAMissingJobOrPlaceAndAnUnknownPlaceAndSaysWhenNothingIsFound() {
		JobSearchActivity form = search("7 Rue Faidherbe Lille");
		// "Plong" is typed but not picked from the suggestions, so the job counts as empty. A
		// blank address also counts as empty, while "Atlantide" does not resolve.
		choose(form, 2);
		((EditText) form.findViewById(R.id.editAddress)).setText("Lille");
		((EditText) form.findViewById(R.id.editTextPost)).setText("Plong");
		form.findViewById(R.id.btn_submit).performClick();
		alert(R.string.empty_message);
		choose(form, 1);
		((EditText) form.findViewById(R.id.editAddress)).setText(" ");
		form.findViewById(R.id.btn_submit).performClick();
		alert(R.string.empty_message);
		((EditText) form.findViewById(R.id.editAddress)).setText("Atlantide");
		form.findViewById(R.id.btn_submit).performClick();
		alert(R.string.inscri_invalid_address_message);
		form.findViewById(R.id.imgGpsPosition).performClick();
		alert(R.string.GPS_OFF);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		shadowOf((LocationManager) ctx().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		form.findViewById(R.id.imgGpsPosition).performClick();
		// GPS is enabled but no position is fed in. The main looper is moved on 21 seconds until
		// the form reports that no position was found.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
		alert(R.string.GPS_LOCATION_NOT_FOUND);

		// No announce is posted near Lille, so the intent carries no job list. The results screen
		// shows the empty message, hides the filter bar and keeps the alert drawer visible.
		choose(form, 0);
		((CheckBox) form.findViewById(R.id.layout_address).findViewById(R.id.radio_btn)).setChecked(true);
		form.findViewById(R.id.btn_submit).performClick();
		Intent intent = awaitNextActivity(form);
		assertNull(intent.getSerializableExtra("JOB_RESULTS_EXTRA"));
		JobSearchResultsActivity results = open(intent);
		assertTrue(withText(results.findViewById(R.id.simple_fragment), "Aucune offre ne correspond à votre recherche.\nCréez une alerte pour connaître les prochaines.").isShown());
		assertEquals(View.GONE, results.findViewById(R.id.filtre_layout).getVisibility());
		assertEquals(View.VISIBLE, results.findViewById(R.id.slidingDrawer).getVisibility());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void createsAnAlertFromTheSearch() {
		post("9", "Animateur à Bordeaux", 1136, 301, "40 Rue Sainte-Catherine 33000 Bordeaux", null);
		JobSearchResultsActivity results = results("40 Rue Sainte-Catherine Bordeaux");
		SlidingDrawer drawer = (SlidingDrawer) results.findViewById(R.id.slidingDrawer);
		assertTrue(drawer.isShown());
		// Opening the drawer and validating stores one alert for the candidate. It holds the
		// profile job, the default 15 km radius, the typed profile address, mail notifications off
		// and a latitude near 44.84.
		drawer.open();
		results.findViewById(R.id.btn_validate).performClick();
		alert(R.string.search_job_add_alert_txt);
		Map<String, Object> made = ((List<Map<String, Object>>) cand.data.get("alertes")).get(0);
		assertEquals("1136", made.get("metier"));
		assertEquals(15, made.get("rayon"));
		assertEquals("40 Rue Sainte-Catherine Bordeaux", made.get("lieuRecherche"));
		assertEquals(0, made.get("notificationMail"));
		assertEquals(44.84, (Double) made.get("lat"), 0.01);

		WebServiceManager.getInstance(ctx()).logout();
		drawer.open();
		results.findViewById(R.id.btn_validate).performClick();
		alert(R.string.internet_problem_message); // the refusal (401) reads as a connection problem
		// The refused second attempt adds nothing, so the candidate still has exactly one alert.
		assertEquals(1, ((List<?>) cand.data.get("alertes")).size());
	}

	@Test
	public void readsAnAnnounceItsCompanyAndWhatTheySay() {
		// Both recruiters post at the same place; one is on plan "10" and the other on plan "9".
		// Each logs in, sets company details, uploads two photos and asks the same referee for a
		// recommendation, which answerReco then answers.
		Account rec = post("10", "Animateur au port", 1136, 301, "3 Cours Lafayette 69003 Lyon", null);
		Account free = post("9", "Animateur gratuit", 1136, 302, "3 Cours Lafayette 69003 Lyon", null);
		String referee = newMail("ami");
		for (Account a : new Account[] { rec, free }) {
			WebServiceManager wsm = WebServiceManager.getInstance(ctx());
			wsm.login(a.email, "secret1");
			wsm.setInfoEssRecruiter(new InfoEssRecruiter("Bistrot du port", "12345678900011", "3 Cours Lafayette 69003 Lyon",
					"0491000000", "", "Ouvert depuis 1950.", "", "Le Vieux-Port.", "0"));
			wsm.addPict(PNG);
			wsm.addPict(PNG);
			wsm.addReco(a.uid, referee, "Recommandation", "Pouvez-vous me recommander ?", null, 0);
		}
		CandidateService.answerReco(server, referee, "Jean", "Martin", "Client", "Service impeccable.");
		MyPreferences.getInstance(ctx()).resetAll();
		JobSearchResultsActivity results = results("30 Rue de la République Lyon");
		CandidatProfilEntrepriseAnnounceActivity a = announce(results, "Animateur au port");

		// The job tab: details, timetable, travel times from the user's address.
		View job = a.findViewById(R.id.simple_fragment);
		assertEquals("Animateur au port", text(a.getWindow().getDecorView(), R.id.profile_job_text1_textview));
		assertEquals("CDI", text(job, R.id.profile_job_details_contrat));
		assertEquals("1500\u20AC - 1800\u20AC", text(job, R.id.profile_job_details_salaire));
		assertTrue(job.findViewById(R.id.votre_contact).isShown());
		job.findViewById(R.id.btnTimetable).performClick();
		Intent timetable = awaitNextActivity(a);
		assertEquals("[2, 34]", timetable.getStringExtra("horaires"));
		open(timetable);
		await(() -> job.findViewById(R.id.duration_layout).isShown());
		// The expected travel times come from the same GoogleMapsAPI call, with the profile
		// address plus ", " as origin and the announce's coordinates as destination.
		String to = a.getSelectedAnnounce().getLat() + "," + a.getSelectedAnnounce().getLng();
		assertEquals(GoogleMapsAPI.getTravelDuration("walking", "30 Rue de la République Lyon, ", to), text(job, R.id.profil_lejob_transport_man));
		assertEquals(GoogleMapsAPI.getTravelDuration("driving", "30 Rue de la République Lyon, ", to), text(job, R.id.profil_lejob_transport_car));
		job.findViewById(R.id.btn_envoyer_ami).performClick();
		Dialog send = ShadowDialog.getLatestDialog();
		((EditText) send.findViewById(R.id.email)).setText("ami");
		send.findViewById(R.id.btn_submit).performClick();
		alert(R.string.empty_message);
		((EditText) send.findViewById(R.id.email)).setText("ami@exemple.fr");
		((EditText) send.findViewById(R.id.message)).setText("Regarde !");
		send.findViewById(R.id.btn_submit).performClick();
		Intent mail = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:ami@exemple.fr", mail.getDataString());
		assertEquals("Regarde !\n\nAnnonce n° " + a.getSelectedAnnounce().getIdAnnonce(), mail.getStringExtra(Intent.EXTRA_TEXT));
		assertFalse(send.isShowing());

		// The company tab: place on the map, texts, photos.
		ViewGroup tabs = (ViewGroup) a.findViewById(R.id.fixed_tabs);
		assertEquals(3, tabs.getChildCount());
		tabs.getChildAt(1).performClick();
		Fragment company = tab(a, "mProfilEntrepriseNotreEntrepriseFragment");
		// The company tab is checked only after its photo grid loader is gone. Its first map
		// marker must sit near latitude 45.763.
		await(() -> company.getView().findViewById(R.id.grid_loader).getVisibility() == View.GONE);
		GoogleMap map = ((SupportMapFragment) company.getChildFragmentManager().getFragments().get(0)).getMap();
		assertEquals(45.7630, map.getMarkers().get(0).getPosition().latitude, 0.001);
		assertTrue(text(company.getView(), R.id.profile_visualier_notre_entreprise_coordonnee).startsWith("Bistrot du port\n3 Cours Lafayette"));
		assertEquals("Ouvert depuis 1950.", text(company.getView(), R.id.profile_visualier_notre_entreprise_histoire));
		company.getView().findViewById(R.id.profile_visualier_notre_entreprise_mieux_connaitre).performClick();
		Intent photos = awaitNextActivity(a);
		assertEquals(2, photos.getStringArrayListExtra("photos").size());
		Activity gallery = open(photos);
		assertEquals("1/2", text(gallery.getWindow().getDecorView(), R.id.profile_title_textview));
		// ">" moves the pager to item 1. onPageScrolled is called by hand as the pager would
		// report it, and that updates the "2/2" title.
		withText(gallery.getWindow().getDecorView(), ">").performClick();
		assertEquals(1, ((ViewPager) gallery.findViewById(R.id.pager)).getCurrentItem());
		((CirclePageIndicator) gallery.findViewById(R.id.indicator)).onPageScrolled(1, 0, 0); // as the pager reports its scroll
		assertEquals("2/2", text(gallery.getWindow().getDecorView(), R.id.profile_title_textview));

		// What they say: the published recommendations.
		tabs.getChildAt(2).performClick();
		assertTrue(withText(tab(a, "mProfilEntrepriseDiseDeNousFragment").getView(), "Service impeccable.") != null);

		// A free recruiter's announce: no third tab, no contact block.
		a.finish();
		CandidatProfilEntrepriseAnnounceActivity b = announce(results, "Animateur gratuit");
		View freeJob = b.findViewById(R.id.simple_fragment);
		assertEquals(2, ((ViewGroup) b.findViewById(R.id.fixed_tabs)).getChildCount());
		assertEquals(View.GONE, freeJob.findViewById(R.id.votre_contact).getVisibility());
	}

	@Test
	public void appliesToAnAnnounceAndBookmarksIt() {
		String nice = "4 Avenue Jean Médecin 06000 Nice";
		post("10", "Animateur niçois", 1136, 301, nice, null);
		post("12", "Animateur pro", 1136, 301, nice, "www.bistrot-nice.fr");
		post("10", "Animateur du marché", 1136, 301, nice, null);
		JobSearchResultsActivity results = results("4 Avenue Jean Médecin Nice");
		CandidatProfilEntrepriseAnnounceActivity a = announce(results, "Animateur niçois");
		a.findViewById(R.id.postulerButtonView).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// The company name shown is "Bistrot " plus the announce title, as post() sets it.
		assertEquals("Postuler comme Animateur / Animatrice chez Bistrot Animateur niçois ?", text(confirm.getWindow().getDecorView(), R.id.postuler_txt1));
		confirm.findViewById(R.id.btn_postuler_confirm).performClick();
		await(() -> a.findViewById(R.id.postulerTermineView).isShown());
		assertFalse(a.findViewById(R.id.postulerButtonView).isShown());
		assertEquals(R.drawable.favoris_off, icon(a));
		// The first tap turns the favourite on. A second tap only shows the already-bookmarked
		// alert, and reopening the announce keeps both the applied state and the favourite.
		a.findViewById(R.id.btn_favoris).performClick();
		await(() -> icon(a) == R.drawable.favoris_on);
		a.findViewById(R.id.btn_favoris).performClick();
		alert(R.string.favoris_is_favoris);
		CandidatProfilEntrepriseAnnounceActivity again = announce(results, "Animateur niçois");
		assertTrue(again.findViewById(R.id.postulerTermineView).isShown());
		assertEquals(R.drawable.favoris_on, icon(again));

		// A pro recruiter's application address opens in the browser.
		CandidatProfilEntrepriseAnnounceActivity pro = announce(results, "Animateur pro");
		pro.findViewById(R.id.postulerButtonView).performClick();
		Intent web = shadowOf(pro).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.bistrot-nice.fr", web.getDataString());

		// The server refuses once the session is over: its reason shows and the button stays.
		CandidatProfilEntrepriseAnnounceActivity other = announce(results, "Animateur du marché");
		// After logout, confirming an application shows the server's refusal text, and the apply
		// button stays visible.
		WebServiceManager.getInstance(ctx()).logout();
		other.findViewById(R.id.postulerButtonView).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_postuler_confirm).performClick();
		await(() -> withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Unauthorized [\"Vous devez être connecté.\"]") != null);
		assertTrue(other.findViewById(R.id.postulerButtonView).isShown());
	}
}
