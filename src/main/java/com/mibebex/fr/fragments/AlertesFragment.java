/*
 * Shows the user's saved alerts in a list loaded from the server, and lets the user delete an
 * alert or switch its mail and push notifications. onActivityCreated hides the view and calls
 * startTask, which runs TaskGetAnnounces with the stored UID. Its result either fills a new
 * adapter or swaps in AlertesMyNoResultsFragment. Adapter callbacks in alertManager start
 * TaskDeleteAlert or TaskEditNotifAlert. A successful delete slides the row off, shrinks its
 * height to zero, then removes the item and refreshes the parent's alert count. All three tasks
 * share the static progress dialog, which each onPreExecute replaces and closeDialog dismisses.
 */
package com.mibebex.fr.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.mibebex.fr.R;
import com.mibebex.fr.activities.AlertesActivity;
import com.mibebex.fr.activities.JobSearchActivity;
import com.mibebex.fr.activities.ResultsActivity;
import com.mibebex.fr.adapters.AlertesAdapters;
import com.mibebex.fr.adapters.AnnouncesAdapters;
import com.mibebex.fr.api.MibeBexAPIImpl;
import com.mibebex.fr.model.Alert;
import com.mibebex.fr.model.DelAlertResult;
import com.mibebex.fr.model.GetAllAlertResult;
import com.mibebex.fr.model.SetNotifResult;
import com.mibebex.fr.quickactioncustom.QuickAction;
import com.mibebex.fr.quickactions.QuickActionPopupFactory;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;
import com.mibebex.fr.utils.Log;
import com.mibebex.fr.utils.MyPreferences;
import com.mibebex.fr.utils.NetworkUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;

public class AlertesFragment extends BaseFragment {
	public static final String ANNOUNCE_TYPE = "Annonce_Type";
	public static final int ANNOUNCE_ON_LINE = 1;
	public static final int ANNOUNCE_OFF_LINE = 2;
	
	private ListView mAlerteslistView;
	private AlertesAdapters mAlertesAdapter;
	private Button mBtnAddAlert;
	private CheckBox mCheckInfo;
	private QuickAction quickActionPopup1;
	
	private AlertesActivity mParentActivity;
	private TaskGetAnnounces mTaskGetAnnounces;
	private TaskDeleteAlert mTaskDeleteAlert;
	private TaskEditNotifAlert mTaskEditNotifAlert;
	private Context mContext;
	private LayoutInflater mInflater;
	private View mainView;
	/**
	 * Shared by the three tasks and static across instances; each onPreExecute overwrites it, so
	 * closeDialog and onDestroy only reach the most recently shown progress dialog.
	 */
	public static Dialog dialog;
	
	/**
	 * Receives row actions from the adapter. Each toggle handler cancels any pending notification
	 * update so only the newest pair of flags is sent. The channel that was not toggled is read
	 * from the alert's current state: toggling push on an alert whose mail flag is set sends
	 * push=isPush, mail=1. The Alert-based drop overload and onToggleNotification do nothing.
	 */
	AlertesAdapters.AlertManager alertManager = new AlertesAdapters.AlertManager() {
		
		@Override
		public void onClickDropAlert(int position, String alertId) {
			// The position is kept by the task and handed to deleteAlertView once the server
			// confirms the deletion.
			mTaskDeleteAlert = new TaskDeleteAlert(position);
			mTaskDeleteAlert.execute(alertId);
		}

		@Override
		public void onTogglePushAlert(int isPush, Alert alert) {
			if (mTaskEditNotifAlert != null) {
                mTaskEditNotifAlert.cancel(true);
                mTaskEditNotifAlert = null;
            }
			int mail = alert.isNotificationMail() ? 1 : 0;
			mTaskEditNotifAlert = new TaskEditNotifAlert(alert, isPush, mail);
			mTaskEditNotifAlert.execute(new String[0]);
		}
		
		@Override
		public void onClickDropAlert(int position, Alert alert) { }

		@Override
		public void onToggleMaillert(int isMail, Alert alert) {
			if (mTaskEditNotifAlert != null) {
                mTaskEditNotifAlert.cancel(true);
                mTaskEditNotifAlert = null;
            }
			int push = alert.isNotificationPush() ? 1 : 0;
			mTaskEditNotifAlert = new TaskEditNotifAlert(alert, push, isMail);
			mTaskEditNotifAlert.execute(new String[0]);
		}

		@Override
		public void onToggleNotification(boolean isMail, boolean isPush, int pos, Alert alert) {}
	};
	
