/*
 * Shows the candidates who match or applied to one announce, under a header that sums them up by
 * status and offers three filters: experience, education and status. Once the activity exists, the
 * fragment reads the announce id from its arguments and runs TaskGetAnnounce. That task stores the
 * announce's coordinates in mLocation and then starts TaskGetResults, which fetches the appliers,
 * counts them into mAppliersNumbers and passes them to initAnnouncesList to be sorted by distance
 * and bound to the list. Filter dialogs report back through onSubmitFilter, which narrows the
 * adapter with the shared FiltreObject and recounts the header. The recruiter account type read
 * from preferences changes what is counted, which status choices are offered and whether tapping a
 * row opens a profile.
 */
package com.mibebex.fr.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.mibebex.fr.R;
import com.mibebex.fr.activities.ResultsActivity;
import com.mibebex.fr.activities.candidat.ProfilCandidatActivity;
import com.mibebex.fr.adapters.AppliersAdapters;
import com.mibebex.fr.api.MibeBexAPIImpl;
import com.mibebex.fr.filter.FiltreObject;
import com.mibebex.fr.model.Announce;
import com.mibebex.fr.model.Candidat;
import com.mibebex.fr.model.Tree;
import com.mibebex.fr.quickactioncustom.QuickAction;
import com.mibebex.fr.quickactions.QuickActionPopupFactory;
import com.mibebex.fr.services.JobADataCache;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.FilterDialogUtil;
import com.mibebex.fr.utils.GeoLocalisation;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;
import com.mibebex.fr.utils.MyPreferences;
import com.mibebex.fr.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResultsFragment extends BaseFragment {

	public static final int ANNOUNCE_ON_LINE = 1;
	public static final int ANNOUNCE_OFF_LINE = 2;

	public static final String ANNOUNCE_TYPE = "Annonce_Type";

	private ResultsActivity mParentActivity;

	TaskGetResults mTaskGetResults;

	/**
	 * Progress dialog shared by both loading tasks; each task's onPreExecute overwrites this one
	 * static slot, so closing always acts on the most recently shown dialog.
	 */
	public static Dialog dialog;

	private TextView mTxtExperience;
	private LinearLayout btnExperience;

	private TextView mTxtEtudes;
	private LinearLayout btnEtudes;

	private TextView mTxtStatut;
	private LinearLayout btnStatut;

	private TextView mTxtCandidatsInfos;

	private CheckBox mCheckInfo;

	private LayoutInflater mInflater;
	private ListView mAnnounceslistView;
	private AppliersAdapters mAppliersAdapters;

	/**
	 * Message codes that getLocation posts to handler; only HANDLER_GPS_OK leads to any work.
	 */
	private static final int HANDLER_GPS_KO = 0;
	private static final int HANDLER_GPS_OK = 1;

	private Context mContext;

	private Location mLocation;

	private Dialog dialogExp;
	private Dialog dialogEtudes;
	private Dialog dialogStatut;

	private QuickAction mQuickActionPopup;

	/**
	 * Key of the total in mAppliersNumbers; it is also a key in mStatusStrings, where it maps to
	 * the "all" label instead of from a label to a type.
	 */
	public static final String TOTAL_CANDIDATES = "T";
	/**
	 * Ids given to FilterDialogUtil.filterDialog and handed back to onSubmitFilter, telling it
	 * which header button's dialog was submitted.
	 */
	public static final int FILTRE_EXP = 1;
	public static final int FILTRE_ETUDE = 2;
	public static final int FILTRE_STATUT = 3;

	/**
	 * Replaced by a fresh FiltreObject each time initAnnouncesList binds a list, so criteria
	 * chosen earlier are dropped while the header labels keep their text.
	 */
	FiltreObject filter;

	private String announceId;

	/**
	 * Set from the account type, "9" for isFreeRec and "10" for isStartRec; the code only ever
	 * sets them to true.
	 */
	boolean isFreeRec = false;
	boolean isStartRec = false;

	/**
	 * Per-status counters plus the total under "T"; all five keys must exist, because
	 * initAnnouncesList and onSubmitFilter unbox the values that get returns.
	 */
	private Map<String, Integer> mAppliersNumbers = new HashMap<String, Integer>();
	/**
	 * Puts the five keys back at zero rather than leaving the map empty, so later reads never
	 * return null.
	 */
	public void clearMAppliersNumbers(){
		if(mAppliersNumbers==null) mAppliersNumbers = new HashMap<String, Integer>();
		
		mAppliersNumbers.clear();
		mAppliersNumbers.put(TOTAL_CANDIDATES, 0);
		mAppliersNumbers.put("correspondant", 0);
		mAppliersNumbers.put("contacter", 0);
		mAppliersNumbers.put("candidature", 0);
		mAppliersNumbers.put("non_retenu", 0);
	};
	{
		// Instance initializer that seeds the same five zeroed keys when the fragment is
		// constructed, before any counting.
		mAppliersNumbers.put(TOTAL_CANDIDATES, 0);
		mAppliersNumbers.put("correspondant", 0);
		mAppliersNumbers.put("contacter", 0);
		mAppliersNumbers.put("candidature", 0);
		mAppliersNumbers.put("non_retenu", 0);
	}

	/**
	 * Maps each status label shown in the status dialog to the candidate type code that
	 * FiltreObject.setType expects.
	 */
	private Map<String, String> mStatusStrings = new HashMap<String, String>();

	/**
	 * @return A new instance of fragment ResultsFragment.
	 */
	public static ResultsFragment newInstance(String announceID) {
		ResultsFragment f = new ResultsFragment();

		// Supply the announce id as an argument.
		Bundle args = new Bundle();
		// The same key is read back in onActivityCreated; without it no data is loaded.
		args.putString("ANNOUNCE_ID", announceID);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (container == null) {
			// No container: there is no view hierarchy to create.
			return null;
		}

		// Inflate the list layout.
		View view = inflater.inflate(R.layout.results_list_view, container,
				false);

		String userType = MyPreferences.getInstance(getActivity())
				.getRecruteurAccountType();
		if (userType.toString().equals("9")) {
			isFreeRec = true;
		}

		if (userType.toString().equals("10")) {
			isStartRec = true;
		}

		mAnnounceslistView = (ListView) view.findViewById(R.id.list);

		// mInflater is set in onCreate, which runs before this method. The header takes list
		// position 0, so every item position is shifted by one, and onListItemClick allows for
		// that.
		View headerView = mInflater.inflate(R.layout.results_header_view, null);
		View footerView = mInflater.inflate(R.layout.results_footer_view, null);

		// Binding the header widgets here sets the fields that initCandidatesInfos and
		// onSubmitFilter write to later.
		initHeaderView(headerView);

		mAnnounceslistView.addHeaderView(headerView);
		mAnnounceslistView.addFooterView(footerView);
		mAnnounceslistView.setHeaderDividersEnabled(true);

		GoogleAnalyticsTracker.getInstance().trackPage(
				"Ecran de liste des candidats");

		return view;
	}

	/**
	 * All three filter buttons share the onClick listener, which tells them apart by view id:
	 * btn_sort_by_type opens experience, btn_contrat opens education and btn_radius opens status.
	 */
	public void initHeaderView(View headerView) {
		btnExperience = (LinearLayout) headerView
				.findViewById(R.id.btn_sort_by_type);
		btnExperience.setOnClickListener(onClick);

		btnEtudes = (LinearLayout) headerView.findViewById(R.id.btn_contrat);
		btnEtudes.setOnClickListener(onClick);

		btnStatut = (LinearLayout) headerView.findViewById(R.id.btn_radius);
		btnStatut.setOnClickListener(onClick);

		mTxtExperience = (TextView) headerView.findViewById(R.id.txt_experience);
		mTxtEtudes = (TextView) headerView.findViewById(R.id.txt_etudes);

		mTxtStatut = (TextView) headerView.findViewById(R.id.txt_statut);

		mTxtCandidatsInfos = (TextView) headerView.findViewById(R.id.txt_candidats_infos);

		mCheckInfo = (CheckBox) headerView.findViewById(R.id.checkInfo);

		mCheckInfo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				// The popup is built on the first check and reused after that. Its width is the
				// fragment view's width minus 20, so a 720 px view gives a 700 px popup.
				if (isChecked) {
					if (mQuickActionPopup == null) {
						int width = getView().getWidth() - 20;
						mQuickActionPopup = QuickActionPopupFactory
								.getQuickPopUp(
										width,
										getString(R.string.filtre_popup_infos),
										mParentActivity, mCheckInfo, true);

					}
					mQuickActionPopup.show(mCheckInfo);
				} else {
					if (mQuickActionPopup != null) {
						mQuickActionPopup.dismiss();
					}
				}
			}

		});
	}

	/**
	 * Builds a pink HTML summary. A count of 0 or 1 takes the singular string, and the total has
	 * its own string for zero. Parts follow this order: corresponding, applications, contacted,
	 * not retained. That differs from the parameter order.
	 */
	public void initCandidatesInfos(int total, int correspondants,
			int contactee, int candidature, int non_retenu) {

		String totalCandidats = null;
		if (total == 0) {
			totalCandidats = getString(R.string.filtre_txt_candidat_null);
		} else if (total > 1) {
			totalCandidats = getString(R.string.filtre_txt_candidats);
		} else {
			totalCandidats = getString(R.string.filtre_txt_candidat);
		}

		String correspondingCandidates;
		if (correspondants > 1) {
			correspondingCandidates = getString(R.string.filtre_txt_candidats_corresp);
		} else {
			correspondingCandidates = getString(R.string.filtre_txt_candidat_corresp);
		}

		String contactedCandidates;
		if (contactee > 1) {
			contactedCandidates = getString(R.string.filtre_txt_candidats_contacte);
		} else {
			contactedCandidates = getString(R.string.filtre_txt_candidat_contacte);
		}

		String candidacy;
		if (candidature > 1) {
			candidacy = getString(R.string.filtre_txt_candidats_condidature);
		} else {
			candidacy = getString(R.string.filtre_txt_candidat_condidature);
		}

		String nonRetenu;
		if (non_retenu > 1) {
			nonRetenu = getString(R.string.filtre_txt_candidats_non_retenus);
		} else {
			nonRetenu = getString(R.string.filtre_txt_candidats_non_retenu);
		}

		// &#160; is a non-breaking space, so each number stays on the same line as its word.
		StringBuffer buffer = new StringBuffer("<font color='#E80083'>");

		buffer.append("<b>" + total + "&#160;" + totalCandidats + "&#160;</b>");

		ArrayList<String> sub = new ArrayList<String>();

		// A status with a zero count is left out of the sentence entirely.
		if (correspondants > 0) {
			sub.add(correspondants + "&#160;" + correspondingCandidates);
		}

		if (candidature > 0) {
			sub.add(candidature + "&#160;" + candidacy);
		}

		if (contactee > 0) {
			sub.add(contactee + "&#160;" + contactedCandidates);
		}

		if (non_retenu > 0) {
			sub.add(non_retenu + "&#160;" + nonRetenu);
		}

		// The first part is added as it is, the middle parts follow ",<br>" and the last part
		// follows " et ". For parts a, b, c this gives "a,<br>b et c"; for two parts it gives "a
		// et b"; with no parts only the bold total is shown.
		if (sub.size() == 1) {
			buffer.append(sub.get(0));
		} else if (sub.size() > 1) {
			buffer.append(sub.get(0));
			String separator = ",<br>";
			String separatorAnd = "&#160;et&#160;";
			for (int i = 1; i < sub.size(); i++) {
				if (i != sub.size() - 1) {
					buffer.append(separator + sub.get(i) + "");
				} else {
					buffer.append(separatorAnd + sub.get(i) + "");
				}
			}
		}

		buffer.append("</font>");
		// Html.fromHtml turns the markup into styled spans for the TextView.
		mTxtCandidatsInfos.setText(Html.fromHtml(buffer.toString()),
				TextView.BufferType.SPANNABLE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// mContext and mInflater must be set here because onCreateView uses mInflater and the
		// filter dialogs use mContext.
		mContext = this.getActivity();
		mInflater = (LayoutInflater) this.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		String userType = MyPreferences.getInstance(getActivity())
				.getRecruteurAccountType();
		if (userType.toString().equals("9")) {
			isFreeRec = true;
		}

		if (userType.toString().equals("10")) {
			isStartRec = true;
		}
		// Logs both flags joined by "%", for example "true%false".
		Log.e("Rec type", String.valueOf(isFreeRec + "%" + isStartRec));

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The cast requires the host to be a ResultsActivity; any other host throws
		// ClassCastException here.
		mParentActivity = ((ResultsActivity) getActivity());

		// Initialisation de la map de correspondance entre les libellés de
		// statut et les types de candidature.
		mStatusStrings.put(TOTAL_CANDIDATES,
				mParentActivity.getString(R.string.filtre_statut_tous));

		// These labels must match the Tree names in the status dialog. A name with no entry gives
		// null, which is the same value used when the status filter is ignored.
		mStatusStrings
				.put(mParentActivity
						.getString(R.string.filtre_statut_candidats_correspondans),

				"correspondant");
		mStatusStrings.put(
				mParentActivity
						.getString(R.string.filtre_statut_candidats_contactes),
				"contacter");
		mStatusStrings
				.put(mParentActivity
						.getString(R.string.filtre_statut_candidatures_recues),
						"candidature");
		mStatusStrings
				.put(mParentActivity
						.getString(R.string.filtre_statut_candidats_non_retenus),
						"non_retenu");

		Bundle bundle = getArguments();
		if (bundle != null) {
			announceId = bundle.getString("ANNOUNCE_ID");
		}

		// Without an announce id an error dialog is shown and nothing is loaded.
		if (announceId == null) {
			DialogUtil.alertDialog(getActivity(), R.string.Erreur_app_title,
					R.string.Erreur_app_text, -1, Gravity.CENTER);
		} else {

			// The network check guards the whole chain; when offline, neither task starts.
			if (NetworkUtil.isOnline(mParentActivity)) {
				TaskGetAnnounce mTaskGetAnnounce = new TaskGetAnnounce();

				mTaskGetAnnounce.execute(announceId);

			} else {

				DialogUtil.alertDialog(mParentActivity,
						R.string.internet_problem_title,
						R.string.internet_problem_message);

			}

		}
	}

	/**
	 * Resets the counters, then counts candidates by type. Only the four known types are counted,
	 * and for free recruiters only "correspondant", so the total is the sum of the counted types.
	 * Each candidate's type must be non-null because equals is called on it. For example, types
	 * [correspondant, contacter, other] give correspondant 1, contacter 1 and T 2.
	 */
	public void numbersOfCandidates(ArrayList<Candidat> list) {
clearMAppliersNumbers();
		if (list!=null && list.size() > 0) {

			int tailleList=0;
			for (Candidat c : list) {
				if (isFreeRec) {
					if (c.getType().equals("correspondant")) {
						// getValue returns the stored count plus one, so this put adds one to the
						// count.
						mAppliersNumbers.put(
								c.getType(),
								getValue(mAppliersNumbers, c.getType()));
						tailleList++;
					}
				} else {
					if (c.getType().equals("correspondant")) {
						mAppliersNumbers.put(
								"correspondant",
								getValue(mAppliersNumbers,
										c.getType()));
						tailleList++;
					}

					if (c.getType().equals("contacter")) {
						mAppliersNumbers.put(
								"contacter",
								getValue(mAppliersNumbers,
										c.getType()));
						tailleList++;
					}

					if (c.getType().equals("candidature")) {
						mAppliersNumbers.put(
								"candidature",
								getValue(mAppliersNumbers,
										c.getType()));
						tailleList++;
					}

					if (c.getType().equals("non_retenu")) {
						mAppliersNumbers.put(
								"non_retenu",
								getValue(mAppliersNumbers,
										c.getType()));
						tailleList++;
					}
				}
			}
			// The total is written after the loop; for a null or empty list it stays at the zero
			// set by clearMAppliersNumbers.
			mAppliersNumbers.put(TOTAL_CANDIDATES, tailleList);
		}
	}

	/**
	 * Returns the next count for a key, which is the stored value plus one, or 0 when the key is
	 * missing; clearMAppliersNumbers makes sure the four status keys are present.
	 */
	public int getValue(Map<String, Integer> list, String value) {
		int total = 0;
		if (list.containsKey(value)) {
			total = list.get(value) + 1;
		}
		return total;
	}

	/**
	 * Gives each candidate its distance from mLocation, which holds the announce's position from
	 * TaskGetAnnounce, sorts the list in place and wraps it in a new adapter. The counters must
	 * already be filled, which TaskGetResults.doInBackground does, because the header is built
	 * from them here.
	 */
	public void initAnnouncesList(ArrayList<Candidat> list) {

		if (mAppliersAdapters != null) {
			mAppliersAdapters = null;
		}

		int width = getView().getWidth() - 20;
		for (Candidat c : list) {
			int dist = c.getCurrentDistance(mLocation);
			c.setDistance(dist);
		}
		Collections.sort(list, new DistanceComparator());

		mAppliersAdapters = new AppliersAdapters(mParentActivity, list,
				mLocation, width);

		mAnnounceslistView.setAdapter(mAppliersAdapters);

		mAnnounceslistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> av, View v, int pos, long id) {

				onListItemClick(v, pos, id);

			}
		});

		filter = new FiltreObject();
		initCandidatesInfos(mAppliersNumbers.get(TOTAL_CANDIDATES),
				mAppliersNumbers.get("correspondant"),
				mAppliersNumbers.get("contacter"),
				mAppliersNumbers.get("candidature"),
				mAppliersNumbers.get("non_retenu"));

	}

	/**
	 * Orders candidates by distance, nearest first. Equal distances compare as 0, and
	 * Collections.sort is stable, so tied candidates keep the order the server sent.
	 */
	public class DistanceComparator implements Comparator<Candidat> {

		@Override
		public int compare(Candidat o1, Candidat o2) {
			int result = 0;
			if (o1.getDistance() < o2.getDistance()) {
				result = -1;
			} else if (o1.getDistance() > o2.getDistance()) {
				result = 1;
			} else if (o1.getDistance() == o2.getDistance()) {

			}
			return result;

		}
	}

	/**
	 * Free recruiters always get the offer popup. Start recruiters get it only for "correspondant"
	 * candidates, and every other case opens the candidate's profile.
	 */
	protected void onListItemClick(View v, int pos, long id) {



		if (isFreeRec) {
			DialogUtil.alertDialogOffre(getActivity(), true, R.string.popin_offre_msg3);
		} else {
			boolean clickOK=true;
			// The list has a header view, so positions are shifted by one.
			pos = pos - 1;
			// Header and footer taps fall outside the range: position 0 becomes -1, and the footer
			// lands at getCount(). A tap at position 3 opens adapter item 2.
			if (mAppliersAdapters != null && pos >= 0
					&& pos < mAppliersAdapters.getCount()) {
				Candidat candidat = mAppliersAdapters.getItem(pos);
				
				if(this.isStartRec){
					if (candidat.getType().equals("correspondant")) {
						clickOK= false;
						}
					else clickOK=true;
				}
						
				
				if(!clickOK) DialogUtil.alertDialogOffre(getActivity(), true, R.string.popin_offre_msg3);
				else{
					if (candidat != null) {
						Intent i = new Intent(mParentActivity,
								ProfilCandidatActivity.class);
						i.putExtra("CANDIDATE_ID",
								candidat.getId());
				
						if (announceId != null) {
							i.putExtra("ANNOUNCE_ID", announceId);
						}

						startActivity(i);
						// Passing 0 and 0 turns off the transition animation for the profile
						// screen.
						mParentActivity.overridePendingTransition(0, 0);
					}
				}
				
			}
		}
	}

	/**
	 * Fetches the announce only for its coordinates. On success it starts TaskGetResults; when the
	 * result is null it shows the network error.
	 */
	public class TaskGetAnnounce extends AsyncTask<String, Void, Announce> {

		@Override
		protected void onPreExecute() {
			dialog = DialogUtil.progressDialog(getActivity(),
					getString(R.string.loading_popup));
			dialog.setCancelable(true);

			// Returns true for every key, so the dialog handles all key events itself; Back
			// cancels whichever task mTaskGetResults holds, if any.
			dialog.setOnKeyListener(new Dialog.OnKeyListener() {

				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {

						if (mTaskGetResults != null) {
							synchronized (mTaskGetResults) {
								mTaskGetResults.cancel(true);
							}
						}

					}
					return true;
				}
			});

			dialog.show();
		}

		@Override
		protected void onCancelled() {
			if (null != dialog && dialog.isShowing()) {
				dialog.cancel();
			}
			super.onCancelled();

		}

		@Override
		protected Announce doInBackground(String... arg0) {

			Announce list = null;

			String announceID = arg0[0];

			if (announceID != null) {

				MibeBexAPIImpl api = new MibeBexAPIImpl(
						mParentActivity.getBaseContext());
				list = api.getAnnounce(announceID);

			}

			// A result that arrives after cancellation is discarded, so onPostExecute takes the
			// error branch.
			if (isCancelled()) {
				list = null;
			}

			return list;
		}

		@Override
		protected void onPostExecute(Announce list) {

			if (isActivityRunning()) {
				if (list != null) {

					// Builds a Location by hand from the announce's latitude and longitude,
					// narrowed to float; it becomes the point every candidate distance is measured
					// from.
					LatLng loc = new LatLng(list.getLat().floatValue(), list.getLng().floatValue());
					Location myLocation = new Location("myLocation");
					myLocation.setLatitude(loc.latitude);
					myLocation.setLongitude(loc.longitude);
					
					mLocation=myLocation;

					// The dialog must close before the next task starts, because
					// TaskGetResults.onPreExecute replaces the static dialog; closing afterwards
					// would dismiss the new dialog and leave this one showing.
					closeDialog();
					
					mTaskGetResults = new TaskGetResults();
					mTaskGetResults.execute(announceId);

				} else {
					closeDialog();

					if (isActivityRunning()) {
						DialogUtil
								.alertDialog(mParentActivity,
										R.string.internet_problem_title,
										R.string.internet_problem_message);

					}
				}
			}

		}

		public void closeDialog() {
			if (isActivityRunning() && null != dialog && dialog.isShowing()) {
				dialog.dismiss();
			}

		}

	}

	/**
	 * Loads the announce's appliers and counts them on the worker thread, then binds them on the
	 * UI thread.
	 */
	public class TaskGetResults extends
			AsyncTask<String, Void, ArrayList<Candidat>> {

		@Override
		protected void onPreExecute() {
			dialog = DialogUtil.progressDialog(getActivity(),
					getString(R.string.loading_popup));
			dialog.setCancelable(true);

			dialog.setOnKeyListener(new Dialog.OnKeyListener() {

				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {

						if (mTaskGetResults != null) {
							synchronized (mTaskGetResults) {
								mTaskGetResults.cancel(true);
							}
						}

					}
					return true;
				}
			});

			dialog.show();
		}

		@Override
		protected void onCancelled() {
			if (null != dialog && dialog.isShowing()) {
				dialog.cancel();
			}
			super.onCancelled();

		}

		@Override
		protected ArrayList<Candidat> doInBackground(String... arg0) {

			ArrayList<Candidat> list = null;

			String announceID = arg0[0];
			if (announceID != null) {

				MibeBexAPIImpl api = new MibeBexAPIImpl(
						mParentActivity.getBaseContext());
				ArrayList<Candidat> l = api.getListOfAppliers(announceID);

				// Copies the API result into a new list, so a null response becomes an empty list
				// instead of an error.
				list = new ArrayList<Candidat>();
				if (l != null) {
					for (Candidat c : l) {
						list.add(c);
					}
				}
			}

			// The counters are filled before the result is returned, so initAnnouncesList can read
			// them in onPostExecute.
			numbersOfCandidates(list);

			if (isCancelled()) {
				list = null;
			}

			return list;
		}

		@Override
		protected void onPostExecute(ArrayList<Candidat> list) {

			if (isActivityRunning()) {
				// Any non-null list is bound, including an empty one, which shows the
				// zero-candidate header.
				if (list != null && list.size() >= 0) {
					
					initAnnouncesList(list);

					closeDialog();

				} else {
					closeDialog();

					if (isActivityRunning()) {
						DialogUtil
								.alertDialog(mParentActivity,
										R.string.internet_problem_title,
										R.string.internet_problem_message);

					}
				}
			}

		}

		public void closeDialog() {
			if (isActivityRunning() && null != dialog && dialog.isShowing()) {
				dialog.dismiss();
			}

		}

	}

	FilterDialogUtil.OnSubmitFilter onSubmitFilter = new FilterDialogUtil.OnSubmitFilter() {

		// Updates the header label and the matching criterion of the shared filter, so experience,
		// education and status combine. When ignoreFilter is set, that criterion is cleared to
		// null. Afterwards the counters are rebuilt from the adapter's current data.
		@Override
		public void onSubmitFilter(Tree tree, int Id, boolean ignoreFilter) {

			switch (Id) {

			case FILTRE_EXP:
				mTxtExperience.setText(tree.getName().toUpperCase());
				if (filter != null && mAppliersAdapters != null) {
					if (ignoreFilter) {
						filter.setXp(null);
					} else {
						filter.setXp(tree.getName());
					}
					mAppliersAdapters.filter(filter);
				}

				break;
			case FILTRE_ETUDE:
				mTxtEtudes.setText(tree.getName().toUpperCase());
				if (filter != null && mAppliersAdapters != null) {
					if (ignoreFilter) {
						filter.setEtudes(null);
					} else {
						filter.setEtudes(tree.getName());
					}
					mAppliersAdapters.filter(filter);
				}

				break;
			case FILTRE_STATUT:
				mTxtStatut.setText(tree.getName().toUpperCase());

				if (filter != null && mAppliersAdapters != null) {
					if (ignoreFilter) {
						filter.setType(null);
					} else {
						// The chosen status label is converted to its type code through
						// mStatusStrings.
						filter.setType(mStatusStrings.get(tree.getName()));
					}
					mAppliersAdapters.filter(filter);
				}

				break;
			default:
				break;
			}

			// Recounts from the adapter so the header sentence matches the list after filtering.
			if (mAppliersAdapters != null) {
				numbersOfCandidates(mAppliersAdapters.getData());
				initCandidatesInfos(mAppliersNumbers.get(
						ResultsFragment.TOTAL_CANDIDATES).intValue(), mAppliersNumbers
						.get("correspondant").intValue(), mAppliersNumbers
						.get("contacter").intValue(), mAppliersNumbers
						.get("candidature").intValue(), mAppliersNumbers
						.get("non_retenu").intValue());
			}

		}

		@Override
		public void onSubmitFilter(int treeId) {

		}

		@Override
		public void onSubmitRdiusFilter(int radius) {

		}

	};

	/**
	 * Each filter dialog is built once from JobADataCache on its first click and reused after
	 * that. It is shown only while the activity is running.
	 */
	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			FilterDialogUtil mFilterDialogUtil = new FilterDialogUtil();

			JobADataCache jobADataCache = JobADataCache.getInstance(mContext);
			List<Tree> list;

			if (v.getId() == R.id.btn_sort_by_type) {
				if (dialogExp == null) {
					list = jobADataCache.getListOfExperience();
					dialogExp = mFilterDialogUtil.filterDialog(mContext,
							R.string.filtre_popup_experiences,
							list, onSubmitFilter, FILTRE_EXP);

				}
				if (isActivityRunning() && dialogExp != null) {
					dialogExp.show();
				}

			} else if (v.getId() == R.id.btn_contrat) {

				if (dialogEtudes == null) {

					list = jobADataCache.getListOfEducationLevel();
					dialogEtudes = mFilterDialogUtil.filterDialog(mContext,
							R.string.filtre_popup_etudes,
							list, onSubmitFilter, FILTRE_ETUDE);

				}
				if (isActivityRunning() && dialogEtudes != null) {
					dialogEtudes.show();
				}

			} else if (v.getId() == R.id.btn_radius) {
				if (dialogStatut == null) {
					Log.e("Rec type", String.valueOf(isFreeRec + "%click%"
							+ isStartRec));
					// The status dialog is built once, so the list chosen here depends on
					// isFreeRec at the moment of the first click.
					if (isFreeRec) {
						list = jobADataCache.getListOfStatusFree();
					} else {
						list = jobADataCache.getListOfStatus();
					}
					dialogStatut = mFilterDialogUtil.filterDialog(mContext,
							R.string.filtre_popup_statut,
							list, onSubmitFilter, FILTRE_STATUT);
				}
				if (isActivityRunning() && dialogStatut != null) {
					dialogStatut.show();
				}

			}
		}
	};

	/**
	 * This handler brings location results back to the thread that created the fragment, and only
	 * HANDLER_GPS_OK passes the location to the adapter.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_GPS_OK:

				if (mAppliersAdapters != null && mLocation != null) {

					mAppliersAdapters.setLocation(mLocation);

				}

				break;

			default:

				break;
			}
		}
	};

	/**
	 * Asks GeoLocalisation for the device position and overwrites mLocation with it, or with null,
	 * before notifying handler.
	 */
	private void getLocation() {

		GeoLocalisation myLocation = new GeoLocalisation();
		GeoLocalisation.LocationResult locationResult = new GeoLocalisation.LocationResult() {
			@Override
			public void gotLocation(Location location) {
				// Mise à jour de la position actuelle
				if (location != null) {

					mLocation = location;
					handler.sendEmptyMessage(HANDLER_GPS_OK);

				} else {
					mLocation = null;
					handler.sendEmptyMessage(HANDLER_GPS_KO);

				}
			}
		};

		myLocation.getLocation(mContext, locationResult);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {

		// The results task is cancelled and the static dialog closed so neither outlives the
		// fragment. The cached filter dialogs are cancelled and dropped as well.
		if (mTaskGetResults != null) {
			mTaskGetResults.cancel(true);
			mTaskGetResults = null;
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}

		if (dialogExp != null) {
			dialogExp.cancel();
			dialogExp = null;
		}
		if (dialogEtudes != null) {
			dialogEtudes.cancel();
			dialogEtudes = null;
		}
		if (dialogStatut != null) {
			dialogStatut.cancel();
			dialogStatut = null;
		}

		// This empties the counter map instead of zeroing it.
		mAppliersNumbers.clear();

		super.onDestroy();
	}

	/**
	 * Joins two help strings and puts an image over the two characters at the joint, which are the
	 * first two characters of the second string. If the first string is 40 characters long, the
	 * image covers positions 40 to 42. INCLUSIVE_EXCLUSIVE means text typed at the start of the
	 * span joins it.
	 */
	public SpannableStringBuilder popUpInfos() {

		String tuto = (String) getString(R.string.filtre_popup_infos_body_1);
		int length = tuto.length();
		tuto += getString(R.string.filtre_popup_infos_body_2);

		SpannableStringBuilder ssb = new SpannableStringBuilder(tuto);

		Bitmap smiley = BitmapFactory.decodeResource(getResources(),
				R.drawable.picto_cadeaux_rose);

		ssb.setSpan(new ImageSpan(getActivity(), smiley), length,
				length + 2,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		return ssb;
	}
}
