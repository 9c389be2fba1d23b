/*
 * Drives the recruiter profile screens under Robolectric against the test server's account
 * records. Most tests call dashboard(plan), which signs a recruiter in, writes the plan into the
 * account's role, walks from the home screen to the profile dashboard and stores the account for
 * data and list to read. From there tests tap tiles, fill fields and answer dialogs through the
 * helpers, then check both the screens and the account's stored data. Pictures come from a fake
 * gallery cursor and the crop screen, which pickAndCrop and cropGivenPicture drive in turn. One
 * test instead calls the web service directly to check the offline cache per recruiter.
 */
package com.mibebex.fr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.mibebex.fr.activities.HomeActivity;
import com.mibebex.fr.activities.profile.ProfileActivity;
import com.mibebex.fr.fragments.profile.PreferencesActivity;
import com.mibebex.fr.fragments.profile.ProfileGridCoordonneesFragment;
import com.mibebex.fr.fragments.profile.ProfileGridMonEntrepriseFragment;
import com.mibebex.fr.fragments.profile.ProfileGridPhotosFragment;
import com.mibebex.fr.fragments.profile.ProfileGridRecommandationsDemanderRecommandationFragment;
import com.mibebex.fr.fragments.profile.ProfileGridRecommandationsFragment;
import com.mibebex.fr.fragments.profile.ProfileModifierProfilFragment;
import com.mibebex.fr.fragments.profile.ProfileVisualiserProfilDiseDeNousFragment;
import com.mibebex.fr.fragments.profile.ProfileVisualiserProfilNotreEntrepriseFragment;
import com.mibebex.fr.fragments.profile.ProfileVisualiserProfileLeJobFragment;
import com.mibebex.fr.DataInput.AnnounceInput;
import com.mibebex.fr.model.Recruteur;
import com.mibebex.fr.utils.MyPreferences;
import com.mibebex.fr.webservices.WebServiceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;

import replacement.CandidateService;
import replacement.ReplacementServer.Account;

