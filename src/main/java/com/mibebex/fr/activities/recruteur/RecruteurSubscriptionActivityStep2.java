/*
 * Runs the second step of account sign-up, where the user picks candidate or recruiter, fills in
 * the form and submits it. A tap on submit clears old error highlights, runs validateInput, and
 * then posts VALIDATE_ADDRESS to myHandler, which chains VALIDATE_JOB, REGISTER and
 * LOGIN_AFTER_REGISTER through background tasks that each post the next message when they succeed.
 * The GPS icon starts a second chain, FIND_LOCATION then FIND_ADDRESS, which only fills in the
 * address field. The tasks share the activity fields mFormattedAddress, metierTID, foundLocation
 * and email. A successful login stores the session in MyPreferences and opens step 3.
 */
package com.mibebex.fr.activities.recruteur;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mibebex.fr.DataInput.RegisterInput;
import com.mibebex.fr.R;
import com.mibebex.fr.activities.BaseActivity;
import com.mibebex.fr.adapters.AutoCompleteViewAdapter;
import com.mibebex.fr.application.PostesSaver;
import com.mibebex.fr.model.LoginResult;
import com.mibebex.fr.model.RegisterResult;
import com.mibebex.fr.model.Tree;
import com.mibebex.fr.tasks.TaskFilterJobs;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.GeoLocalisation;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;
import com.mibebex.fr.utils.ListDialogUtil;
import com.mibebex.fr.utils.Log;
import com.mibebex.fr.utils.MyPreferences;
import com.mibebex.fr.utils.NetworkUtil;
import com.mibebex.fr.utils.mapsapi.FormattedAddress;
import com.mibebex.fr.utils.mapsapi.GoogleMapsAPI;
import com.mibebex.fr.views.CustAutoCompleteTextView;
import com.mibebex.fr.webservices.JapWsResult;
import com.mibebex.fr.webservices.WebServiceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RecruteurSubscriptionActivityStep2 extends BaseActivity
{

	/**
	 * Tag used for this screen's debug logging.
	 */
	private static final String LOGTAG = "RecruteurSubscriptionActivityStep2";
	/**
	 * Form fields are read when the form is checked and again when REGISTER builds the payload, so
	 * the values sent are the ones on screen at that moment.
	 */
	private EditText firstNameEditText, lastNameEditText, passwordEditText, rePasswordEditText, phoneEditText, companyEditText, addressEditText;
	private ImageView gpsImageView;
	/**
	 * Set in REGISTER to match the user-type checkbox.
	 */
	boolean candidat = false;

	private CheckBox madameCheckBox, monsieurCheckBox, candidatCheckBox, recruteurCheckBox, cguCheckBox;

	protected TextView madameCheckBoxText, monsieurCheckBoxText, recruteurCheckBoxText, candidatCheckBoxText;
	private TextView hintTel, job2Title;

	private Button cguButton, submitButton;

	ScrollView Scrolling;

	/**
	 * Filled from the launching intent's extras in onCreate. Any of them may stay null, and email
	 * is later used as the login name.
	 */
	private String email, gender, firstName, lastName, fbToken, hometown;

	/**
	 * Sent unchanged as one of the RegisterInput arguments.
	 */
	protected final static String ANDROID_OS = "79636";

	/**
	 * Return codes of validateInput. The submit handler picks the alert to show from them.
	 */
	private static final int EMPTY_INPUT = -1, PASSWORD_NO_MATCH = -2, INPUT_VERIFIED = 0;

	/**
	 * Message codes that myHandler dispatches on. Each step of the sign-up and location chains is
	 * posted as one of these.
	 */
	protected static final int FIND_LOCATION = 100, VALIDATE_ADDRESS = 101, VALIDATE_JOB = 102, REGISTER = 103, FIND_ADDRESS = 104, LOGIN_AFTER_REGISTER = 105;

	/**
	 * Becomes "1" in onCreate when a token extra is present, and is sent with the registration.
	 */
	protected String isFacebook = "0";

	private LinearLayout madameCheckBoxLayout, monsieurCheckBoxLayout;
	private RelativeLayout gpsLayout;

	private CustAutoCompleteTextView jobEditText2;
	private View separatorCandidat;

	private Context context;
	/**
	 * Id of the job picked from the autocomplete dropdown. It keeps the int default 0 until an
	 * item is clicked, and REGISTER treats 0 as no job chosen.
	 */
	protected int metierTID;
	private TaskFilterJobs mTaskFilterJobs, mTaskFilterJobs2;
	private AutoCompleteViewAdapter mAutoCompleteAdapter;
	private ProgressBar mLoderJobs, mLoderJobs2;

	private List<Tree> listOfJobs = new ArrayList<Tree>();
	/**
	 * Address chosen by VerifyAddressTask or GetAddressTask. REGISTER reads its street number,
	 * route, locality and postal code, so it must be set before that message is handled.
	 */
	public FormattedAddress mFormattedAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		menuShow = false;
		context = this;
		// The extras are read before initComponents, but they are applied only after it, because
		// the views they fill are looked up there.
		setTheme(android.R.style.Theme);

		// The layout is set up inside initComponents, and it applies the default madame gender and
		// the stored user type. The extras below then override those defaults.
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			email = extras.getString("email");
			gender = extras.getString("gender");
			firstName = extras.getString("first_name");
			lastName = extras.getString("last_name");
			fbToken = extras.getString("token");
			hometown = extras.getString("hometown");

		}

		initComponents();

		if (fbToken != null)
		{
			// Any non-null token marks the sign-up as coming from Facebook.
			isFacebook = "1";
		}
		if (firstName != null)
			firstNameEditText.setText(firstName);
		if (lastName != null)
			lastNameEditText.setText(lastName);
		// The hometown extra is parsed as a JSON object, and only its "name" entry is put in the
		// address field. A parse error, or a null map from empty input, throws into the empty
		// catch, so the address field stays empty.
		if (hometown != null)
			try
			{
			Gson gson = new Gson();
			Map<String, String> info = gson.fromJson(hometown, new TypeToken<Map<String, String>>()
			{
			}.getType());

			hometown = info.get("name");

			addressEditText.setText(hometown);
			}
		catch (Exception e)
			{
			}

		// Gender is matched case-insensitively against "male" and "female". Any other value keeps
		// the madame default set in initComponents.
		if (gender != null)
		{
			if (gender.equalsIgnoreCase("male"))
			{
				monsieurCheckBox.setChecked(true);
			}
			if (gender.equalsIgnoreCase("female"))
			{
				madameCheckBox.setChecked(true);
			}
		}

		GoogleAnalyticsTracker.getInstance().trackPage("Ecran d'inscription");

	}

	/**
	 * Looks up every view and wires its listeners. The order matters: jobEditText2 and the loaders
	 * must exist before initAutoCompleteTextView, and each checkbox of a pair must be assigned
	 * before either one is checked, because each listener unchecks the other.
	 */
	private void initComponents()
	{

		firstNameEditText = (EditText) findViewById(R.id.prenom);
		lastNameEditText = (EditText) findViewById(R.id.nom);
		passwordEditText = (EditText) findViewById(R.id.password);
		rePasswordEditText = (EditText) findViewById(R.id.password_re);
		phoneEditText = (EditText) findViewById(R.id.num_tel);
		companyEditText = (EditText) findViewById(R.id.nom_entreprise);
		addressEditText = (EditText) findViewById(R.id.address);
		Scrolling = (ScrollView) findViewById(R.id.Scrolling);

		madameCheckBoxText = (TextView) findViewById(R.id.checkbox_madame_text);
		monsieurCheckBoxText = (TextView) findViewById(R.id.checkbox_monsieur_text);
		candidatCheckBoxText = (TextView) findViewById(R.id.checkbox_candidat_text);
		recruteurCheckBoxText = (TextView) findViewById(R.id.checkbox_recruteur_text);
		hintTel = (TextView) findViewById(R.id.hint_tel);
		separatorCandidat = findViewById(R.id.separator_candidat);
		jobEditText2 = (CustAutoCompleteTextView) findViewById(R.id.fonction2);
		mLoderJobs = (ProgressBar) findViewById(R.id.loderJobs);
		mLoderJobs2 = (ProgressBar) findViewById(R.id.loderJobs2);

		// Builds the job dropdown from the cached postes list. metierTID is set only by clicking a
		// dropdown item.
		initAutoCompleteTextView();

		jobEditText2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{

			@Override
			public void onGlobalLayout()
			{

			}
		});
		gpsImageView = (ImageView) findViewById(R.id.gps_position);

		gpsImageView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Location lookup runs through the handler, like the other steps.
				myHandler.sendEmptyMessage(FIND_LOCATION);
			}
		});

		madameCheckBoxLayout = (LinearLayout) findViewById(R.id.checkbox_madame_layout);
		monsieurCheckBoxLayout = (LinearLayout) findViewById(R.id.checkbox_monsieur_layout);
		gpsLayout = (RelativeLayout) findViewById(R.id.gps_layout);

		job2Title = (TextView) findViewById(R.id.fonction2_title);

		madameCheckBox = (CheckBox) findViewById(R.id.checkbox_gender_madame);
		// The two gender boxes are kept exclusive by hand. Checking one unchecks the other and
		// greys its label. Unchecking a box does nothing, so tapping the checked box leaves
		// neither checked, and validateInput catches that.
		madameCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{

				if (isChecked)
				{
					monsieurCheckBox.setChecked(false);
					monsieurCheckBoxText.setTextColor(getResources().getColor(R.color.jap_text_grey4_b3b3b3));
					madameCheckBoxText.setTextColor(getResources().getColor(R.color.jap_text_grey3));
				}
			}

		});

		monsieurCheckBox = (CheckBox) findViewById(R.id.checkbox_gender_monsieur);
		monsieurCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{

				if (isChecked)
				{
					madameCheckBox.setChecked(false);
					madameCheckBoxText.setTextColor(getResources().getColor(R.color.jap_text_grey4_b3b3b3));
					monsieurCheckBoxText.setTextColor(getResources().getColor(R.color.jap_text_grey3));
				}
			}

		});
		// Madame is the default. It is set only after monsieurCheckBox is assigned, because this
		// listener unchecks it.
		madameCheckBox.setChecked(true);

		candidatCheckBox = (CheckBox) findViewById(R.id.checkbox_usertype_candidat);
		// Checking candidate writes user type 2 to preferences at once. It also hides the company
		// field and phone hint, shows the job field, and swaps the address hint.
		candidatCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{

				if (isChecked)
				{
					MyPreferences.getInstance(context).setUserType(2);
					recruteurCheckBox.setChecked(false);
					addressEditText.setHint(R.string.inscri_address_hint2);
					companyEditText.setVisibility(View.GONE);
					hintTel.setVisibility(View.GONE);
					jobEditText2.setVisibility(View.VISIBLE);
					job2Title.setVisibility(View.VISIBLE);
					separatorCandidat.setVisibility(View.VISIBLE);
					recruteurCheckBoxText.setTextColor(getResources().getColor(R.color.jap_text_grey4_b3b3b3));
					candidatCheckBoxText.setTextColor(getResources().getColor(R.color.jap_text_grey3));
				}
			}

		});

		recruteurCheckBox = (CheckBox) findViewById(R.id.checkbox_usertype_recruteur);
		// Checking recruiter writes user type 1 and reverses the candidate layout. The job field
		// is hidden, so a recruiter usually registers with metierTID still 0.
		recruteurCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{

				if (isChecked)
				{
					MyPreferences.getInstance(context).setUserType(1);
					candidatCheckBox.setChecked(false);
					addressEditText.setHint(R.string.inscri_address_hint_rec);
					companyEditText.setVisibility(View.VISIBLE);
					hintTel.setVisibility(View.VISIBLE);

					jobEditText2.setVisibility(View.GONE);
					job2Title.setVisibility(View.GONE);
					separatorCandidat.setVisibility(View.GONE);
					candidatCheckBoxText.setTextColor(getResources().getColor(R.color.jap_text_grey4_b3b3b3));
					recruteurCheckBoxText.setTextColor(getResources().getColor(R.color.jap_text_grey3));
				}
			}
		});

		cguCheckBox = (CheckBox) findViewById(R.id.cguCheckBox);

		cguButton = (Button) findViewById(R.id.btn_cgu);
		cguButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				DialogUtil.cguCgvDialog(context);
			}
		});

		// The starting role comes from the stored user type, so a returning user sees the last
		// choice. This call also fires the matching listener, which writes the same value back.
		if (MyPreferences.getInstance(context).getUserType() == 2)
		{
			candidatCheckBox.setChecked(true);
		}
		else
		{
			recruteurCheckBox.setChecked(true);
		}

		submitButton = (Button) findViewById(R.id.btn_submit);
		// The terms checkbox is checked only after every field passes. Validation errors are
		// reported before a missing terms acceptance.
		submitButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				// Old red backgrounds are reset first, so only fields that fail this time end up
				// highlighted.
				initInputFieldsBG();

				int input = validateInput();

				if (input == INPUT_VERIFIED)
				{
					if (!cguCheckBox.isChecked())
					{
						DialogUtil.alertDialog(context, R.string.inscri_accept_cgu_title, R.string.inscri_accept_cgu_message);
					}
					else
					{
						myHandler.sendEmptyMessage(VALIDATE_ADDRESS);
					}
				}
				else if (input == EMPTY_INPUT)
				{
					DialogUtil.alertDialog(context, R.string.empty_title, R.string.empty_message);
				}
				else if (input == PASSWORD_NO_MATCH)
				{
					DialogUtil.alertDialog(context, R.string.input_password_no_match_title, R.string.input_password_no_match_message);
				}

			}
		});
	}

	/**
	 * Puts every checked field back to its normal background. The address field uses its own
	 * drawable because it sits beside the GPS icon.
	 */
	protected void initInputFieldsBG()
	{

		firstNameEditText.setBackgroundResource(R.drawable.textview_bg);
		lastNameEditText.setBackgroundResource(R.drawable.textview_bg);
		passwordEditText.setBackgroundResource(R.drawable.textview_bg);
		rePasswordEditText.setBackgroundResource(R.drawable.textview_bg);
		phoneEditText.setBackgroundResource(R.drawable.textview_bg);
		jobEditText2.setBackgroundResource(R.drawable.textview_bg);
		companyEditText.setBackgroundResource(R.drawable.textview_bg);
		madameCheckBoxLayout.setBackgroundResource(R.color.jap_radiobutton_bg);
		monsieurCheckBoxLayout.setBackgroundResource(R.color.jap_radiobutton_bg);
		addressEditText.setBackgroundResource(R.drawable.champ_renseignez);

	}

	/**
	 * Every check runs even after one fails, so all bad fields are highlighted together. The code
	 * returned is whichever assignment came last. For example, passwords "ab" and "ac" with an
	 * empty phone give PASSWORD_NO_MATCH first, then EMPTY_INPUT, and the empty-field alert is
	 * shown.
	 */
	protected int validateInput()
	{

		int valid = INPUT_VERIFIED;

		if (!madameCheckBox.isChecked() && !monsieurCheckBox.isChecked())
		{
			madameCheckBoxLayout.setBackgroundResource(R.drawable.edittext_bg_error);
			monsieurCheckBoxLayout.setBackgroundResource(R.drawable.edittext_bg_error);
			valid = EMPTY_INPUT;
		}

		if (firstNameEditText.getText().toString().trim().equalsIgnoreCase(""))
		{
			firstNameEditText.setBackgroundResource(R.drawable.edittext_bg_error);
			valid = EMPTY_INPUT;
		}

		if (lastNameEditText.getText().toString().trim().equalsIgnoreCase(""))
		{
			lastNameEditText.setBackgroundResource(R.drawable.edittext_bg_error);
			valid = EMPTY_INPUT;
		}

		if (passwordEditText.getText().toString().trim().equalsIgnoreCase(""))
		{
			passwordEditText.setBackgroundResource(R.drawable.edittext_bg_error);
			valid = EMPTY_INPUT;
		}
		if (rePasswordEditText.getText().toString().trim().equalsIgnoreCase(""))
		{
			rePasswordEditText.setBackgroundResource(R.drawable.edittext_bg_error);
			valid = EMPTY_INPUT;
		}
		// Emptiness is tested on trimmed text, but this comparison uses the raw text, so "ab " and
		// "ab" do not match. Two empty passwords match here and keep EMPTY_INPUT.
		if (!rePasswordEditText.getText().toString().equals(passwordEditText.getText().toString()))
		{
			rePasswordEditText.setBackgroundResource(R.drawable.edittext_bg_error);
			valid = PASSWORD_NO_MATCH;
		}
		if (phoneEditText.getText().toString().trim().equalsIgnoreCase(""))
		{
			phoneEditText.setBackgroundResource(R.drawable.edittext_bg_error);
			valid = EMPTY_INPUT;
		}
		// Only the field visible for the selected role is required: the company for recruiters,
		// the job for candidates.
		if (recruteurCheckBox.isChecked())
		{
			if (companyEditText.getText().toString().trim().equalsIgnoreCase(""))
			{
				companyEditText.setBackgroundResource(R.drawable.edittext_bg_error);
				valid = EMPTY_INPUT;
			}
		}
		else
		{
			if (jobEditText2.getText().toString().trim().equalsIgnoreCase(""))
			{
				jobEditText2.setBackgroundResource(R.drawable.edittext_bg_error);
				valid = EMPTY_INPUT;
			}

		}

		if (addressEditText.getText().toString().trim().equalsIgnoreCase(""))
		{
			addressEditText.setBackgroundResource(R.drawable.edittext_gps_bg_error);
			valid = EMPTY_INPUT;
		}

		return valid;
	}

	/**
	 * Written by the location callback just before FIND_ADDRESS is posted. The GetAddressTask
	 * started by that message reads it.
	 */
	private Location foundLocation;

	/**
	 * Message loop that drives both multi-step chains. Each case either starts a task or posts the
	 * next code, so the work for each step runs on the handler's thread.
	 */
	Handler myHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{

			switch (msg.what)
			{

				// Without a network connection the lookup is not started. If GeoLocalisation
				// reports that it cannot run, the GPS-off alert replaces the progress dialog.
				case FIND_LOCATION:

					if (NetworkUtil.isOnline(context))
					{

						GeoLocalisation geoLocalisation = new GeoLocalisation();

						GeoLocalisation.LocationResult locationResult = new GeoLocalisation.LocationResult()
						{

							@Override
							public void gotLocation(Location location)
							{
								Log.d(LOGTAG, "got the location ");

								if (location != null)
								{
									Log.d(LOGTAG, "GPS! got the location " + location.getLongitude() + "::" + location.getLatitude());

									// Coordinates are saved to preferences as floats before the
									// address lookup, so they are kept even if no address is
									// found.
									MyPreferences.getInstance(context).setLat((float) location.getLatitude());
									MyPreferences.getInstance(context).setLng((float) location.getLongitude());

									foundLocation = location;
									myHandler.sendEmptyMessage(FIND_ADDRESS);
								}
								else
								{
									// Posting through the view queues the alert on the view's UI
									// thread instead of showing it inside the location callback.
									gpsImageView.postDelayed(new Runnable()
									{

										@Override
										public void run()
										{
											DialogUtil.alertDialog(context, R.string.GPS_PROBLEM, R.string.GPS_LOCATION_NOT_FOUND);
										}
									}, 1);
								}
								// Dismisses the shared progressDialog field that is opened below
								// once getLocation returns true.
								if (progressDialog != null)
								{
									progressDialog.dismiss();
								}
							}
						};

						if (!geoLocalisation.getLocation(context, locationResult))
						{
							DialogUtil.alertDialog(context, R.string.GPS_PROBLEM, R.string.GPS_OFF);
						}
						else
						{
							progressDialog = DialogUtil.progressDialog(context, "Recherche de votre adresse en cours...");
						}
					}
					else
					{
						DialogUtil.alertDialog(context, R.string.internet_problem_title, R.string.internet_problem_message);
					}

					break;

				case VALIDATE_ADDRESS:
					VerifyAddressTask verifyAddressTask = new VerifyAddressTask();
					// The address text is sent exactly as typed. VerifyAddressTask turns it into
					// candidates and decides whether to move on to VALIDATE_JOB.
					verifyAddressTask.execute(addressEditText.getText().toString());
					break;

				case VALIDATE_JOB:
					// Recruiters have no job to check and go straight to registration. Candidates
					// pass through VerifyJobTask, which posts REGISTER on success.
					if (recruteurCheckBox.isChecked())
						myHandler.sendEmptyMessage(REGISTER);
					else
					{
						VerifyJobTask verifyJobTask = new VerifyJobTask();
						verifyJobTask.execute(jobEditText2);
					}
					break;

				// Builds the registration payload from the form and mFormattedAddress. The street
				// line is the street number and route joined by a space, and metierTID is sent as
				// text, for example 42 becomes "42".
				case REGISTER:
					// Gender code: "1041" for madame, "1042" for monsieur
					RegisterInput userModel;
					if (candidatCheckBox.isChecked())
					{
						candidat = true;
						userModel = new RegisterInput(madameCheckBox.isChecked() ? "1041" : "1042", lastNameEditText.getText().toString().trim(),
								firstNameEditText.getText().toString().trim(), String.valueOf(metierTID), mFormattedAddress.getStreet_number() + " "
										+ mFormattedAddress.getRoute(), isFacebook, ANDROID_OS, passwordEditText.getText().toString().trim(), email, phoneEditText
										.getText().toString().trim(), mFormattedAddress.getLocality(), mFormattedAddress.getPostal_code(), "candidat");

						// A metierTID of 0 means no dropdown item was clicked, so the job fields
						// are blanked instead of sending "0".
						if (metierTID == 0)
						{
							userModel.setPoste("");
							userModel.setMetier("");
						}

					}
					else
					{
						candidat = false;
						// The recruiter constructor takes the company name and repeats the street
						// line and metierTID as extra arguments.
						userModel = new RegisterInput(madameCheckBox.isChecked() ? "1041" : "1042", lastNameEditText.getText().toString().trim(),
								firstNameEditText.getText().toString().trim(), String.valueOf(metierTID), mFormattedAddress.getStreet_number() + " "
										+ mFormattedAddress.getRoute(), isFacebook, ANDROID_OS, passwordEditText.getText().toString().trim(), email, phoneEditText
										.getText().toString().trim(), mFormattedAddress.getLocality(), mFormattedAddress.getPostal_code(), "recruteur", companyEditText
										.getText().toString().trim(), mFormattedAddress.getStreet_number() + " " + mFormattedAddress.getRoute(), "", "0",
										String.valueOf(metierTID));

						if (metierTID == 0)
						{
							userModel.setPoste("");
							userModel.setMetier("");
						}
					}

					RegisterTask registerTask = new RegisterTask(context, userModel);
					registerTask.execute(context);
					break;

				case FIND_ADDRESS:
					GetAddressTask getAddressTask = new GetAddressTask();
					getAddressTask.execute(foundLocation);
					break;

				case LOGIN_AFTER_REGISTER:
					// Logs in with the email from the intent extras and the same trimmed password
					// that was registered.
					LoginTask loginTask = new LoginTask(context, email, passwordEditText.getText().toString().trim());
					loginTask.execute();
					break;

				default:
					break;
			}
		}

	};

	/**
	 * Progress dialog used only by the FIND_LOCATION case. Each task below keeps its own dialog in
	 * a field of the same name.
	 */
	private Dialog progressDialog;

	/**
	 * Reverse-geocodes foundLocation into a list of addresses and lets the user pick one. Picking
	 * only fills the field and mFormattedAddress and does not submit the form.
	 */
	private class GetAddressTask extends AsyncTask<Location, Integer, ArrayList<FormattedAddress>>
	{

		Dialog progressDialog;

		@Override
		protected ArrayList<FormattedAddress> doInBackground(Location... location)
		{
			ArrayList<FormattedAddress> addressList = GoogleMapsAPI.getRouteListFromLocation(location[0]);
			return addressList;
		}

		@Override
		protected void onPreExecute()
		{
			progressDialog = DialogUtil.progressDialog(context, "Recherche de votre adresse en cours...");
		}

		@Override
		protected void onPostExecute(ArrayList<FormattedAddress> addressList)
		{

			// When isActivityRunning() is false, everything is skipped, including dismissing the
			// dialog.
			if (isActivityRunning())
			{

				progressDialog.dismiss();

				// A null list shows nothing beyond closing the dialog. An empty list shows the
				// invalid-address alert.
				if (addressList != null)
				{
					if (addressList.size() == 0)
					{
						DialogUtil.alertDialog(context, R.string.invalid_address_title, R.string.invalid_address_message);
					}
					else
					{
						ListDialogUtil.ListFormattedDialogOnSubmit listDialogOnSubmit = new ListDialogUtil.ListFormattedDialogOnSubmit()
						{

							@Override
							public void onSubmitDialog(FormattedAddress formattedAddress)
							{
								android.util.Log.e("Adress", "onVerifyAddressChoices: " + formattedAddress);
								addressEditText.setText(formattedAddress.getFormatted_address());
								mFormattedAddress = formattedAddress;
							}
						};

						ListDialogUtil listDialogUtil = new ListDialogUtil();
						listDialogUtil.listFormattedDialog(context, R.string.inscri_select_address, addressList, listDialogOnSubmit).show();
					}
				}
			}
		}

	}

	/**
	 * Step between address checking and registration for candidates. It runs on the field passed
	 * by VALIDATE_JOB and posts REGISTER when its result is true.
	 */
	private class VerifyJobTask extends AsyncTask<EditText, Integer, Boolean>
	{

		EditText editText;
		Dialog progressDialog;

		@Override
		protected Boolean doInBackground(EditText... job)
		{
			editText = job[0];
			return true;
		}

		@Override
		protected void onPreExecute()
		{
			progressDialog = DialogUtil.progressDialog(context, "Validation de votre profession en cours...");
		}

		@Override
		protected void onPostExecute(Boolean result)
		{

			if (isActivityRunning())
			{

				progressDialog.dismiss();

				if (!result)
				{
					DialogUtil.alertDialog(context, R.string.inscri_invalid_job_title, R.string.inscri_invalid_job_message);
					editText.setBackgroundResource(R.drawable.edittext_bg_error);
					editText.requestFocus();
				}
				else
				{
					myHandler.sendEmptyMessage(REGISTER);
				}

			}
		}

	}

	/**
	 * Geocodes the typed address. A single match is accepted at once and the chain moves to
	 * VALIDATE_JOB. Several matches open a picker that only stores the choice, so the user must
	 * submit again, and the new text is then verified again.
	 */
	private class VerifyAddressTask extends AsyncTask<String, Integer, ArrayList<FormattedAddress>>
	{

		String addressString;
		Dialog progressDialog;

		@Override
		protected ArrayList<FormattedAddress> doInBackground(String... address)
		{
			addressString = address[0];
			ArrayList<FormattedAddress> addressList = GoogleMapsAPI.getRouteListFromString(address[0]);
			return addressList;
		}

		@Override
		protected void onPreExecute()
		{
			progressDialog = DialogUtil.progressDialog(context, "Validation de votre adresse en cours...");
		}

		@Override
		protected void onPostExecute(ArrayList<FormattedAddress> addressList)
		{

			if (isActivityRunning())
			{

				progressDialog.dismiss();

				// A null list is treated as a network failure. An empty list means the address was
				// not found, and the field is flagged and focused.
				if (addressList != null)
				{

					if (addressList.size() > 0)
					{

						if (addressList.size() == 1)
						{
							addressEditText.setText(addressList.get(0).getFormatted_address());
							mFormattedAddress = addressList.get(0);
							myHandler.sendEmptyMessage(VALIDATE_JOB);
						}
						else
						{

							ListDialogUtil.ListFormattedDialogOnSubmit listDialogOnSubmit = new ListDialogUtil.ListFormattedDialogOnSubmit()
							{

								@Override
								public void onSubmitDialog(FormattedAddress formattedAddress)
								{
									android.util.Log.e("Adress", "onVerifyAddressChoices: " + formattedAddress);
									addressEditText.setText(formattedAddress.getFormatted_address());
									mFormattedAddress = formattedAddress;
								}
							};

							ListDialogUtil listDialogUtil = new ListDialogUtil();
							listDialogUtil.listFormattedDialog(context, R.string.inscri_select_address, addressList, listDialogOnSubmit).show();

						}

					}
					else
					{

						addressEditText.setBackgroundResource(R.drawable.edittext_gps_bg_error);
						addressEditText.requestFocus();

						DialogUtil.alertDialog(context, R.string.inscri_invalid_address_title, R.string.inscri_invalid_address_message);
					}
				}
				else
				{
					DialogUtil.alertDialog(context, R.string.internet_problem_title, R.string.internet_problem_message);
				}
			}
		}


	}

	/**
	 * Sends the prepared RegisterInput to the web service. Its context field hides the activity's
	 * field of the same name, and doInBackground ignores its varargs and uses that field.
	 */
	private class RegisterTask extends AsyncTask<Context, Integer, JapWsResult>
	{

		Dialog progressDialog;
		Context context;
		private RegisterInput userModel;

		public RegisterTask(Context context, RegisterInput userModel)
		{
			this.context = context;
			this.userModel = userModel;
		}

		@Override
		protected JapWsResult doInBackground(Context... ctx)
		{
			WebServiceManager webServiceManager = WebServiceManager.getInstance(context);
			JapWsResult registerResult = webServiceManager.register(userModel);
			return registerResult;
		}

		@Override
		protected void onPreExecute()
		{
			progressDialog = DialogUtil.progressDialog(context, "Chargement en cours...");
		}

		@Override
		protected void onPostExecute(JapWsResult wsResult)
		{

			if (isActivityRunning())
			{

				progressDialog.dismiss();

				if (wsResult != null)
				{

					// A 200 status still carries a result code in getRetour(). Only "OK", compared
					// case-insensitively, continues to login, and any other value shows getInfo()
					// as an error.
					if (wsResult.getStatusCode() == 200)
					{
						Log.d("##JAP##", ((RegisterResult) wsResult.getData()).getRetour());

						if ((((RegisterResult) wsResult.getData()).getRetour().equalsIgnoreCase("OK")))
						{
							GoogleAnalyticsTracker.getInstance().trackAction("Inscription", "Inscription");

							myHandler.sendEmptyMessage(LOGIN_AFTER_REGISTER);

						}
						else
						{
							// Closing this error finishes the whole activity, through the outer
							// class's context field.
							View.OnClickListener closeHandler = new View.OnClickListener()
							{

								@Override
								public void onClick(View v)
								{
									((Activity) RecruteurSubscriptionActivityStep2.this.context).finish();
								}
							};
							DialogUtil.alertDialog(context, context.getString(R.string.inscription_error_title), "" + ((RegisterResult) wsResult.getData()).getInfo(),
									closeHandler);
						}
					}
					else
					{
						// For non-200 replies, the reason phrase and the data are joined with a
						// space, and either part is left empty when null. Closing the dialog
						// finishes the activity.
						Log.d("##JAP##", "" + wsResult.getReasonPhrase() + wsResult.getData());

						String errorMessage1 = "";
						String errorMessage2 = "";

						if (wsResult.getReasonPhrase() != null)
						{
							errorMessage1 = wsResult.getReasonPhrase();
						}

						if (wsResult.getData() != null)
						{
							errorMessage2 = wsResult.getData().toString();
						}

						View.OnClickListener closeHandler = new View.OnClickListener()
						{

							@Override
							public void onClick(View v)
							{
								((Activity) RecruteurSubscriptionActivityStep2.this.context).finish();
							}
						};

						DialogUtil
								.alertDialog(context, context.getString(R.string.inscription_error_title), errorMessage1 + " " + errorMessage2 + "", closeHandler);

					}
				}
				else
				{
					// A null result shows the network alert and leaves the screen open, so the
					// user can submit again.
					DialogUtil.alertDialog(context, R.string.internet_problem_title, R.string.internet_problem_message);
				}
			}
		}
	}

	/**
	 * Logs in right after registration. On success it stores the user id, role-based type and user
	 * data, then opens step 3 and finishes this screen.
	 */
	private class LoginTask extends AsyncTask<Context, Integer, JapWsResult>
	{

		Context context;
		String userName, password;
		Dialog progressDialog;

		public LoginTask(Context context, String userName, String password)
		{
			this.context = context;
			this.userName = userName;
			this.password = password;
		}

		@Override
		protected JapWsResult doInBackground(Context... ctx)
		{
			WebServiceManager webServiceManager = WebServiceManager.getInstance(context);

			JapWsResult wsResult = webServiceManager.login(userName, password);

			return wsResult;
		}

		@Override
		protected void onPreExecute()
		{
			progressDialog = DialogUtil.progressDialog(context, "Chargement en cours...");
		}

		@Override
		protected void onPostExecute(JapWsResult wsResult)
		{

			if (isActivityRunning())
			{

				progressDialog.dismiss();

				if (wsResult != null)
				{

					if (wsResult.getStatusCode() == 200)
					{
						LoginResult login = ((LoginResult) wsResult.getData());
						// The user type is chosen only when both the user and its uid are present.
						// Otherwise an alert is shown and the screen stays open.
						if (login.getUser() != null && login.getUser().getUid() != null)
						{
							MyPreferences.getInstance(context).setUID(((LoginResult) wsResult.getData()).getUser().getUid());

							HashMap<String, String> map = login.getUser().getRoles();
							// If no key matches below, the user type keeps the value the role
							// checkbox wrote to preferences.
							Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();

							// The first known role decides the user type: "5" or "9" to "12" is a recruiter, "4" to "8" are candidate account types
							while (it.hasNext())
							{
								Map.Entry pairs = (Map.Entry) it.next();
								Log.d("##JAP##", pairs.getKey() + " = " + pairs.getValue());

								if (pairs.getKey().toString().matches("5|9|10|11|12"))
								{
									MyPreferences.getInstance(context).setUserType(1);
									MyPreferences.getInstance(context).setRecruteurAccountType(pairs.getKey().toString());
									break;
								}
								else if (pairs.getKey().toString().equals("4"))
								{
									MyPreferences.getInstance(context).setCandidatAccountType("4");
									MyPreferences.getInstance(context).setUserType(2);
									break;
								}
								else if (pairs.getKey().toString().equals("6"))
								{
									MyPreferences.getInstance(context).setCandidatAccountType("6");
									MyPreferences.getInstance(context).setUserType(2);
									break;
								}
								else if (pairs.getKey().toString().equals("7"))
								{
									MyPreferences.getInstance(context).setCandidatAccountType("7");
									MyPreferences.getInstance(context).setUserType(2);
									break;
								}
								else if (pairs.getKey().toString().equals("8"))
								{
									MyPreferences.getInstance(context).setCandidatAccountType("8");
									MyPreferences.getInstance(context).setUserType(2);
									break;
								}
								// Each entry visited without a match is removed from the map
								// returned by getRoles() before the next one is read.
								it.remove();

							}

							Log.d("VIEW", "user : " + MyPreferences.getInstance(context).getUserType());
							Log.d("VIEW", "candidat account type : " + MyPreferences.getInstance(context).getCandidatAccountType());

							MyPreferences.getInstance(context).setUserData(login);

							// Step 3 opens with no transition animation. Result code 2 is set
							// before this activity finishes.
							Intent intent = new Intent(context, RecruteurSubscriptionActivityStep3.class);
							context.startActivity(intent);
							overridePendingTransition(0, 0);
							MyPreferences.getInstance(context).setHomeNeedRefresh(true);
							setResult(2);
							((Activity) context).finish();

						}
						else
						{
							DialogUtil.alertDialog(context, context.getString(R.string.connexion_error_title), "UserId is null");
						}
					}
					else
					{

						// A failed login clears the stored cookie name, value and domain and the
						// manager's cookies before showing the reason. The screen stays open.
						WebServiceManager ws = WebServiceManager.getInstance(context);
						MyPreferences.getInstance(context).storeCookieName(null);
						MyPreferences.getInstance(context).storeCookieValue(null);
						MyPreferences.getInstance(context).storeCookieDomain(null);
						ws.clearCookies();
						Log.d("##JAP##", "" + wsResult.getReasonPhrase() + wsResult.getData());

						String errorMessage1 = "";
						String errorMessage2 = "";

						if (wsResult.getReasonPhrase() != null)
						{
							errorMessage1 = wsResult.getReasonPhrase();
						}

						if (wsResult.getData() != null)
						{
							errorMessage2 = wsResult.getData().toString();
						}

						DialogUtil.alertDialog(context, context.getString(R.string.connexion_error_title), errorMessage1 + " " + errorMessage2 + "");

					}
				}
				else
				{
					DialogUtil.alertDialog(context, R.string.internet_problem_title, R.string.internet_problem_message);
				}
			}
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		// Cancels the filter task if one was stored.
		if (mTaskFilterJobs != null)
			mTaskFilterJobs.cancel(true);
		super.onDestroy();
	}

	@Override
	public void onAttachedToWindow()
	{
		// Sets the window pixel format before the base class handles the attach.
		this.getWindow().setFormat(PixelFormat.RGBA_8888);

		super.onAttachedToWindow();
	}

	@Override
	protected int getLayoutResourceId()
	{
		// Layout that BaseActivity inflates for this screen. Every view looked up in
		// initComponents must exist in it.
		return R.layout.activity_recruteur_subscription_step2;
	}

	@Override
	protected Context getActivityContext()
	{
		return this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		// The back key closes the screen directly.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
		}

		return false;
	}

	@Override
	public void onclickHome()
	{
		super.onclickHome();
	}

	@Override
	public void onclickProfil()
	{
		super.onclickProfil();
	}

	public void onClickBack(View view)
	{
		finish();
	}

	/**
	 * Sets up the job dropdown on jobEditText2 with a 120 dp height converted to pixels. For
	 * example, at a density of 2.0 it becomes 240 px. The cached postes list is cast to ArrayList,
	 * so PostesSaver must return that type.
	 */
	public void initAutoCompleteTextView()
	{

		final int dipValue = 120;

		int yourpixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, getResources().getDisplayMetrics());
		Log.e("pixel : ", "" + yourpixels);
		jobEditText2.setDropDownHeight(yourpixels);

		ArrayList<Tree> postes = (ArrayList<Tree>) PostesSaver.getInstance().getPostes();

		// When setup runs again, the previous adapter is emptied before it is replaced.
		if (mAutoCompleteAdapter != null)
		{
			mAutoCompleteAdapter.clear();
		}

		mAutoCompleteAdapter = new AutoCompleteViewAdapter(mLoderJobs2, jobEditText2, "", RecruteurSubscriptionActivityStep2.this, R.layout.list_item, postes);
		
		jobEditText2.setAdapter(mAutoCompleteAdapter);

		jobEditText2.setDropDownBackgroundResource(R.drawable.bull_drop_down);
		mAutoCompleteAdapter.notifyDataSetChanged();

		jobEditText2.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
			{
				Tree info = (Tree) adapterView.getItemAtPosition(position);
				// Only a dropdown click updates metierTID. Typing a job without picking an item
				// keeps the previous id, or 0.
				metierTID = info.getTid();
				Log.d("#JAP#Fonction AutoComplete#", "Fonction selected id=" + info.getTid());
			}
		});
	}

	/**
	 * Attaches the same kind of job adapter to any given field and loader. The adapter is kept
	 * only in a local variable, and clicks write the shared metierTID, so the last pick from any
	 * field is what gets registered.
	 */
	public void initAdapters(CustAutoCompleteTextView edit, ProgressBar loader)
	{

		ArrayList<Tree> postes = (ArrayList<Tree>) PostesSaver.getInstance().getPostes();

		AutoCompleteViewAdapter mAutoCompleteAdapter = new AutoCompleteViewAdapter(loader, edit, "", context, R.layout.list_item, postes);
		edit.setAdapter(mAutoCompleteAdapter);

		edit.setDropDownBackgroundResource(R.drawable.bull_drop_down);

		edit.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
			{
				Tree info = (Tree) adapterView.getItemAtPosition(position);
				metierTID = info.getTid();
				Log.d("#JAP#Fonction AutoComplete#", "Fonction selected id=" + info.getTid());
			}
		});
	}

}
