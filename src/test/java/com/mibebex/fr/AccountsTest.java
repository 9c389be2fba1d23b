/*
 * Drives the account flows end to end under Robolectric: sign-up through the step 1, 2 and 3
 * screens for both user sides, login by password or Facebook, password reset, logout, and form
 * validation. Each test works the real views by typing and clicking, then checks both the account
 * that the replacement server stored (server.accountsByMail) and the values saved in prefs(). The
 * helpers click, shown, fillStep2 and submit wrap the dialog and form steps that repeat across
 * tests. The @After hook sets the Facebook identity back to null after every test.
 */
package com.mibebex.fr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.facebook.android.FacebookUtil;
import com.mibebex.fr.activities.HomeActivity;
import com.mibebex.fr.activities.recruteur.RecruteurSubscriptionActivityStep1;
import com.mibebex.fr.activities.recruteur.RecruteurSubscriptionActivityStep3;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import replacement.ReplacementServer.Account;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest extends AppTestBase {

	@After
	public void signOutOfFacebook() {
		FacebookUtil.setIdentity(null);
	}

	/**
	 * Reads an app string resource, used to build the alert titles the tests expect.
	 */
	private static String str(int res) {
		return app().getString(res);
	}

	/** Clicks the view and waits for the alert of that title; returns it. */
	private static Dialog click(View v, String title) {
		// The dialog already on top before the click is kept so the wait below ignores it. Without
		// it, an earlier alert with the same title would match at once.
		Dialog before = ShadowDialog.getLatestDialog();
		v.performClick();
		await(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// The title view is checked for null first, because dialogs with no alert_title view,
			// such as the terms or loading dialogs, can also be the latest one.
			return d != before && d.findViewById(R.id.alert_title) != null && text(d, R.id.alert_title).equals(title);
		});
		// Reads the latest dialog again, which is the matched one unless another dialog opened
		// after the wait.
		return ShadowDialog.getLatestDialog();
	}

	/** The showing dialog that holds this view. */
	private static Dialog shown(int id) {
		// Scans every dialog shown so far and keeps the ones still showing. findFirst().get()
		// throws NoSuchElementException when none holds the view, so the caller fails at once
		// instead of waiting.
		return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(id) != null).findFirst().get();
	}

	/**
	 * Fills every step-2 field with values that pass validation, with matching passwords
	 * "secret1". The address is a parameter so a test can pass a place that resolves or one that
	 * does not.
	 */
	private static void fillStep2(Activity step2, String address) {
		type(step2, R.id.prenom, "Léa");
		type(step2, R.id.nom, "Martin");
		type(step2, R.id.password, "secret1");
		type(step2, R.id.password_re, "secret1");
		type(step2, R.id.num_tel, "0601020304");
		type(step2, R.id.nom_entreprise, "Bistrot Léa");
		type(step2, R.id.fonction2, "Serveur");
		type(step2, R.id.address, address);
	}

	/** Ticks the terms, submits and returns the next screen's intent (Step3). */
	private static Intent submit(Activity step2) {
		((CheckBox) step2.findViewById(R.id.cguCheckBox)).setChecked(true);
		step2.findViewById(R.id.btn_submit).performClick();
		return awaitNextActivity(step2);
	}

	@Test
	public void registersAsRecruiterThenAsCandidate() {
		// Side 1 registers a recruiter and side 2 a candidate. The same number is passed to step1
		// and later compared with prefs().getUserType().
		for (int side = 1; side <= 2; side++) {
			String mail = newMail("inscrit");
			// Preferences are reset on each pass, so the second sign-up does not start with the
			// first account's saved session.
			prefs().resetAll();
			Activity step1 = step1(side);
			type(step1, R.id.email, mail);
			step1.findViewById(R.id.btn_valider).performClick();
			Activity step2 = open(awaitNextActivity(step1));
			fillStep2(step2, "Rue de Rivoli Paris");
			// On the candidate side, the function field is replaced by the first entry of its
			// list. That entry is what the server stores as "metier" ("1101" below) instead of the
			// company name.
			if (side == 2)
				pickFirst(step2, R.id.fonction2, null);
			step2.findViewById(R.id.btn_cgu).performClick();
			// The terms dialog is found by its content view. The wait holds until both texts have
			// loaded.
			Dialog terms = shown(R.id.cgu_content);
			await(() -> text(terms, R.id.cgv_content).contains("vente") && text(terms, R.id.cgu_content).contains("utilisation"));
			terms.findViewById(R.id.close).performClick();
			((CheckBox) step2.findViewById(R.id.cguCheckBox)).setChecked(true);
			step2.findViewById(R.id.btn_submit).performClick();
			// The typed "Rue de Rivoli Paris" matches two addresses, so submitting asks for a
			// choice. Item 1 writes the full address back into the field, and only the next submit
			// moves on to step 3.
			AlertDialog choice = awaitAlert();
			assertEquals(2, choice.getListView().getCount());
			shadowOf(choice).clickOnItem(1);
			assertEquals("25 Rue de Rivoli, 75004 Paris, France", text(step2, R.id.address));
			Intent next = submit(step2);
			assertEquals(RecruteurSubscriptionActivityStep3.class.getName(), next.getComponent().getClassName());
			Account a = server.accountsByMail.get(mail);
			assertEquals(side == 1 ? "recruteur" : "candidat", a.userType);
			// The server keeps just the street part of the chosen address.
			assertEquals("25 Rue de Rivoli", a.fields.get("adresse"));
			assertEquals(side == 1 ? "Bistrot Léa" : "1101", a.fields.get(side == 1 ? "nom_societe" : "metier"));
			assertEquals(a.uid, prefs().getUID());
			assertEquals(side, prefs().getUserType());
			assertEquals(side == 1 ? "9" : "4", side == 1 ? prefs().getRecruteurAccountType() : prefs().getCandidatAccountType());
			Activity step3 = open(next);
			withText(step3, "Continuer").performClick();
			assertEquals(HomeActivity.class.getName(), shadowOf(step3).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void logsInWithTheRolesOfTheAccountAndRefusesAWrongPassword() {
		String mail = registered("recruteur", "0");
		Activity connexion = login(connexion(2), mail, "wrong");
		// The refusal is matched by its message text anywhere in the latest dialog's view tree.
		await(() -> withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Adresse e-mail ou mot de passe incorrect.") != null);
		assertNull(prefs().getAccessToken());
		login(connexion, mail, "secret1");
		assertEquals(HomeActivity.class.getName(), nextClass(connexion));
		assertEquals(1, prefs().getUserType());
		assertEquals("9", prefs().getRecruteurAccountType());
		assertEquals(server.accountsByMail.get(mail).uid, prefs().getUID());
		assertEquals("true", prefs().getAccessToken());
	}

	@Test
	public void sendsANewPasswordForAForgottenOne() {
		String mail = registered("candidat", "0");
		Activity connexion = connexion(2);
		type(connexion, R.id.email, mail);
		connexion.findViewById(R.id.btn_mdp).performClick();
		Dialog form = ShadowDialog.getLatestDialog();
		assertEquals(mail, text(form, R.id.email));
		form.findViewById(R.id.btn_submit).performClick();
		await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.emailTextView) != null);
		assertEquals(mail, dialogText(R.id.emailTextView));
		assertNull(prefs().getAccessToken());
		// Logs in with the password the server now holds for the account, which proves the reset
		// replaced "secret1".
		login(connexion, mail, server.accountsByMail.get(mail).password);
		assertEquals(HomeActivity.class.getName(), nextClass(connexion));
	}

	@Test
	public void registersThenLogsInWithFacebookOnceSignedIn() {
		String mail = newMail("fb");
		Activity step1 = step1(2);
		View facebook = withText(step1, "Inscription avec Facebook");
		// With no identity set yet, the Facebook button only shows an alert saying the user is not
		// connected.
		assertEquals("Vous n'êtes pas connecté à Facebook.", text(click(facebook, "Facebook connect"), R.id.alert_message));
		Bundle me = new Bundle();
		me.putString("email", mail);
		me.putString("first_name", "Léa");
		me.putString("last_name", "Martin");
		me.putString("gender", "male");
		// The hometown is given as a JSON object text; its "name" is expected to fill the address
		// field, and "male" is expected to tick the monsieur box.
		me.putString("hometown", "{\"name\":\"Lyon\"}");
		FacebookUtil.setIdentity(me);
		// Left while Facebook answers, the screen comes back without its loading dialog.
		facebook.performClick();
		Instrumentation instrumentation = new Instrumentation();
		// The activity is paused right after the click and the main looper is idled. The test then
		// waits for the loading dialog to close before resuming, and clicks again to reach step 2.
		instrumentation.callActivityOnPause(step1);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog loading = ShadowDialog.getLatestDialog();
		await(() -> !loading.isShowing());
		instrumentation.callActivityOnResume(step1);
		facebook.performClick();
		Activity step2 = open(awaitNextActivity(step1));
		assertEquals("Martin", text(step2, R.id.nom));
		assertEquals("Lyon", text(step2, R.id.address));
		assertTrue(((CheckBox) step2.findViewById(R.id.checkbox_gender_monsieur)).isChecked());
		fillStep2(step2, "Rue Oberkampf");
		submit(step2);
		Account a = server.accountsByMail.get(mail);
		assertEquals("1", a.fields.get("facebook"));
		prefs().resetAll();
		Activity connexion = connexion(1); // the recruiter side was tapped: the account's roles decide
		withText(connexion, "Connexion avec Facebook").performClick();
		assertEquals(HomeActivity.class.getName(), nextClass(connexion));
		assertEquals(a.uid, prefs().getUID());
		// The account is a candidate, so the saved user type is 2 even though the login screen was
		// opened from side 1.
		assertEquals(2, prefs().getUserType());
		assertEquals(a.role, prefs().getCandidatAccountType());
	}

	/** Logs out from the menu and confirms. */
	private static void confirmLogout(Activity home) {
		// Each menu row is built through the adapter to find the one with the logout text. That
		// row is clicked, and the confirm button is then found in whichever showing dialog holds
		// it.
		ListView menu = openMenu(home);
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			View row = menu.getAdapter().getView(i, null, menu);
			if (withText(row, str(R.string.menu_me_deconnecter)) != null)
				menu.performItemClick(row, i, i);
		}
		shown(R.id.btn_disconnect).findViewById(R.id.btn_disconnect).performClick();
	}

	@Test
	public void logsOutFromTheMenu() {
		Activity home = loggedInHome(1, registered("recruteur", "0"));
		confirmLogout(home);
		Intent next = awaitNextActivity(home);
		// Logging out sends the user back to the first sign-up step and clears the token, the UID
		// and the cookie. Opening that screen checks that it starts with no session.
		assertEquals(RecruteurSubscriptionActivityStep1.class.getName(), next.getComponent().getClassName());
		assertNull(prefs().getAccessToken());
		assertNull(prefs().getUID());
		assertNull(prefs().getCookieValue());
		open(next);
	}

	@Test
	public void aLogoutAnsweredOnceTheScreenIsLeftStillEndsTheSession() {
		Activity home = loggedInHome(1, registered("recruteur", "0"));
		confirmLogout(home);
		// The home screen is paused before the logout reply is handled. The wait then shows the
		// reply still clears the UID.
		ReflectionHelpers.callInstanceMethod(home, "performPause");
		await(() -> prefs().getUID() == null);
		assertNull(prefs().getAccessToken());
	}

	@Test
	public void formsRefuseBadInputsAndShowTheServerRefusals() {
		Activity step1 = step1(1);
		// Validation runs in the order the clicks check: empty mail, then bad mail format. A mail
		// that is already taken passes step 1 and is refused only by the server after step 2.
		click(step1.findViewById(R.id.btn_valider), str(R.string.empty_email_title));
		type(step1, R.id.email, "pas-un-mail");
		click(step1.findViewById(R.id.btn_valider), str(R.string.invalid_email_title));
		String taken = registered("recruteur", "0");
		type(step1, R.id.email, taken);
		step1.findViewById(R.id.btn_valider).performClick();
		Activity step2 = open(awaitNextActivity(step1));
		fillStep2(step2, "Nulle Part");
		type(step2, R.id.password_re, "secret2");
		click(step2.findViewById(R.id.btn_submit), str(R.string.input_password_no_match_title));
		type(step2, R.id.password_re, "secret1");
		// A company name of only a space counts as empty.
		type(step2, R.id.nom_entreprise, " ");
		click(step2.findViewById(R.id.btn_submit), str(R.string.empty_title));
		type(step2, R.id.nom_entreprise, "Bistrot Léa");
		click(step2.findViewById(R.id.btn_submit), str(R.string.inscri_accept_cgu_title));
		((CheckBox) step2.findViewById(R.id.cguCheckBox)).setChecked(true);
		// "Nulle Part" passes every local check but does not resolve as an address. Once the
		// address is fixed, the server's duplicate-mail refusal is shown with its message.
		click(step2.findViewById(R.id.btn_submit), str(R.string.inscri_invalid_address_title));
		type(step2, R.id.address, "8 Rue Oberkampf");
		Dialog refused = click(step2.findViewById(R.id.btn_submit), str(R.string.inscription_error_title));
		assertEquals("Cette adresse e-mail est déjà utilisée.", text(refused, R.id.alert_message));
		step1.findViewById(R.id.btn_login).performClick();
		Activity connexion = open(awaitNextActivity(step1));
		type(connexion, R.id.email, "pas-un-mail");
		click(connexion.findViewById(R.id.btn_valider), str(R.string.connexion_invalid_email_title));
		type(connexion, R.id.email, taken);
		// A valid mail with no password gives the empty-field alert.
		click(connexion.findViewById(R.id.btn_valider), str(R.string.empty_title));
		type(connexion, R.id.email, "inconnu@exemple.fr");
		connexion.findViewById(R.id.btn_mdp).performClick();
		Dialog form = ShadowDialog.getLatestDialog();
		type(form, R.id.email, "pas-un-mail");
		// In the forgotten-password form a malformed mail gets the empty-mail title. An unknown
		// mail gets the server error title.
		click(form.findViewById(R.id.btn_submit), str(R.string.empty_email_title));
		type(form, R.id.email, "inconnu@exemple.fr");
		click(form.findViewById(R.id.btn_submit), str(R.string.forgotpassword_error_title));
		assertNull(prefs().getAccessToken());
	}
}
