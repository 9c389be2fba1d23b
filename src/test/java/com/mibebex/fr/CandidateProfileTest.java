/*
 * Tests the candidate's profile editing in Robolectric, from the dashboard tiles down to what the
 * test server stores. dashboard() runs the app from the splash screen to the profile's Tab2 and
 * keeps the server Account, whose data map section() reads after a screen saves. Screens are
 * fragments swapped into realtabcontent, so screen() polls the fragment manager until the expected
 * class is there, and tile() clicks by visible text. The tests cover the personal form's inputs
 * and its validations in order, a photo picked through the Gallery provider then cropped, the
 * title length limit, and the five-item limit on qualities and values.
 */
package com.mibebex.fr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mibebex.fr.activities.SplashScreenActivity;
import com.mibebex.fr.activities.profile.ProfileActivity;
import com.mibebex.fr.fragments.profile.ProfileGridPhotosFragment;
import com.mibebex.fr.fragments.profile.ProfileModifierProfilFragment;
import com.mibebex.fr.fragments.profileCandidat.CandidatInformationPersonnellesFragment;
import com.mibebex.fr.fragments.profileCandidat.FormationEtDiplomesFragment;
import com.mibebex.fr.fragments.profileCandidat.MesRecommandationsFragment;
import com.mibebex.fr.fragments.profileCandidat.MetierExperiencesCompetencesFragment;
import com.mibebex.fr.fragments.profileCandidat.ProfileMesValeursFragment;
import com.mibebex.fr.fragments.profileCandidat.TitreMonProfilFragment;
import com.mibebex.fr.model.Tree;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import replacement.ReplacementServer.Account;

@RunWith(RobolectricTestRunner.class)
public class CandidateProfileTest extends AppTestBase {

	/**
	 * Set by dashboard(); the tests read this account's server-side data through section().
	 */
	private Account account;