/**
 * Robolectric supplies shadows for activities, dialogs, the main looper and system services, which
 * is what lets the tests fire results, locations and time by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class RecruiterProfileTest extends AppTestBase {

	/**
	 * Set by dashboard(plan) or directly by a test. It must be set before data or list run, or
	 * they throw on a null account.
	 */
	private Account account;

	/** A logged-in recruiter of the given plan, from the home's "Mon profil" to the dashboard (Tab2). */
	private ProfileActivity dashboard(String plan) {
		// The role is written before any screen is built because the dashboard reads the account
		// only when it opens. The tests use "10" for the paid plan and "9" for the free one.
		account = server.accountsByMail.get(signedIn("recruteur", "0"));
		account.role = plan;
		return dashboard();
	}

	private ProfileActivity dashboard() {
		// setup() runs the whole create, start and resume sequence, so the "Mon profil" entry
		// exists before it is clicked.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		withText(home.getWindow().getDecorView(), "Mon profil", true).performClick();
		// The click only starts an intent; awaitNextActivity picks it up and open builds the
		// profile activity from it.
		ProfileActivity a = open(awaitNextActivity(home));
		((TabHost) a.findViewById(android.R.id.tabhost)).setCurrentTabByTag("Tab2");
		// Tiles, the completion bar and the company are filled from the loaded user info, so
		// callers wait for it before asserting.
		await(() -> a.getUserInfo() != null);
		return a;
	}

	private static void tile(ProfileActivity a, int text) {
		withText(a.findViewById(R.id.realtabcontent), a.getString(text), true).performClick();
	}

	private static <T> T screen(ProfileActivity a, Class<T> c) {
		// A one-element array is used because the lambda cannot assign a local. It keeps the same
		// fragment instance that passed the type check, so the cast returns exactly that one.
		Object[] f = new Object[1];
		await(() -> c.isInstance(f[0] = a.getSupportFragmentManager().findFragmentById(R.id.realtabcontent)));
		return c.cast(f[0]);
	}

	private static void set(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	/** Waits for a shown dialog holding the given id, then returns it. */
	private static Dialog dialogWith(int id) {
		// All three checks are needed because the latest dialog may exist yet be dismissed, or be
		// another dialog without the wanted view.
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(id) != null);
		return ShadowDialog.getLatestDialog();
	}

	/** Waits for an alert titled with the string, then closes it. */
	private static void alert(int title) {
		awaitDialog(title).dismiss();
	}

	/** Confirms the generic yes/no dialog. */
	private static void confirm() {
		dialogWith(R.id.dialog_generic_btn_positiv).findViewById(R.id.dialog_generic_btn_positiv).performClick();
	}

	/** Picks a picture in the gallery from the button, crops it on the crop screen opened and gives its result back. */
	private static void pickAndCrop(ProfileActivity a, View button) throws Exception {
		// A real 120x80 PNG is written so the code that reads the returned path decodes an actual
		// image.
		File f = File.createTempFile("photo", ".png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The nanoTime suffix gives each call its own uri, so a cursor registered by an earlier
		// call is never matched.
		Uri uri = Uri.parse("content://photos.test/" + System.nanoTime());
		// The fake cursor answers every column with the file path, which covers the lookup that
		// turns the content uri into a file. Its close does nothing.
		shadowOf(a.getContentResolver()).setCursor(uri, new BaseCursor() {
			public boolean moveToFirst() {
				return true;
			}

			public int getColumnIndex(String column) {
				return 0;
			}

			public String getString(int column) {
				return f.getPath();
			}

			public void close() {
			}
		});
		button.performClick();
		Intent pick = awaitNextActivity(a);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// Hands the picked uri back as if the user had chosen it in the gallery. This in turn
		// opens the crop screen.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		cropGivenPicture(a);
	}

	private static void cropGivenPicture(ProfileActivity a) {
		// The crop screen is the activity the profile launched after receiving the picture.
		Intent cropIntent = awaitNextActivity(a);
		Activity crop = open(cropIntent);
		withText(crop.getWindow().getDecorView(), "Valider", true).performClick();
		await(crop::isFinishing);
		// Only the crop's result code is passed back, with null data. The upload is checked
		// afterwards through the account's data.
		shadowOf(a).receiveResult(cropIntent, shadowOf(crop).getResultCode(), null);
	}

	/**
	 * Returns null when the key is absent and throws ClassCastException when the stored value is
	 * not a map. list works the same way for lists.
	 */
	private Map<?, ?> data(String key) {
		return (Map<?, ?>) account.data.get(key);
	}

	private List<?> list(String key) {
		return (List<?>) account.data.get(key);
	}

	@Test
	public void dashboardShowsTheCompletionAndOpensEachScreen() {
		ProfileActivity a = dashboard("10");
		int p = a.progressBar.getProgress();
		// The sample account is only partly filled, so its completion lies strictly between 0 and
		// 100. The label must show the same number, for example 40 gives "40%".
		assertTrue(p > 0 && p < 100);
		assertTrue(a.profilePercent.getText().toString().contains(p + "%"));
		assertEquals("10", MyPreferences.getInstance(a).getRecruteurAccountType());
		assertEquals("75011 Paris", a.getEntreprise().getAdresse());
		int[] tiles = { R.string.mes_coordonnee, R.string.mon_entreprise, R.string.photos_et_documents, R.string.recommandtions };
		Class<?>[] screens = { ProfileGridCoordonneesFragment.class, ProfileGridMonEntrepriseFragment.class, ProfileGridPhotosFragment.class,
				ProfileGridRecommandationsFragment.class };
		// Each tile opens its own screen, and the back button must return to the dashboard
		// fragment before the next tile is tapped.
		for (int i = 0; i < tiles.length; i++) {
			tile(a, tiles[i]);
			screen(a, screens[i]);
			a.findViewById(R.id.btn_back).performClick();
			screen(a, ProfileModifierProfilFragment.class);
		}
		tile(a, R.string.preferences);
		// Preferences open a separate activity rather than a fragment, so the test checks the
		// launched component instead.
		assertEquals(PreferencesActivity.class.getName(), awaitNextActivity(a).getComponent().getClassName());
	}

	@Test
	public void contactDetailsAndPhotoAreSaved() throws Exception {
		ProfileActivity a = dashboard("10");
		tile(a, R.string.mes_coordonnee);
		View v = screen(a, ProfileGridCoordonneesFragment.class).getView();
		// Waits for the fields loaded from the server, so that late loading cannot overwrite the
		// values set below.
		await(() -> text(v, R.id.nom).equals("Durand"));
		pickAndCrop(a, v.findViewById(R.id.add_photo));
		// The upload happens once the crop result is received, so the id is present as soon as
		// pickAndCrop returns.
		assertTrue(account.data.get("idPhotoProfil") != null);
		await(() -> v.findViewById(R.id.entreprise_pitures_grid_item_delete).getVisibility() == View.VISIBLE);
		click(v, R.id.entreprise_pitures_grid_item_delete);
		await(() -> v.findViewById(R.id.add_photo).getVisibility() == View.VISIBLE);
		assertNull(account.data.get("idPhotoProfil"));

		click(v, R.id.checkbox_gender_monsieur);
		set(v, R.id.prenom, "Claire");
		set(v, R.id.fonction, "Gérante");
		set(v, R.id.horaires, "9h-18h");
		set(v, R.id.email, "claire@");
		// "claire@" is rejected before anything is sent: an alert is shown and the screen stays.
		click(v, R.id.Valider);
		alert(R.string.invalid_email_title);
		set(v, R.id.email, "claire.durand@exemple.fr");
		click(v, R.id.Valider);
		// A successful save moves on to the next tile's screen, and only then is the stored record
		// checked.
		screen(a, ProfileGridMonEntrepriseFragment.class);
		Map<?, ?> r = data("recruteur");
		assertEquals("1042", r.get("civilite"));
		assertEquals("Claire", r.get("prenom"));
		assertEquals("Gérante", r.get("poste"));
		assertEquals("9h-18h", r.get("horaires"));
		assertEquals("claire.durand@exemple.fr", r.get("email"));
	}

	@Test
	public void companyIsSavedOnceItsAddressIsFound() throws Exception {
		ProfileActivity a = dashboard("10");
		tile(a, R.string.mon_entreprise);
		View v = screen(a, ProfileGridMonEntrepriseFragment.class).getView();
		await(() -> text(v, R.id.address).equals("75011 Paris"));
		pickAndCrop(a, v.findViewById(R.id.add_logo));
		assertTrue(data("entreprise").get("logo") != null);
		await(() -> v.findViewById(R.id.entreprise_pitures_grid_item_delete).getVisibility() == View.VISIBLE);
		click(v, R.id.entreprise_pitures_grid_item_delete);
		await(() -> v.findViewById(R.id.add_logo).getVisibility() == View.VISIBLE);
		assertNull(data("entreprise").get("logo"));

		set(v, R.id.nom, "Brasserie Durand");
		set(v, R.id.sire, "12345678900011");
		set(v, R.id.histoire, "Depuis 1950.");
		set(v, R.id.pourquoi_vos_clients_vous_apprecient, "Le service.");
		set(v, R.id.aux_alentours_de_votre_enteprise, "Le canal.");
		set(v, R.id.address, "Nulle part");
		click(v, R.id.Valider);
		// "Nulle part" cannot be resolved, so validation stops with the invalid-address alert and
		// nothing is saved.
		alert(R.string.inscri_invalid_address_title);
		// The address from the GPS position, picked in the list of places found.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) a.getSystemService(android.content.Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		click(v, R.id.gps_position);
		// No fix within the wait: the search ends with a message.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(21));
		alert(R.string.GPS_PROBLEM);
		// Once the GPS problem alert is closed no dialog may remain showing, so any waiting dialog
		// from the search must already be gone.
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		click(v, R.id.gps_position);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(48.8491);
		here.setLongitude(2.3431);
		// This time a fix arrives, and the places found for it are offered in a list dialog whose
		// first item is taken.
		shadowOf(lm).simulateLocation(here);
		await(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null
				&& org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
		shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertTrue(text(v, R.id.address).contains("Boulevard Saint-Michel"));
		// The test expects this checkbox to be stored as temporaire "1".
		click(v, R.id.checkbox_cabinet);
		click(v, R.id.Valider);
		screen(a, ProfileGridPhotosFragment.class);
		Map<?, ?> e = data("entreprise");
		assertEquals("Brasserie Durand", e.get("nomEntreprise"));
		assertEquals("12345678900011", e.get("siret"));
		assertTrue(((String) e.get("adresse")).contains("Boulevard Saint-Michel"));
		assertEquals("Depuis 1950.", e.get("histoireEntreprise"));
		assertEquals("Le canal.", e.get("ameQuartier"));
		assertEquals("1", e.get("temporaire"));
	}

	@Test
	public void companyPhotosAreAddedReplacedAndDeleted() throws Exception {
		ProfileActivity a = dashboard("10");
		tile(a, R.string.photos_et_documents);
		View v = screen(a, ProfileGridPhotosFragment.class).getView();
		GridView grid = (GridView) v.findViewById(R.id.entreprise_picture_photo_gallery);
		pickAndCrop(a, v.findViewById(R.id.entreprise_picture_photo_btn_import));
		// One child in the grid means the uploaded photo is shown.
		await(() -> grid.getChildCount() == 1);
		String first = (String) ((Map<?, ?>) list("photos").get(0)).get("idPhoto");
		// Tapping an existing photo opens the crop screen again for that picture, which replaces
		// it rather than adding a second one.
		grid.getChildAt(0).findViewById(R.id.entreprise_pitures_grid_item_image).performClick();
		cropGivenPicture(a);
		assertEquals(1, list("photos").size());
		Object second = ((Map<?, ?>) list("photos").get(0)).get("idPhoto");
		// The count stays at 1 but the id changes, which proves a replacement and not an addition.
		assertTrue(!first.equals(second));
		// Waits until the adapter holds the new id, so the delete click below hits the rebuilt
		// row.
		await(() -> second.equals(((com.mibebex.fr.model.Photo) grid.getAdapter().getItem(0)).getIdPhoto()) && grid.getChildCount() == 1);
		grid.getChildAt(0).findViewById(R.id.entreprise_pitures_grid_item_delete).performClick();
		// Deleting asks for confirmation first; without it the photo stays.
		confirm();
		await(() -> list("photos").isEmpty());
		await(() -> grid.getChildCount() == 0);
		// Validating moves on to the recommendations screen.
		click(v, R.id.entreprise_picture_photo_btn_valid);
		screen(a, ProfileGridRecommandationsFragment.class);
	}

	@Test
	public void theFreePlanGetsTheOfferInsteadOfPhotosAndRecommendations() {
		ProfileActivity a = dashboard("9");
		for (int t : new int[] { R.string.photos_et_documents, R.string.recommandtions }) {
			tile(a, t);
			// On plan "9" both tiles show the offer dialog instead of their screen, and closing it
			// leaves the dashboard in place.
			Dialog d = dialogWith(R.id.alert_btn);
			assertEquals(a.getString(R.string.popin_offre_msg1), ((TextView) d.findViewById(R.id.alert_message)).getText().toString());
			d.dismiss();
			screen(a, ProfileModifierProfilFragment.class);
		}
	}

	@Test
	public void recommendationsAreAskedPublishedAndDeleted() {
		ProfileActivity a = dashboard("10");
		tile(a, R.string.recommandtions);
		View list = screen(a, ProfileGridRecommandationsFragment.class).getView();
		click(list, R.id.profile_grid_recommandation_btn_add_recommandation);
		View ask = screen(a, ProfileGridRecommandationsDemanderRecommandationFragment.class).getView();
		// The reply field is prefilled with a default message once loaded.
		await(() -> text(ask, R.id.profile_grid_demander_recommandation_edittxt_reponse).startsWith("Bonjour"));
		// A unique referee address lets answerReco match this request alone.
		String referee = "ami" + System.nanoTime() + "@exemple.fr";
		set(ask, R.id.profile_grid_demander_recommandation_edittxt_mail, "ami@");
		click(ask, R.id.profile_grid_demander_recommandation_btn_valid);
		// The mail is checked before the subject, so the subject alert only appears once the
		// address is valid.
		alert(R.string.demande_recommandation_invalid_email_title);
		set(ask, R.id.profile_grid_demander_recommandation_edittxt_mail, referee);
		click(ask, R.id.profile_grid_demander_recommandation_btn_valid);
		alert(R.string.demande_recommandation_invalid_subject_email_title);
		set(ask, R.id.profile_grid_demander_recommandation_edittxt_question, "Une recommandation ?");
		set(ask, R.id.profile_grid_demander_recommandation_edittxt_reponse, "Merci de nous recommander.");
		// With this box checked, the message is also saved as the account's default, which is
		// checked below.
		click(ask, R.id.profile_grid_demander_recommandation_checkbox_msg_default);
		click(ask, R.id.profile_grid_demander_recommandation_btn_valid);
		confirm();
		screen(a, ProfileGridRecommandationsFragment.class);
		assertEquals(1, list("recos").size());
		assertEquals("Merci de nous recommander.", account.data.get("messageReco"));

		// The referee's answer arrives from outside the app. Leaving and reopening the screen
		// reloads the list so the answer appears.
		CandidateService.answerReco(server, referee, "Marc", "Petit", "Client", "Un accueil parfait.");
		a.findViewById(R.id.btn_back).performClick();
		tile(a, R.string.recommandtions);
		ListView l = (ListView) screen(a, ProfileGridRecommandationsFragment.class).getView()
				.findViewById(R.id.profile_grid_recommandation_list_recommandation);
		await(() -> l.getChildCount() == 1);
		Map<?, ?> reco = (Map<?, ?>) list("recos").get(0);
		l.getChildAt(0).findViewById(R.id.profile_grid_recommandation_item_chk_state).performClick();
		// The state checkbox unpublishes the recommendation on the server.
		await(() -> "depublie".equals(reco.get("enLigne")));
		// Waits for the list to be rebuilt after the state change before clicking a button in its
		// row.
		await(() -> l.getChildCount() == 1);
		l.getChildAt(0).findViewById(R.id.profile_grid_recommandation_item_btn_delete).performClick();
		confirm();
		await(() -> list("recos").isEmpty());
		// The deletion ends with a confirmation alert.
		alert(R.string.dialog_reco_title);
	}

	@Test
	public void preferencesChangeThePasswordAndTheDefaultMessages() {
		ProfileActivity a = dashboard("10");
		tile(a, R.string.preferences);
		Intent i = awaitNextActivity(a);
		PreferencesActivity p = open(i);
		View v = p.getWindow().getDecorView();
		// The default messages are loaded before the form is edited, so loading cannot overwrite
		// the changes.
		await(() -> text(v, R.id.editTextContacterCandidat).startsWith("Bonjour"));
		set(v, R.id.old_password, "secret1");
		set(v, R.id.new_password, "secret2");
		set(v, R.id.new_password_re, "secret3");
		click(v, R.id.btn_valider);
		// Differing new passwords are rejected first.
		alert(R.string.input_password_no_match_title);
		set(v, R.id.new_password_re, "secret2");
		set(v, R.id.editTextDeclinerCandidature, " ");
		click(v, R.id.btn_valider);
		// A message of only a space counts as empty.
		alert(R.string.empty_title);
		set(v, R.id.editTextDeclinerCandidature, "Merci, mais non.");
		set(v, R.id.old_password, "faux");
		click(v, R.id.btn_valider);
		// A wrong old password is reported with the connection-problem alert, and the stored
		// password stays as it was.
		alert(R.string.internet_problem_title);
		assertEquals("secret1", account.password);
		set(v, R.id.old_password, "secret1");
		set(v, R.id.editTextContacterCandidat, "Venez nous voir.");
		click(v, R.id.btn_valider);
		// A successful save finishes the activity. Its result is passed back by hand so the
		// dashboard shows again.
		await(p::isFinishing);
		assertEquals("secret2", account.password);
		assertEquals("Venez nous voir.", data("messages").get("contacter"));
		assertEquals("Merci, mais non.", data("messages").get("refuser"));
		shadowOf(a).receiveResult(i, shadowOf(p).getResultCode(), null);
		screen(a, ProfileModifierProfilFragment.class);
	}

	@Test
	public void theFreePlanChangesOnlyItsPassword() {
		ProfileActivity a = dashboard("9");
		tile(a, R.string.preferences);
		PreferencesActivity p = open(awaitNextActivity(a));
		View v = p.getWindow().getDecorView();
		// The free plan hides the message fields, so only the password is sent.
		assertEquals(View.GONE, v.findViewById(R.id.messageSet).getVisibility());
		set(v, R.id.old_password, "secret1");
		set(v, R.id.new_password, "secret2");
		set(v, R.id.new_password_re, "secret2");
		click(v, R.id.btn_valider);
		await(() -> "secret2".equals(account.password));
	}

	/** Opens tab 3, passing the warning about the missing maps application with "Annuler". */
	private static void openTab3(ProfileActivity a) {
		((TabHost) a.findViewById(android.R.id.tabhost)).setCurrentTabByTag("Tab3");
		// The negative button of the generic dialog closes the warning and leaves tab 3 open.
		dialogWith(R.id.dialog_generic_btn_negativ).findViewById(R.id.dialog_generic_btn_negativ).performClick();
	}

	/** Tab 3 of a recruiter without announce: the company view. */
	private static View preview(ProfileActivity a) {
		openTab3(a);
		View v = screen(a, ProfileVisualiserProfilNotreEntrepriseFragment.class).getView();
		// The company details are loaded asynchronously, so the test waits for the address before
		// checking the tabs.
		await(() -> text(v, R.id.profile_visualier_notre_entreprise_coordonnee).contains("75011 Paris"));
		return v;
	}

	@Test
	public void presentationAndPreviewWithoutAnnounce() {
		ProfileActivity a = dashboard("10");
		((TabHost) a.findViewById(android.R.id.tabhost)).setCurrentTabByTag("Tab1");
		click(a.findViewById(R.id.realtabcontent), R.id.btn_profil_exemple);
		// The sample-profile button shows a popup that must be closed before the tabs can be used.
		dialogWith(R.id.popup).dismiss();
		View v = preview(a);
		// With no announce and no published recommendation, the job and recommendation tabs are
		// hidden.
		assertEquals(View.GONE, v.findViewById(R.id.profile_job_tab1).getVisibility());
		assertEquals(View.GONE, v.findViewById(R.id.profile_job_tab3).getVisibility());
	}

	@Test
	public void offlineEachRecruiterGetsBackItsOwnDetails() {
		WebServiceManager ws = WebServiceManager.getInstance(RuntimeEnvironment.getApplication());
		// Two recruiters are signed in one after the other and each fetch is made while online.
		String first = signedIn("recruteur", "0"), uid = prefs().getUID();
		ws.getInfoRecruiter(uid);
		signedIn("recruteur", "0");
		ws.getInfoRecruiter(prefs().getUID());
		// With no active network, the request for the first uid must come from what was kept for
		// that uid. The second recruiter's fetch must not replace it.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(first, ((Recruteur) ws.getInfoRecruiter(uid).getData()).getEmail());
	}

	@Test
	public void previewShowsTheAnnounceAndThePublishedRecommendations() {
		// The announce and the recommendation have to exist before the profile loads, so the
		// account is set here and the plan-free dashboard() is used.
		account = server.accountsByMail.get(signedIn("recruteur", "0"));
		account.role = "10";
		AnnounceInput in = new AnnounceInput();
		in.setTitre("Serveur en salle");
		in.setMetier(1101);
		in.setAdresse("10 Rue de Rivoli 75001 Paris");
		in.setMission("Servir en salle.");
		WebServiceManager ws = WebServiceManager.getInstance(RuntimeEnvironment.getApplication());
		ws.addAnnounce(in);
		String referee = "ami" + System.nanoTime() + "@exemple.fr";
		// The request is sent to a unique referee and answered at once, giving exactly one
		// recommendation to show.
		ws.addReco(account.uid, referee, "Recommandation", "Merci.", "", 0);
		CandidateService.answerReco(server, referee, "Marc", "Petit", "Client", "Un accueil parfait.");
		ProfileActivity a = dashboard();
		openTab3(a);
		View job = screen(a, ProfileVisualiserProfileLeJobFragment.class).getView();
		await(() -> text(job, R.id.profil_lejob_mission).equals("Servir en salle."));
		// On foot (5 km/h) it takes ten times as long as by car (50 km/h).
		assertEquals("3 min", text(job, R.id.profil_lejob_transport_car));
		// The two values keep that tenfold ratio: 3 min by car becomes 30 min on foot.
		assertEquals("30 min", text(job, R.id.profil_lejob_transport_man));
		// The recommendations tab appears only once the published recommendation has been loaded.
		await(() -> job.findViewById(R.id.profile_job_tab3).getVisibility() == View.VISIBLE);
		click(job, R.id.profile_job_tab3);
		View reco = screen(a, ProfileVisualiserProfilDiseDeNousFragment.class).getView();
		ListView l = (ListView) reco.findViewById(R.id.profile_grid_recommandation_list_recommandation);
		await(() -> l.getChildCount() == 1);
		click(reco, R.id.profile_job_tab2);
		View v = screen(a, ProfileVisualiserProfilNotreEntrepriseFragment.class).getView();
		// With an announce, the job tab is shown on the company view too.
		await(() -> v.findViewById(R.id.profile_job_tab1).getVisibility() == View.VISIBLE);
	}
}
