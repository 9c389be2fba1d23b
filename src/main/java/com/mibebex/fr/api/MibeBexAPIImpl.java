/*
 * Implements MibeBexAPI by mapping each call to one of three kinds of work: a local tree query, a
 * single web service request, or a lookup of flag abbreviations through StaticFlag. Every remote
 * method follows the same steps. It fetches the WebServiceManager, calls the matching request,
 * casts the response data to the result type expected for that request, and sometimes unwraps one
 * nested field before returning. The flag methods make no I/O and only turn abbreviation lists
 * into Flag objects with a fixed selected state. The only state held between calls is the Context
 * passed to the constructor.
 */
package com.mibebex.fr.api;

import android.content.Context;

import com.mibebex.fr.DataInput.AlertInput;
import com.mibebex.fr.DataInput.AnnounceInput;
import com.mibebex.fr.adapters.Flag;
import com.mibebex.fr.adapters.StaticFlag;
import com.mibebex.fr.model.AddAlertResult;
import com.mibebex.fr.model.AddAnnounceResult;
import com.mibebex.fr.model.Announce;
import com.mibebex.fr.model.Candidat;
import com.mibebex.fr.model.Competence;
import com.mibebex.fr.model.DelAlertResult;
import com.mibebex.fr.model.DelBookmarksResult;
import com.mibebex.fr.model.GetAllAlertResult;
import com.mibebex.fr.model.GetAllApplicationResult;
import com.mibebex.fr.model.GetAnnounceResult;
import com.mibebex.fr.model.GetAppliersResult;
import com.mibebex.fr.model.GetBookmarksResult;
import com.mibebex.fr.model.GetFirmAnnounceResult;
import com.mibebex.fr.model.GetProfileResult;
import com.mibebex.fr.model.InfoProfile;
import com.mibebex.fr.model.ProfilCandidat;
import com.mibebex.fr.model.RetourClass;
import com.mibebex.fr.model.SearchResult;
import com.mibebex.fr.model.SetNotifResult;
import com.mibebex.fr.model.SetPersoValueResult;
import com.mibebex.fr.model.SkillsJobResult;
import com.mibebex.fr.model.Tree;
import com.mibebex.fr.services.JobADataBaseAPI;
import com.mibebex.fr.utils.Log;
import com.mibebex.fr.webservices.JapWsResult;
import com.mibebex.fr.webservices.WebServiceManager;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Bridges MibeBexAPI to two sources. Local tree data comes through a JobADataBaseAPI built
 * anew per call from the stored Context, and remote data comes through WebServiceManager. Remote
 * methods return null whenever the response is missing, its status is not HTTP 200, or it has no
 * data.
 */
public class MibeBexAPIImpl implements MibeBexAPI{

	/**
	 * Context given at construction and reused by every call to open the local database helper or
	 * obtain the WebServiceManager; nothing else is kept between calls.
	 */
	private Context mContext;
	
	public MibeBexAPIImpl(Context context) {
		this.mContext = context;
	}

	@Override
	public List<Tree> getTreeByVid(String vid) {

		JobADataBaseAPI mJobADataBaseAPI = new JobADataBaseAPI(mContext);

		ArrayList<Tree> liste_tree = new ArrayList<Tree>();

		// Asks the local database for trees matching key "vid" with the given value; a null answer
		// is passed straight through as null rather than turned into an empty list.
		List<Tree> result = mJobADataBaseAPI.getTree("vid", vid);
		
		if(result != null) { 
			return result;
		} else  {
			return null;
		}
	}
	
	public ArrayList<Tree> getArrayTreeByVid(String vid) {

		JobADataBaseAPI mJobADataBaseAPI = new JobADataBaseAPI(mContext);

		ArrayList<Tree> liste_tree = new ArrayList<Tree>();

		List<Tree> result = mJobADataBaseAPI.getTree("vid", vid);
		
		if(result != null) { 
			// Copies the query result into a new ArrayList so callers that need the concrete
			// ArrayList type get one; null still comes back as null.
			return new ArrayList<Tree>(result);
		} else  {
			return null;
		}
	}

	@Override
	public List<Tree> getTreeByVid(String vid, String ch) {

		JobADataBaseAPI mJobADataBaseAPI = new JobADataBaseAPI(mContext);

		ArrayList<Tree> liste_tree = new ArrayList<Tree>();

		// Same "vid" lookup as the one-argument overload, further narrowed by ch through
		// getTreeByAlphabet; null passes through unchanged.
		List<Tree> result = mJobADataBaseAPI.getTreeByAlphabet("vid", vid, ch);
		if(result != null) { 
			return result;
		} else  {
			return null;
		}
	}

