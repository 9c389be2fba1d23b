/*
 * Wraps one private SharedPreferences file behind typed getters and setters for the login session
 * (token, cookie, user id, serialized user data), account types, last position, first-use flags
 * and cached counters. Every write goes through commit, which finishes the disk write before
 * returning, so a stored value is readable at once and after a restart. getInstance hands out one
 * shared instance. resetAll wipes everything except the onboarding and taxonomy-sync markers.
 */
package com.mibebex.fr.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.mibebex.fr.model.LoginResult;

/**
 * App settings and session data kept in SharedPreferences.
 */
public class MyPreferences {

	private static final String FILE = "mibebex_prefs";
	private static final String ACCESS_TOKEN = "accessToken";
	private static final String COOKIE_NAME = "cookieName";
	private static final String COOKIE_VALUE = "cookieValue";
	private static final String COOKIE_DOMAIN = "cookieDomain";
	private static final String UID = "UID";
	private static final String USER_DATA = "userData";
	private static final String USER_TYPE = "userType";
	private static final String CANDIDAT_ACCOUNT_TYPE = "candidatAccountType";
	private static final String RECRUTEUR_ACCOUNT_TYPE = "recruteurAccountType";
	private static final String LAT = "lat";
	private static final String LNG = "lng";
	private static final String FIRST_LAUNCH = "firstLaunch";
	private static final String FIRST_RESULTS = "firstResults";
	private static final String HOME_NEED_REFRESH = "homeNeedRefresh";
	private static final String SYNC_TREE_DATE = "syncTreeDate";
	private static final String PROFILE_COMPLETITION_RECRUTEUR = "profileCompletitionRecruteur_";
	private static final String ALERTS_COUNT = "alertsCount";
	private static final String PUSH_NOTIFICATION = "pushNotification";
	private static final String GEOLOCALISATION = "geolocalisation";

	private static MyPreferences instance;

	private final Context context;
	private final SharedPreferences prefs;

