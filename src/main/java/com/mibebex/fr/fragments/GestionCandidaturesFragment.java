/*
 * Shows the signed-in candidate's job applications as a paged list, with a header giving the total
 * count and a footer that loads more rows as the user scrolls. After a short delay,
 * onActivityCreated starts TaskGetResults. That task picks the page index on the UI thread,
 * fetches the page with the stored UID and hands the rows to initAnnouncesList, which either
 * builds the adapter or appends to it. The loadingMore flag is shared by the scroll listener, the
 * task and the two Runnables. It gates scroll-triggered loads, so a new page is requested only
 * when the flag is false.
 */
package com.mibebex.fr.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mibebex.fr.R;
import com.mibebex.fr.activities.CandidaturesFavorisActivity;
import com.mibebex.fr.adapters.CandidaturesAdapters;
import com.mibebex.fr.api.MibeBexAPIImpl;
import com.mibebex.fr.fragments.candidat.profilentreprise.CandidatProfilEntrepriseAnnounceActivity;
import com.mibebex.fr.model.Candidature;
import com.mibebex.fr.model.GetAllApplicationResult;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;
import com.mibebex.fr.utils.MyPreferences;
import com.mibebex.fr.views.CustTextView;

import java.util.ArrayList;

public class GestionCandidaturesFragment extends BaseFragment {

	public static final int ANNOUNCE_ON_LINE = 1;
	public static final int ANNOUNCE_OFF_LINE = 2;
	
	/*
	 * Attributs
	 */
	public static Dialog dialog;
	
	private CandidaturesFavorisActivity mParentActivity;
	private Context mContext;
	private ListView mAnnounceslistView;
	private CustTextView mTxtTotalAnnounces;
	private CustTextView mEmptyList;
	private LayoutInflater mInflater;
	/**
	 * Holds the most recently started task, so the dialog's back key handler and onDestroy can
	 * cancel it.
	 */
	private TaskGetResults mTaskGetResults;
	private CandidaturesAdapters mCandiFavAdapters;
	private LinearLayout mLayoutLoading;
	/**
	 * Footer view holding both the loading spinner row and the error/retry row; it is attached to
	 * the list only when more than one page exists.
	 */
	private View moreVideos;
	private static int PAGE = 1;
	/**
	 * PER_PAGE is both the page size sent to the API and the threshold that decides whether a
	 * footer is needed.
	 */
	private static int PER_PAGE = 5;
	/**
	 * Sentinel compared against the adapter's getNextPage result; equality is treated as no
	 * further page to load.
	 */
	private static int DEFAULT_INDEX = 9999;
	private Button mBtnErrorRetry;
	private LinearLayout mErrorLayout;
	
	/**
	 * True blocks scroll-triggered loading. Starting true keeps the scroll listener from fetching
	 * before the first page has arrived.
	 */
	boolean loadingMore = true;

	/**
	 * Posted after a page is appended: refreshes the list, then clears loadingMore so the next
	 * scroll to the bottom can fetch again.
	 */
	private Runnable returnRes = new Runnable() {

		@Override
		public void run() {
			if(mCandiFavAdapters != null)
				mCandiFavAdapters.notifyDataSetChanged();
			loadingMore = false;
		}
	};
	
	/**
	 * Posted when a page arrives but the adapter is empty: sets loadingMore so scrolling requests
	 * nothing more.
	 */
	private Runnable stopLoading = new Runnable() {

		@Override
		public void run() {
			loadingMore = true;
			if(mCandiFavAdapters != null)
				mCandiFavAdapters.notifyDataSetChanged();
		}
	};

	/**
	 * Passed to the adapter; a tap on an item opens the announce detail screen with its id as the
	 * "announceId" extra, and delete taps are ignored.
	 */
	CandidaturesAdapters.OnFavoritesManager favoritesManager = new CandidaturesAdapters.OnFavoritesManager() {

		@Override
		public void onClickAnnounceDetails(String announceId) {
			Intent i;
			i = new Intent(mParentActivity, CandidatProfilEntrepriseAnnounceActivity.class);
			i.putExtra("announceId", announceId);
			startActivity(i);
		}

		@Override
		public void onClickAnnounceDelete(String announceId) {
			// Nothing to do Here
		}
	};