	@Override
	public ArrayList<Competence> getSkillsByJob(String vid) {

		// Debug trace marking that the skills request is about to hit the web service.
		Log.d("data", "data : CAL SERVICE");

		SkillsJobResult skillsList = null;
		JapWsResult retour = null;

		WebServiceManager mWebServiceManager = WebServiceManager.getInstance(mContext);

		// The job identifier is sent as is, and the response data is expected to be a
		// SkillsJobResult; any other type would fail the cast below.
		retour = mWebServiceManager.skillsJob(vid);
		if (retour != null && retour.getStatusCode() == HttpURLConnection.HTTP_OK && retour.getData() != null) {
			skillsList = (SkillsJobResult) retour.getData();
		}

		ArrayList<Competence> liste_competence = null;

		// Only the inner competence list is returned, so a response whose list is missing yields
		// null, just like a failed request.
		if (skillsList != null && skillsList.getCompetences() != null) {
			Log.d("data", "data : " + skillsList.getCompetences().size() + " skills");
			liste_competence = skillsList.getCompetences();
		}

		return liste_competence;
	}

	@Override
	public RetourClass addAnnounce(AnnounceInput announce) {

		AddAnnounceResult announceResult = null;
		JapWsResult retour = null;

		WebServiceManager mWebServiceManager = WebServiceManager.getInstance(mContext);

		retour = mWebServiceManager.addAnnounce(announce);
		if (retour != null && retour.getStatusCode() == HttpURLConnection.HTTP_OK && retour.getData() != null) {
			announceResult = (AddAnnounceResult) retour.getData();
		}

		RetourClass result = null;

		// Unwraps the server's RetourClass status from the AddAnnounceResult, so callers see only
		// that status object, or null if the request or the status is missing.
		if (announceResult != null && announceResult.getRetour() != null) {
			result = announceResult.getRetour();
		}

		return result;

	}

	@Override
	public ArrayList<Announce> getAnnounces(String uid) {
		GetFirmAnnounceResult firmAnnounceResult = null;
		JapWsResult retour = null;

		WebServiceManager mWebServiceManager = WebServiceManager.getInstance(mContext);
		retour = mWebServiceManager.getFirmAnnounce(uid);
		if (retour != null && retour.getStatusCode() == HttpURLConnection.HTTP_OK && retour.getData() != null) {

			firmAnnounceResult = (GetFirmAnnounceResult) retour.getData();
		}

		// Outcome depends on which part of the result is filled: a retour with state "NOK" gives
		// an empty list, and no retour with results gives those results. A retour with any other
		// state gives null even if results exist, as does a result with neither part.
		if (firmAnnounceResult != null) {
			// a "NOK" status means the company has no announces
			if (firmAnnounceResult.getRetour() != null) {
				if (firmAnnounceResult.getRetour().getEtat().equals("NOK")) {
					return new ArrayList<Announce>();
				}
			} else if ( firmAnnounceResult.getResults() != null){ 
					return firmAnnounceResult.getResults();
			}
		}

		return null;
	}

	@Override
	public Announce getAnnounce(String uid) {
		GetAnnounceResult firmAnnounceResult = null;
		JapWsResult retour = null;

		WebServiceManager mWebServiceManager = WebServiceManager.getInstance(mContext);
		retour = mWebServiceManager.getAnnounce(uid);
		if (retour != null && retour.getStatusCode() == HttpURLConnection.HTTP_OK && retour.getData() != null) {

			firmAnnounceResult = (GetAnnounceResult) retour.getData();
		}

		Announce mAnnounce = null;

		if (firmAnnounceResult == null) {
			mAnnounce = null;
		} else {
			// GetAnnounceResult is returned directly as an Announce, so the caller gets the
			// response object itself, or null when the request failed.
			mAnnounce = firmAnnounceResult;
		}

		return mAnnounce;
	}

	@Override
	public ArrayList<Candidat> getListOfAppliers(String uid) {
		GetAppliersResult appliersResult = null;
		JapWsResult retour = null;

		WebServiceManager mWebServiceManager = WebServiceManager.getInstance(mContext);
		retour = mWebServiceManager.getAppliers(uid);
		if (retour != null && retour.getStatusCode() == HttpURLConnection.HTTP_OK && retour.getData() != null) {

			appliersResult = (GetAppliersResult) retour.getData();
		}

		ArrayList<Candidat> candidats = null;

		// Null comes back both when the request fails and when the response carries no candidate
		// list; a non-null list is the response's own list.
		if (appliersResult == null) {
			return candidats;
		} else {
			if (appliersResult.getListCandidat() != null) {
				candidats = appliersResult.getListCandidat();
				return candidats;
			}
			return candidats;
		}

	}

