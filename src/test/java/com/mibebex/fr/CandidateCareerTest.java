/*
 * Robolectric tests that drive a signed-in candidate through the profile screens for experiences,
 * trainings, recommendations and photos, and then check both the views and the account data the
 * test server stored. Each test calls signIn first, which sets account; list() and the server-side
 * assertions read through it. Extra data is seeded through ws() before dashboard() opens the
 * activity. Navigation clicks a dashboard tile or button, and screen() waits for the fragment in
 * realtabcontent to switch. The dialog helpers act on whatever dialog Robolectric recorded last,
 * so their calls must follow the click that opens that dialog.
 */
package com.mibebex.fr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mibebex.fr.DataInput.XpProInput;
import com.mibebex.fr.activities.profile.ProfileActivity;
import com.mibebex.fr.fragments.profile.ProfileGridPhotosFragment;
import com.mibebex.fr.fragments.profile.ProfileModifierProfilFragment;
import com.mibebex.fr.fragments.profileCandidat.AddAndSetXpProFragment;
import com.mibebex.fr.fragments.profileCandidat.AddFormationFragment;
import com.mibebex.fr.fragments.profileCandidat.CandidatDemanderRecommandationFragment;
import com.mibebex.fr.fragments.profileCandidat.FormationEtDiplomesFragment;
import com.mibebex.fr.fragments.profileCandidat.MesRecommandationsFragment;
import com.mibebex.fr.fragments.profileCandidat.MetierExperiencesCompetencesFragment;
import com.mibebex.fr.model.Training;
import com.mibebex.fr.model.Tree;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import replacement.CandidateService;
import replacement.ReplacementServer.Account;

@RunWith(RobolectricTestRunner.class)
public class CandidateCareerTest extends AppTestBase {

	/**
	 * Server-side record of the signed-in candidate; it stays null until signIn runs, and list()
	 * dereferences it.
	 */
	private Account account;

	/** A logged-in candidate (serveur); its profile is filled through the server before the app opens. */
	private void signIn() {
		// The value returned by signedIn is used as the key into the server's accounts-by-mail
		// map.
		account = server.accountsByMail.get(signedIn("candidat", "1101"));
	}

	private static void seedXp() {
		// Seeds one experience at index 0 with sector "202", job "1101" and a null end date; the
		// recommendation test expects it listed as "Serveur / Serveuse - Café de la Gare".
		ws().addXpPro(new XpProInput("Café de la Gare", "Paris", "2010/01/04 00:00:00", null, "202", "1101", "", "", new ArrayList<String>(),
				false, true, "Service en terrasse"));
	}

	/** The profile's dashboard (Tab2) once the profile is loaded. */
	private static ProfileActivity dashboard() {
		ProfileActivity a = profileTab("Tab2");
		// The tiles are only looked up once user info is loaded, so callers can click them
		// straight away.
		await(() -> a.getUserInfo() != null);
		return a;
	}

	private static View screen(ProfileActivity a, Class<?> c) {
		// A one-slot array, because a lambda cannot assign a local variable; each poll stores the
		// current fragment, so the slot holds the matching one when the wait ends.
		Object[] f = new Object[1];
		await(() -> c.isInstance(f[0] = a.getSupportFragmentManager().findFragmentById(R.id.realtabcontent)));
		return ((android.support.v4.app.Fragment) f[0]).getView();
	}

	/** Clicks the dashboard tile with this text and returns the screen it opens. */
	private static View tile(ProfileActivity a, String text, Class<?> c) {
		withText(a.findViewById(R.id.realtabcontent), text, true).performClick();
		return screen(a, c);
	}

	private static ViewGroup rows(View root, int id) {
		return (ViewGroup) root.findViewById(id);
	}

	/** Sets the date on the date picker shown last and confirms it. */
	private static void pickDate(int year, int month, int day) {
		// Android's month is zero-based: pickDate(2015, 2, 1) is stored as "2015-03-01 00:00:00".
		// In these forms, confirming the start date opens the end-date picker, so one click is
		// followed by two calls.
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.updateDate(year, month, day);
		d.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		// Waiting for the dismissal keeps a following getLatestDialog from returning this picker
		// again.
		await(() -> !d.isShowing());
	}

