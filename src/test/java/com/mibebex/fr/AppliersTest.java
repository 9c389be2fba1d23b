/*
 * Robolectric tests of the recruiter's view of the candidates for an announce: the candidate list
 * with its distances, totals and filters, what each plan lets the recruiter open, the candidate's
 * profile sections, buying contact details with credits, and declining an application. Each test
 * seeds a recruiter with one announce and candidates who may apply, all through the app's client
 * against the shared replacement server. Plan roles and credits are set directly on the server.
 * results() then logs the recruiter in, fills the preferences and walks from "Mes annonces" to the
 * candidate list. Row texts are normalised before comparison, so layout spacing doesn't affect the
 * assertions.
 */
package com.mibebex.fr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mibebex.fr.DataInput.RegisterInput;
import com.mibebex.fr.DataInput.XpProInput;
import com.mibebex.fr.activities.AnnouncesActivity;
import com.mibebex.fr.activities.candidat.ProfilCandidatActivity;
import com.mibebex.fr.api.MibeBexAPIImpl;
import com.mibebex.fr.fragments.ProfileCandidatePhotosActivity;
import com.mibebex.fr.fragments.profileCandidat.VisualiserProfilRecommandationsActivity;
import com.mibebex.fr.model.BuyProfileResult;
import com.mibebex.fr.model.DefaultMessageResult;
import com.mibebex.fr.model.GetCreditRemainingResult;
import com.mibebex.fr.model.Training;
import com.mibebex.fr.utils.DateUtil;
import com.mibebex.fr.utils.MyPreferences;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import replacement.CandidateService;
import replacement.RecruiterService;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the time line measures text
public class AppliersTest extends AppTestBase {

	/** A recruiter on the given plan with one announce for the job at the address; returns {mail, announce id}. */
	private static String[] announce(String plan, int metier, String adresse) {
		// The plan is written on the server record before login, so the login and later screens
		// see it.
		String mail = recruiter();
		server.accountsByMail.get(mail).role = plan;
		ws().login(mail, "secret1");
		new MibeBexAPIImpl(app()).addAnnounce(announceInput("Coiffeur confirmé", metier, adresse, DateUtil.getCurrentDate()));
		// The recruiter has just this one announce, so the first one listed is the new one.
		return new String[] { mail, new MibeBexAPIImpl(app()).getAnnounces(server.accountsByMail.get(mail).uid).get(0).getId() };
	}

	/** A candidate for the job living at the address, who applies to the announce when one is given; returns the uid. */
	private static String candidate(String prenom, String nom, int metier, String adresse, String cp, String ville, String apply) {
		// The address starts with the lowercased first name, which the contact-details test checks
		// later.
		String mail = newMail(prenom.toLowerCase());
		ws().register(new RegisterInput("1042", nom, prenom, "" + metier, adresse, "0", "79636", "secret1", mail, "0611223344", ville, cp,
				"candidat"));
		ws().login(mail, "secret1");
		// The apply is made for this candidate, because the login just above made it the session
		// account.
		if (apply != null)
			ws().addApply(apply);
		// The uid is a string; tests parse it with Integer.parseInt where contactCandidat needs an
		// int.
		return server.accountsByMail.get(mail).uid;
	}

