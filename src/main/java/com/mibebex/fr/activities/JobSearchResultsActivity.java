/*
 * Shows the job results that the launching intent carries, as a list tab and a map tab, with
 * header filters for sort order, contract and radius and a sliding drawer that saves the search as
 * an alert. onCreate reads the extras, sorts the jobs by distance and copies them into
 * jobFiltredList, which getJobFiltredList exposes. The filter callbacks reorder or rebuild that
 * copy and then fire the OnNotifyDataChanged listeners taken from both fragments. A new radius
 * starts a TaskSearchAnnounces whose callbacks replace jobList and reapply the remembered sort and
 * contract. TaskAddAlert posts the alert in the background behind a progress dialog held in the
 * static dialog field, which showDialog and closeDialog also use.
 */
package com.mibebex.fr.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.maps.model.LatLng;
import com.mibebex.fr.DataInput.AlertInput;
import com.mibebex.fr.R;
import com.mibebex.fr.adapters.FixedTabsAdapter;
import com.mibebex.fr.adapters.TabsAdapter;
import com.mibebex.fr.api.MibeBexAPIImpl;
import com.mibebex.fr.filter.FiltreObject;
import com.mibebex.fr.filter.JobFiltre;
import com.mibebex.fr.fragments.JobNoResultsFragment;
import com.mibebex.fr.fragments.JobResultsListFragment;
import com.mibebex.fr.fragments.JobSearchMapFragment;
import com.mibebex.fr.model.AddAlertResult;
import com.mibebex.fr.model.Job;
import com.mibebex.fr.model.SerializableObject;
import com.mibebex.fr.model.Tree;
import com.mibebex.fr.quickactioncustom.ActionItem;
import com.mibebex.fr.quickactioncustom.QuickAction;
import com.mibebex.fr.services.JobADataCache;
import com.mibebex.fr.tasks.TaskSearchAnnounces;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.FilterDialogUtil;
import com.mibebex.fr.utils.MibeBexFont;
import com.mibebex.fr.utils.MyPreferences;
import com.mibebex.fr.utils.NetworkUtil;
import com.mibebex.fr.views.CustomLinearLayout;
import com.mibebex.fr.views.FixedTabsView;
import com.mibebex.fr.views.WrappingSlidingDrawer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Holds both the full result list (jobList) and the shown one (jobFiltredList). Filtering always
 * starts again from one of them, so jobList keeps the server order and content while
 * jobFiltredList is the copy that gets sorted and cut down.
 */
public class JobSearchResultsActivity extends BaseActivity {

	/**
	 * Passed as indexFiltre to FilterDialogUtil and handed back to onSubmitFilter, which uses the
	 * value to tell which header dialog was submitted.
	 */
	public static final int FILTRE_BY_TYPE = 1;
	public static final int FILTRE_CONTRAT = 2;
	public static final int FILTRE_RADIUS = 3;
	/**
	 * Being static, one field is shared by every instance. showDialog and
	 * TaskAddAlert.onPreExecute each overwrite it, so closeDialog and onPostExecute act on
	 * whichever dialog was created last.
	 */
	public static Dialog dialog;

	private CustomLinearLayout drawerHandle;
	private LinearLayout btnType;
	private LinearLayout btnContrat;
	private LinearLayout btnRadius;
	private String mAddress;
	private LatLng mCurrentAddressPos;
	private String mPosGps;
	private String mJobId;
	private int mRadius;
	private TextView mTxtExperience;
	private TextView mTxtEtudes;
	private TextView mTxtRadius;
	private ArrayList<Job> jobList;
	private ArrayList<Job> jobFiltredList;
	/**
	 * Criteria handed to JobFiltre. It is only created in initHeaderView, so it stays null when
	 * onCreate returns early on empty results, which is why the callbacks check it.
	 */
	private FiltreObject mFilter;

	private static String LOG = "##JobSearchResultsActivity##";

	public interface OnNotifyDataChanged {
		public void onNotifyDataChanged();
	}

	private TextView mTitleBar;
	private ImageView mBtnSearch;

	private WrappingSlidingDrawer mSlidingDrawer;

	private Context mContext;
	private LinearLayout mPopupLayout;

	private View alert_content;
	private View mFiltreLayout;

	private Dialog dialogExp;
	private Dialog dialogEtudes;

	private TaskAddAlert mTaskAddAlert;

	public int mStackLevel = 1;

	private JobNoResultsFragment mJobNoResultsFragment;
	private JobResultsListFragment mJobResultsListFragment;
	private JobSearchMapFragment mJobSearchMapFragment;

	/**
	 * Used by switchScreen. mFragmentTransaction below is used by initViewPager and
	 * initResultsEmptyView. Each is begun fresh before use and is committed only once.
	 */
	private FragmentTransaction mFragTransaction;

	private FragmentTransaction mFragmentTransaction;
	/**
	 * Taken from the fragments after setOnNotifyDataChanged. They stay null until the matching
	 * fragment exists, so every notify is guarded.
	 */
	private OnNotifyDataChanged mListenerMap;
	private OnNotifyDataChanged mListenerList;

	private TabsAdapter mFixedTabsAdapter;
	private FixedTabsView mFixedTabs;

