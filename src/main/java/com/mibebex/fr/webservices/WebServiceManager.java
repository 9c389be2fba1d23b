/*
 * Wraps the calls of JAPHttpClient, each returning a JapWsResult whose data starts as the raw
 * response body. When the status is 200, the body is cast to String and turned into a model
 * object, mostly with Gson and for logins and single announces with the dedicated parsers, then
 * put back into the same result. A non-200 result comes back untouched. A null result, or any
 * exception while parsing, gives null, so callers have three outcomes to handle. A few reads check
 * connectivity and, offline, load a JapWsResult saved by DataCacheUtil under a key built from
 * their arguments; every 200 result from either source is saved again under that key before
 * parsing. The login paths also write session values to MyPreferences, and getInstance hands out
 * one shared manager whose client's HTTP context holds the cookie store that login reads.
 */
package com.mibebex.fr.webservices;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mibebex.fr.DataInput.AlertInput;
import com.mibebex.fr.DataInput.AnnounceInput;
import com.mibebex.fr.DataInput.AppVersionInput;
import com.mibebex.fr.DataInput.ProfileInput;
import com.mibebex.fr.DataInput.RegisterInput;
import com.mibebex.fr.DataInput.XpProInput;
import com.mibebex.fr.model.AddAlertResult;
import com.mibebex.fr.model.AddAnnounceResult;
import com.mibebex.fr.model.AddApplyResult;
import com.mibebex.fr.model.AddFirmPictResult;
import com.mibebex.fr.model.AddGodsonResult;
import com.mibebex.fr.model.AddPictResult;
import com.mibebex.fr.model.AddRecoResult;
import com.mibebex.fr.model.AddTrainingResult;
import com.mibebex.fr.model.AddXpProResult;
import com.mibebex.fr.model.AppVersionResult;
import com.mibebex.fr.model.BuyProfileResult;
import com.mibebex.fr.model.CGUResult;
import com.mibebex.fr.model.CGVResult;
import com.mibebex.fr.model.ContactCandidatResult;
import com.mibebex.fr.model.ContactResullt;
import com.mibebex.fr.model.DefaultMessageReco;
import com.mibebex.fr.model.DefaultMessageResult;
import com.mibebex.fr.model.DelAlertResult;
import com.mibebex.fr.model.DelBookmarksResult;
import com.mibebex.fr.model.DelPictResult;
import com.mibebex.fr.model.DelRecoResult;
import com.mibebex.fr.model.DelTrainingResult;
import com.mibebex.fr.model.DelXpProResult;
import com.mibebex.fr.model.FbRegisterResult;
import com.mibebex.fr.model.GetAllAlertResult;
import com.mibebex.fr.model.GetAllApplicationResult;
import com.mibebex.fr.model.GetAllTipsResult;
import com.mibebex.fr.model.GetAnnounceResult;
import com.mibebex.fr.model.GetAppliersResult;
import com.mibebex.fr.model.GetBillPDFResult;
import com.mibebex.fr.model.GetBookmarksResult;
import com.mibebex.fr.model.GetCandPresentationResult;
import com.mibebex.fr.model.GetCreditRemainingResult;
import com.mibebex.fr.model.GetFirmAnnounceResult;
import com.mibebex.fr.model.GetInfoGodfatherResult;
import com.mibebex.fr.model.GetJobScheduleResult;
import com.mibebex.fr.model.GetListDrivingLicenseResult;
import com.mibebex.fr.model.GetMailCreditInformationResult;
import com.mibebex.fr.model.GetNewPasswordResult;
import com.mibebex.fr.model.GetPictResult;
import com.mibebex.fr.model.GetProfileResult;
import com.mibebex.fr.model.GetRecoResult;
import com.mibebex.fr.model.GetRecruiterPresentationResult;
import com.mibebex.fr.model.GetTree;
import com.mibebex.fr.model.GetTreeResult;
import com.mibebex.fr.model.InfoEssRecruiter;
import com.mibebex.fr.model.InfoProfile;
import com.mibebex.fr.model.LoginResult;
import com.mibebex.fr.model.LogoutResult;
import com.mibebex.fr.model.PhoneNumber;
import com.mibebex.fr.model.Recruteur;
import com.mibebex.fr.model.RegisterResult;
import com.mibebex.fr.model.RetourClass;
import com.mibebex.fr.model.SearchResult;
import com.mibebex.fr.model.SendMailResult;
import com.mibebex.fr.model.SendMessageApplierResult;
import com.mibebex.fr.model.SetAnnounceResult;
import com.mibebex.fr.model.SetBookmarksResult;
import com.mibebex.fr.model.SetDefaultMessageRecoResult;
import com.mibebex.fr.model.SetDrivingLicenseResult;
import com.mibebex.fr.model.SetJobScheduleResult;
import com.mibebex.fr.model.SetLevelDegreeResult;
import com.mibebex.fr.model.SetNotifResult;
import com.mibebex.fr.model.SetPasswordResult;
import com.mibebex.fr.model.SetPersoValueResult;
import com.mibebex.fr.model.SetProfileResult;
import com.mibebex.fr.model.SetRecoResult;
import com.mibebex.fr.model.SetSpokenLanguageResult;
import com.mibebex.fr.model.SetTitleProfileResult;
import com.mibebex.fr.model.SetTrainingResult;
import com.mibebex.fr.model.SetXpProResult;
import com.mibebex.fr.model.SituationResult;
import com.mibebex.fr.model.SkillsJobResult;
import com.mibebex.fr.model.Training;
import com.mibebex.fr.model.UploadPictProfileResult;
import com.mibebex.fr.model.ValidAboResult;
import com.mibebex.fr.parsers.AnnounceParser;
import com.mibebex.fr.parsers.UserParser;
import com.mibebex.fr.utils.DataCacheUtil;
import com.mibebex.fr.utils.Log;
import com.mibebex.fr.utils.MyPreferences;
import com.mibebex.fr.utils.NetworkUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

/**
 * Every public call method follows one contract: hand its arguments unchanged to the client method
 * of the same name, keep going only when the result is non-null with status 200, then replace the
 * result's data with the parsed model. The class holds no state of its own beyond its three
 * fields; login, fbLogin, the cached reads and addXpPro are the methods that depart from the plain
 * pattern.
 */
