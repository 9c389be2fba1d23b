/*
 * Shows the job search results as a list inside JobSearchResultsActivity, with a header that shows
 * the result count and an info checkbox that toggles a popup, plus a footer spacer. The lifecycle
 * drives setup in order: onCreate fetches the context and inflater, onCreateView builds the list
 * with its header and footer, and onActivityCreated takes the activity's job list and binds a
 * JobAdapters on the UI thread. Later, the activity's data-changed callback runs UpdateView, which
 * swaps in the filtered list, recounts the results and scrolls to the top. A location fetched by
 * getLocation reaches the adapter through the handler, and a tapped row opens the announce detail
 * screen.
 */
package com.mibebex.fr.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.mibebex.fr.R;
import com.mibebex.fr.activities.JobSearchResultsActivity;
import com.mibebex.fr.adapters.JobAdapters;
import com.mibebex.fr.filter.FiltreObject;
import com.mibebex.fr.fragments.candidat.profilentreprise.CandidatProfilEntrepriseAnnounceActivity;
import com.mibebex.fr.model.Job;
import com.mibebex.fr.quickactioncustom.QuickAction;
import com.mibebex.fr.quickactions.QuickActionPopupFactory;
import com.mibebex.fr.utils.GeoLocalisation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Fragment for candidate search representing a list of Announces.
 */
public class JobResultsListFragment extends BaseFragment {

	public static final String CANDIDACY = "candidature";
	public static final String CORRESPONDING_CANDIDATES = "correspondant";
	public static final String CONTACTED_CANDIDATES = "contact";
	public static final String TOTAL_CANDIDATES = "T";
	/**
	 * Created in the constructor; carries location results from the GeoLocalisation callback to
	 * the adapter.
	 */
	Handler handler;
	/**
	 * Annonce type
	 */
	public static final String ANNOUNCE_TYPE = "Annonce_Type";
	public static final int ANNOUNCE_ON_LINE = 1;
	public static final int ANNOUNCE_OFF_LINE = 2;

	/**
	 * Listener returned by getListener; onCreate sets it to this fragment's own callback unless
	 * setOnNotifyDataChanged later replaces it.
	 */
	JobSearchResultsActivity.OnNotifyDataChanged mListener;
	/**
	 * Parent Activity
	 */
	private JobSearchResultsActivity mParentActivity;

	/**
	 * Result counters keyed by the four constants above; in this class only TOTAL_CANDIDATES is
	 * ever set to a non-zero value, and that value comes from the list size.
	 */
	private Map<String, Integer> mAppliersNumbers = new HashMap<String, Integer>();

	private ListView mAnnounceslistView;
	private TextView mTxtCandidatsInfos;
	/**
	 * The hosting activity's context
	 */
	private Context mContext;
	/**
	 * The LayoutInflater instance
	 */
	private LayoutInflater mInflater;
	private JobAdapters mJobsAdapters;

	private CheckBox mCheckInfo;

	private QuickAction mQuickActionPopup;

	private Location mLocation;

	private static final int HANDLER_GPS_KO = 0;

	private static final int HANDLER_GPS_OK = 1;

	/**
	 * Static, so one dialog reference is shared by every instance of this fragment; onDestroy
	 * cancels it if it is showing.
	 */
	static public Dialog dialog;

	FiltreObject filter;

