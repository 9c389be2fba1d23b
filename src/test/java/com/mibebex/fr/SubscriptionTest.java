/*
 * Robolectric tests of the plans screen and its purchase path, run against the server and the
 * billing helper. plans() registers and logs in a candidate, then reaches AbonnementActivity from
 * Home's menu. buy() starts the purchase activity from the validation button and feeds its result
 * back by hand, as Robolectric does not deliver activity results on its own. The purchase test
 * runs buy() three times on one screen, going from unpaid to paid to confirmed by the server.
 */
package com.mibebex.fr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.android.vending.billing.util.IabHelper;
import com.mibebex.fr.abonnement.activities.AbonnementActivity;
import com.mibebex.fr.abonnement.activities.PurchaseAbonnementActivity;
import com.mibebex.fr.abonnement.fragments.AbonnementRecusFragment;
import com.mibebex.fr.activities.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import replacement.CandidateService;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest extends AppTestBase {

	private static final String SKU = "android.test.purchased";
	private String mail;

	@After
	public void unpay() {
		// IabHelper keeps paid SKUs in a static set that every test in the JVM shares, so a test
		// that marked SKU as paid would otherwise carry that into the next test.
		IabHelper.setPurchasePaid(SKU, false);
	}

	/** A candidate registers, logs in on the login screen, and opens the plans from Home's menu. */
	private AbonnementActivity plans() {
		mail = registered("candidat", "0");
		prefs().setUserType(2);
		HomeActivity home = login(mail);
		tap(home, 218);
		return open(awaitNextActivity(home));
	}

	@Test
	public void aVisitorWhoSubscribesIsToldWhyTheServerRefuses() {
		// No account is logged in, so the server refuses the subscription: the dialog shows its
		// Unauthorized text and the plans screen stays open.
		prefs().setUserType(2);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		tap(home, 218);
		AbonnementActivity a = open(awaitNextActivity(home));
		a.findViewById(R.id.radiobutton_abonnement_formule3).performClick();
		a.findViewById(R.id.btn_souscrire).performClick();
		assertEquals("Unauthorized [\"Vous devez être connecté.\"]", text(awaitDialog(R.string.information_error_title), R.id.alert_message));
		assertFalse(a.isFinishing());
	}

	@Test
	public void showsTheCurrentPlanAndOffersOnlyOtherPaidOnes() {
		AbonnementActivity a = plans();
		assertEquals("Votre formule actuelle : Essentiel", text(a, R.id.accountTypeTextView));
		assertTrue(((RadioButton) a.findViewById(R.id.radiobutton_abonnement_formule1)).isChecked());
		View souscrire = a.findViewById(R.id.btn_souscrire);
		assertEquals(View.GONE, souscrire.getVisibility());
		// Picking formule4 shows the button and lists 14 items for it; going back to the current
		// plan, formule1, hides the button again.
		a.findViewById(R.id.radiobutton_abonnement_formule4).performClick();
		assertEquals(View.VISIBLE, souscrire.getVisibility());
		assertEquals(14, ((ViewGroup) a.findViewById(R.id.selected_items_list)).getChildCount());
		a.findViewById(R.id.radiobutton_abonnement_formule1).performClick();
		assertEquals(View.GONE, souscrire.getVisibility());
		((CheckBox) a.findViewById(R.id.checkInfo)).setChecked(true);
		assertTrue(shadowOf(app()).getLatestPopupWindow().isShowing());
	}

	/** Runs the purchase screen the validation screen starts and hands its result back. */
	private static int buy(AbonnementActivity a) {
		// Clicking validate queues a start-for-result; the test takes it and clears the queue, so
		// the next buy() on the same screen reads only its own start.
		a.findViewById(R.id.btn_valider).performClick();
		ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		shadowOf(a).clearNextStartedActivities();
		assertEquals(AbonnementActivity.PURCHASE, started.requestCode);
		assertEquals(SKU, started.intent.getStringExtra("sku"));
		PurchaseAbonnementActivity p = open(started.intent);
		await(p::isFinishing);
		// Handing the purchase activity's result code and data to the plans screen runs that
		// screen's onActivityResult.
		shadowOf(a).receiveResult(started.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		return shadowOf(p).getResultCode();
	}

	@Test
	public void aPurchaseGoesThroughOnlyWhenPaidAndConfirmedByTheServer() {
		AbonnementActivity a = plans();
		a.findViewById(R.id.radiobutton_abonnement_formule3).performClick();
		a.findViewById(R.id.btn_souscrire).performClick();
		await(() -> a.findViewById(R.id.nom) != null && text(a, R.id.nom).equals("Durand"));
		assertEquals("Formule Visibilité+ : 8.99", text(a, R.id.text2));
		a.findViewById(R.id.btn_valider).performClick();
		assertEquals(a.getString(R.string.inscri_accept_cgu_title), dialogText(R.id.alert_title));
		((CheckBox) a.findViewById(R.id.cguCheckBox)).setChecked(true);

		// With SKU unpaid, the helper answers user-canceled, so the purchase returns
		// RESULT_CANCELED, the role stays 4 and the plans screen stays open.
		assertEquals(Activity.RESULT_CANCELED, buy(a));
		idle();
		assertEquals("4", server.accountsByMail.get(mail).role);
		assertFalse(a.isFinishing());

		// Once SKU is marked paid, the purchase returns RESULT_OK, yet without the server's
		// confirmation the app shows "Paiement non confirmé." and the role stays 4.
		IabHelper.setPurchasePaid(SKU, true);
		assertEquals(Activity.RESULT_OK, buy(a));
		await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.alert_message) != null && "Paiement non confirmé.".equals(dialogText(R.id.alert_message)));
		assertEquals("4", server.accountsByMail.get(mail).role);

		// After confirmPurchase, the next buy makes the plans screen start a new one and finish
		// itself; the role becomes 7, shown as Visibilité+ with no subscribe button.
		CandidateService.confirmPurchase(server, mail, "7");
		buy(a);
		AbonnementActivity again = open(awaitNextActivity(a));
		assertTrue(a.isFinishing());
		assertEquals("7", server.accountsByMail.get(mail).role);
		assertEquals("Votre formule actuelle : Visibilité+", text(again, R.id.accountTypeTextView));
		assertEquals(View.GONE, again.findViewById(R.id.btn_souscrire).getVisibility());
	}

	@Test
	public void showsTheReceipts() {
		AbonnementActivity a = plans();
		a.findViewById(R.id.btn_recus).performClick();
		idle();
		// The receipts take the place of simple_fragment's content; BtnBack pops them off the back
		// stack without finishing the activity.
		assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.simple_fragment) instanceof AbonnementRecusFragment);
		a.findViewById(R.id.BtnBack).performClick();
		idle();
		assertEquals(0, a.getSupportFragmentManager().getBackStackEntryCount());
		assertFalse(a.isFinishing());
	}
}
