/*
 * Lets a candidate build a job search from a radius seek bar, a job choice and an address, then
 * opens the results screen. onActivityCreated wires the listeners and starts TaskGetProfile, whose
 * result fills the address row and the job radio group and reveals mainView. Submitting runs
 * validateInput, which writes the shared InputForm, then posts messages to handler:
 * VALIDATE_ADDRESS runs VerifyAddressTask, whose listener completes the address and position and
 * posts START_SEARCH_TASK, which runs TaskSearchAnnounces; its success callback launches
 * JobSearchResultsActivity with extras from getIntent. A GPS fix is reverse-geocoded into the
 * address field and sets isValideAddress, so the verification step is skipped. onDestroy cancels
 * the tasks and drops the form input.
 */
package com.mibebex.fr.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.mibebex.fr.R;
import com.mibebex.fr.activities.JobSearchActivity;
import com.mibebex.fr.activities.JobSearchResultsActivity;
import com.mibebex.fr.adapters.AutoCompleteViewAdapter;
import com.mibebex.fr.adapters.CustomRadioGroup;
import com.mibebex.fr.adapters.SingleChoiceAdapter;
import com.mibebex.fr.api.MibeBexAPIImpl;
import com.mibebex.fr.application.PostesSaver;
import com.mibebex.fr.model.Job;
import com.mibebex.fr.model.ProfilCandidat;
import com.mibebex.fr.model.SerializableObject;
import com.mibebex.fr.model.Tree;
import com.mibebex.fr.tasks.GetAddressTask;
import com.mibebex.fr.tasks.TaskFilterJobs;
import com.mibebex.fr.tasks.TaskSearchAnnounces;
import com.mibebex.fr.tasks.VerifyAddressTask;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.GeoLocalisation;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;
import com.mibebex.fr.utils.MibeBexFont;
import com.mibebex.fr.utils.MyPreferences;
import com.mibebex.fr.utils.NetworkUtil;
import com.mibebex.fr.utils.mapsapi.FormattedAddress;
import com.mibebex.fr.views.CustAutoCompleteTextView;
import com.mibebex.fr.views.CustTextView;
import com.mibebex.fr.widgets.rangeseekbar.SimpleSeekBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The lint check is silenced because handler is an anonymous Handler subclass that holds a
 * reference to this fragment.
 */
@SuppressLint("HandlerLeak")
public class JobSearchFragment extends BaseFragment {

    private final static String LOGTAG = "Job_Search_Fragment";
    private JobSearchActivity mParentActivity;
    private RelativeLayout gps_layout;
    private CustomRadioGroup mJobsGroups;
    private TextView mTxtAdress;
    private CustTextView mTxtSeekBarValue;
    private LinearLayout mLayoutAddress;
    private CheckBox mBtnCheck;
    private EditText mEditTextAddress;
    private ImageView mGpsPosition;
    private CustAutoCompleteTextView mEditTextPost;
    private Button mBtnSubmit;
    // Handler message ids
    private static final int HANDLER_GPS_KO = 0;
    private static final int HANDLER_GPS_OK = 1;
    /**
     * Ids of the two fixed job choices. onNotify compares the picked item with them and
     * initJobsGroups uses them as Tree ids; being negative, they cannot match a profile job id.
     */
    private static final int JOB_ALL_JOBS = -2;
    private static final int JOB_SELECT_JOB = -3;
    // Value Empty
    private static final String EMPTY_VALUE = "";
    /**
     * Static, so it is shared by every instance; TaskGetProfile stores its loading dialog here,
     * and onCancelled, onPostExecute and onDestroy close it.
     */
    public static Dialog dialog;
    private static final int SEEK_BAR_MIN_VALUE = 0;
    /**
     * The seek bar range runs from 0 to 50, and its label appends the kms string to the selected
     * value.
     */
    private static final int SEEK_BAR_MAX_VALUE = 50;
    private ProfilCandidat mProfile;
    private Context mContext;
    private TaskGetProfile mTaskGetProfile;
    private SimpleSeekBar<Integer> seekBar;
    private Typeface mTypeface;
    private AutoCompleteViewAdapter mAutoCompleteAdapter;
    private View mainView;
    /**
     * Per-field validity flags for the two EditTexts, both set to true in initViews; after that
     * the shown code writes only false, when a field fails validation. validateEditTextView reads
     * the flag when chekTabFrom is true, so a field must be a key here before it is validated that
     * way.
     */
    private HashMap<View, Boolean> mFormStatus = new HashMap<View, Boolean>();
    // Show position
    private GetAddressTask mAddressTask;
    private VerifyAddressTask mVerifyAddressTask;
    private TaskFilterJobs mTaskFilterJobs;
    private ProgressBar mLoderJobs;
    private SingleChoiceAdapter mSingleChoiceAdapter;
    private InputForm mInput;
    /**
     * Message ids for handler, kept distinct from HANDLER_GPS_KO and HANDLER_GPS_OK.
     */
    protected static final int START_SEARCH_TASK = 99;
    protected static final int VALIDATE_ADDRESS = 101;
    private TaskSearchAnnounces mTaskSearchAnnounces;

