/*
 * Wraps a set of form-POST web-service calls for the app. Each public request method turns its
 * arguments into name/value pairs whose names come from string resources, posts them to one fixed
 * endpoint under SERVER_URL with a preemptive Basic Authorization header, and turns the reply into
 * a JapWsResult holding status code, reason phrase and body text. All calls go through one
 * DefaultHttpClient and one HttpContext whose cookie store is seeded from a session cookie saved
 * in MyPreferences, so every call on an instance shares that session and any cookie the server
 * sets. initConnexion must have run before any request (the constructor does it), and clearCookies
 * and init rebuild both client and context. Every request method catches all exceptions and
 * returns null, and getResponse also yields null when a reply cannot be read, so callers must test
 * for null before reading the status.
 */
package com.mibebex.fr.webservices;

import android.content.Context;

import com.mibebex.fr.DataInput.AlertInput;
import com.mibebex.fr.DataInput.AnnounceInput;
import com.mibebex.fr.DataInput.AppVersionInput;
import com.mibebex.fr.DataInput.ProfileInput;
import com.mibebex.fr.DataInput.RegisterInput;
import com.mibebex.fr.DataInput.XpProInput;
import com.mibebex.fr.R;
import com.mibebex.fr.model.Competence;
import com.mibebex.fr.model.InfoEssRecruiter;
import com.mibebex.fr.model.Recruteur;
import com.mibebex.fr.model.Training;
import com.mibebex.fr.utils.Log;
import com.mibebex.fr.utils.MyPreferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * One instance owns one HTTP client and one cookie-carrying context, and every request method
 * reads both fields at call time. Two instances therefore keep separate cookie stores, though both
 * start from the same cookie saved in MyPreferences. The client is built without a
 * connection-manager argument, so the library's default single-connection manager is in use and
 * calls on one instance are meant to run one after another. execute blocks until the reply arrives
 * or a timeout fires.
 */
public class JAPHttpClient {

	// variables Authentification
	public static final String USERNAME = "API_USERNAME";
	/**
	 * USERNAME and PASSWORD are wrapped into authCredentials once, in the constructor, and turned
	 * into a Basic Authorization header on every request. Being static constants, they are the
	 * same for every app user. What tells users apart is the session cookie in the cookie store.
	 */
	public static final String PASSWORD = "API_PASSWORD";
	/**
	 * Replaced wholesale by the constructor, clearCookies and init through initConnexion. The
	 * request methods read this field on each call, so a replacement takes effect from the next
	 * request on.
	 */
	private DefaultHttpClient httpClient;
	/**
	 * Assigned as a side effect inside initConnexion, not from its return value. It carries the
	 * cookie store passed to every execute call, which is how the saved session cookie is sent and
	 * how cookies set by replies are kept for later calls.
	 */
	private HttpContext httpLocalContext;
	/**
	 * Built once in the constructor and reused by every BasicScheme.authenticate call; it never
	 * changes for the life of the instance.
	 */
	private UsernamePasswordCredentials authCredentials;
	/**
	 * Used for two things: resolving every form-field name through getString on R.string entries,
	 * and reaching MyPreferences for the saved cookie. It must be set before initConnexion runs.
	 */
	private Context context;
	/**
	 * Returns whichever client is in the field right now. A reference taken here no longer matches
	 * the one the request methods use once clearCookies or init has replaced it.
	 */
	public DefaultHttpClient getHttpClient() {
		return httpClient;
	}

	/**
	 * Exposes the same context the request methods pass to execute, so code sending its own
	 * requests with it shares the session cookie. Like getHttpClient, the returned object goes
	 * stale after initConnexion runs again.
	 */
	public HttpContext getHttpLocalContext() {
		return httpLocalContext;
	}

	/**
	 * Filled in the constructor. initConnexion does not use this field; it looks the preferences
	 * up again through MyPreferences.getInstance on every read.
	 */
	private MyPreferences myPreferences;

	// Constantes de cette classe
	private static final String LOGTAG = "##JAPHttpClient##";
	/**
	 * Milliseconds, applied in initConnexion as both the connect timeout and the socket read
	 * timeout. 40000 means a request may wait up to 40 seconds to connect, then up to 40 seconds
	 * between incoming data, before execute throws. The request methods turn that exception into
	 * null.
	 */
	private static final int TIMEOUT = 40000;

	// URL SERVEUR WEB SERVICE (system property mibebex.server.url, read when the class loads)
	private static final String SERVER_URL = System.getProperty("mibebex.server.url", "http://www.webservice.example");

	// URL DES DIFFERENTS SERVICES

	// -------SERVICES USER --------------//
	private static final String LOGIN = SERVER_URL + "/services/user/login";
	/**
	 * Every endpoint constant is built by concatenation with SERVER_URL while the class
	 * initialises. The mibebex.server.url property must therefore be set before the class is first
	 * used; setting it later changes none of these URLs.
	 */
	private static final String REGISTER = SERVER_URL
			+ "/services/jap/register";
	private static final String GET_CGU = SERVER_URL
			+ "/services/jap/getCGU";
	private static final String GET_CGV = SERVER_URL
			+ "/services/jap/getCGV";
	private static final String GETNEWPASS = SERVER_URL
			+ "/services/jap/getNewPassword";
	private static final String SKILLSJOB = SERVER_URL
			+ "/services/jap/skillsJob";
	private static final String ADDANNOUNCE = SERVER_URL
			+ "/services/jap/addAnnounce";
	private static final String FBREGISTER = SERVER_URL
			+ "/services/jap/fbRegister";
	private static final String FBLOGIN = SERVER_URL + "/services/jap/fbLogin";
	private static final String APPVERSION = SERVER_URL
			+ "/services/jap/appVersion";
	private static final String GETFIRMANNOUNCE = SERVER_URL
			+ "/services/jap/getFirmAnnounce";
	private static final String GETANNOUNCE = SERVER_URL
			+ "/services/jap/getAnnounce";
	private static final String SETANNOUNCE = SERVER_URL
			+ "/services/jap/setAnnounce";
	private static final String ADDALERT = SERVER_URL
			+ "/services/jap/addAlert";
	private static final String GETALLALERT = SERVER_URL
			+ "/services/jap/getAllAlert";
	private static final String DELALERT = SERVER_URL
			+ "/services/jap/delAlert";
	private static final String SETBOOKMARKS = SERVER_URL
			+ "/services/jap/setBookmarks";
	private static final String DELBOOKMARKS = SERVER_URL
			+ "/services/jap/delBookmarks";
	private static final String GETBOOKMARKS = SERVER_URL
			+ "/services/jap/getBookmarks";
	private static final String ADDAPPLY = SERVER_URL + "/services/jap/addApply";
	private static final String GETALLAPPLICATION = SERVER_URL
			+ "/services/jap/getAllApplications";
	private static final String SETPASSWORD = SERVER_URL
			+ "/services/jap/setPassword";
	private static final String GETALLTIPS = SERVER_URL
			+ "/services/jap/getAllTips";
	private static final String GETINFOGODFATHER = SERVER_URL
			+ "/services/jap/getInfoGodfather";
	private static final String ADDGODSON = SERVER_URL
			+ "/services/jap/addGodson";
	private static final String GETCANDPRESENTATION = SERVER_URL
			+ "/services/jap/getCandPresentation";
	private static final String GETSITUATION = SERVER_URL
			+ "/services/jap/getSituation";
	private static final String SETSITUATION = SERVER_URL
			+ "/services/jap/setSituation";
	private static final String SETPROFILE = SERVER_URL
			+ "/services/jap/setProfile";
	private static final String GETPROFILE = SERVER_URL
			+ "/services/jap/getProfile";
	private static final String GETRECRUITERPRESENTATION = SERVER_URL
			+ "/services/jap/getRecruiterPresentation";
	private static final String GETINFORECRUITER = SERVER_URL
			+ "/services/jap/getInfoRecruiter";
	private static final String GETJOBSCHEDULE = SERVER_URL
			+ "/services/jap/getJobSchedule";
	private static final String SETJOBSCHEDULE = SERVER_URL
			+ "/services/jap/setJobSchedule";
	private static final String SETDRIVINGLICENSE = SERVER_URL
			+ "/services/jap/setDrivingLicense";
	private static final String SETSPOKENLANGUAGE = SERVER_URL
			+ "/services/jap/setSpokenLanguage";
	private static final String SETTITLEPROFILE = SERVER_URL
			+ "/services/jap/setTitleProfile";
	private static final String SETPERSOVALUE = SERVER_URL
			+ "/services/jap/setPersoValue";
	private static final String ADDXPPRO = SERVER_URL
			+ "/services/jap/addXpPro";
	private static final String SETXPPRO = SERVER_URL
			+ "/services/jap/setXpPro";
	private static final String SETRECO = SERVER_URL + "/services/jap/setReco";
	private static final String DELRECO = SERVER_URL + "/services/jap/delReco";
	private static final String SETLEVELDEGREE = SERVER_URL
			+ "/services/jap/setLevelDegree";
	private static final String ADDTRAINING = SERVER_URL
			+ "/services/jap/addTraining";
	private static final String SETTRAINING = SERVER_URL
			+ "/services/jap/setTraining";
	private static final String DELTRAINING = SERVER_URL
			+ "/services/jap/delTraining";
	private static final String BUYPROFILE = SERVER_URL
			+ "/services/jap/buyProfile";
	private static final String UPLOADPICTPROFILE = SERVER_URL
			+ "/services/jap/uploadPictProfile";
	private static final String ADDPICT = SERVER_URL + "/services/jap/addPict";
	private static final String DELPICT = SERVER_URL + "/services/jap/delPict";
	private static final String SETINFORECRUITER = SERVER_URL
			+ "/services/jap/setInfoRecruiter";
	private static final String GETINFOPROFILE = SERVER_URL
			+ "/services/jap/getInfoProfile";
	private static final String GETAPPLIERS = SERVER_URL
			+ "/services/jap/getAppliers";
	private static final String GETINFOESSRECRUITER = SERVER_URL
			+ "/services/jap/getInfoEssRecruiter";
	private static final String SETINFOESSRECRUITER = SERVER_URL
			+ "/services/jap/setInfoEssRecruiter";
	private static final String ADDFIRMPICT = SERVER_URL
			+ "/services/jap/addFirmPict";
	private static final String GETPHONENUMBER = SERVER_URL
			+ "/services/jap/getPhoneNumber";
	private static final String GETBILLPDF = SERVER_URL
			+ "/services/jap/getBillPDF";
	private static final String SENDMESSAGEAPPLIER = SERVER_URL
			+ "/services/jap/sendMessageApplier";
	private static final String SETDEFAULTMESSAGERECO = SERVER_URL
			+ "/services/jap/setDefaultMessageReco";
	private static final String GETDEFAULTMESSAGERECO = SERVER_URL
			+ "/services/jap/getDefaultMessageReco";
	private static final String VALIDABO = SERVER_URL
			+ "/services/jap/validAbo";
	private static final String GETCREDITREMAINING = SERVER_URL
			+ "/services/jap/getCreditRemaining";
	private static final String GETLISTDRIVINGLICENSE = SERVER_URL
			+ "/services/jap/getListDrivingLicense";
	private static final String CONTACTCANDIDAT = SERVER_URL
			+ "/services/jap/contactCandidat";
	private static final String GETDEFAULTMESSAGE = SERVER_URL
			+ "/services/jap/getDefaultMessage";
	private static final String SETDEFAULTMESSAGE = SERVER_URL
			+ "/services/jap/setDefaultMessage";
	private static final String SETNOTIF = SERVER_URL
			+ "/services/jap/setNotif";
	private static final String GETMAILCREDITINFORMATION = SERVER_URL
			+ "/services/jap/getMailCreditInformation";
	private static final String SEARCH = SERVER_URL
			+ "/services/jap/search";
	/**
	 * LOGOUT, like LOGIN, sits under the user service path rather than the jap path the other
	 * endpoints use. It is still sent with the same Basic header and shared cookie context.
	 */
	private static final String LOGOUT = SERVER_URL
			+ "/services/user/logout";
	/**
	 * The one endpoint under the taxonomy vocabulary path; getTree posts a vocabulary identifier
	 * to it.
	 */
	private static final String GETTREE = SERVER_URL
			+ "/services/taxonomy_vocabulary/getTree";
	private static final String GETPICT = SERVER_URL
			+ "/services/jap/getPict";
	private static final String GETRECO = SERVER_URL
			+ "/services/jap/getReco";
	private static final String ADDRECO = SERVER_URL
			+ "/services/jap/addReco";
	private static final String DELXPPRO = SERVER_URL
			+ "/services/jap/delXpPro";
	private static final String CONTACT = SERVER_URL
			+ "/services/jap/contact";
	/**
	 * Named in lower camel case, unlike the other endpoint constants. The sendMailToCurrentUser
	 * method posts to it and shares its name.
	 */
	private static final String sendMailToCurrentUser=  SERVER_URL + "/services/jap/sendMailToCurrentUser";

