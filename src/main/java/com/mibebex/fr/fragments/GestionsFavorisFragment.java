/*
 * Lists the announces the user has bookmarked, and lets the user open one or delete it from the
 * list. The list is fetched from the API in a background task as soon as the host activity is
 * created. The adapter reports detail and delete clicks back through a listener. A delete first
 * calls the API. Only on an "OK" reply does the row slide out sideways, then shrink its height to
 * zero, and only then leave the adapter, after which the header count is refreshed. Both tasks
 * write the same static progress dialog field, so whichever task started last owns it.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;

import com.mibebex.fr.R;
import com.mibebex.fr.activities.CandidaturesFavorisActivity;
import com.mibebex.fr.adapters.FavorisAdapters;
import com.mibebex.fr.api.MibeBexAPIImpl;
import com.mibebex.fr.fragments.candidat.profilentreprise.CandidatProfilEntrepriseAnnounceActivity;
import com.mibebex.fr.model.DelBookmarksResult;
import com.mibebex.fr.model.Favori;
import com.mibebex.fr.model.GetBookmarksResult;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.Log;
import com.mibebex.fr.utils.MyPreferences;
import com.mibebex.fr.views.CustTextView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;

public class GestionsFavorisFragment extends BaseFragment {

	// Class Members
	private LayoutInflater mInflater;
	/**
	 * Set in onActivityCreated by casting the host activity, so this fragment only works inside a
	 * CandidaturesFavorisActivity; it is the context for the adapter, intents and API calls.
	 */
	private CandidaturesFavorisActivity mParentActivity;
	private ListView mAnnounceslistView;
	private FavorisAdapters mCandiFavAdapters;

	/**
	 * Kept so that starting a new load, pressing back in its dialog, or destroying the fragment
	 * can cancel the load still running.
	 */
	private TaskGetResults mTaskGetResults;
	private TaskDeleteAnnounce mTaskDeleteAnnounce;
	private CustTextView mTxtTotalAnnounces;

	private CustTextView mEmptyList;

	// Dialog
	public static Dialog dialog;
	public static final int ANNOUNCE_ON_LINE = 1;
	public static final int ANNOUNCE_OFF_LINE = 2;
	/**
	 * Set in onCreate and used by initHeaderView to read the count strings.
	 */
	private Context mContext;
	// General ListView 
	boolean loadingMore = true;

	/**
	 * Arguments are an empty bundle; the fragment needs no input because the user id comes from
	 * preferences.
	 */
	public static GestionsFavorisFragment newInstance() {
		final GestionsFavorisFragment f = new GestionsFavorisFragment();

		final Bundle args = new Bundle();
		f.setArguments(args);

		return f;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View view = null;
		// With no parent container nothing is inflated, so the list and header fields stay unset.
		if (container == null) {
			return null;
		}  else {
			view = inflater.inflate(R.layout.results_list_view, container, false);
			mAnnounceslistView = (ListView) view.findViewById(R.id.list);
			mEmptyList = (CustTextView) view.findViewById(R.id.empty_list);
			mEmptyList.setText(getString(R.string.candidatures_favoris_favs_no_results));
			// mInflater comes from onCreate, which runs before this; the header is added before
			// any adapter is set on the list.
			View headerView = mInflater.inflate(R.layout.favoris_list_header, null);
			mTxtTotalAnnounces = (CustTextView) headerView.findViewById(R.id.txt_total_announces);
			mAnnounceslistView.addHeaderView(headerView);
			// Add Divider
			Drawable divider = getResources().getDrawable(R.drawable.list_divider_and_margin);
			mAnnounceslistView.setDivider(divider);

			// No divider is drawn between the header and the first announce.
			mAnnounceslistView.setHeaderDividersEnabled(false);
		}
		return view;
	}
	/**
	 * Picks the singular string for exactly one item and the plural one otherwise, e.g. 3 gives
	 * the many-items text filled with "3". A count of zero or less clears the header and shows the
	 * empty label; a positive count never hides that label, which is hidden instead when a load
	 * starts.
	 */
	public void initHeaderView(int count){
		Log.v("TESTC", "COUNT :"+count);
		if (mTxtTotalAnnounces != null) {
			if (count > 0) {
				String countAnnounces = String.valueOf(count);
				String value;
				if (count == 1) {
					value = String.format(mContext.getString(R.string.candidatures_favoris_fav_count_items_single), countAnnounces);
				} else {
					value = String.format(mContext.getString(R.string.candidatures_favoris_fav_count_items_many), countAnnounces);
				}
				if (value != null) {
					mTxtTotalAnnounces.setText(value);
				}
			} else {
				mTxtTotalAnnounces.setText("");
				mEmptyList.setVisibility(View.VISIBLE);
			}
		}
	}
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// The context and inflater are captured before super.onCreate so they are ready for
		// onCreateView.
		mContext = getActivity();
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mParentActivity = (CandidaturesFavorisActivity) getActivity();

		// Every time the host activity is created, the bookmarks are fetched again.
		startTask();
	}

	/**
	 * Builds a fresh adapter for every result, wires the click listener into it, and shows its
	 * item count in the header.
	 */
	public void initAnnouncesList(ArrayList<Favori> list) {
		if (mCandiFavAdapters != null) {
			mCandiFavAdapters = null;
		}
		mCandiFavAdapters = new FavorisAdapters(mParentActivity, list);
		mAnnounceslistView.setAdapter(mCandiFavAdapters);
		mCandiFavAdapters.setOnFavoritesManager(favoritesManager);
		if (mCandiFavAdapters != null) {
			initHeaderView(mCandiFavAdapters.getCount());
		}
	}

	@SuppressWarnings("deprecation")
	private void removeItem(final int index) {
		if (mCandiFavAdapters != null) {
			mCandiFavAdapters.remove(mCandiFavAdapters.getItem(index));
			mCandiFavAdapters.notifyDataSetChanged();
			Handler handler = new Handler();
			handler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					initHeaderView(mCandiFavAdapters.isEmpty() ? 0 : mCandiFavAdapters.getCount());
				}
			}, 10);
		}
	}
	/**
	 * Runs only after the server confirmed the delete. If the row is off screen it logs and
	 * returns, so the item stays in the adapter until the next load.
	 */
	public void deleteAlertView(int position) 
	{
		// Convert the adapter position into the index of the visible child view
		int firstPosition = mAnnounceslistView.getFirstVisiblePosition() - mAnnounceslistView.getHeaderViewsCount();

		// Example: header visible, first visible position 0 and one header view gives
		// firstPosition -1, so adapter position 0 maps to child 1, the row just below the header.
		int wantedChild = position - firstPosition;

		if (wantedChild < 0 || wantedChild >= mAnnounceslistView.getChildCount()) 
		{
			Log.w("TEST", "Unable to get view for desired position, because it's not being displayed on screen.");
			return;
		}
		View view = mAnnounceslistView.getChildAt(wantedChild); 
		// Slides the row from its own left edge to one full width to the right.
		view.startAnimation(getDeleteAnimation(0, view.getWidth(), position, view));

	}
	/**
	 * Chains the two delete stages: when the slide ends it hides the row and starts the height
	 * collapse for the same position.
	 */
	public class DeleteAnimationListenter implements Animation.AnimationListener {

		private int position;
		private final View view;
		public DeleteAnimationListenter(int position, View view) {
			this.position = position;
			this.view = view;
		}

		@Override
		public void onAnimationEnd(Animation arg0) {
			// INVISIBLE rather than GONE keeps the row's space, so the height animation has
			// something to shrink.
			view.setVisibility(View.INVISIBLE);
			performDismiss(view, position);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	}
	/**
	 * Starts after 100 ms, lasts 200 ms and speeds up as it goes; only the x offset changes.
	 */
	private Animation getDeleteAnimation(float fromX, float toX, int position, View view) {
		Animation rotate = new TranslateAnimation(fromX, toX, 0, 0);
		rotate.setStartOffset(100);
		rotate.setDuration(200);
		rotate.setAnimationListener(new DeleteAnimationListenter(position, view));
		rotate.setInterpolator(AnimationUtils.loadInterpolator(getActivity(), android.R.anim.accelerate_interpolator));

		return rotate;
	}

	private void performDismiss(final View dismissView, final int dismissPosition) {
		Animator animator = createAnimatorForView(dismissView, dismissPosition);
		animator.start();
	}

	/**
	 * Animates the row's layout height from its current pixel height down to 0 over 200 ms,
	 * writing it into the same LayoutParams on every frame. When it ends, the height is forced to
	 * 0 and the item is removed from the adapter.
	 */
	private Animator createAnimatorForView(final View view, final int position) {
		final ViewGroup.LayoutParams lp = view.getLayoutParams();
		final int originalHeight = view.getHeight();

		ValueAnimator animator = ValueAnimator.ofInt(originalHeight, 0);
		animator.setDuration(200);

		animator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				lp.height = 0;
				view.setLayoutParams(lp);
				removeItem(position);
			}

			@Override
			public void onAnimationCancel(Animator arg0) {
			}
		});

		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				lp.height = (Integer) valueAnimator.getAnimatedValue();
				view.setLayoutParams(lp);
			}
		});
		return animator;
	}

	/**
	 * Receives the adapter's callbacks: a detail click opens the announce screen, and a delete
	 * click starts the server delete for that position.
	 */
	FavorisAdapters.OnFavoritesManager favoritesManager = new FavorisAdapters.OnFavoritesManager() {

		@Override
		public void onClickAnnounceDetails(String announceId) {
			// The announce screen reads the id from the "announceId" extra.
			Intent i = new Intent(mParentActivity, CandidatProfilEntrepriseAnnounceActivity.class);
			i.putExtra("announceId", announceId);
			startActivity(i);
		}

		@Override
		public void onClickAnnounceDelete(int pos, String announceId) {
			// Each delete gets its own task; the field only keeps the latest one, so onDestroy
			// cancels only that one.
			mTaskDeleteAnnounce = new TaskDeleteAnnounce(pos);
			mTaskDeleteAnnounce.execute(announceId);
		}
	};

	public void startTask() {
		startSingleTask();
	}

	/**
	 * The stored user id is checked for null in the task. A load already in progress is cancelled
	 * before the new one starts, so only one runs at a time.
	 */
	public void startSingleTask() {
		// Get UID
		MyPreferences pref = MyPreferences.getInstance(mParentActivity);
		String UID = pref.getUID();
		if (mTaskGetResults != null) {
			mTaskGetResults.cancel(true);
			mTaskGetResults = null;
		}
		mTaskGetResults = new TaskGetResults();
		mTaskGetResults.execute(UID);
	}

	/**
	 * Skips the dismiss when the activity is not running, so no window is touched after it has
	 * gone.
	 */
	public void closeDialog() {
		if (isActivityRunning() && dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Shows the server's own info text under the favourites title.
	 */
	public void errorMessage(String msg) {
		if (isActivityRunning()) {
			DialogUtil.alertDialog(mParentActivity, getString(R.string.favoris_title), msg, null, Gravity.CENTER);
		}
	}
	/**
	 * Shows the generic connection problem alert, used when there is no usable reply.
	 */
	public void errorMessage() {
		if (isActivityRunning()) {
			DialogUtil.alertDialog(mParentActivity, R.string.internet_problem_title, R.string.internet_problem_message, -1, Gravity.CENTER);
		}
	}
	/**
	 * Stops both tasks and the shared dialog so no callback reaches a destroyed fragment.
	 */
	@Override
	public void onDestroy() {
		if (mTaskGetResults != null) {
			mTaskGetResults.cancel(true);
			mTaskGetResults = null;
		}
		if (mTaskDeleteAnnounce != null) {
			mTaskDeleteAnnounce.cancel(true);
			mTaskDeleteAnnounce = null;
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		super.onDestroy();
	}

	// ============================================================================================
	// AsyncTask classes
	// ============================================================================================

	public class TaskGetResults extends AsyncTask<String, Void, GetBookmarksResult> {

		/**
		 * Hides the empty label and shows a progress dialog. Its key listener consumes every key;
		 * pressing back cancels the load, and the dialog is then closed in onCancelled.
		 */
		@Override
		protected void onPreExecute() {
			if (mEmptyList != null) {
				mEmptyList.setVisibility(View.GONE);
			}
			dialog = DialogUtil.simpleProgressDialog(getActivity(), getString(R.string.loading_popup));
			dialog.setCancelable(true);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						if (mTaskGetResults != null) {
							synchronized(mTaskGetResults) {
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
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
			super.onCancelled();
		}

		@Override
		protected GetBookmarksResult doInBackground(String... params) {
			GetBookmarksResult getBookmarksResult = null;
			String UID = params[0];
			if (UID != null) {
				final MibeBexAPIImpl api = new MibeBexAPIImpl(mParentActivity.getBaseContext());
				getBookmarksResult = api.getBookmarks();
			}
			if (isCancelled()) {
				getBookmarksResult = null;
			}
			return getBookmarksResult;
		}

		@Override
		protected void onPostExecute(GetBookmarksResult getBookmarksResult) {
			// A null result shows the connection alert. A non-null list is displayed even when
			// empty, and the header then shows the empty label. With no list and an "NOK" status,
			// only the empty label is shown.
			if (isActivityRunning() && dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			if (getBookmarksResult != null) {
				if (getBookmarksResult.getFavoris() != null) {
					ArrayList<Favori> list = getBookmarksResult.getFavoris(); 
					// init the list
					initAnnouncesList(list);						
				} else if (getBookmarksResult.getRetour() != null 
						&& getBookmarksResult.getRetour().getEtat().equals("NOK")){
					mEmptyList.setVisibility(View.VISIBLE);
				}
			} else {
				if (isActivityRunning()) {
					DialogUtil.alertDialog(mParentActivity, R.string.internet_problem_title, R.string.internet_problem_message, -1, Gravity.CENTER);
				}
			}
		}
	}

	/**
	 * pos is the adapter position of the announce, kept until the server answers so the matching
	 * row can be animated out.
	 */
	public class TaskDeleteAnnounce extends AsyncTask<String, Void, DelBookmarksResult> {

		int pos;
		public TaskDeleteAnnounce(int pos) {
			this.pos = pos;
		}
		@Override
		protected void onPreExecute() {
			// The dialog cannot be dismissed by the user, so the delete can't be abandoned halfway
			// from the UI.
			dialog = DialogUtil.progressDialog(GestionsFavorisFragment.this.getActivity(), getString(R.string.loading_popup));
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected void onCancelled() {
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
			super.onCancelled();
		}

		@Override
		protected DelBookmarksResult doInBackground(String... params) {
			DelBookmarksResult deleteResult = null;
			String announceId = params[0];
			if (announceId != null) {
				final MibeBexAPIImpl api = new MibeBexAPIImpl(mParentActivity.getBaseContext());
				deleteResult = api.delBookmarks(announceId);
			}
			if (isCancelled()) {
				deleteResult = null;
			}
			return deleteResult;
		}

		@Override
		protected void onPostExecute(DelBookmarksResult deleteResult) {
			if (deleteResult != null) {
				if (deleteResult.getRetour() != null && deleteResult.getRetour().getEtat().equals("OK")) {
					// Faire le delete
					deleteAlertView(pos);							
				} else if (deleteResult.getRetour() != null && deleteResult.getRetour().getEtat().equals("NOK")) {
					if (deleteResult.getRetour().getInfo() != null) {
						errorMessage(deleteResult.getRetour().getInfo());							
					}
				} else {
					errorMessage();
				}
				closeDialog();					
			} else {
				// A null reply means no answer or a cancelled task, so the generic connection
				// alert is shown.
				closeDialog();
				errorMessage();
			}
		}
	}

}
