/*
 * Shared harness for Robolectric app tests. It starts one replacement server for the whole JVM,
 * points the app's URLs at it through system properties, and resets per-test state before each
 * test and after it. Its helpers run the main looper while AsyncTasks work on real threads, follow
 * the activities a screen starts, and find views and dialogs by id or by text. Others drive the
 * sliding menu and the login flow, and seed accounts through the app's own web-service client.
 * Most helpers rely on the static server and on WebServiceManager's singleton, which is replaced
 * before each test so that a session set by ws().login carries into the screens opened afterwards.
 */
package com.mibebex.fr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.mibebex.fr.DataInput.AnnounceInput;
import com.mibebex.fr.DataInput.RegisterInput;
import com.mibebex.fr.activities.HomeActivity;
import com.mibebex.fr.activities.SplashScreenActivity;
import com.mibebex.fr.activities.profile.ProfileActivity;
import com.mibebex.fr.activities.recruteur.ConnexionActivity;
import com.mibebex.fr.adapters.MenuItem;
import com.mibebex.fr.model.LoginResult;
import com.mibebex.fr.utils.MyPreferences;
import com.mibebex.fr.model.Tree;
import com.mibebex.fr.views.CustAutoCompleteTextView;
import com.mibebex.fr.webservices.WebServiceManager;
import com.mibebex.fr.widgets.slidemenu.HorizontalPager;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import replacement.ReplacementServer;

/** Starts the replacement server once for the test JVM and points the app at it. */
public abstract class AppTestBase {

	/**
	 * Shared by every test class in the JVM; tests read and change its accountsByMail records
	 * directly, e.g. an account's role or uid.
	 */
	protected static ReplacementServer server;

	static {
		try {
			// Built in the static initializer so it starts once for every subclass; any failure
			// aborts class loading with IllegalStateException.
			server = new ReplacementServer(0, new File("stubs/data"));
			server.begin();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		// The properties are set from the running server's url(), and the API and maps base URLs
		// both point at the same server.
		System.setProperty("mibebex.server.url", server.url());
		System.setProperty("mibebex.maps.url", server.url());
	}

	/** Each test is a fresh app start: the web-service singleton must not keep the last test's context. */
	@org.junit.Before
	public void renewWebServiceManager() throws ReflectiveOperationException {
		// Replaces the private static "instance" field by reflection with a new manager on this
		// test's application.
		java.lang.reflect.Field f = com.mibebex.fr.webservices.WebServiceManager.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, new com.mibebex.fr.webservices.WebServiceManager(org.robolectric.RuntimeEnvironment.getApplication()));
	}

	/** Lets the last screen's background loads end, so none lands in the next test. */
	@org.junit.After
	public void settle() {
		// AsyncTask's shared pool runs the app's background loads; the cast exposes its
		// active-thread count.
		java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
		await(() -> {
			// Activity is read before and after idling the looper, because idling can run code
			// that starts another task; only two zero reads count as quiet.
			boolean quiet = pool.getActiveCount() == 0;
			shadowOf(Looper.getMainLooper()).idle();
			return quiet && pool.getActiveCount() == 0;
		});
	}

