/*
 * Drives the candidate's own screens end to end in Robolectric against the test server held by
 * AppTestBase. It covers the profile preview (Tab3), the profile presentation (Tab1), the password
 * and contact forms reached from the home side menu, and the tips pages for both account types.
 * Each test signs an account in, often fills its data through WebServiceManager so the server
 * already holds it, then opens the screen and reads it back. Screens are compared as one string
 * built by all(), so the expected fragments depend on layout order. alert() and follow() wait for
 * the dialog or activity to appear before acting on it.
 */
package com.mibebex.fr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibebex.fr.DataInput.XpProInput;
import com.mibebex.fr.InfosEtAstuces.Info1Fragment;
import com.mibebex.fr.InfosEtAstuces.Info2Fragment;
import com.mibebex.fr.InfosEtAstuces.Info3Fragment;
import com.mibebex.fr.InfosEtAstuces.Info4Fragment;
import com.mibebex.fr.InfosEtAstuces.Info5Fragment;
import com.mibebex.fr.InfosEtAstuces.Info8Fragment;
import com.mibebex.fr.InfosEtAstuces.InfoEtAstucesFragment;
import com.mibebex.fr.activities.DetailProfilCandidatActivity;
import com.mibebex.fr.activities.HomeActivity;
import com.mibebex.fr.activities.ProfileCandidateEducationActivity;
import com.mibebex.fr.activities.ProfileCandidateSkillsActivity;
import com.mibebex.fr.activities.profile.ProfileActivity;
import com.mibebex.fr.fragments.ProfileCandidatePhotosActivity;
import com.mibebex.fr.fragments.profileCandidat.VisualiserProfilRecommandationsActivity;
import com.mibebex.fr.model.Training;
import com.mibebex.fr.timewidget.TimeLineView;
import com.mibebex.fr.webservices.WebServiceManager;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import replacement.CandidateService;
import replacement.ReplacementServer.Account;