	/** Waits for an alert titled with the string, then closes it. */
	private static void alert(int title) {
		String want = app().getString(title);
		Dialog[] found = new Dialog[1];
		await(() -> {
			// Scans every shown dialog rather than only the latest, so an alert is found even when
			// another dialog was created after it; dismissed ones are skipped.
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				View t = d.isShowing() ? d.findViewById(R.id.alert_title) : null;
				// The assignment inside return records the match, and the comparison with null is
				// always true, which ends the wait.
				if (t != null && ((TextView) t).getText().toString().equals(want))
					return (found[0] = d) != null;
			}
			return false;
		});
		found[0].dismiss();
	}

	/** Confirms the dialog shown last through the button with this id. */
	private static void confirm(int button) {
		// Waits until the latest dialog is showing and contains the button, so the click does not
		// land on an earlier dialog or on one not yet built.
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(button) != null);
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		await(() -> true);
	}

	private List<Map<String, Object>> list(String key) {
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> l = (List<Map<String, Object>>) account.data.get(key);
		// An absent key yields a new empty list, so size and isEmpty checks work before the server
		// stores anything; adding to that list changes nothing on the server.
		return l == null ? new ArrayList<Map<String, Object>>() : l;
	}

	/**
	 * Starts from one seeded experience and adds a second. Sector row 1 becomes secteurTID "202",
	 * the first job offered for "Cuisinier" becomes metierTID "1102", and checking the first of
	 * its three skills stores ["Gestion des stocks"].
	 */
	@Test
	public void experiencesAreAddedWithSkillsEditedAndDeleted() {
		signIn();
		seedXp();
		ProfileActivity a = dashboard();
		View list = tile(a, a.getString(R.string.mes_xp_pro_title), MetierExperiencesCompetencesFragment.class);
		assertEquals(1, rows(list, R.id.xp_layout).getChildCount());
		click(list, R.id.add_xp);
		View f = screen(a, AddAndSetXpProFragment.class);
		type(f, R.id.nom_entreprise, "Brasserie Lipp");
		type(f, R.id.lieu, "Paris 6e");
		click(f, R.id.arrivee_le);
		pickDate(2015, 2, 1);
		pickDate(2017, 5, 30);
		click(f, R.id.btnListOfSectors);
		ListView sectors = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listSector);
		// The sector row is built directly from the adapter at position 1 instead of being taken
		// from the list's children, and its sector_layout receives the click.
		sectors.getAdapter().getView(1, null, sectors).findViewById(R.id.sector_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ook).performClick();
		pickFirst(f, R.id.editTextPost, "Cuisinier");
		ViewGroup skills = rows(f, R.id.mViewGroupCompetences);
		// The skill checkboxes are added only after a job is picked, so the test waits for all
		// three.
		await(() -> skills.getChildCount() == 3);
		skills.getChildAt(0).findViewById(R.id.checkComp).performClick();
		click(f, R.id.Valider);
		list = screen(a, MetierExperiencesCompetencesFragment.class);
		assertEquals(2, rows(list, R.id.xp_layout).getChildCount());
		// Index 1 is the new experience, because the seeded one stays at index 0.
		Map<String, Object> xp = list("xps").get(1);
		assertEquals("2015-03-01 00:00:00", xp.get("dateDebut"));
		assertEquals("2017-06-30 00:00:00", xp.get("dateFin"));
		assertEquals("202", xp.get("secteurTID"));
		assertEquals("1102", xp.get("metierTID"));
		assertEquals(List.of("Gestion des stocks"), xp.get("competences"));
		// Start (2015, 2, 1) and end (2017, 5, 30) are shown as months: "de mars 2015 à juin
		// 2017".
		assertEquals("de mars 2015 à juin 2017", text(rows(list, R.id.xp_layout).getChildAt(1), R.id.period));

		// Edit: the form comes back filled with what was saved, skills included.
		rows(list, R.id.xp_layout).getChildAt(1).findViewById(R.id.edit_xp).performClick();
		View e = screen(a, AddAndSetXpProFragment.class);
		// The saved start date comes back in the long form with the label, "Arrivé(e) le 01 mars
		// 2015".
		assertEquals("Arrivé(e) le 01 mars 2015", text(e, R.id.arrivee_le));
		ViewGroup checked = rows(e, R.id.mViewGroupCompetences);
		await(() -> checked.getChildCount() == 3);
		assertTrue(((CompoundButton) checked.getChildAt(0).findViewById(R.id.checkComp)).isChecked());
		type(e, R.id.nom_entreprise, "Brasserie Lipp Saint-Germain");
		click(e, R.id.Valider);
		list = screen(a, MetierExperiencesCompetencesFragment.class);
		assertEquals("Brasserie Lipp Saint-Germain", list("xps").get(1).get("nomEntreprise"));
		// The end date was not picked again during the edit, yet it keeps its saved value.
		assertEquals("2017-06-30 00:00:00", list("xps").get(1).get("dateFin"));

		// Deleting the first row, then the one left.
		ViewGroup xps = rows(list, R.id.xp_layout);
		xps.getChildAt(0).findViewById(R.id.dell_xp).performClick();
		confirm(R.id.btn_ook);
		await(() -> list("xps").size() == 1 && xps.getChildCount() == 1);
		// Removing row 0 drops the seeded experience, so the row left is the Cuisinier one, shown
		// with both gender forms.
		assertEquals("Cuisinier / Cuisinière", text(xps.getChildAt(0), R.id.poste));
		xps.getChildAt(0).findViewById(R.id.dell_xp).performClick();
		confirm(R.id.btn_ook);
		await(() -> list("xps").isEmpty() && xps.getChildCount() == 0);
	}

	/**
	 * Starts from one seeded training and adds a second. check_diplomer makes estDiplome 1, and
	 * the period label reads "de 2008 à 2010 - Diplômé(e)".
	 */
	@Test
	public void trainingsAreAddedEditedDeletedAndTheLevelSaved() {
		signIn();
		ws().addTraining(new Training("Lycée hôtelier", "2005-09-01", "2007-06-30", "CAP Cuisine", true, "Mention bien"));
		ProfileActivity a = dashboard();
		View list = tile(a, a.getString(R.string.ma_formation_title), FormationEtDiplomesFragment.class);
		click(list, R.id.btn_add_formation);
		View f = screen(a, AddFormationFragment.class);
		type(f, R.id.nomEtab, "CFA de Paris");
		type(f, R.id.nom_diplome, "BP Arts de la cuisine");
		click(f, R.id.check_diplomer);
		click(f, R.id.date_debut);
		pickDate(2008, 8, 1);
		pickDate(2010, 5, 30);
		click(f, R.id.Valider);
		// The first Valider has no comment typed and raises the empty-fields alert, so the comment
		// field counts as required; the second Valider saves.
		alert(R.string.empty_title);
		type(f, R.id.commentaires, "En alternance");
		click(f, R.id.Valider);
		list = screen(a, FormationEtDiplomesFragment.class);
		assertEquals(2, rows(list, R.id.formation_layout).getChildCount());
		assertEquals("de 2008 à 2010 - Diplômé(e)", text(rows(list, R.id.formation_layout).getChildAt(1), R.id.period));
		assertEquals("2008-09-01 00:00:00", list("formations").get(1).get("dateDebut"));
		assertEquals(1, list("formations").get(1).get("estDiplome"));

		rows(list, R.id.formation_layout).getChildAt(1).findViewById(R.id.edit_f).performClick();
		View e = screen(a, AddFormationFragment.class);
		// On the edit form the saved start date is shown as "01 septembre 2008", without the label
		// the experience form uses.
		assertEquals("01 septembre 2008", text(e, R.id.date_debut));
		type(e, R.id.nom_diplome, "BP Cuisinier");
		click(e, R.id.Valider);
		list = screen(a, FormationEtDiplomesFragment.class);
		assertEquals("BP Cuisinier", list("formations").get(1).get("nomDiplome"));
		assertEquals("2010-06-30 00:00:00", list("formations").get(1).get("dateFin"));

		// Deleting the first row, then the one left.
		ViewGroup rows = rows(list, R.id.formation_layout);
		rows.getChildAt(0).findViewById(R.id.dell_f).performClick();
		confirm(R.id.btn_ook);
		await(() -> list("formations").size() == 1 && rows.getChildCount() == 1);
		assertEquals("CFA de Paris", text(rows.getChildAt(0), R.id.etab));
		rows.getChildAt(0).findViewById(R.id.dell_f).performClick();
		confirm(R.id.btn_ook);
		await(() -> list("formations").isEmpty() && rows.getChildCount() == 0);

		click(list, R.id.btnListOfxNiveau);
		android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The Tree at position 2 is read from the adapter before the click, so its name and tid
		// can be compared with what the button shows and what the account stores.
		Tree level = (Tree) d.getListView().getAdapter().getItem(2);
		shadowOf(d).clickOnItem(2);
		assertEquals(level.getName(), text(list, R.id.btnListOfxNiveau));
		click(list, R.id.btn_valid);
		screen(a, ProfileModifierProfilFragment.class);
		// The level is stored as the string form of the Tree's tid under "niveauEtude" once
		// btn_valid has moved on to the profile-edit screen.
		assertEquals(String.valueOf(level.getTid()), account.data.get("niveauEtude"));
	}

	/**
	 * From each add form, btn_back returns to its list and brings back that list's title in the
	 * activity header.
	 */
	@Test
	public void backFromEachFormShowsItsListUnderItsTitle() {
		signIn();
		ProfileActivity a = dashboard();
		click(tile(a, a.getString(R.string.mes_xp_pro_title), MetierExperiencesCompetencesFragment.class), R.id.add_xp);
		screen(a, AddAndSetXpProFragment.class);
		click(a.findViewById(R.id.btn_back), R.id.btn_back);
		screen(a, MetierExperiencesCompetencesFragment.class);
		assertEquals(a.getString(R.string.mes_xp_pro_title), text(a, R.id.profile_title_textview));
		// A second back leaves the list for the dashboard, which is where the training tile is
		// then found.
		click(a.findViewById(R.id.btn_back), R.id.btn_back);
		click(tile(a, a.getString(R.string.ma_formation_title), FormationEtDiplomesFragment.class), R.id.btn_add_formation);
		screen(a, AddFormationFragment.class);
		click(a.findViewById(R.id.btn_back), R.id.btn_back);
		screen(a, FormationEtDiplomesFragment.class);
		assertEquals(a.getString(R.string.ma_formation_title), text(a, R.id.profile_title_textview));
		// Neither back press closed the activity.
		assertFalse(a.isFinishing());
	}

	@Test
	public void myRecommendationsArePublishedHiddenAndDeleted() {
		signIn();
		// nanoTime makes the referee address unique, so the answer reaches only the request seeded
		// here.
		String referee = "chef" + System.nanoTime() + "@exemple.fr";
		ws().addReco(account.uid, referee, "Recommandation", "Bonjour", "", 0);
		// The request is answered on the server before the app opens, so the list shows one reco,
		// already checked, which means published.
		CandidateService.answerReco(server, referee, "Jean", "Martin", "Chef de rang", "Très professionnel.");
		ProfileActivity a = dashboard();
		View v = tile(a, "Recommandations", MesRecommandationsFragment.class);
		ListView l = (ListView) v.findViewById(R.id.list_recommandation);
		await(() -> l.getChildCount() == 1);
		assertEquals("Jean Martin - Chef de rang", text(l.getChildAt(0), R.id.profile_grid_recommandation_item_txt_title));
		CompoundButton state = (CompoundButton) l.getChildAt(0).findViewById(R.id.profile_grid_recommandation_item_chk_state);
		assertTrue(state.isChecked());
		// The adapter is kept so the wait can tell when the list has been rebuilt after the
		// toggle; without it the old row's state could be read.
		Object shown = l.getAdapter();
		state.performClick();
		// Unchecking stores "depublie" in the reco's enLigne field, and checking again stores
		// "publie".
		await(() -> "depublie".equals(list("recos").get(0).get("enLigne")));
		await(() -> l.getAdapter() != shown && l.getChildCount() == 1);
		assertFalse(((CompoundButton) l.getChildAt(0).findViewById(R.id.profile_grid_recommandation_item_chk_state)).isChecked());
		l.getChildAt(0).findViewById(R.id.profile_grid_recommandation_item_chk_state).performClick();
		await(() -> "publie".equals(list("recos").get(0).get("enLigne")));
		await(() -> l.getChildCount() == 1);
		l.getChildAt(0).findViewById(R.id.profile_grid_recommandation_item_btn_delete).performClick();
		confirm(R.id.dialog_generic_btn_positiv);
		await(() -> list("recos").isEmpty());
		// After the delete is confirmed and the reco has left the server, the test expects the
		// dialog_reco_title alert; btn_valid then moves on to the photos screen.
		alert(R.string.dialog_reco_title);
		click(v, R.id.btn_valid);
		screen(a, ProfileGridPhotosFragment.class);
	}

	/**
	 * Validation is checked one rule at a time, and each failed Valider raises its own alert: no
	 * experience chosen, malformed address ("chef@"), empty subject, then a message of only a
	 * space.
	 */
	@Test
	public void aRecommendationIsAskedForAnExperienceOnceTheFormIsRight() {
		signIn();
		seedXp();
		ProfileActivity a = dashboard();
		View mine = tile(a, "Recommandations", MesRecommandationsFragment.class);
		withText(mine, "Demander une recommandation").performClick();
		View f = screen(a, CandidatDemanderRecommandationFragment.class);
		await(() -> text(f, R.id.edittxt_msg).startsWith("Bonjour"));
		click(f, R.id.btn_valid);
		alert(R.string.demande_recommandation_invalid_xp_title);
		click(f, R.id.btnListOfxp);
		// Item 0 is the seeded experience; its label joins the job and the company.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("Serveur / Serveuse - Café de la Gare", text(f, R.id.btnListOfxp));
		type(f, R.id.edittxt_mail, "chef@");
		click(f, R.id.btn_valid);
		alert(R.string.demande_recommandation_invalid_email_title);
		String referee = "chef" + System.nanoTime() + "@exemple.fr";
		type(f, R.id.edittxt_mail, referee);
		click(f, R.id.btn_valid);
		alert(R.string.demande_recommandation_invalid_subject_email_title);
		type(f, R.id.edittxt_object, "Une recommandation ?");
		type(f, R.id.edittxt_msg, " ");
		click(f, R.id.btn_valid);
		alert(R.string.demande_recommandation_invalid_message_email_title);
		type(f, R.id.edittxt_msg, "Pourriez-vous me recommander ?");
		// With the default-message box ticked, the message is also stored on the account as
		// "messageReco".
		click(f, R.id.checkbox_msg_default);
		click(f, R.id.btn_valid);
		confirm(R.id.dialog_generic_btn_positiv);
		screen(a, MesRecommandationsFragment.class);
		// Back on the list, the add_reco_error_title alert is expected even though the reco is
		// then found stored with the seeded experience's id and the referee's address.
		alert(R.string.add_reco_error_title);
		assertEquals(1, list("recos").size());
		assertEquals(list("xps").get(0).get("id"), list("recos").get(0).get("idExperience"));
		assertEquals(referee, list("recos").get(0).get("email"));
		assertEquals("Pourriez-vous me recommander ?", account.data.get("messageReco"));
	}

	@Test
	public void photosAreAddedReplacedAndDeleted() throws Exception {
		signIn();
		ProfileActivity a = dashboard();
		View v = tile(a, a.getString(R.string.photos_et_documents), ProfileGridPhotosFragment.class);
		GridView grid = (GridView) v.findViewById(R.id.entreprise_picture_photo_gallery);
		// A real 120 by 80 PNG is written to a temporary file, because the import reads the
		// picture from the path the fake cursor returns.
		File f = File.createTempFile("photo", ".png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// A unique content URI per run; the cursor registered for it answers any column with the
		// temp file's path.
		Uri uri = Uri.parse("content://photos.test/" + System.nanoTime());
		shadowOf(a.getContentResolver()).setCursor(uri, new BaseCursor() { // the gallery row: the picture's file path
			public boolean moveToFirst() { return true; }
			public int getColumnIndex(String column) { return 0; }
			public String getString(int column) { return f.getPath(); }
			public void close() { }
		});
		click(v, R.id.entreprise_picture_photo_btn_import);
		// The picker intent the profile started is answered with the URI, and crop then passes the
		// crop screen.
		Intent pick = awaitNextActivity(a);
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		crop(a);
		await(() -> grid.getChildCount() == 1);
		String first = (String) list("photos").get(0).get("idPhoto");
		Object shown = grid.getAdapter();
		// Tapping the image replaces the photo: the count stays at one while idPhoto changes, and
		// the grid is rebuilt with a new adapter.
		grid.getChildAt(0).findViewById(R.id.entreprise_pitures_grid_item_image).performClick();
		crop(a);
		await(() -> list("photos").size() == 1 && !first.equals(list("photos").get(0).get("idPhoto")));
		await(() -> grid.getAdapter() != shown && grid.getChildCount() == 1);
		grid.getChildAt(0).findViewById(R.id.entreprise_pitures_grid_item_delete).performClick();
		confirm(R.id.dialog_generic_btn_positiv);
		await(() -> list("photos").isEmpty() && grid.getChildCount() == 0);
		// Validating the photos screen moves on to the training list.
		click(v, R.id.entreprise_picture_photo_btn_valid);
		screen(a, FormationEtDiplomesFragment.class);
	}

	/** Validates the crop screen the profile opened and gives its result back. */
	private static void crop(ProfileActivity a) {
		Intent cropIntent = awaitNextActivity(a);
		Activity crop = open(cropIntent);
		withText(crop.getWindow().getDecorView(), "Valider").performClick();
		await(crop::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		shadowOf(a).receiveResult(cropIntent, Activity.RESULT_OK, null);
	}

	/**
	 * Walks the experience form's refusals: a job typed but never picked from the suggestions,
	 * fields left empty, and a job no longer current without a departure date. After each refusal
	 * the server still holds no experience.
	 */
	@Test
	public void theExperienceFormRefusesWhatItCannotSave() {
		signIn();
		ProfileActivity a = dashboard();
		View list = tile(a, a.getString(R.string.mes_xp_pro_title), MetierExperiencesCompetencesFragment.class);
		click(list, R.id.add_xp);
		View f = screen(a, AddAndSetXpProFragment.class);
		type(f, R.id.nom_entreprise, "Brasserie Lipp");
		type(f, R.id.editTextPost, "Cuisinier");
		click(f, R.id.Valider);
		alert(R.string.inscri_invalid_job_title);
		pickFirst(f, R.id.editTextPost, "Cuisinier");
		click(f, R.id.Valider);
		alert(R.string.empty_title);
		// A job typed over the picked one is picked again; typed without its capital's accent, it is still offered.
		type(f, R.id.editTextPost, "electricien");
		click(f, R.id.Valider);
		alert(R.string.inscri_invalid_job_title);
		// With a null filter, the first suggestion is taken as it comes; for "electricien" it is
		// the accented "Électricien / Électricienne".
		pickFirst(f, R.id.editTextPost, null);
		assertEquals("Électricien / Électricienne", text(f, R.id.editTextPost));
		type(f, R.id.lieu, "Paris");
		click(f, R.id.arrivee_le);
		pickDate(2015, 2, 1);
		// The end-date picker that followed the start date is closed without a date being set.
		ShadowDialog.getLatestDialog().dismiss();
		// A job once marked as current, then not, still needs its departure date.
		click(f, R.id.cest_tjr_mon_job);
		click(f, R.id.cest_tjr_mon_job);
		click(f, R.id.Valider);
		alert(R.string.empty_title);
		assertTrue(list("xps").isEmpty());
	}
}