	/** Robolectric's default networks lack the type name a device gives them ("WIFI", "MOBILE"). */
	@org.junit.Before
	public void nameNetworkTypes() {
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		for (android.net.NetworkInfo ni : cm.getAllNetworkInfo())
			org.robolectric.util.ReflectionHelpers.setField(ni, "mTypeName", ni.getType() == android.net.ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
	}

	/** Runs the main looper until the condition holds (AsyncTasks work on real threads). */
	protected static void await(BooleanSupplier condition) {
		// After 20 seconds without the condition holding, the wait fails with AssertionError.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			// idleFor moves the main looper's clock on by 100 ms, running delayed posts; the real
			// 20 ms sleep gives worker threads time to post their results.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Waits for the activity to start another one and returns that intent. */
	protected static Intent awaitNextActivity(Activity a) {
		Intent[] next = new Intent[1];
		// getNextStartedActivity takes the intent off the shadow's queue, so each started activity
		// is returned only once.
		await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Builds the activity an intent names and brings it up. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T open(Intent intent) {
		try {
			// The class comes from the intent's component, so the intent must name an explicit
			// one.
			Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
			ActivityController<T> controller = Robolectric.buildActivity(c, intent);
			// setup() takes the activity through create, start, postCreate, resume and visible.
			return controller.setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	protected static MyPreferences prefs() {
		return MyPreferences.getInstance(app());
	}

	protected static WebServiceManager ws() {
		return WebServiceManager.getInstance(app());
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String newMail(String who) {
		return who + System.nanoTime() + "@exemple.fr";
	}

	/** The class name of the next screen the activity starts. */
	protected static String nextClass(Activity a) {
		return awaitNextActivity(a).getComponent().getClassName();
	}

	private static View view(Object in, int id) {
		// Dispatches on the container type; anything that is neither an Activity nor a Dialog is
		// cast to View.
		return in instanceof Activity ? ((Activity) in).findViewById(id) : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
	}

	/** Types into the field of an activity, a dialog or a view. */
	protected static void type(Object in, int id, String text) {
		((EditText) view(in, id)).setText(text);
	}

	protected static String text(Object in, int id) {
		return ((TextView) view(in, id)).getText().toString();
	}

	/** Clicks the view of this id under root and lets what it started run. */
	protected static void click(View root, int id) {
		root.findViewById(id).performClick();
		await(() -> true);
	}

	protected static String dialogText(int id) {
		return text(ShadowDialog.getLatestDialog(), id);
	}

	/** The first TextView reading the text under a view or an activity's window (only a shown one when asked), or null. */
	protected static View withText(Object in, String text, boolean shown) {
		// Depth-first search: a match needs the exact full text and, when shown is true, isShown,
		// which also requires every ancestor to be visible.
		View v = in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in;
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text) && (!shown || v.isShown()))
			return v;
		// The loop condition also stops at once for a view that is not a ViewGroup.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = withText(((ViewGroup) v).getChildAt(i), text, shown);
			if (found != null)
				return found;
		}
		return null;
	}

	protected static View withText(Object in, String text) {
		return withText(in, text, false);
	}

	/** The dialog showing last once its title reads the given string. */
	protected static Dialog awaitDialog(int titleRes) {
		// The title string is resolved once; the condition checks that alert_title exists before
		// reading it, since the latest dialog may use another layout.
		String want = app().getString(titleRes);
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.alert_title) != null && dialogText(R.id.alert_title).equals(want));
		return ShadowDialog.getLatestDialog();
	}

	/** The last AlertDialog once it shows. */
	protected static AlertDialog awaitAlert() {
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static void press(int button) {
		awaitAlert().getButton(button).performClick();
	}

	/** Types in the job field (unless typed is null) and picks the first suggestion. */
	protected static void pickFirst(Object in, int id, String typed) {
		if (typed != null)
			type(in, id, typed);
		CustAutoCompleteTextView field = (CustAutoCompleteTextView) view(in, id);
		// Suggestions arrive asynchronously, so the drop-down is only shown once the adapter has
		// an item.
		await(() -> field.getAdapter().getCount() > 0);
		field.showDropDown();
		idle();
		// The drop-down window is not drawn here: lay its list out as the screen would.
		ListPopupWindow drop = (ListPopupWindow) ReflectionHelpers.getField(field, "mPopup");
		// Measured exactly 480 wide with an unspecified height, then laid out 480×400, so position
		// 0 has a child view for performItemClick.
		drop.getListView().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
		drop.getListView().layout(0, 0, 480, 400);
		Object picked = field.getAdapter().getItem(0);
		drop.performItemClick(0);
		// The picked item is a Tree, and the field must end up reading its name.
		assertEquals(((Tree) picked).getName(), field.getText().toString());
	}

	/** Grants the fine location and turns the GPS on. */
	protected static void gpsOn() {
		shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// Grants the permission and enables the provider; gpsFix then feeds locations to this same
		// LocationManager.
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	/** The GPS gives a fix there, now. */
	protected static void gpsFix(double lat, double lng) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
	}

	/** Opens the sliding menu with its button; returns its list. */
	protected static ListView openMenu(Activity a) {
		HorizontalPager shell = (HorizontalPager) a.findViewById(R.id.frame_fragment);
		a.findViewById(R.id.BtnSlide).performClick();
		// The menu counts as open once the pager's current screen is 1.
		await(() -> shell.getCurrentScreen() == 1);
		return (ListView) a.findViewById("LEFT".hashCode()).findViewById(R.id.list);
	}

	/** Opens the sliding menu and taps its item of this id. */
	protected static void tap(Activity a, int itemId) {
		ListView list = openMenu(a);
		// Every item with this id is clicked, each with a fresh row view built by getView.
		for (int i = 0; i < list.getCount(); i++)
			if (((MenuItem) list.getItemAtPosition(i)).getId() == itemId)
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	/** From the launcher to Step1, on the recruiter (1) or candidate (2) side; the tutorial was seen. */
	protected static Activity step1(int side) {
		// The flag is set before the splash screen is built, so that screen starts with it already
		// set.
		prefs().setFirstLaunch();
		Activity identification = open(awaitNextActivity(Robolectric.buildActivity(SplashScreenActivity.class).setup().get()));
		// Side 1 taps the recruiter image; any other value taps the candidate image.
		identification.findViewById(side == 1 ? R.id.imgRecru : R.id.imgCand).performClick();
		return open(awaitNextActivity(identification));
	}

	protected static Activity connexion(int side) {
		Activity step1 = step1(side);
		step1.findViewById(R.id.btn_login).performClick();
		return open(awaitNextActivity(step1));
	}

	/** Fills the login screen and submits it; returns that screen. */
	protected static Activity login(Activity connexion, String mail, String password) {
		type(connexion, R.id.email, mail);
		type(connexion, R.id.password, password);
		connexion.findViewById(R.id.btn_valider).performClick();
		return connexion;
	}

	/** Logs in on the login screen opened alone; returns the home it opens. */
	protected static HomeActivity login(String mail) {
		// The password is "secret1", the one every registering helper here uses.
		return open(awaitNextActivity(login(open(new Intent(app(), ConnexionActivity.class)), mail, "secret1")));
	}

	/** Logs in from the app's start on that side; returns the home it opens. */
	protected static Activity loggedInHome(int side, String mail) {
		// Preferences from earlier tests are cleared so the flow starts from empty preferences.
		prefs().resetAll();
		return open(awaitNextActivity(login(connexion(side), mail, "secret1")));
	}

	/** Registers a "recruteur" or "candidat" through the app's client, as the register screen does; returns the e-mail. */
	protected static String registered(String userType, String metier) {
		String mail = newMail(userType);
		ws().register(new RegisterInput("1041", "Durand", "Paul", metier, "8 Rue Oberkampf", "0", "79636", "secret1", mail, "0601020304",
				"Paris", "75011", userType));
		return mail;
	}

	/** Registers a recruiter with the company form filled; returns the e-mail. */
	protected static String recruiter() {
		String mail = newMail("recruteur");
		ws().register(new RegisterInput("1042", "Petit", "Marc", "0", "10 Rue de Rivoli", "0", "79636", "secret1", mail, "0601020304", "Paris",
				"75001", "recruteur", "Café Marc", "10 Rue de Rivoli", "12345678900011", "0", "Gérant"));
		return mail;
	}

	/** Registers a "recruteur" or "candidat" on the server and logs it in through the app's client, as the login screen leaves it. */
	protected static String signedIn(String userType, String metier) {
		String mail = registered(userType, metier);
		// The LoginResult then fills the preferences as the login screen leaves them: user type 1
		// for a recruiter and 2 for a candidate, uid, user data and account type.
		LoginResult r = (LoginResult) ws().login(mail, "secret1").getData();
		MyPreferences p = prefs();
		boolean rec = "recruteur".equals(userType);
		p.setUserType(rec ? 1 : 2);
		p.setUID(r.getUser().getUid());
		p.setUserData(r);
		if (rec)
			p.setRecruteurAccountType("9");
		else
			p.setCandidatAccountType("4");
		return mail;
	}

	protected static AnnounceInput announceInput(String titre, int metier, String adresse, String date) {
		// Only title, job, address and publication date are set; every other field keeps
		// AnnounceInput's defaults.
		AnnounceInput in = new AnnounceInput();
		in.setTitre(titre);
		in.setMetier(metier);
		in.setAdresse(adresse);
		in.setDatePublication(date);
		return in;
	}

	/** The profile screen (menu "Mon profil") on the given tab. */
	protected static ProfileActivity profileTab(String tab) {
		ProfileActivity p = open(new Intent(app(), ProfileActivity.class));
		((TabHost) p.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tab);
		// Idling lets the selected tab's content be laid out before the screen is returned.
		idle();
		return p;
	}
}