	private MyPreferences(Context context) {
		this.context = context;
		this.prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	/**
	 * Holds the application context so that no Activity is kept alive. The instance is rebuilt
	 * whenever the context to use differs from the one held; this also covers the fallback to the
	 * given context when it has no application context.
	 */
	public static synchronized MyPreferences getInstance(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (instance == null || instance.context != app) {
			instance = new MyPreferences(app);
		}
		return instance;
	}

	/**
	 * Each call opens and commits its own editor, so setting several keys means separate disk
	 * writes, not one atomic change.
	 */
	private void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	private void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	/** "true" once logged in, else null. */
	public String getAccessToken() {
		return prefs.getString(ACCESS_TOKEN, null);
	}

	public void storeAccessToken(String token) {
		putString(ACCESS_TOKEN, token);
	}

	public void resetAccessToken() {
		// Writing null removes the key, so getAccessToken then returns its null default.
		putString(ACCESS_TOKEN, null);
	}

	public String getCookieName() {
		return prefs.getString(COOKIE_NAME, null);
	}

	public void storeCookieName(String name) {
		putString(COOKIE_NAME, name);
	}

	public String getCookieValue() {
		return prefs.getString(COOKIE_VALUE, null);
	}

	public void storeCookieValue(String value) {
		putString(COOKIE_VALUE, value);
	}

	public String getCookieDomain() {
		return prefs.getString(COOKIE_DOMAIN, null);
	}

	public void storeCookieDomain(String domain) {
		putString(COOKIE_DOMAIN, domain);
	}

	public String getUID() {
		return prefs.getString(UID, null);
	}

	public void setUID(String uid) {
		putString(UID, uid);
	}

	/**
	 * The user data is kept as Gson JSON text, and a missing entry gives null. Each call parses a
	 * new LoginResult, so changes made to a returned object are not stored until they are passed
	 * to setUserData.
	 */
	public LoginResult getUserData() {
		String json = prefs.getString(USER_DATA, null);
		return json == null ? null : new Gson().fromJson(json, LoginResult.class);
	}

	public void setUserData(LoginResult data) {
		// Passing null deletes the stored JSON.
		putString(USER_DATA, data == null ? null : new Gson().toJson(data));
	}

	/** 1 recruiter, 2 candidate, 0 unknown. */
	public int getUserType() {
		return prefs.getInt(USER_TYPE, 0);
	}

	public void setUserType(int type) {
		prefs.edit().putInt(USER_TYPE, type).commit();
	}

	/**
	 * Returns an empty string, not null, when the value was never set.
	 */
	public String getCandidatAccountType() {
		return prefs.getString(CANDIDAT_ACCOUNT_TYPE, "");
	}

	public void setCandidatAccountType(String type) {
		putString(CANDIDAT_ACCOUNT_TYPE, type);
	}

	public String getRecruteurAccountType() {
		return prefs.getString(RECRUTEUR_ACCOUNT_TYPE, "");
	}

	public void setRecruteurAccountType(String type) {
		putString(RECRUTEUR_ACCOUNT_TYPE, type);
	}

	/**
	 * Coordinates are stored as float, which keeps about seven significant digits. 0 is returned
	 * when nothing is stored.
	 */
	public float getLat() {
		return prefs.getFloat(LAT, 0);
	}

	public void setLat(float lat) {
		prefs.edit().putFloat(LAT, lat).commit();
	}

	public float getLng() {
		return prefs.getFloat(LNG, 0);
	}

	public void setLng(float lng) {
		prefs.edit().putFloat(LNG, lng).commit();
	}

	/**
	 * Stays true until setFirstLaunch stores false.
	 */
	public boolean getFirstLaunch() {
		return prefs.getBoolean(FIRST_LAUNCH, true);
	}

	public void setFirstLaunch() {
		putBoolean(FIRST_LAUNCH, false);
	}

	public boolean isFirstResults() {
		return prefs.getBoolean(FIRST_RESULTS, true);
	}

	public void setFisrtResults(boolean first) {
		putBoolean(FIRST_RESULTS, first);
	}

	public boolean getHomeNeedRefresh() {
		return prefs.getBoolean(HOME_NEED_REFRESH, false);
	}

	public void setHomeNeedRefresh(boolean refresh) {
		putBoolean(HOME_NEED_REFRESH, refresh);
	}

	/** Time of the last taxonomy sync in ms, 0 when never synced. */
	public long getSyncTreeDate() {
		return prefs.getLong(SYNC_TREE_DATE, 0);
	}

	public void setSyncTreeDate(long date) {
		prefs.edit().putLong(SYNC_TREE_DATE, date).commit();
	}

	/**
	 * The key is the prefix plus the step, so step "photo" reads
	 * "profileCompletitionRecruteur_photo". Each step keeps its own percentage, which is 0 until
	 * it is set.
	 */
	public int getProfileCompletitionRecruteur(String step) {
		return prefs.getInt(PROFILE_COMPLETITION_RECRUTEUR + step, 0);
	}

	public void setProfileCompletitionRecruteur(int percent, String step) {
		prefs.edit().putInt(PROFILE_COMPLETITION_RECRUTEUR + step, percent).commit();
	}

	public String getAlertsCount() {
		return prefs.getString(ALERTS_COUNT, null);
	}

	public void storeAlertsCount(String count) {
		putString(ALERTS_COUNT, count);
	}

	public void setPushNotification() {
		putBoolean(PUSH_NOTIFICATION, true);
	}

	public void setGeolocalisation() {
		putBoolean(GEOLOCALISATION, true);
	}

	/**
	 * Clears session and account data; the first-launch, first-results and sync flags stay.
	 */
	public void resetAll() {
		// The three values are read before clearing. Editor.clear is applied before the puts of
		// the same editor whatever the call order, so the restored values survive the single
		// commit.
		boolean firstLaunch = getFirstLaunch();
		boolean firstResults = isFirstResults();
		long syncTreeDate = getSyncTreeDate();
		prefs.edit().clear().putBoolean(FIRST_LAUNCH, firstLaunch)
				.putBoolean(FIRST_RESULTS, firstResults)
				.putLong(SYNC_TREE_DATE, syncTreeDate).commit();
	}
}
