package com.mibebex.fr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import replacement.ReplacementServer;

/** Starts the replacement server once for the test JVM and points the app at it. */
public abstract class AppTestBase {

	protected static ReplacementServer server;

	static {
		try {
			server = new ReplacementServer(0, new File("stubs/data"));
			server.begin();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		System.setProperty("mibebex.server.url", server.url());
		System.setProperty("mibebex.maps.url", server.url());
	}

	/** Each test is a fresh app start: the web-service singleton must not keep the last test's context. */
	@org.junit.Before
	public void renewWebServiceManager() throws ReflectiveOperationException {
		java.lang.reflect.Field f = com.mibebex.fr.webservices.WebServiceManager.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, new com.mibebex.fr.webservices.WebServiceManager(org.robolectric.RuntimeEnvironment.getApplication()));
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
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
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
		await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Builds the activity an intent names and brings it up. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T open(Intent intent) {
		try {
			Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
			ActivityController<T> controller = Robolectric.buildActivity(c, intent);
			return controller.setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Registers a "recruteur" or "candidat" on the server and logs it in through the app's client, as the login screen leaves it. */
	protected static String signedIn(String userType, String metier) {
		android.content.Context ctx = org.robolectric.RuntimeEnvironment.getApplication();
		String mail = userType + System.nanoTime() + "@exemple.fr";
		com.mibebex.fr.webservices.WebServiceManager ws = com.mibebex.fr.webservices.WebServiceManager.getInstance(ctx);
		ws.register(new com.mibebex.fr.DataInput.RegisterInput("1041", "Durand", "Paul", metier, "8 Rue Oberkampf", "0", "79636", "secret1",
				mail, "0601020304", "Paris", "75011", userType));
		com.mibebex.fr.model.LoginResult r = (com.mibebex.fr.model.LoginResult) ws.login(mail, "secret1").getData();
		com.mibebex.fr.utils.MyPreferences p = com.mibebex.fr.utils.MyPreferences.getInstance(ctx);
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
}
