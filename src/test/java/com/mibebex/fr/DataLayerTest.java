/*
 * Checks data-layer pieces without going through screen flows. It covers the splash screen filling
 * the taxonomy cache and the job title list, DateUtil's relative-age text, the job and candidate
 * filters, and MyPreferences.resetAll. Each test builds its own input and reads the result
 * directly.
 */
package com.mibebex.fr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.mibebex.fr.activities.SplashScreenActivity;
import com.mibebex.fr.application.PostesSaver;
import com.mibebex.fr.filter.AnnounceFiltre;
import com.mibebex.fr.filter.FiltreObject;
import com.mibebex.fr.filter.JobFiltre;
import com.mibebex.fr.model.Candidat;
import com.mibebex.fr.model.Job;
import com.mibebex.fr.model.Tree;
import com.mibebex.fr.services.JobADataCache;
import com.mibebex.fr.utils.DateUtil;
import com.mibebex.fr.utils.MyPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest extends AppTestBase {

	/**
	 * Maps trees to their names in order, so membership can be asserted by the visible label.
	 */
	private static List<String> names(List<Tree> trees) {
		List<String> n = new ArrayList<String>();
		for (Tree t : trees)
			n.add(t.getName());
		return n;
	}

	@Test
	public void theSplashLoadsTheTaxonomyIntoTheCacheAndTheJobList() {
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		// The taxonomy loads during the splash; once the splash starts its next activity, the
		// cache and PostesSaver are filled.
		awaitNextActivity(splash);
		JobADataCache cache = JobADataCache.getInstance(splash);
		assertTrue(names(cache.getListOfSectors()).contains("Hôtellerie"));
		assertFalse(cache.getListOfContracts().isEmpty());
		assertFalse(cache.getListOfEducationLevel().isEmpty());
		assertTrue(names(PostesSaver.getInstance().getPostes()).contains("Serveur / Serveuse"));
	}

	@Test
	public void anAgeOverAYearCountsOnlyTheMonthsLeftAfterIt() {
		TimeZone zone = TimeZone.getDefault();
		// Pinning UTC keeps the 400-day difference free of daylight-saving shifts in the machine's
		// zone. The finally block restores the zone for the other tests.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try {
			Calendar c = Calendar.getInstance();
			// 400 days is one year plus 35 days, and the expected text shows those 35 days as 1
			// month and 5 days.
			c.add(Calendar.DAY_OF_YEAR, -400);
			assertEquals("Il y a 1 ans, 1 mois et 5 jours", DateUtil.formatTextDate(app(), new SimpleDateFormat(DateUtil.DATE_FORMAT).format(c.getTime())));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void filtersKeepOnlyWhatMatchesEachCriterion() {
		Gson gson = new Gson();
		// The third job has no contrat, so the CDI filter keeps only id 1, while an empty filter
		// keeps all three jobs.
		ArrayList<Job> jobs = new ArrayList<Job>(Arrays.asList(gson.fromJson("{\"id\":\"1\",\"contrat\":\"CDI\"}", Job.class),
				gson.fromJson("{\"id\":\"2\",\"contrat\":\"CDD\"}", Job.class), gson.fromJson("{\"id\":\"3\"}", Job.class)));
		FiltreObject cdi = new FiltreObject();
		cdi.setContrat("CDI");
		ArrayList<Job> kept = new JobFiltre(jobs).filterList(cdi);
		assertEquals(1, kept.size());
		assertEquals("1", kept.get(0).getId());
		assertEquals(3, new JobFiltre(jobs).filterList(new FiltreObject()).size());

		ArrayList<Candidat> candidates = new ArrayList<Candidat>(Arrays.asList(
				gson.fromJson("{\"id\":\"a\",\"type\":\"candidature\",\"xp\":\"1 an\",\"niveauEtude\":\"Bac\"}", Candidat.class),
				gson.fromJson("{\"id\":\"b\",\"type\":\"candidature\",\"xp\":\"5 ans\",\"niveauEtude\":\"Bac\"}", Candidat.class),
				gson.fromJson("{\"id\":\"c\",\"type\":\"contacter\"}", Candidat.class)));
		// Type and experience must both match: a has another xp, c another type, so only b
		// remains.
		FiltreObject byStatus = new FiltreObject();
		byStatus.setType("candidature");
		byStatus.setXp("5 ans");
		@SuppressWarnings("unchecked")
		ArrayList<Candidat> found = (ArrayList<Candidat>) new AnnounceFiltre(null, candidates).performFiltering(byStatus).values;
		assertEquals(1, found.size());
		assertEquals("b", found.get(0).getId());
	}

	@Test
	public void resetAllEndsTheSessionButKeepsTheFirstLaunchFlag() {
		MyPreferences prefs = prefs();
		// After setFirstLaunch, getFirstLaunch reads false. resetAll clears the token, the uid and
		// the cookie but leaves that flag as it was.
		prefs.setFirstLaunch();
		prefs.storeAccessToken("true");
		prefs.setUID("42");
		prefs.storeCookieValue("abc");
		prefs.resetAll();
		assertNull(prefs.getAccessToken());
		assertNull(prefs.getUID());
		assertNull(prefs.getCookieValue());
		assertFalse(prefs.getFirstLaunch());
	}
}