	/** A registered, logged-in candidate, then the app from its start to the profile's dashboard (Tab2). */
	private ProfileActivity dashboard() {
		account = server.accountsByMail.get(signedIn("candidat", "1101"));
		// The first-launch flag is set before the splash screen runs, and only its start of the
		// next activity is awaited.
		prefs().setFirstLaunch();
		awaitNextActivity(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
		ProfileActivity profile = profileTab("Tab2");
		// Tab2 is used only once getUserInfo is not null.
		await(() -> profile.getUserInfo() != null);
		return profile;
	}

	/** Clicks the dashboard tile with the given text. */
	private static void tile(ProfileActivity a, String text) {
		// The text is searched only under realtabcontent, the container that holds the current
		// fragment.
		withText(a.findViewById(R.id.realtabcontent), text).performClick();
	}

	private static <T> T screen(ProfileActivity a, Class<T> c) {
		// The one-element array carries the fragment out of the polling lambda. The wait ends only
		// when realtabcontent holds an instance of c, which also covers a transaction still
		// pending.
		Object[] f = new Object[1];
		await(() -> c.isInstance(f[0] = a.getSupportFragmentManager().findFragmentById(R.id.realtabcontent)));
		return c.cast(f[0]);
	}

	/** The personal form once its loader filled it. */
	private static View personalForm(ProfileActivity a) {
		tile(a, a.getString(R.string.info_personnelles));
		View v = screen(a, CandidatInformationPersonnellesFragment.class).getView();
		// The name field's parent becomes visible once the loader has filled the form; reading any
		// earlier would see empty fields.
		await(() -> ((View) v.findViewById(R.id.nom).getParent()).getVisibility() == View.VISIBLE);
		return v;
	}

	/** Waits for an alert whose title is the given string, then closes it. */
	private static void alert(int titleRes) {
		// Dismissing the dialog returns input to the form for the next step.
		awaitDialog(titleRes).dismiss();
	}

	private Map<?, ?> section(String key) {
		// Each section is stored under its key as a map, as the server keeps it.
		return (Map<?, ?>) account.data.get(key);
	}

	@Test
	public void dashboardOpensEachScreenAndFollowsCompletion() {
		ProfileActivity a = dashboard();
		// The starting percentage must be partial, strictly between 0 and 100, and the label must
		// show the same number.
		int before = a.progressBar.getProgress();
		assertTrue(before > 0 && before < 100);
		assertTrue(a.profilePercent.getText().toString().contains(before + "%"));
		String[] tiles = { a.getString(R.string.info_personnelles), a.getString(R.string.grid3), a.getString(R.string.mes_xp_pro_title),
				"Recommandations", a.getString(R.string.photos_et_documents), a.getString(R.string.ma_formation_title) };
		Class<?>[] screens = { CandidatInformationPersonnellesFragment.class, ProfileMesValeursFragment.class,
				MetierExperiencesCompetencesFragment.class, MesRecommandationsFragment.class, ProfileGridPhotosFragment.class,
				FormationEtDiplomesFragment.class };
		// The two arrays pair by index. Each tile opens its fragment, and back returns to the
		// dashboard fragment before the next tile.
		for (int i = 0; i < tiles.length; i++) {
			tile(a, tiles[i]);
			screen(a, screens[i]);
			a.findViewById(R.id.btn_back).performClick();
			screen(a, ProfileModifierProfilFragment.class);
		}
		// A title saved from its screen raises the percentage of the next dashboard.
		tile(a, a.getString(R.string.mon_profil_title));
		View t = screen(a, TitreMonProfilFragment.class).getView();
		type(t, R.id.titre_de_profile, "Serveuse souriante et rapide");
		// Saving the title moves on to the values screen.
		click(t, R.id.btn_valid);
		screen(a, ProfileMesValeursFragment.class);
		a.findViewById(R.id.btn_back).performClick();
		screen(a, ProfileModifierProfilFragment.class);
		// Back on the dashboard, the wait lasts until the bar passes the starting value.
		await(() -> a.progressBar.getProgress() > before);
		assertEquals(View.VISIBLE, a.progress.getVisibility());
	}

	@Test
	public void personalInformationIsSavedThroughTheWholeChain() {
		ProfileActivity a = dashboard();
		View v = personalForm(a);
		// The form opens filled from the account's stored data before any edit.
		assertEquals("Durand", text(v, R.id.nom));
		assertEquals("Serveuse", text(v, R.id.fonction));
		type(v, R.id.num_tel, "0611223344");
		click(v, R.id.checkbox_gender_monsieur);
		// pickFirst chooses the first entry offered for the text; the id_metier checked below
		// comes from that choice.
		pickFirst(v, R.id.fonction, "Cuisinier");
		// The address from the GPS position: the place found is offered in a list.
		gpsOn();
		// gpsOn comes before the click and gpsFix after it. The places found appear as an alert
		// list, and its first item fills the address, whose postal code is what codePostal holds
		// below.
		click(v, R.id.gps_position);
		gpsFix(48.8491, 2.3431);
		shadowOf(awaitAlert()).clickOnItem(0);
		assertTrue(text(v, R.id.address).contains("Boulevard Saint-Michel"));
		click(v, R.id.date_naissance);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at 0, so month 4 is May and the field reads "12/05/1990".
		date.updateDate(1990, 4, 12);
		// Calling onClick with the positive button applies the date as a tap on OK would.
		date.onClick(date, DatePickerDialog.BUTTON_POSITIVE);
		assertEquals("12/05/1990", text(v, R.id.date_naissance));
		// Working hours are drawn on the calendar, which gives them back as text.
		click(v, R.id.btnTimetable);
		Intent cal = awaitNextActivity(a);
		Activity calendar = open(cal);
		// One touch at the grid's centre marks one slot, which is the single entry of horaires
		// checked below.
		View grid = ((ViewGroup) calendar.findViewById(R.id.layoutCanva)).getChildAt(0);
		long now = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, grid.getWidth() * 0.5f, grid.getHeight() * 0.5f, 0));
		// The calendar's back button sets its result. receiveResult then hands that code and
		// intent to the profile activity, as the system would.
		calendar.findViewById(R.id.btnBack).performClick();
		shadowOf(a).receiveResult(cal, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
		// This checkbox is what stores affichage as 1.
		click(v, R.id.check_afficher_horaires);
		click(v, R.id.checkbox_je_suis1);
		// Availability "in 5 months" from the delay dialog.
		click(v, R.id.checkbox_disponibilite2);
		// Spinner positions 4 and 1 in the delay dialog give the text "5 mois".
		Dialog dans = ShadowDialog.getLatestDialog();
		((Spinner) dans.findViewById(R.id.spinner1)).setSelection(4);
		((Spinner) dans.findViewById(R.id.spinner2)).setSelection(1);
		dans.findViewById(R.id.btn_ook).performClick();
		assertEquals("5 mois", text(v, R.id.dans_date));
		((GridView) v.findViewById(R.id.grid_view_lang)).getChildAt(0).findViewById(R.id.check_flag).performClick();
		((GridView) v.findViewById(R.id.grid_view_permis)).getChildAt(1).findViewById(R.id.check_flag).performClick();
		// Before this save, language flag 0 and permit flag 1 were ticked, giving "fr" and one
		// permit. Valider saves the sections one step after another, and reaching
		// TitreMonProfilFragment means every step succeeded, so the server data is read only after
		// that.
		click(v, R.id.Valider);
		screen(a, TitreMonProfilFragment.class);

		Map<?, ?> profil = section("profil");
		assertEquals("1042", profil.get("civilite"));
		assertEquals("0611223344", profil.get("tel"));
		assertEquals("12/05/1990", profil.get("dateNaissance"));
		assertEquals("75005", profil.get("codePostal"));
		assertEquals("1102", profil.get("id_metier"));
		assertEquals("recherche-active", section("situation").get("type"));
		assertEquals("5 mois", section("situation").get("dispo"));
		assertEquals(1, ((List<?>) section("horaire").get("horaires")).size());
		assertEquals(1, section("horaire").get("affichage"));
		assertEquals(List.of("fr"), section("langues").get("langue"));
		assertEquals(1, ((List<?>) section("permis").get("list")).size());
	}