	/**
	 * Reloads the alert list when the confirmation dialog built in dialogConfirmation is
	 * dismissed.
	 */
	DialogUtil.OnDismissDialog onDismissDialog = new DialogUtil.OnDismissDialog() {
		@Override
		public void onDismissDialog() {
			startTask();
		}
	};
	
	/**
	 * Opens ResultsActivity for the given announce id with no transition animation;
	 * onClickAnnounceDetails does nothing.
	 */
	AnnouncesAdapters.OnClickCandidateDetails onClickCandidateDetails = new AnnouncesAdapters.OnClickCandidateDetails() {
		
		@Override
		public void onClickCandidateDetails(String announceId) {
			Intent i = new Intent(mParentActivity, ResultsActivity.class);
			i.putExtra("ANNOUNCE_ID", announceId);
			startActivity(i);
			mParentActivity.overridePendingTransition(0, 0);
		}
		
		@Override
		public void onClickAnnounceDetails(String announceId) { }
	};

	public static AlertesFragment newInstance() {
		AlertesFragment f = new AlertesFragment();

		Bundle args = new Bundle();
		f.setArguments(args);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// No view is inflated when there is no parent container.
		if (container == null) {
			return null;
		}
		mainView = inflater.inflate(R.layout.alertes_list_view, container, false);
		mAlerteslistView = (ListView) mainView.findViewById(R.id.list);
		Drawable divider = getResources().getDrawable(R.drawable.list_divider_and_margin);
		mAlerteslistView.setDivider(divider);
		// The header and footer use mInflater, which onCreate builds from the application context;
		// both are added as non-selectable, and the header shifts list positions by one relative
		// to adapter positions.
		View headerView = mInflater.inflate(R.layout.alertes_list_header, null);
		View viewFooter = mInflater.inflate(R.layout.empty_bottom_list, null);
		mAlerteslistView.addHeaderView(headerView, null, false);
		mAlerteslistView.addFooterView(viewFooter, null, false);
		mAlerteslistView.setHeaderDividersEnabled(false);
		
		mBtnAddAlert = (Button) mainView.findViewById(R.id.btn_add_alert);
		mCheckInfo = (CheckBox) mainView.findViewById(R.id.check_info);
		
		GoogleAnalyticsTracker.getInstance().trackPage("Ecran des alertes du candidat");        
		return mainView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// mContext and mInflater must be set here, because onCreateView uses mInflater.
		mContext = getActivity().getApplicationContext();
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		mParentActivity = (AlertesActivity) getActivity();
		// The list stays hidden while alerts load; initAnnouncesList makes it visible again.
		if (mainView != null) {
			mainView.setVisibility(View.INVISIBLE);
		}
		startTask();
				
		mBtnAddAlert.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Adding an alert leaves this screen for the job search and finishes the parent
				// activity.
				Intent i = new Intent(mParentActivity, JobSearchActivity.class);
				startActivity(i);
				mParentActivity.finish();
			}
		});
		
		mCheckInfo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// The info popup is 20 pixels narrower than the fragment's view; unchecking
					// the box dismisses the last popup shown, if any.
					int Width = getView().getWidth() - 20;
					quickActionPopup1 = QuickActionPopupFactory.getQuickPopUp(Width, mParentActivity.getString(R.string.alertes_info_popup),
							mParentActivity, mCheckInfo);
					
					quickActionPopup1.show(mCheckInfo);
				} else {
					if ( quickActionPopup1 != null) {
						quickActionPopup1.dismiss();
					}
				}
			}
		});

		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Fetches the alerts for the stored UID when the device is online; offline, it only shows the
	 * connection error dialog and nothing is loaded.
	 */
	public void startTask() {
		if (NetworkUtil.isOnline(mParentActivity)) {
			MyPreferences pref = MyPreferences.getInstance(mParentActivity);
			String UID = pref.getUID();
			mTaskGetAnnounces = new TaskGetAnnounces();
			mTaskGetAnnounces.execute(UID);
		} else {
			DialogUtil.alertDialog(mParentActivity, R.string.internet_problem_title, R.string.internet_problem_message);
		}
	}
		


	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * Dismisses only while the activity is running and the shared dialog is showing.
	 */
	public void closeDialog() {
		if (isActivityRunning() && dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void errorMessage(String message) {
		if (isActivityRunning())
			DialogUtil.alertDialog(mParentActivity, getString(R.string.internet_problem_title), message);

	}

	public void errorMessage() {
		if (isActivityRunning())
			DialogUtil.alertDialog(mParentActivity, R.string.internet_problem_title, R.string.internet_problem_message);
	}
	
	/**
	 * Redraws the rows from the adapter's Alert objects. Their flags change only after an OK
	 * reply, so after a failed update the toggles fall back to the stored values.
	 */
	public void resetToogleButton() {
		if (mAlertesAdapter != null)
			mAlertesAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Replaces the list with the empty-state screen through the parent activity's fragment stack.
	 */
	public void initEmptyResultsFragment() {
		AlertesMyNoResultsFragment emptyFragment = AlertesMyNoResultsFragment.newInstance();
		mParentActivity.addFragmentToStack(emptyFragment);
	}

	/**
	 * Each load builds a fresh adapter over the given list and reattaches alertManager, so
	 * callbacks always act on the current data.
	 */
	public void initAnnouncesList(ArrayList<Alert> list) {
		if (mainView != null) {
			mainView.setVisibility(View.VISIBLE);
		}
		if (mAlertesAdapter != null)
			mAlertesAdapter = null;
		mAlertesAdapter = new AlertesAdapters(mParentActivity, list);
		mAlerteslistView.setAdapter(mAlertesAdapter);
		mAlertesAdapter.setAlertManager(alertManager);
	}
	
	public void deleteAlertView(int position){
	    // getFirstVisiblePosition counts the header row, so the header count is subtracted to
	    // compare it with the adapter position.
	    final int firstPosition = mAlerteslistView.getFirstVisiblePosition() - mAlerteslistView.getHeaderViewsCount(); // This is the same as child #0
	    final int wantedChild = position - firstPosition;
	    // Say, first visible position is 8, you want position 10, wantedChild will now be 2
	    // So that means your view is child #2 in the ViewGroup:        
	    if (wantedChild < 0 || wantedChild >= mAlerteslistView.getChildCount()) {
	        // A row that is off screen gets no animation, so it is not removed from the adapter
	        // here.
	        Log.w("TEST", "Unable to get view for desired position, because it's not being displayed on screen.");
	       
	    } else {
	        View ChildView = mAlerteslistView.getChildAt(wantedChild);
			// Slides the row right by its own width. DeleteAnimationListenter then hides the row
			// and starts the height collapse that finally removes the item.
			ChildView.startAnimation(getDeleteAnimation(0,ChildView.getWidth(),position, ChildView));
	    }
	}
	
	/**
	 * Second stage of a delete: collapses the already hidden row and removes its item when the
	 * collapse ends.
	 */
	private void performDismiss(final View dismissView, final int dismissPosition) {
		Animator animator = createAnimatorForView(dismissView, dismissPosition);
		animator.start();
	}
	
	/**
	 * Translates horizontally only, waiting 100 ms and then running for 200 ms with an
	 * accelerating curve.
	 */
	private Animation getDeleteAnimation(float fromX, float toX, int position, View view) {
		Animation anim = new TranslateAnimation(fromX, toX, 0.0F, 0.0F);
		anim.setStartOffset(100L);
		anim.setDuration(200L);
		anim.setAnimationListener(new DeleteAnimationListenter(position,view));
		anim.setInterpolator((AnimationUtils.loadInterpolator(getActivity(),android.R.anim.accelerate_interpolator)));
		return anim;
	}

	/**
	 * Removes the item at an adapter index. When that empties the list, the empty-state fragment
	 * is added 50 ms later. The stored alert count is cleared by passing null, and the parent is
	 * asked to refresh its alert number.
	 */
	private void removeItem(int index) {
		if (mAlertesAdapter != null) {
			mAlertesAdapter.remove(mAlertesAdapter.getItem(index));
			mAlertesAdapter.notifyDataSetChanged();
			if (mAlertesAdapter.isEmpty()) {
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						initEmptyResultsFragment();
					}
				}, 50);
			}
			MyPreferences.getInstance(mContext).storeAlertsCount(null);
			mParentActivity.onRefreshAlertsNumber();
		}
	}
	
	/**
	 * Collapses the row, then removes the item at the alert's adapter position minus the first
	 * visible position: an alert at position 12 with position 10 first visible removes index 2.
	 */
	public void deleteCell(final View v, final int position, final Alert alert) {
		Animation.AnimationListener al = new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				int firstPosition = mAlerteslistView.getFirstVisiblePosition();
				int pos = mAlertesAdapter.getPos(alert);
				pos = pos - firstPosition;
				
				removeItem(pos);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationStart(Animation animation) {
			}
		};
		collapse(v, al);
	}
	
	/**
	 * Shrinks the view linearly from its measured height to zero over 400 ms; at 120 px and
	 * interpolated time 0.25 the height becomes 120 - 30 = 90.
	 */
	private void collapse(final View v, Animation.AnimationListener al) {
        final int initialHeight = v.getMeasuredHeight();

        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                // Tells the framework that the view's bounds change each frame, so the parent lays
                // out again.
                return true;
            }
            
            @Override
            public void initialize(int width, int height, int parentWidth, int parentHeight) {
                super.initialize(width, height, parentWidth, parentHeight);
            }
        };
        if (al != null) {
            anim.setAnimationListener(al);
        }
        anim.setDuration(400);
        v.startAnimation(anim);
    }
	
	/**
	 * Animates the layout height from the current height down to zero over 200 ms, writing it back
	 * on each frame. At the end the height is forced to 0 and the item at position is removed.
	 */
	private Animator createAnimatorForView(final View view, final int position) {
		final ViewGroup.LayoutParams lp = view.getLayoutParams();
		final int originalHeight = view.getHeight();

		ValueAnimator animator = ValueAnimator.ofInt(originalHeight, 0);

		animator.setDuration(200);

		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator arg0) { }
			@Override
			public void onAnimationRepeat(Animator arg0) { }
			@Override
			public void onAnimationEnd(Animator arg0) {
				lp.height = 0;
				view.setLayoutParams(lp);
				removeItem(position);
			}
			@Override
			public void onAnimationCancel(Animator arg0) { }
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
	 * Joins two message strings and places the gift image over the two characters that start where
	 * the first string ends: a first string of length 30 gives a span from 30 to 32. Dismissing
	 * the dialog reloads the alerts, and the parent's add-announce flag is cleared.
	 */
	public void dialogConfirmation() {
		String tuto = getString(R.string.annonces_message_confirmation_body_1);
		int length = tuto.length();
		tuto = tuto + getString(R.string.annonces_message_confirmation_body_2);
		SpannableStringBuilder ssb = new SpannableStringBuilder(tuto);
		Bitmap smiley = BitmapFactory.decodeResource(getResources(), R.drawable.picto_cadeaux);
		ssb.setSpan(new ImageSpan(getActivity(), smiley), length, length + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		DialogUtil.addAnnouceDialog(mParentActivity, R.string.annonces_message_confirmation_title, ssb, onDismissDialog);
		if (mParentActivity != null) {
			mParentActivity.setFromAddAnnounce(false);
		}
	}

	/**
	 * Cancels every running task and the shared dialog so that no callback acts on this fragment
	 * after it is destroyed.
	 */
	@Override
	public void onDestroy() {
		if (mTaskGetAnnounces != null) {
			mTaskGetAnnounces.cancel(true);
			mTaskGetAnnounces = null;
		}
		if (mTaskDeleteAlert != null) {
			mTaskDeleteAlert.cancel(true);
			mTaskDeleteAlert = null;
		}
		if (mTaskEditNotifAlert != null) {
			mTaskEditNotifAlert.cancel(true);
			mTaskEditNotifAlert = null;
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Loads all alerts for the UID given as the only parameter.
	 */
	public class TaskGetAnnounces extends AsyncTask<String, Void, GetAllAlertResult> {

		protected void onPreExecute() {
			AlertesFragment.dialog = DialogUtil.progressDialog(getActivity(), getString(R.string.loading_popup));
			AlertesFragment.dialog.setCancelable(true);
			// The back key cancels the load, and onCancelled then closes the dialog. Returning
			// true consumes every key, so back never dismisses the dialog directly.
			AlertesFragment.dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK && mTaskGetAnnounces != null) {
	                    synchronized(mTaskGetAnnounces) {
	                    	mTaskGetAnnounces.cancel(true);
	                    }
	                }
					return true;
				}
			});
			AlertesFragment.dialog.show();
		};

		@Override
		protected void onCancelled() {
			if (AlertesFragment.dialog != null && AlertesFragment.dialog.isShowing()) {
				AlertesFragment.dialog.cancel();
			}
			super.onCancelled();
		}

		@Override
		protected GetAllAlertResult doInBackground(String... params) {
			String UID = params[0];
			GetAllAlertResult alertResult = null;
			// A null UID makes no request and yields a null result, which ends in the generic
			// error.
			if (UID != null) {
				MibeBexAPIImpl api = new MibeBexAPIImpl(mParentActivity.getBaseContext());
				alertResult = api.getAlertList(UID);
			}
			// A result that finishes after cancellation is dropped.
			Boolean cancelled = this.isCancelled();
			if (cancelled) {
				alertResult = null;
			}
			return alertResult;
		}

		@Override
		protected void onPostExecute(GetAllAlertResult result) {
			// A non-empty list fills the adapter, and a missing or empty list shows the
			// empty-state screen. A null result, from a failure, no UID or cancellation, shows the
			// generic error.
			if (result != null) {
				if (result.getAlertes() != null && result.getAlertes().size() > 0) {
					initAnnouncesList(result.getAlertes());
				} else {
					initEmptyResultsFragment();
				}
				closeDialog();
			} else {
				closeDialog();
				errorMessage();
			}
		}
	}
	
	public class DeleteAnimationListenter implements Animation.AnimationListener {
		private int position;
		private final View view;

		public DeleteAnimationListenter(int position, View view) {
			this.position = position;
			this.view = view;
		}
		@Override
		public void onAnimationEnd(Animation arg0) {
			view.setVisibility(View.INVISIBLE);
			AlertesFragment.this.performDismiss(view, position);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {}

		@Override
		public void onAnimationStart(Animation animation) {}
	}
	
	/**
	 * Deletes the alert whose id is the only parameter; pos is the position that deleteAlertView
	 * animates after success.
	 */
	public class TaskDeleteAlert extends AsyncTask<String, Void, DelAlertResult> {
		int pos;

		public TaskDeleteAlert(int pos) {
			this.pos = pos;
		}

		protected void onPreExecute() {
			AlertesFragment.dialog = DialogUtil.progressDialog(getActivity(), getString(R.string.loading_popup));
			// Not cancelable, so the user cannot dismiss the dialog while the deletion is pending.
			AlertesFragment.dialog.setCancelable(false);
			AlertesFragment.dialog.show();
		};

		@Override
		protected void onCancelled() {
			if (AlertesFragment.dialog != null && AlertesFragment.dialog.isShowing()) {
				AlertesFragment.dialog.cancel();
			}
			super.onCancelled();
		}

		@Override
		protected DelAlertResult doInBackground(String... params) {
			String alertId = params[0];
			DelAlertResult alertResult = null;
			if (alertId != null) {
				MibeBexAPIImpl api = new MibeBexAPIImpl(mParentActivity.getBaseContext());
				alertResult = api.deleteAlert(alertId);
			}
			Boolean cancelled = this.isCancelled();
			if (cancelled) {
				alertResult = null;
			}
			return alertResult;
		}

		@Override
		protected void onPostExecute(DelAlertResult result) {
			if (result != null) {
				// "OK" animates the row away. "NOK" shows the server's info text when there is one
				// and nothing otherwise. Any other reply shows the generic error.
				if (result.getRetour() != null && result.getRetour().getEtat().equals("OK")) {
					deleteAlertView(pos);
				} else if (result.getRetour() != null && result.getRetour().getEtat().equals("NOK")) {
					if (result.getRetour().getInfo() != null) {
						errorMessage(result.getRetour().getInfo());
					}
				} else {
					errorMessage();
				}
				closeDialog();
			} else {
				closeDialog();
				errorMessage();
			}

		}

	}
	
	/**
	 * Sends both notification flags for one alert; the field named alertId holds the Alert object
	 * itself.
	 */
	public class TaskEditNotifAlert extends AsyncTask<String, Void, SetNotifResult> {
		Alert alertId;
		int isPush;
		int isMail;

		TaskEditNotifAlert (Alert alertId, int isPush, int isMail) {
			this.alertId = alertId;
			this.isPush = isPush;
			this.isMail = isMail;
		}
		
		protected void onPreExecute() {
			AlertesFragment.dialog = DialogUtil.progressDialog(getActivity(), getString(R.string.loading_popup));
			AlertesFragment.dialog.setCancelable(false);
			AlertesFragment.dialog.show();
		};

		@Override
		protected void onCancelled() {
			if (AlertesFragment.dialog != null && AlertesFragment.dialog.isShowing()) {
				AlertesFragment.dialog.cancel();
			}
			super.onCancelled();
		}

		@Override
		protected SetNotifResult doInBackground(String... params) {
			SetNotifResult setNotifResult = null;
			if (alertId != null) {
				MibeBexAPIImpl api = new MibeBexAPIImpl(mParentActivity.getBaseContext());
				// The API takes the mail flag before the push flag, unlike this task's
				// constructor.
				setNotifResult = api.setNotification(String.valueOf(alertId.getIdAlerte()), isMail, isPush);
			}
			Boolean cancelled = this.isCancelled();
			if (cancelled) {
				setNotifResult = null;
			}
			return setNotifResult;
		}

		@Override
		protected void onPostExecute(SetNotifResult result) {
			// The dialog is closed before the result is examined, whatever the outcome.
			closeDialog();
			if (result != null) {
				// Only an OK reply copies the sent flags into the local Alert. NOK and a null
				// result redraw the rows from the unchanged flags, and other replies only show the
				// generic error.
				if (result.getRetour() != null && result.getRetour().getEtat().equals("OK")) {
					alertId.setNotificationMail(isMail);
					alertId.setNotificationPush(isPush);
				} else if (result.getRetour() != null && result.getRetour().getEtat().equals("NOK")) {
					resetToogleButton();
					if (result.getRetour().getInfo() != null) {
						errorMessage(result.getRetour().getInfo());
					}
				} else {
					errorMessage();
				}
			} else {
				resetToogleButton();
				errorMessage();
			}

		}

	}

}
