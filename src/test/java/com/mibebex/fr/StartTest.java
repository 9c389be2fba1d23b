package com.mibebex.fr;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.mibebex.fr.activities.IdentificationActivity;
import com.mibebex.fr.activities.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

	@Test
	public void splashLoadsTheDataThenSendsAVisitorToTheChoiceOfSide() {
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		Intent next = awaitNextActivity(splash);
		assertEquals(IdentificationActivity.class.getName(), next.getComponent().getClassName());
	}
}