	/** The recruiter logs in and opens the candidates of his announce from "Mes annonces". */
	private static Activity results(String[] rec) {
		ws().login(rec[0], "secret1");
		// The preferences are filled as a recruiter's login would leave them: type 1, the server
		// uid, and the account type taken from the server role.
		MyPreferences p = prefs();
		p.setUserType(1);
		p.setUID(server.accountsByMail.get(rec[0]).uid);
		p.setRecruteurAccountType(server.accountsByMail.get(rec[0]).role);
		Activity announces = open(new Intent(app(), AnnouncesActivity.class));
		ListView list = (ListView) announces.findViewById(R.id.list);
		// The total text appears once the announces have loaded.
		await(() -> ((TextView) announces.findViewById(R.id.txt_total_announces)).getText().toString().equals("1 annonce en ligne"));
		// Position 0 is the list's header, so position 1 is the only announce; getView builds its
		// row so its button can be clicked.
		list.getAdapter().getView(1, null, list).findViewById(R.id.btn_total_candidats).performClick();
		Activity results = open(awaitNextActivity(announces));
		ListView cands = (ListView) results.findViewById(R.id.list);
		// The first and last positions are not candidates, so more than 2 rows means at least one
		// candidate has loaded.
		await(() -> cands.getAdapter() != null && cands.getAdapter().getCount() > 2);
		return results;
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.list);
	}

	/** Name, type, experience and distance of each shown candidate row. */
	private static String rows(Activity a) {
		ListView l = list(a);
		StringBuilder b = new StringBuilder();
		// Skips the first and last positions, which are not candidates, and rows that aren't
		// visible; "; " ends each entry, so an empty string means none shown.
		for (int i = 1; i < l.getAdapter().getCount() - 1; i++) {
			View row = l.getAdapter().getView(i, null, l);
			if (row.getVisibility() == View.VISIBLE)
				b.append(text(row, R.id.txt_candidate_name)).append(", ").append(text(row, R.id.txt_candidate_type)).append(", ")
						.append(text(row, R.id.txt_candidate_exp)).append(", ").append(text(row, R.id.txt_candidate_distance)).append("; ");
		}
		return b.toString();
	}

	private static String text(View v, int id) {
		// Non-breaking spaces become plain spaces and runs of spaces collapse to one, so layout
		// padding doesn't change the compared text.
		return ((TextView) v.findViewById(id)).getText().toString().replace('\u00a0', ' ').replaceAll("  +", " ");
	}

	/** Picks an item of a filter of the header and submits it. */
	private static void filter(Activity a, int button, int item) {
		a.findViewById(button).performClick();
		// The filter's choices open in the latest dialog; the chosen radio is clicked before
		// submitting.
		Dialog d = ShadowDialog.getLatestDialog();
		ListView l = (ListView) d.findViewById(R.id.list);
		l.getAdapter().getView(item, null, l).findViewById(R.id.radio_btn).performClick();
		d.findViewById(R.id.btn_submit).performClick();
	}

	/** Opens the profile of the candidate of that row name; waits for it to show. */
	private static Activity profile(Activity results, String name) {
		ListView l = list(results);
		// Every row with that name is clicked, each with a view built by getView.
		for (int i = 1; i < l.getAdapter().getCount() - 1; i++)
			if (text(l.getAdapter().getView(i, null, l), R.id.txt_candidate_name).equals(name))
				l.performItemClick(l.getAdapter().getView(i, null, l), i, 0);
		Activity p = open(awaitNextActivity(results));
		// The new screen's name view must be shown before the profile counts as open.
		await(() -> p.findViewById(R.id.txt_candidate_name) != null && p.findViewById(R.id.txt_candidate_name).isShown());
		return p;
	}

	private static String info(Activity a) {
		return text(a.getWindow().getDecorView(), R.id.txt_candidats_infos);
	}

	@Test
	public void listsTheCandidatesNearestFirstWithTotalsAndFilters() {
		// Three candidates for the same job: one didn't apply, one applied far away and is then
		// declined, one applied nearby.
		String[] rec = announce("11", 1115, "10 Rue de Rivoli Paris");
		candidate("Hugo", "Blanc", 1115, "8 Rue Oberkampf", "75011", "Paris", null);
		String nina = candidate("Nina", "Roux", 1115, "30 Rue de la République", "69002", "Lyon", rec[1]);
		candidate("Léa", "Martin", 1115, "25 Rue de Rivoli", "75004", "Paris", rec[1]);
		// The experience and the degree level are added for the nearby applicant, the account
		// logged in last.
		ws().addXpPro(new XpProInput("Salon Léa", "Paris", "2021-01-01", "2023-01-01", "0", "1115", "", "", new ArrayList<String>(), false,
				false, "Coupes"));
		ws().setLevelDegree("503");
		// The session switches back to the recruiter before contactCandidat, which declines the
		// distant applicant.
		ws().login(rec[0], "secret1");
		ws().contactCandidat(Integer.parseInt(nina), Integer.parseInt(rec[1]), "refuser", "Désolé.", 0);
		Activity results = results(rec);
		// Rows are sorted by distance, nearest first: 1.09 km, then 1.9 km, then 392.5 km.
		assertEquals("Léa M., Candidature reçue, 1 à 3 ans d'expérience, 1.09 km; Hugo B., Correspondant, Débutant accepté d'expérience, 1.9 km; "
				+ "Nina R., Non retenu, Débutant accepté d'expérience, 392.5 km; ", rows(results));
		assertEquals("3 candidats 1 correspondant,\n1 candidature et 1 non retenu", info(results));
		// Item 2 of the radius filter keeps only the nearest row, and the totals are recounted
		// from what remains.
		filter(results, R.id.btn_radius, 2);
		assertEquals("Léa M., Candidature reçue, 1 à 3 ans d'expérience, 1.09 km; ", rows(results));
		assertEquals("1 candidat 1 candidature", info(results));
		// Item 0 clears the radius before the contract filter is tried.
		filter(results, R.id.btn_radius, 0);
		filter(results, R.id.btn_contrat, 2);
		assertEquals("BAC", text(results.getWindow().getDecorView(), R.id.txt_etudes));
		assertEquals("Léa M., Candidature reçue, 1 à 3 ans d'expérience, 1.09 km; ", rows(results));
		filter(results, R.id.btn_sort_by_type, 4);
		assertEquals("", rows(results));
		// With every row filtered out, the totals read "0 candidat " with a trailing space.
		assertEquals("0 candidat ", info(results));
	}

	@Test
	public void startPlanOpensOnlyApplicantsAndFreePlanOnlyOffersItsPlans() {
		// On this plan only the applicant's profile opens; the row of the candidate who didn't
		// apply offers plans instead.
		String[] rec = announce("10", 1116, "10 Rue de Rivoli Paris");
		candidate("Hugo", "Blanc", 1116, "8 Rue Oberkampf", "75011", "Paris", null);
		String lea = candidate("Léa", "Martin", 1116, "25 Rue de Rivoli", "75004", "Paris", rec[1]);
		Activity results = results(rec);
		ListView l = list(results);
		// The header row above the candidates opens nothing.
		l.performItemClick(l.getAdapter().getView(0, null, l), 0, 0);
		assertEquals(null, shadowOf(results).getNextStartedActivity());
		// Row 2, the candidate who didn't apply, shows the popin_offre_msg3 dialog and starts
		// nothing.
		l.performItemClick(l.getAdapter().getView(2, null, l), 2, 0);
		assertEquals(app().getString(R.string.popin_offre_msg3), dialogText(R.id.alert_message));
		assertEquals(null, shadowOf(results).getNextStartedActivity());
		// Row 1, the applicant, opens her profile with candidate and announce ids as extras.
		l.performItemClick(l.getAdapter().getView(1, null, l), 1, 0);
		Intent next = shadowOf(results).getNextStartedActivity();
		assertEquals(ProfilCandidatActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(lea + "/" + rec[1], next.getStringExtra("CANDIDATE_ID") + "/" + next.getStringExtra("ANNOUNCE_ID"));

		// A new server role applies from the next results() call, which logs in again and reloads
		// the preferences.
		server.accountsByMail.get(rec[0]).role = "9";
		Activity free = results(rec);
		assertEquals("Hugo B., Correspondant, Débutant accepté d'expérience, 1.9 km; ", rows(free));
		assertEquals("1 candidat 1 correspondant", info(free));
		free.findViewById(R.id.btn_radius).performClick();
		// Under this plan the radius dialog offers a single choice.
		assertEquals(1, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).getAdapter().getCount());
		l = list(free);
		l.performItemClick(l.getAdapter().getView(2, null, l), 2, 0);
		assertEquals(app().getString(R.string.popin_offre_msg3), dialogText(R.id.alert_message));
		assertEquals(null, shadowOf(free).getNextStartedActivity());
	}

	private static View section(Activity p, String tag) {
		// Idling commits the pending fragment transaction, so the fragment can be found by its
		// tag.
		idle();
		return ((ProfilCandidatActivity) p).getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	@Test
	public void showsTheProfileOfACandidateAndItsSections() {
		String[] rec = announce("11", 1117, "10 Rue de Rivoli Paris");
		String lea = candidate("Léa", "Martin", 1117, "25 Rue de Rivoli", "75004", "Paris", rec[1]);
		ArrayList<String> skills = new ArrayList<String>(java.util.Arrays.asList("Coupe", "Couleur"));
		// The experience, training, level, title, situation and picture are all added while the
		// applicant is the session account, feeding the sections asserted below.
		ws().addXpPro(new XpProInput("Salon Léa", "Paris", "2021-01-01", "2023-01-01", "0", "1117", "L'équipe", "Les horaires", skills, false,
				false, "Coupes et couleurs"));
		ws().addTraining(new Training("Lycée Jean Moulin", "2015-09-01", "2017-06-30", "CAP Coiffure", true, ""));
		ws().setLevelDegree("502");
		ws().setTitleProfile("Coiffeuse passionnée");
		ws().setSituation("recherche-active", "3 jour(s)");
		ws().addPict("iVBORw0KGgo=");
		String referee = newMail("referent");
		// The recommendation request goes to a new referee address, and answerReco answers it on
		// the server, giving the count of 1.
		ws().addReco(lea, referee, "Recommandation", "Pouvez-vous me recommander ?", "", 0);
		CandidateService.answerReco(server, referee, "Paul", "Durand", "Gérant", "Très bonne coiffeuse.");
		Activity p = profile(results(rec), "Léa M.");
		View page = p.getWindow().getDecorView();
		// Seven texts are joined with "|" so one assertion covers them all; the title keeps the
		// spaces around it as shown.
		assertEquals("Léa Martin| Coiffeuse passionnée |Dans 3 jour(s)|CAP / BEP|Ma formation (1)|Ma carrière en images (1)|Mes recommandations (1)",
				String.join("|", text(page, R.id.txt_candidate_name), text(page, R.id.txt_candidate_profile_title),
						text(page, R.id.txt_candidate_availability), text(page, R.id.txt_my_education_level), text(page, R.id.txt_my_education),
						text(page, R.id.txt_my_career), text(page, R.id.txt_my_recommend)));
		p.findViewById(R.id.layout_my_skills_action).performClick();
		assertEquals("Coupe", text(section(p, "skillsFragment"), R.id.txt_row_skill_name));
		p.findViewById(R.id.BtnBack).performClick();
		p.findViewById(R.id.layout_my_time_line_action).performClick();
		await(() -> text(section(p, "detail_Profil_Candidat"), R.id.missionText).equals("Coupes et couleurs"));
		p.findViewById(R.id.BtnBack).performClick();
		p.findViewById(R.id.layout_my_education_action).performClick();
		assertTrue(text(section(p, "educationFragment"), R.id.txt_my_education_level).endsWith("CAP / BEP"));
		p.findViewById(R.id.BtnBack).performClick();
		idle();
		// Each BtnBack pops one section, so after three sections the back stack is empty again.
		assertEquals(0, ((ProfilCandidatActivity) p).getSupportFragmentManager().getBackStackEntryCount());
		p.findViewById(R.id.layout_my_recommend_action).performClick();
		// Recommendations and career open separate activities; the photos extra holds the one
		// picture added above.
		assertEquals(VisualiserProfilRecommandationsActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
		p.findViewById(R.id.layout_my_career_action).performClick();
		Intent photos = shadowOf(p).getNextStartedActivity();
		assertEquals(ProfileCandidatePhotosActivity.class.getName(), photos.getComponent().getClassName());
		assertEquals(1, photos.getStringArrayListExtra("photos").size());
	}

	private static int visibility(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	@Test
	public void buysTheContactDetailsThenShowsAndCallsThem() {
		String[] rec = announce("11", 1118, "10 Rue de Rivoli Paris");
		candidate("Léa", "Martin", 1118, "25 Rue de Rivoli", "75004", "Paris", rec[1]);
		// Two credits: buying costs one, so the dialog announces 1 left and the server later
		// reports 1 remaining.
		RecruiterService.addCredits(server, rec[0], 2);
		Activity results = results(rec);
		Activity p = profile(results, "Léa M.");
		assertEquals(View.GONE, visibility(p, R.id.layout_cordonne2));
		p.findViewById(R.id.candidat_recommandation_btn_coordonnee).performClick();
		// The confirmation dialog is shown once its btn_obtenir button exists.
		await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_obtenir) != null);
		assertEquals("Obtenir les coordonnées de Léa Martin ? Il vous restera 1 crédit.", dialogText(R.id.txt1) + " " + dialogText(R.id.txt2));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_obtenir).performClick();
		await(() -> visibility(p, R.id.layout_cordonne2) == View.VISIBLE);
		assertEquals(View.GONE, visibility(p, R.id.candidat_recommandation_btn_coordonnee));
		p.findViewById(R.id.coordonees).performClick();
		assertTrue(dialogText(R.id.mail).startsWith("léa"));
		assertEquals("25 Rue de Rivoli|0611223344", dialogText(R.id.adresse) + "|" + dialogText(R.id.tel));
		p.findViewById(R.id.appeler).performClick();
		// The call asks for confirmation; the positive button starts ACTION_CALL on a tel: URI
		// with the candidate's phone.
		press(DialogInterface.BUTTON_POSITIVE);
		Intent call = awaitNextActivity(p);
		assertEquals(Intent.ACTION_CALL + " tel:0611223344", call.getAction() + " " + call.getData());
		assertEquals(1, ((GetCreditRemainingResult) ws().getCreditRemaining().getData()).getCreditRestant());
		// Reopening the profile shows the details already unlocked, so the purchase was kept on
		// the server.
		Activity again = profile(results, "Léa M.");
		assertEquals(View.VISIBLE, visibility(again, R.id.layout_cordonne2));
	}

	@Test
	public void withNoCreditLeftTheDetailsStayLocked() {
		String[] rec = announce("11", 1119, "10 Rue de Rivoli Paris");
		candidate("Léa", "Martin", 1119, "25 Rue de Rivoli", "75004", "Paris", rec[1]);
		Activity p = profile(results(rec), "Léa M.");
		p.findViewById(R.id.candidat_recommandation_btn_coordonnee).performClick();
		// With no credit added, the tap ends in the credit_error_title dialog and the details stay
		// hidden.
		await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.alert_title) != null
				&& dialogText(R.id.alert_title).equals(app().getString(R.string.credit_error_title)));
		assertEquals(View.GONE, visibility(p, R.id.layout_cordonne2));
		// A direct buyProfile call from the client is also refused with the state "NOK".
		assertEquals("NOK", ((BuyProfileResult) ws().buyProfile(server.accountsByMail.get(rec[0]).uid).getData()).getRetour().getEtat());
	}

	@Test
	public void declinesACandidateWithItsOwnMessageThenBackToTheProfile() {
		String[] rec = announce("11", 1120, "10 Rue de Rivoli Paris");
		String lea = candidate("Léa", "Martin", 1120, "25 Rue de Rivoli", "75004", "Paris", rec[1]);
		// One credit is bought before the profile opens, so the details are already unlocked.
		RecruiterService.addCredits(server, rec[0], 1);
		ws().login(rec[0], "secret1");
		ws().buyProfile(lea);
		ProfilCandidatActivity p = (ProfilCandidatActivity) profile(results(rec), "Léa M.");
		p.findViewById(R.id.ecrire).performClick();
		idle();
		EditText contact = (EditText) p.findViewById(R.id.editTextContacterCandidat), decline = (EditText) p.findViewById(R.id.editTextDeclinerCandidature);
		// Both messages are filled in asynchronously; the decline text arrives alongside the
		// contact one.
		await(() -> decline.getText().toString().startsWith("Bonjour, nous vous remercions"));
		assertTrue(contact.getText().toString().startsWith("Bonjour, votre profil a retenu notre attention."));
		assertEquals(View.GONE, visibility(p, R.id.layout_cordonne));
		assertEquals(View.GONE, decline.getVisibility());
		// Ticking decline unticks the consult box and hides the contact field.
		p.findViewById(R.id.checkbox_decliner).performClick();
		assertEquals(false, ((CheckBox) p.findViewById(R.id.checkbox_consulter)).isChecked());
		assertEquals(View.GONE, contact.getVisibility());
		// A blank message is refused: after confirming, the empty_title dialog appears.
		decline.setText(" ");
		p.findViewById(R.id.btn_valider).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ook).performClick();
		assertEquals(app().getString(R.string.empty_title), dialogText(R.id.alert_title));
		decline.setText("Merci, le poste est pourvu.");
		// defautCheckBox makes the decline message the new default, as getDefaultMessage shows at
		// the end.
		p.findViewById(R.id.defautCheckBox).performClick();
		p.findViewById(R.id.btn_valider).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ook).performClick();
		// A valid decline pops the writing fragment and shows the profile's details layout again.
		await(() -> p.getSupportFragmentManager().getBackStackEntryCount() == 0 && p.findViewById(R.id.editTextDeclinerCandidature) == null);
		assertEquals(View.VISIBLE, visibility(p, R.id.layout_cordonne));
		assertEquals("Merci, le poste est pourvu.", ((DefaultMessageResult) ws().getDefaultMessage().getData()).getMessageDefault().getRefuser());
		// On the server, the application's type is now "non_retenu".
		assertEquals("non_retenu", new MibeBexAPIImpl(app()).getListOfAppliers(rec[1]).get(0).getType());
	}
}