	@Test
	public void thePersonalFormRefusesWhatItCannotSave() {
		// A second account is registered first, so its address is one the server already gives to
		// another account.
		String taken = registered("candidat", "1101");
		ProfileActivity a = dashboard();
		View v = personalForm(a);
		// Each fault shows its alert and the next step fixes it. The checks come in this order:
		// email, name, job title, availability, situation, address, then spoken language. An
		// invalid email and a blank name share the empty-fields title.
		type(v, R.id.email, "lea.durand@");
		click(v, R.id.Valider);
		alert(R.string.empty_title);
		type(v, R.id.email, "lea.durand@exemple.fr");
		type(v, R.id.nom, " ");
		click(v, R.id.Valider);
		alert(R.string.empty_title);
		type(v, R.id.fonction, "");
		click(v, R.id.Valider);
		alert(R.string.inscri_invalid_job_title);
		type(v, R.id.fonction, "Serveuse");
		type(v, R.id.nom, "Durand");
		click(v, R.id.Valider);
		alert(R.string.invalid_dispo_title);
		click(v, R.id.checkbox_disponibilite3);
		click(v, R.id.Valider);
		alert(R.string.invalid_suis_title);
		click(v, R.id.checkbox_je_suis2);
		// The delay dialog closed without a choice leaves no availability.
		click(v, R.id.checkbox_disponibilite2);
		// btn_koo closes the delay dialog with no choice, so availability is missing again.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_koo).performClick();
		click(v, R.id.Valider);
		alert(R.string.invalid_dispo_title);
		click(v, R.id.checkbox_disponibilite3);
		type(v, R.id.address, "Nulle part");
		click(v, R.id.Valider);
		alert(R.string.inscri_invalid_address_title);
		// Without any spoken language the chain stops at its last step.
		type(v, R.id.address, "10 Rue de Rivoli 75001 Paris");
		click(v, R.id.Valider);
		alert(R.string.set_spoken_language_error_title);
		// The steps before the language one have already run, so the server holds the situation
		// chosen on the form.
		assertEquals("ecoute", section("situation").get("type"));
		assertEquals("aucune", section("situation").get("dispo"));
		// The server refuses an e-mail another account uses: the chain stops at its first step.
		((GridView) v.findViewById(R.id.grid_view_lang)).getChildAt(0).findViewById(R.id.check_flag).performClick();
		type(v, R.id.email, taken);
		click(v, R.id.Valider);
		// With the taken email the first step fails. Languages stay empty on the server although
		// one is now ticked, no dialog is left showing, and the form stays open.
		alert(R.string.set_profile_error_title);
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		assertTrue(((List<?>) section("langues").get("langue")).isEmpty());
		assertTrue(screen(a, CandidatInformationPersonnellesFragment.class).isVisible());
	}

	/** Answers the gallery's content URI with the picture file, as the media store would. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static, so the test can set the file before the app's query reaches the provider
		 * instance that Robolectric creates.
		 */
		static File file;

		public boolean onCreate() { return true; }

		/**
		 * Whatever the URI, the cursor has one row holding the file path in the first requested
		 * column, so the app reads the path from the pick result.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(projection);
			c.addRow(new Object[] { file.getPath() });
			return c;
		}

		/**
		 * Every URI reports PNG; insert, delete and update change nothing.
		 */
		public String getType(Uri uri) { return "image/png"; }