	@Override
	public InfoProfile getInfoProfile(String uid) {
		InfoProfile infoProfile = null;
		JapWsResult retour = null;

		WebServiceManager mWebServiceManager = WebServiceManager.getInstance(mContext);

		retour = mWebServiceManager.getInfoProfile(uid);
		// Unlike the other remote calls this checks only the status, not the data, but a null data
		// value still casts to null, so the outcome matches.
		if (retour != null && retour.getStatusCode() == HttpURLConnection.HTTP_OK) {
			infoProfile = (InfoProfile) retour.getData();
		}

		return infoProfile;
	}

	@Override
	public ArrayList<Flag> getFlagList(ArrayList<String> flagsAb) {

		ArrayList<Flag> listFlag = new ArrayList<Flag>();
		Flag mFlag;
		String s;

		// Each entry is trimmed and entries left empty are skipped; for [" a ", " "] only "a" is
		// looked up. The list and its elements must be non-null because size() and trim() are
		// called on them. Abbreviations StaticFlag does not know are dropped silently.
		for (int i = 0; i < flagsAb.size(); i++) {
			s = flagsAb.get(i).trim();
			if (s != null && s.length() > 0) {
				mFlag = StaticFlag.getFlag(s);
				if (mFlag != null) {
					// Flags built here are marked selected; getFlagList2 runs the same loop but
					// marks them unselected.
					mFlag.setSelected(true);
					listFlag.add(mFlag);
				}

			}
		}

		return listFlag;
	}

	@Override
	public ArrayList<Flag> getFlagList2(ArrayList<String> flagsAb) {

		ArrayList<Flag> listFlag = new ArrayList<Flag>();
		Flag mFlag;
		String s;

		for (int i = 0; i < flagsAb.size(); i++) {
			s = flagsAb.get(i).trim();
			if (s != null && s.length() > 0) {
				mFlag = StaticFlag.getFlag(s);
				if (mFlag != null) {
					// Identical to getFlagList except every returned flag is marked unselected.
					mFlag.setSelected(false);
					listFlag.add(mFlag);
				}

			}
		}

		return listFlag;
	}

	@Override
	public ArrayList<Flag> getDrivingLicenceList(ArrayList<String> permisAb) {

		ArrayList<Flag> listPermis = new ArrayList<Flag>();
		Flag mPermis;
		String s;

		for (int i = 0; i < permisAb.size(); i++) {
			s = permisAb.get(i).trim();
			if (s != null && s.length() > 0) {
				// Driving licence abbreviations go through StaticFlag.getDrivingLicence instead of
				// getFlag, with the same trimming, skipping and unselected marking as
				// getFlagList2.
				mPermis = StaticFlag.getDrivingLicence(s);
				if (mPermis != null) {
					mPermis.setSelected(false);
					listPermis.add(mPermis);
				}

			}
		}

		return listPermis;

	}

	@Override
	public ProfilCandidat getProfile(String uid) {

		GetProfileResult result = null;

		WebServiceManager mWebServiceManager = WebServiceManager.getInstance(mContext);
		// The response is expected to be a GetProfileResult, from which only the nested
		// ProfilCandidat is returned.
		JapWsResult retour = mWebServiceManager.getProfile(uid);
		if (retour != null && retour.getStatusCode() == HttpURLConnection.HTTP_OK && retour.getData() != null) {
			result = (GetProfileResult) retour.getData();
		}

		ProfilCandidat mprofilcandidat = null;

		if (result != null && result.getProfil() != null) {
			mprofilcandidat = result.getProfil();
		}

		return mprofilcandidat;
	}

	@Override
	public Tree getTreeByName(String name) {
		JobADataBaseAPI mJobADataBaseAPI = new JobADataBaseAPI(mContext);

		// Returns whatever the name lookup gives, with no null handling of its own.
		return mJobADataBaseAPI.getTree(name);
	}

	@Override
	public SearchResult search(int rayon, String job, String city, double lat, double lng) {

		SearchResult searchResult = null;
		JapWsResult retour = null;

		WebServiceManager mWebServiceManager = WebServiceManager.getInstance(mContext);
		// Radius, job, city and coordinates are forwarded unchanged, and the whole SearchResult is
		// returned rather than a list extracted from it.
		retour = mWebServiceManager.search(rayon, job, city, lat, lng);
		if (retour != null && retour.getStatusCode() == HttpURLConnection.HTTP_OK && retour.getData() != null) {

			searchResult = (SearchResult) retour.getData();
		}

		return searchResult;
	}

	@Override
	public AddAlertResult addAlert(AlertInput alertInput) {

		AddAlertResult result = null;
		JapWsResult retour = null;

		WebServiceManager mWebServiceManager = WebServiceManager.getInstance(mContext);
		// Returns the full AddAlertResult, unlike addAnnounce, which unwraps only its status.
		retour = mWebServiceManager.addAlert(alertInput);
		if (retour != null && retour.getStatusCode() == HttpURLConnection.HTTP_OK && retour.getData() != null) {

			result = (AddAlertResult) retour.getData();
		}

		return result;
	}

