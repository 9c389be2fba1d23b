/*
 * Robolectric tests of the first screens: each builds an activity through setup, clicks it or
 * sends it a key, and checks the stored preferences and which activity it starts next. Preferences
 * written in one step steer the activities built after them: a stored access token switches the
 * splash to Home, and a cleared first-launch flag makes identification skip the tutorial. The
 * tutorial test walks the first-launch path to its end before checking that second route and step
 * one's menu.
 */
package com.mibebex.fr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.mibebex.fr.activities.HomeActivity;
import com.mibebex.fr.activities.IdentificationActivity;
import com.mibebex.fr.activities.SplashScreenActivity;
import com.mibebex.fr.activities.TutorialActivity;
import com.mibebex.fr.activities.TutorialIntroActivity;
import com.mibebex.fr.activities.recruteur.RecruteurSubscriptionActivityStep1;
import com.mibebex.fr.adapters.MenuItem;
import com.mibebex.fr.widgets.slidemenu.HorizontalPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

	@Test
	public void splashLoadsTheDataThenRoutesByLogin() {
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		// With no access token stored, the splash starts identification and finishes itself.
		assertEquals(IdentificationActivity.class.getName(), nextClass(splash));
		assertTrue(splash.isFinishing());

		prefs().storeAccessToken("true");
		splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		assertEquals(HomeActivity.class.getName(), nextClass(splash));
	}

	@Test
	public void choosingASideStoresTheUserType() {
		IdentificationActivity a = Robolectric.buildActivity(IdentificationActivity.class).setup().get();
		a.findViewById(R.id.imgCand).performClick();
		assertEquals(IdentificationActivity.USER_TYPE_CANDIDAT, prefs().getUserType());
		assertEquals(TutorialIntroActivity.class.getName(), nextClass(a));

		a = Robolectric.buildActivity(IdentificationActivity.class).setup().get();
		a.findViewById(R.id.imgRecru).performClick();
		assertEquals(IdentificationActivity.USER_TYPE_RECRUTEUR, prefs().getUserType());
	}

	@Test
	public void firstLaunchShowsTheTutorialThenStepOneWithTheVisitorMenu() {
		prefs().setUserType(2);
		IdentificationActivity id = Robolectric.buildActivity(IdentificationActivity.class).setup().get();
		id.findViewById(R.id.imgCand).performClick();
		TutorialIntroActivity intro = open(awaitNextActivity(id));
		intro.findViewById(R.id.imgContinue).performClick();
		Intent tuto = awaitNextActivity(intro);
		// The tutorial learns it is the first launch from the FIRST_LAUNCH extra; when the extra
		// is absent, false is read.
		assertTrue(tuto.getBooleanExtra("FIRST_LAUNCH", false));
		TutorialActivity tutorial = open(tuto);
		ViewPager pager = (ViewPager) tutorial.findViewById(R.id.pager);
		// last is the final page index, so 2 for three pages; last > 0 makes sure the jump below
		// lands on a different page.
		int last = pager.getAdapter().getCount() - 1;
		assertTrue(last > 0);
		pager.setCurrentItem(last);
		// A one-slot array carries the found button out of the lambda, because locals captured by
		// a lambda must be effectively final.
		View[] finish = new View[1];
		// The pages are polled until one of them shows a visible imgTerminer, since the pager may
		// not have made the last page's view right after setCurrentItem.
		await(() -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				View b = pager.getChildAt(i).findViewById(R.id.imgTerminer);
				if (b != null && b.getVisibility() == View.VISIBLE)
					finish[0] = b;
			}
			return finish[0] != null;
		});
		finish[0].performClick();
		RecruteurSubscriptionActivityStep1 step1 = open(awaitNextActivity(tutorial));

		// A later launch skips the tutorial.
		assertFalse(prefs().getFirstLaunch());
		id = Robolectric.buildActivity(IdentificationActivity.class).setup().get();
		id.findViewById(R.id.imgCand).performClick();
		assertEquals(RecruteurSubscriptionActivityStep1.class.getName(), nextClass(id));

		// Step1 stands in the sliding-menu shell: the slide button opens the visitor's menu.
		HorizontalPager shell = (HorizontalPager) step1.findViewById(R.id.frame_fragment);
		ListView menu = openMenu(step1);
		// Titles are joined with '|' so that a failed check prints every entry; only the log-in
		// entry has to be among them.
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < menu.getAdapter().getCount(); i++)
			titles.append(((MenuItem) menu.getAdapter().getItem(i)).getTitle()).append('|');
		assertTrue(titles.toString(), titles.indexOf(step1.getString(R.string.menu_me_connecter)) >= 0);
		// Step1 turns the Menu key off (menuShow = false): it leaves the shell as it is.
		step1.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		assertEquals(1, shell.getCurrentScreen());
	}
}
