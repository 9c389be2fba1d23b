/*
 * Third step of a form that publishes an announcement: it collects a short title, shows a live
 * counter against a 50-character limit, validates the text and sends the parent activity's shared
 * AnnounceInput to the API on a background task. onCreateView binds the views and
 * onActivityCreated wires the listeners, which rely on mParentActivity being set there first. The
 * text watcher writes colorId, and validateInput reads it to detect an over-limit title. The task
 * shows a static progress dialog. On success it shows a confirmation dialog whose dismissal opens
 * the announces screen and finishes the current activity.
 */
package com.mibebex.fr.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.mibebex.fr.DataInput.AnnounceInput;
import com.mibebex.fr.R;
import com.mibebex.fr.activities.AnnouncesActivity;
import com.mibebex.fr.activities.FindCandidateActivity;
import com.mibebex.fr.adapters.CustomRadioGroup;
import com.mibebex.fr.adapters.SingleChoiceAdapter;
import com.mibebex.fr.api.MibeBexAPIImpl;
import com.mibebex.fr.model.RetourClass;
import com.mibebex.fr.quickactioncustom.QuickAction;
import com.mibebex.fr.quickactions.QuickActionPopupFactory;
import com.mibebex.fr.utils.DateUtil;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;
import com.mibebex.fr.utils.MibeBexFont;
import com.mibebex.fr.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class FindCandidateFragmentStep3 extends BaseFragment {

	/**
	 * Stores num in the arguments bundle under "num"; onCreate reads it back and falls back to 1
	 * when no arguments are set.
	 */
	public static FindCandidateFragmentStep3 newInstance(int num) {
		FindCandidateFragmentStep3 f = new FindCandidateFragmentStep3();
		// Supply num input as an argument.
		Bundle args = new Bundle();
		args.putInt("num", num);
		f.setArguments(args);
		return f;
	}

	public int mNum;
	private FindCandidateActivity mParentActivity;
	private Typeface mTypeface;
	private Typeface mTypefaceBold;
	private TextView txtTuto, txtAnnonceTile, txtAnnonceText, txtMaxChar;
	private EditText mEditAnnonce;
	private Button mBtnPreviousStep, mBtnFindCandidat;
	private CheckBox mCheckAnnonce;
	private QuickAction mQuickActionPopupAnnounce;

	/**
	 * Read only by checkActivity, together with the activity's finishing state; both onResume and
	 * onPause set it to false.
	 */
	private boolean isInFront;

	/**
	 * The current count is prefixed to this suffix to build the counter text, for example 12 gives
	 * "12/50"; MAX_CHAR is the limit compared with the trimmed length.
	 */
	private static final String MAX_CHAR_VALUE = "/50";
	private static final int MAX_CHAR = 50;
	private int GREY_COLOR = Color.parseColor("#b4b4b4");
	private int PINK_COLOR = Color.parseColor("#e80083");
	private int RED_COLOR = Color.parseColor("#FF0000");
	/**
	 * Shared state between the text watcher and validateInput: RED_COLOR means the last edit
	 * exceeded MAX_CHAR. It starts grey, so an untouched field is not treated as over the limit.
	 */
	private int colorId = GREY_COLOR;
	/**
	 * Padding placed between the tutorial text and the inline info icon.
	 */
	private static final String SPACE = "   ";
	int imageNumber = 1;

	/** inputs validation status */
	private HashMap<View, Boolean> mFormStatus = new HashMap<View, Boolean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (container == null) {
			// Currently in a layout without a container, so no
			// reason to create our view.
			return null;
		}

		View view = inflater.inflate(R.layout.fragment_find_candidate_step_3,
				container, false);

		txtTuto = (TextView) view.findViewById(R.id.txtTuto);
		txtAnnonceTile = (TextView) view.findViewById(R.id.txtAnnonceTile);
		txtAnnonceText = (TextView) view.findViewById(R.id.txtAnnonceText);
		txtMaxChar = (TextView) view.findViewById(R.id.txtMaxChar);
		mEditAnnonce = (EditText) view.findViewById(R.id.editAnnonce);
		mFormStatus.put(mEditAnnonce, true);
		mBtnPreviousStep = (Button) view.findViewById(R.id.btnPreviousStep);
		mBtnFindCandidat = (Button) view.findViewById(R.id.btnFindCandidat);
		mCheckAnnonce = (CheckBox) view.findViewById(R.id.checkAnnonce);

		// Must run after the findViewById calls above, because it dereferences every bound text
		// view and button.
		setFont();
		// Ignores the source attribute and always returns the info icon. Its bounds are set to its
		// intrinsic size so the icon has a size when drawn inline.
		Html.ImageGetter imgGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				Drawable d = getActivity().getResources().getDrawable(
						R.drawable.petit_icone_info);
				if (d != null) {
					d.setBounds(0, 0, d.getIntrinsicWidth(),
							d.getIntrinsicHeight());
				}
				return d;
			}
		};

		String tuto = getString(R.string.find_condidate_step_3_annonce_qq_tuto)
				+ SPACE;
		// The empty img tag makes Html.fromHtml call the getter once, appending the icon after the
		// padded tutorial text.
		String imgString = tuto + "<img src=\"\">";
		txtTuto.setText(Html.fromHtml(imgString, imgGetter, null));

		// Initial counter before any typing, "0/50".
		String value = 0 + MAX_CHAR_VALUE;
		txtMaxChar.setText(value);

		// Google analytics
		GoogleAnalyticsTracker.getInstance().trackPage(
				"Ecran publication annonce 3");

		return view;
	}

	/**
	 * All texts use the regular font; only the find button gets the bold one.
	 */
	public void setFont() {

		mTypeface = MibeBexFont.getInstance(
				getActivity().getApplicationContext()).getFont();
		mTypefaceBold = MibeBexFont.getInstance(
				getActivity().getApplicationContext()).getBoldFont();
		txtTuto.setTypeface(mTypeface);
		txtAnnonceTile.setTypeface(mTypeface);
		txtAnnonceText.setTypeface(mTypeface);
		txtMaxChar.setTypeface(mTypeface);
		mEditAnnonce.setTypeface(mTypeface);
		mBtnPreviousStep.setTypeface(mTypeface);
		mBtnFindCandidat.setTypeface(mTypefaceBold);
	}

	/**
	 * When creating, retrieve this instance's number from its arguments. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mNum = getArguments() != null ? getArguments().getInt("num") : 1;
	}

	public boolean checkActivity() {
		return isInFront && !getActivity().isFinishing();
	}

	@Override
	public void onResume() {
		isInFront = false;
		super.onResume();
	}

	@Override
	public void onPause() {
		isInFront = false;
		super.onPause();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host must be a FindCandidateActivity, or the cast throws; every listener below uses
		// this reference.
		mParentActivity = (FindCandidateActivity) getActivity();

		mBtnPreviousStep.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mParentActivity.backStack();
			}
		});

		mBtnFindCandidat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// validateInput returns 1, -1 or -2, and each code maps to one outcome: 1 sends
				// the request if online, -1 shows the empty-field alert, -2 shows the too-long
				// alert.
				int status = validateInput();
				if (status == 1) {
					if (NetworkUtil.isOnline(mParentActivity)) {
						// The request sends the AnnounceInput filled by the earlier steps, plus
						// the title and dates written by validateInput.
						if (mParentActivity != null
								&& mParentActivity.getmAnnounceInput() != null) {
							mTaskAnnounceRequest = new TaskAnnounceRequest(
									mParentActivity.getmAnnounceInput());
							// The string argument is not read by doInBackground.
							mTaskAnnounceRequest.execute("");
						}
					} else {
						if (isActivityRunning()) {
							DialogUtil.alertDialog(mParentActivity,
									R.string.internet_problem_title,
									R.string.internet_problem_message, -1,
									Gravity.CENTER);
						}
					}
				} else if (status == -1) {
					if (isActivityRunning()) {
						DialogUtil.alertDialog(mParentActivity,
								R.string.empty_title, R.string.empty_message,
								-1, Gravity.CENTER);
					}
				} else if (status == -2) {
					if (isActivityRunning()) {
						DialogUtil.alertDialog(mParentActivity,
								R.string.find_step3_error_max_char_title,
								R.string.find_step3_error_max_char_body, -1,
								Gravity.CENTER);
					}
				}
			}
		});

		mCheckAnnonce
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The popup is built once, on the first check, with six example texts and
						// a width of the fragment view minus 20 pixels; later checks reuse it, and
						// unchecking dismisses it.
						if (isChecked) {
							if (mQuickActionPopupAnnounce == null) {

								ArrayList<String> tab = new ArrayList<String>();
								tab.add(getString(R.string.find_step3_popup_ex1));
								tab.add(getString(R.string.find_step3_popup_ex2));
								tab.add(getString(R.string.find_step3_popup_ex3));
								tab.add(getString(R.string.find_step3_popup_ex4));
								tab.add(getString(R.string.find_step3_popup_ex5));
								tab.add(getString(R.string.find_step3_popup_ex6));

								int Width = getView().getWidth() - 20;
								mQuickActionPopupAnnounce = QuickActionPopupFactory
										.getQuickPopUp(Width, tab,
												mParentActivity,
												mCheckAnnonce, true);
							}

							mQuickActionPopupAnnounce.show(mCheckAnnonce);
						} else {
							if (mQuickActionPopupAnnounce != null) {
								mQuickActionPopupAnnounce.dismiss();
							}
						}
					}
				});

		mEditAnnonce.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Counts the trimmed text, so spaces at either end do not count: "  hello " gives
				// 5, shown as "5/50" in grey; 51 visible characters turn the counter red.
				int lengthAfter = s.toString().trim().length();
				if (lengthAfter > MAX_CHAR) {
					colorId = RED_COLOR;
				} else {
					colorId = GREY_COLOR;
				}

				String text = lengthAfter + MAX_CHAR_VALUE;

				Spannable WordtoSpan = new SpannableString(text);
				// The colour span covers only the first two characters. For "51/50" that colours
				// "51", for "5/50" it colours "5/", and for "120/50" only "12".
				WordtoSpan.setSpan(new ForegroundColorSpan(colorId), 0, 2,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				txtMaxChar.setText(WordtoSpan);
			}
		});
	}

	@Override
	public void onDestroy() {
		// Cancelling the task means onCancelled runs instead of onPostExecute, and the progress
		// dialog is closed along with the fragment.
		if (mTaskAnnounceRequest != null) {
			mTaskAnnounceRequest.cancel(true);
			mTaskAnnounceRequest = null;
		}
		if (dialog != null && dialog.isShowing())
			dialog.cancel();
		super.onDestroy();
	}

	/**
	 * Forwards the checked id to the radio group's editGroup; objectId is not used.
	 */
	SingleChoiceAdapter.OnNotifyDataChanged onNotify = new SingleChoiceAdapter.OnNotifyDataChanged() {
		@Override
		public void onNotify(int checkId, int objectId, CustomRadioGroup Value) {

			Value.editGroup(checkId);
		}
	};

	/**
	 * Check for validity of inputs
	 * 
	 * @return 1 if everything is ok, -1 if empty value, -2 if text>50
	 */
	public int validateInput() {
		// Checks run in order: missing activity, then empty text, then the over-limit colour. The
		// AnnounceInput is written only when all of them pass. For example, "   " trims to empty
		// and returns -1 with the error background.
		int status = 1;
		if (mParentActivity == null) {
			status = -1;
		} else {
			// check that the text field is not empty
			if (mEditAnnonce.getText().toString().trim().equals("")) {
				mEditAnnonce.setBackgroundResource(R.drawable.edittext_bg_error);
				mFormStatus.put(mEditAnnonce, false);
				status = -1;
			} else if (colorId == RED_COLOR) {
				status = -2;
			} else {
				mParentActivity.getmAnnounceInput().setTitre(
						mEditAnnonce.getText().toString().trim());
				mEditAnnonce.setBackgroundResource(R.drawable.edittext_bg);
				// The publication date and the contract start date both receive the current date.
				mParentActivity.getmAnnounceInput().setDatePublication(
						DateUtil.getCurrentDate());
				mParentActivity.getmAnnounceInput().setDateDebutContrat(
						DateUtil.getCurrentDate());
			}
		}
		return status;
	}

	/**
	 * Static, so it is shared across instances; onDestroy, onCancelled and onPostExecute each
	 * close it only if it is showing.
	 */
	public static Dialog dialog;
	TaskAnnounceRequest mTaskAnnounceRequest;

	public class TaskAnnounceRequest extends
			AsyncTask<String, Void, RetourClass> {

		/**
		 * The input captured at construction and sent by doInBackground.
		 */
		AnnounceInput announce;

		public TaskAnnounceRequest(AnnounceInput announce) {
			this.announce = announce;
		}

		@Override
		protected void onPreExecute() {
			// The dialog is cancelable, but the key listener below handles back by cancelling the
			// task. onCancelled then closes the dialog.
			dialog = DialogUtil.progressDialog(getActivity(),
					getString(R.string.loading_popup));
			dialog.setCancelable(true);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						if (mTaskAnnounceRequest != null) {
							// Locks on the task object while cancelling it; the interrupt flag
							// passed to cancel is true.
							synchronized (mTaskAnnounceRequest) {
								mTaskAnnounceRequest.cancel(true);
							}
						}
					}
					// Returning true consumes every key, so the dialog's own back handling never
					// runs.
					return true;
				}
			});

			dialog.show();
		}

		@Override
		protected void onCancelled() {

			if (dialog != null && dialog.isShowing())
				dialog.cancel();

			super.onCancelled();
		}

		@Override
		protected RetourClass doInBackground(String... params) {
			// send request
			MibeBexAPIImpl api = new MibeBexAPIImpl(
					mParentActivity.getBaseContext());
			// Blocking API call, made on the background thread. If the task was cancelled
			// meanwhile, the result is replaced with null.
			RetourClass response = api.addAnnounce(announce);

			if (isCancelled())
				response = null;

			return response;
		}

		@Override
		protected void onPostExecute(final RetourClass response) {
			// The progress dialog is dismissed only while the activity is running.
			if (isActivityRunning()) {
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
			}

			// A null response shows the network alert. An "NOK" state shows the server's info
			// text, or the network message when the info is null. Any other state counts as
			// success.
			if (response != null) {
				// handle response
				if (response.getEtat().equals("NOK")) {

					String message;

					if (response.getInfo() != null) {
						message = response.getInfo();

					} else {
						message = getString(R.string.internet_problem_message);
					}
					if (isActivityRunning()) {
						DialogUtil.alertDialog(mParentActivity,
								getString(R.string.find_candidate_request_error),
								message, null, Gravity.CENTER);
					}

				} else {
					// show dialog that annonce is add
					dialogConfirmation();
				}
			} else {
				if (isActivityRunning()) {
					DialogUtil.alertDialog(mParentActivity,
							R.string.internet_problem_title,
							R.string.internet_problem_message, -1,
							Gravity.CENTER);
				}
			}

		}
	}

	/**
	 * Shows the confirmation text in a dialog; onDismissDialog runs when the user closes it.
	 */
	public void dialogConfirmation() {
		String tuto = getString(R.string.annonces_message_confirmation_body_0);
		SpannableStringBuilder ssb = new SpannableStringBuilder(tuto);

		DialogUtil.addAnnouceDialog(mParentActivity,
				R.string.annonces_message_confirmation_title, ssb,
				onDismissDialog);

	}

	DialogUtil.OnDismissDialog onDismissDialog = new DialogUtil.OnDismissDialog() {

		@Override
		public void onDismissDialog() {

			GoogleAnalyticsTracker.getInstance().trackAction("publication",
					"Fin publication annonce");
			Intent i = new Intent(mParentActivity, AnnouncesActivity.class);
			i.putExtra("ADD_ANN", true);
			startActivity(i);
			mParentActivity.overridePendingTransition(R.anim.in_animation,
					R.anim.out_animation);
			getActivity().finish();
		}
	};
}