	public JobResultsListFragment() {
		// Seeds every counter with zero so that mAppliersNumbers.get(TOTAL_CANDIDATES) has a value
		// to unbox before the first count.
		mAppliersNumbers.put(TOTAL_CANDIDATES, 0);
		mAppliersNumbers.put(CORRESPONDING_CANDIDATES, 0);
		mAppliersNumbers.put(CONTACTED_CANDIDATES, 0);
		mAppliersNumbers.put(CANDIDACY, 0);

		onNotifyDataChanged = new JobSearchResultsActivity.OnNotifyDataChanged() {
			@Override
			public void onNotifyDataChanged() {
				UpdateView();
			}
		};

		// A Handler made with no looper argument binds to the thread running the constructor. Only
		// HANDLER_GPS_OK acts, and only once both the adapter and a location exist. HANDLER_GPS_KO
		// falls to the default branch and does nothing.
		handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case HANDLER_GPS_OK: {
					if (mJobsAdapters != null && mLocation != null) {
						mJobsAdapters.setLocation(mLocation);
					}
					break;
				}

				default:
					break;
				}
			};
		};

	}

	/**
	 * Recreates the map if it is null, then resets it to the same four zeroed keys as the
	 * constructor; numbersOfCandidates calls this before every count.
	 */
	public void clearMAppliersNumbers() {
		if (mAppliersNumbers == null) {
			mAppliersNumbers = new HashMap<String, Integer>();
		}
		mAppliersNumbers.clear();
		mAppliersNumbers.put(TOTAL_CANDIDATES, 0);
		mAppliersNumbers.put(CORRESPONDING_CANDIDATES, 0);
		mAppliersNumbers.put(CONTACTED_CANDIDATES, 0);
		mAppliersNumbers.put(CANDIDACY, 0);
	}

	/**
	 * Factory constructor
	 */
	public static JobResultsListFragment newInstance() {
		JobResultsListFragment fragment = new JobResultsListFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Replaces the listener returned by getListener; the no-argument overload below restores this
	 * fragment's own callback.
	 */
	public void setOnNotifyDataChanged(
			JobSearchResultsActivity.OnNotifyDataChanged listener) {
		mListener = listener;
	}

	public void setOnNotifyDataChanged() {
		mListener = onNotifyDataChanged;
	}

	public JobSearchResultsActivity.OnNotifyDataChanged getListener() {
		return mListener;
	}

	JobSearchResultsActivity.OnNotifyDataChanged onNotifyDataChanged;

	/**
	 * Runs when the activity reports new data: the adapter gets the activity's filtered list, the
	 * total is recounted from the adapter's data and shown in the header, then the list jumps back
	 * to its first row. The data is left alone until initAnnouncesList has created the adapter,
	 * and that only happens after mParentActivity is set.
	 */
	public void UpdateView() {
		if (mJobsAdapters != null) {
			mJobsAdapters.setData(mParentActivity.getJobFiltredList());
			if (mJobsAdapters != null) {
				numbersOfCandidates(mJobsAdapters.getData());
			}
			initCandidatesInfos(mAppliersNumbers.get(TOTAL_CANDIDATES));
		}

		if (mAnnounceslistView != null) {
			Log.e("scrollTo", "00");
			mAnnounceslistView.setSelection(0);
			mAnnounceslistView.scrollTo(0, 0);
			mAnnounceslistView.invalidate();
			mAnnounceslistView.refreshDrawableState();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		long time_before = System.currentTimeMillis();

		View mContentView = null;
		// With no container there is nothing to attach to, so no view is made and the list fields
		// stay null.
		if (container == null) {
			return null;
		}
		mContentView = inflater.inflate(R.layout.results_list_view, container,
				false);

		mAnnounceslistView = (ListView) mContentView.findViewById(R.id.list);
		// Uses mInflater from onCreate, so onCreate must have run first.
		View header = mInflater.inflate(R.layout.results_list_header_view_can,
				null);

		View footer = mInflater.inflate(R.layout.results_footer_view, null);

		initHeaderView(header);
		int dipHeight = 55;
		// Converts 55 dp to pixels for the current screen; at a density of 2.0 this gives 110 px.
		int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dipHeight, getResources().getDisplayMetrics());
		footer.setMinimumHeight(pixel);

		mAnnounceslistView.addHeaderView(header);
		mAnnounceslistView.addFooterView(footer);
		mAnnounceslistView.setHeaderDividersEnabled(true);

		long time_after = System.currentTimeMillis();
		long total = time_after - time_before;
		com.mibebex.fr.utils.Log.e("TEST",
				" onCreateView ======================>" + total);
		return mContentView;
	}

	/**
	 * Wires the header's count text view and its info checkbox: checking the box shows a popup and
	 * unchecking it dismisses the popup.
	 */
	public void initHeaderView(View header) {
		mTxtCandidatsInfos = (TextView) header
				.findViewById(R.id.txt_candidats_infos);
		mCheckInfo = (CheckBox) header.findViewById(R.id.checkInfo);

		mCheckInfo
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (isChecked) {
							// The popup is built on the first check and reused after that; its
							// width is the fragment view's width less 20 pixels, so getView must
							// not be null here.
							if (mQuickActionPopup == null) {
								int popupWidth = getView().getWidth() - 20;
								mQuickActionPopup = QuickActionPopupFactory
										.getQuickPopUp(
												popupWidth,
												getString(R.string.search_job_info_popup),
												mParentActivity, mCheckInfo);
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
	 * Writes the result count into the header line as coloured HTML; the same label is used
	 * whatever the value.
	 */
	public void initCandidatesInfos(int value) {
		String text = "";
		if (value > 1) {
			text = getString(R.string.search_job_results_total_offers);
		} else {
			text = getString(R.string.search_job_results_total_offers);
		}

		// &#160; is a non-breaking space, keeping count and label on one line. For a value of 12
		// the output is "12 <label> " inside the font tag.
		StringBuffer stringBuffer = new StringBuffer("<font color='#E80083'>");
		stringBuffer.append(new StringBuilder(value + "&#160;")
				.append(text + "&#160;"));
		stringBuffer.append("</font>");
		mTxtCandidatsInfos.setText(Html.fromHtml(stringBuffer.toString()),
				TextView.BufferType.SPANNABLE);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Context and inflater are read before super.onCreate, and onCreateView relies on
		// mInflater being set.
		mContext = getActivity();
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mListener = onNotifyDataChanged;
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		long time_before = System.currentTimeMillis();
		// The host must be a JobSearchResultsActivity, or this cast throws ClassCastException.
		mParentActivity = (JobSearchResultsActivity) getActivity();
		ArrayList<Job> list = mParentActivity.getJobList();
		UpdateIHM(list);
		long time_after = System.currentTimeMillis();
		long total = time_after - time_before;
		com.mibebex.fr.utils.Log.e("TEST",
				"onActivityCreated ======================>" + total);
	}

	/**
	 * Posts the list binding to the UI thread, so it may be called from a background thread;
	 * getActivity must still return the activity.
	 */
	public void UpdateIHM(final ArrayList<Job> list) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {

				initAnnouncesList(list);
			}
		});
	}

	/**
	 * Zeroes all counters, then sets the total to the list size; a null or empty list leaves the
	 * total at zero.
	 */
	public void numbersOfCandidates(ArrayList<Job> list) {
		clearMAppliersNumbers();
		if (list != null && list.size() > 0) {
			mAppliersNumbers.put(TOTAL_CANDIDATES, list.size());
		}
	}

	/**
	 * Returns the stored count plus one, or zero when the key is absent: with 3 stored under the
	 * key it returns 4.
	 */
	public int getValue(Map<String, Integer> list, String value) {
		int addition = 0;

		if (list.containsKey(value)) {
			addition = list.get(value);
			addition++;
		}

		return addition;
	}

	/**
	 * Builds a fresh adapter over the given list using the last known location, binds it and the
	 * click handler, then counts the rows and refreshes the header text.
	 */
	public void initAnnouncesList(ArrayList<Job> list) {

		if (mJobsAdapters != null) {
			mJobsAdapters = null;
		}

		// mAnnounceslistView is only set when onCreateView received a container, and setAdapter
		// below needs it to be non-null.
		mJobsAdapters = new JobAdapters(mParentActivity, list, mLocation);
		// bind list to adapter
		mAnnounceslistView.setAdapter(mJobsAdapters);

		// add on list item click listener
		mAnnounceslistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onListItemClick(view, position, id);
			}
		});
		filter = new FiltreObject();
		// update the result counts
		numbersOfCandidates(list);

		// set views data
		initCandidatesInfos(mAppliersNumbers.get(TOTAL_CANDIDATES));
	}

	/**
	 * The first job row arrives as position 1 and maps to adapter index 0. The chosen job's id
	 * goes to the detail activity under the key announceId, and overridePendingTransition(0, 0)
	 * turns off the transition animation.
	 */
	protected void onListItemClick(View v, int position, long id) {
		// the list has a header view at position 0
		position = position - 1;
		if (mJobsAdapters != null) {
			Job selectedJob = mJobsAdapters.getItem(position);
			if (selectedJob != null) {
				Intent intent = new Intent(mParentActivity,
						CandidatProfilEntrepriseAnnounceActivity.class);
				intent.putExtra("announceId", selectedJob.getId());
				startActivity(intent);
				mParentActivity.overridePendingTransition(0, 0);
			}
		}
	}

	/**
	 * Asks GeoLocalisation for a location asynchronously. The callback stores the result in
	 * mLocation, or null on failure, and messages the handler, which passes a found location to
	 * the adapter.
	 */
	public void getLocation() {
		GeoLocalisation gl = new GeoLocalisation();

		GeoLocalisation.LocationResult locationResult = new GeoLocalisation.LocationResult() {
			@Override
			public void gotLocation(Location location) {
				if (location != null) {
					mLocation = location;
					handler.sendEmptyMessage(HANDLER_GPS_OK);
				} else {
					mLocation = null;
					handler.sendEmptyMessage(HANDLER_GPS_KO);
				}
			}
		};
		gl.getLocation(mContext, locationResult);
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

		// cancel the dialog so its window does not leak
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		// Counters are emptied here; clearMAppliersNumbers recreates the keys if the fragment
		// counts results again.
		mAppliersNumbers.clear();

		super.onDestroy();
	}

	/**
	 * Builds the info popup text from two string resources and places the picto_cadeaux image over
	 * the first two characters of the second part. If the first part is 40 characters long, the
	 * image covers offsets 40 to 42. The second string must be at least two characters long,
	 * otherwise setSpan throws.
	 */
	public SpannableStringBuilder popUpInfos() {
		String tuto = getString(R.string.filtre_popup_infos_body_1);
		int posImage = tuto.length();
		tuto += getString(R.string.filtre_popup_infos_body_2);

		SpannableStringBuilder ssb = new SpannableStringBuilder(tuto);
		Bitmap smiley = BitmapFactory.decodeResource(getResources(),
				R.drawable.picto_cadeaux);

		ssb.setSpan(new ImageSpan(getActivity(), smiley), posImage,
				posImage + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return ssb;
	}

}