	private FrameLayout mTransparentFrame;
	private FrameLayout mCoverFragment;

	private TaskSearchAnnounces mTaskSearchAnnounces;
	/**
	 * -1 until a sort is known. 1 to 4 mean distance, name, salary and reverse date, as in the
	 * switch in onSubmitFilter. onCreate sets 1 after its initial distance sort.
	 */
	private int mFiltreSortId = -1;
	/**
	 * Holds the chosen contract name, with the string "-1" meaning no contract filter.
	 * onSerachAnnouncesSuccess compares it as a string to decide whether to filter again.
	 */
	private String mFiltreSortId2 = "-1";

	/**
	 * Overwritten from the extras with Bundle.getBoolean, which yields false when the key is
	 * absent. It decides whether the list tab shows the alert drawer and the first-run popup.
	 */
	private boolean isFromSearch = true;

	private Dialog dialogRadius;

	// ----------------------------------------------------------
	// TAB

	private String[] mTitles = { "Liste", "Carte" };

	/**
	 * Indexed in the same order as mTitles. Tab position 0 is the list and 1 is the map, which is
	 * the id that switchScreen receives.
	 */
	private int[] mIcons = { R.drawable.picto_list_selector,
			R.drawable.picto_map_selector };

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Start time for the duration of onCreate, which is logged under the "TEST" tag at each
		// exit.
		long begin = System.currentTimeMillis();
		// Paired with unRegisterBaseActivityReceiver in onDestroy.
		registerBaseActivityReceiver();

		mContext = this;

		final ViewGroup group = (ViewGroup) findViewById(R.id.fixed_tabs);

		group.requestTransparentRegion(group);
		mFixedTabs = (FixedTabsView) group;
		mFixedTabsAdapter = new FixedTabsAdapter(this, mTitles, mIcons);
		mFixedTabs.setAdapter(mFixedTabsAdapter);
		mFixedTabs.setOnSwitchPager(oOnSwitchPager);
		// Index 1 is the map tab ("Carte").
		mFixedTabs.selectTab(1);

		mTitleBar = (TextView) findViewById(R.id.titleBar);

		mTitleBar.setTypeface(MibeBexFont.getInstance(
				getApplicationContext()).getFont());