public class WebServiceManager {

	/**
	 * Set by the first getInstance call and never reset in this class; building a manager with the
	 * public constructor does not assign it.
	 */
	private static WebServiceManager instance;

	public JAPHttpClient getJapHttpClient() {
		return japHttpClient;
	}

	/**
	 * The context passed on the first call is kept for the life of the shared instance; later
	 * calls return that same instance and their context argument is not used.
	 */
	public static WebServiceManager getInstance(Context context) {

		if (instance == null) {
			instance = new WebServiceManager(context);

		}
		return instance;
	}

	/**
	 * Used for MyPreferences, NetworkUtil and DataCacheUtil. getFirmAnnounce is the only method
	 * that checks it for null before use.
	 */
	private Context context;
	/**
	 * Gson keeps no per-call state and is thread-safe, so this one instance serves every parse in
	 * the class.
	 */
	private Gson gsonParser;
	/**
	 * Built once per manager, so every request made through this manager goes through the same
	 * client object; login reads the cookie store from the shared instance's client after a
	 * successful call.
	 */
	private JAPHttpClient japHttpClient;

	/**
	 * Builds a fresh client from the context. getInstance calls this, but since it is public, a
	 * manager built directly gets its own client object apart from the shared one.
	 */
	public WebServiceManager(Context context) {
		this.context = context;
		this.gsonParser = new Gson();
		japHttpClient = new JAPHttpClient(context);
	}

	/**
	 * Only the client is touched. The cookie name, value and domain that login copied into
	 * MyPreferences, and the access-token flag, are not changed here.
	 */
	public void clearCookies() {
		this.japHttpClient.clearCookies();
	}