    /**
     * True once the GPS fix has been turned into an address by GetAddressTask; cleared when a GPS
     * lookup starts or the address field is touched. While true, submit goes straight to the
     * search and skips VerifyAddressTask.
     */
    Boolean isValideAddress = false;

    /**
     * SingleChoiceAdapter calls this when a radio item is picked; after editGroup, the item
     * becomes mInput.metierId. JOB_SELECT_JOB stores "-1" and shows the autocomplete field, which
     * validateInput rejects until an autocomplete pick replaces it. JOB_ALL_JOBS stores an empty
     * string, and any other item stores its own id, e.g. 12 gives "12".
     */
    SingleChoiceAdapter.OnNotifyDataChanged onNotify = new SingleChoiceAdapter.OnNotifyDataChanged() {
        @Override
        public void onNotify(int tid, int item, CustomRadioGroup radio) {
            radio.editGroup(tid);
            if (item == JOB_SELECT_JOB) {
                mEditTextPost.setVisibility(View.VISIBLE);
                mInput.metierId = String.valueOf(-1);
            } else if (item == JOB_ALL_JOBS) {
                mInput.metierId = EMPTY_VALUE;
                mEditTextPost.setVisibility(View.GONE);
            } else {
                mInput.metierId = String.valueOf(item);
                mEditTextPost.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Search values gathered from several callbacks: pos from the profile, the GPS fix or the
     * verified address; address text; rayon from the seek bar; and metierId from the radio group
     * or autocomplete. startSearchTask and getIntent read them.
     */
    public class InputForm {
        LatLng pos;
        String address;
        int rayon;
        String metierId;

    }

    // =============================================================
    // Loads the candidate profile

    public class TaskGetProfile extends AsyncTask<String, Void, ProfilCandidat> {

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background fetch, so the dialog can be built and
            // shown here.
            dialog = DialogUtil.progressDialog(getActivity(),
                    getString(R.string.loading_popup));
            dialog.setCancelable(true);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (mTaskGetProfile != null) {
                            synchronized (mTaskGetProfile) {
                                mTaskGetProfile.cancel(true);
                            }
                        }
                    }
                    // Returning true consumes every key, so the back key closes this dialog only
                    // through the task's cancel; the cancelled task then gets onCancelled instead
                    // of onPostExecute, and that callback cancels the dialog.
                    return true;
                }
            });
            // The dialog is shown only while isActivityRunning reports true, but it is still kept
            // in the static field.
            if (isActivityRunning())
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
        protected ProfilCandidat doInBackground(String... params) {
            ProfilCandidat profileCandidat = null;
            final String userUid = params[0];
            // A null UID skips the API call, so the result is null and the form stays hidden.
            if (userUid != null) {
                MibeBexAPIImpl api = new MibeBexAPIImpl(mParentActivity.getBaseContext());
                profileCandidat = api.getProfile(userUid);
            }
            // Discards a profile fetched after cancellation.
            if (isCancelled()) {
                profileCandidat = null;
            }
            return profileCandidat;
        }

