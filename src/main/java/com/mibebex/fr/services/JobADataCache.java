/*
 * Keeps in memory the lists of Tree items used as filter choices, loading each one on demand from
 * MibeBexAPI by its vocabulary id. syncTree refreshes the local database copy from a web service
 * at most once every 30 days and reports its start and end to a Handler. The single instance from
 * getInstance is meant to be shared, so every caller sees the same cached lists and the same
 * checked flags on their Tree items. Most getters reset the selection with initDataToFalse before
 * returning, which leaves the first item checked.
 */
package com.mibebex.fr.services;

import android.content.Context;
import android.os.Handler;

import com.mibebex.fr.R;
import com.mibebex.fr.api.MibeBexAPI;
import com.mibebex.fr.api.MibeBexAPIImpl;
import com.mibebex.fr.model.GetTree;
import com.mibebex.fr.model.GetTreeResult;
import com.mibebex.fr.model.Tree;
import com.mibebex.fr.utils.Log;
import com.mibebex.fr.utils.MyPreferences;
import com.mibebex.fr.utils.NetworkUtil;
import com.mibebex.fr.webservices.JapWsResult;
import com.mibebex.fr.webservices.WebServiceManager;

import java.util.ArrayList;
import java.util.List;

public class JobADataCache {

	public static final String SORT_BY_DISTANCE = "Distance";
	public static final String SORT_BY_CONTART = "Contrat";
	public static final String SORT_BY_SALAIRE = "Salaire";
	public static final String SORT_BY_DATE = "Date";
	
	public static final int SORT_BY_DISTANCE_CODE = 1;
	public static final int SORT_BY_CONTART_CODE = 2;
	public static final int SORT_BY_SALAIRE_CODE = 3;
	public static final int SORT_BY_DATE_CODE = 4;
	/**
	 * Public, and set only by getInstance, which keeps the Context from its first call.
	 */
	public static JobADataCache instance;

	private Context mContext;

	private List<Tree> mListOfSectors = new ArrayList<Tree>();
	private List<Tree> mListOfContracts = new ArrayList<Tree>();
	private List<Tree> mListOfExperience = new ArrayList<Tree>();
	private List<Tree> mListOfEducationLevel = new ArrayList<Tree>();
	private List<Tree> mListOfWorkingTime = new ArrayList<Tree>();
	private List<Tree> mListOfPersonalities = new ArrayList<Tree>();
	private List<Tree> mListOfQualities = new ArrayList<Tree>();
	private List<Tree> mListOfStatus = new ArrayList<Tree>();
	/**
	 * Built once per class load with four sort choices, with Distance checked by default.
	 * getResultsFiltre hands out this same list, so a check change made by one caller is seen by
	 * all.
	 */
	private static final List<Tree> sortResultsData = new ArrayList<Tree>();
	static {
		sortResultsData.add(new Tree(JobADataCache.SORT_BY_DISTANCE_CODE, SORT_BY_DISTANCE));
		sortResultsData.add(new Tree(JobADataCache.SORT_BY_CONTART_CODE, SORT_BY_CONTART));
		sortResultsData.add(new Tree(JobADataCache.SORT_BY_SALAIRE_CODE, SORT_BY_SALAIRE));
		sortResultsData.add(new Tree( JobADataCache.SORT_BY_DATE_CODE, SORT_BY_DATE));
		sortResultsData.get(0).setChecked(true);
	}

	public JobADataCache(Context context) {
		super();
		mContext = context;
	}

	/**
	 * Not synchronized, so two threads calling it at once before the instance exists could each
	 * create one.
	 */
	public static JobADataCache getInstance(Context context) {

		if (instance == null) {
			instance = new JobADataCache(context);
		}

		return instance;

	}

	// Load every tree list by its vocabulary id
	public void initData() {
		// Loads every list except status, which is built locally; does nothing without a Context.
		if(mContext!=null){
			MibeBexAPI mMibeBexAPI = new MibeBexAPIImpl(mContext);
			mListOfSectors = mMibeBexAPI.getTreeByVid("2");
			mListOfContracts = mMibeBexAPI.getTreeByVid("3");
			mListOfExperience = mMibeBexAPI.getTreeByVid("4");
			mListOfEducationLevel = mMibeBexAPI.getTreeByVid("5");
			mListOfWorkingTime = mMibeBexAPI.getTreeByVid("6");
			mListOfPersonalities = mMibeBexAPI.getTreeByVid("9");
			mListOfQualities = mMibeBexAPI.getTreeByVid("10");
		}
	}