	public static GestionCandidaturesFragment newInstance() {
		GestionCandidaturesFragment f = new GestionCandidaturesFragment();

		Bundle args = new Bundle();
		f.setArguments(args);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// With no parent container there is nothing to attach to, so no view is created.
		if (container == null) {
			return null;
		}

		View view = inflater.inflate(R.layout.results_list_view, container, false);
		mAnnounceslistView = (ListView) view.findViewById(R.id.list);
		mEmptyList = (CustTextView) view.findViewById(R.id.empty_list);
		mEmptyList.setText(getString(R.string.candidatures_favoris_candis_no_results));
		// List header with the total count
		View headerView = mInflater.inflate(R.layout.favoris_list_header, null);
		mTxtTotalAnnounces = (CustTextView) headerView.findViewById(R.id.txt_total_announces);
		mAnnounceslistView.addHeaderView(headerView);
		// mInflater is set in onCreate, which runs before this method. The footer starts with the
		// spinner shown and the error row hidden.
		moreVideos = mInflater.inflate(R.layout.more_data_view, null);
		mLayoutLoading = (LinearLayout) moreVideos.findViewById(R.id.layoutLoading);

		mErrorLayout = (LinearLayout) moreVideos.findViewById(R.id.error_layout);
		mBtnErrorRetry = (Button) moreVideos.findViewById(R.id.btn_error_retry);

		mLayoutLoading.setVisibility(View.VISIBLE);
		mErrorLayout.setVisibility(View.GONE);

		Drawable divider = getResources().getDrawable(R.drawable.list_divider_and_margin);
		mAnnounceslistView.setDivider(divider);
		mAnnounceslistView.setHeaderDividersEnabled(false);

		GoogleAnalyticsTracker.getInstance().trackPage("Ecran qui affiches les candidatures d'un candidat");

		return view;
	}