	@Override
	public GetAllAlertResult getAlertList(String uid) {
		GetAllAlertResult result = null;
		JapWsResult retour = null;

		WebServiceManager mWebServiceManager = new WebServiceManager(mContext);
		// The full GetAllAlertResult for the uid is returned without unwrapping.
		retour = mWebServiceManager.getAllAlert(uid);
		if (retour != null && retour.getStatusCode() == HttpURLConnection.HTTP_OK && retour.getData() != null) {

			result = (GetAllAlertResult) retour.getData();
		}

		return result;
	}

	@Override
	public DelAlertResult deleteAlert(String alertId) {
		DelAlertResult result = null;
		JapWsResult retour = null;

		WebServiceManager mWebServiceManager = WebServiceManager.getInstance(mContext);
		// The alert identifier is sent unchanged, and the whole DelAlertResult is handed back.
		retour = mWebServiceManager.delAlert(alertId);
		if (retour != null && retour.getStatusCode() == HttpURLConnection.HTTP_OK && retour.getData() != null) {

			result = (DelAlertResult) retour.getData();
		}

		return result;
	}

	@Override
	public SetNotifResult setNotification(String alertId, int mail, int notif) {

		SetNotifResult result = null;
		JapWsResult retour = null;

		WebServiceManager mWebServiceManager = WebServiceManager.getInstance(mContext);
		// The mail and notif integers are forwarded as given, with no range check here.
		retour = mWebServiceManager.setNotif(alertId, mail, notif);
		if (retour != null && retour.getStatusCode() == HttpURLConnection.HTTP_OK && retour.getData() != null) {
			result = (SetNotifResult) retour.getData();
		}

		return result;
	}

	@Override
	public GetAllApplicationResult getAllApplications(String uid, int nbList, int nbApply) {
		GetAllApplicationResult result = null;
		JapWsResult retour = null;

		WebServiceManager mWebServiceManager = WebServiceManager.getInstance(mContext);
		// The uid and both counts are forwarded unchanged to the request.
		retour = mWebServiceManager.getAllApplications(uid, nbList, nbApply);
		if (retour != null && retour.getStatusCode() == HttpURLConnection.HTTP_OK && retour.getData() != null) {

			result = (GetAllApplicationResult) retour.getData();
		}

		GetAllApplicationResult mGetAllapply = null;

		// Returns result unchanged; the null branch covers every failed check above.
		if (result == null) {
			mGetAllapply = null;
		} else {
			mGetAllapply = result;
		}

		return mGetAllapply;
	}

	@Override
	public GetBookmarksResult getBookmarks() {
		GetBookmarksResult result = null;
		JapWsResult retour = null;

		WebServiceManager mWebServiceManager = WebServiceManager.getInstance(mContext);
		// Takes no user identifier, so which bookmarks come back is decided entirely inside
		// WebServiceManager.
		retour = mWebServiceManager.getBookmarks();
		if (retour != null && retour.getStatusCode() == HttpURLConnection.HTTP_OK && retour.getData() != null) {

			result = (GetBookmarksResult) retour.getData();
		}

		GetBookmarksResult mGetbookmark = null;

		if (result == null) {
			mGetbookmark = null;
		} else {
			mGetbookmark = result;
		}

		return mGetbookmark;
	}

	@Override
	public DelBookmarksResult delBookmarks(String uidBookmark) {
		DelBookmarksResult result = null;
		JapWsResult retour = null;

		WebServiceManager mWebServiceManager = WebServiceManager.getInstance(mContext);
		// The bookmark identifier is forwarded unchanged; null comes back for any failed response.
		retour = mWebServiceManager.delBookmarks(uidBookmark);

		if (retour != null && retour.getStatusCode() == HttpURLConnection.HTTP_OK && retour.getData() != null) {
			result = (DelBookmarksResult) retour.getData();
		}

		DelBookmarksResult mDelBookmark = null;

		if (result == null) {
			mDelBookmark = null;
		} else {
			mDelBookmark = result;
		}

		return mDelBookmark;
	}

	@Override
	public SetPersoValueResult setPersoValue(ArrayList<String> libelles,
			ArrayList<String> values) {

		SetPersoValueResult result = null;
		JapWsResult retour = null;

		WebServiceManager mWebServiceManager = WebServiceManager.getInstance(mContext);
		// Both lists are forwarded as given; no size match between libelles and values is checked
		// here.
		retour = mWebServiceManager.setPersoValue(libelles, values);

		if (retour != null && retour.getStatusCode() == HttpURLConnection.HTTP_OK && retour.getData() != null) {
			result = (SetPersoValueResult) retour.getData();
		}

		SetPersoValueResult mSetPersoWS = null;

		if (result == null) {
			mSetPersoWS = null;
		} else {
			mSetPersoWS = result;
		}

		return mSetPersoWS;
	}

}
