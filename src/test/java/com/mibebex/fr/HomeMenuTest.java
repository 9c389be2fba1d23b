/*
 * Robolectric tests that drive HomeActivity with helpers inherited from AppTestBase (signedIn,
 * prefs, ws, await, tap, nextClass and others). Each test seeds announces through ws() where
 * needed and picks a side and session through signedIn or prefs. It then builds a fresh home with
 * home() and checks map markers, home buttons, sliding-menu items and dialogs. Preferences and
 * server data persist between home() calls within a test, so the order matters: the session and
 * saved position must be set before the home that should read them is built.
 */
package com.mibebex.fr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.mibebex.fr.DataInput.AnnounceInput;
import com.mibebex.fr.InfosEtAstuces.InfoEtAstuces;
import com.mibebex.fr.abonnement.activities.AbonnementActivity;
import com.mibebex.fr.activities.AlertesActivity;
import com.mibebex.fr.activities.AlertesAnnouncesActivity;
import com.mibebex.fr.activities.AnnouncesActivity;
import com.mibebex.fr.activities.CandidaturesFavorisActivity;
import com.mibebex.fr.activities.FindCandidateActivity;
import com.mibebex.fr.activities.HomeActivity;
import com.mibebex.fr.activities.JobSearchActivity;
import com.mibebex.fr.activities.TutorialActivity;
import com.mibebex.fr.activities.profile.ProfileActivity;
import com.mibebex.fr.activities.recruteur.ConnexionActivity;
import com.mibebex.fr.activities.recruteur.RecruteurSubscriptionActivityStep1;
import com.mibebex.fr.adapters.MenuItem;
import com.mibebex.fr.fragments.HomeCandidateFragment;
import com.mibebex.fr.fragments.HomeRecruiterFragment;
import com.mibebex.fr.fragments.candidat.profilentreprise.CandidatProfilEntrepriseAnnounceActivity;
import com.mibebex.fr.fragments.profile.PreferencesActivity;
import com.mibebex.fr.fragments.profileCandidat.ContactezNous;
import com.mibebex.fr.fragments.profileCandidat.ProfileCandidatPreferences;
import com.mibebex.fr.widgets.slidemenu.HorizontalPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest extends AppTestBase {

	/**
	 * System.nanoTime() is appended so every posted title is unique, even when the same words are
	 * posted again; callers use the returned title to find the announce's marker by the title its
	 * info window shows.
	 */
	private static String post(String titre, int metier, String adresse) {
		AnnounceInput in = announceInput(titre + " " + System.nanoTime(), metier, adresse, "");
		ws().addAnnounce(in);
		return in.getTitre();
	}

	private static HomeActivity home() {
		// setup() runs the activity through create, start and resume, so each call yields a new
		// home that reads the current preferences and session.
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	private static GoogleMap map(HomeActivity home) {
		// The cast assumes the candidate side is shown; the map arrives asynchronously from the
		// fragment, so the helper waits for it before returning it.
		HomeCandidateFragment f = (HomeCandidateFragment) home.homeFragment;
		await(() -> f.getmMap() != null);
		return f.getmMap();
	}

	private static void assertAt(double lat, double lng, Marker m) {
		// A tolerance of 1e-4 degrees (about 11 m of latitude) absorbs float rounding, since the
		// saved position goes through float preferences.
		assertEquals(lat, m.getPosition().latitude, 1e-4);
		assertEquals(lng, m.getPosition().longitude, 1e-4);
	}

	private static String next(Activity a, String button) {
		// Clicks the view carrying that text and returns the class name of the activity the click
		// started.
		withText(a, button, true).performClick();
		return nextClass(a);
	}

	/** Opens the sliding menu and lists its item ids. */
	private static List<Integer> menuIds(Activity a) {
		ListView list = openMenu(a);
		List<Integer> ids = new ArrayList<Integer>();
		// Ids are collected in adapter order, so comparing against an expected list checks both
		// the items and their order.
		for (int i = 0; i < list.getCount(); i++)
			ids.add(((MenuItem) list.getItemAtPosition(i)).getId());
		return ids;
	}

	@Test
	public void candidateHomeMapsTheAnnouncesAroundAndOpensOne() {
		// A recruiter session is needed to post; the later candidate session with job 1101 only
		// sees announces of that job.
		signedIn("recruteur", "0");
		// Two announces of the same job at different distances from the saved position; a third
		// one with another job must stay off the map.
		String far = post("Loin", 1101, "25 Rue de Rivoli Paris"), near = post("Près", 1101, "10 Rue de Rivoli Paris");
		String other = post("Autre métier", 1102, "10 Rue de Rivoli Paris");
		signedIn("candidat", "1101");
		prefs().setLat(48.8606f);
		prefs().setLng(2.3470f);
		HomeActivity home = home();
		GoogleMap map = map(home);
		Map<String, Marker> byTitle = new HashMap<String, Marker>();
		// More than two markers means the user's own pin plus both matching announces are placed.
		await(() -> map.getMarkers().size() > 2);
		for (Marker m : map.getMarkers())
			if (m.getSnippet() != null)
				byTitle.put(((TextView) map.clickMarker(m).findViewById(R.id.title)).getText().toString(), m);
			else
				assertAt(48.8606, 2.3470, m);
		assertNull(byTitle.get(other));
		// The snippet holds a number, and the nearer announce must carry the lower one.
		assertTrue(Integer.parseInt(byTitle.get(near).getSnippet()) < Integer.parseInt(byTitle.get(far).getSnippet()));
		// Tapping the info window must open the announce page with the announce id as an extra.
		map.clickInfoWindow(byTitle.get(near));
		Intent page = awaitNextActivity(home);
		assertEquals(CandidatProfilEntrepriseAnnounceActivity.class.getName(), page.getComponent().getClassName());
		assertNotNull(page.getStringExtra("announceId"));
	}

	@Test
	public void candidateHomeSearchesFromTheGpsFixElseTheDefaultPlace() {
		// With no saved position and GPS off, the search falls back to a default place, which the
		// first marker must sit on.
		signedIn("recruteur", "0");
		post("Plonge", 1104, "10 Rue de Rivoli Paris");
		signedIn("candidat", "0");
		HomeActivity home = home();
		GoogleMap map = map(home);
		await(() -> map.getMarkers().size() > 1);
		assertAt(48.864828, 2.334323, map.getMarkers().get(0));
		// The single announce posted near that place gets snippet "1".
		assertEquals("1", map.getMarkers().get(1).getSnippet());

		gpsOn();
		home = home();
		GoogleMap map2 = map(home);
		// The fix is sent after the second map exists, so the search reruns from it and the fix is
		// also saved to preferences.
		gpsFix(46.5, -20.25);
		await(() -> map2.getMarkers().size() > 0);
		assertEquals(46.5f, prefs().getLat(), 1e-4);
		// Every marker sits on the fix, so the announce posted in Paris is out of range of the
		// far-away fix and is not mapped.
		for (Marker m : map2.getMarkers())
			assertAt(46.5, -20.25, m);
	}

	@Test
	public void recruiterHomeButtons() {
		signedIn("recruteur", "0");
		HomeActivity home = home();
		// A recruiter session makes the home show the recruiter fragment and its three buttons.
		assertTrue(home.homeFragment instanceof HomeRecruiterFragment);
		assertEquals(FindCandidateActivity.class.getName(), next(home, "Trouver un candidat"));
		assertEquals(AnnouncesActivity.class.getName(), next(home, "Mes annonces"));
		assertEquals(ProfileActivity.class.getName(), next(home, "Mon profil"));

		prefs().resetAll();
		prefs().setUserType(1);
		home = home();
		// Without a session on the recruiter side the home starts the login screen by itself; that
		// start is consumed here before the buttons are tested.
		assertEquals(ConnexionActivity.class.getName(), nextClass(home));
		assertEquals(RecruteurSubscriptionActivityStep1.class.getName(), next(home, "S'inscrire"));
		assertEquals(ConnexionActivity.class.getName(), next(home, "Se connecter"));
	}

	@Test
	public void homeButtonsAskForALoginWhereNeeded() {
		HomeActivity home = home();
		withText(home, "Rechercher", true).performClick();
		// With no session at all, "Rechercher" shows a login popup instead of starting the search.
		assertEquals(home.getString(R.string.search_job_popup_user_not_connected), dialogText(R.id.alert_message));
		assertEquals(CandidaturesFavorisActivity.class.getName(), next(home, "Candidatures"));
		assertEquals(InfoEtAstuces.class.getName(), next(home, "Infos et astuces"));
		// The tutorial button is triggered here by a bare touch-down event rather than a click.
		home.findViewById(R.id.btnTutorial).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Intent tuto = awaitNextActivity(home);
		assertEquals(TutorialActivity.class.getName(), tuto.getComponent().getClassName());
		assertTrue(tuto.getBooleanExtra("FROM_HOME_VIEW", false));

		signedIn("recruteur", "0");
		home = home();
		prefs().resetAccessToken(); // the session ended while the home still shows
		withText(home, "Trouver un candidat", true).performClick();
		assertEquals(home.getString(R.string.find_condidate_popup_user_not_logged), dialogText(R.id.alert_message));
		// The popup replaces navigation: no activity was started.
		assertNull(shadowOf(home).getNextStartedActivity());

		signedIn("candidat", "1101");
		// Once a candidate is signed in, the same button opens the search form.
		assertEquals(JobSearchActivity.class.getName(), next(home(), "Rechercher"));
	}

	@Test
	public void menuItemsOpenTheirScreensOnBothSides() {
		// screens maps each menu id to the activity it opens; 6 and 219 both open ProfileActivity.
		// Ids absent from it (1, 10, 11, 12, 217) are checked separately or not at all here.
		Map<Integer, Class<?>> screens = new HashMap<Integer, Class<?>>();
		Object[] pairs = { 2, FindCandidateActivity.class, 3, RecruteurSubscriptionActivityStep1.class, 4, ConnexionActivity.class, 6,
				ProfileActivity.class, 7, AnnouncesActivity.class, 8, PreferencesActivity.class, 9, InfoEtAstuces.class, 218,
				AbonnementActivity.class, 219, ProfileActivity.class, 220, AlertesActivity.class, 221, AlertesAnnouncesActivity.class, 222,
				CandidaturesFavorisActivity.class, 223, ProfileCandidatPreferences.class, 224, ContactezNous.class };
		for (int i = 0; i < pairs.length; i += 2)
			screens.put((Integer) pairs[i], (Class<?>) pairs[i + 1]);
		// Expected menus, indexed by state: recruiter side without, then with a session; candidate
		// side without, then with a session.
		List<List<Integer>> menus = Arrays.asList(Arrays.asList(1, 3, 4, 9, 10, 11), Arrays.asList(1, 2, 6, 7, 8, 9, 224, 12, 11),
				Arrays.asList(1, 218, 4, 9, 217, 11), Arrays.asList(1, 219, 218, 220, 221, 222, 223, 9, 224, 12, 11));
		for (int state = 0; state < 4; state++) {
			prefs().resetAll();
			// States 0 and 1 use user type 1, the recruiter side; states 2 and 3 use type 2.
			prefs().setUserType(state < 2 ? 1 : 2);
			if (state % 2 == 1)
				signedIn(state < 2 ? "recruteur" : "candidat", "1101");
			HomeActivity home = home();
			// In state 0 the home starts the login screen itself; it is consumed so the menu taps
			// are checked against their own starts.
			if (state == 0)
				awaitNextActivity(home);
			assertEquals(menus.get(state), menuIds(home));
			for (int id : menus.get(state))
				if (screens.containsKey(id)) {
					tap(home, id);
					// The id is the failure message, so a wrong screen names the menu item that
					// caused it.
					assertEquals(id + "", screens.get(id).getName(), nextClass(home));
				}
			tap(home, 1);
			// Item 1 scrolls the HorizontalPager back to its first screen and starts nothing.
			await(() -> ((HorizontalPager) home.findViewById(R.id.frame_fragment)).getCurrentScreen() == 0);
			assertNull(shadowOf(home).getNextStartedActivity());
			if (state % 2 == 1) {
				// Item 12 exists only in signed-in menus and opens a dialog offering
				// disconnection.
				tap(home, 12);
				assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_disconnect));
			}
		}
	}

	@Test
	public void switchingSideOnHomeKeepsTheMenuUsableThenRateAndQuit() {
		HomeActivity home = home();
		// Item 217 switches the home to the recruiter side; the new fragment is awaited until
		// resumed because the swap completes asynchronously.
		tap(home, 217);
		await(() -> home.homeFragment instanceof HomeRecruiterFragment && home.homeFragment.isResumed());
		assertEquals(1, prefs().getUserType());
		assertEquals(ConnexionActivity.class.getName(), nextClass(home));
		// Having no recruiter session, the switched home starts the login screen and shows the
		// unsigned recruiter menu.
		assertEquals(Arrays.asList(1, 3, 4, 9, 10, 11), menuIds(home));
		// Item 10 switches back to the candidate side.
		tap(home, 10);
		await(() -> home.homeFragment instanceof HomeCandidateFragment && home.homeFragment.isResumed());
		assertEquals(Arrays.asList(1, 218, 4, 9, 217, 11), menuIds(home));
		tap(home, 9);
		assertEquals(InfoEtAstuces.class.getName(), nextClass(home));

		// Item 11 asks for a rating; its positive button opens a link ending with this app's
		// package id.
		tap(home, 11);
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(awaitNextActivity(home).getDataString().endsWith("id=" + app().getPackageName()));

		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.fermeture_txt), shadowOf(quit).getMessage().toString());
		// The quit dialog's neutral button is the one that finishes the home.
		quit.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		await(home::isFinishing);
	}
}