        @Override
        protected void onPostExecute(ProfilCandidat result) {
            if (isActivityRunning()) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
            // Only a non-null profile fills the form. mProfile is set first because
            // initMyAddressByProfile writes the full address into it, and validateInput later
            // reads its address and coordinates.
            if (result != null) {
                mProfile = result;
                initMyAddressByProfile(result);
                initJobsGroups(result);

                mainView.setVisibility(View.VISIBLE);
            }
        }

    }

    // =========================================================================

    // Create input data
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is kept for strings and the adapter in initJobsGroups, since it
        // does not depend on the activity instance.
        mContext = getActivity().getApplicationContext();
        mInput = new InputForm();

    }

    /**
     * Builds a fragment with the given number stored in its arguments under "num".
     */
    public static JobSearchFragment newInstance(int num) {
        JobSearchFragment f = new JobSearchFragment();
        Bundle args = new Bundle();
        args.putInt("num", num);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Without a parent container, no view is inflated and none of the view fields are set.
        if (container == null) {
            return null;
        } else {

            // The retained instance keeps mInput, mProfile and running tasks across configuration
            // changes, while onCreateView re-inflates the views each time.
            setRetainInstance(true);
            mainView = inflater.inflate(R.layout.fragment_job_search, container,
                    false);
            initViews();

            GoogleAnalyticsTracker.getInstance().trackPage("Ecran de recherche");

            getActivity().setTheme(R.style.ThemeActiv);

            return mainView;
        }

    }

    public void initViews() {

        mJobsGroups = (CustomRadioGroup) mainView.findViewById(R.id.mJobsGroups);
        mTxtSeekBarValue = (CustTextView) mainView.findViewById(R.id.txt_seek_bar_value);
        mTxtAdress = (TextView) mainView.findViewById(R.id.txt_adress);
        gps_layout = (RelativeLayout) mainView.findViewById(R.id.gps_layout);
        gps_layout.setClickable(true);
        mLayoutAddress = (LinearLayout) mainView
                .findViewById(R.id.layout_address);
        mBtnCheck = (CheckBox) mainView.findViewById(R.id.radio_btn);

        mEditTextAddress = (EditText) mainView.findViewById(R.id.editAddress);
        // The address field starts out counted as valid, so its first failed check is what turns
        // its flag false.
        mFormStatus.put(mEditTextAddress, true);

        mGpsPosition = (ImageView) mainView.findViewById(R.id.imgGpsPosition);

        mEditTextPost = (CustAutoCompleteTextView) mainView
                .findViewById(R.id.editTextPost);
        mLoderJobs = (ProgressBar) mainView.findViewById(R.id.loderJobs);
        mFormStatus.put(mEditTextPost, true);
        // The job text field stays hidden until JOB_SELECT_JOB is picked in the radio group.
        mEditTextPost.setVisibility(View.GONE);

        mBtnSubmit = (Button) mainView.findViewById(R.id.btn_submit);

        LinearLayout mLayoutSeekBar = (LinearLayout) mainView
                .findViewById(R.id.mLayoutSeekBar);

        // Standalone constructor
        seekBar = new SimpleSeekBar<Integer>(SEEK_BAR_MIN_VALUE,
                SEEK_BAR_MAX_VALUE, getActivity());
        // not showing two thumbs
        seekBar.switchSeekBar(SimpleSeekBar.SINGLE_THUMB);
        // Display changed value
        seekBar
                .setOnRangeSeekBarChangeListener(new SimpleSeekBar.OnRangeSeekBarChangeListener<Integer>() {

                    @Override
                    public void onRangeSeekBarValuesChanged(
                            SimpleSeekBar<?> bar, Integer minValue,
                            Integer maxValue) {
                        // Formats the label as the value, then the space string, then the kms
                        // string, e.g. 27 gives "27" followed by those two strings.
                        mTxtSeekBarValue.setText(new StringBuilder(
                                String.valueOf(String.valueOf(minValue)))
                                .append(getString(R.string.space))
                                .append(getString(R.string.kms)).toString());
                    }
                });
        // Default selected radius
        seekBar.setMinValue(15);
        // Writes the label for the default of 15 directly, in the same format the listener uses.
        mTxtSeekBarValue.setText(new StringBuilder(String.valueOf(String
                .valueOf(15))).append(getString(R.string.space))
                .append(getString(R.string.kms)).toString());

        mLayoutSeekBar.addView(seekBar);

    }

    /**
     * Loads the shared typeface into mTypeface and sets the autocomplete drop-down to 160 dp in
     * pixels. applyDimension multiplies by the screen density, so a density of 2.0 gives 320 px,
     * and the int cast truncates any fraction.
     */
    public void setFont() {

        mTypeface = MibeBexFont.getInstance(
                getActivity().getApplicationContext()).getFont();
        int MY_DIP_VALUE = 160;
        int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MY_DIP_VALUE, getResources().getDisplayMetrics());

        mEditTextPost.setDropDownHeight(pixel);

    }

    /**
     * Returns true only when the trimmed text is non-empty, e.g. "   " fails. On failure, it sets
     * the error background and records false. On success with chekTabFrom true, it restores the
     * default background only if the field's recorded flag is still true; without chekTabFrom, it
     * always restores it.
     */
    public boolean validateEditTextView(EditText edit, int bgErroId,
                                        int defaultBgId, boolean chekTabFrom) {
        boolean status = false;
        if (edit.getText().toString().trim().equals(EMPTY_VALUE)) {
            edit.setBackgroundResource(bgErroId);
            mFormStatus.put(edit, false);
        } else {
            // Update states
            if (chekTabFrom) {
                if (mFormStatus.get(edit)) {
                    edit.setBackgroundResource(defaultBgId);
                }
            } else {
                edit.setBackgroundResource(defaultBgId);
            }

            status = true;
        }
        return status;

    }

    // Validate input data
    public boolean validateInput() {

        // Returns false when mParentActivity is not yet set, when the visible job field is blank
        // or still holds the "-1" placeholder, or when the address field is blank and the profile
        // checkbox is not in use. Along the way, it writes the radius and, for the checkbox path,
        // the address and position into mInput.
        boolean status = true;
        if (mInput == null) {
            mInput = new InputForm();
        }

        if (mParentActivity == null)
            return false;
        // Save seek bar value
        if (seekBar != null) {
            // The single thumb's min value is the radius, 15 until the user moves it.
            mInput.rayon = seekBar.getSelectedMinValue();
        }

        // Clear
        mEditTextAddress.setBackgroundResource(R.drawable.champ_renseignez);
        mEditTextPost.setBackgroundResource(R.drawable.edittext_bg);
        if (mEditTextPost.getVisibility() == View.VISIBLE) {
            if (!validateEditTextView(mEditTextPost,
                    R.drawable.edittext_bg_error, R.drawable.edittext_bg, false)) {
                status = false;
            }
            // A non-blank text alone is not enough: metierId stays "-1" until an item is picked
            // from the autocomplete list, so typed text without a pick still fails.
            if (mInput.metierId.equals("-1")) {
                status = false;
                mEditTextPost.setBackgroundResource(R.drawable.edittext_bg_error);
                mFormStatus.put(mEditTextPost, false);
            }

        }
        // Adress or (My Adress or Gps position)
        if (mBtnCheck.isChecked() && mBtnCheck.getVisibility() == View.VISIBLE) {
            mInput.address = mProfile.getFullAddress();
            com.mibebex.fr.utils.Log.v("addressPos", "Profile lat: " +mProfile.getLat()+"/" +mProfile.getLng());
            LatLng pos = new LatLng(mProfile.getLat(), mProfile.getLng());
            if (pos != null) mInput.pos = pos;
        } else if (!validateEditTextView(mEditTextAddress,
                R.drawable.edittext_gps_bg_error, R.drawable.champ_renseignez, true)) {
            status = false;
        }

        return status;
    }

    // Dispatches GPS results and the search / address validation steps
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // GPS not found
                case HANDLER_GPS_KO:
                    if (isActivityRunning())
                        DialogUtil.alertDialog(mParentActivity,
                                R.string.GPS_PROBLEM,
                                R.string.GPS_LOCATION_NOT_FOUND);
                    break;
                // GPS found
                case HANDLER_GPS_OK:
                    // Task convert LatLng to address
                    if (mParentActivity != null && isActivityRunning()) {
                        // GetAddressTask turns the Location carried in msg.obj into an address,
                        // and onItemClickListener then writes it into the field.
                        mAddressTask = new GetAddressTask(mParentActivity, true);
                        mAddressTask
                                .setOnActionItemClickListener(onItemClickListener);
                        mAddressTask.execute((Location) msg.obj);
                    }

                    break;
                case START_SEARCH_TASK:
                    startSearchTask();

                    break;
                case VALIDATE_ADDRESS:
                    if (isActivityRunning()) {
                        // The address is read when the message is handled, so it is the field's
                        // text at that moment that gets verified.
                        final String address = mEditTextAddress.getText().toString();
                        Log.e("Adress", "edit text" + address);
                        mVerifyAddressTask = new VerifyAddressTask(mParentActivity);
                        mVerifyAddressTask
                                .setOnActionItemClickListener(onVerifyAddressListener);
                        mVerifyAddressTask.execute(new String[]{address});
                    }
                    break;
            }
        }
    };

    // Gps position listener
    View.OnClickListener onClickGpsPosition = new View.OnClickListener() {
        private Dialog progressDialog;

        @Override
        public void onClick(View v) {
            // The GPS result replaces both the profile address choice and any verified typed
            // address, so both are reset before the lookup.
            isValideAddress = false;
            mBtnCheck.setChecked(false);
            mTxtAdress.setEnabled(false);
            GeoLocalisation geoLocalisation = new GeoLocalisation();
            GeoLocalisation.LocationResult locationResult = new GeoLocalisation.LocationResult() {

                @Override
                public void gotLocation(Location location) {
                    com.mibebex.fr.utils.Log.d(LOGTAG, "got the location ");
                    if (location != null) {

                        com.mibebex.fr.utils.Log.d(LOGTAG, "GPS! got the location "
                                + location.getLongitude() + "::"
                                + location.getLatitude());

                        // The fix is also saved to preferences as floats, which keep about seven
                        // significant digits, e.g. 12.3456789 is stored as about 12.345679.
                        MyPreferences.getInstance(getActivity()).setLat((float) location.getLatitude());
                        MyPreferences.getInstance(getActivity()).setLng((float) location.getLongitude());

                        // The position is taken from the fix right away, before the address text
                        // arrives from reverse geocoding.
                        mInput.pos = new LatLng(location.getLatitude(), location.getLongitude());
                        final Message msg = new Message();
                        msg.obj = location;
                        msg.what = HANDLER_GPS_OK;
                        handler.sendMessage(msg);

                    } else {
                        Message msg = new Message();
                        msg.what = HANDLER_GPS_KO;
                        handler.sendMessage(msg);
                    }

                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            };

            // A false return from getLocation leads only to the GPS-off alert; no progress dialog
            // is created and no callback is awaited.
            if (!geoLocalisation.getLocation(mParentActivity, locationResult)) {
                if (isActivityRunning())
                    DialogUtil.alertDialog(mParentActivity,
                            R.string.GPS_PROBLEM, R.string.GPS_OFF);
            } else {
                progressDialog = DialogUtil.progressDialog(mParentActivity,
                        getString(R.string.loading_position));
                progressDialog.setCancelable(true);
                progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            geoLocalisation.disableGps();
                        }
                        // Returning false lets the cancelable dialog still handle the back key
                        // itself after GPS is disabled.
                        return false;
                    }
                });
            }

        }
    };

    /**
     * A null address leaves the field and isValideAddress unchanged, so the next submit still runs
     * address verification.
     */
    GetAddressTask.OnItemClickListener onItemClickListener = new GetAddressTask.OnItemClickListener() {
        @Override
        public void onItemClickListener(String address) {
            if (address != null) {
                mInput.address = address;
                mEditTextAddress.setText(address);
                isValideAddress = true;
            }
        }
    };

    /**
     * Both the success and choices callbacks copy the formatted address into the field and mInput,
     * take the position from the geometry when present, and then start the search. Without
     * geometry, mInput.pos keeps whatever value it already had.
     */
    VerifyAddressTask.OnVerifyAddressListener onVerifyAddressListener = new VerifyAddressTask.OnVerifyAddressListener() {
        @Override
        public void onVerifyAddressSuccess(
                FormattedAddress successFormattedAddress) {
            mEditTextAddress.setText(successFormattedAddress
                    .getFormatted_address());
            mInput.address = successFormattedAddress.getFormatted_address();
            if (successFormattedAddress.getGeometry() != null)
                mInput.pos = successFormattedAddress.getGeometry().getLocationV2();
            handler.sendEmptyMessage(START_SEARCH_TASK);
        }

        // On failure, the search is not started; the field is marked and focused so the user can
        // correct it.
        @Override
        public void onVerifyAddressListenerError() {
            mEditTextAddress
                    .setBackgroundResource(R.drawable.edittext_gps_bg_error);
            mEditTextAddress.requestFocus();
            if (isActivityRunning())
                DialogUtil.alertDialog(
                        getActivity(),
                        R.string.inscri_invalid_address_title,
                        R.string.inscri_invalid_address_message);

        }

        @Override
        public void onVerifyAddressChoices(
                FormattedAddress successFormattedAddress) {
            mEditTextAddress.setText(successFormattedAddress
                    .getFormatted_address());
            mInput.address = successFormattedAddress.getFormatted_address();
            if (successFormattedAddress.getGeometry() != null)
                mInput.pos = successFormattedAddress.getGeometry().getLocationV2();
            handler.sendEmptyMessage(START_SEARCH_TASK);

        }
    };

    /**
     * Both success overloads open the results screen with the extras from getIntent; the list
     * overload also attaches the jobs, wrapped in a SerializableObject, under JOB_RESULTS_EXTRA.
     */
    TaskSearchAnnounces.OnSerachAnnouncesListener onSearchAnnounces = new TaskSearchAnnounces.OnSerachAnnouncesListener() {

        @Override
        public void onSerachAnnouncesSuccess() {
            Intent i = getIntent();
            startActivity(i);
            mParentActivity.overridePendingTransition(R.anim.in_activity_animation, R.anim.out_activity_animation);
        }

        @Override
        public void onSerachAnnouncesSuccess(ArrayList<Job> all_jobs) {
            final Intent i = getIntent();
            final SerializableObject serializableObject = new SerializableObject();
            serializableObject.setData(all_jobs);
            i.putExtra("JOB_RESULTS_EXTRA", serializableObject);
            startActivity(i);
            mParentActivity.overridePendingTransition(R.anim.in_activity_animation, R.anim.out_activity_animation);
        }

        @Override
        public void onSerachAnnouncesError(String errorMsg) {

        }

        @Override
        public void onSerachAnnouncesError() {
            // The alert is shown only while the activity is running; the extra arguments -1 and
            // Gravity.CENTER are passed through to DialogUtil.
            if (isActivityRunning())
                DialogUtil.alertDialog(
                        getActivity(),
                        R.string.internet_problem_title,
                        R.string.internet_problem_message, -1,
                        Gravity.CENTER
                );

        }
    };

    // =========================================================================

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a JobSearchActivity, or this cast throws a ClassCastException. The
        // autocomplete set-up needs the views found in onCreateView.
        mParentActivity = (JobSearchActivity) this.getActivity();
        initAutoCompleteTextView();

        // start filter jobs listener
        mEditTextPost.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

        });

        // current position
        mGpsPosition.setOnClickListener(onClickGpsPosition);
        // Submit to server
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with valid input and no GPS address, a visible and checked checkbox
                // goes straight to the search with the profile position. If the checkbox is
                // unchecked or GONE, the typed address is verified first. A checkbox that is
                // INVISIBLE also reaches the search directly.
                if (validateInput()) {
                    if (isValideAddress) {
                        Log.e("Adress", "isValideAddress");
                        handler.sendEmptyMessage(START_SEARCH_TASK);
                    } else {
                        Log.e("Adress", "Not ValideAddress");
                        if ((mBtnCheck.getVisibility() == View.VISIBLE && !mBtnCheck.isChecked()) || mBtnCheck.getVisibility() == View.GONE) {
                            handler.sendEmptyMessage(VALIDATE_ADDRESS);
                        } else {
                            handler.sendEmptyMessage(START_SEARCH_TASK);
                        }

                    }
                } else  {
                    if (isActivityRunning())
                        DialogUtil.alertDialog(mParentActivity,
                                R.string.empty_title, R.string.empty_message);
                }
            }
        });

        // My position listener
        mBtnCheck
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {

                        // Checking the box clears the typed address, so the profile address
                        // becomes the only source; mTxtAdress is enabled to show that choice.
                        if (isChecked) {
                            mTxtAdress.setEnabled(true);
                            mEditTextAddress.setText("");
                        } else {
                            mTxtAdress.setEnabled(false);
                        }

                    }
                });
        mEditTextAddress.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the field switches the source to the typed address; returning false
                // lets the EditText still take focus and handle the touch.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isValideAddress = false;
                    Log.e("Adress", "mEditTextAddress isEnabled false ");
                    mBtnCheck.setChecked(false);
                    mTxtAdress.setEnabled(false);
                }
                return false;
            }
        });

        // The profile load starts only after all listeners are wired, because its result fills
        // views those listeners act on.
        startTask();

    }

    public void startTask() {
        // When offline, only an alert is shown, and the form stays hidden since no profile
        // arrives.
        if (NetworkUtil.isOnline(mParentActivity)) {
            // UID
            MyPreferences pref = MyPreferences.getInstance(mParentActivity);
            final String UID = pref.getUID();
            // Any earlier profile task is cancelled first, so only the newest one can fill the
            // form.
            if (mTaskGetProfile != null) {
                mTaskGetProfile.cancel(true);
                mTaskGetProfile = null;
            }
            mTaskGetProfile = new TaskGetProfile();
            mTaskGetProfile.execute(UID);

        } else {
            DialogUtil.alertDialog(mParentActivity,
                    R.string.internet_problem_title,
                    R.string.internet_problem_message);
        }

    }

    /**
     * Sends the position to the task constructor, and the radius, job id and address as string
     * parameters. For example, radius 15 with all jobs sends "15" and an empty job id.
     */
    public void startSearchTask() {
        if (NetworkUtil.isOnline(mParentActivity)) {

            // mInput.pos may still be null here, for a typed address without geometry.
            com.mibebex.fr.utils.Log.e("addressPos", "startSearchTask: "+String.valueOf(mInput.pos));
            mTaskSearchAnnounces = new TaskSearchAnnounces(
                    mParentActivity, mInput.pos);
            mTaskSearchAnnounces.setOnActionItemClickListener(onSearchAnnounces);
            mTaskSearchAnnounces.execute(String.valueOf(mInput.rayon),
                    mInput.metierId, mInput.address);

        } else {

            if (isActivityRunning())
                DialogUtil.alertDialog(mParentActivity,
                        R.string.internet_problem_title,
                        R.string.internet_problem_message);
        }

    }

    // Show by default
    public void initMyAddressByProfile(ProfilCandidat profileCandidat) {
        // A profile without an address hides the whole address row. Otherwise the address is
        // stored as mProfile's full address, which validateInput later reads, and shown after the
        // prefix string. This relies on mProfile already being set and the argument not being
        // null.
        if (profileCandidat != null && profileCandidat.getAdresse() == null) {
            mLayoutAddress.setVisibility(View.GONE);
        } else {
            mTxtAdress.setVisibility(View.VISIBLE);
            mProfile.setFullAddress(profileCandidat.getAdresse());
            mTxtAdress.setText(new StringBuilder(String.valueOf(getString(R.string.search_job_a_proxmite)+profileCandidat.getAdresse())).toString());
        }
    }

    // Show by default
    public void initJobsGroups(ProfilCandidat profileCandidat) {

        List<Tree> mChoicesList = new ArrayList<Tree>();

        // The profile's job comes first and checked, but only when both its name and id are
        // present; the id must parse as an int, or Integer.parseInt throws. The two fixed choices
        // follow it.
        if (profileCandidat.getMetier() != null && profileCandidat.getId_metier() != null) {
            com.mibebex.fr.utils.Log.i("metier", "metier :" + profileCandidat.getMetier());
            Tree tree1 = new Tree(Integer.parseInt(profileCandidat.getId_metier()), new StringBuilder(String.valueOf(mContext.getString(R.string.search_job_votre_metier))).append(profileCandidat.getMetier()).toString());
            tree1.setChecked(true);
            mChoicesList.add(tree1);
        }

        Tree tree2 = new Tree(JOB_ALL_JOBS, mContext.getString(R.string.search_job_tous_les_metier));
        mChoicesList.add(tree2);

        final Tree tree3 = new Tree(JOB_SELECT_JOB,
                mContext.getString(R.string.search_job_choisir_metier));
        mChoicesList.add(tree3);

        if (mChoicesList != null && mChoicesList.size() > 0) {
            mSingleChoiceAdapter = new SingleChoiceAdapter(mContext,
                    mChoicesList, mJobsGroups);

            mSingleChoiceAdapter.setOnNotifyDataChanged(onNotify);
            final int size = mSingleChoiceAdapter.getCount();

            mJobsGroups.initGroup(mSingleChoiceAdapter, size);

            // The initial metierId comes from the adapter's selected tree, e.g. a profile job id
            // "12" gives "12" until the user picks another item.
            mInput.metierId = String.valueOf(mSingleChoiceAdapter
                    .getSelectedTree().getTid());

        }
    }

    /**
     * Sets the drop-down to 120 dp in pixels and fills the autocomplete field from the job list
     * held by PostesSaver, which must be an ArrayList for this cast. Any previous adapter is
     * cleared before it is replaced.
     */
    public void initAutoCompleteTextView() {

        int MY_DIP_VALUE = 120;
        int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MY_DIP_VALUE, getResources().getDisplayMetrics());

        mEditTextPost.setDropDownHeight(pixel);
        ArrayList<Tree> arrayList = (ArrayList<Tree>) PostesSaver.getInstance()
                .getPostes();

        if (mAutoCompleteAdapter != null) {
            mAutoCompleteAdapter.clear();
        }

        mAutoCompleteAdapter = new AutoCompleteViewAdapter(mLoderJobs,
                mEditTextPost, EMPTY_VALUE, getActivity(),
                R.layout.list_item, arrayList);
        mEditTextPost.setAdapter(mAutoCompleteAdapter);
        mEditTextPost.setDropDownBackgroundResource(R.drawable.bull_drop_down);
        mAutoCompleteAdapter.notifyDataSetChanged();

        mEditTextPost.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Tree tree = (Tree) parent.getItemAtPosition(position);
                // A pick replaces the "-1" placeholder with the chosen tree's id, which lets
                // validateInput pass, and then hides the keyboard.
                mInput.metierId = String.valueOf(tree.getTid());

                disableAutoFocus();
            }
        });

    }

    public void disableAutoFocus() {
        // Before onActivityCreated sets mParentActivity, this does nothing.
        if (mParentActivity != null) {
            InputMethodManager imm = (InputMethodManager) mParentActivity
                    .getSystemService(mParentActivity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditTextPost.getWindowToken(), 0);
        }
    }

    // ============================================================
    // Accessors

    // Builds the results intent from the form input
    public Intent getIntent() {
        final Intent i = new Intent(mParentActivity,
                JobSearchResultsActivity.class);
        if (mInput != null) {
            i.putExtra("JOB_RESULTS_EXTRA_RADIUS", mInput.rayon);

        }

        if (mInput != null && mInput.address != null) {
            i.putExtra("JOB_RESULTS_EXTRA_ADDRESS", mInput.address);
        }
        if (mInput != null && mInput.metierId != null) {
            i.putExtra("JOB_RESULTS_EXTRA_JOB", mInput.metierId);
        }

        if (mInput != null && mInput.pos != null) {
            com.mibebex.fr.utils.Log.e("addressPos", "getIntent: "+mInput.pos.toString());
            i.putExtra("JOB_RESULTS_EXTRA_POS_GPS_OBJECT", mInput.pos);
        }

        i.putExtra("JOB_RESULTS_EXTRA_from_Searsh", true);

        return i;

    }

    @Override
    public void onDestroy() {

        // Every task field is cancelled and cleared, so completed work from a destroyed fragment
        // does not start new screens or dialogs through these references.
        if (mTaskFilterJobs != null) {
            mTaskFilterJobs.cancel(true);
            mTaskFilterJobs = null;
        }
        if (mTaskGetProfile != null) {
            mTaskGetProfile.cancel(true);
            mTaskGetProfile = null;
        }
        if (mAddressTask != null) {
            mAddressTask.cancel(true);
            mAddressTask = null;
        }
        if (mVerifyAddressTask != null) {
            mVerifyAddressTask.cancel(true);
            mVerifyAddressTask = null;
        }
        if (mTaskSearchAnnounces != null) {
            mTaskSearchAnnounces.cancel(true);
            mTaskSearchAnnounces = null;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }

        // mInput is dropped here; validateInput creates a new one if it is called again.
        mInput = null;

        super.onDestroy();
    }

}
