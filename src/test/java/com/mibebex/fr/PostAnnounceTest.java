/*
 * Drives the recruiter's announce flow end to end through Robolectric activities, against the test
 * server inherited from AppTestBase. It covers the three FindCandidateActivity steps, the announce
 * list in AnnouncesActivity, and the refusal dialogs of each step. Each test creates its own
 * recruiter, logs in from the home screen and moves on only once the awaited view, dialog or next
 * activity intent appears, because the screens load their data asynchronously. What the screens
 * posted is then read back through MibeBexAPIImpl from the server's stored announces and its
 * search.
 */
package com.mibebex.fr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.mibebex.fr.activities.AnnouncesActivity;
import com.mibebex.fr.activities.FindCandidateActivity;
import com.mibebex.fr.activities.ResultsActivity;
import com.mibebex.fr.api.MibeBexAPIImpl;
import com.mibebex.fr.fragments.candidat.profilentreprise.CandidatProfilEntrepriseAnnounceActivity;
import com.mibebex.fr.model.Announce;
import com.mibebex.fr.model.SearchResult;
import com.mibebex.fr.utils.DateUtil;
import com.mibebex.fr.widgets.calendrier.CalendrierActivity;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PostAnnounceTest extends AppTestBase {

	/**
	 * Finds the view showing exactly this text in the activity and clicks it, so home entries and
	 * tabs are reached by their label rather than by an id.
	 */
	private static void click(Activity a, String text) {
		withText(a, text).performClick();
	}

	/**
	 * Reads the first child of the latest popup window's content, which is where the step help
	 * popups put their message; without any popup shown this fails with a null or cast error.
	 */
	private static String popupText() {
		return ((TextView) ((ViewGroup) shadowOf(app()).getLatestPopupWindow().getContentView()).getChildAt(0)).getText().toString();
	}

	/**
	 * Fills all three steps, including the optional fields, then reads the stored announce back
	 * field by field and checks that a candidate search near its address finds it.
	 */
	@Test
	public void postsAnAnnounceInThreeStepsThatACandidateSearchFinds() {
		String mail = recruiter();
		server.accountsByMail.get(mail).role = "12"; // the Pro plan shows the e-mail and site fields
		Activity home = loggedInHome(1, mail);
		click(home, "Trouver un candidat");
		FindCandidateActivity find = open(awaitNextActivity(home));
		// After the job "Serveur" is picked, its skills arrive separately, so the count of four is
		// awaited before the first one is read and ticked.
		pickFirst(find, R.id.editTextPost, "Serveur");
		ViewGroup skills = (ViewGroup) find.findViewById(R.id.mViewGroupCompetences);
		await(() -> skills.getChildCount() == 4);
		assertEquals("Dressage des tables", ((TextView) skills.getChildAt(0).findViewById(R.id.txtComp)).getText().toString());
		((CheckBox) skills.getChildAt(0).findViewById(R.id.checkComp)).setChecked(true);
		find.findViewById(R.id.btnListOfSectors).performClick();
		// The sector list lives in a dialog and is not laid out, so row 1 is built through the
		// adapter and its layout clicked; after "ok" the button carries the chosen sector.
		Dialog sectors = ShadowDialog.getLatestDialog();
		ListView list = (ListView) sectors.findViewById(R.id.listSector);
		list.getAdapter().getView(1, null, list).findViewById(R.id.sector_layout).performClick();
		sectors.findViewById(R.id.btn_ook).performClick();
		assertEquals("Restauration", text(find, R.id.btnListOfSectors));
		((CheckBox) find.findViewById(R.id.checkInfo)).setChecked(true);
		// Ticking the info box opens a help popup with the default mission text.
		assertEquals(find.getString(R.string.find_condidate_default_mission_details_popup_text), popupText());
		type(find, R.id.editTextMissionDetails, "Service du midi en salle.");
		type(find, R.id.editTextCompetence, "Anglais courant");
		find.findViewById(R.id.btnAddCompetence).performClick();
		find.findViewById(R.id.btnSubmit).performClick();
		// editAddress exists only once step two is inflated, so its presence marks that the step
		// changed.
		await(() -> find.findViewById(R.id.editAddress) != null);

		// The notification mail is prefilled with the account's own mail.
		assertEquals(mail, text(find, R.id.editTextMailNotif));
		assertEquals(View.VISIBLE, find.findViewById(R.id.layout_site_url).getVisibility());
		((ViewGroup) find.findViewById(R.id.mStatutGroups)).getChildAt(1).findViewById(R.id.radio_btn).performClick();
		// Ticking the salary range box hides the right value; the stored announce below then has
		// 1500 as its minimum and 0 as its maximum.
		find.findViewById(R.id.checkSalaryRange).performClick();
		assertEquals(View.GONE, find.findViewById(R.id.txtRightValue).getVisibility());
		type(find, R.id.editTextVariable, "Pourboires");
		type(find, R.id.editTextAdvantage, "Tickets restaurant");
		find.findViewById(R.id.btnTimetable).performClick();
		// The timetable comes from CalendrierActivity; its result is faked with the "horaire"
		// extra, and "33,34,35" comes back later as the announce's horaire.
		Intent calendar = shadowOf(find).getNextStartedActivityForResult().intent;
		assertEquals(CalendrierActivity.class.getName(), calendar.getComponent().getClassName());
		shadowOf(find).receiveResult(calendar, Activity.RESULT_OK, new Intent().putExtra("horaire", "33,34,35"));
		find.findViewById(R.id.checkSetWorkTime).performClick();
		find.findViewById(R.id.notification_mail).performClick();
		type(find, R.id.urlSite, "http://cafe-marc.fr/emplois");
		type(find, R.id.editAddress, "10 rue de Rivoli Paris");
		find.findViewById(R.id.btnNextStep).performClick();
		await(() -> find.findViewById(R.id.editAnnonce) != null);
		// Leaving step two replaces the typed address with the geocoded one, whose postcode 75001
		// is what the announce stores.
		assertEquals("10 Rue de Rivoli, 75001 Paris, France", text(find, R.id.editAddress));

		((CheckBox) find.findViewById(R.id.checkAnnonce)).setChecked(true);
		assertEquals(find.getString(R.string.find_step3_popup_ex1), popupText());
		type(find, R.id.editAnnonce, "Serveur souriant pour le midi");
		// The counter is the announce length over the 50 allowed: "Serveur souriant pour le midi"
		// has 29 characters.
		assertEquals("29/50", text(find, R.id.txtMaxChar));
		find.findViewById(R.id.btnFindCandidat).performClick();
		// Posting asks for confirmation first; after it the step activity finishes and starts the
		// announce list with ADD_ANN set.
		awaitDialog(R.string.annonces_message_confirmation_title).findViewById(R.id.btn_submit).performClick();
		Intent next = awaitNextActivity(find);
		assertTrue(next.getBooleanExtra("ADD_ANN", false));
		assertTrue(find.isFinishing());
		Activity announces = open(next);
		// This fresh account has only the announce just posted, hence the singular count.
		await(() -> text(announces, R.id.txt_total_announces).equals("1 annonce en ligne"));

		MibeBexAPIImpl api = new MibeBexAPIImpl(app());
		Announce an = api.getAnnounces(server.accountsByMail.get(mail).uid).get(0);
		// The twelve fields are joined into one string, so a single mismatch shows every field at
		// once.
		assertEquals("Serveur souriant pour le midi|Serveur|Restauration|CDD|1500|0|Pourboires|Tickets restaurant|33,34,35|1|http://cafe-marc.fr/emplois|75001",
				String.join("|", an.getTitre(), an.getMetierM(), an.getSecteur(), an.getContrat(), an.getSalaireMin(), an.getSalaireMax(),
						(String) an.getSalaireVariable(), an.getAvantagesDivers(), an.getHoraire(), an.getProfilCompletRequis(),
						an.getApplication_url(), an.getCodePostal()));
		// A candidate's search around the place finds it; one far away does not.
		assertTrue(api.search(5, "1101", "Paris", 48.857, 2.35).getResults().stream().anyMatch(j -> j.getId().equals(an.getId())));
		// The Lyon coordinates are far from the Rivoli address; a search there may answer null
		// results, so null counts as not found.
		SearchResult lyon = api.search(5, "1101", "Lyon", 45.762, 4.836);
		assertTrue(lyon.getResults() == null || lyon.getResults().stream().noneMatch(j -> j.getId().equals(an.getId())));
	}

	/**
	 * Builds three announces over the API: one dated ten days ago and one today, both listed
	 * online, and one dated 01/06/2020, listed offline.
	 */
	@Test
	public void listsMyAnnouncesOnlineAndOfflineThenOpensTheirCandidatesOrPage() {
		String mail = recruiter();
		ws().login(mail, "secret1");
		MibeBexAPIImpl api = new MibeBexAPIImpl(app());
		api.addAnnounce(announceInput("Barman", 1101, "8 Rue Oberkampf Paris",
				DateUtil.toString("dd/MM/yyyy", new Date(System.currentTimeMillis() - 10 * 86400000L))));
		api.addAnnounce(announceInput("Serveur du soir", 1101, "8 Rue Oberkampf Paris", DateUtil.getCurrentDate()));
		api.addAnnounce(announceInput("Serveur d'été", 1101, "8 Rue Oberkampf Paris", "01/06/2020"));
		// Index 1 of the server's list is expected to be "Serveur du soir", since its row's
		// candidate button must later open this id; one application makes that button read "Voir
		// le candidat".
		String id = api.getAnnounces(server.accountsByMail.get(mail).uid).get(1).getId();
		// Logging in as a new candidate switches the web service session, so addApply is sent as
		// that candidate.
		ws().login(registered("candidat", "1101"), "secret1");
		ws().addApply(id);

		Activity home = loggedInHome(1, mail);
		click(home, "Mes annonces");
		Activity announces = open(awaitNextActivity(home));
		await(() -> text(announces, R.id.txt_total_announces).equals("2 annonces en ligne"));
		ListView list = (ListView) announces.findViewById(R.id.list);
		// Rows are built at adapter positions 1 and 2, position 0 not being an announce row; the
		// announce of today comes before the older one.
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("Serveur du soir", ((TextView) first.findViewById(R.id.txt_job_offer_title)).getText().toString());
		assertEquals("Barman", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.txt_job_offer_title)).getText().toString());
		Button candidates = (Button) first.findViewById(R.id.btn_total_candidats);
		assertEquals("Voir le candidat", candidates.getText().toString());
		candidates.performClick();
		Intent results = awaitNextActivity(announces);
		assertEquals(ResultsActivity.class.getName(), results.getComponent().getClassName());
		assertEquals(id, results.getStringExtra("ANNOUNCE_ID"));

		// The offline list sits in the fragment tagged "offLineFragment", shown once the "Hors
		// ligne" tab is clicked.
		click(announces, "Hors ligne");
		await(() -> withText(announces, "1 annonce hors ligne") != null);
		ListView old = (ListView) ((AnnouncesActivity) announces).getSupportFragmentManager().findFragmentByTag("offLineFragment").getView()
				.findViewById(R.id.list);
		View row = old.getAdapter().getView(1, null, old);
		assertEquals("Serveur d'été", ((TextView) row.findViewById(R.id.txt_job_offer_title)).getText().toString());
		// Tapping the head of an offline row opens the public announce page rather than the
		// candidates.
		row.findViewById(R.id.layoutHead).performClick();
		Intent page = awaitNextActivity(announces);
		assertEquals(CandidatProfilEntrepriseAnnounceActivity.class.getName(), page.getComponent().getClassName());
	}

	/**
	 * Walks each step with missing or invalid input and checks the dialog of each refusal, ending
	 * with a refusal from the server after the session is closed.
	 */
	@Test
	public void eachStepRefusesWhatIsMissingOrWrongAndTheServerRefusalIsShown() {
		String mail = recruiter();
		Activity home = loggedInHome(1, mail);
		click(home, "Trouver un candidat");
		FindCandidateActivity find = open(awaitNextActivity(home));
		// Submitting with no job shows the empty-field dialog; once a job is picked the mission is
		// still empty, so the same dialog comes again.
		find.findViewById(R.id.btnSubmit).performClick();
		awaitDialog(R.string.empty_title).dismiss();
		pickFirst(find, R.id.editTextPost, "Cuisinier");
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
		// An address that cannot be geocoded gives the invalid-address dialog instead of the empty
		// one.
		type(find, R.id.editAddress, "Nulle part du tout");
		find.findViewById(R.id.btnNextStep).performClick();
		awaitDialog(R.string.inscri_invalid_address_title).dismiss();
		// With GPS on, the fix at the Lyon coordinates is turned into a list of places, and item 0
		// fills the address field.
		gpsOn();
		find.findViewById(R.id.imgGpsPosition).performClick();
		gpsFix(45.762, 4.836);
		shadowOf(awaitAlert()).clickOnItem(0);
		assertEquals("30 Rue de la République, 69002 Lyon, France", text(find, R.id.editAddress));
		find.findViewById(R.id.btnNextStep).performClick();
		await(() -> find.findViewById(R.id.editAnnonce) != null);

		// An empty announce text is refused with the empty-field dialog.
		find.findViewById(R.id.btnFindCandidat).performClick();
		awaitDialog(R.string.empty_title).dismiss();
		type(find, R.id.editAnnonce, "Cuisinier passionné pour brasserie de quartier à Lyon");
		// "Cuisinier passionné pour brasserie de quartier à Lyon" has 53 characters, over the 50
		// allowed, so posting shows the too-long dialog.
		assertEquals("53/50", text(find, R.id.txtMaxChar));
		find.findViewById(R.id.btnFindCandidat).performClick();
		awaitDialog(R.string.find_step3_error_max_char_title).dismiss();
		type(find, R.id.editAnnonce, "Cuisinier passionné");
		ws().logout(); // the session ends on the server
		find.findViewById(R.id.btnFindCandidat).performClick();
		Dialog refused = awaitDialog(R.string.internet_problem_title); // the refusal (401) reads as a connection problem
		assertEquals(app().getString(R.string.internet_problem_message), text(refused, R.id.alert_message));
		// No activity is started after the refusal, so the recruiter stays on step three.
		assertEquals(null, shadowOf(find).getNextStartedActivity());
	}
}
