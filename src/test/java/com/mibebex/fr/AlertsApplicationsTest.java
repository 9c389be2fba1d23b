/*
 * Robolectric tests of the candidate's alerts, of the announces matching those alerts, of
 * applications and of bookmarks, all run against the replacement server held by AppTestBase. Each
 * test seeds accounts, announces, alerts, applies or bookmarks through the app's own API client,
 * logs in through the login screen and reaches the screen from the side menu. It then waits on the
 * list adapters and checks both the UI and the server's raw per-account data. The helpers share
 * the server and the web-service session, so seeding order matters: account() leaves the client
 * logged in as that account, and alert(), addApply and setBookmarks act for whoever logged in
 * last.
 */
package com.mibebex.fr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.mibebex.fr.DataInput.AlertInput;
import com.mibebex.fr.DataInput.AnnounceInput;
import com.mibebex.fr.DataInput.RegisterInput;
import com.mibebex.fr.activities.AlertesActivity;
import com.mibebex.fr.activities.AlertesAnnouncesActivity;
import com.mibebex.fr.activities.CandidaturesFavorisActivity;
import com.mibebex.fr.activities.JobSearchActivity;
import com.mibebex.fr.activities.JobSearchResultsActivity;
import com.mibebex.fr.adapters.MenuItem;
import com.mibebex.fr.api.MibeBexAPIImpl;
import com.mibebex.fr.fragments.AlertesForAnnouncesNoResultsFragment;
import com.mibebex.fr.fragments.AlertesFragment;
import com.mibebex.fr.fragments.AlertesMyNoResultsFragment;
import com.mibebex.fr.fragments.candidat.profilentreprise.CandidatProfilEntrepriseAnnounceActivity;
import com.mibebex.fr.model.Announce;
import com.mibebex.fr.model.SerializableObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AlertsApplicationsTest extends AppTestBase {

	/** Registers through the app's client and opens a session for the account. */
	private static String account(String type) {
		// newMail adds a nanoTime suffix, so each call registers a distinct account on the shared
		// server.
		String mail = newMail(type);
		ws().register(new RegisterInput("1041", "Durand", "Paul", "1112", "1 Rue Crébillon", "0", "79636", "secret1", mail, "0601020304",
				"Nantes", "44000", type, "Fournil " + mail, "1 Rue Crébillon", "0", "0", "Gérant"));
		// The login leaves the client's session on this account, so later seeding calls such as
		// alert() act for it.
		ws().login(mail, "secret1");
		return mail;
	}

	/** A recruiter publishes announces of this job at these addresses, as the announce form sends them; returns their ids. */
	private static List<String> announces(String metier, String... addresses) {
		// account("recruteur") both creates the recruiter and switches the session to it, so the
		// announces below are published under this uid; the uid is read from the server's own
		// record.
		String uid = server.accountsByMail.get(account("recruteur")).uid;
		// The start and end dates are both today, in the dd/MM/yyyy pattern the announce form
		// sends.
		String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
		for (String adresse : addresses)
			new MibeBexAPIImpl(app()).addAnnounce(new AnnounceInput(301, 601, 401, 502, "1800", "2200", "", "", adresse,
					Integer.parseInt(metier), 205, "Pétrir", "Annonce " + adresse, today, today, false, "", new ArrayList<>(), "", "", "", false));
		// The ids keep the order getAnnounces lists them in, which the tests then index, e.g.
		// ids.get(5) or ids.get(1).
		List<String> ids = new ArrayList<String>();
		for (Announce an : new MibeBexAPIImpl(app()).getAnnounces(uid))
			ids.add(an.getId());
		return ids;
	}

	private static void alert(String lieu, String metier, double lat, double lng) {
		// The radius 10 passed here is what opensTheAnnouncesMatchingMyAlerts later reads back as
		// JOB_RESULTS_EXTRA_RADIUS; the alert belongs to the account currently logged in.
		new MibeBexAPIImpl(app()).addAlert(new AlertInput(lieu, metier, "", "", "", 10, false, true, lat, lng));
	}

	private static ListView menu(Activity a) {
		// The left menu's container is found by the id "LEFT".hashCode(), as openMenu in
		// AppTestBase does.
		return (ListView) a.findViewById("LEFT".hashCode()).findViewById(R.id.list);
	}

	/** Opens the side menu, taps the entry with this id and returns the screen it starts. */
	private static <T extends Activity> T viaMenu(Activity a, int itemId) {
		ListView menu = openMenu(a);
		View row = menuRow(a, itemId);
		// performItemClick with the row's real position fires the list's item listener as a tap
		// would.
		menu.performItemClick(row, menu.getPositionForView(row), 0);
		return open(awaitNextActivity(a));
	}

	private static View menuRow(Activity a, int itemId) {
		ListView menu = menu(a);
		int pos = 0;
		while (((MenuItem) menu.getAdapter().getItem(pos)).getId() != itemId)
			pos++;
		// getChildAt counts only laid-out children, so the adapter position is shifted by the
		// first visible one; a row scrolled off screen gives null.
		return menu.getChildAt(pos - menu.getFirstVisiblePosition());
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.simple_fragment).findViewById(R.id.list);
	}

	private static View row(ListView l, int pos) {
		// Header views are also skipped, so pos 0 is the first data row: with one header and
		// nothing scrolled, pos 0 maps to child 1.
		return l.getChildAt(pos + l.getHeaderViewsCount() - l.getFirstVisiblePosition());
	}

	private static Fragment shown(FragmentActivity a) {
		// The list screens host their content fragment in R.id.simple_fragment; the tests check
		// its class to see the no-results fragments replace the list.
		return a.getSupportFragmentManager().findFragmentById(R.id.simple_fragment);
	}

	/** Taps the Favoris tab; returns its view. */
	private static View favoris(CandidaturesFavorisActivity a) {
		((ViewGroup) a.findViewById(R.id.fixed_tabs)).getChildAt(1).performClick();
		// The one-element array lets the lambda hand out the fragment it found, since a captured
		// local must be effectively final.
		Fragment[] f = new Fragment[1];
		// The tab's fragment and its view appear only after the click has been processed, so both
		// must be non-null before the view is returned.
		await(() -> (f[0] = a.getSupportFragmentManager().findFragmentByTag("mFavorisFragment")) != null && f[0].getView() != null);
		return f[0].getView();
	}

	private static boolean shows(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		// Only the latest dialog counts, and only while it shows; its whole decor view is searched
		// for a TextView reading exactly the text.
		return d != null && d.isShowing() && withText(d.getWindow().getDecorView(), text) != null;
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> stored(String mail, String key) {
		// Reads the server's stored data for the account under a key such as "alertes" or
		// "favoris", bypassing the app so the test sees what the server holds.
		return (List<Map<String, Object>>) server.accountsByMail.get(mail).data.get(key);
	}

	@Test
	public void managesMyAlerts() {
		// This Lyon announce matches the Lyon alert below, so the announces-alerts badge reads 1;
		// the Strasbourg alert matches nothing.
		announces("1102", "30 Rue de la République Lyon");
		String mail = account("candidat");
		alert("Lyon", "1102", 45.762, 4.836);
		alert("Strasbourg", "1102", 48.588, 7.745);
		AlertesActivity alertes = viaMenu(login(mail), MenuItem.MENU_CAN_MY_ALERTS);
		ListView l = list(alertes);
		// Four rows for two alerts: the adapter adds two rows besides the alerts, as the count of
		// 3 after one drop shows.
		await(() -> l.getAdapter() != null && l.getAdapter().getCount() == 4);
		TextView badge = (TextView) menuRow(alertes, MenuItem.MENU_CAN_ANNOUNCES_ALERTS).findViewById(R.id.txtAlerts);
		assertEquals("1", badge.getText().toString());
		assertTrue(((TextView) row(l, 0).findViewById(R.id.txt_job_name)).getText().toString().contains("Cuisinier"));

		// Toggling push off shows the fragment's progress dialog; once it closes, the server's
		// first stored alert has notificationPush 0.
		row(l, 0).findViewById(R.id.btn_push).performClick();
		await(() -> !AlertesFragment.dialog.isShowing());
		assertEquals(0, stored(mail, "alertes").get(0).get("notificationPush"));
		row(l, 0).findViewById(R.id.btn_mail).performClick();
		await(() -> !AlertesFragment.dialog.isShowing());
		// Mail has turned to 1 while push stays 0, so each button changes only its own flag.
		assertEquals(1, stored(mail, "alertes").get(0).get("notificationMail"));
		assertEquals(0, stored(mail, "alertes").get(0).get("notificationPush"));

		row(l, 0).findViewById(R.id.img_drop_alert).performClick();
		// Dropping the first (Lyon) alert removes it both on the server and from the list, so 4
		// rows become 3.
		await(() -> stored(mail, "alertes").size() == 1 && l.getAdapter().getCount() == 3);
		// With the Lyon alert gone no announce matches any more, and the badge is emptied rather
		// than set to 0.
		await(() -> badge.getText().length() == 0);
		row(l, 0).findViewById(R.id.img_drop_alert).performClick();
		// Dropping the last alert replaces the list with the no-results fragment, whose button
		// opens job search and finishes this screen.
		await(() -> shown(alertes) instanceof AlertesMyNoResultsFragment);
		shown(alertes).getView().findViewById(R.id.btn_submit).performClick();
		assertEquals(JobSearchActivity.class.getName(), nextClass(alertes));
		assertTrue(alertes.isFinishing());
	}

	@Test
	public void opensTheAnnouncesMatchingMyAlerts() {
		// Two Nantes addresses and one in Marseille: the Nantes alert matches two announces and
		// the Nice alert none.
		announces("1112", "1 Rue Crébillon Nantes", "Rue Crébillon 44000 Nantes", "15 La Canebière Marseille");
		String mail = account("candidat");
		alert("Nantes", "1112", 47.213, -1.561);
		alert("Nice", "1112", 43.701, 7.268);
		AlertesAnnouncesActivity screen = viaMenu(login(mail), MenuItem.MENU_CAN_ANNOUNCES_ALERTS);
		ListView l = list(screen);
		await(() -> l.getAdapter() != null && l.getAdapter().getCount() == 3);
		// The first child is a header whose text begins with the number of matching announces,
		// here 2.
		assertTrue(((TextView) l.getChildAt(0)).getText().toString().startsWith("2 "));
		assertEquals("2", ((TextView) menuRow(screen, MenuItem.MENU_CAN_ANNOUNCES_ALERTS).findViewById(R.id.txtAlerts)).getText().toString());
		// The row's total button opens the search results for that alert, carrying its job, the
		// radius 10 set by alert() and the two matching announces serialized in the extra.
		row(l, 0).findViewById(R.id.btn_total_announces).performClick();
		Intent results = awaitNextActivity(screen);
		assertEquals(JobSearchResultsActivity.class.getName(), results.getComponent().getClassName());
		assertEquals("1112", results.getStringExtra("JOB_RESULTS_EXTRA_JOB"));
		assertEquals(10, results.getIntExtra("JOB_RESULTS_EXTRA_RADIUS", 0));
		assertEquals(2, ((List<?>) ((SerializableObject) results.getSerializableExtra("JOB_RESULTS_EXTRA")).getData()).size());
		assertEquals(2, ((JobSearchResultsActivity) open(results)).getJobList().size());

		// A second candidate whose only alert is Nice gets the no-results fragment instead of a
		// list.
		mail = account("candidat");
		alert("Nice", "1112", 43.701, 7.268);
		AlertesAnnouncesActivity none = viaMenu(login(mail), MenuItem.MENU_CAN_ANNOUNCES_ALERTS);
		await(() -> shown(none) instanceof AlertesForAnnouncesNoResultsFragment);
		shown(none).getView().findViewById(R.id.btn_submit).performClick();
		assertEquals(JobSearchActivity.class.getName(), nextClass(none));
	}

	@Test
	public void followsMyApplicationsPageByPage() {
		// Six announces at one address; nCopies gives the list that becomes the varargs array.
		List<String> ids = announces("1101", java.util.Collections.nCopies(6, "10 Rue de Rivoli Paris").toArray(new String[6]));
		String mail = account("candidat");
		// addApply acts for the session account, which is the candidate account() just logged in.
		for (String id : ids)
			ws().addApply(id);
		CandidaturesFavorisActivity screen = viaMenu(login(mail), MenuItem.MENU_CAN_FAVORITES);
		ListView l = list(screen);
		// The first page holds 5 applications; header and footer rows are subtracted so only data
		// rows are counted.
		await(() -> l.getAdapter() != null && l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount() == 5);
		// The header already reports the full total of 6 from the server.
		assertEquals("Vous avez postulé à 6 annonces en ligne", ((TextView) l.getChildAt(0)).getText().toString());
		// Selecting the last row scrolls to the end of the list, which loads the next page and
		// brings the count to 6.
		l.setSelection(l.getAdapter().getCount() - 1);
		await(() -> l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount() == 6);
		l.setSelection(0);
		// After scrolling back to the top, populateItems lays the children out again so row(l, 0)
		// finds a view.
		shadowOf(l).populateItems();
		row(l, 0).findViewById(R.id.btn_announce_details).performClick();
		Intent announce = awaitNextActivity(screen);
		assertEquals(CandidatProfilEntrepriseAnnounceActivity.class.getName(), announce.getComponent().getClassName());
		// The first row opens ids.get(5), the last one published, so applications are listed in
		// the reverse of getAnnounces order.
		assertEquals(ids.get(5), announce.getStringExtra("announceId"));
	}

	@Test
	public void managesMyBookmarks() {
		// Two bookmarked announces; the Favoris list holds a header plus two rows, hence the count
		// of 3.
		List<String> ids = announces("1101", "25 Rue de Rivoli Paris", "25 Rue de Rivoli Paris");
		String mail = account("candidat");
		for (String id : ids)
			ws().setBookmarks(id);
		CandidaturesFavorisActivity screen = viaMenu(login(mail), MenuItem.MENU_CAN_FAVORITES);
		ListView l = (ListView) favoris(screen).findViewById(R.id.list);
		await(() -> l.getAdapter() != null && l.getAdapter().getCount() == 3);
		// The header view is kept so its text can be watched as it updates.
		TextView header = (TextView) l.getChildAt(0);
		assertEquals("2 annonces en favoris", header.getText().toString());
		row(l, 1).findViewById(R.id.btn_announce_details).performClick();
		assertEquals(ids.get(1), awaitNextActivity(screen).getStringExtra("announceId"));
		// Dropping row 0 removes ids.get(0): the header turns singular and the server's "favoris"
		// list keeps only ids.get(1).
		row(l, 0).findViewById(R.id.img_drop_announce).performClick();
		await(() -> header.getText().toString().equals("1 annonce en favori"));
		assertEquals(List.of(ids.get(1)), server.accountsByMail.get(mail).data.get("favoris"));
	}

	@Test
	public void aNewCandidateHasNoApplicationsNorBookmarks() {
		// A fresh candidate with no applies sees the empty view and its text; the Favoris tab has
		// an empty view of its own.
		CandidaturesFavorisActivity screen = viaMenu(login(account("candidat")), MenuItem.MENU_CAN_FAVORITES);
		TextView empty = (TextView) screen.findViewById(R.id.empty_list);
		await(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals(screen.getString(R.string.candidatures_favoris_candis_no_results), empty.getText().toString());
		View favoris = favoris(screen);
		await(() -> favoris.findViewById(R.id.empty_list).getVisibility() == View.VISIBLE);
	}

	@Test
	public void anAlertDeletedElsewhereIsRefusedWithTheServersMessage() {
		String mail = account("candidat");
		alert("Lyon", "1102", 45.762, 4.836);
		AlertesActivity alertes = viaMenu(login(mail), MenuItem.MENU_CAN_MY_ALERTS);
		ListView l = list(alertes);
		// One alert gives 3 rows, the alert plus the adapter's two extra rows.
		await(() -> l.getAdapter() != null && l.getAdapter().getCount() == 3);
		CompoundButton push = (CompoundButton) row(l, 0).findViewById(R.id.btn_push);
		assertTrue(push.isChecked());
		// The alert is deleted on the server behind the screen's back, using the idAlerte the
		// server stored.
		new MibeBexAPIImpl(app()).deleteAlert((String) stored(mail, "alertes").get(0).get("idAlerte"));
		push.performClick();
		// The toggle then fails and the server's message is shown in a dialog, while the switch
		// stays checked.
		await(() -> shows("Alerte introuvable."));
		assertTrue(((CompoundButton) row(l, 0).findViewById(R.id.btn_push)).isChecked());
		ShadowDialog.getLatestDialog().dismiss();
		// Dropping the deleted alert fails with the same message and the row stays, so the count
		// remains 3.
		row(l, 0).findViewById(R.id.img_drop_alert).performClick();
		await(() -> shows("Alerte introuvable."));
		assertEquals(3, l.getAdapter().getCount());
	}
}
