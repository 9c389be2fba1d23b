package com.mibebex.fr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.mibebex.fr.DataInput.AnnounceInput;
import com.mibebex.fr.DataInput.RegisterInput;
import com.mibebex.fr.activities.AnnouncesActivity;
import com.mibebex.fr.activities.FindCandidateActivity;
import com.mibebex.fr.activities.ResultsActivity;
import com.mibebex.fr.activities.SplashScreenActivity;
import com.mibebex.fr.api.MibeBexAPIImpl;
import com.mibebex.fr.fragments.candidat.profilentreprise.CandidatProfilEntrepriseAnnounceActivity;
import com.mibebex.fr.model.Announce;
import com.mibebex.fr.model.SearchResult;
import com.mibebex.fr.utils.DateUtil;
import com.mibebex.fr.utils.MyPreferences;
import com.mibebex.fr.views.CustAutoCompleteTextView;
import com.mibebex.fr.widgets.calendrier.CalendrierActivity;
import com.mibebex.fr.webservices.WebServiceManager;


import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PostAnnounceTest extends AppTestBase {

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static View withText(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = withText(((ViewGroup) v).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	private static void click(Activity a, String text) {
		withText(a.getWindow().getDecorView(), text).performClick();
	}

	/** The dialog showing last once its title reads the given string. */
	private static Dialog awaitDialog(int titleRes) {
		String want = app().getString(titleRes);
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.alert_title) != null
				&& ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_title)).getText().toString().equals(want));
		return ShadowDialog.getLatestDialog();
	}

	private static String mail() {
		return "recruteur" + System.nanoTime() + "@exemple.fr";
	}

	private static void register(String mail) {
		WebServiceManager.getInstance(app()).register(new RegisterInput("1042", "Petit", "Marc", "0", "10 Rue de Rivoli", "0", "79636",
				"secret1", mail, "0601020304", "Paris", "75001", "recruteur", "Café Marc", "10 Rue de Rivoli", "12345678900011", "0", "Gérant"));
	}

	/** Logs in on the app's login screen from its start: the home it opens. */
	private static Activity login(String mail) {
		MyPreferences.getInstance(app()).resetAll();
		MyPreferences.getInstance(app()).setFirstLaunch();
		Activity id = open(awaitNextActivity(Robolectric.buildActivity(SplashScreenActivity.class).setup().get()));
		id.findViewById(R.id.imgRecru).performClick();
		Activity step1 = open(awaitNextActivity(id));
		step1.findViewById(R.id.btn_login).performClick();
		Activity connexion = open(awaitNextActivity(step1));
		type(connexion, R.id.email, mail);
		type(connexion, R.id.password, "secret1");
		connexion.findViewById(R.id.btn_valider).performClick();
		return open(awaitNextActivity(connexion));
	}

	/** Types in the job field and picks the first suggestion. */
	private static void pickJob(Activity a, String text) {
		CustAutoCompleteTextView post = (CustAutoCompleteTextView) a.findViewById(R.id.editTextPost);
		post.setText(text);
		await(() -> post.getAdapter().getCount() > 0);
		post.showDropDown();
		shadowOf(Looper.getMainLooper()).idle();
		((ListPopupWindow) ReflectionHelpers.getField(post, "mPopup")).performItemClick(0);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String popupText() {
		return ((TextView) ((ViewGroup) shadowOf(app()).getLatestPopupWindow().getContentView()).getChildAt(0)).getText().toString();
	}

	private static AnnounceInput announce(String titre, String date) {
		AnnounceInput in = new AnnounceInput();
		in.setTitre(titre);
		in.setMetier(1101);
		in.setAdresse("8 Rue Oberkampf Paris");
		in.setDatePublication(date);
		return in;
	}

	@Test
	public void postsAnAnnounceInThreeStepsThatACandidateSearchFinds() {
		String mail = mail();
		register(mail);
		server.accountsByMail.get(mail).role = "12"; // the Pro plan shows the e-mail and site fields
		Activity home = login(mail);
		click(home, "Trouver un candidat");
		FindCandidateActivity find = open(awaitNextActivity(home));
		pickJob(find, "Serveur");
		ViewGroup skills = (ViewGroup) find.findViewById(R.id.mViewGroupCompetences);
		await(() -> skills.getChildCount() == 4);
		assertEquals("Dressage des tables", ((TextView) skills.getChildAt(0).findViewById(R.id.txtComp)).getText().toString());
		((CheckBox) skills.getChildAt(0).findViewById(R.id.checkComp)).setChecked(true);
		find.findViewById(R.id.btnListOfSectors).performClick();
		Dialog sectors = ShadowDialog.getLatestDialog();
		ListView list = (ListView) sectors.findViewById(R.id.listSector);
		list.getAdapter().getView(1, null, list).findViewById(R.id.sector_layout).performClick();
		sectors.findViewById(R.id.btn_ook).performClick();
		assertEquals("Restauration", text(find, R.id.btnListOfSectors));
		((CheckBox) find.findViewById(R.id.checkInfo)).setChecked(true);
		assertEquals(find.getString(R.string.find_condidate_default_mission_details_popup_text), popupText());
		type(find, R.id.editTextMissionDetails, "Service du midi en salle.");
		type(find, R.id.editTextCompetence, "Anglais courant");
		find.findViewById(R.id.btnAddCompetence).performClick();
		find.findViewById(R.id.btnSubmit).performClick();
		await(() -> find.findViewById(R.id.editAddress) != null);

		assertEquals(mail, text(find, R.id.editTextMailNotif));
		assertEquals(View.VISIBLE, find.findViewById(R.id.layout_site_url).getVisibility());
		((ViewGroup) find.findViewById(R.id.mStatutGroups)).getChildAt(1).findViewById(R.id.radio_btn).performClick();
		find.findViewById(R.id.checkSalaryRange).performClick();
		assertEquals(View.GONE, find.findViewById(R.id.txtRightValue).getVisibility());
		type(find, R.id.editTextVariable, "Pourboires");
		type(find, R.id.editTextAdvantage, "Tickets restaurant");
		find.findViewById(R.id.btnTimetable).performClick();
		Intent calendar = shadowOf(find).getNextStartedActivityForResult().intent;
		assertEquals(CalendrierActivity.class.getName(), calendar.getComponent().getClassName());
		shadowOf(find).receiveResult(calendar, Activity.RESULT_OK, new Intent().putExtra("horaire", "33,34,35"));
		find.findViewById(R.id.checkSetWorkTime).performClick();
		find.findViewById(R.id.notification_mail).performClick();
		type(find, R.id.urlSite, "http://cafe-marc.fr/emplois");
		type(find, R.id.editAddress, "10 rue de Rivoli Paris");
		find.findViewById(R.id.btnNextStep).performClick();
		await(() -> find.findViewById(R.id.editAnnonce) != null);
		assertEquals("10 Rue de Rivoli, 75001 Paris, France", text(find, R.id.editAddress));

		((CheckBox) find.findViewById(R.id.checkAnnonce)).setChecked(true);
		assertEquals(find.getString(R.string.find_step3_popup_ex1), popupText());
		type(find, R.id.editAnnonce, "Serveur souriant pour le midi");
		assertEquals("29/50", text(find, R.id.txtMaxChar));
		find.findViewById(R.id.btnFindCandidat).performClick();
		awaitDialog(R.string.annonces_message_confirmation_title).findViewById(R.id.btn_submit).performClick();
		Intent next = awaitNextActivity(find);
		assertTrue(next.getBooleanExtra("ADD_ANN", false));
		assertTrue(find.isFinishing());
		Activity announces = open(next);
		await(() -> text(announces, R.id.txt_total_announces).equals("1 annonce en ligne"));

		MibeBexAPIImpl api = new MibeBexAPIImpl(app());
		Announce an = api.getAnnounces(server.accountsByMail.get(mail).uid).get(0);
		assertEquals("Serveur souriant pour le midi|Serveur|Restauration|CDD|1500|0|Pourboires|Tickets restaurant|33,34,35|1|http://cafe-marc.fr/emplois|75001",
				String.join("|", an.getTitre(), an.getMetierM(), an.getSecteur(), an.getContrat(), an.getSalaireMin(), an.getSalaireMax(),
						(String) an.getSalaireVariable(), an.getAvantagesDivers(), an.getHoraire(), an.getProfilCompletRequis(),
						an.getApplication_url(), an.getCodePostal()));
		// A candidate's search around the place finds it; one far away does not.
		assertTrue(api.search(5, "1101", "Paris", 48.857, 2.35).getResults().stream().anyMatch(j -> j.getId().equals(an.getId())));
		SearchResult lyon = api.search(5, "1101", "Lyon", 45.762, 4.836);
		assertTrue(lyon.getResults() == null || lyon.getResults().stream().noneMatch(j -> j.getId().equals(an.getId())));
	}

	@Test
	public void listsMyAnnouncesOnlineAndOfflineThenOpensTheirCandidatesOrPage() {
		String mail = mail(), cand = mail();
		register(mail);
		WebServiceManager ws = WebServiceManager.getInstance(app());
		ws.login(mail, "secret1");
		MibeBexAPIImpl api = new MibeBexAPIImpl(app());
		api.addAnnounce(announce("Barman", DateUtil.toString("dd/MM/yyyy", new Date(System.currentTimeMillis() - 10 * 86400000L))));
		api.addAnnounce(announce("Serveur du soir", DateUtil.getCurrentDate()));
		api.addAnnounce(announce("Serveur d'été", "01/06/2020"));
		String id = api.getAnnounces(server.accountsByMail.get(mail).uid).get(1).getId();
		ws.register(new RegisterInput("1041", "Roux", "Emma", "1101", "8 Rue Oberkampf", "0", "79636", "secret1", cand, "0601020304", "Paris",
				"75011", "candidat"));
		ws.login(cand, "secret1");
		ws.addApply(id);

		Activity home = login(mail);
		click(home, "Mes annonces");
		Activity announces = open(awaitNextActivity(home));
		await(() -> text(announces, R.id.txt_total_announces).equals("2 annonces en ligne"));
		ListView list = (ListView) announces.findViewById(R.id.list);
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("Serveur du soir", ((TextView) first.findViewById(R.id.txt_job_offer_title)).getText().toString());
		assertEquals("Barman", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.txt_job_offer_title)).getText().toString());
		Button candidates = (Button) first.findViewById(R.id.btn_total_candidats);
		assertEquals("Voir le candidat", candidates.getText().toString());
		candidates.performClick();
		Intent results = awaitNextActivity(announces);
		assertEquals(ResultsActivity.class.getName(), results.getComponent().getClassName());
		assertEquals(id, results.getStringExtra("ANNOUNCE_ID"));

		click(announces, "Hors ligne");
		await(() -> withText(announces.getWindow().getDecorView(), "1 annonce hors ligne") != null);
		ListView old = (ListView) ((AnnouncesActivity) announces).getSupportFragmentManager().findFragmentByTag("offLineFragment").getView()
				.findViewById(R.id.list);
		View row = old.getAdapter().getView(1, null, old);
		assertEquals("Serveur d'été", ((TextView) row.findViewById(R.id.txt_job_offer_title)).getText().toString());
		row.findViewById(R.id.layoutHead).performClick();
		Intent page = awaitNextActivity(announces);
		assertEquals(CandidatProfilEntrepriseAnnounceActivity.class.getName(), page.getComponent().getClassName());
	}

	@Test
	public void eachStepRefusesWhatIsMissingOrWrongAndTheServerRefusalIsShown() {
		String mail = mail();
		register(mail);
		Activity home = login(mail);
		click(home, "Trouver un candidat");
		FindCandidateActivity find = open(awaitNextActivity(home));
		find.findViewById(R.id.btnSubmit).performClick();
		awaitDialog(R.string.empty_title).dismiss();
		pickJob(find, "Cuisinier");
		find.findViewById(R.id.btnSubmit).performClick();
		awaitDialog(R.string.empty_title).dismiss();
		type(find, R.id.editTextMissionDetails, "Cuisine du marché.");
		find.findViewById(R.id.btnSubmit).performClick();
		await(() -> find.findViewById(R.id.editAddress) != null);

		// The free plan hides the notification e-mail and the site.
		assertEquals(View.GONE, find.findViewById(R.id.layout_notif_mail).getVisibility());
		assertEquals(View.GONE, find.findViewById(R.id.layout_site_url).getVisibility());
		find.findViewById(R.id.btnNextStep).performClick();
		awaitDialog(R.string.empty_title).dismiss();
		type(find, R.id.editAddress, "Nulle part du tout");
		find.findViewById(R.id.btnNextStep).performClick();
		awaitDialog(R.string.inscri_invalid_address_title).dismiss();
		shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager gps = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		find.findViewById(R.id.imgGpsPosition).performClick();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(45.762);
		here.setLongitude(4.836);
		shadowOf(gps).simulateLocation(here);
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("30 Rue de la République, 69002 Lyon, France", text(find, R.id.editAddress));
		find.findViewById(R.id.btnNextStep).performClick();
		await(() -> find.findViewById(R.id.editAnnonce) != null);

		find.findViewById(R.id.btnFindCandidat).performClick();
		awaitDialog(R.string.empty_title).dismiss();
		type(find, R.id.editAnnonce, "Cuisinier passionné pour brasserie de quartier à Lyon");
		assertEquals("53/50", text(find, R.id.txtMaxChar));
		find.findViewById(R.id.btnFindCandidat).performClick();
		awaitDialog(R.string.find_step3_error_max_char_title).dismiss();
		type(find, R.id.editAnnonce, "Cuisinier passionné");
		WebServiceManager.getInstance(app()).logout(); // the session ends on the server
		find.findViewById(R.id.btnFindCandidat).performClick();
		Dialog refused = awaitDialog(R.string.find_candidate_request_error);
		assertEquals("Vous devez être connecté.", ((TextView) refused.findViewById(R.id.alert_message)).getText().toString());
		assertEquals(null, shadowOf(find).getNextStartedActivity());
	}
}