	// -------TYPE USER --------------//
	private static final String Candidat = "candidat";
	/**
	 * Compared by exact, case-sensitive equals against RegisterInput.getUserType in register to
	 * choose which field set is sent. This field shares its name with the imported model class.
	 * Java keeps type names and variable names apart, so the parameter type in setInfoRecruiter
	 * still resolves to the model class.
	 */
	private static final String Recruteur = "recruteur";

	/**
	 * The order of assignments matters: context is stored first because initConnexion reads the
	 * saved cookie through it. The credentials are set last, which is fine because no request can
	 * run until the constructor returns.
	 */
	public JAPHttpClient(Context context) {
		this.context = context;
		myPreferences = MyPreferences.getInstance(context);
		// Besides returning the client, this call also fills httpLocalContext, so both shared
		// fields are ready once it returns.
		this.httpClient = initConnexion();
		this.authCredentials = new UsernamePasswordCredentials(USERNAME,
				PASSWORD);

	}

	/**
	 * Builds a fresh client with TIMEOUT on connect and read, plus a fresh context whose cookie
	 * store holds at most one cookie, restored from MyPreferences. The client goes back through
	 * the return value for the caller to store, while the context is written straight into
	 * httpLocalContext. Calling this without assigning the result therefore pairs the old client
	 * with the new context.
	 */
	public DefaultHttpClient initConnexion() {
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT);
		// Passing the params to the constructor makes both timeouts apply to every request this
		// client sends; no request method sets its own timeout.
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);

		// A new, empty store on every call. Cookies gathered by the previous store during this
		// client's life are dropped; only the one saved in preferences comes back.
		CookieStore cookieStore = new BasicCookieStore();
		Log.d("##JAP##", "Restoring cookies if existent");
		// The saved cookie name decides restoration. When none is saved, the store stays empty and
		// the next request goes out without a session cookie, as on a first launch.
		if (MyPreferences.getInstance(context).getCookieName() != null) {
			Log.d("##JAP##",
					"Setting Cookie from savedInstanceState.getSerializable: "
							+ MyPreferences.getInstance(context).getCookieName());
			Log.d("##JAP##",
					"Setting Cookie from savedInstanceState.getSerializable: "
							+ MyPreferences.getInstance(context)
									.getCookieDomain());
			// restauration du cookie de session sauvegarde
			BasicClientCookie newCookie = new BasicClientCookie(
					MyPreferences.getInstance(context).getCookieName(),
					MyPreferences.getInstance(context).getCookieValue());

			// The saved domain is what lets the store match this cookie to the server host when it
			// picks cookies for a request. No expiry is set, so the store never counts it as
			// expired.
			newCookie.setDomain(MyPreferences.getInstance(context)
					.getCookieDomain());
			cookieStore.addCookie(newCookie);

		}
		// The context, not the client, owns the cookie store here. Cookies therefore flow only
		// into requests executed with this exact context object, which every request method
		// passes.
		httpLocalContext = new BasicHttpContext();
		httpLocalContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

		return httpClient;
	}

	/**
	 * Despite the name, this does not leave the session empty. It rebuilds client and context, and
	 * the new store is reseeded from the cookie saved in MyPreferences, so the saved session
	 * survives unless that preference no longer holds a cookie name.
	 */
	public void clearCookies() {
		this.httpClient = initConnexion();
	}

	/**
	 * Returns a new mutable list on each call, so parameters never leak from one request into the
	 * next. An empty list still gives a valid, empty form body, as getCGU shows.
	 */
	private List<CustomNameValuePair> initparameters() {
		List<CustomNameValuePair> parameters = new ArrayList<CustomNameValuePair>();
		return parameters;

	}

	/**
	 * Converts a reply into a JapWsResult with status code, reason phrase and the whole body as
	 * text. Reading the body with EntityUtils.toString also consumes the stream, which frees the
	 * connection for the next request. Any failure while reading, including a reply with no body
	 * at all, makes the result null instead of throwing, so the declared exceptions do not reach
	 * callers in practice. An HTTP error status such as 500 is not a failure here: it comes back
	 * as a normal result carrying that code.
	 */
	private JapWsResult getResponse(HttpResponse if_response)
			throws ParseException, IOException {
		JapWsResult resultat = new JapWsResult();
		String resultData;
		try {
			// Reponse
			int statusCode;
			String statusReason;
			// Status and reason are read before the body, so they reach the log even when reading
			// the body fails afterwards. In that case the result itself is discarded.
			statusCode = if_response.getStatusLine().getStatusCode();
			statusReason = if_response.getStatusLine().getReasonPhrase();

			Log.i(LOGTAG, "statusCode: " + statusCode);
			Log.i(LOGTAG, "ReasonPhrase: " + statusReason);
			HttpEntity entity = if_response.getEntity();
			// Decodes using the charset named in the reply's Content-Type, or the library default
			// when none is given. The full body is held in memory as one String.
			resultData = EntityUtils.toString(entity);
			// Logs the full body at info level, so whatever the server returns also ends up in the
			// log output.
			Log.i(LOGTAG, "resultData: " + resultData);

			resultat.setStatusCode(statusCode);
			resultat.setReasonPhrase(statusReason);
			resultat.setData(resultData);
		} catch (Exception e) {
			Log.e(LOGTAG, "************** resultData: ***************");
			// Null marks an unreadable reply. Callers receive the same null they get for a network
			// failure, so the two cases cannot be told apart from the return value.
			resultat = null;
		}
		return resultat;
	}

	/**
	 * Posts an empty form to GET_CGU and returns the parsed reply. Every request method below
	 * follows the same steps: build the pair list, log it URL-encoded, wrap it in a UTF-8 form
	 * entity, attach a Basic Authorization header, execute with the shared context, and hand the
	 * reply to getResponse. Any exception along the way is logged and becomes null.
	 */
	public JapWsResult getCGU() {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> CGU = initparameters();

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(CGU, "utf-8");
			// URLEncodedUtils.format here serves only the log line, and with no parameters it
			// yields an empty string. The request body is encoded separately by the entity below.
			Log.i(LOGTAG, "GET_CGU params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(GET_CGU);
			// The UTF-8 argument is what encodes non-ASCII values in the body; for example, a
			// value é is sent as %C3%A9.
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(CGU, "utf-8");
			// Sets the header to exactly the bare form type, with no charset parameter. The
			// request therefore declares no charset, and the server's own default decides how it
			// reads the UTF-8 bytes.
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			// Computed from authCredentials before sending, so the header goes out on the first
			// attempt rather than after a 401 challenge. Its value is the Base64 of the username
			// and password joined by a colon. The request must already exist because authenticate
			// takes it as an argument.
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			// Catches every exception, including runtime errors such as a null argument or a
			// missing string resource, so no failure reaches the caller as an exception.
			Log.e(LOGTAG, "GET_CGU Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		// Reached only after an exception. A completed round trip returns inside the try, though
		// getResponse may still hand back null there.
		return null;
	}

	/**
	 * Same as getCGU but posted to GET_CGV, again with an empty form and the same null result on
	 * failure.
	 */
	public JapWsResult getCGV() {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> CGV = initparameters();

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(CGV, "utf-8");
			Log.i(LOGTAG, "GET_CGU params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(GET_CGV);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(CGV, "utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG, "GET_CGU Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;
	}

	/**
	 * Sends the user name and password to LOGIN as two fields named by the username and password
	 * resources. Any session cookie the reply sets is kept by the shared context, so later calls
	 * on this instance run in that session. Nothing in this class writes that cookie back to
	 * MyPreferences, so initConnexion restores only what is already saved there.
	 */
	public JapWsResult login(String usrName, String usrPass) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> parameters = initparameters();
			parameters.add(new CustomNameValuePair(context
					.getString(R.string.username), usrName));
			// The password goes into the form body as plain form data; the only protection in
			// transit is whatever the scheme of SERVER_URL provides.
			parameters.add(new CustomNameValuePair(context
					.getString(R.string.password), usrPass));

			// Log de l'utilisateur, sans le mot de passe
			Log.i(LOGTAG, "LOGIN user: " + usrName);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(LOGIN);
			// Encoded as UTF-8, so a non-ASCII character in a password reaches the server as
			// multi-byte percent escapes.
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(parameters,
					"utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG, "LOGIN Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Builds a registration form whose fields depend on the exact user type. candidat sends a
	 * personal address and a job; recruteur sends company name, company address, SIRET, the
	 * temporary-work flag and a job title instead. A type matching neither constant leaves the
	 * list empty, and that empty form is still posted. A null type throws inside the try, and the
	 * method returns null.
	 */
	public JapWsResult register(RegisterInput usr) {

		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> parameters = initparameters();

			// Case-sensitive: a type such as Candidat with a capital letter fails this test and
			// the recruiter test too, ending in the empty form.
			if (usr.getUserType().equals(Candidat)) {
				parameters.add(new CustomNameValuePair(context
						.getString(R.string.civilite), usr.getCivilite()));
				parameters.add(new CustomNameValuePair(context
						.getString(R.string.nom), usr.getNom()));
				parameters.add(new CustomNameValuePair(context
						.getString(R.string.prenom), usr.getPrenom()));
				parameters.add(new CustomNameValuePair(context
						.getString(R.string.metier), usr.getMetier()));
				// For candidates, the adresse field carries the personal address. The recruiter
				// branch fills the same field name with the company address.
				parameters.add(new CustomNameValuePair(context
						.getString(R.string.adresse), usr
						.getAdressePersonnel()));
				parameters.add(new CustomNameValuePair(context
						.getString(R.string.facebook), usr.getFacebook()));
				parameters.add(new CustomNameValuePair(context
						.getString(R.string.os), usr.getOs()));
				parameters.add(new CustomNameValuePair(context
						.getString(R.string.password), usr.getPassword()));
				parameters.add(new CustomNameValuePair(context
						.getString(R.string.email), usr.getEmail()));
				parameters.add(new CustomNameValuePair(context
						.getString(R.string.ville), usr.getVille()));
				parameters.add(new CustomNameValuePair(context
						.getString(R.string.codePostal), usr.getCodePostal()));
				parameters.add(new CustomNameValuePair(context
						.getString(R.string.userType), usr.getUserType()));
				// Telephone is the one field left out entirely when null rather than passed along.
				// Every other getter value is added as it comes.
				if (usr.getTelephone() != null) {
					parameters.add(new CustomNameValuePair(context
							.getString(R.string.telephone), usr.getTelephone()));
				}
			} else if (usr.getUserType().equals(Recruteur)) {
				// Field order differs from the candidate branch: company fields and telephone come
				// before facebook, os and the credentials. Form order is kept in the body, though
				// named fields do not depend on it.
				parameters.add(new CustomNameValuePair(context
						.getString(R.string.civilite), usr.getCivilite()));
				parameters.add(new CustomNameValuePair(context
						.getString(R.string.nom), usr.getNom()));
				parameters.add(new CustomNameValuePair(context
						.getString(R.string.prenom), usr.getPrenom()));
				parameters.add(new CustomNameValuePair(context
						.getString(R.string.nom_societe), usr.getNom_societe()));
				parameters.add(new CustomNameValuePair(context
						.getString(R.string.adresse), usr.getAdresse_societe()));
				parameters.add(new CustomNameValuePair(context
						.getString(R.string.siret_societe), usr
						.getSiret_societe()));
				// The same null rule for telephone applies in both branches.
				if (usr.getTelephone() != null) {
					parameters.add(new CustomNameValuePair(context
							.getString(R.string.telephone), usr.getTelephone()));
				}
				parameters.add(new CustomNameValuePair(context
						.getString(R.string.facebook), usr.getFacebook()));
				parameters.add(new CustomNameValuePair(context
						.getString(R.string.os), usr.getOs()));
				parameters.add(new CustomNameValuePair(context
						.getString(R.string.password), usr.getPassword()));
				parameters.add(new CustomNameValuePair(context
						.getString(R.string.email), usr.getEmail()));
				parameters.add(new CustomNameValuePair(context
						.getString(R.string.ville), usr.getVille()));
				parameters.add(new CustomNameValuePair(context
						.getString(R.string.codePostal), usr.getCodePostal()));
				parameters.add(new CustomNameValuePair(context
						.getString(R.string.userType), usr.getUserType()));
				// Only recruiters send this flag and the poste field, both appended after
				// userType.
				parameters.add(new CustomNameValuePair(context
						.getString(R.string.societeTravailTemporaire), usr
						.getSocieteTravailTemporaire()));
				parameters.add(new CustomNameValuePair(context
						.getString(R.string.poste), usr.getPoste()));
			}

			// Log du type d'utilisateur, sans le mot de passe
			Log.i(LOGTAG, "REGISTER userType: " + usr.getUserType());

			// configuration de la requete http
			HttpPost httppost = new HttpPost(REGISTER);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(parameters,
					"utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			return this.getResponse(httpResponse);

		} catch (Exception e) {
			Log.e(LOGTAG, "REGISTER Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Posts the email under the name held in the mail resource, not the email resource that
	 * register uses. The address appears in the log line.
	 */
	public JapWsResult getNewPassword(String EMAIL) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> parameters = initparameters();
			// The argument goes in unchanged; no format check happens on this side.
			parameters.add(new CustomNameValuePair(context
					.getString(R.string.mail), EMAIL));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(parameters, "utf-8");
			Log.i(LOGTAG, "GETNEWPASS params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(GETNEWPASS);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(parameters,
					"utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG, "GETNEWPASS Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Sends the job identifier under the jobId name and returns the raw reply. Extracting the
	 * skills from the body is left to the caller.
	 */
	public JapWsResult skillsJob(String ID) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> parameters = initparameters();
			parameters.add(new CustomNameValuePair(context
					.getString(R.string.jobId), ID));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(parameters, "utf-8");
			Log.i(LOGTAG, "SKILLSJOB params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(SKILLSJOB);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(parameters,
					"utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG, "SKILLSJOB Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Turns an AnnounceInput into the form for ADDANNOUNCE. Numeric ids become text through string
	 * concatenation, booleans become 1 or 0, each skill gets its own repeated competences field,
	 * and the payment fields are added only when the announce carries optional parameters. A null
	 * announce throws on the first getter, and the method returns null.
	 */
	public JapWsResult addAnnounce(AnnounceInput announce) {

		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> parameters = initparameters();
			// Concatenating with an empty string sends the getter's value as its string form; for
			// example, an id of 3 goes out as the text 3.
			parameters.add(new CustomNameValuePair(context
					.getString(R.string.idContrat), "" + announce.getIdContrat()));
			parameters.add(new CustomNameValuePair(context
					.getString(R.string.idTempsTravail), ""
					+ announce.getIdTempsTravail()));
			parameters.add(new CustomNameValuePair(context
					.getString(R.string.idExperience), ""
					+ announce.getIdExperience()));
			parameters.add(new CustomNameValuePair(context
					.getString(R.string.idNiveauEtude), ""
					+ announce.getIdNiveauEtude()));
			// Salary values pass straight through, so their format is whatever AnnounceInput
			// holds.
			parameters.add(new CustomNameValuePair(context
					.getString(R.string.salaireMin), announce.getSalaireMin()));
			parameters.add(new CustomNameValuePair(context
					.getString(R.string.salaireMax), announce.getSalaireMax()));
			parameters.add(new CustomNameValuePair(context
					.getString(R.string.salaireVariable), announce
					.getSalaireVariable()));
			parameters.add(new CustomNameValuePair(context
					.getString(R.string.avantage), announce.getAvantage()));
			parameters.add(new CustomNameValuePair(context
					.getString(R.string.adresse), announce.getAdresse()));
			parameters.add(new CustomNameValuePair(context
					.getString(R.string.metier),
					"" + announce.getMetier()));
			parameters.add(new CustomNameValuePair(context
					.getString(R.string.secteurActivite), ""
					+ announce.getSecteurActivite()));
			parameters.add(new CustomNameValuePair(context
					.getString(R.string.mission), announce.getMission()));
			parameters.add(new CustomNameValuePair(context
					.getString(R.string.titre), announce.getTitre()));
			parameters
					.add(new CustomNameValuePair(context
							.getString(R.string.DatePublication), announce
							.getDatePublication()));
			// Flags reach the server as the text 1 or 0, never true or false. Every boolean in
			// this class follows that rule.
			if (announce.isAfficheHoraire() == true) {
				parameters.add(new CustomNameValuePair(context
						.getString(R.string.afficheHoraire), "1"));
			} else {
				parameters.add(new CustomNameValuePair(context
						.getString(R.string.afficheHoraire), "0"));
			}

			parameters.add(new CustomNameValuePair(context
					.getString(R.string.dateDebutContrat), announce
					.getDateDebutContrat()));
			parameters.add(new CustomNameValuePair(context
					.getString(R.string.horaire), announce.getHoraire()));

			ArrayList<Competence> comp = announce.getCompetences();
			// The competences list may be null; a null list and an empty list both send no
			// competences field at all.
			if (comp != null) {
				for (int i = 0; i < comp.size(); i++) {
					// une competence sans identifiant ("-1") est envoyee par son nom
					if ("-1".equals(comp.get(i).getIdSkills())) {
						// equals is called on the literal, so a null id does not throw; it just
						// fails the test and is itself put into the pair. For example, skills with
						// ids 12 and -1 (the latter named Barista) give two competences fields, 12
						// and Barista.
						parameters.add(new CustomNameValuePair(context
								.getString(R.string.competences), comp.get(i)
								.getNameSkills()));
					} else {
						// Several competences pairs with the same name are all kept, in list
						// order; the form has no single-valued restriction.
						parameters.add(new CustomNameValuePair(context
								.getString(R.string.competences), comp.get(i)
								.getIdSkills()));

					}

				}
			}
			
			
			parameters.add(new CustomNameValuePair(context
					.getString(R.string.remarque), announce.getRemarque()));
			
			
			// The payment block is all-or-nothing: listeOption, idPackProfil, cout and
			// etatPaiement are sent together when isHaveOptionnalParam is true, and none of the
			// four appears otherwise.
			if(announce.isHaveOptionnalParam()==true){
				parameters.add(new CustomNameValuePair(context
						.getString(R.string.listeOption), announce.getListeOption()));
				parameters.add(new CustomNameValuePair(context
						.getString(R.string.idPackProfil), ""+announce.getIdPackProfil()));
				parameters.add(new CustomNameValuePair(context
						.getString(R.string.cout), announce.getCout()));
				// Encoded like the other flags, as 1 or 0.
				if(announce.isEtatPaiement()){
					parameters.add(new CustomNameValuePair(context
							.getString(R.string.etatPaiement), "1"));
				}else{
					parameters.add(new CustomNameValuePair(context
							.getString(R.string.etatPaiement), "0"));
				}
			}
			
			// Unlike the payment fields, profil_piece_jointe is sent on every call, as 1 or 0.
			if (announce.isProfil_piece_jointe()) {
				parameters.add(new CustomNameValuePair(context
						.getString(R.string.profil_piece_jointe), "1"));
			} else {
				parameters.add(new CustomNameValuePair(context
						.getString(R.string.profil_piece_jointe), "0"));
			}
			
			// The empty-string prefix turns the URL into text, so a null URL goes out as the four
			// letters null. application_email on the next pair is passed without that conversion.
			parameters.add(new CustomNameValuePair(context
					.getString(R.string.application_url), ""+announce
					.getApplication_url()));
			parameters.add(new CustomNameValuePair(context
					.getString(R.string.application_email), announce
					.getApplication_email()));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(parameters, "utf-8");
			Log.i(LOGTAG, "ADDANNOUNCE params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(ADDANNOUNCE);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(parameters,
					"utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			return this.getResponse(httpResponse);

		} catch (Exception e) {
			Log.e(LOGTAG, "ADDANNOUNCE Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Sends the given token to FBREGISTER as the only field. Any session cookie set by the reply
	 * lands in the shared cookie store.
	 */
	public JapWsResult fbRegister(String TOKEN) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> fbREGISTER = initparameters();
			// The token is kept out of the log line that follows, unlike most parameters in this
			// class.
			fbREGISTER.add(new CustomNameValuePair(context
					.getString(R.string.token), TOKEN));

			// le jeton n'est pas journalise
			Log.i(LOGTAG, "fbRegister request");

			// configuration de la requete http
			HttpPost httppost = new HttpPost(FBREGISTER);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(fbREGISTER,
					"utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG, "fbRegister Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Same shape as fbRegister but posted to FBLOGIN. As with login, a cookie set by the reply is
	 * reused by later calls on this instance.
	 */
	public JapWsResult fbLogin(String TOKEN) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> fbLOGIN = initparameters();
			fbLOGIN.add(new CustomNameValuePair(context
					.getString(R.string.token), TOKEN));

			// le jeton n'est pas journalise
			Log.i(LOGTAG, "fbLogin request");

			// configuration de la requete http
			HttpPost httppost = new HttpPost(FBLOGIN);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(fbLOGIN,
					"utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG, "fbLogin Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Sends the three fields of an AppVersionInput in a fixed order: platform, device_model,
	 * app_version. The reply comes back raw for the caller to interpret.
	 */
	public JapWsResult appVersion(AppVersionInput ave) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> appVERSION = initparameters();
			appVERSION.add(new CustomNameValuePair(context
					.getString(R.string.platform), ave.getPlatform()));
			appVERSION.add(new CustomNameValuePair(context
					.getString(R.string.device_model), ave.getDevice_model()));
			appVERSION.add(new CustomNameValuePair(context
					.getString(R.string.app_version), ave.getApp_version()));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(appVERSION, "utf-8");
			Log.i(LOGTAG, "appVersion params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(APPVERSION);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(appVERSION,
					"utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG, "appVersion Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Sends one company identifier as idEntreprise and returns the raw reply.
	 */
	public JapWsResult getFirmAnnounce(String IDENTREPRISE) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> getFIRMANNOUNCE = initparameters();
			getFIRMANNOUNCE.add(new CustomNameValuePair(context
					.getString(R.string.idEntreprise), IDENTREPRISE));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(getFIRMANNOUNCE, "utf-8");
			Log.i(LOGTAG, "getFirmAnnounce params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(GETFIRMANNOUNCE);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(
					getFIRMANNOUNCE, "utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG, "getFirmAnnounce Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Like getFirmAnnounce but keyed by one announce identifier under idAnnonce. setBookmarks,
	 * delBookmarks, addApply and getAppliers use the same field name.
	 */
	public JapWsResult getAnnounce(String IDANNONCE) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> getANNOUNCE = initparameters();
			getANNOUNCE.add(new CustomNameValuePair(context
					.getString(R.string.idAnnonce), IDANNONCE));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(getANNOUNCE, "utf-8");
			Log.i(LOGTAG, "getAnnounce params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(GETANNOUNCE);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(getANNOUNCE,
					"utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG, "getAnnounce Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Updates an existing announce: the integer id goes first as idAnnonce, followed by the same
	 * core fields addAnnounce sends. The payment options, profil_piece_jointe and the application
	 * URL and email are not part of this form, so this method cannot change them.
	 */
	public JapWsResult setAnnounce(int IDANNONCE, AnnounceInput announce) {

		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> setANNOUNCE = initparameters();
			// The int is turned into decimal text; for example, 42 is sent as 42.
			setANNOUNCE.add(new CustomNameValuePair(context
					.getString(R.string.idAnnonce), "" + IDANNONCE));
			setANNOUNCE.add(new CustomNameValuePair(context
					.getString(R.string.idContrat), "" + announce.getIdContrat()));
			setANNOUNCE.add(new CustomNameValuePair(context
					.getString(R.string.idTempsTravail), ""
					+ announce.getIdTempsTravail()));
			setANNOUNCE.add(new CustomNameValuePair(context
					.getString(R.string.idExperience), ""
					+ announce.getIdExperience()));
			setANNOUNCE.add(new CustomNameValuePair(context
					.getString(R.string.idNiveauEtude), ""
					+ announce.getIdNiveauEtude()));
			setANNOUNCE.add(new CustomNameValuePair(context
					.getString(R.string.salaireMin), announce.getSalaireMin()));
			setANNOUNCE.add(new CustomNameValuePair(context
					.getString(R.string.salaireMax), announce.getSalaireMax()));
			setANNOUNCE.add(new CustomNameValuePair(context
					.getString(R.string.salaireVariable), announce
					.getSalaireVariable()));
			setANNOUNCE.add(new CustomNameValuePair(context
					.getString(R.string.avantage), announce.getAvantage()));
			setANNOUNCE.add(new CustomNameValuePair(context
					.getString(R.string.adresse), announce.getAdresse()));
			setANNOUNCE.add(new CustomNameValuePair(context
					.getString(R.string.metier),
					"" + announce.getMetier()));
			setANNOUNCE.add(new CustomNameValuePair(context
					.getString(R.string.secteurActivite), ""
					+ announce.getSecteurActivite()));
			setANNOUNCE.add(new CustomNameValuePair(context
					.getString(R.string.mission), announce.getMission()));
			setANNOUNCE.add(new CustomNameValuePair(context
					.getString(R.string.titre), announce.getTitre()));
			setANNOUNCE
					.add(new CustomNameValuePair(context
							.getString(R.string.DatePublication), announce
							.getDatePublication()));
			if (announce.isAfficheHoraire() == true) {
				setANNOUNCE.add(new CustomNameValuePair(context
						.getString(R.string.afficheHoraire), "1"));
			} else {
				setANNOUNCE.add(new CustomNameValuePair(context
						.getString(R.string.afficheHoraire), "0"));
			}

			setANNOUNCE
					.add(new CustomNameValuePair(context
							.getString(R.string.dateDebutContrat), announce
							.getDateDebutContrat()));
			setANNOUNCE.add(new CustomNameValuePair(context
					.getString(R.string.horaire), announce.getHoraire()));

			ArrayList<Competence> comp = announce.getCompetences();
			// Putting the null test in the loop condition has the same effect as addAnnounce's
			// enclosing if: a null list sends no competences field.
			for (int i = 0; comp != null && i < comp.size(); i++) {
				// une competence sans identifiant ("-1") est envoyee par son nom
				if ("-1".equals(comp.get(i).getIdSkills())) {
					setANNOUNCE.add(new CustomNameValuePair(context
							.getString(R.string.competences), comp.get(i)
							.getNameSkills()));
				} else {
					setANNOUNCE.add(new CustomNameValuePair(context
							.getString(R.string.competences), comp.get(i)
							.getIdSkills()));

				}

			}

			setANNOUNCE.add(new CustomNameValuePair(context
					.getString(R.string.remarque), announce.getRemarque()));
			

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(setANNOUNCE, "utf-8");
			Log.i(LOGTAG, "setAnnounce params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(SETANNOUNCE);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(setANNOUNCE,
					"utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			return this.getResponse(httpResponse);

		} catch (Exception e) {
			Log.e(LOGTAG, "setAnnounce Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Builds an alert from an AlertInput: search place, job, working time, study level and radius,
	 * then the two notification flags as 1 or 0, then the coordinates. Fields read with an
	 * empty-string prefix are sent as their text form, while niveauEtude is passed through
	 * unchanged.
	 */
	public JapWsResult addAlert(AlertInput alert) {

		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> parameters = initparameters();
			// The prefix means a null place is sent as the word null rather than being left out.
			parameters.add(new CustomNameValuePair(context
					.getString(R.string.lieuRecherche), ""
					+ alert.getLieuRecherche()));
			parameters.add(new CustomNameValuePair(context
					.getString(R.string.metier), "" + alert.getMetier()));
			parameters.add(new CustomNameValuePair(context
					.getString(R.string.tempsTravail), "" + alert.getTempsTravail()));
			// Passed without conversion, so it must already hold the text the server expects.
			parameters.add(new CustomNameValuePair(context
					.getString(R.string.niveauEtude), alert.getNiveauEtude()));
			parameters.add(new CustomNameValuePair(context
					.getString(R.string.rayonRecherche), ""
					+ alert.getRayonRecherche()));
			// Mail and push are two independent flags, both sent on every call; setNotif changes
			// them later for an existing alert.
			if (alert.isNotificationMail() == true) {
				parameters.add(new CustomNameValuePair(context
						.getString(R.string.notificationMail), "1"));
			} else {
				parameters.add(new CustomNameValuePair(context
						.getString(R.string.notificationMail), "0"));
			}
			if (alert.isRecevoirPush() == true) {
				parameters.add(new CustomNameValuePair(context
						.getString(R.string.recevoirPush), "1"));
			} else {
				parameters.add(new CustomNameValuePair(context
						.getString(R.string.recevoirPush), "0"));
			}

			// Coordinates become text through concatenation. If they are doubles, Java prints
			// 48.85 as 48.85 but 0.0001 as 1.0E-4, and the server receives exactly that text.
			parameters.add(new CustomNameValuePair(context
					.getString(R.string.latitude), "" + alert.getLatitude()));
			parameters.add(new CustomNameValuePair(context
					.getString(R.string.longitude), "" + alert.getLongitude()));
			

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(parameters, "utf-8");
			Log.i(LOGTAG, "addAlert params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(ADDALERT);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(parameters,
					"utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			return this.getResponse(httpResponse);

		} catch (Exception e) {
			Log.e(LOGTAG, "addAlert Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Sends a user id under uid to GETALLALERT. The alerts come back as raw body text for the
	 * caller to parse.
	 */
	public JapWsResult getAllAlert(String ID) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> getALLALERT = initparameters();
			getALLALERT.add(new CustomNameValuePair(context
					.getString(R.string.uid), ID));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(getALLALERT, "utf-8");
			Log.i(LOGTAG, "getAllAlert params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(GETALLALERT);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(getALLALERT,
					"utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG, "getAllAlert Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Deletes one alert by sending its id under idAlerte. setNotif names its alert field with a
	 * separate resource, idAlert.
	 */
	public JapWsResult delAlert(String ID) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> delALERT = initparameters();
			delALERT.add(new CustomNameValuePair(context
					.getString(R.string.idAlerte), ID));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(delALERT, "utf-8");
			Log.i(LOGTAG, "delAlert params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(DELALERT);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(delALERT,
					"utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG, "delAlert Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Adds one announce to the bookmarks. No user field is sent, so the only thing in the request
	 * tying it to a user is the session cookie carried by the shared context.
	 */
	public JapWsResult setBookmarks(String IDANNONCE) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> setBOOKMARKS = initparameters();
			setBOOKMARKS.add(new CustomNameValuePair(context
					.getString(R.string.idAnnonce), IDANNONCE));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(setBOOKMARKS, "utf-8");
			Log.i(LOGTAG, "setBookmarks params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(SETBOOKMARKS);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(setBOOKMARKS,
					"utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG, "setBookmarks Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Mirror of setBookmarks posted to DELBOOKMARKS, with the same single idAnnonce field and the
	 * same dependence on the session cookie.
	 */
	public JapWsResult delBookmarks(String IDANNONCE) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> delBOOKMARKS = initparameters();
			delBOOKMARKS.add(new CustomNameValuePair(context
					.getString(R.string.idAnnonce), IDANNONCE));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(delBOOKMARKS, "utf-8");
			Log.i(LOGTAG, "delBookmarks params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(DELBOOKMARKS);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(delBOOKMARKS,
					"utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG, "delBookmarks Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Posts an empty form. As with setBookmarks, the session cookie is the only per-user data in
	 * the request.
	 */
	public JapWsResult getBookmarks() {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> getBOOKMARKS = initparameters();

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(getBOOKMARKS, "utf-8");
			Log.i(LOGTAG, "getBookmarks params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(GETBOOKMARKS);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(getBOOKMARKS,
					"utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG, "getBookmarks Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Applies to one announce. Like the bookmark calls, it names no user and depends on the
	 * session cookie.
	 */
	public JapWsResult addApply(String IDANNONCE) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> addAPPLY = initparameters();
			addAPPLY.add(new CustomNameValuePair(context
					.getString(R.string.idAnnonce), IDANNONCE));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(addAPPLY, "utf-8");
			Log.i(LOGTAG, "addApply params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(ADDAPPLY);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(addAPPLY,
					"utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG, "addApply Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Pages through a user's applications. page and nbApply are ints sent as decimal text; for
	 * example, page 2 with nbApply 10 sends page=2 and nbApply=10. No bounds are checked here, so
	 * zero or negative values go out as given.
	 */
	public JapWsResult getAllApplications(String uid, int page, int nbApply) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> getALLAPPLICATION = initparameters();
			getALLAPPLICATION.add(new CustomNameValuePair(context
					.getString(R.string.uid), uid));
			// The field names page and nbApply come from resources like all the others, so
			// renaming them on the server means editing strings, not code.
			getALLAPPLICATION.add(new CustomNameValuePair(context
					.getString(R.string.page), "" + page));
			getALLAPPLICATION.add(new CustomNameValuePair(context
					.getString(R.string.nbApply), "" + nbApply));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(getALLAPPLICATION, "utf-8");
			Log.i(LOGTAG, "getAllApplications params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(GETALLAPPLICATION);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(
					getALLAPPLICATION, "utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG,
					"getAllApplications Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Sends both passwords, under oldPassword and newPassword. Nothing on this side compares them
	 * or checks the new one; that is left to the server.
	 */
	public JapWsResult setPassword(String oldPass, String newPass) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> setPASSWORD = initparameters();
			setPASSWORD.add(new CustomNameValuePair(context
					.getString(R.string.oldPassword), oldPass));
			setPASSWORD.add(new CustomNameValuePair(context
					.getString(R.string.newPassword), newPass));

			// les mots de passe ne sont pas journalises
			Log.i(LOGTAG, "setPassword request");

			// configuration de la requete http
			HttpPost httppost = new HttpPost(SETPASSWORD);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(setPASSWORD,
					"utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG, "setPassword Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * The int type is sent as decimal text. Its allowed values are not checked here.
	 */
	public JapWsResult getAllTips(int type) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> getALLTIPS = initparameters();
			getALLTIPS.add(new CustomNameValuePair(context
					.getString(R.string.type), "" + type));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(getALLTIPS, "utf-8");
			Log.i(LOGTAG, "getAllTips params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(GETALLTIPS);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(getALLTIPS,
					"utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG, "getAllTips Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Sends one uid to GETINFOGODFATHER and returns the raw reply.
	 */
	public JapWsResult getInfoGodfather(String uid) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> getINFOGODFATHER = initparameters();
			getINFOGODFATHER.add(new CustomNameValuePair(context
					.getString(R.string.uid), uid));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(getINFOGODFATHER, "utf-8");
			Log.i(LOGTAG, "getInfoGodfather params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(GETINFOGODFATHER);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(
					getINFOGODFATHER, "utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG,
					"getInfoGodfather Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Sends one email address under the same email field name that register uses.
	 */
	public JapWsResult addGodson(String email) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> addGODSON = initparameters();
			addGODSON.add(new CustomNameValuePair(context
					.getString(R.string.email), email));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(addGODSON, "utf-8");
			Log.i(LOGTAG, "addGodson params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(ADDGODSON);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(addGODSON,
					"utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG, "addGodson Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Sends one uid and returns the raw presentation data.
	 */
	public JapWsResult getCandPresentation(String uid) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> getCANDPRESENTATION = initparameters();
			getCANDPRESENTATION.add(new CustomNameValuePair(context
					.getString(R.string.uid), uid));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(getCANDPRESENTATION, "utf-8");
			Log.i(LOGTAG, "getCandPresentation params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(GETCANDPRESENTATION);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(
					getCANDPRESENTATION, "utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG,
					"getCandPresentation Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Sends one uid to GETPROFILE. Unlike setProfile, it names the user explicitly instead of
	 * relying on the session.
	 */
	public JapWsResult getProfile(String uid) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> getPROFILE = initparameters();
			getPROFILE.add(new CustomNameValuePair(context
					.getString(R.string.uid), uid));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(getPROFILE, "utf-8");
			Log.i(LOGTAG, "getProfile params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(GETPROFILE);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(getPROFILE,
					"utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG, "getProfile Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Sends eight profile fields. No uid is sent, so the profile changed is the one belonging to
	 * the session in the cookie store.
	 */
	public JapWsResult setProfile(ProfileInput profil) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> setPROFILE = initparameters();
			// civilite alone goes through an empty-string prefix, so whatever type ProfileInput
			// gives it becomes text. The other seven pass through unchanged.
			setPROFILE.add(new CustomNameValuePair(context
					.getString(R.string.civilite), "" + profil.getCivilite()));
			setPROFILE.add(new CustomNameValuePair(context
					.getString(R.string.nom), profil.getNom()));
			setPROFILE.add(new CustomNameValuePair(context
					.getString(R.string.prenom), profil.getPrenom()));
			setPROFILE.add(new CustomNameValuePair(context
					.getString(R.string.metier), profil.getMetier()));
			setPROFILE.add(new CustomNameValuePair(context
					.getString(R.string.email), profil.getEmail()));
			setPROFILE.add(new CustomNameValuePair(context
					.getString(R.string.tel), profil.getTel()));
			setPROFILE.add(new CustomNameValuePair(context
					.getString(R.string.adresse), profil.getAdresse()));
			setPROFILE.add(new CustomNameValuePair(context
					.getString(R.string.dateNaissance), profil
					.getDateNaissance()));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(setPROFILE, "utf-8");
			Log.i(LOGTAG, "setProfile params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(SETPROFILE);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(setPROFILE,
					"utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG, "setProfile Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Sends one uid to GETSITUATION and returns the raw reply.
	 */
	public JapWsResult getSituation(String uid) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> getSITUATION = initparameters();
			getSITUATION.add(new CustomNameValuePair(context
					.getString(R.string.uid), uid));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(getSITUATION, "utf-8");
			Log.i(LOGTAG, "getSituation params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(GETSITUATION);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(getSITUATION,
					"utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG, "getSituation Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Sends type and disponibilite as the given strings. With no user id, the session cookie
	 * decides whose situation is changed.
	 */
	public JapWsResult setSituation(String type, String disponibilite) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> setSITUATION = initparameters();
			setSITUATION.add(new CustomNameValuePair(context
					.getString(R.string.type), type));
			setSITUATION.add(new CustomNameValuePair(context
					.getString(R.string.disponibilite), disponibilite));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(setSITUATION, "utf-8");
			Log.i(LOGTAG, "setSituation params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(SETSITUATION);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(setSITUATION,
					"utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG, "setSituation Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Sends one uid to GETRECRUITERPRESENTATION; the returned body is not inspected here.
	 */
	public JapWsResult getRecruiterPresentation(String uid) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> getRECRUITERPRESENTATION = initparameters();
			getRECRUITERPRESENTATION.add(new CustomNameValuePair(context
					.getString(R.string.uid), uid));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(getRECRUITERPRESENTATION,
					"utf-8");
			Log.i(LOGTAG, "getRecruiterPresentation params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(GETRECRUITERPRESENTATION);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(
					getRECRUITERPRESENTATION, "utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG,
					"getRecruiterPresentation Exception Error: "
							+ e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Sends one uid to GETINFORECRUITER; setInfoRecruiter writes the matching data back without a
	 * uid.
	 */
	public JapWsResult getInfoRecruiter(String uid) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> getINFORECRUITER = initparameters();
			getINFORECRUITER.add(new CustomNameValuePair(context
					.getString(R.string.uid), uid));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(getINFORECRUITER, "utf-8");
			Log.i(LOGTAG, "getInfoRecruiter  params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(GETINFORECRUITER);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(
					getINFORECRUITER, "utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG,
					"getInfoRecruiter  Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Sends one uid and returns the stored schedule that setJobSchedule writes.
	 */
	public JapWsResult getJobSchedule(String uid) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> getJOBSCHEDULE = initparameters();
			getJOBSCHEDULE.add(new CustomNameValuePair(context
					.getString(R.string.uid), uid));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(getJOBSCHEDULE, "utf-8");
			Log.i(LOGTAG, "getJobSchedule  params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(GETJOBSCHEDULE);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(
					getJOBSCHEDULE, "utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG, "getJobSchedule  Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Sends uid, the affichage flag as 1 or 0, and the whole schedule list as a single field.
	 */
	public JapWsResult setJobSchedule(String uid, boolean affichage,
			ArrayList<String> horaire) {

		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> setJOBSCHEDULE = initparameters();
			setJOBSCHEDULE.add(new CustomNameValuePair(context
					.getString(R.string.uid), uid));
			if (affichage == true) {
				setJOBSCHEDULE.add(new CustomNameValuePair(context
						.getString(R.string.affichage), "1"));
			} else {
				setJOBSCHEDULE.add(new CustomNameValuePair(context
						.getString(R.string.affichage), "0"));
			}

			// The list is flattened with ArrayList.toString, so the server receives bracketed text
			// separated by commas and spaces. For example, a list of 8h-12h and 14h-18h is sent as
			// [8h-12h, 14h-18h]. A null list throws here, and the method returns null.
			setJOBSCHEDULE.add(new CustomNameValuePair(context
					.getString(R.string.horaire), horaire.toString()));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(setJOBSCHEDULE, "utf-8");
			Log.i(LOGTAG, "setJobSchedule  params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(SETJOBSCHEDULE);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(
					setJOBSCHEDULE, "utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			return this.getResponse(httpResponse);

		} catch (Exception e) {
			Log.e(LOGTAG, "setJobSchedule  Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Sends the permis string unchanged. getListDrivingLicense fetches the choices it can take.
	 */
	public JapWsResult setDrivingLicense(String permis) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> setDRIVINGLICENSE = initparameters();
			setDRIVINGLICENSE.add(new CustomNameValuePair(context
					.getString(R.string.permis), permis));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(setDRIVINGLICENSE, "utf-8");
			Log.i(LOGTAG, "setDrivingLicense  params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(SETDRIVINGLICENSE);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(
					setDRIVINGLICENSE, "utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG,
					"setDrivingLicense  Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Sends each language as its own repeated langue field, in list order. An empty list sends no
	 * langue field at all; setPersoValue instead sends one empty value so that its key still
	 * appears. A null list returns null.
	 */
	public JapWsResult setSpokenLanguage(ArrayList<String> langue) {

		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> setSPOKENLANGUAGE = initparameters();
			// Duplicated entries are all sent; nothing removes repeats.
			for (int i = 0; i < langue.size(); i++) {
				setSPOKENLANGUAGE.add(new CustomNameValuePair(context
						.getString(R.string.langue), langue.get(i)));
			}

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(setSPOKENLANGUAGE, "utf-8");
			Log.i(LOGTAG, "setSpokenLanguage  params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(SETSPOKENLANGUAGE);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(
					setSPOKENLANGUAGE, "utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			return this.getResponse(httpResponse);

		} catch (Exception e) {
			Log.e(LOGTAG,
					"setSpokenLanguage  Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Sends one title string unchanged.
	 */
	public JapWsResult setTitleProfile(String title) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> setTITLEPROFILE = initparameters();
			setTITLEPROFILE.add(new CustomNameValuePair(context
					.getString(R.string.title), title));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(setTITLEPROFILE, "utf-8");
			Log.i(LOGTAG, "setTitleProfile  params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(SETTITLEPROFILE);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(
					setTITLEPROFILE, "utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG,
					"setTitleProfile  Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Sends the personnalite ids, then the valeur ids, as repeated fields. Each empty list is
	 * replaced by a single empty value, so both keys always appear. For example, perso_id [] and
	 * valeur_id [3, 7] give personnalite= followed by valeur=3 and valeur=7.
	 */
	public JapWsResult setPersoValue(ArrayList<String> perso_id,
			ArrayList<String> valeur_id) {

		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> setPERSOVALUE = initparameters();
			// The empty value tells the server the list is empty rather than absent. A null list
			// throws and the method returns null.
			if (perso_id.size() == 0) {
				setPERSOVALUE.add(new CustomNameValuePair(context
						.getString(R.string.personnalite), ""));
			} else {
				for (int i = 0; i < perso_id.size(); i++) {
					setPERSOVALUE.add(new CustomNameValuePair(context
							.getString(R.string.personnalite), perso_id.get(i)));
				}
			}
			// Handled independently of perso_id, so one list can be empty while the other is not.
			if (valeur_id.size() == 0) {
				setPERSOVALUE.add(new CustomNameValuePair(context
						.getString(R.string.valeur), ""));
			} else {
				for (int i = 0; i < valeur_id.size(); i++) {
					setPERSOVALUE.add(new CustomNameValuePair(context
							.getString(R.string.valeur), valeur_id.get(i)));
				}
			}
			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(setPERSOVALUE, "utf-8");
			Log.i(LOGTAG, "setPersoValue  params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(SETPERSOVALUE);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(
					setPERSOVALUE, "utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			return this.getResponse(httpResponse);

		} catch (Exception e) {
			Log.e(LOGTAG,
					"setPersoValue  Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Sends a work experience: company, place, start date, optional end date, sector, job, likes
	 * and dislikes, one competences field per skill, the two flags as 1 or 0, and the mission
	 * text.
	 */
	public JapWsResult addXpPro(XpProInput xpPro) {

		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> addXPPRO = initparameters();
			addXPPRO.add(new CustomNameValuePair(context
					.getString(R.string.nomEntreprise), xpPro.getNomEntreprise()));
			addXPPRO.add(new CustomNameValuePair(context
					.getString(R.string.lieu), xpPro.getLieu()));
			addXPPRO.add(new CustomNameValuePair(context
					.getString(R.string.dateDebut), xpPro.getDateDebut()));
			// A null end date leaves the field out entirely rather than sending it empty. enPoste
			// further down is sent either way.
			if (xpPro.getDateFin() != null) {
				addXPPRO.add(new CustomNameValuePair(context
						.getString(R.string.dateFin), xpPro.getDateFin()));
			}
			addXPPRO.add(new CustomNameValuePair(context
					.getString(R.string.secteur), xpPro.getSecteur()));
			addXPPRO.add(new CustomNameValuePair(context
					.getString(R.string.metier), xpPro.getMetier()));
			addXPPRO.add(new CustomNameValuePair(context
					.getString(R.string.ceQueJaiAime), xpPro.getCeQueJaiAime()));
			addXPPRO.add(new CustomNameValuePair(context
					.getString(R.string.ceQueJaiMoinsAime), xpPro
					.getCeQueJaiMoinsAime()));
			// getCompetences is read on every pass and each element is cast to String. A null
			// list, or an element that is not a String, throws, and the whole call returns null.
			for (int i = 0; i < xpPro.getCompetences().size(); i++) {
				addXPPRO.add(new CustomNameValuePair(context
						.getString(R.string.competences), (String) xpPro.getCompetences().get(i)));
			}
			// Same 1 or 0 encoding as every other flag in this class.
			if (xpPro.isMetierRecherche()) {
				addXPPRO.add(new CustomNameValuePair(context
						.getString(R.string.metierRecherche), "1"));
			} else {
				addXPPRO.add(new CustomNameValuePair(context
						.getString(R.string.metierRecherche), "0"));
			}
			if (xpPro.isEnPoste()) {
				addXPPRO.add(new CustomNameValuePair(context
						.getString(R.string.enPoste), "1"));
			} else {
				addXPPRO.add(new CustomNameValuePair(context
						.getString(R.string.enPoste), "0"));
			}
			addXPPRO.add(new CustomNameValuePair(context
					.getString(R.string.mission), xpPro.getMission()));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(addXPPRO, "utf-8");
			Log.i(LOGTAG, "addXpPro   params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(ADDXPPRO);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(addXPPRO,
					"utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			return this.getResponse(httpResponse);

		} catch (Exception e) {
			Log.e(LOGTAG, "addXpPro   Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Same form as addXpPro, preceded by the id of the experience to change. The same rules apply
	 * to the null dateFin and to the String cast of the skills.
	 */
	public JapWsResult setXpPro(String id,XpProInput xpPro) {

		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> setXPPRO = initparameters();
			// The id goes under the generic id field name, unlike delXpPro, which uses idXp.
			setXPPRO.add(new CustomNameValuePair(context
					.getString(R.string.id), id));
			setXPPRO.add(new CustomNameValuePair(context
					.getString(R.string.nomEntreprise), xpPro.getNomEntreprise()));
			setXPPRO.add(new CustomNameValuePair(context
					.getString(R.string.lieu), xpPro.getLieu()));
			setXPPRO.add(new CustomNameValuePair(context
					.getString(R.string.dateDebut), xpPro.getDateDebut()));
			if (xpPro.getDateFin() != null) {
				setXPPRO.add(new CustomNameValuePair(context
						.getString(R.string.dateFin), xpPro.getDateFin()));
			}
			setXPPRO.add(new CustomNameValuePair(context
					.getString(R.string.secteur), xpPro.getSecteur()));
			setXPPRO.add(new CustomNameValuePair(context
					.getString(R.string.metier), xpPro.getMetier()));
			setXPPRO.add(new CustomNameValuePair(context
					.getString(R.string.ceQueJaiAime), xpPro.getCeQueJaiAime()));
			setXPPRO.add(new CustomNameValuePair(context
					.getString(R.string.ceQueJaiMoinsAime), xpPro
					.getCeQueJaiMoinsAime()));
			for (int i = 0; i < xpPro.getCompetences().size(); i++) {
				setXPPRO.add(new CustomNameValuePair(context
						.getString(R.string.competences), (String) xpPro.getCompetences().get(i)));
			}
			if (xpPro.isMetierRecherche()) {
				setXPPRO.add(new CustomNameValuePair(context
						.getString(R.string.metierRecherche), "1"));
			} else {
				setXPPRO.add(new CustomNameValuePair(context
						.getString(R.string.metierRecherche), "0"));
			}
			if (xpPro.isEnPoste()) {
				setXPPRO.add(new CustomNameValuePair(context
						.getString(R.string.enPoste), "1"));
			} else {
				setXPPRO.add(new CustomNameValuePair(context
						.getString(R.string.enPoste), "0"));
			}
			setXPPRO.add(new CustomNameValuePair(context
					.getString(R.string.mission), xpPro.getMission()));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(setXPPRO, "utf-8");
			Log.i(LOGTAG, "setXpPro   params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(SETXPPRO);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(setXPPRO,
					"utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			return this.getResponse(httpResponse);

		} catch (Exception e) {
			Log.e(LOGTAG, "setXpPro   Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Sends the recommendation id and the enligne flag as enLigne, 1 or 0. delReco uses the same
	 * idRecommandation field name.
	 */
	public JapWsResult setReco(String id, boolean enligne) {

		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> setRECO = initparameters();
			setRECO.add(new CustomNameValuePair(context
					.getString(R.string.idRecommandation), id));
			if (enligne) {
				setRECO.add(new CustomNameValuePair(context
						.getString(R.string.enLigne), "1"));
			} else {
				setRECO.add(new CustomNameValuePair(context
						.getString(R.string.enLigne), "0"));
			}

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(setRECO, "utf-8");
			Log.i(LOGTAG, "setReco   params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(SETRECO);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(setRECO,
					"utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			return this.getResponse(httpResponse);

		} catch (Exception e) {
			Log.e(LOGTAG, "setReco   Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Sends one recommendation id; no user is named, so the session cookie scopes it.
	 */
	public JapWsResult delReco(String id) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> delRECO = initparameters();
			delRECO.add(new CustomNameValuePair(context
					.getString(R.string.idRecommandation), id));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(delRECO, "utf-8");
			Log.i(LOGTAG, "delReco   params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(DELRECO);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(delRECO,
					"utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG, "delReco   Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * The argument named id is sent under the niveauEtude field name, the same one addAlert uses.
	 */
	public JapWsResult setLevelDegree(String id) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> setLEVELDEGREE = initparameters();
			setLEVELDEGREE.add(new CustomNameValuePair(context
					.getString(R.string.niveauEtude), id));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(setLEVELDEGREE, "utf-8");
			Log.i(LOGTAG, "setLevelDegree   params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(SETLEVELDEGREE);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(
					setLEVELDEGREE, "utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG, "setLevelDegree   Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Sends a Training: establishment, dates, diploma name, the estDiplome flag as 1 or 0, and a
	 * comment. Unlike addXpPro, dateFin is added on every call, even when null.
	 */
	public JapWsResult addTraining(Training training) {

		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> addTRAINING = initparameters();
			addTRAINING.add(new CustomNameValuePair(context
					.getString(R.string.nomEtablissement), training
					.getNomEtablissement()));
			addTRAINING.add(new CustomNameValuePair(context
					.getString(R.string.dateDebut), training.getDateDebut()));
			// No null check here, so a missing end date reaches the pair as the getter returns it.
			addTRAINING.add(new CustomNameValuePair(context
					.getString(R.string.dateFin), training.getDateFin()));
			addTRAINING.add(new CustomNameValuePair(context
					.getString(R.string.nomDiplome), training.getNomDiplome()));
			// Encoded like the other flags, as 1 or 0.
			if (training.isEstDiplome()) {
				addTRAINING.add(new CustomNameValuePair(context
						.getString(R.string.estDiplome), "1"));
			} else {
				addTRAINING.add(new CustomNameValuePair(context
						.getString(R.string.estDiplome), "0"));
			}
			addTRAINING.add(new CustomNameValuePair(context
					.getString(R.string.commentaire), training.getCommentaire()));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(addTRAINING, "utf-8");
			Log.i(LOGTAG, "addTraining   params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(ADDTRAINING);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(addTRAINING,
					"utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			return this.getResponse(httpResponse);

		} catch (Exception e) {
			Log.e(LOGTAG, "addTraining   Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Same fields as addTraining, preceded by the training id under idFormation, the field name
	 * delTraining uses too.
	 */
	public JapWsResult setTraining(String id, Training training) {

		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> setTRAINING = initparameters();
			// The id comes first so the server can find the record before the new values.
			setTRAINING.add(new CustomNameValuePair(context
					.getString(R.string.idFormation), id));
			setTRAINING.add(new CustomNameValuePair(context
					.getString(R.string.nomEtablissement), training
					.getNomEtablissement()));
			setTRAINING.add(new CustomNameValuePair(context
					.getString(R.string.dateDebut), training.getDateDebut()));
			setTRAINING.add(new CustomNameValuePair(context
					.getString(R.string.dateFin), training.getDateFin()));
			setTRAINING.add(new CustomNameValuePair(context
					.getString(R.string.nomDiplome), training.getNomDiplome()));
			if (training.isEstDiplome()) {
				setTRAINING.add(new CustomNameValuePair(context
						.getString(R.string.estDiplome), "1"));
			} else {
				setTRAINING.add(new CustomNameValuePair(context
						.getString(R.string.estDiplome), "0"));
			}
			setTRAINING.add(new CustomNameValuePair(context
					.getString(R.string.commentaire), training.getCommentaire()));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(setTRAINING, "utf-8");
			Log.i(LOGTAG, "setTraining   params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(SETTRAINING);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(setTRAINING,
					"utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			return this.getResponse(httpResponse);

		} catch (Exception e) {
			Log.e(LOGTAG, "setTraining   Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Sends one training id under idFormation.
	 */
	public JapWsResult delTraining(String id) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> delTRAINING = initparameters();
			delTRAINING.add(new CustomNameValuePair(context
					.getString(R.string.idFormation), id));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(delTRAINING, "utf-8");
			Log.i(LOGTAG, "delTraining   params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(DELTRAINING);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(delTRAINING,
					"utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG, "delTraining   Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Sends the candidate id under idCandidat. No price or payment data is part of the form.
	 */
	public JapWsResult buyProfile(String id) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> buyPROFILE = initparameters();
			buyPROFILE.add(new CustomNameValuePair(context
					.getString(R.string.idCandidat), id));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(buyPROFILE, "utf-8");
			Log.i(LOGTAG, "buyProfile   params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(BUYPROFILE);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(buyPROFILE,
					"utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG, "buyProfile   Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Sends its argument as a text field named by the fichier resource. No file bytes are
	 * attached; the form holds only that string.
	 */
	public JapWsResult uploadPictProfile(String idphoto) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> uploadPICTPROFILE = initparameters();
			uploadPICTPROFILE.add(new CustomNameValuePair(context
					.getString(R.string.fichier), idphoto));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(uploadPICTPROFILE, "utf-8");
			Log.i(LOGTAG, "uploadPictProfile   params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(UPLOADPICTPROFILE);
			// Built without a charset argument, unlike most methods here. Values are therefore
			// encoded with the library's default charset, while the log line above used UTF-8, and
			// the two can differ for non-ASCII text.
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(
					uploadPICTPROFILE);
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG,
					"uploadPictProfile   Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Same shape as uploadPictProfile, but the value goes under the photo field name.
	 */
	public JapWsResult addPict(String id) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> addPICT = initparameters();
			addPICT.add(new CustomNameValuePair(context
					.getString(R.string.photo), id));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(addPICT, "utf-8");
			Log.i(LOGTAG, "addPict    params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(ADDPICT);
			// Also built without a charset, so the library default applies here as well.
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(addPICT);
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG, "addPict    Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Sends one photo id under idPhoto, with UTF-8 encoding like most methods.
	 */
	public JapWsResult delPict(String id) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> delPICT = initparameters();
			delPICT.add(new CustomNameValuePair(context
					.getString(R.string.idPhoto), id));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(delPICT, "utf-8");
			Log.i(LOGTAG, "delPict     params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(DELPICT);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(delPICT,
					"utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG, "delPict     Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Sends nine recruiter contact fields, each passed through unchanged in a fixed order. No uid
	 * is sent, so the session decides which recruiter is updated.
	 */
	public JapWsResult setInfoRecruiter(Recruteur rec) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> setINFORECRUITER = initparameters();
			setINFORECRUITER.add(new CustomNameValuePair(context
					.getString(R.string.civilite), rec.getCivilite()));
			setINFORECRUITER.add(new CustomNameValuePair(context
					.getString(R.string.prenom), rec.getPrenom()));
			setINFORECRUITER.add(new CustomNameValuePair(context
					.getString(R.string.nom), rec.getNom()));
			setINFORECRUITER.add(new CustomNameValuePair(context
					.getString(R.string.poste), rec.getPoste()));
			setINFORECRUITER.add(new CustomNameValuePair(context
					.getString(R.string.email), rec.getEmail()));
			setINFORECRUITER.add(new CustomNameValuePair(context
					.getString(R.string.tel), rec.getTel()));
			setINFORECRUITER.add(new CustomNameValuePair(context
					.getString(R.string.os), rec.getOs()));
			setINFORECRUITER.add(new CustomNameValuePair(context
					.getString(R.string.horaires), rec.getHoraires()));
			setINFORECRUITER.add(new CustomNameValuePair(context
					.getString(R.string.commentaire), rec.getCommentaire()));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(setINFORECRUITER, "utf-8");
			Log.i(LOGTAG, "setInfoRecruiter     params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(SETINFORECRUITER);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(
					setINFORECRUITER, "utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG,
					"setInfoRecruiter     Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Sends one uid and returns the raw profile summary.
	 */
	public JapWsResult getInfoProfile(String uid) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> getINFOPROFILE = initparameters();
			getINFOPROFILE.add(new CustomNameValuePair(context
					.getString(R.string.uid), uid));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(getINFOPROFILE, "utf-8");
			Log.i(LOGTAG, "getInfoProfile     params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(GETINFOPROFILE);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(
					getINFOPROFILE, "utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG,
					"getInfoProfile     Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Despite its generic parameter name, ID is sent as idAnnonce, so the reply concerns one
	 * announce.
	 */
	public JapWsResult getAppliers(String ID) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> getAPPLIERS = initparameters();
			getAPPLIERS.add(new CustomNameValuePair(context
					.getString(R.string.idAnnonce), ID));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(getAPPLIERS, "utf-8");
			Log.i(LOGTAG, "getAppliers     params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(GETAPPLIERS);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(getAPPLIERS,
					"utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG, "getAppliers  Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Sends one uid. setInfoEssRecruiter writes the same kind of record back, keyed by the
	 * session.
	 */
	public JapWsResult getInfoEssRecruiter(String uid) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> getINFOESSRECRUITER = initparameters();
			getINFOESSRECRUITER.add(new CustomNameValuePair(context
					.getString(R.string.uid), uid));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(getINFOESSRECRUITER,
					"utf-8");
			Log.i(LOGTAG, "getInfoEssRecruiter      params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(GETINFOESSRECRUITER);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(
					getINFOESSRECRUITER, "utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG,
					"getInfoEssRecruiter   Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Sends nine company fields from an InfoEssRecruiter, each passed through unchanged.
	 */
	public JapWsResult setInfoEssRecruiter(InfoEssRecruiter rec) {

		JapWsResult response;

		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> setINFOESSRECRUITER = initparameters();
			setINFOESSRECRUITER.add(new CustomNameValuePair(context
					.getString(R.string.nomEntreprise), rec.getNomEntreprise()));
			setINFOESSRECRUITER.add(new CustomNameValuePair(context
					.getString(R.string.siret), rec.getSiret()));
			setINFOESSRECRUITER.add(new CustomNameValuePair(context
					.getString(R.string.adresse), rec.getAdresse()));
			setINFOESSRECRUITER.add(new CustomNameValuePair(context
					.getString(R.string.tel), rec.getTel()));
			setINFOESSRECRUITER.add(new CustomNameValuePair(context
					.getString(R.string.siteWeb), rec.getSiteWeb()));
			setINFOESSRECRUITER.add(new CustomNameValuePair(context
					.getString(R.string.histoireEntreprise), rec
					.getHistoireEntreprise()));
			setINFOESSRECRUITER.add(new CustomNameValuePair(context
					.getString(R.string.clientsFideles), rec
					.getClientsFideles()));
			setINFOESSRECRUITER.add(new CustomNameValuePair(context
					.getString(R.string.ameQuartier), rec.getAmeQuartier()));
			setINFOESSRECRUITER.add(new CustomNameValuePair(context
					.getString(R.string.temporaire), rec.getTemporaire()));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(setINFOESSRECRUITER,
					"utf-8");
			Log.i(LOGTAG, "setInfoEssRecruiter      params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(SETINFOESSRECRUITER);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(
					setINFOESSRECRUITER, "utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG,
					"setInfoEssRecruiter   Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Sends its argument under fichier, the same field name uploadPictProfile uses, but posts it
	 * to ADDFIRMPICT.
	 */
	public JapWsResult addFirmPict(String idphoto) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> addFIRMPICT = initparameters();
			addFIRMPICT.add(new CustomNameValuePair(context
					.getString(R.string.fichier), idphoto));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(addFIRMPICT, "utf-8");
			Log.i(LOGTAG, "addFirmPict      params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(ADDFIRMPICT);
			// Also built without a charset argument, so the library's default encoding applies to
			// the body.
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(
					addFIRMPICT);
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG, "addFirmPict  Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Sends one uid and returns the raw reply.
	 */
	public JapWsResult getPhoneNumber(String uid) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> getPHONENUMBER = initparameters();
			getPHONENUMBER.add(new CustomNameValuePair(context
					.getString(R.string.uid), uid));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(getPHONENUMBER, "utf-8");
			Log.i(LOGTAG, "getPhoneNumber      params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(GETPHONENUMBER);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(
					getPHONENUMBER, "utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG, "getPhoneNumber  Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Sends an order id under idCommande. The body goes through getResponse like any other reply,
	 * so it comes back as decoded text inside JapWsResult.
	 */
	public JapWsResult getBillPDF(String idCommande) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> getBILLPDF = initparameters();
			getBILLPDF.add(new CustomNameValuePair(context
					.getString(R.string.idCommande), idCommande));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(getBILLPDF, "utf-8");
			Log.i(LOGTAG, "getBillPDF      params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(GETBILLPDF);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(getBILLPDF,
					"utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG, "getBillPDF  Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Sends the candidate id, the message text and the defaut value as given strings.
	 * contactCandidat sends a similar defaut field, but as an int turned into text.
	 */
	public JapWsResult sendMessageApplier(String ID, String msg,
			String defaut) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> sendMESSAGEAPPLIER = initparameters();
			sendMESSAGEAPPLIER.add(new CustomNameValuePair(context
					.getString(R.string.idCandidat), ID));
			sendMESSAGEAPPLIER.add(new CustomNameValuePair(context
					.getString(R.string.message), msg));
			sendMESSAGEAPPLIER.add(new CustomNameValuePair(context
					.getString(R.string.defaut), defaut));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(sendMESSAGEAPPLIER, "utf-8");
			Log.i(LOGTAG, "sendMessageApplier      params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(SENDMESSAGEAPPLIER);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(
					sendMESSAGEAPPLIER, "utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG,
					"sendMessageApplier  Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Sends one message string under the message field name that sendMessageApplier also uses.
	 */
	public JapWsResult setDefaultMessageReco(String message) {

		JapWsResult response;

		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> setDEFAULTMESSAGERECO = initparameters();
			setDEFAULTMESSAGERECO.add(new CustomNameValuePair(context
					.getString(R.string.message), message));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils
					.format(setDEFAULTMESSAGERECO, "utf-8");
			Log.i(LOGTAG, "setDefaultMessageReco      params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(SETDEFAULTMESSAGERECO);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(
					setDEFAULTMESSAGERECO, "utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG,
					"setDefaultMessageReco  Exception Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}


	/**
	 * Posts an empty form; the session cookie is the only per-user data.
	 */
	public JapWsResult getDefaultMessageReco() {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> getDEFAULTMESSAGERECO = initparameters();

			// Log des paramtre de connecxion
			String params = URLEncodedUtils
					.format(getDEFAULTMESSAGERECO, "utf-8");
			Log.i(LOGTAG, "getDefaultMessageReco params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(GETDEFAULTMESSAGERECO);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(
					getDEFAULTMESSAGERECO, "utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG, "getDefaultMessageReco Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Sends the subscription id and the OS code as decimal text, then the encodedData string
	 * untouched. Form encoding still percent-escapes characters such as + and = inside it; for
	 * example, a+b= becomes a%2Bb%3D in the body.
	 */
	public JapWsResult validAbo(int IDABONNEMENT,int OS,String encodedData) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> getVALIDABO = initparameters();
			getVALIDABO.add(new CustomNameValuePair(context
					.getString(R.string.idAbonnement), ""+IDABONNEMENT));
			getVALIDABO.add(new CustomNameValuePair(context
					.getString(R.string.os), ""+OS));
			getVALIDABO.add(new CustomNameValuePair(context
					.getString(R.string.dataEncoded), encodedData));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(getVALIDABO, "utf-8");
			Log.i(LOGTAG, "validAbo params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(VALIDABO);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(getVALIDABO,
					"utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG, "validAbo Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}



	/**
	 * Posts an empty form and returns the raw reply.
	 */
	public JapWsResult getCreditRemaining() {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> getCREDITREMAINING = initparameters();

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(getCREDITREMAINING, "utf-8");
			Log.i(LOGTAG, "getCreditRemaining params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(GETCREDITREMAINING);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(
					getCREDITREMAINING, "utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG, "getCreditRemaining Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Posts an empty form and returns the raw list that setDrivingLicense values are taken from.
	 */
	public JapWsResult getListDrivingLicense() {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> getLISTDRIVINGLICENSE = initparameters();

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(getLISTDRIVINGLICENSE,
					"utf-8");
			Log.i(LOGTAG, "getListDrivingLicense params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(GETLISTDRIVINGLICENSE);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(
					getLISTDRIVINGLICENSE, "utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG, "getListDrivingLicense Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Every value goes through an empty-string prefix, so the ints become decimal text and a null
	 * typeContact or msg is sent as the word null.
	 */
	public JapWsResult contactCandidat(int idCandidat, int idAnnonce,
			String typeContact, String msg, int defaut) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> contactCANDIDAT = initparameters();
			contactCANDIDAT.add(new CustomNameValuePair(context
					.getString(R.string.idCandidat), "" + idCandidat));
			contactCANDIDAT.add(new CustomNameValuePair(context
					.getString(R.string.idAnnonce), "" + idAnnonce));
			// Already a String, so the prefix changes nothing except turning null into the text
			// null.
			contactCANDIDAT.add(new CustomNameValuePair(context
					.getString(R.string.typeContact), "" + typeContact));
			contactCANDIDAT.add(new CustomNameValuePair(context
					.getString(R.string.msg), "" + msg));
			contactCANDIDAT.add(new CustomNameValuePair(context
					.getString(R.string.defaut), "" + defaut));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(contactCANDIDAT, "utf-8");
			Log.i(LOGTAG, "contactCandidat params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(CONTACTCANDIDAT);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(
					contactCANDIDAT, "utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG, "contactCandidat Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Posts an empty form and returns the raw reply holding the stored messages.
	 */
	public JapWsResult getDefaultMessage() {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> getDEFAULTMESSAGE = initparameters();

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(getDEFAULTMESSAGE, "utf-8");
			Log.i(LOGTAG, "getDefaultMessage params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(GETDEFAULTMESSAGE);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(
					getDEFAULTMESSAGE, "utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG, "getDefaultMessage Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Sends two strings under contacter and refuser. Because of the empty-string prefix, a null
	 * one goes out as the word null instead of being left out.
	 */
	public JapWsResult setDefaultMessage(String contacter, String refuser) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> setDEFAULTMESSAGE = initparameters();
			setDEFAULTMESSAGE.add(new CustomNameValuePair(context
					.getString(R.string.contacter), "" + contacter));
			setDEFAULTMESSAGE.add(new CustomNameValuePair(context
					.getString(R.string.refuser), "" + refuser));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(setDEFAULTMESSAGE, "utf-8");
			Log.i(LOGTAG, "setDefaultMessage params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(SETDEFAULTMESSAGE);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(
					setDEFAULTMESSAGE, "utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG, "setDefaultMessage Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Sets the two notification channels of one alert. mail and push are ints sent as decimal
	 * text, so passing 1 and 0 matches the flag encoding addAlert uses; other values are sent
	 * unchanged.
	 */
	public JapWsResult setNotif(String idalert, int mail, int push) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> setNOTIF = initparameters();
			setNOTIF.add(new CustomNameValuePair(context
					.getString(R.string.idAlert), "" + idalert));
			// The mail field name is the same resource getNewPassword uses for an address, here
			// carrying a number instead.
			setNOTIF.add(new CustomNameValuePair(context
					.getString(R.string.mail), "" + mail));
			setNOTIF.add(new CustomNameValuePair(context
					.getString(R.string.push), "" + push));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(setNOTIF, "utf-8");
			Log.i(LOGTAG, "setNotif params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(SETNOTIF);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(setNOTIF,
					"utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG, "setNotif Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Posts an empty form and returns the raw reply.
	 */
	public JapWsResult getMailCreditInformation() {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> getMAILCREDITINFORMATION = initparameters();

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(getMAILCREDITINFORMATION,
					"utf-8");
			Log.i(LOGTAG, "getMailCreditInformation params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(GETMAILCREDITINFORMATION);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(
					getMAILCREDITINFORMATION, "utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG, "getMailCreditInformation Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Sends radius, job, address and coordinates, all through an empty-string prefix. The radius
	 * becomes decimal text, a null job or address becomes the word null, and the doubles appear in
	 * Java's own format: 2.35 as 2.35, 0.0 as 0.0, and 0.00005 as 5.0E-5.
	 */
	public JapWsResult search(int rayonRecherche, String metier, String adresse,double latitude,double longitude) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> parameters = initparameters();
			parameters.add(new CustomNameValuePair(context
					.getString(R.string.rayon), "" + rayonRecherche));
			parameters.add(new CustomNameValuePair(context
					.getString(R.string.metier), "" + metier));
			parameters.add(new CustomNameValuePair(context
					.getString(R.string.adresse), "" + adresse));
			// Latitude and longitude are always sent, even when the search is driven by the
			// address text, so 0.0 goes out when the caller has no position.
			parameters.add(new CustomNameValuePair(context
					.getString(R.string.latitude), "" + latitude));
			parameters.add(new CustomNameValuePair(context
					.getString(R.string.longitude), "" + longitude));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(parameters, "utf-8");
			Log.i(LOGTAG, "search params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(SEARCH);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(
					parameters, "utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			Log.d("TEST","OUT PUIT");
			// Converted the same way as everywhere else; a null from getResponse is returned as
			// is.
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG, "search Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}


	/**
	 * Posts an empty form to LOGOUT and nothing more. Neither the local cookie store nor the
	 * cookie saved in MyPreferences is cleared here.
	 */
	public JapWsResult logout() {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> parameters = initparameters();

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(parameters, "utf-8");
			Log.i(LOGTAG, "logout params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(LOGOUT);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(
					parameters, "utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG, "logout Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Sends the vocabulary id under vid to the taxonomy endpoint and returns the raw tree data.
	 */
	public JapWsResult getTree(String vid) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> parameters = initparameters();
			parameters.add(new CustomNameValuePair(context
					.getString(R.string.vid), vid));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(parameters, "utf-8");
			Log.i(LOGTAG, "getTree params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(GETTREE);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(
					parameters, "utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG, "getTree Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Sends one uid and returns the raw reply.
	 */
	public JapWsResult getPict(String uid) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> parameters = initparameters();
			parameters.add(new CustomNameValuePair(context
					.getString(R.string.uid), uid));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(parameters, "utf-8");
			Log.i(LOGTAG, "getPict params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(GETPICT);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(
					parameters, "utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG, "getPict Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Sends one uid and returns that user's recommendations as raw text.
	 */
	public JapWsResult getReco(String uid) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> parameters = initparameters();
			parameters.add(new CustomNameValuePair(context
					.getString(R.string.uid), uid));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(parameters, "utf-8");
			Log.i(LOGTAG, "getReco params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(GETRECO);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(
					parameters, "utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG, "getReco Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Requests a recommendation. uid, email, objet and commentaire are always sent, the idXpPro
	 * field is sent when idXp is not the empty string, and msgdef goes as decimal text under
	 * defaut.
	 */
	public JapWsResult addReco(String uid,String email,String objet,String commentaire,String idXp,int msgdef) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> parameters = initparameters();
			parameters.add(new CustomNameValuePair(context
					.getString(R.string.uid), uid));
			parameters.add(new CustomNameValuePair(context
					.getString(R.string.email), email));
			parameters.add(new CustomNameValuePair(context
					.getString(R.string.objet), objet));
			parameters.add(new CustomNameValuePair(context
					.getString(R.string.commentaire), commentaire));
			// Only the exact empty string leaves the field out. A null idXp passes this test,
			// because equals is called on the literal, and is added as a null value.
			if(!"".equals(idXp)){
				parameters.add(new CustomNameValuePair(context
						.getString(R.string.idXpPro), idXp));
			}
			// The int is concatenated into decimal text, e.g. 1 is sent as 1.
			parameters.add(new CustomNameValuePair(context
					.getString(R.string.defaut), ""+msgdef));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(parameters, "utf-8");
			Log.i(LOGTAG, "addReco params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(ADDRECO);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(
					parameters, "utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG, "addReco Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Sends the experience id under idXp, a different field name from the idXpPro used by addReco
	 * and the id used by setXpPro.
	 */
	public JapWsResult delXpPro(String id) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> parameters = initparameters();
			parameters.add(new CustomNameValuePair(context
					.getString(R.string.idXp), id));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(parameters, "utf-8");
			Log.i(LOGTAG, "delXpPro params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(DELXPPRO);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(
					parameters, "utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG, "delXpPro Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	/**
	 * Sends message, objet, mail and type_mobile unchanged. No user id is included.
	 */
	public JapWsResult contact(String message, String objet, String mail,String type_mobile) {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> parameters = initparameters();
			parameters.add(new CustomNameValuePair(context
					.getString(R.string.message), message));
			parameters.add(new CustomNameValuePair(context
					.getString(R.string.objet), objet));
			parameters.add(new CustomNameValuePair(context
					.getString(R.string.mail), mail));
			parameters.add(new CustomNameValuePair(context
					.getString(R.string.type_mobile), type_mobile));

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(parameters, "utf-8");
			Log.i(LOGTAG, "contact params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(CONTACT);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(
					parameters, "utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG, "contact Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	
	/**
	 * Takes no arguments: both the field name and its value come from string resources, so
	 * changing what is sent means editing those resources.
	 */
	public JapWsResult sendMailToCurrentUser() {
		JapWsResult response;
		try {

			// Creatio des parmetre de connecxion vers le WS
			List<CustomNameValuePair> parameters = initparameters();
			// Both strings are resolved through context on every call, so a missing resource
			// throws here and the method returns null.
			parameters.add(new CustomNameValuePair(context.getString(R.string.sendMailToCurrentUser_param_name),context.getString(R.string.sendMailToCurrentUser_param_value)));
			

			// Log des paramtre de connecxion
			String params = URLEncodedUtils.format(parameters, "utf-8");
			Log.i(LOGTAG, "contact params: " + params);

			// configuration de la requete http
			HttpPost httppost = new HttpPost(sendMailToCurrentUser);
			UrlEncodedFormEntity except = new UrlEncodedFormEntity(
					parameters, "utf-8");
			except.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(except);
			Header autHeader = new BasicScheme().authenticate(authCredentials,
					httppost);
			httppost.addHeader(autHeader);

			// Envoi de la requet vers le WS
			HttpResponse httpResponse = this.httpClient.execute(httppost,
					httpLocalContext);
			// on recupere la reponse du WS
			response = this.getResponse(httpResponse);
			return response;

		} catch (Exception e) {
			Log.e(LOGTAG, "contact Error: " + e.getMessage());
			e.printStackTrace();

		}

		return null;

	}

	

	/**
	 * Does the same as clearCookies: a new client, a new context, and a cookie store reseeded from
	 * MyPreferences. Any cookie received since that cookie was saved is dropped.
	 */
	public void init() {
		this.httpClient = initConnexion();

	}

}