/** The timeline measures its texts, which needs real fonts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CandidatePreviewTest extends AppTestBase {

	/**
	 * Returns a mutable ArrayList copy, the type the client calls take, rather than the fixed-size
	 * view that Arrays.asList gives.
	 */
	private static ArrayList<String> list(String... s) {
		return new ArrayList<String>(Arrays.asList(s));
	}

	/**
	 * Walks the view tree depth first. A shown TextView adds its text and a '|', then each child
	 * of a ViewGroup is visited in index order. Hidden texts add nothing, so a section that is not
	 * shown leaves no trace in the string.
	 */
	private static String all(View v) {
		StringBuilder b = new StringBuilder();
		// An empty shown TextView still adds a '|', which is where the runs of '|' in the expected
		// strings come from.
		if (v instanceof TextView && v.isShown())
			b.append(((TextView) v).getText()).append('|');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				b.append(all(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

	/**
	 * Starting from the decor view puts the whole window into the string, not just the content
	 * layout.
	 */
	private static String screen(Activity a) {
		return all(a.getWindow().getDecorView());
	}

	/** Waits for an alert and returns its title and message, then closes it. */
	private static String alert() {
		// The one-element array lets the polling lambda store the dialog it found, since a
		// captured local must be effectively final.
		Dialog[] d = new Dialog[1];
		// Requiring the alert_title view skips any other dialog that happens to be the latest one.
		await(() -> (d[0] = ShadowDialog.getLatestDialog()) != null && d[0].isShowing() && d[0].findViewById(R.id.alert_title) != null);
		// The result reads "title: message", the form the tests compare against.
		String s = ((TextView) d[0].findViewById(R.id.alert_title)).getText() + ": " + ((TextView) d[0].findViewById(R.id.alert_message)).getText();
		// Once closed, isShowing is false, so the next call waits for a new alert instead of
		// returning this one again.
		d[0].findViewById(R.id.close).performClick();
		return s;
	}

	/** A logged-in candidate whose profile has every section, filled through the app's client. */
	private static Account fullCandidate() {
		// signedIn returns the account's mail, which is the key to the server-side Account.
		String mail = signedIn("candidat", "1101");
		Account a = server.accountsByMail.get(mail);
		WebServiceManager ws = ws();
		ws.setTitleProfile("Serveuse souriante");
		ws.setSituation("recherche-active", "3 jour(s)");
		ws.setPersoValue(list("901", "902"), list("1001"));
		// The two experiences are expected to show in the preview as one job with two skills and a
		// single total of years.
		ws.addXpPro(new XpProInput("Café de Flore", "Paris", "2018-01-01", "2020-06-01", "0", "1101", "", "", list("Service en salle"), false,
				false, "Service du midi"));
		ws.addXpPro(new XpProInput("Brasserie Lipp", "Paris", "2020-07-01", "2023-01-01", "0", "1101", "", "", list("Bar"), false, false,
				"Bar et terrasse"));
		ws.setLevelDegree("503");
		ws.addTraining(new Training("Lycée Jean Drouant", "2015-09-01", "2017-06-30", "CAP Service", true, ""));
		ws.setSpokenLanguage(list("fr", "de"));
		ws.setDrivingLicense("B");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A blank 40x30 PNG is compressed once and sent four times as Base64 without line breaks,
		// which gives the profile four photos.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		for (int i = 0; i < 4; i++)
			ws.addPict(Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
		String referee = newMail("ref");
		// The request goes to a fresh referee address, and answerReco answers it on the server
		// side. The profile then holds one answered recommendation with the referee's name, role
		// and text.
		ws.addReco(a.uid, referee, "Recommandation", "Pouvez-vous me recommander ?", null, 0);
		CandidateService.answerReco(server, referee, "Jean", "Martin", "Gérant", "Très professionnelle.");
		return a;
	}

	/** Clicks a view of the screen and brings up the activity it starts. */
	private static Activity follow(Activity from, View v, Class<?> expected) {
		v.performClick();
		// The started intent is checked against the expected class before it is opened, so a click
		// that leads to another screen fails here.
		Intent next = awaitNextActivity(from);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		Activity a = open(next);
		idle();
		return a;
	}

	@Test
	public void previewShowsMyProfileAndOpensEachSection() {
		fullCandidate();
		ProfileActivity p = profileTab("Tab3");
		await(() -> p.findViewById(R.id.txt_candidate_name).isShown());
		// Line breaks inside texts become '/', so each expected fragment below fits on one line.
		String s = screen(p).replace('\n', '/');
		assertTrue(s, s.contains("Paul Durand| Serveuse souriante |Dans 3 jour(s)|Personnalité et valeurs|Dynamique|Souriant(e)||||Esprit d'équipe|"));
		assertTrue(s, s.contains("4 ans d'expérience|Serveur / Serveuse (2 compétences)|"));
		assertTrue(s, s.contains("|Bac|Lycée Jean Drouant/De 2015 à 2017Diplômé(e)/CAP Service|Langues parlées|Permis de conduire|"));
		assertTrue(s, s.contains("Ma carrière en images  (4)|Mes recommandations  (1)|Jean Martin - Gérant|Très professionnelle.|"));
		// Two spoken languages were saved, so the language grid holds two items.
		assertEquals(2, ((GridView) p.findViewById(R.id.grid_view_lang)).getCount());
		assertEquals(3, ((GridView) p.findViewById(R.id.grid_view_carrer)).getCount());

		s = screen(follow(p, p.findViewById(R.id.layout_my_skills_action), ProfileCandidateSkillsActivity.class));
		assertTrue(s, s.contains("Service en salle") && s.contains("Bar"));
		// The timeline fills after the screen shows; its two children are the two experiences, in
		// the order they were added.
		TimeLineView line = (TimeLineView) p.findViewById(R.id.layout);
		await(() -> line.getChildCount() == 2);
		// Child 1 is the second experience added, and the detail screen opens on it.
		Activity d = follow(p, line.getChildAt(1), DetailProfilCandidatActivity.class);
		await(() -> text(d, R.id.infoPlace).equals("Brasserie Lipp"));
		assertTrue(screen(d).contains("Bar et terrasse"));
		// pres moves the detail screen to the earlier experience and suiv moves it back. Each move
		// replaces the place and description texts.
		d.findViewById(R.id.pres).performClick();
		await(() -> text(d, R.id.infoPlace).equals("Café de Flore"));
		// The earlier experience's screen must not keep any text from the later one, so "Bar" must
		// be absent.
		assertTrue(screen(d).contains("Service du midi") && !screen(d).contains("Bar"));
		d.findViewById(R.id.suiv).performClick();
		await(() -> text(d, R.id.infoPlace).equals("Brasserie Lipp"));
		s = screen(follow(p, p.findViewById(R.id.layout_my_education_action), ProfileCandidateEducationActivity.class));
		assertTrue(s, s.contains("CAP Service"));
		GridView photos = (GridView) p.findViewById(R.id.grid_view_carrer);
		// Clicking the third photo passes all four photos and index 2 to the photo viewer.
		Activity g = follow(p, photos.getChildAt(2).findViewById(R.id.img_picture_grid_item), ProfileCandidatePhotosActivity.class);
		assertEquals(4, g.getIntent().getStringArrayListExtra("photos").size());
		assertEquals(2, g.getIntent().getIntExtra("index", -1));
		s = screen(follow(p, p.findViewById(R.id.layout_my_recommend_action), VisualiserProfilRecommandationsActivity.class));
		assertTrue(s, s.contains("Très professionnelle."));
	}

	private static String preview() {
		// Opening Tab3 again on each call makes the preview reflect the situation saved just
		// before.
		ProfileActivity p = profileTab("Tab3");
		await(() -> p.findViewById(R.id.txt_candidate_name).isShown());
		return screen(p);
	}

	@Test
	public void anEmptyProfileHidesItsSectionsAndAvailabilityTakesEachForm() {
		signedIn("candidat", "1101");
		// With nothing filled in, the texts run: the tab title, the name, an empty text, the
		// not-informed availability, then the profile text.
		assertTrue(preview().startsWith("Mon Profil|Paul Durand||Disponibilité non renseignée|Le profil"));
		// A date availability shows as "Le <date>" and a delay as "Dans <delay>". "aucune" falls
		// back to the not-informed text.
		ws().setSituation("ecoute", "12/09/2030");
		assertTrue(preview().contains("|Le 12/09/2030|"));
		ws().setSituation("ecoute", "5 mois");
		assertTrue(preview().contains("|Dans 5 mois|"));
		ws().setSituation("ecoute", "aucune");
		assertTrue(preview().contains("|Disponibilité non renseignée|"));
	}

	@Test
	public void leProfilMibeBexPresentsTheProfileWithAnExample() {
		signedIn("candidat", "1101");
		ProfileActivity p = profileTab("Tab1");
		assertTrue(screen(p).contains("Complétez votre profil"));
		// The example button opens a dialog whose image view must hold a drawable. Its close
		// button hides the dialog.
		p.findViewById(R.id.btn_profil_exemple).performClick();
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull(((ImageView) d.findViewById(R.id.popup)).getDrawable());
		d.findViewById(R.id.close).performClick();
		assertTrue(!d.isShowing());
	}

	/** Home, as the app starts for the logged-in user, then the side menu's item. */
	private static Activity fromMenu(int itemId) {
		// setup() takes the home activity through create, start and resume, as when the app
		// starts.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The menu item id is used as given; the activity that item starts is opened and returned.
		tap(home, itemId);
		return open(awaitNextActivity(home));
	}

	/**
	 * Fills the old, new and confirmation fields in that order, submits, and returns the alert as
	 * "title: message".
	 */
	private static String submitPasswords(Activity a, String old, String nouveau, String confirm) {
		type(a, R.id.old_password, old);
		type(a, R.id.new_password, nouveau);
		type(a, R.id.new_password_re, confirm);
		a.findViewById(R.id.btn_valider).performClick();
		return alert();
	}

	@Test
	public void aCandidateChangesThePassword() {
		Account acc = server.accountsByMail.get(signedIn("candidat", "1101"));
		Activity prefs = fromMenu(223);
		// A matching new password and confirmation give the thanks alert. The screen then finishes
		// and the server account holds the new password.
		assertEquals("Merci: Votre mot de passe a bien été modifié.", submitPasswords(prefs, "secret1", "secret2", "secret2"));
		await(prefs::isFinishing);
		assertEquals("secret2", acc.password);
	}

	@Test
	public void thePasswordFormRefusesBadInput() {
		Account acc = server.accountsByMail.get(signedIn("candidat", "1101"));
		Activity prefs = fromMenu(223);
		// Refusals are checked in this order: empty fields, then a confirmation mismatch, then a
		// wrong old password whose message is the verifiez_mdp resource. None of them changes the
		// stored password.
		assertEquals("Champs obligatoires: Veuillez remplir tous les champs obligatoires.", submitPasswords(prefs, " ", "", ""));
		assertEquals("Champs obligatoires: Veuillez remplir tous les champs obligatoires.", submitPasswords(prefs, "", "secret2", "secret2"));
		assertEquals("Mot de passe: Les mots de passe ne correspondent pas.", submitPasswords(prefs, "secret1", "secret2", "secret3"));
		assertTrue(submitPasswords(prefs, "faux", "secret2", "secret2").endsWith(prefs.getString(R.string.verifiez_mdp)));
		assertEquals("secret1", acc.password);
		// After a refusal the form stays open for another try.
		assertTrue(!prefs.isFinishing());
	}

	private static String send(Activity a, String mail, String msg) {
		type(a, R.id.edittxt_mail, mail);
		type(a, R.id.edittxt_msg, msg);
		a.findViewById(R.id.Valider).performClick();
		return alert();
	}

	@Test
	public void theTeamIsContactedByMessageOrPhone() {
		signedIn("candidat", "1101");
		Activity prefs = fromMenu(223);
		// The contact form is also reachable from the screen that the same menu id opens.
		prefs.findViewById(R.id.contatcter_equipe).performClick();
		Activity c = open(awaitNextActivity(prefs));
		// The subject checkboxes act as one choice: checking the second unchecks the first.
		c.findViewById(R.id.checkbox_concerne2).performClick();
		assertTrue(!((CheckBox) c.findViewById(R.id.checkbox_concerne1)).isChecked());
		assertEquals("Message envoyé: Merci, nous vous répondrons rapidement.", send(c, "lea@exemple.fr", "L'appli se ferme."));
		// The last entry of the server's mail list is the message just sent.
		Map<String, Object> m = CandidateService.mails(server).get(CandidateService.mails(server).size() - 1);
		assertEquals("Un problème technique", m.get("objet"));
		// The sent text starts with what was typed, and the sender's address and the platform are
		// appended to it.
		assertTrue(m.get("message").toString().startsWith("L'appli se ferme.") && m.get("message").toString().contains("lea@exemple.fr - Android"));
		// Calling asks for confirmation first; only the positive button starts the ACTION_CALL
		// intent with the team number.
		c.findViewById(R.id.appeler).performClick();
		press(AlertDialog.BUTTON_POSITIVE);
		Intent call = awaitNextActivity(c);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:01 00 00 00 00", call.getDataString());
	}

	@Test
	public void theContactFormRefusesBadInput() {
		signedIn("candidat", "1101");
		Activity c = fromMenu(224);
		// The mail count is taken before the attempts, so the final check proves that none of them
		// sent anything.
		int sent = CandidateService.mails(server).size();
		// The checks run in this order: address, subject, message. Each attempt fixes the fault
		// before it, and a message of only spaces counts as missing.
		assertEquals("Adresse e-mail: L'adresse e-mail saisie n'est pas valide.", send(c, "lea@", "Bonjour"));
		c.findViewById(R.id.checkbox_concerne1).performClick();
		assertEquals("Objet: Choisissez l'objet de votre message.", send(c, "lea@exemple.fr", "Bonjour"));
		c.findViewById(R.id.checkbox_concerne3).performClick();
		assertEquals("Message: Saisissez votre message.", send(c, "lea@exemple.fr", "  "));
		assertEquals(sent, CandidateService.mails(server).size());
	}

	@Test
	public void eachTipRowOpensItsPageOnBothSides() {
		// The expected page for each row: the candidate side first, then the recruiter side, which
		// has one row fewer (no Info5Fragment).
		Class<?>[][] pages = { { Info1Fragment.class, Info2Fragment.class, Info8Fragment.class, Info3Fragment.class, Info4Fragment.class,
				Info5Fragment.class }, { Info1Fragment.class, Info2Fragment.class, Info8Fragment.class, Info3Fragment.class, Info4Fragment.class } };
		for (int side = 0; side < 2; side++) {
			// Each side signs in again with its own account type before the menu is opened.
			signedIn(side == 0 ? "candidat" : "recruteur", "1101");
			Activity tips = fromMenu(9);
			LinearLayout rows = (LinearLayout) tips.findViewById(R.id.menu);
			// The menu has two more children than tip rows, and rows are taken from index 1. For
			// example, the candidate side has 6 pages and 8 children, and children 1 to 6 are
			// clicked.
			assertEquals(pages[side].length + 2, rows.getChildCount());
			for (int i = 0; i < pages[side].length; i++) {
				rows.getChildAt(i + 1).performClick();
				idle();
				// After each click, the fragment in info_fragment must be the expected page, show
				// more than 100 characters of text and show the back button.
				Fragment top = ((FragmentActivity) tips).getSupportFragmentManager().findFragmentById(R.id.info_fragment);
				assertEquals(pages[side][i], top.getClass());
				assertTrue(all(top.getView()).length() > 100 && tips.findViewById(R.id.btn_back).isShown());
				// Back returns to InfoEtAstucesFragment. Pressed from that list, back finishes the
				// activity.
				tips.findViewById(R.id.btn_back).performClick();
				idle();
				assertTrue(((FragmentActivity) tips).getSupportFragmentManager().findFragmentById(R.id.info_fragment) instanceof InfoEtAstucesFragment);
			}
			tips.findViewById(R.id.btn_back).performClick();
			assertTrue(tips.isFinishing());
		}
	}
}