	/**
	 * Must run after onCreateView, because it dereferences mAnnounceslistView without a null
	 * check. Retry swaps the error row back to the spinner and fetches again.
	 */
	public void initListener() {

		if (mBtnErrorRetry != null) {
			mBtnErrorRetry.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mErrorLayout.setVisibility(View.GONE);
					mLayoutLoading.setVisibility(View.VISIBLE);
					startSingleTask();
				}
			});
		}

		mAnnounceslistView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				// what is the bottom iten that is visible

				int lastInScreen = firstVisibleItem + visibleItemCount;

				// is the bottom item visible & not loading more already ? Load
				// more !
				synchronized (mParentActivity) {

					// Example: firstVisibleItem 3 plus visibleItemCount 4 gives 7. If
					// totalItemCount (header and footer included) is also 7, the bottom is visible
					// and a load starts unless one is already in progress.
					if ((lastInScreen == totalItemCount) && !(loadingMore)) {

						int pageIndex = PAGE;
						if (mCandiFavAdapters != null) {
							synchronized (mCandiFavAdapters) {
								pageIndex = mCandiFavAdapters.getNextPage(PER_PAGE);
							}
						}
						// When no next page exists, the footer is hidden and detached instead of
						// starting a task.
						if (pageIndex != DEFAULT_INDEX) {
							startSingleTask();
						} else {
							if (mAnnounceslistView != null && mAnnounceslistView.getFooterViewsCount() > 0 && moreVideos != null) {
								moreVideos.setVisibility(View.GONE);
								mAnnounceslistView.removeFooterView(moreVideos);
							}
						}
					}
				}
			}

		});
	}

	/**
	 * Builds the header text from the formatted count plus a suffix. For example, a total of 1
	 * gets the singular suffix, while 0 or 12 gets the plural one.
	 */
	public void initHeaderView(int totalNbOfVideos) {
		if (mTxtTotalAnnounces != null) {
			String countAnnounces = String.valueOf(totalNbOfVideos);
			String message = String.format(mContext.getString(R.string.candidatures_favoris_cand_count_items), countAnnounces);
			if (totalNbOfVideos == 1) {
				message = message + mContext.getString(R.string.annonces_single_annouces_online);
			} else {
				message = message + mContext.getString(R.string.annonces_many_annouces_online);
			}
			if (message != null)
				mTxtTotalAnnounces.setText(message);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// mContext and mInflater are set before super.onCreate; onCreateView depends on mInflater
		// already existing.
		mContext = getActivity();
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host activity must be a CandidaturesFavorisActivity, otherwise this cast throws.
		mParentActivity = (CandidaturesFavorisActivity) getActivity();
		initListener();
		// add 500 milliseconds delay time for starting the asynctask.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// Load the first page.
				startTask();
			}
		}, 500);
	}

	/**
	 * If an adapter exists and has rows, the new page is appended. If it exists but is empty, the
	 * footer is removed and loading is stopped. If there is no adapter yet, this is the first page
	 * and the adapter is created.
	 */
	public void initAnnouncesList(ArrayList<Candidature> mCandidatures, int nbCandidatures) {

		if (mCandiFavAdapters != null) {
			if (!mCandiFavAdapters.isEmpty()) {
				mCandiFavAdapters.addMoreResults(mCandidatures);
				mParentActivity.runOnUiThread(returnRes);
			} else {
				if (mAnnounceslistView != null && mAnnounceslistView.getFooterViewsCount() > 0 && moreVideos != null) {

					moreVideos.setVisibility(View.GONE);
					mAnnounceslistView.removeFooterView(moreVideos);
				}
				mParentActivity.runOnUiThread(stopLoading);

			}
		} else {
			// Example with PER_PAGE 5: a total of 12 with rows returned adds the footer, while a
			// total of 3 leaves the list without one.
			if (nbCandidatures != 0 && nbCandidatures > PER_PAGE && mCandidatures.size() > 0) {
				if (mAnnounceslistView.getFooterViewsCount() == 0 && moreVideos != null) {
					mAnnounceslistView.addFooterView(moreVideos);
				}
				moreVideos.setVisibility(View.VISIBLE);
				mLayoutLoading.setVisibility(View.VISIBLE);
				mErrorLayout.setVisibility(View.GONE);
			}

			mCandiFavAdapters = new CandidaturesAdapters(mParentActivity, mCandidatures, nbCandidatures);
			mAnnounceslistView.setAdapter(mCandiFavAdapters);
			mCandiFavAdapters.setOnFavoritesManager(favoritesManager);

			// Clearing the flag here lets the first scroll to the bottom request page two.
			loadingMore = false;
		}

		// The header is refreshed on every delivered page, using the total reported by that
		// response.
		if (mCandiFavAdapters != null) {
			initHeaderView(nbCandidatures);
				
		}
	}

	public void startTask() {

		startSingleTask();

	}

	/**
	 * Creates a fresh AsyncTask for each call, since one instance can run only once. The page to
	 * fetch is chosen later, in onPreExecute.
	 */
	public void startSingleTask() {
		MyPreferences pref = MyPreferences.getInstance(mParentActivity);
		String UID = pref.getUID();
		mTaskGetResults = new TaskGetResults();
		mTaskGetResults.execute(UID);
		return;
	}

	public class TaskGetResults extends AsyncTask<String, Void, GetAllApplicationResult> {
		private int pageIndex;

		@Override
		protected void onPreExecute() {
			if (mEmptyList != null)
				mEmptyList.setVisibility(View.GONE);

			// The page index is computed on the UI thread before doInBackground reads it; with no
			// adapter yet it is PAGE, the first page.
			pageIndex = PAGE;
			if (mCandiFavAdapters != null) {
				pageIndex = mCandiFavAdapters.getNextPage(PER_PAGE);
			}
			synchronized (mParentActivity) {
				loadingMore = true;
			}
			if (isActivityRunning()) {
				dialog = DialogUtil.simpleProgressDialog(getActivity(), getString(R.string.loading_popup));
				dialog.setCancelable(true);
				// The listener returns true for every key, so all key events are consumed. The
				// back key also cancels the running task.
				dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, android.view.KeyEvent event) {

						if (keyCode == KeyEvent.KEYCODE_BACK) {
							if (mTaskGetResults != null) {
								synchronized (mTaskGetResults) {
									mTaskGetResults.cancel(true);
								}
							}
						}

						return true; // pretend we've processed it
					}
				});
			}
			// The blocking progress dialog appears only for the first page; later pages use the
			// footer spinner instead.
			if (isActivityRunning() && pageIndex == 1)
				dialog.show();

		}

		@Override
		protected void onCancelled() {
			if (dialog != null && dialog.isShowing())
				dialog.cancel();
			super.onCancelled();
		}

		@Override
		protected GetAllApplicationResult doInBackground(String... params) {

			String UID = params[0];
			GetAllApplicationResult getAllApplicationResult = null;
			// A null UID skips the request and yields null, which onPostExecute handles like a
			// network failure.
			if (UID != null) {
				MibeBexAPIImpl api = new MibeBexAPIImpl(mParentActivity.getBaseContext());
				getAllApplicationResult = api.getAllApplications(UID, pageIndex, PER_PAGE);
			}

			// A result that arrives after cancellation is discarded as null.
			if (!isCancelled()) {
			} else {
				getAllApplicationResult = null;
			}
			return getAllApplicationResult;
		}

		@Override
		protected void onPostExecute(GetAllApplicationResult getAllApplicationResult) {
			// A response with rows feeds the list. A "NOK" response shows the empty message on
			// page one, or the retry footer on later pages. A null result shows a connection alert
			// on page one, or the retry footer otherwise.
			int nbCandidatures = 0;
			if (getAllApplicationResult != null) {
				if (getAllApplicationResult.getCandidatures() != null) {
					ArrayList<Candidature> mCandidatures = getAllApplicationResult.getCandidatures();
					nbCandidatures = getAllApplicationResult.getNbCandidatures();
					initAnnouncesList(mCandidatures, nbCandidatures);
					mErrorLayout.setVisibility(View.GONE);
					mLayoutLoading.setVisibility(View.VISIBLE);
				} else if (getAllApplicationResult.getRetour() != null && getAllApplicationResult.getRetour().getEtat().equals("NOK")
						&& getAllApplicationResult.getRetour().getInfo() != null) {
					if (isActivityRunning() && pageIndex == 1) {
						mEmptyList.setVisibility(View.VISIBLE);
					}else{
						// Setting loadingMore stops scrolling from retrying automatically, so the
						// user has to press retry.
						loadingMore = true;
						mErrorLayout.setVisibility(View.VISIBLE);
						mLayoutLoading.setVisibility(View.GONE);
					}
				}
			} else if (isActivityRunning() && pageIndex == 1) {
				// The first page has no footer to show an error in, so a modal alert reports the
				// connection problem.
				DialogUtil.alertDialog(mParentActivity, R.string.internet_problem_title, R.string.internet_problem_message, -1, Gravity.CENTER);
			}else{
				loadingMore = true;
				mErrorLayout.setVisibility(View.VISIBLE);
				mLayoutLoading.setVisibility(View.GONE);
			}
			// The dialog is dismissed only while the activity is still running.
			if (isActivityRunning()) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		}
	}

	/**
	 * Shows the given message in an alert titled with the applications screen title, but only
	 * while the activity is running.
	 */
	public void errorMessage(String message) {
		if (isActivityRunning()) {
			DialogUtil.alertDialog(mParentActivity, getString(R.string.candidatures_title), message, null, Gravity.CENTER);
		}
	}

	public void errorMessage() {
		if (isActivityRunning()) {
			DialogUtil.alertDialog(mParentActivity, R.string.internet_problem_title, R.string.internet_problem_message, -1, Gravity.CENTER);
		}
	}

	/**
	 * Cancels the pending fetch and closes the shared static dialog before the fragment is torn
	 * down.
	 */
	@Override
	public void onDestroy() {
		
		if (mTaskGetResults != null) {
			mTaskGetResults.cancel(true);
			mTaskGetResults = null;
		}
		if (dialog != null && dialog.isShowing())
			dialog.cancel();
		
		super.onDestroy();
	}
}