		mTitleBar.setText(getString(R.string.search_job_title_results));
		mBtnSearch = (ImageView) findViewById(R.id.BtnSearch);
		mBtnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pops a fragment back-stack entry first and only finishes when the stack is
				// empty, the same rule as onKeyDown.
				if (!backStack()) {
					finish();
				}
			}
		});
		
		mTransparentFrame = (FrameLayout) findViewById(R.id.transparentFrame);

		mCoverFragment = (FrameLayout) findViewById(R.id.cover_fragment);

		mSlidingDrawer = (WrappingSlidingDrawer) findViewById(R.id.slidingDrawer);

		// Keeps the drawer's child views from taking focus.
		mSlidingDrawer
				.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		mPopupLayout = (LinearLayout) findViewById(R.id.popupLayout);
		mPopupLayout.setVisibility(View.GONE);
		alert_content = findViewById(R.id.alert_content);
		mFiltreLayout = findViewById(R.id.filtre_layout);

		// Must come after mSlidingDrawer and mPopupLayout are assigned, because initAlertView
		// dereferences both.
		initAlertView(alert_content);

		final Bundle bundleExtra = this.getIntent().getExtras();
		if (bundleExtra != null) {
			SerializableObject serializableObject = (SerializableObject) bundleExtra
					.getSerializable("JOB_RESULTS_EXTRA");

			// The radius is 0 when the key is missing.
			setmRadius(bundleExtra.getInt(
					"JOB_RESULTS_EXTRA_RADIUS", 0));
			setmAddress(bundleExtra
					.getString("JOB_RESULTS_EXTRA_ADDRESS"));
			setmJobId(bundleExtra
					.getString("JOB_RESULTS_EXTRA_JOB"));

			mCurrentAddressPos = (LatLng) bundleExtra
					.getParcelable("JOB_RESULTS_EXTRA_POS_GPS_OBJECT");
			isFromSearch = bundleExtra.getBoolean("JOB_RESULTS_EXTRA_from_Searsh");
			Log.e("isFromSearch", "isFromSearch : " + isFromSearch);
			// Builds the "lat,lng" string only when a position was passed. Otherwise mPosGps stays
			// null.
			setmPosGps(mCurrentAddressPos);

			// With no results, the empty fragment is shown and onCreate returns before
			// initHeaderView and initViewPager. The header text views, mFilter and both result
			// fragments therefore stay null on this path.
			if (serializableObject == null
					|| serializableObject.getData() == null) {
				initResultsEmptyView();

				long end = System.currentTimeMillis();
				long t = end - begin;
				com.mibebex.fr.utils.Log.i("TEST",
						"onCreate ======================>" + t);

				return;

			} 
				// Unchecked cast of the payload. It is sorted by distance and mFiltreSortId is set
				// to 1 to match, so later re-sorts keep that order. jobFiltredList is a separate
				// copy, so sorting or filtering it leaves jobList as received.
				setJobList((ArrayList<Job>) serializableObject.getData());
				Collections.sort(getJobList(),Job.DistanceComparator);
				mFiltreSortId = 1;
				jobFiltredList = new ArrayList<Job>(getJobList());
		

		}
		// Also reached when the intent has no extras at all. In that case jobList and
		// jobFiltredList stay null while the header and both fragments are still set up.
		initHeaderView(mFiltreLayout);
		initViewPager();
		long end = System.currentTimeMillis();
		long t = end - begin;
		com.mibebex.fr.utils.Log.i("TEST", "onCreate ======================>"
				+ t);

	}

	/**
	 * Does nothing unless the stored first-results flag is true. The popup is built in a
	 * global-layout callback so that mPopupLayout has been laid out before the popup is anchored
	 * to it.
	 */
	public void initPopUp() {
		if (mPopupLayout != null
				&& MyPreferences.getInstance(mContext).isFirstResults()) {
			mPopupLayout.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {
						@SuppressLint("NewApi")
						@Override
						public void onGlobalLayout() {
							// The listener is removed first so the popup is built only once. Below
							// API 16 only the older removeGlobalOnLayoutListener name exists.
							if (Build.VERSION.SDK_INT < 16) {
								mPopupLayout.getViewTreeObserver()
										.removeGlobalOnLayoutListener(this);
							} else {
								mPopupLayout.getViewTreeObserver()
										.removeOnGlobalLayoutListener(this);
							}

							Resources res = mContext.getResources();
							// applyDimension with COMPLEX_UNIT_DIP multiplies the value by the
							// display density. For example, 120 at density 1.5 gives 180 px.
							int width = (int) TypedValue.applyDimension(
									TypedValue.COMPLEX_UNIT_DIP,
									res.getDimension(R.dimen.popup_results_size),
									res.getDisplayMetrics());

							QuickAction quickActionPopup = new QuickAction(
									mContext.getApplicationContext(),
									1, width);

							ActionItem item = new ActionItem(
									1,
									mContext.getString(R.string.search_results_popup_text),
									getResources().getDrawable(
											R.drawable.icone_info_actif),
									3);
							quickActionPopup.addActionItemForGrid(item);

							quickActionPopup
									.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

										@Override
										public void onItemClick(
												QuickAction source, int pos,
												int actionId) {
											// A tap on the item and a dismissal both remove the
											// dimmed overlay that startFadeAnimation added.
											removeFadeAnimation();
										}
									});
							quickActionPopup
									.setOnDismissListener(new QuickAction.OnDismissListener() {

										@Override
										public void onDismiss() {
											removeFadeAnimation();
										}
									});
							quickActionPopup.showOpaque(mPopupLayout);
							startFadeAnimation();
							// Cleared after the popup is shown, so it appears only while the
							// stored flag was still true.
							MyPreferences.getInstance(mContext).setFisrtResults(
									false);

						}
					});
		}

	}

	/**
	 * Adds the list and the map fragment to the same container in one transaction, with the map
	 * added last. Their listeners are read after setOnNotifyDataChanged so the filter callbacks
	 * can notify them. commitAllowingStateLoss lets the commit go through even after the state was
	 * saved.
	 */
	public void initViewPager() {
		long begin = System.currentTimeMillis();
		mFragmentTransaction = getSupportFragmentManager().beginTransaction();

		mJobResultsListFragment = JobResultsListFragment.newInstance();
		mJobResultsListFragment.setOnNotifyDataChanged();
		mListenerList = mJobResultsListFragment.getListener();
		mFragmentTransaction
				.add(R.id.simple_fragment, mJobResultsListFragment,
						"jobResultsFragment");

		mJobSearchMapFragment = JobSearchMapFragment.newInstance();
		mJobSearchMapFragment.setOnNotifyDataChanged();
		mListenerMap = mJobSearchMapFragment.getListener();
		if (mJobResultsListFragment != null) {
			mListenerList = mJobResultsListFragment.getListener();
		}
		mFragmentTransaction.add(R.id.simple_fragment, mJobSearchMapFragment,
				"customMapFragment").commitAllowingStateLoss();
		long end = System.currentTimeMillis();
		long t = end - begin;
		com.mibebex.fr.utils.Log.d("TEST", "======================>" + t);
		mPopupLayout.setVisibility(View.GONE);
	}

	/**
	 * Keeps the alert drawer visible so an alert can still be created without results, while the
	 * filter header and the tabs are hidden.
	 */
	public void initResultsEmptyView() {

		if (mSlidingDrawer != null) {
			mSlidingDrawer.setVisibility(View.VISIBLE);
		}

		if (mFiltreLayout != null) {
			mFiltreLayout.setVisibility(View.GONE);
		}

		if (mFixedTabs != null) {
			mFixedTabs.setVisibility(View.GONE);

		}

		mFragmentTransaction = getSupportFragmentManager().beginTransaction();
		mJobNoResultsFragment = JobNoResultsFragment.newInstance();
		mFragmentTransaction.add(R.id.simple_fragment, mJobNoResultsFragment,
				"mJobNoResultsFragment").commitAllowingStateLoss();
	}

	/**
	 * The three header buttons share the onClick listener, which dispatches on the view id.
	 */
	public void initHeaderView(View filtreView) {
		btnType = (LinearLayout) filtreView.findViewById(R.id.btn_sort_by_type);
		btnType.setOnClickListener(onClick);
		btnContrat = (LinearLayout) filtreView.findViewById(R.id.btn_contrat);
		btnContrat.setOnClickListener(onClick);
		btnRadius = (LinearLayout) filtreView.findViewById(R.id.btn_radius);
		btnRadius.setOnClickListener(onClick);

		mTxtExperience = (TextView) filtreView.findViewById(R.id.txt_experience);
		mTxtEtudes = (TextView) filtreView.findViewById(R.id.txt_etudes);

		mTxtRadius = (TextView) filtreView.findViewById(R.id.txt_radius);

		// The label reads radius, space string, then kms string. For example, a radius of 10 gives
		// "10" followed by those two strings.
		mTxtRadius.setText(new StringBuilder(String.valueOf(
				String.valueOf(getmRadius())))
				.append(mContext.getString(R.string.space)).append(mContext.getString(R.string.kms)).toString());

		// A fresh, empty filter, so the first contract choice starts from no criteria.
		mFilter = new FiltreObject();

	}

	public void startFadeAnimation() {
		if (mTransparentFrame != null) {
			// The overlay gets the translucent colour before fading in. removeFadeAnimation fades
			// it out and resets it to fully transparent.
			mTransparentFrame.setBackgroundColor(getResources().getColor(
					R.color.transparent_bg));
			Animation animationFadeIn = AnimationUtils
					.loadAnimation(mContext, android.R.anim.fade_in);
			mTransparentFrame.startAnimation(animationFadeIn);
		}
	}

	public void removeFadeAnimation() {
		if (mTransparentFrame != null) {
			Animation animationFadeIn = AnimationUtils
					.loadAnimation(mContext, android.R.anim.fade_out);

			mTransparentFrame.startAnimation(animationFadeIn);
			mTransparentFrame.setBackgroundColor(getResources().getColor(
					android.R.color.transparent));
		}
	}

	/**
	 * Opening the drawer disables every view under the content root and dims it. Closing the
	 * drawer enables them again and removes the dimming.
	 */
	public void initAlertView(View view) {
		mSlidingDrawer
				.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

					@Override
					public void onDrawerOpened() {
						final View main = getWindow().getDecorView()
								.findViewById(android.R.id.content);
						enableDisableViewGroup((ViewGroup) main, false);
						startFadeAnimation();
					}
				});

		mSlidingDrawer
				.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

					@Override
					public void onDrawerClosed() {
						final View main = getWindow().getDecorView()
								.findViewById(android.R.id.content);
						enableDisableViewGroup((ViewGroup) main, true);
						removeFadeAnimation();
					}
				});

		final ToggleButton btn_mail = (ToggleButton) view
				.findViewById(R.id.btn_mail);
		// The mail toggle cannot be switched by the user, so isMail follows the toggle's initial
		// checked state.
		btn_mail.setEnabled(false);
		final Button btn_validate = (Button) view
				.findViewById(R.id.btn_validate);
		final Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);

		btn_validate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isMail = false;
				if (btn_mail.isChecked()) {
					isMail = true;
				}

				com.mibebex.fr.utils.Log.d(LOG, "ALERT SEND");
				com.mibebex.fr.utils.Log.d(LOG, "isMail:" + isMail);
				com.mibebex.fr.utils.Log.d(LOG, "Rayon:" + getmRadius());
				com.mibebex.fr.utils.Log.d(LOG, "Adress:" + getmAddress());
				com.mibebex.fr.utils.Log.d(LOG, "Job:" + getmJobId());
				com.mibebex.fr.utils.Log.d(LOG, "ALERT SEND");
				com.mibebex.fr.utils.Log.d(LOG, "--------------------------------------------");
				com.mibebex.fr.utils.Log.d(LOG, "mCurrentAddressPos " + mCurrentAddressPos.latitude);
				// mCurrentAddressPos is read without a null check, so the position extra must have
				// been passed for validation to work.
				AlertInput alertInput = new AlertInput(getmAddress(),
						getmJobId(), "", "", "", getmRadius(), isMail, true,
						mCurrentAddressPos.latitude, mCurrentAddressPos.longitude);

				// Any running alert task is cancelled first, so only one is in flight.
				// mTaskAddAlert is also the reference the progress dialog's back key cancels.
				if (mTaskAddAlert != null) {
					mTaskAddAlert.cancel(true);
					mTaskAddAlert = null;
				}

				mTaskAddAlert = new TaskAddAlert();
				mTaskAddAlert.execute(alertInput);

				if (mSlidingDrawer != null) {
					// Closing the drawer fires onDrawerClosed, which re-enables the screen while
					// the task runs.
					mSlidingDrawer.animateClose();
				}

			}

		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSlidingDrawer != null) {
					mSlidingDrawer.animateClose();
				}

			}

		});

		mPopupLayout.setVisibility(View.GONE);
	}

	/**
	 * Walks the tree depth-first, setting every child's enabled state. A SlidingDrawer is itself
	 * passed to setEnabled but its children are not visited, so the drawer's own buttons keep
	 * their state.
	 */
	public static void enableDisableViewGroup(ViewGroup viewGroup,
			boolean enabled) {
		final int childCount = viewGroup.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View view = viewGroup.getChildAt(i);
			view.setEnabled(enabled);
			if (view instanceof ViewGroup
					&& !(view instanceof SlidingDrawer)) {
				enableDisableViewGroup((ViewGroup) view, enabled);
			}
		}
	}

	/**
	 * Called with the tab position: 0 shows the list and 1 shows the map. Each case hides the
	 * other fragment and shows or adds its own in one transaction. Any other id only hides the
	 * popup anchor.
	 */
	public void switchScreen(int id) {
		switch (id) {
		case 0:
			// ---------------------------------------------
			// LISTE

			Log.e("isFromSearch", "isFromSearch : " + isFromSearch);
			// Only searches open the drawer and the first-run popup on the list tab. Other entries
			// hide the drawer.
			if(isFromSearch) {
				if (mSlidingDrawer != null) {
					mSlidingDrawer.setVisibility(View.VISIBLE);
				}
				mPopupLayout.setVisibility(View.VISIBLE);
				initPopUp();
			}else{
				if (mSlidingDrawer != null) {
					mSlidingDrawer.setVisibility(View.GONE);
				}
			}
			

			mFragTransaction = getSupportFragmentManager()
					.beginTransaction();

			if (mJobSearchMapFragment != null) {
				mFragTransaction.hide(mJobSearchMapFragment);
			}

			// Created here only if initViewPager did not create it. The listener is then taken
			// from the new fragment.
			if (mJobResultsListFragment == null) {

				mJobResultsListFragment = JobResultsListFragment.newInstance();
				mJobResultsListFragment.setOnNotifyDataChanged();
				mJobResultsListFragment.getListener().onNotifyDataChanged();
				mFragTransaction
						.add(R.id.simple_fragment, mJobResultsListFragment,
								"jobResultsFragment").commitAllowingStateLoss();
				mListenerList = mJobResultsListFragment.getListener();
				if (mListenerList != null) {
					mListenerList.onNotifyDataChanged();
					Log.e("mListenerList", "onNotifyDataChanged");
				}
			} else {
				if (mJobResultsListFragment.isHidden()) {
					mFragTransaction.show(mJobResultsListFragment);
				}
				mFragTransaction.commitAllowingStateLoss();
				mListenerList = mJobResultsListFragment.getListener();
				if (mListenerList != null) {
					mListenerList.onNotifyDataChanged();
					Log.e("mListenerList", "onNotifyDataChanged");
				}

			}
			if (mListenerList != null) {
				mListenerList.onNotifyDataChanged();
				Log.e("mListenerList", "onNotifyDataChanged");
			}

			break;
		case 1:
			// ---------------------------------------------
			// CARTE

			mPopupLayout.setVisibility(View.GONE);
			mFragTransaction = getSupportFragmentManager()
					.beginTransaction();
			if (mJobResultsListFragment != null) {
				mFragTransaction.hide(mJobResultsListFragment);
			}

			if (mSlidingDrawer != null) {
				mSlidingDrawer.setVisibility(View.GONE);
			}

			// When the map fragment does not exist yet, a cover and a progress dialog are shown
			// for a fixed 1000 ms before both are removed, however long the map takes.
			if (mJobSearchMapFragment == null) {
				mCoverFragment.setVisibility(View.VISIBLE);
				showDialog();

				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						mCoverFragment.setVisibility(View.GONE);
						closeDialog();
					}
				}, 1000);

				mJobSearchMapFragment = JobSearchMapFragment.newInstance();
				mJobSearchMapFragment.setOnNotifyDataChanged();
				mListenerMap = mJobSearchMapFragment.getListener();

				mFragTransaction.add(R.id.simple_fragment,
						mJobSearchMapFragment, "customMapFragment")
						.commitAllowingStateLoss();

			} else {

				if (mJobSearchMapFragment.isHidden()) {
					mFragTransaction.show(mJobSearchMapFragment);
				}
				mFragTransaction.commitAllowingStateLoss();
				mListenerMap = mJobSearchMapFragment.getListener();
				// Unlike the list branch, this listener is called without a null check.
				mListenerMap.onNotifyDataChanged();

			}

			break;

		default:
			mPopupLayout.setVisibility(View.GONE);
			break;
		}

	}

	/**
	 * setCancelable(true) is set, but the key listener returns true for every key, back included,
	 * so the key never closes the dialog. It is dismissed by closeDialog.
	 */
	public void showDialog() {
		dialog = DialogUtil.progressDialog(this, getString(R.string.loading_popup));
		dialog.setCancelable(true);
		dialog.setOnKeyListener(new Dialog.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				return true; // Consume the event. Dialog won't close, but dispatch wont recieve the event.
			}
		});
		// The dialog is shown only while the activity is running, which avoids showing a dialog
		// for a finishing activity.
		if (isActivityRunning()) {
			dialog.show();
		}
	}

	public void closeDialog() {
		if (isActivityRunning() && dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * params[0] must be an AlertInput. A null input skips the network call and leads to the
	 * connection-error dialog in onPostExecute.
	 */
	public class TaskAddAlert extends AsyncTask<Object, Void, AddAlertResult> {
		@Override
		protected void onPreExecute() {
			dialog = DialogUtil.progressDialog(mContext,
					getString(R.string.loading_popup));
			dialog.setCancelable(true);
			dialog.setOnKeyListener(new Dialog.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialogInterface, int keyCode,
						KeyEvent event) {
					// The back key cancels the task, which leads to onCancelled cancelling the
					// dialog. Every key is consumed, so the dialog does not close by itself.
					if (keyCode == KeyEvent.KEYCODE_BACK&& mTaskAddAlert != null) {

						synchronized (mTaskAddAlert) {
							mTaskAddAlert.cancel(true);
						}
					}
					return true;
				}
			});
			if (isActivityRunning()) {
				dialog.show();
			}
		}

		@Override
		protected void onCancelled() {
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
			super.onCancelled();
		}

		@Override
		protected AddAlertResult doInBackground(Object... params) {
			AlertInput alertInput = (AlertInput) params[0];
			AddAlertResult result = null;
			// The call runs even if cancel was requested meanwhile. A result that arrives after
			// cancellation is dropped by the isCancelled check.
			if (alertInput != null) {
				MibeBexAPIImpl api = new MibeBexAPIImpl(
						mContext);
				result = api.addAlert(alertInput);
			}
			if (isCancelled()) {
				result = null;
			}
			return result;
		}

		@Override
		protected void onPostExecute(AddAlertResult result) {
			if (isActivityRunning()) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// A null result means a failed call and shows the connection-error dialog. A null
				// getRetour shows nothing. An etat of "NOK" shows the server's info text when it
				// has one. Any other etat shows the success message.
				if (result != null) {
					if (result.getRetour() != null) {
						if (result.getRetour().getEtat().equals("NOK")) {
							String message = result.getRetour().getInfo();
							if (message != null && isActivityRunning()) {
								DialogUtil.alertDialog(mContext,
										getString(R.string.search_job_add_alerte),
										message, null, Gravity.CENTER);
							}
						} else {
							if (isActivityRunning()) {
								DialogUtil.alertDialog(
										mContext,
										getString(R.string.search_job_add_alert_title),
										getString(R.string.search_job_add_alert_txt),
										getString(R.string.OK),
										Gravity.CENTER);
							}
						}
					}
				} else {
					if (isActivityRunning()) {
						DialogUtil
								.alertDialog(
										mContext,
										R.string.internet_problem_title,
										R.string.internet_problem_message,
										-1,
										Gravity.CENTER);
					}

				}
			}

		}
	}

	/**
	 * Pops one entry when there is one and reports whether it did, so callers finish the activity
	 * only on an empty stack.
	 */
	public boolean backStack() {
		boolean popped = false;

		FragmentManager fm = getSupportFragmentManager();
		if (fm.getBackStackEntryCount() > 0) {
			fm.popBackStack();
			popped = true;
		}
		return popped;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (!backStack()) {

				finish();
			}

		}

		// Returns false for every key, the back key included, after handling back.
		return false;

	}

	@Override
	protected void onDestroy() {
		unRegisterBaseActivityReceiver();
		// Cancels both tasks and closes every dialog so none outlives the activity. The static
		// dialog is cancelled and cleared only when it is showing.
		if (mTaskAddAlert != null) {
			mTaskAddAlert.cancel(true);
			mTaskAddAlert = null;
		}
		
		if (mTaskSearchAnnounces != null) {
			mTaskSearchAnnounces.cancel(true);
			mTaskSearchAnnounces = null;
		}
		
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
			dialog = null;
		}
		
		if (dialogExp != null) {
			dialogExp.cancel();
			dialogExp = null;
		}

		if (dialogEtudes != null) {
			dialogEtudes.cancel();
			dialogEtudes = null;
		}
		
		if (dialogRadius != null) {
			dialogRadius.cancel();
			dialogRadius = null;
		}
		
		super.onDestroy();
	}

	@Override
	public void onAttachedToWindow() {
		// Sets the window to 32-bit RGBA before the base class attaches it.
		this.getWindow().setFormat(PixelFormat.RGBA_8888);
		super.onAttachedToWindow();
	}
	// -----------------------------------------------------------------------
	// CALL BACKS

	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each filter dialog is built on its first click and reused afterwards. The radius
			// dialog is built with the radius current at that first click.
			FilterDialogUtil mFilterDialogUtil = new FilterDialogUtil();
			JobADataCache jobADataCache = JobADataCache.getInstance(mContext);

			List<Tree> list;
			if (v.getId() == R.id.btn_sort_by_type) {
				if (dialogExp == null) {
					list = jobADataCache.getResultsFiltre();

					dialogExp = mFilterDialogUtil.filterDialog(
							mContext,
							R.string.filtre_popup_sort,
							list,
							onSubmitFilter,
							FILTRE_BY_TYPE);
				}
				if (isActivityRunning() && dialogExp != null) {
					dialogExp.show();
				}

			} else if (v.getId() == R.id.btn_contrat) {
				if (dialogEtudes == null) {
					list = jobADataCache.getListOfContractsForFiltre();

					dialogEtudes = mFilterDialogUtil.filterDialog(
							mContext,
							R.string.filtre_popup_contrat,
							list,
							onSubmitFilter,
							FILTRE_CONTRAT);
				}
				if (isActivityRunning() && dialogEtudes != null) {
					dialogEtudes.show();
				}

			} else if (v.getId() == R.id.btn_radius) {
				if (dialogRadius == null) {

					dialogRadius = mFilterDialogUtil.RadiusFilterDialog(getmRadius(), mContext, onSubmitFilter, FILTRE_RADIUS);
					
				}
				if (isActivityRunning() && dialogRadius != null) {
					dialogRadius.show();
				}
			}

		}

	};

	FilterDialogUtil.OnSubmitFilter onSubmitFilter = new FilterDialogUtil.OnSubmitFilter() {
		@Override
		public void onSubmitFilter(int value) {

		}

		@Override
		public void onSubmitFilter(Tree data, int indexFiltre, boolean ignoreFilter) {
			// FILTRE_BY_TYPE reorders jobFiltredList in place, so a contract filter already
			// applied stays in force. FILTRE_CONTRAT rebuilds the list as described below.
			switch (indexFiltre) {
			case FILTRE_BY_TYPE:
				mTxtExperience.setText(data.getName().toUpperCase(
						Locale.FRENCH));

				// Tids 1 to 4 choose the comparator and record it in mFiltreSortId. Any other tid
				// leaves the order and the id unchanged, though the label is still updated.
				switch (data.getTid()) {
				case 1:
					Collections.sort(jobFiltredList, Job.DistanceComparator);
					mFiltreSortId = 1;
					break;
				case 2:
					Collections.sort(jobFiltredList, Job.NameComparator);
					mFiltreSortId = 2;
					break;
				case 3:
					Collections.sort(jobFiltredList, Job.SaleryComparator);
					mFiltreSortId = 3;
					break;
				case 4:
					Collections.sort(jobFiltredList, Job.reverseDateComparator);
					mFiltreSortId = 4;
					break;
				}

				// Both views are notified because both read the same shared list.
				if (mListenerMap != null) {
					Log.e("mListenerMap", "onNotifyDataChanged");
					mListenerMap.onNotifyDataChanged();
				}

				if (mListenerList != null) {
					mListenerList.onNotifyDataChanged();
					Log.e("mListenerList", "onNotifyDataChanged");
				}
				break;
			case FILTRE_CONTRAT:
				mTxtEtudes.setText(data.getName().toUpperCase(
						Locale.FRENCH));

				if (mFilter != null) {
					// ignoreFilter clears the contract criterion. In both cases the list is
					// rebuilt from the full jobList, not from the list currently shown, and put
					// back in the order of the chosen sort.
					if (ignoreFilter) {
						mFilter.setContrat(null);
						mFiltreSortId2 = "-1";
					} else {
						mFiltreSortId2 = data.getName();
						mFilter.setContrat(data.getName());
					}
					JobFiltre jobfilter = new JobFiltre(jobList);
					setJobFiltredList(jobfilter.filterList(mFilter));
					Collections.sort(jobFiltredList, getSortComparator());

					if (mListenerMap != null) {
						Log.e("mListenerMap", "onNotifyDataChanged");
						mListenerMap.onNotifyDataChanged();
					}

					if (mListenerList != null) {
						mListenerList.onNotifyDataChanged();
						Log.e("mListenerList", "onNotifyDataChanged");
					}
				}
				break;
			}

		}

		@Override
		public void onSubmitRdiusFilter(int radius) {
			// The label is updated at once, but the results change only when the new search
			// started below succeeds.
			mTxtRadius.setText(new StringBuilder(String.valueOf(
					String.valueOf(radius)))
					.append(mContext.getString(R.string.space))
					.append(mContext.getString(R.string.kms)).toString());
			
			setmRadius(radius);
			startSearchTask();
		}

	};

	FixedTabsView.OnSwitchPager oOnSwitchPager = new FixedTabsView.OnSwitchPager() {

		@Override
		public void onSwitchPager(int position) {

			// Positions come from the tab view, 0 for the list and 1 for the map.
			switchScreen(position);

		}
	};

	TaskSearchAnnounces.OnSerachAnnouncesListener onSearchAnnounces = new TaskSearchAnnounces.OnSerachAnnouncesListener() {

		@Override
		public void onSerachAnnouncesSuccess() {
			// This success without data replaces both lists with empty ones, so both views show
			// nothing.
			setJobList(new ArrayList<Job>());
			jobFiltredList = new ArrayList<Job>(getJobList());
			if (mListenerMap != null) {
				Log.e("mListenerMap", "onNotifyDataChanged");
				mListenerMap.onNotifyDataChanged();
			}

			if (mListenerList != null) {
				mListenerList.onNotifyDataChanged();
				Log.e("mListenerList", "onNotifyDataChanged");
			}
			
		}

		@Override
		public void onSerachAnnouncesSuccess(ArrayList<Job> listJobs) {
			// The new results replace jobList and are copied again. The remembered sort is then
			// reapplied, defaulting to distance when none was chosen.
			setJobList(listJobs);
			jobFiltredList = new ArrayList<Job>(getJobList());

			// Filtre par
			if (mFiltreSortId == -1) {
				mFiltreSortId = 1;
			}
			switch (mFiltreSortId) {
			case 1:
				Collections.sort(jobFiltredList, Job.DistanceComparator);
				break;
			case 2:
				Collections.sort(jobFiltredList, Job.NameComparator);
				break;
			case 3:
				Collections.sort(jobFiltredList, Job.SaleryComparator);
				break;
			case 4:
				Collections.sort(jobFiltredList, Job.reverseDateComparator);
				break;
			}
			
			// A contract that was chosen earlier is reapplied to the sorted copy, and its label is
			// restored.
			if(!mFiltreSortId2.equals("-1")) {
				mTxtEtudes.setText(mFiltreSortId2.toUpperCase(
						Locale.FRENCH));
				
				if (mFilter != null) {
					mFilter.setContrat(mFiltreSortId2);
					JobFiltre jobfilter = new JobFiltre(jobFiltredList);
					setJobFiltredList(jobfilter.filterList(mFilter));
				
					if (mListenerMap != null) {
						Log.e("mListenerMap", "onNotifyDataChanged");
						mListenerMap.onNotifyDataChanged();
					}
		
					if (mListenerList != null) {
						mListenerList.onNotifyDataChanged();
						Log.e("mListenerList", "onNotifyDataChanged");
					}
				}
			}


			// Listeners are notified again here, so with a contract filter each view gets two
			// notifications per search.
			if (mListenerMap != null) {
				Log.e("mListenerMap", "onNotifyDataChanged");
				mListenerMap.onNotifyDataChanged();
			}

			if (mListenerList != null) {
				mListenerList.onNotifyDataChanged();
				Log.e("mListenerList", "onNotifyDataChanged");
			}
		}

		@Override
		public void onSerachAnnouncesError(String txtError) {

		}

		@Override
		public void onSerachAnnouncesError() {
			if (isActivityRunning()) {
				DialogUtil.alertDialog(mContext,
						R.string.internet_problem_title,
						R.string.internet_problem_message);
			}
		}
	};

	// -----------------------------------------------------------------------
	// GETTER SETTER

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_search_results_tab;
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}

	public ArrayList<Job> getJobList() {
		return jobList;
	}

	public void setJobList(ArrayList<Job> jobList) {
		this.jobList = jobList;
	}

	public int getmRadius() {
		return mRadius;
	}

	public void setmRadius(int mRadius) {
		this.mRadius = mRadius;
	}

	/** The order that mFiltreSortId stands for; distance until a sort is chosen. */
	private Comparator<Object> getSortComparator() {
		switch (mFiltreSortId) {
		case 2:
			return Job.NameComparator;
		case 3:
			return Job.SaleryComparator;
		case 4:
			return Job.reverseDateComparator;
		default:
			return Job.DistanceComparator;
		}
	}

	public ArrayList<Job> getJobFiltredList() {
		return jobFiltredList;
	}

	public void setJobFiltredList(ArrayList<Job> jobFiltredList) {
		this.jobFiltredList = jobFiltredList;
	}

	public String getmAddress() {
		return mAddress;
	}

	public void setmAddress(String mAddress) {
		this.mAddress = mAddress;
	}

	public String getmJobId() {
		return mJobId;
	}

	public void setmJobId(String mJobId) {
		this.mJobId = mJobId;
	}

	public String getmPosGps() {
		return mPosGps;
	}

	public void setmPosGps(String mPosGps) {
		this.mPosGps = mPosGps;
	}
	/**
	 * For a position of (1.5, 2.25) this stores "1.5,2.25". A null position leaves the previous
	 * string unchanged.
	 */
	public void setmPosGps(LatLng mCurrentAddressPos) {
		if (mCurrentAddressPos != null) {
			this.mPosGps = new StringBuilder(
					String.valueOf(mCurrentAddressPos.latitude)).append(",")
					.append(mCurrentAddressPos.longitude).toString();
		}

	}

	public LatLng getmCurrentAddressPos() {
		return mCurrentAddressPos;
	}

	public void setmCurrentAddressPos(LatLng mCurrentAddressPos) {
		this.mCurrentAddressPos = mCurrentAddressPos;
	}

	/**
	 * Sends radius, job id and address to TaskSearchAnnounces, with the position given to its
	 * constructor. The listener is set before execute, so the results reach onSearchAnnounces.
	 * Offline, only the connection-error dialog is shown.
	 */
	public void startSearchTask() {
		if (NetworkUtil.isOnline(mContext)) {
			com.mibebex.fr.utils.Log.i("TEST", "-----------------SEND SERACH");
			com.mibebex.fr.utils.Log.v("TEST", "address:" + getmAddress());
			com.mibebex.fr.utils.Log.v("TEST", "rayon:" + getmRadius());
			com.mibebex.fr.utils.Log.v("TEST", "metier:" + getmJobId());
			com.mibebex.fr.utils.Log.i("TEST", "----------------------------");
			mTaskSearchAnnounces = new TaskSearchAnnounces(mContext,getmCurrentAddressPos());
			mTaskSearchAnnounces.setOnActionItemClickListener(onSearchAnnounces);
			mTaskSearchAnnounces.execute(String.valueOf(getmRadius()),
					getmJobId(), getmAddress());
		} else {

			if (isActivityRunning()) {
				DialogUtil.alertDialog(mContext,
						R.string.internet_problem_title,
						R.string.internet_problem_message);
			}

		}
	}
}