	public List<Tree> getListOfSectors() {
		// A null or empty cached list triggers a new fetch, so a vocabulary that returns no rows
		// is requested again on every call. Unlike the other getters, this one does not reset the
		// checked flags.
		if(mListOfSectors!=null && mListOfSectors.size()>0){
			return mListOfSectors;
		} else {
			MibeBexAPI mMibeBexAPI = new MibeBexAPIImpl(mContext);	
			mListOfSectors = mMibeBexAPI.getTreeByVid("2");
			return mListOfSectors;
		}
	}

	public List<Tree> getListOfContracts() {
		if(mListOfContracts!=null && mListOfContracts.size()>0){
			// Resetting the cached list clears any selection a caller made on these Tree objects
			// each time the list is requested.
			initDataToFalse(mListOfContracts);
			return mListOfContracts;
		} else {
			MibeBexAPI mMibeBexAPI = new MibeBexAPIImpl(mContext);	
			mListOfContracts = mMibeBexAPI.getTreeByVid("3");
			initDataToFalse(mListOfContracts);
			return mListOfContracts;
		}
	}

	public List<Tree> getListOfContractsForFiltre() {
		// The copy holds the same Tree objects as the cache, so resetting it below also unchecks
		// the cached contract items. Only the prepended entry with id -2 ends up checked.
		List<Tree> liste = new ArrayList<Tree>(getListOfContracts());
		if(liste != null && liste.size() >0){
			liste.add(0, new Tree(-2, mContext.getString(R.string.filtre_statut_indi_lower)));
			
			initDataToFalse(liste);
		}
		return liste;
	}

	public List<Tree> getListOfExperience() {
		if(mListOfExperience!=null && mListOfExperience.size()>0){
			initDataToFalse(mListOfExperience);
			return mListOfExperience;
		} else {
			MibeBexAPI mMibeBexAPI = new MibeBexAPIImpl(mContext);
			mListOfExperience = mMibeBexAPI.getTreeByVid("4");

			initDataToFalse(mListOfExperience);

			return mListOfExperience;
		}
	}

	public List<Tree> getListOfEducationLevel() {
		if(mListOfEducationLevel!=null && mListOfEducationLevel.size()>0){
			initDataToFalse(mListOfEducationLevel);
			return mListOfEducationLevel;
		} else {
			MibeBexAPI mMibeBexAPI = new MibeBexAPIImpl(mContext);
			mListOfEducationLevel = mMibeBexAPI.getTreeByVid("5");

			initDataToFalse(mListOfEducationLevel);

			return mListOfEducationLevel;
		}
	}

	public List<Tree> getListOfWorkingTime() {
		if(mListOfWorkingTime!=null && mListOfWorkingTime.size()>0){
			initDataToFalse(mListOfWorkingTime);
			return mListOfWorkingTime;
		} else {
			MibeBexAPI mMibeBexAPI = new MibeBexAPIImpl(mContext);
			mListOfWorkingTime = mMibeBexAPI.getTreeByVid("6");
			initDataToFalse(mListOfWorkingTime);

			return mListOfWorkingTime;
		}
	}

	public List<Tree> getListOfPersonalities() {
		if(mListOfPersonalities!=null && mListOfPersonalities.size()>0){
			initDataToFalse(mListOfPersonalities);
			return mListOfPersonalities;
		} else {
			MibeBexAPI mMibeBexAPI = new MibeBexAPIImpl(mContext);
			mListOfPersonalities = mMibeBexAPI.getTreeByVid("9");
			initDataToFalse(mListOfPersonalities);

			return mListOfPersonalities;
		}
	}

	public List<Tree> getListOfQualities() {
		if(mListOfQualities!=null && mListOfQualities.size()>0){
			initDataToFalse(mListOfQualities);
			return mListOfQualities;
		} else {
			MibeBexAPI mMibeBexAPI = new MibeBexAPIImpl(mContext);

			mListOfQualities = mMibeBexAPI.getTreeByVid("10");
			initDataToFalse(mListOfQualities);

			return mListOfQualities;
		}
	}

	public List<Tree> getListOfStatus() {
		// Rebuilt on every call, so each call gets fresh Tree objects with the first entry, id 1,
		// checked.
		mListOfStatus = new ArrayList<Tree>();

		mListOfStatus.add(new Tree(1, mContext.getString(R.string.filtre_statut_tous)));
		mListOfStatus.add(new Tree(2, mContext.getString(R.string.filtre_statut_candidats_correspondans)));
		mListOfStatus.add(new Tree(3, mContext.getString(R.string.filtre_statut_candidatures_recues)));
		mListOfStatus.add(new Tree(4, mContext.getString(R.string.filtre_statut_candidats_contactes)));
		mListOfStatus.add(new Tree(5, mContext.getString(R.string.filtre_statut_candidats_non_retenus)));
		initDataToFalse(mListOfStatus);
		return mListOfStatus;


	}

