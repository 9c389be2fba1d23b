/*
 * Step two of the job-posting form. It fills four single-choice groups from JobADataCache and
 * collects a salary range, a timetable from CalendrierActivity, an address, optional texts and
 * application contacts. validateInput copies all of this into the parent activity's announce
 * input. The next button then geocodes the address in VerifyAddressTask and asks the parent to add
 * step three once one address is settled. The GPS button saves the device position to preferences
 * and passes it through a Handler to GetAddressTask, which fills the address field. Views are
 * bound in onCreateView and wired in onActivityCreated, which also sets mParentActivity, so that
 * order is required.
 */
package com.mibebex.fr.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mibebex.fr.R;
import com.mibebex.fr.activities.FindCandidateActivity;
import com.mibebex.fr.adapters.CustomRadioGroup;
import com.mibebex.fr.adapters.SingleChoiceAdapter;
import com.mibebex.fr.model.Tree;
import com.mibebex.fr.quickactioncustom.QuickAction;
import com.mibebex.fr.quickactions.QuickActionPopupFactory;
import com.mibebex.fr.services.JobADataCache;
import com.mibebex.fr.tasks.GetAddressTask;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.GeoLocalisation;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;
import com.mibebex.fr.utils.MibeBexFont;
import com.mibebex.fr.utils.ListDialogUtil;
import com.mibebex.fr.utils.Log;
import com.mibebex.fr.utils.MyPreferences;
import com.mibebex.fr.utils.NetworkUtil;
import com.mibebex.fr.utils.mapsapi.GoogleMapsAPI;
import com.mibebex.fr.widgets.calendrier.CalendrierActivity;
import com.mibebex.fr.widgets.rangeseekbar.DoubleSeekBar;
import com.mibebex.fr.widgets.rangeseekbar.SimpleSeekBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FindCandidateFragmentStep2 extends BaseFragment {

	/**
	 * When the device is online, this asks GeoLocalisation for a position. The callback does not
	 * act on it directly: it posts HANDLER_GPS_OK with the Location, or HANDLER_GPS_KO, to
	 * handler, which runs the address lookup or shows the alert. When offline, the click does
	 * nothing.
	 */
	View.OnClickListener onClickGpsPosition = new View.OnClickListener() {
		// Kept as a field of the listener so the asynchronous location callback can dismiss the
		// dialog opened after getLocation returns.
		private Dialog progressDialog;

		@Override
		public void onClick(View v) {
			if (NetworkUtil.isOnline(mParentActivity)) {
				GeoLocalisation geoLocalisation = new GeoLocalisation();
				GeoLocalisation.LocationResult locationResult = new GeoLocalisation.LocationResult() {

					@Override
					public void gotLocation(Location location) {
						Log.d(LOGTAG, "got the location ");
						// A null Location is treated as no fix and reported through the KO
						// message.
						if (location != null) {
							Log.d(LOGTAG, "GPS!" + " got the location "
									+ location.getLongitude() + "::"
									+ location.getLatitude());
							// The coordinates are narrowed from double to float, because the
							// preferences store floats.
							MyPreferences.getInstance(getActivity()).setLat(
									(float) location.getLatitude());
							MyPreferences.getInstance(getActivity()).setLng(
									(float) location.getLongitude());
							Message msg = new Message();
							msg.obj = location;
							msg.what = HANDLER_GPS_OK;
							handler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = HANDLER_GPS_KO;
							handler.sendMessage(msg);
						}
						// The dialog is assigned only after getLocation returns, so it may still
						// be null if the callback arrives first.
						if (progressDialog != null)
							progressDialog.dismiss();
					}

				};
				boolean isGPSEnable = geoLocalisation.getLocation(
						mParentActivity, locationResult);
				// A false return shows the GPS alert instead of the progress dialog, so no dialog
				// is left waiting for a callback.
				if (!isGPSEnable) {
					if (isActivityRunning()) {
						DialogUtil.alertDialog(mParentActivity,
								R.string.GPS_PROBLEM, R.string.GPS_OFF);
					}
				} else {
					progressDialog = DialogUtil.progressDialog(mParentActivity,
							getString(R.string.loading_address));
				}
			}
		}
	};

	private static final String LOGTAG = "FindCandidate_Step2";
	/**
	 * Request code for CalendrierActivity; onActivityResult accepts only results carrying this
	 * code.
	 */
	private static final int GET_CODE = 100;
	/**
	 * Handled by myHandler to move on to step three; its value differs from VALIDATE_ADDRESS
	 * (101), so both share one switch.
	 */
	public static final int GOTO_STEP3 = 102;
	private static final int HANDLER_GPS_OK = 1;
	private static final int HANDLER_GPS_KO = 0;
	/**
	 * The seek bar works in units of 50 €, so its 0 to 100 range covers 0 € to 5000 €.
	 */
	private static final int SEEK_BAR_MULTIPLE = 50;
	/**
	 * The starting thumbs 30 and 50 give 30*50 = 1500 € and 50*50 = 2500 €, matching the labels
	 * set by hand in onCreateView.
	 */
	private static final int SEEK_BAR_FIRST_MIN_VALUE = 30;
	private static final int SEEK_BAR_FIRST_MAX_VALUE = 50;
	private static final int SEEK_BAR_MIN_VALUE = 0;
	private static final int SEEK_BAR_MAX_VALUE = 100;
	private FindCandidateActivity mParentActivity;
	private CustomRadioGroup mStatutGroups;
	private CustomRadioGroup mTempsGroups;
	private CustomRadioGroup mExperienceGroups;
	private CustomRadioGroup mLevelGroups;
	private SingleChoiceAdapter mExperienceSingleChoiceAdapter;
	private SingleChoiceAdapter mStatutSingleChoiceAdapter;
	private SingleChoiceAdapter mTempsSingleChoiceAdapter;
	private SingleChoiceAdapter mLevelSingleChoiceAdapter;
	private CheckBox mCheckSalaryRange;
	private EditText mEditTextVariable;
	private Button mBtnTimetable;
	private EditText mEditTextAdvantage;
	private CheckBox mCheckWorkTime;
	private CheckBox mCheckPopUpAdvantage;
	private CheckBox mCheckPopUpRemarks;
	private QuickAction mQuickActionPopupAdvantages;
	private QuickAction mQuickActionPopupRemarks;
	private EditText mEditTextAddress;
	private EditText mEditRemarks;
	private ImageView mGpsPosition;
	private View mBtnTimetableLayout;
	private Button mBtnNextStep;
	private Button mBtnPreviousStep;
	private FragmentActivity context;
	private DoubleSeekBar<Integer> seekBar;
	/**
	 * Euro amounts last reported by the range listener; validateInput reads the thumbs again
	 * rather than these fields.
	 */
	private int max$Value, min$Value;
	private TextView mTxtRightValue;
	private TextView mTxtLeftValue;
	/**
	 * Flag for each required EditText, seeded true in onCreateView. validateEditTextView sets it
	 * to false on empty input, and the GPS address callback sets it back to true. With chekTabFrom
	 * true, the default background returns only while the flag is true.
	 */
	private HashMap<View, Boolean> mFormStatus = new HashMap<View, Boolean>();
	private Typeface mTypeface;
	private Typeface mTypefaceBold;
	private LinearLayout layout_site_url;
	private LinearLayout layout_notif_mail;
	/**
	 * The "num" argument is stored in the Bundle, but nothing in this class reads it back.
	 */
	public static FindCandidateFragmentStep2 newInstance(int num) {
		FindCandidateFragmentStep2 f = new FindCandidateFragmentStep2();

		// Supply num input as an argument.
		Bundle args = new Bundle();
		args.putInt("num", num);
		f.setArguments(args);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (container == null) {
			// We have different layouts, and in one of them this
			// fragment's containing frame doesn't exist. The fragment
			// may still be created from its saved state, but there is
			// no reason to try to create its view hierarchy because it
			// won't be displayed. Note this is not needed -- we could
			// just run the code below, where we would create and return
			// the view hierarchy; it would just never be used.
			return null;
		}
		// Kept so VerifyAddressTask can open its dialogs against the hosting activity.
		context = getActivity();

		View v = inflater.inflate(R.layout.fragment_find_candidate_step_2,
				container, false);

		mStatutGroups = (CustomRadioGroup) v.findViewById(R.id.mStatutGroups);
		mTempsGroups = (CustomRadioGroup) v.findViewById(R.id.mTempsGroups);
		mExperienceGroups = (CustomRadioGroup) v
				.findViewById(R.id.mExperienceGroups);
		mLevelGroups = (CustomRadioGroup) v.findViewById(R.id.mLevelGroups);
		mCheckSalaryRange = (CheckBox) v.findViewById(R.id.checkSalaryRange);
		mEditTextVariable = (EditText) v.findViewById(R.id.editTextVariable);
		// Seeding true lets a non-empty field keep or restore its default background on the first
		// validation.
		mFormStatus.put(mEditTextVariable, true);
		mBtnTimetable = (Button) v.findViewById(R.id.btnTimetable);
		mEditTextAdvantage = (EditText) v.findViewById(R.id.editTextAdvantage);
		mFormStatus.put(mEditTextAdvantage, true);
		mCheckWorkTime = (CheckBox) v.findViewById(R.id.checkSetWorkTime);
		mCheckPopUpAdvantage = (CheckBox) v.findViewById(R.id.checkAdvantage);
		mCheckPopUpRemarks = (CheckBox) v.findViewById(R.id.checkRemarks);
		mEditRemarks = (EditText) v.findViewById(R.id.editRemarks);
		mFormStatus.put(mEditRemarks, true);
		mEditTextAddress = (EditText) v.findViewById(R.id.editAddress);
		mFormStatus.put(mEditTextAddress, true);
		mGpsPosition = (ImageView) v.findViewById(R.id.imgGpsPosition);
		mBtnTimetableLayout = (LinearLayout) v
				.findViewById(R.id.mBtnTimetableLayout);
		
		mailNotif = (EditText) v.findViewById(R.id.editTextMailNotif);
		siteURL = (EditText) v.findViewById(R.id.urlSite);
		notification_mail = (ToggleButton) v
				.findViewById(R.id.notification_mail);

		// Each group is built only when its cached list is non-empty; otherwise its adapter stays
		// null, and validateInput skips it.
		initStatutGroups();
		initTempsGroups();
		initExperienceGroups();
		initLevelGroups();

		mTxtRightValue = (TextView) v.findViewById(R.id.txtRightValue);
		mTxtLeftValue = (TextView) v.findViewById(R.id.txtLeftValue);
		mBtnPreviousStep = (Button) v.findViewById(R.id.btnPreviousStep);
		mBtnNextStep = (Button) v.findViewById(R.id.btnNextStep);

		// Seek Bar initialisation
		LinearLayout mLayoutSeekBar = (LinearLayout) v
				.findViewById(R.id.mLayoutSeekBar);
		// Built in code with raw unit bounds 0 to 100 and then added to the inflated layout, not
		// declared in XML.
		seekBar = new DoubleSeekBar<Integer>(SEEK_BAR_MIN_VALUE,
				SEEK_BAR_MAX_VALUE, getActivity());
		seekBar.setOnRangeSeekBarChangeListener(new DoubleSeekBar.OnRangeSeekBarChangeListener<Integer>() {

			@Override
			public void onRangeSeekBarValuesChanged(DoubleSeekBar<?> bar,
					Integer minValue, Integer maxValue) {
				// Converts units to euros for the labels; for example, thumbs at 20 and 42 show
				// 1000€ and 2100€.
				max$Value = maxValue * SEEK_BAR_MULTIPLE;
				min$Value = minValue * SEEK_BAR_MULTIPLE;
				mTxtRightValue.setText(String.valueOf(max$Value) + "€");
				mTxtLeftValue.setText(String.valueOf(min$Value) + "€");

			}

		});
		mLayoutSeekBar.addView(seekBar);
		// The labels are set directly afterwards, so they read 1500€ and 2500€ whatever these
		// calls trigger.
		seekBar.setMinValue(SEEK_BAR_FIRST_MIN_VALUE);
		seekBar.setMaxValue(SEEK_BAR_FIRST_MAX_VALUE);
		mTxtRightValue.setText("2500€");
		mTxtLeftValue.setText("1500€");
		// Runs only after every view it styles has been bound above.
		setFont();
		
		//Mail notification and site URL
		layout_site_url = (LinearLayout) v
				.findViewById(R.id.layout_site_url);
		layout_notif_mail = (LinearLayout) v
				.findViewById(R.id.layout_notif_mail);
		
		// gérer l'affichage et la suggestion concernant e-mail de notification
		String recMail = MyPreferences.getInstance(context).getUserData()
				.getUser().getMail();
		// Prefills the notification e-mail only with a non-empty stored address; the user data
		// chain is dereferenced without null checks.
		if (recMail != null && !recMail.equals("")) {
			mailNotif.setText(recMail);
		}
		
		// Account type "9" hides both the site URL and the notification mail rows; "10" or "11"
		// hides only the URL row. Hidden fields are still read by validateInput.
		if (MyPreferences.getInstance(context).getRecruteurAccountType()
				.equals("9")) {
			layout_site_url.setVisibility(View.GONE);
			layout_notif_mail.setVisibility(View.GONE);
		}
		
		if (MyPreferences.getInstance(context).getRecruteurAccountType()
				.equals("10")
				|| MyPreferences.getInstance(context).getRecruteurAccountType()
						.equals("11")) {
			layout_site_url.setVisibility(View.GONE);
		}
		
		

		GoogleAnalyticsTracker.getInstance().trackPage(
				"Ecran publication annonce 2");
		return v;
	}

	/**
	 * Applies the app's regular and bold typefaces; it must be called after the views are bound,
	 * because it uses the fields directly.
	 */
	public void setFont() {
		mTypeface = MibeBexFont.getInstance(
				getActivity().getApplicationContext()).getFont();
		mTypefaceBold = MibeBexFont.getInstance(
				getActivity().getApplicationContext()).getBoldFont();
		mBtnPreviousStep.setTypeface(mTypeface);
		mBtnNextStep.setTypeface(mTypefaceBold);
		mTxtRightValue.setTypeface(mTypefaceBold);
		mTxtLeftValue.setTypeface(mTypefaceBold);
		mBtnTimetable.setTypeface(mTypeface);
		mEditTextAdvantage.setTypeface(mTypeface);
		mEditTextVariable.setTypeface(mTypeface);
		mEditTextAddress.setTypeface(mTypeface);
		mEditRemarks.setTypeface(mTypeface);
	}

	/**
	 * Returns true only when the trimmed text is non-empty. Empty text sets the error background
	 * and stores false in mFormStatus. Non-empty text restores defaultBgId, except when
	 * chekTabFrom is true and the stored flag is false, in which case the background is left as
	 * is.
	 */
	public boolean validateEditTextView(EditText edit, int bgErroId,
			int defaultBgId, boolean chekTabFrom) {
		boolean status = false;

		if (edit.getText().toString().trim().equals("")) {
			edit.setBackgroundResource(bgErroId);
			mFormStatus.put(edit, false);
		} else {
			status = true;
			if (chekTabFrom) {
				if (mFormStatus.get(edit))
					edit.setBackgroundResource(defaultBgId);
			} else {
				edit.setBackgroundResource(defaultBgId);
			}
		}
		return status;
	}

	/**
	 * Uses the same trimmed-emptiness test as validateEditTextView, with no side effect on
	 * background or mFormStatus.
	 */
	public boolean checkEditTextView(EditText edit) {
		boolean status;

		if (edit.getText().toString().trim().equals("")) {
			status = false;

		} else {
			status = true;

		}
		return status;
	}

	/**
	 * Writes every field of this step into the parent's announce input. Only the address decides
	 * the return value: the other fields are copied whether or not it is valid. It returns false
	 * before onActivityCreated has set the parent.
	 */
	public boolean validateInput() {
		boolean status = true;
		String value;
		int minValue = 0, maxValue = 0;

		if (mParentActivity == null) {
			return false;
		}

		// Mandations
		if (checkEditTextView(mEditRemarks)) {
			mParentActivity.getmAnnounceInput().setRemarque(
					mEditRemarks.getText().toString().trim());
		}
		if (checkEditTextView(mEditTextAdvantage)) {
			mParentActivity.getmAnnounceInput().setAvantage(
					mEditTextAdvantage.getText().toString().trim());
		}

		// Vérification
		if (!validateEditTextView(mEditTextAddress,
				R.drawable.edittext_gps_bg_error,
				R.drawable.champ_renseignez, true)) {
			status = false;
		} else {
			mParentActivity.getmAnnounceInput().setAdresse(
					mEditTextAddress.getText().toString().trim());
		}

		// Each choice is copied only when its adapter exists, meaning the cached list was
		// non-empty.
		if (mStatutSingleChoiceAdapter != null)
			mParentActivity.getmAnnounceInput().setIdContrat(
					mStatutSingleChoiceAdapter.getSelectedTree().getTid());

		if (mTempsSingleChoiceAdapter != null)
			mParentActivity.getmAnnounceInput().setIdTempsTravail(
					mTempsSingleChoiceAdapter.getSelectedTree().getTid());

		if (mExperienceSingleChoiceAdapter != null)
			mParentActivity.getmAnnounceInput().setIdExperience(
					mExperienceSingleChoiceAdapter.getSelectedTree().getTid());

		if (mLevelSingleChoiceAdapter != null)
			mParentActivity.getmAnnounceInput().setIdNiveauEtude(
					mLevelSingleChoiceAdapter.getSelectedTree().getTid());

		// Récupération de la range salariale
		if (seekBar.getSeekType() == SimpleSeekBar.DOUBLE_THUMB) {
			maxValue = seekBar.getSelectedMaxValue();
			minValue = seekBar.getSelectedMinValue();
		} else {
			minValue = seekBar.getSelectedMinValue();
		}
		
		// For example, thumbs at 30 and 50 become the strings "1500" and "2500".
		minValue = minValue*SEEK_BAR_MULTIPLE;
		maxValue=maxValue*SEEK_BAR_MULTIPLE;
		Log.v("TEST", "minValue: " + minValue + " maxValue: " + maxValue);
		mParentActivity.getmAnnounceInput().setSalaireMax(
				String.valueOf(maxValue));
		mParentActivity.getmAnnounceInput().setSalaireMin(
				String.valueOf(minValue));
		// ---
		value = mEditTextVariable.getText().toString().trim();
		if (!value.equals("")) {
			mParentActivity.getmAnnounceInput().setSalaireVariable(value);
		}
		// Horaires
		mBtnTimetable.setBackgroundResource(R.drawable.btn_working_time_selector);
		// mHoraires stays null until CalendrierActivity returns a result, so the horaire field is
		// set only after one.
		if (mHoraires != null) {
			mParentActivity.getmAnnounceInput().setHoraire(mHoraires);
		}

		if (mCheckWorkTime.isChecked())
			mParentActivity.getmAnnounceInput().setAfficheHoraire(true);
		else
			mParentActivity.getmAnnounceInput().setAfficheHoraire(false);

		// When the toggle is on, the attachment flag is set and the mail is copied, or an empty
		// string if the field is empty. When it is off, the flag is false and the mail is cleared.
		if (notification_mail.isChecked()) {
			mParentActivity.getmAnnounceInput().setProfil_piece_jointe(true);
			if (mailNotif.getText() != null
					&& !mailNotif.getText().toString().equals("")) {
				mParentActivity.getmAnnounceInput().setApplication_email(
						mailNotif.getText().toString());
			} else {
				mParentActivity.getmAnnounceInput().setApplication_email("");
			}
		} else {
			mParentActivity.getmAnnounceInput().setProfil_piece_jointe(false);
			mParentActivity.getmAnnounceInput().setApplication_email("");
		}

		// The site URL is copied when non-empty; otherwise it is explicitly set to an empty
		// string.
		if (siteURL.getText() != null
				&& !siteURL.getText().toString().equals("")) {
			mParentActivity.getmAnnounceInput().setApplication_url(
					siteURL.getText().toString());
		} else {
			mParentActivity.getmAnnounceInput().setApplication_url(
					"");
		}

		return status;
	}

	// ///////////////////////////////////////////////
	/**
	 * Initialise la liste du statut
	 */
	public void initStatutGroups() {
		// Contract choices come from the shared cache; the adapter is given the group it drives
		// and reports selections through onNotify.
		JobADataCache jobADataCache = JobADataCache.getInstance(getActivity());
		List<Tree> listOfContracts = jobADataCache.getListOfContracts();
		if (listOfContracts != null && listOfContracts.size() > 0) {
			mStatutSingleChoiceAdapter = new SingleChoiceAdapter(
					getActivity().getApplicationContext(), listOfContracts, mStatutGroups);
			mStatutSingleChoiceAdapter.setOnNotifyDataChanged(onNotify);
			int size = mStatutSingleChoiceAdapter.getCount();
			mStatutGroups.initGroup(mStatutSingleChoiceAdapter, size);

		}

	}

	/**
	 * Initialise la liste de temps de travail
	 */
	public void initTempsGroups() {

		// Same pattern as initStatutGroups, using the working-time list.
		JobADataCache jobADataCache = JobADataCache.getInstance(getActivity());
		List<Tree> listOfWorkingTime = jobADataCache.getListOfWorkingTime();
		if (listOfWorkingTime != null && listOfWorkingTime.size() > 0) {
			mTempsSingleChoiceAdapter = new SingleChoiceAdapter(
					getActivity().getApplicationContext(), listOfWorkingTime, mTempsGroups);
			mTempsSingleChoiceAdapter.setOnNotifyDataChanged(onNotify);
			int size = mTempsSingleChoiceAdapter.getCount();
			mTempsGroups.initGroup(mTempsSingleChoiceAdapter, size);
		}
	}

	/**
	 * Initialise la liste de l'expérience requise
	 */
	public void initExperienceGroups() {
		// Same pattern, using the experience list.
		JobADataCache jobADataCache = JobADataCache.getInstance(getActivity());
		List<Tree> listOfExperience = jobADataCache.getListOfExperience();
		if (listOfExperience != null && listOfExperience.size() > 0) {
			mExperienceSingleChoiceAdapter = new SingleChoiceAdapter(
					getActivity().getApplicationContext(), listOfExperience, mExperienceGroups);
			mExperienceSingleChoiceAdapter.setOnNotifyDataChanged(onNotify);
			int size = mExperienceSingleChoiceAdapter.getCount();
			mExperienceGroups.initGroup(mExperienceSingleChoiceAdapter, size);
		}
	}

	/**
	 * Initialise la liste des niveaux de formation
	 */
	public void initLevelGroups() {
		// Same pattern, using the education-level list.
		JobADataCache jobADataCache = JobADataCache.getInstance(getActivity());
		List<Tree> listOfEducationLevel = jobADataCache.getListOfEducationLevel();
		if (listOfEducationLevel != null && listOfEducationLevel.size() > 0) {
			mLevelSingleChoiceAdapter = new SingleChoiceAdapter(
					getActivity().getApplicationContext(), listOfEducationLevel, mLevelGroups);
			mLevelSingleChoiceAdapter.setOnNotifyDataChanged(onNotify);
			int size = mLevelSingleChoiceAdapter.getCount();
			mLevelGroups.initGroup(mLevelSingleChoiceAdapter, size);
		}
	}

	// /////////////////////////////////////////////////////////////////
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * This is called to process the result of the button TimeTable activity
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results for GET_CODE that are not cancelled and carry an Intent are kept. The
		// schedule comes back under "horaire" and is sent out again under "horaires".
		if (requestCode == GET_CODE && resultCode != Activity.RESULT_CANCELED
				&& data != null) {
			String returnedData = data.getStringExtra("horaire");
			Log.d("View", "==>" + returnedData);
			mHoraires = returnedData;
		}
	}

	/**
	 * Latest schedule string; read when validating and when reopening the calendar.
	 */
	private String mHoraires;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The host must be a FindCandidateActivity, or this cast throws. The listeners are
		// attached here because the views already exist from onCreateView.
		mParentActivity = (FindCandidateActivity) getActivity();
		mCheckSalaryRange
				.setOnCheckedChangeListener(onCheckedSalaryChangeListener);
		mCheckWorkTime.setOnCheckedChangeListener(onCheckedTimeChangeListener);
		mGpsPosition.setOnClickListener(onClickGpsPosition);
		mBtnPreviousStep.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mParentActivity.backStack();

			}
		});

		mBtnNextStep.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Validation runs first, and only its success posts VALIDATE_ADDRESS. Step three
				// is reached only after VerifyAddressTask settles on one address.
				if (validateInput()) {

					myHandler.sendEmptyMessage(VALIDATE_ADDRESS);

				} else {
					if (isActivityRunning()) {
						DialogUtil.alertDialog(mParentActivity,
								R.string.empty_title, R.string.empty_message,
								-1, Gravity.CENTER);
					}
				}

			}
		});
		mBtnTimetable.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(mParentActivity.getApplicationContext(),
						CalendrierActivity.class);
				// The current schedule is passed so the calendar opens with it; the reply comes
				// back in onActivityResult under GET_CODE.
				i.putExtra("horaires", mHoraires);
				startActivityForResult(i, GET_CODE);
			}
		});

		mCheckPopUpAdvantage
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						// The popup is built once, on the first check, with a width of the
						// fragment view's width minus 20 px, and is reused later; unchecking
						// dismisses it.
						if (isChecked) {
							if (mQuickActionPopupAdvantages == null) {
								ArrayList<String> tab = new ArrayList<String>();
								tab.add(getString(R.string.find_condidate_advantages_hint));
								int Width = getView().getWidth() - 20;
								mQuickActionPopupAdvantages = QuickActionPopupFactory
										.getQuickPopUp(Width, tab,
												mParentActivity,
												mCheckPopUpAdvantage, false);
							}
							mQuickActionPopupAdvantages.show(mCheckPopUpAdvantage);

						}

						else {
							if (mQuickActionPopupAdvantages != null) {
								mQuickActionPopupAdvantages.dismiss();
							}
						}
					}

				});

		mCheckPopUpRemarks
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Same lazy build, reuse and dismiss pattern as the advantages popup,
						// using the remarks hint.
						if (isChecked) {
							if (mQuickActionPopupRemarks == null) {
								ArrayList<String> tab = new ArrayList<String>();
								tab.add(getString(R.string.find_condidate_remarks_hint));
								int Width = getView().getWidth() - 20;
								mQuickActionPopupRemarks = QuickActionPopupFactory
										.getQuickPopUp(Width, tab,
												mParentActivity,
												mCheckPopUpRemarks, false);
							}
							mQuickActionPopupRemarks.show(mCheckPopUpRemarks);

						}

						else {
							if (mQuickActionPopupRemarks != null) {
								mQuickActionPopupRemarks.dismiss();
							}
						}
					}

				});
		super.onActivityCreated(savedInstanceState);
	}

	CompoundButton.OnCheckedChangeListener onCheckedTimeChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				final boolean isChecked) {

			mParentActivity.runOnUiThread(new Runnable() {
				public void run() {
				}
			});

		}
	};

	/**
	 * Used to enable/disable the salary range seekbar
	 */

	CompoundButton.OnCheckedChangeListener onCheckedSalaryChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				final boolean isChecked) {

			// Posted to the UI thread. Double mode shows the right label, recomputed from the max
			// thumb times 50 (for example, 50 gives 2500€); single mode hides it.
			mParentActivity.runOnUiThread(new Runnable() {
				public void run() {

					if (isChecked) {
						seekBar.switchSeekBar(DoubleSeekBar.DOUBLE_THUMB);
						mTxtRightValue.setVisibility(View.VISIBLE);
						mTxtRightValue
								.setText(String.valueOf(((Integer) seekBar
										.getSelectedMaxValue()
										* SEEK_BAR_MULTIPLE))
										+ "€");
					} else {
						seekBar.switchSeekBar(DoubleSeekBar.SINGLE_THUMB);
						mTxtRightValue.setVisibility(View.GONE);
					}
				}

			});

		}
	};

	/**
	 * Receives the address resolved from the GPS position. The field text is replaced only when it
	 * is non-null, but the flag is set to true in every case, which lets later validations restore
	 * the default background.
	 */
	GetAddressTask.OnItemClickListener onItemClickListener = new GetAddressTask.OnItemClickListener() {

		@Override
		public void onItemClickListener(String address) {
			if (address != null) {
				mEditTextAddress.setText(address);
			}
			mFormStatus.put(mEditTextAddress, true);
		}

	};

	/**
	 * Shared by all four adapters; it forwards the chosen position to the group that raised it.
	 */
	SingleChoiceAdapter.OnNotifyDataChanged onNotify = new SingleChoiceAdapter.OnNotifyDataChanged() {

		@Override
		public void onNotify(int position, int type,
				CustomRadioGroup radioGroup) {
			radioGroup.editGroup(position);

		}

	};
	private EditText mailNotif;
	private EditText siteURL;
	ToggleButton notification_mail;

	protected static final int VALIDATE_ADDRESS = 101;
	/**
	 * Splits the next-step flow. VALIDATE_ADDRESS starts geocoding of the current address text,
	 * and GOTO_STEP3, sent after an address is settled, asks the parent to add the step three
	 * fragment.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case VALIDATE_ADDRESS:
				new VerifyAddressTask().execute(new String[] { mEditTextAddress
						.getText().toString() });
				break;
			case GOTO_STEP3:
				mParentActivity.addStep3Fragment();
				break;

			}
		}
	};
	/**
	 * Receives the GPS outcome from the location callback: KO shows a not-found alert, and OK
	 * starts reverse geocoding of the Location in msg.obj.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_GPS_KO:
				if (isActivityRunning()) {
					DialogUtil
							.alertDialog(mParentActivity,
									R.string.GPS_PROBLEM,
									R.string.GPS_LOCATION_NOT_FOUND);
				}
				break;
			case HANDLER_GPS_OK:
				// The parent is set in onActivityCreated, so a fix arriving before then is
				// dropped.
				if (mParentActivity != null) {
					GetAddressTask task = new GetAddressTask(mParentActivity);
					task.setOnActionItemClickListener(onItemClickListener);
					task.execute((Location) msg.obj);
				}
				break;
			}
		}
	};

	/**
	 * Geocodes the typed address off the main thread. onPostExecute then handles four cases: a
	 * null array shows a network alert, an empty one marks the field invalid, a single match is
	 * accepted at once, and several matches are offered in a list dialog.
	 */
	private class VerifyAddressTask extends AsyncTask<String, Integer, String[]> {
		String addressString;

		@Override
		protected String[] doInBackground(String... address) {
			addressString = address[0];
			String[] addressList = GoogleMapsAPI
					.getAddressListFromString(address[0]);
			// execute request to api google.
			return addressList;
		}

		Dialog progressDialog;

		/**
		 * The progress dialog opens before the background work starts and is dismissed in
		 * onPostExecute only when isActivityRunning() reports true.
		 */
		protected void onPreExecute() {
			progressDialog = DialogUtil.progressDialog(context,
					"Validation de votre adresse en cours...");

		}

		protected void onPostExecute(String[] addressList) {
			if (isActivityRunning()) {
				progressDialog.dismiss();
				if (addressList != null) {
					if (addressList.length > 0) {
						// A single match replaces the typed text and moves on without asking; with
						// several matches, the choice made in the list dialog does the same.
						if (addressList.length == 1) {
							mEditTextAddress.setText(addressList[0]);
							myHandler.sendEmptyMessage(GOTO_STEP3);
						} else {
							ListDialogUtil.ListDialogOnSubmit onsubmit = new ListDialogUtil.ListDialogOnSubmit() {

								@Override
								public void onSubmitDialog(String address) {
									mEditTextAddress.setText(address);
									myHandler.sendEmptyMessage(GOTO_STEP3);

								}
							};
							ListDialogUtil listDialog = new ListDialogUtil();
							listDialog.listDialog(context,
									R.string.inscri_select_address, addressList,
									onsubmit).show();
						}

					} else {
						// An empty result marks the field with the error drawable and focuses it
						// so the user can correct it.
						mEditTextAddress
								.setBackgroundResource(R.drawable.edittext_gps_bg_error);
						mEditTextAddress.requestFocus();
						DialogUtil.alertDialog(context,
								R.string.inscri_invalid_address_title,
								R.string.inscri_invalid_address_message);
					}
				} else {
					DialogUtil.alertDialog(context,
							R.string.internet_problem_title,
							R.string.internet_problem_message);
				}

			}
		}
	}
}