	public JapWsResult getCGU() {
		JapWsResult result = japHttpClient.getCGU();
		if (result != null && result.getStatusCode() == 200)
			try {
				// Gson returns null for a null or empty body, so such a 200 response comes back
				// with status 200 and null data rather than as a null result. A body that is not
				// valid JSON for CGUResult, or data that is not a String, throws and gives null.
				CGUResult cgu = gsonParser.fromJson((String) result.getData(),
						CGUResult.class);
				result.setData(cgu);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult getCGV() {
		JapWsResult result = japHttpClient.getCGV();
		// Non-200 results skip parsing and keep the client's data, so callers of this and every
		// other wrapper must check the status before casting getData to a model type.
		if (result != null && result.getStatusCode() == 200)
			try {
				CGVResult cgv = gsonParser.fromJson((String) result.getData(),
						CGVResult.class);
				result.setData(cgv);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult login(String userName, String password) {
		// The client's logout runs before the login request, so the login starts from whatever
		// state that logout leaves in the client; register uses the same order, fbLogin does not.
		japHttpClient.logout();
		JapWsResult result = japHttpClient.login(userName, password);
		if (result != null && result.getStatusCode() == 200)
			try {
				// The login body goes through UserParser rather than Gson; fbLogin uses the same
				// parser method.
				UserParser uUserParser = new UserParser();
				LoginResult loginResult = uUserParser
						.getLoginResultResponse((String) result.getData());
				// Besides logging, this line dereferences getUser(): a parsed response with no
				// user throws here, and the catch turns the whole result into null before any
				// preference is written.
				Log.d("JSON", loginResult.getUser().getName());
				result.setData(loginResult);
				// Written as the string "true" and ahead of the cookie step, so a failure in that
				// step still returns null but leaves this flag stored.
				MyPreferences.getInstance(context).storeAccessToken("true");
				/* Gestion des cookies */
				List<Cookie> cookieList = ((CookieStore) WebServiceManager
						.getInstance(context).getJapHttpClient()
						.getHttpLocalContext()
						.getAttribute("http.cookie-store"))
						.getCookies();

				// Only the first cookie is copied: with cookies A and B in the store, A's name,
				// value and domain are stored and B is not. An empty store leaves the values
				// already in MyPreferences as they were.
				if (!cookieList.isEmpty()) {
					Cookie cookie = cookieList.get(0);
					Log.d("##JAP##", "Storing Cookie: " + cookie.getName());
					Log.d("##JAP##", "Storing Cookie: " + cookie.getDomain());
					MyPreferences.getInstance(context).storeCookieName(
							cookie.getName());
					MyPreferences.getInstance(context).storeCookieValue(
							cookie.getValue());
					MyPreferences.getInstance(context).storeCookieDomain(
							cookie.getDomain());
				}

			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult register(RegisterInput user) {
		// Same logout-then-request order as login; the parsed RegisterResult is returned, but
		// nothing is written to MyPreferences.
		japHttpClient.logout();
		JapWsResult result = japHttpClient.register(user);
		if (result != null && result.getStatusCode() == 200)
			try {
				RegisterResult registerResult = gsonParser.fromJson(
						(String) result.getData(), RegisterResult.class);
				result.setData(registerResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult getNewPassword(String mail) {
		// Takes the e-mail address as given and returns the parsed GetNewPasswordResult; no
		// session value is read or written here.
		JapWsResult result = japHttpClient.getNewPassword(mail);
		if (result != null && result.getStatusCode() == 200)
			try {
				GetNewPasswordResult getNewPassword = gsonParser.fromJson(
						(String) result.getData(), GetNewPasswordResult.class);
				result.setData(getNewPassword);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult skillsJob(String jobId) {
		// jobId goes to the client as a String, unchanged; the reply is parsed into
		// SkillsJobResult.
		JapWsResult result = japHttpClient.skillsJob(jobId);
		if (result != null && result.getStatusCode() == 200)
			try {
				SkillsJobResult skillsJobResult = gsonParser.fromJson(
						(String) result.getData(), SkillsJobResult.class);
				result.setData(skillsJobResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult addAnnounce(AnnounceInput announce) {
		// The AnnounceInput goes to the client as is and the reply is read with Gson as
		// AddAnnounceResult, whereas getAnnounce reads its reply with AnnounceParser.
		JapWsResult result = japHttpClient.addAnnounce(announce);
		if (result != null && result.getStatusCode() == 200)
			try {
				AddAnnounceResult announceResult = gsonParser.fromJson(
						(String) result.getData(), AddAnnounceResult.class);
				result.setData(announceResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult fbRegister(String token) {
		// Unlike register and login, this runs no logout first and stores nothing in
		// MyPreferences; only the parsed FbRegisterResult is returned.
		JapWsResult result = japHttpClient.fbRegister(token);
		if (result != null && result.getStatusCode() == 200)
			try {
				FbRegisterResult fbRegisterResult = gsonParser.fromJson(
						(String) result.getData(), FbRegisterResult.class);
				result.setData(fbRegisterResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	/**
	 * On 200 the body is parsed as for login; the access-token flag, the UID and the user data are
	 * stored.
	 */
	public JapWsResult fbLogin(String token) {
		// Unlike login, no logout precedes this request and no cookie is copied into preferences.
		JapWsResult result = japHttpClient.fbLogin(token);
		if (result != null && result.getStatusCode() == 200)
			try {
				LoginResult loginResult = new UserParser().getLoginResultResponse((String) result.getData());
				result.setData(loginResult);
				// getUser() is dereferenced here, so a response without a user throws and gives
				// null before any of the three values is stored.
				MyPreferences.getInstance(context).setUID(loginResult.getUser().getUid());
				MyPreferences.getInstance(context).setUserData(loginResult);
				// Written last, so the flag is set only after the UID and the user data have both
				// been stored.
				MyPreferences.getInstance(context).storeAccessToken("true");
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult appVersion(AppVersionInput version) {
		// The AppVersionInput is forwarded as is; no local version comparison happens here, only
		// parsing of the AppVersionResult.
		JapWsResult result = japHttpClient.appVersion(version);
		if (result != null && result.getStatusCode() == 200)
			try {
				AppVersionResult versionResult = gsonParser.fromJson(
						(String) result.getData(), AppVersionResult.class);
				result.setData(versionResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult getFirmAnnounce(String idEntreprise) {
		JapWsResult result;
		// With a null context, neither the network nor the cache is used and null is returned.
		if (context != null) {
			if (NetworkUtil.isOnline(context)) {
				result = japHttpClient.getFirmAnnounce(idEntreprise);
			} else {
				// Each idEntreprise has its own cache key, so offline this returns the last
				// announces fetched online for that firm. A null entry comes back as null,
				// because the status check below skips it.
				result = (JapWsResult) DataCacheUtil.getCachedData(context,
						"firmannounce" + idEntreprise);
			}
			if (result != null && result.getStatusCode() == 200) {
				try {
					// Writes the 200 result, whether it came from the network or from the cache,
					// under the same key, before setData swaps its body for the parsed object.
					// Example: idEntreprise "42" reads and writes "firmannounce42".
					DataCacheUtil.setCachedData(context, "firmannounce" + idEntreprise, result);
					GetFirmAnnounceResult firmAnnounceResult = gsonParser
							.fromJson((String) result.getData(),
									GetFirmAnnounceResult.class);
					result.setData(firmAnnounceResult);
				} catch (Exception e) {
					e.printStackTrace();
					result = null;
				}
			}
		} else
			result = null;

		return result;
	}

	public JapWsResult getAnnounce(String idAnnonce) {
		JapWsResult result = japHttpClient.getAnnounce(idAnnonce);

		if (result != null && result.getStatusCode() == 200)
			try {
				// The body goes through AnnounceParser.getAnnounceResponse instead of Gson; any
				// exception thrown there gives a null result.
				AnnounceParser mAnnounceParser = new AnnounceParser();
				GetAnnounceResult AnnounceResult = mAnnounceParser
						.getAnnounceResponse((String) result.getData());
				result.setData(AnnounceResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult setAnnounce(int idAnnonce, AnnounceInput newAnnonce) {
		// The announce id is an int here while getAnnounce takes a String; the reply is read with
		// Gson as SetAnnounceResult.
		JapWsResult result = japHttpClient.setAnnounce(idAnnonce, newAnnonce);

		if (result != null && result.getStatusCode() == 200)
			try {
				SetAnnounceResult AnnounceResult = gsonParser.fromJson(
						(String) result.getData(), SetAnnounceResult.class);
				result.setData(AnnounceResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult addAlert(AlertInput Alert) {
		// The AlertInput goes to the client unchanged; the reply is parsed into AddAlertResult.
		JapWsResult result = japHttpClient.addAlert(Alert);
		if (result != null && result.getStatusCode() == 200)
			try {
				AddAlertResult addAlertResult = gsonParser.fromJson(
						(String) result.getData(), AddAlertResult.class);
				result.setData(addAlertResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult getAllAlert(String uid) {
		// Always goes to the network: unlike the bookmark and application lists, alerts have no
		// offline copy and fail offline the way the client's request does.
		JapWsResult result = japHttpClient.getAllAlert(uid);
		if (result != null && result.getStatusCode() == 200)
			try {
				GetAllAlertResult getAllAlertResult = gsonParser.fromJson(
						(String) result.getData(), GetAllAlertResult.class);
				result.setData(getAllAlertResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult delAlert(String idalert) {
		// The alert id is forwarded as a String; the reply is parsed into DelAlertResult.
		JapWsResult result = japHttpClient.delAlert(idalert);
		if (result != null && result.getStatusCode() == 200)
			try {
				DelAlertResult delAlertResult = gsonParser.fromJson(
						(String) result.getData(), DelAlertResult.class);
				result.setData(delAlertResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult setBookmarks(String idAnnonce) {
		// Neither this nor delBookmarks touches the "favoris" cache entry, so an offline
		// getBookmarks after them still returns the list from the last online read.
		JapWsResult result = japHttpClient.setBookmarks(idAnnonce);

		if (result != null && result.getStatusCode() == 200)
			try {
				SetBookmarksResult SetBookmarksResult = gsonParser.fromJson(
						(String) result.getData(), SetBookmarksResult.class);
				result.setData(SetBookmarksResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult delBookmarks(String idAnnonce) {
		// The reply is parsed into DelBookmarksResult; the cached bookmark list is left as it was.
		JapWsResult result = japHttpClient.delBookmarks(idAnnonce);

		if (result != null && result.getStatusCode() == 200)
			try {
				DelBookmarksResult delBookmarksResult = gsonParser.fromJson(
						(String) result.getData(), DelBookmarksResult.class);
				result.setData(delBookmarksResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult getBookmarks() {
		JapWsResult result;
		// The key is the fixed string "favoris" with no id in it, so a single entry serves every
		// call, and offline the last list read online is returned whichever account read it.
		if (NetworkUtil.isOnline(context)) {
			result = japHttpClient.getBookmarks();
		} else {
			result = (JapWsResult) DataCacheUtil.getCachedData(context,"favoris");
		}
		if (result != null && result.getStatusCode() == 200)
			try {
				// The raw 200 result is saved before parsing, the same order as in the other
				// cached reads.
				DataCacheUtil.setCachedData(context, "favoris", result);
				GetBookmarksResult getBookmarksResult = gsonParser.fromJson(
						(String) result.getData(), GetBookmarksResult.class);
				result.setData(getBookmarksResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult addApply(String idAnnonce) {
		// Applies to one announce by id; the cached application pages read by getAllApplications
		// are not refreshed here.
		JapWsResult result = japHttpClient.addApply(idAnnonce);

		if (result != null && result.getStatusCode() == 200)
			try {
				AddApplyResult addApplyResult = gsonParser.fromJson(
						(String) result.getData(), AddApplyResult.class);
				result.setData(addApplyResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	/**
	 * Offline, the "candidatures" entry for the asked uid, page and nbApply is returned. It holds
	 * the last copy of that page fetched online.
	 */
	public JapWsResult getAllApplications(String uid, int page, int nbApply) {
		JapWsResult result;
		if (NetworkUtil.isOnline(context)) {
			result = japHttpClient.getAllApplications(uid, page, nbApply);
		} else{
			// Example: uid "12", page 3, nbApply 10 gives the key "candidatures12_3_10". Each page
			// number and page size has its own entry, so offline a page read online with a
			// different nbApply does not match.
			result = (JapWsResult) DataCacheUtil.getCachedData(context, "candidatures" + uid + "_" + page + "_" + nbApply);
		}

		if (result != null && result.getStatusCode() == 200)
			try {
				// Saved under the same key that the offline branch reads, so the next offline call
				// for this uid, page and size finds this copy.
				DataCacheUtil.setCachedData(context, "candidatures" + uid + "_" + page + "_" + nbApply, result);
				GetAllApplicationResult getAllApplicationResult = gsonParser
						.fromJson((String) result.getData(),
								GetAllApplicationResult.class);
					result.setData(getAllApplicationResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult setPassword(String oldMdp, String newMdp) {
		// Old and new password go to the client together; this class neither checks them nor
		// stores either one.
		JapWsResult result = japHttpClient.setPassword(oldMdp, newMdp);

		if (result != null && result.getStatusCode() == 200)
			try {
				SetPasswordResult setPasswordResult = gsonParser.fromJson(
						(String) result.getData(), SetPasswordResult.class);
				result.setData(setPasswordResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult getAllTips(int type) {
		// type is forwarded unchanged as an int and the reply is parsed into GetAllTipsResult;
		// nothing is cached.
		JapWsResult result = japHttpClient.getAllTips(type);

		if (result != null && result.getStatusCode() == 200)
			try {
				GetAllTipsResult getAllTipsResult = gsonParser.fromJson(
						(String) result.getData(), GetAllTipsResult.class);
				result.setData(getAllTipsResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult getInfoGodfather(String uid) {
		// Reads the godfather data for the given uid and parses it into GetInfoGodfatherResult.
		JapWsResult result = japHttpClient.getInfoGodfather(uid);

		if (result != null && result.getStatusCode() == 200)
			try {
				GetInfoGodfatherResult getInfoGodfatherResult = gsonParser
						.fromJson((String) result.getData(),
								GetInfoGodfatherResult.class);
				result.setData(getInfoGodfatherResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult addGodson(String email) {
		// The e-mail is forwarded unchanged; the reply is parsed into AddGodsonResult.
		JapWsResult result = japHttpClient.addGodson(email);

		if (result != null && result.getStatusCode() == 200)
			try {
				AddGodsonResult addGodsonResult = gsonParser.fromJson(
						(String) result.getData(), AddGodsonResult.class);
				result.setData(addGodsonResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult getCandPresentation(String uid) {
		// Reads the candidate presentation for uid and parses it into GetCandPresentationResult;
		// nothing is cached.
		JapWsResult result = japHttpClient.getCandPresentation(uid);

		if (result != null && result.getStatusCode() == 200)
			try {
				GetCandPresentationResult getCanPresentationResult = gsonParser
						.fromJson((String) result.getData(),
								GetCandPresentationResult.class);
				result.setData(getCanPresentationResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult getProfile(String uid) {
		// Always online: unlike getInfoProfile, this read has no cache entry.
		JapWsResult result = japHttpClient.getProfile(uid);

		if (result != null && result.getStatusCode() == 200)
			try {
				GetProfileResult getProfileResult = gsonParser.fromJson(
						(String) result.getData(), GetProfileResult.class);
				result.setData(getProfileResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult setProfile(ProfileInput profile) {
		// The reply is parsed into SetProfileResult; the profile cached under "infoprofile" plus
		// uid by getInfoProfile is not updated here.
		JapWsResult result = japHttpClient.setProfile(profile);

		if (result != null && result.getStatusCode() == 200)
			try {
				SetProfileResult setProfileResult = gsonParser.fromJson(
						(String) result.getData(), SetProfileResult.class);
				result.setData(setProfileResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult getSituation(String uid) {
		// Always online; the reply is parsed into SituationResult.
		JapWsResult result = japHttpClient.getSituation(uid);

		if (result != null && result.getStatusCode() == 200)
			try {
				SituationResult getSituationResult = gsonParser.fromJson(
						(String) result.getData(), SituationResult.class);
				result.setData(getSituationResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult setSituation(String type, String disponibilite) {
		// The update reply is parsed into the same SituationResult type that getSituation returns,
		// so callers can read both results the same way.
		JapWsResult result = japHttpClient.setSituation(type, disponibilite);

		if (result != null && result.getStatusCode() == 200)
			try {
				SituationResult setSituationResult = gsonParser.fromJson(
						(String) result.getData(), SituationResult.class);
				result.setData(setSituationResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult getRecruiterPresentation(String uid) {
		// Always online: unlike getInfoRecruiter, this presentation read has no cache entry.
		JapWsResult result = japHttpClient.getRecruiterPresentation(uid);

		if (result != null && result.getStatusCode() == 200)
			try {
				GetRecruiterPresentationResult getRecruiterPresentationResult = gsonParser
						.fromJson((String) result.getData(),
								GetRecruiterPresentationResult.class);
				result.setData(getRecruiterPresentationResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	/**
	 * The cache key includes the uid, so offline this returns the last data fetched for that
	 * recruiter.
	 */
	public JapWsResult getInfoRecruiter(String uid) {
		JapWsResult result;
		if (NetworkUtil.isOnline(context)) {
			result = japHttpClient.getInfoRecruiter(uid);
		} else {
			result = (JapWsResult) DataCacheUtil.getCachedData(
					context, "inforecruteur" + uid);
		}

		if (result != null && result.getStatusCode() == 200)
			try {
				// Example: uid "7" gives the key "inforecruteur7", used both for this write and
				// for the offline read above.
				DataCacheUtil
						.setCachedData(context, "inforecruteur" + uid, result);
				// Parsed into Recruteur, the same type that setInfoRecruiter sends and reads back.
				Recruteur getRecruiterPresentationResult = gsonParser
						.fromJson((String) result.getData(), Recruteur.class);
				result.setData(getRecruiterPresentationResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult getJobSchedule(String uid) {
		// Reads the schedule for uid and parses it into GetJobScheduleResult; nothing is cached.
		JapWsResult result = japHttpClient.getJobSchedule(uid);

		if (result != null && result.getStatusCode() == 200)
			try {
				GetJobScheduleResult getJobSchedule = gsonParser.fromJson(
						(String) result.getData(), GetJobScheduleResult.class);
				result.setData(getJobSchedule);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult setJobSchedule(String uid, Boolean visible,
			ArrayList<String> horaire) {
		// visible is a boxed Boolean and horaire a list; both go to the client unchanged, and
		// their encoding is done there.
		JapWsResult result = japHttpClient.setJobSchedule(uid, visible, horaire);

		if (result != null && result.getStatusCode() == 200)
			try {
				SetJobScheduleResult setJobSchedule = gsonParser.fromJson(
						(String) result.getData(), SetJobScheduleResult.class);
				result.setData(setJobSchedule);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult setDrivingLicense(String newPermis) {
		// newPermis is forwarded as a single String; the reply is parsed into
		// SetDrivingLicenseResult.
		JapWsResult result = japHttpClient.setDrivingLicense(newPermis);

		if (result != null && result.getStatusCode() == 200)
			try {
				SetDrivingLicenseResult setDrivingLicense = gsonParser
						.fromJson((String) result.getData(),
								SetDrivingLicenseResult.class);
				result.setData(setDrivingLicense);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult setSpokenLanguage(ArrayList<String> langue) {
		// The language list goes to the client unchanged; the reply is parsed into
		// SetSpokenLanguageResult.
		JapWsResult result = japHttpClient.setSpokenLanguage(langue);

		if (result != null && result.getStatusCode() == 200)
			try {
				SetSpokenLanguageResult setSpokenLanguageResult = gsonParser
						.fromJson((String) result.getData(),
								SetSpokenLanguageResult.class);
				result.setData(setSpokenLanguageResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult setTitleProfile(String titleProfile) {
		// The title is forwarded unchanged; the reply is parsed into SetTitleProfileResult.
		JapWsResult result = japHttpClient.setTitleProfile(titleProfile);

		if (result != null && result.getStatusCode() == 200)
			try {
				SetTitleProfileResult setTitleProfileResult = gsonParser
						.fromJson((String) result.getData(),
								SetTitleProfileResult.class);
				result.setData(setTitleProfileResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult setPersoValue(ArrayList<String> perso,
			ArrayList<String> value) {
		// perso and value are two lists passed side by side; this method does not compare their
		// lengths.
		JapWsResult result = japHttpClient.setPersoValue(perso, value);

		if (result != null && result.getStatusCode() == 200)
			try {
				SetPersoValueResult setPersoValueResult = new SetPersoValueResult();
				setPersoValueResult = gsonParser.fromJson(
						(String) result.getData(), SetPersoValueResult.class);
				result.setData(setPersoValueResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	/**
	 * Unlike the other calls, a parse failure here does not always turn the result into null. See
	 * the catch block.
	 */
	public JapWsResult addXpPro(XpProInput xpPro) {
		JapWsResult result = japHttpClient.addXpPro(xpPro);

		if (result != null && result.getStatusCode() == 200)
			try {
				AddXpProResult addXpProResult = gsonParser.fromJson(
						(String) result.getData(), AddXpProResult.class);
				result.setData(addXpProResult);
			} catch (Exception e) {
				// If the body is not an AddXpProResult, it is read again as a bare JSON string,
				// for example "\"Date invalide\"" gives Date invalide. A body that is neither
				// gives a null result.
				String AErreur;
				try {
					AErreur = gsonParser.fromJson((String) result.getData(),
							String.class);
				} catch (Exception e2) {
					e2.printStackTrace();
					// This early return skips the final return and leaves the first exception
					// unprinted; only the second one is logged.
					return null;
				}
				AddXpProResult addXpProResult = new AddXpProResult();
				RetourClass retour = new RetourClass();
				retour.setEtat("KO");
				retour.setInfo(AErreur);
				addXpProResult.setRetour(retour);
				// The result keeps status 200, with the message wrapped in an AddXpProResult.
				result.setData(addXpProResult);
				e.printStackTrace();
			}
		return result;
	}

	public JapWsResult setXpPro(String idXPPro, XpProInput xpPro) {
		// The experience id is a String here, and the XpProInput goes with it unchanged; a parse
		// failure gives null, without the fallback that addXpPro has.
		JapWsResult result = japHttpClient.setXpPro(idXPPro, xpPro);

		if (result != null && result.getStatusCode() == 200)
			try {
				SetXpProResult setXpProResult = gsonParser.fromJson(
						(String) result.getData(), SetXpProResult.class);
				result.setData(setXpProResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult delXpPro(String idXPPro) {
		// The id is forwarded unchanged; the reply is parsed into DelXpProResult.
		JapWsResult result = japHttpClient.delXpPro(idXPPro);

		if (result != null && result.getStatusCode() == 200)
			try {
				DelXpProResult delXpProResult = gsonParser.fromJson(
						(String) result.getData(), DelXpProResult.class);
				result.setData(delXpProResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult setReco(String idReco, boolean visible) {
		// visible is a primitive boolean here, unlike the boxed Boolean of setJobSchedule; the
		// reply is parsed into SetRecoResult.
		JapWsResult result = japHttpClient.setReco(idReco, visible);

		if (result != null && result.getStatusCode() == 200)
			try {
				SetRecoResult setRecoResult = gsonParser.fromJson(
						(String) result.getData(), SetRecoResult.class);
				result.setData(setRecoResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult delReco(String idReco) {
		// The reply is parsed into DelRecoResult; the "recommandations" cache read by getReco is
		// not updated.
		JapWsResult result = japHttpClient.delReco(idReco);

		if (result != null && result.getStatusCode() == 200)
			try {
				DelRecoResult setRecoResult = gsonParser.fromJson(
						(String) result.getData(), DelRecoResult.class);
				result.setData(setRecoResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult setLevelDegree(String diplome) {
		// The diploma value is forwarded as a String; the reply is parsed into
		// SetLevelDegreeResult.
		JapWsResult result = japHttpClient.setLevelDegree(diplome);

		if (result != null && result.getStatusCode() == 200)
			try {
				SetLevelDegreeResult setLevelDegreeResult = gsonParser
						.fromJson((String) result.getData(),
								SetLevelDegreeResult.class);
				result.setData(setLevelDegreeResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult addTraining(Training training) {
		// Takes the Training model itself rather than a separate input class; the reply is parsed
		// into AddTrainingResult.
		JapWsResult result = japHttpClient.addTraining(training);

		if (result != null && result.getStatusCode() == 200)
			try {
				AddTrainingResult addTrainingResult = gsonParser.fromJson(
						(String) result.getData(), AddTrainingResult.class);
				result.setData(addTrainingResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult setTraining(String idTraining, Training training) {
		// The training id and the Training model go to the client unchanged; the reply is parsed
		// into SetTrainingResult.
		JapWsResult result = japHttpClient.setTraining(idTraining, training);

		if (result != null && result.getStatusCode() == 200)
			try {
				SetTrainingResult setTrainingResult = gsonParser.fromJson(
						(String) result.getData(), SetTrainingResult.class);
				result.setData(setTrainingResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult delTraining(String idTraining) {
		// The id is forwarded unchanged; the reply is parsed into DelTrainingResult.
		JapWsResult result = japHttpClient.delTraining(idTraining);

		if (result != null && result.getStatusCode() == 200)
			try {
				DelTrainingResult delTrainingResult = gsonParser.fromJson(
						(String) result.getData(), DelTrainingResult.class);
				result.setData(delTrainingResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult buyProfile(String idCandidat) {
		// The reply is parsed into BuyProfileResult; the credit count read by getCreditRemaining
		// is not refreshed here.
		JapWsResult result = japHttpClient.buyProfile(idCandidat);

		if (result != null && result.getStatusCode() == 200)
			try {
				BuyProfileResult buyProfileResult = gsonParser.fromJson(
						(String) result.getData(), BuyProfileResult.class);
				result.setData(buyProfileResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult uploadPictProfile(String file) {
		// file is passed as a String and the client makes the upload; only the JSON reply is
		// parsed here, into UploadPictProfileResult.
		JapWsResult result = japHttpClient.uploadPictProfile(file);

		if (result != null && result.getStatusCode() == 200)
			try {
				UploadPictProfileResult uploadPictProfileResult = gsonParser
						.fromJson((String) result.getData(),
								UploadPictProfileResult.class);
				result.setData(uploadPictProfileResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult addPict(String file) {
		// Same split as uploadPictProfile: the client sends the file, and the reply is parsed into
		// AddPictResult.
		JapWsResult result = japHttpClient.addPict(file);

		if (result != null && result.getStatusCode() == 200)
			try {
				AddPictResult addPictResult = gsonParser.fromJson(
						(String) result.getData(), AddPictResult.class);
				result.setData(addPictResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult delPict(String idPict) {
		// The picture id is forwarded unchanged; the reply is parsed into DelPictResult.
		JapWsResult result = japHttpClient.delPict(idPict);

		if (result != null && result.getStatusCode() == 200)
			try {
				DelPictResult delPictResult = gsonParser.fromJson(
						(String) result.getData(), DelPictResult.class);
				result.setData(delPictResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult setInfoRecruiter(Recruteur recruteur) {
		// Sends a Recruteur and reads the reply into the same type; the "inforecruteur" cache
		// entry is not updated.
		JapWsResult result = japHttpClient.setInfoRecruiter(recruteur);

		if (result != null && result.getStatusCode() == 200)
			try {
				Recruteur setInfoRecruiterResult = gsonParser.fromJson(
						(String) result.getData(), Recruteur.class);
				result.setData(setInfoRecruiterResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult getInfoProfile(String uid) {
		JapWsResult result;
		if (NetworkUtil.isOnline(context)) {
			result = japHttpClient.getInfoProfile(uid);
		} else {
			result = (JapWsResult) DataCacheUtil.getCachedData(
					context, "infoprofile" + uid);
		}

		if (result != null && result.getStatusCode() == 200)
			try {
				// Example: uid "5" gives the key "infoprofile5", used both for the offline read
				// above and for this write.
				DataCacheUtil.setCachedData(context, "infoprofile"+uid, result);
				InfoProfile getInfoProfileResult = gsonParser.fromJson(
						(String) result.getData(), InfoProfile.class);
				result.setData(getInfoProfileResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult getAppliers(String idAnnonce) {
		// Always online; the appliers list for the announce is parsed into GetAppliersResult.
		JapWsResult result = japHttpClient.getAppliers(idAnnonce);

		if (result != null && result.getStatusCode() == 200)
			try {
				GetAppliersResult getAppliersResult = gsonParser.fromJson(
						(String) result.getData(), GetAppliersResult.class);
				result.setData(getAppliersResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	/**
	 * Same uid-keyed caching as getInfoRecruiter: offline, the entry for that uid is returned.
	 */
	public JapWsResult getInfoEssRecruiter(String uid) {
		JapWsResult result;
		if (NetworkUtil.isOnline(context)) {
			result = japHttpClient.getInfoEssRecruiter(uid);
		} else {
			result = (JapWsResult) DataCacheUtil.getCachedData(context, "infoessrecruteur" + uid);
		}

		if (result != null && result.getStatusCode() == 200)
			try {
				// Example: uid "7" gives "infoessrecruteur7", a separate entry from
				// "inforecruteur7" written by getInfoRecruiter.
				DataCacheUtil.setCachedData(context, "infoessrecruteur" + uid, result);
				InfoEssRecruiter getInfoEssRecruteurResult = gsonParser.fromJson(
						(String) result.getData(), InfoEssRecruiter.class);
				result.setData(getInfoEssRecruteurResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult setInfoEssRecruiter(InfoEssRecruiter recruiter) {
		// Sends an InfoEssRecruiter and reads the reply into the same type; the cached entry is
		// not updated.
		JapWsResult result = japHttpClient.setInfoEssRecruiter(recruiter);

		if (result != null && result.getStatusCode() == 200)
			try {
				InfoEssRecruiter setInfoEssRecruteurResult = gsonParser
						.fromJson((String) result.getData(),
								InfoEssRecruiter.class);
				result.setData(setInfoEssRecruteurResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult addFirmPict(String file) {
		// The client sends the file; the reply is parsed into AddFirmPictResult.
		JapWsResult result = japHttpClient.addFirmPict(file);

		if (result != null && result.getStatusCode() == 200)
			try {
				AddFirmPictResult addFirmPictResult = gsonParser.fromJson(
						(String) result.getData(), AddFirmPictResult.class);
				result.setData(addFirmPictResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult getPhoneNumber(String uid) {
		// Reads the number for uid into PhoneNumber; nothing is cached.
		JapWsResult result = japHttpClient.getPhoneNumber(uid);

		if (result != null && result.getStatusCode() == 200)
			try {
				PhoneNumber phoneNumberResult = gsonParser.fromJson(
						(String) result.getData(), PhoneNumber.class);
				result.setData(phoneNumberResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult getBillPDF(String idCommande) {
		// Only the JSON reply is parsed into GetBillPDFResult; no file is written here.
		JapWsResult result = japHttpClient.getBillPDF(idCommande);

		if (result != null && result.getStatusCode() == 200)
			try {
				GetBillPDFResult getBillPDFResult = gsonParser.fromJson(
						(String) result.getData(), GetBillPDFResult.class);
				result.setData(getBillPDFResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult sendMessageApplier(String idCandidat, String message,
			String defaut) {
		JapWsResult result = japHttpClient.sendMessageApplier(idCandidat,
				message, defaut);

		if (result != null && result.getStatusCode() == 200)
			try {
				// A body equal to "[null]" is left in place as that raw String with status 200, so
				// callers must check the data's type before casting it to
				// SendMessageApplierResult. Any other body is parsed.
				if (!"[null]".equals(result.getData())) {
					SendMessageApplierResult sendMessageApplierResult = gsonParser
							.fromJson((String) result.getData(),
									SendMessageApplierResult.class);
					result.setData(sendMessageApplierResult);
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult setDefaultMessageReco(String message) {
		// The setter's reply is parsed into SetDefaultMessageRecoResult, while
		// getDefaultMessageReco reads DefaultMessageReco, so the two answers are different types.
		JapWsResult result = japHttpClient.setDefaultMessageReco(message);

		if (result != null && result.getStatusCode() == 200)
			try {
				SetDefaultMessageRecoResult setDefaultMessageRecoResult = gsonParser
						.fromJson((String) result.getData(),
								SetDefaultMessageRecoResult.class);
				result.setData(setDefaultMessageRecoResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult getDefaultMessageReco() {
		// Reads the default recommendation message into DefaultMessageReco; nothing is cached.
		JapWsResult result = japHttpClient.getDefaultMessageReco();

		if (result != null && result.getStatusCode() == 200)
			try {
				DefaultMessageReco getDefaultMessageRecoResult = gsonParser
						.fromJson((String) result.getData(),
								DefaultMessageReco.class);
				result.setData(getDefaultMessageRecoResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult validAbo(int idAbonnement, int os, String dataEncoded) {
		// The three arguments go to the client unchanged; dataEncoded is neither decoded nor
		// checked here.
		JapWsResult result = japHttpClient
				.validAbo(idAbonnement, os, dataEncoded);

		if (result != null && result.getStatusCode() == 200)
			try {
				ValidAboResult validAboResult = gsonParser.fromJson((String) result.getData(), ValidAboResult.class);
				result.setData(validAboResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult getCreditRemaining() {
		// Always online; the reply is parsed into GetCreditRemainingResult.
		JapWsResult result = japHttpClient.getCreditRemaining();

		if (result != null && result.getStatusCode() == 200)
			try {
				GetCreditRemainingResult getCreditRemainingResult = gsonParser
						.fromJson((String) result.getData(),
								GetCreditRemainingResult.class);
				result.setData(getCreditRemainingResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult getListDrivingLicense() {
		// Reads the licence list into GetListDrivingLicenseResult, the list that setDrivingLicense
		// picks from.
		JapWsResult result = japHttpClient.getListDrivingLicense();

		if (result != null && result.getStatusCode() == 200)
			try {
				GetListDrivingLicenseResult getListDrivingLicenseResult = gsonParser
						.fromJson((String) result.getData(),
								GetListDrivingLicenseResult.class);
				result.setData(getListDrivingLicenseResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult contactCandidat(int idCandidat, int idAnnonce,
			String typeContact, String msg, int defaut) {
		// The ids and defaut are ints here, while sendMessageApplier takes its id and defaut as
		// Strings.
		JapWsResult result = japHttpClient.contactCandidat(idCandidat, idAnnonce, typeContact, msg, defaut);

		if (result != null && result.getStatusCode() == 200)
			try {
				ContactCandidatResult contactCandidatResult = gsonParser
						.fromJson((String) result.getData(),
								ContactCandidatResult.class);
				result.setData(contactCandidatResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult getDefaultMessage() {

		// Both this getter and setDefaultMessage parse into DefaultMessageResult.
		JapWsResult result = japHttpClient.getDefaultMessage();

		if (result != null && result.getStatusCode() == 200)
			try {
				DefaultMessageResult getDefaultMessageResult = gsonParser
						.fromJson((String) result.getData(),
								DefaultMessageResult.class);
				result.setData(getDefaultMessageResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult setDefaultMessage(String msgContact,
			String msgRefusCandidature) {
		// The two messages go to the client unchanged; the reply is read into the same
		// DefaultMessageResult type that getDefaultMessage returns.
		JapWsResult result = japHttpClient.setDefaultMessage(msgContact,
				msgRefusCandidature);

		if (result != null && result.getStatusCode() == 200)
			try {
				DefaultMessageResult setDefaultMessageResult = gsonParser
						.fromJson((String) result.getData(),
								DefaultMessageResult.class);
				result.setData(setDefaultMessageResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult setNotif(String idAlert, int mail, int push) {
		// mail and push are ints forwarded unchanged; the reply is parsed into SetNotifResult.
		JapWsResult result = japHttpClient.setNotif(idAlert, mail,
				push);

		if (result != null && result.getStatusCode() == 200)
			try {
				SetNotifResult setNotifResult = gsonParser.fromJson(
						(String) result.getData(), SetNotifResult.class);
				result.setData(setNotifResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult getMailCreditInformation() {
		// Always online; the reply is parsed into GetMailCreditInformationResult.
		JapWsResult result = japHttpClient.getMailCreditInformation();

		if (result != null && result.getStatusCode() == 200)
			try {
				GetMailCreditInformationResult getMailCreditInformationResult = gsonParser
						.fromJson((String) result.getData(),
								GetMailCreditInformationResult.class);
				result.setData(getMailCreditInformationResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult search(int rayon, String metier, String adresse,
			double lat, double lng) {
		// The radius, job text, address and coordinates go to the client unchanged; the parsed
		// SearchResult is returned and nothing is cached.
		JapWsResult result = japHttpClient.search(rayon, metier,
				adresse, lat, lng);

		if (result != null && result.getStatusCode() == 200)
			try {
				SearchResult searchResult = gsonParser.fromJson(
						(String) result.getData(), SearchResult.class);
				result.setData(searchResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult logout(){
		// Nothing in MyPreferences is cleared here; the access-token flag and the cookie values
		// stored by login remain.
		JapWsResult result = japHttpClient.logout();
		if (result != null && result.getStatusCode() == 200)
			try {
				LogoutResult resultLogout = new LogoutResult();
				// The body is read as a raw ArrayList, so Gson fills it with its default types: a
				// body ["ok", 1] gives a list holding "ok" and 1.0. A body that is not a JSON
				// array throws and gives null.
				resultLogout.setResult(gsonParser.fromJson(
						(String) result.getData(), ArrayList.class));
				result.setData(resultLogout);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
		return result;

	}

	public JapWsResult getTree(String id) {
		JapWsResult result = japHttpClient.getTree(id);
		if (result != null && result.getStatusCode() == 200)
			try {
				GetTreeResult resultTree = new GetTreeResult();

				// The anonymous TypeToken subclass keeps the element type GetTree at runtime; with
				// the plain ArrayList class, Gson would fill the list with maps instead of GetTree
				// objects.
				Type collectionType = new TypeToken<ArrayList<GetTree>>(){}.getType();

				// The body must be a JSON array; an object body throws and the result becomes
				// null.
				resultTree.setTrees((ArrayList<GetTree>) gsonParser.fromJson((String) result.getData(), collectionType));

				result.setData(resultTree);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
		return result;

	}

	public JapWsResult getPict(String idUser) {
		// Reads the pictures for idUser into GetPictResult; nothing is cached.
		JapWsResult result = japHttpClient.getPict(idUser);

		if (result != null && result.getStatusCode() == 200)
			try {
				GetPictResult getPictResult = gsonParser.fromJson(
						(String) result.getData(), GetPictResult.class);
				result.setData(getPictResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	/**
	 * Offline, the last recommendations fetched online for the same id are returned.
	 */
	public JapWsResult getReco(String id) {
		JapWsResult result ;
		if (NetworkUtil.isOnline(context)) {
			result = japHttpClient.getReco(id);
		} else {
			// Example: id "3" gives the key "recommandations3", used both here and for the write
			// below.
			result = (JapWsResult) DataCacheUtil.getCachedData(context, "recommandations" + id);
		}

		if (result != null && result.getStatusCode() == 200)
			try {
				DataCacheUtil.setCachedData(context, "recommandations" + id, result);
				GetRecoResult getRecoResult = gsonParser.fromJson((String) result.getData(), GetRecoResult.class);
				result.setData(getRecoResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult addReco(String uid, String email, String objet, String commentaire, String idXpPro, int defaut) {

		// The six arguments go to the client unchanged; the "recommandations" cache read by
		// getReco is not updated here.
		JapWsResult result = japHttpClient
				.addReco(uid, email, objet, commentaire, idXpPro, defaut);

		if (result != null && result.getStatusCode() == 200)
			try {
				AddRecoResult addRecoResult = gsonParser.fromJson(
						(String) result.getData(), AddRecoResult.class);
				result.setData(addRecoResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult contact(String message, String objet, String mail, String type_mobile) {
		// All four strings go to the client unchanged; the reply is parsed into ContactResullt.
		JapWsResult result = japHttpClient
				.contact(message, objet, mail, type_mobile);

		if (result != null && result.getStatusCode() == 200)
			try {
				ContactResullt contactResult = gsonParser.fromJson(
						(String) result.getData(), ContactResullt.class);
				result.setData(contactResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public JapWsResult sendMailToCurrentUser() {
		// No argument is passed, and nothing from this class goes into the request; the reply is
		// parsed into SendMailResult.
		JapWsResult result = japHttpClient
				.sendMailToCurrentUser();

		if (result != null && result.getStatusCode() == 200)
			try {
				SendMailResult sendMailResult = gsonParser.fromJson(
						(String) result.getData(), SendMailResult.class);
				result.setData(sendMailResult);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

		return result;
	}

	public void init() {
		// Delegates to the client's init. No method in this class calls it, so any order it needs
		// is up to the caller.
		japHttpClient.init();
	}
}