	public List<Tree> getListOfStatusFree() {
		// Replaces the field with a one-entry list holding only id 2. A later getListOfStatus call
		// is what restores all five entries.
		mListOfStatus = new ArrayList<Tree>();

 		mListOfStatus.add(new Tree(2, mContext.getString(R.string.filtre_statut_candidats_correspondans)));
		initDataToFalse(mListOfStatus);
		return mListOfStatus;


	}
	public List<Tree> getResultsFiltre() {
		if (sortResultsData != null && sortResultsData.size()>0){
			return sortResultsData;
		}
		return null;
	}

	/**
	 * Unchecks every non-null item, then checks the first; for example, [A checked, B, C checked]
	 * becomes [A checked, B, C]. A null first element would throw NullPointerException.
	 */
	public void initDataToFalse(List<Tree> tab){
		if(tab != null && tab.size()>0){
			for(Tree jv : tab){
				if(jv != null){
					jv.setChecked(false);
				}
			}
			tab.get(0).setChecked(true);
		}
	}
	
	public void syncTree(Handler hh){
			WebServiceManager mWebServiceManager = WebServiceManager.getInstance(mContext);

			JobADataBaseAPI mJobADataBaseAPI = new JobADataBaseAPI(mContext);

			long days = 0;
			
			// The first run only records the current time and leaves days at 0, so no sync happens
			// until 30 days after that.
			if(MyPreferences.getInstance(mContext).getSyncTreeDate()==0){
				MyPreferences.getInstance(mContext).setSyncTreeDate(System.currentTimeMillis());
			} else {
				long lastSyncTreeDate = MyPreferences.getInstance(mContext).getSyncTreeDate();

				long currentTime = System.currentTimeMillis();
				long diff = currentTime - lastSyncTreeDate;

				// Integer division floors each step. A gap of 2,592,000,000 ms gives 2,592,000 s,
				// 43,200 min, 720 h and exactly 30 days, which is enough to trigger a sync.
				long seconds = diff / 1000;
				long minutes = seconds / 60;
				long hours = minutes / 60;
				days = hours / 24;
			}

			Log.d("TreeSync", "Days since last Tree sync: " + days);

			if(days >= 30){
				// Messages 3 and 4 bracket the sync, so the handler can react to its start and its
				// end.
				hh.sendEmptyMessage(3);

				String[] listOfVid = new String[]{"2", "3", "4", "5", "6", "9", "10", "11"};

				ArrayList<GetTree> listTree;
				int synced = 0;

				for (String vid : listOfVid) {
					Log.d("TreeSync", "Begin Sync, vid=" + vid);
					// Each vid is fetched separately. When the device is offline or the reply is
					// not 200, that vid keeps its existing rows and is not counted as synced.
					if (NetworkUtil.isOnline(mContext)) {
						JapWsResult mJapWsResult = mWebServiceManager.getTree(vid);
						if (mJapWsResult != null
								&& mJapWsResult.getStatusCode() == 200) {
							GetTreeResult mGetTreeResult = (GetTreeResult) mJapWsResult
									.getData();
							listTree = mGetTreeResult.getTrees();

							Log.d("TreeSync", "Sync vid=" + vid + " TreeSize=" + listTree.size());
							Log.d("TreeSync", "Deleting old Tree, vid=" + vid);

							// Old rows are removed only after a successful reply; every fetched
							// entry is then inserted one by one as a new Tree row.
							mJobADataBaseAPI.deleteTreeByVid(vid);

							Log.d("TreeSync", "Inserting new Tree, vid="+vid);

							for (GetTree getTree : listTree) {
								Tree mTree = new Tree(getTree.getTid(), getTree.getVid(), getTree.getDepth(), getTree.getDescription(), getTree.getFormat(), getTree.getName());
								mJobADataBaseAPI.insertTree(mTree);
							}
							synced++;
						}
					}
				}
				// Stored only when every vid was synced, so a failed sync is retried on the next start.
				if (synced == listOfVid.length)
					MyPreferences.getInstance(mContext).setSyncTreeDate(System.currentTimeMillis());
				hh.sendEmptyMessage(4);
			}

	}
}