		public Uri insert(Uri uri, ContentValues values) { return null; }

		public int delete(Uri uri, String selection, String[] args) { return 0; }

		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void aPickedPhotoIsCroppedUploadedShownThenDeleted() throws Exception {
		ProfileActivity a = dashboard();
		View v = personalForm(a);
		Gallery.file = File.createTempFile("photo", ".png");
		try (FileOutputStream out = new FileOutputStream(Gallery.file)) {
			Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		click(v, R.id.add_photo);
		Intent pick = awaitNextActivity(a);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// The pick result comes back with that URI, after which the app starts a crop activity.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/1")));
		Intent cropIntent = awaitNextActivity(a);
		Activity crop = open(cropIntent);
		// Valider in the crop screen does the upload: the activity finishes with RESULT_OK and the
		// server already holds idPhotoProfil.
		withText(crop, "Valider").performClick();
		await(crop::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		assertNotNull(account.data.get("idPhotoProfil"));
		// The crop result is passed back to the profile activity. The form then shows the picture
		// with its delete button and hides add_photo.
		shadowOf(a).receiveResult(cropIntent, Activity.RESULT_OK, null);
		await(() -> v.findViewById(R.id.entreprise_pitures_grid_item_delete).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, v.findViewById(R.id.add_photo).getVisibility());
		await(() -> v.findViewById(R.id.entreprise_pitures_grid_item_image).getVisibility() == View.VISIBLE);

		// Deleting clears idPhotoProfil on the server and brings add_photo back.
		click(v, R.id.entreprise_pitures_grid_item_delete);
		await(() -> v.findViewById(R.id.add_photo).getVisibility() == View.VISIBLE);
		assertNull(account.data.get("idPhotoProfil"));
	}

	@Test
	public void theTitleIsSavedWithinSeventyCharacters() {
		ProfileActivity a = dashboard();
		tile(a, a.getString(R.string.mon_profil_title));
		View t = screen(a, TitreMonProfilFragment.class).getView();
		TextView title = (TextView) t.findViewById(R.id.titre_de_profile);
		// Seventy-one 'x' characters, made by replacing each zero char of a 71-long array. The
		// counter shows 71, saving is refused and no title is stored.
		title.setText(new String(new char[71]).replace('\0', 'x'));
		assertTrue(text(t, R.id.nbr_caractere).contains("71"));
		click(t, R.id.btn_valid);
		alert(R.string.mon_profil_error_title);
		assertNull(section("title").get("title"));
		// A text under the limit is stored exactly as typed, trailing space included.
		title.setText("Serveuse souriante, 5 ans de brasserie ");
		click(t, R.id.btn_valid);
		screen(a, ProfileMesValeursFragment.class);
		assertEquals("Serveuse souriante, 5 ans de brasserie ", section("title").get("title"));
	}

	@Test
	public void qualitiesAndValuesAreLimitedToFiveEachThenSaved() {
		ProfileActivity a = dashboard();
		tile(a, a.getString(R.string.grid3));
		View f = screen(a, ProfileMesValeursFragment.class).getView();
		GridView perso = (GridView) f.findViewById(R.id.gridview_personlite);
		GridView values = (GridView) f.findViewById(R.id.gridview_valeurs);
		// The wait is for adapter children: more than five qualities so six can be clicked, and at
		// least two values.
		await(() -> perso.getChildCount() > 5 && values.getChildCount() > 1);
		// Of the six clicks, the first five select; the sixth (position 5) is refused and a popup
		// shows the limit.
		for (int i = 0; i < 6; i++)
			perso.getChildAt(i).findViewById(R.id.image).performClick();
		// The sixth is refused with the limit shown.
		View pop = shadowOf(app()).getLatestPopupWindow().getContentView();
		assertNotNull(withText(pop, a.getString(R.string.profile_mes_valeurs_list_disable_selection)));
		values.getChildAt(1).findViewById(R.id.image).performClick();
		click(f, R.id.btnSubmit);
		screen(a, MetierExperiencesCompetencesFragment.class);
		// Submitting moves on to the experiences screen. The server then holds five qualities,
		// without the tid at position 5, and one value.
		List<?> saved = (List<?>) section("personnaliteValeur").get("personnalite");
		assertEquals(5, saved.size());
		assertFalse(saved.toString().contains(((Tree) perso.getAdapter().getItem(5)).getTid() + ""));
		assertEquals(1, ((List<?>) section("personnaliteValeur").get("valeur")).size());
	}
}
