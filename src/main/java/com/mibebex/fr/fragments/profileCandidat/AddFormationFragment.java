/*
 * Shows a form for adding a new training or diploma entry to a candidate profile, or for editing
 * an existing one. In onActivityCreated, the parent ProfileActivity's training index picks the
 * mode: -1 means add, and any other value loads that entry into the fields and switches to edit
 * mode. Valider checks that all five fields are filled, builds a Training into the shared field t,
 * and runs AddTraining or SetTraining off the UI thread. When the server answers "OK", either task
 * starts GetInfoProfile, which reloads the profile into the activity. Each date is kept twice: as
 * "day month year" text on its button and as a yyyy-MM-dd string in date1 or date2, which goes
 * into the Training.
 */
package com.mibebex.fr.fragments.profileCandidat;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;

import com.mibebex.fr.R;
import com.mibebex.fr.activities.profile.ProfileActivity;
import com.mibebex.fr.fragments.BaseFragment;
import com.mibebex.fr.model.AddTrainingResult;
import com.mibebex.fr.model.InfoProfile;
import com.mibebex.fr.model.SetTrainingResult;
import com.mibebex.fr.model.Training;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;
import com.mibebex.fr.utils.MyPreferences;
import com.mibebex.fr.views.CustButton;
import com.mibebex.fr.views.CustEditText;
import com.mibebex.fr.webservices.JapWsResult;
import com.mibebex.fr.webservices.WebServiceManager;

import java.util.Calendar;

public class AddFormationFragment extends BaseFragment {
	/**
	 * True in edit mode. It is chosen once in onActivityCreated and decides whether submit runs
	 * SetTraining or AddTraining.
	 */
	private boolean setting = false;
	protected View view;
	protected CustButton Valider;
	protected CheckBox check_diplomer;
	protected CustEditText nom_diplome;
	protected CustButton date_fin;
	protected CustButton date_debut;
	protected CustEditText nomEtab;
	protected CustEditText Commentaires;
	/**
	 * Server id of the entry being edited, filled by load_view. In add mode it stays "", and it is
	 * only sent by SetTraining.
	 */
	private String idFormation = "";
	AddTraining addTraining;
	GetInfoProfile getInfoProfile;
	SetTraining setTraining;
	/**
	 * Training built on submit and read from the background thread of AddTraining or SetTraining,
	 * so it must be assigned before execute is called.
	 */
	Training t;

	/**
	 * Seed date for the start picker, with a 0-based month as in Calendar. Both listeners
	 * overwrite these fields, so DATE_DIALOG_1 reopens on the last date picked in either dialog.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Ids passed to onCreateDialog to choose the start-date or end-date picker.
	 */
	static final int DATE_DIALOG_1 = 998;
	static final int DATE_DIALOG_2 = 999;
	/**
	 * Twelve month names, indexed by the 0-based month. They are filled in onActivityCreated,
	 * before load_view and any picker callback can use them.
	 */
	private String[] mois;

	/**
	 * Start date (date1) and end date (date2) as yyyy-MM-dd strings. They stay "" until a date is
	 * picked or loaded; validation checks the button text, not these strings.
	 */
	String date1 = "";
	String date2 = "";

	// Listener for date
	private DatePickerDialog.OnDateSetListener datePickerListener;
	/**
	 * Both listeners are replaced on every onCreateDialog call through initDatePickerListener,
	 * which gives each dialog a fresh fired flag.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener2;



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=null;
		// With no container the fragment shows no view, and none of the widget fields are
		// assigned.
		if(container == null) {
			return view;
		}
		// The view field holds the inflated layout; the local variable above is only used for the
		// null return.
		this.view=  inflater.inflate(R.layout.add_formation_fragment, container, false);
		Valider = (CustButton) this.view.findViewById(R.id.Valider);
		Commentaires = (CustEditText) this.view.findViewById(R.id.commentaires);

		check_diplomer = (CheckBox) this.view.findViewById(R.id.check_diplomer);
		nom_diplome = (CustEditText) this.view.findViewById(R.id.nom_diplome);
		date_fin = (CustButton) this.view.findViewById(R.id.date_fin);
		date_debut = (CustButton) this.view.findViewById(R.id.date_debut);
		nomEtab = (CustEditText) this.view.findViewById(R.id.nomEtab);
		
		return this.view;
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		Log.e("savedInstanceState","onSaveInstanceState AddFormationFragment");

		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Casts the host to ProfileActivity, which provides the training index and the user info.
		ProfileActivity parent = (ProfileActivity) getActivity();

		mois = new String[] {
				getString(R.string.Mois1),
				getString(R.string.Mois2),
				getString(R.string.Mois3),
				getString(R.string.Mois4),
				getString(R.string.Mois5),
				getString(R.string.Mois6),
				getString(R.string.Mois7),
				getString(R.string.Mois8),
				getString(R.string.Mois9),
				getString(R.string.Mois10),
				getString(R.string.Mois11),
				getString(R.string.Mois12) };

		// An index of -1 means the form is for a new entry; any other index selects the entry to
		// edit.
		if (parent.getIndexTraining() != -1){
			setting = true;
			load_view();
		}
		else
			setting = false;
		
		// initbg first clears earlier error marks, so only fields that are empty now turn red.
		// Every empty field is flagged, not just the first one found, before the alert is shown.
		Valider.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				boolean erreur = false;
				initbg();
				if (Commentaires.getText().toString().trim().equalsIgnoreCase("")) {
					Commentaires.setBackgroundResource(R.drawable.edittext_bg_error);
					erreur = true;
				}
				if (nom_diplome.getText().toString().trim().equalsIgnoreCase("")) {
					nom_diplome.setBackgroundResource(R.drawable.edittext_bg_error);
					erreur = true;
				}
				if (date_fin.getText().toString().trim().equalsIgnoreCase("")) {
					date_fin.setBackgroundResource(R.drawable.edittext_bg_error);
					erreur = true;
				}
				if (date_debut.getText().toString().trim().equalsIgnoreCase("")) {
					date_debut.setBackgroundResource(R.drawable.edittext_bg_error);
					erreur = true;
				}

				if (nomEtab.getText().toString().trim().equalsIgnoreCase("")) {
					nomEtab.setBackgroundResource(R.drawable.edittext_bg_error);
					erreur = true;
				}

				if (erreur) {
					DialogUtil.alertDialog(getActivity(),
							R.string.empty_title,
							R.string.empty_message);
				}
				else {

					// Both branches build the same Training from date1 and date2. Only the web
					// call differs, and only SetTraining also sends idFormation.
					if (setting) {
						t = new Training(nomEtab.getText().toString(),
								date1.toString(),
								date2.toString(),
								nom_diplome.getText().toString(),
								check_diplomer.isChecked(),
								Commentaires.getText().toString());

						setTraining = new SetTraining();
						setTraining.execute();
					} else {
						t = new Training(nomEtab.getText().toString(),
								date1.toString(),
								date2.toString(),
								nom_diplome.getText().toString(),
								check_diplomer.isChecked(),
								Commentaires.getText().toString());

						addTraining = new AddTraining();
						addTraining.execute();
					}
				}

			}
		});
		
		// Seeds the pickers with today's date until a date is chosen.
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		
		date_debut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Dialog d = onCreateDialog(DATE_DIALOG_1);
				d.show();
			}
		});
		
		date_fin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Dialog d = onCreateDialog(DATE_DIALOG_2);
				d.show();
			}
		});

		GoogleAnalyticsTracker.getInstance().trackPage(
				"Ecran d'ajout de formation et diplome");

	}
	
	public void load_view() {
		ProfileActivity p = (ProfileActivity) getActivity();
		// The entry is looked up by the same index that put the fragment in edit mode.
		Training t = p.getUserInfo().getFormationDiplome().getFormation().get(p.getIndexTraining());

		if (t != null) {
			idFormation = t.getIdFormation();

			Commentaires.setText(t.getCommentaire());
			if (t.getEstDiplome() == 1) {
				check_diplomer.setChecked(true);
			}
			else {
				check_diplomer.setChecked(false);
			}
			nom_diplome.setText(t.getNomDiplome());

			// dates come as "yyyy-MM-dd ..." with a 1-based month
			String[] res = t.getDateFin().split(" ");
			// Example: the end date "2010-06-30 00:00:00" splits into "2010", "06", "30".
			// parseInt("06") - 1 gives 5, which picks the sixth month name, so the button shows
			// "30 <month> 2010" and date2 becomes "2010-06-30".
			String[] res2 = res[0].split("-");
			String txt = res2[2] + " " + mois[Integer.parseInt(res2[1]) - 1] + " " + res2[0];
			date_fin.setText(txt);
			date2 = res2[0] + "-" + res2[1] + "-" + res2[2];

			String[] res3 = t.getDateDebut().split(" ");
			String[] res4 = res3[0].split("-");
			txt = res4[2] + " " + mois[Integer.parseInt(res4[1]) - 1] + " " + res4[0];
			date_debut.setText(txt);
			date1 = res4[0] + "-" + res4[1] + "-" + res4[2];

			nomEtab.setText(t.getNomEtablissement());
		}
	}
	
	/**
	 * Resets all five inputs to the normal background before validation marks the empty ones
	 * again.
	 */
	public void initbg() {
		Commentaires.setBackgroundResource(R.drawable.edittext_bg);
		nom_diplome.setBackgroundResource(R.drawable.edittext_bg);
		date_fin.setBackgroundResource(R.drawable.edittext_bg);
		date_debut.setBackgroundResource(R.drawable.edittext_bg);
		nomEtab.setBackgroundResource(R.drawable.edittext_bg);
	}
	
	/**
	 * Creates a new dialog on each call. Only DATE_DIALOG_1 and DATE_DIALOG_2 produce a dialog.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog res = null;
		initDatePickerListener();
		DatePickerDialog dd = null;

		switch(id) {
		case DATE_DIALOG_1:
			dd = new DatePickerDialog(getActivity(), datePickerListener, mYear, mMonth, mDay);
			dd.setTitle(getActivity().getString(R.string.add_formation_date1));
			// The positive button, labelled "Suivant", uses the dialog itself as its click
			// handler, so the picked date still reaches datePickerListener, which then opens the
			// end-date picker.
			dd.setButton(DatePickerDialog.BUTTON_POSITIVE, "Suivant", dd);

			break;
		case DATE_DIALOG_2:
			// The end-date picker always opens on today, whatever start date was chosen, and it
			// also resets the shared seed fields.
			final Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
			dd = new DatePickerDialog(getActivity(), datePickerListener2, mYear, mMonth, mDay);
			dd.setTitle(getActivity().getString(R.string.add_formation_date2));
			break;
		}
		res = dd;

		return res;
	}
	
	public void initDatePickerListener(){
		datePickerListener = new DatePickerDialog.OnDateSetListener() {
			// Ignores a second onDateSet for the same dialog. Because the listener is rebuilt on
			// each onCreateDialog call, this guard only applies within one dialog.
			private boolean fired = false;
			@Override
			public void onDateSet(final DatePicker view, final int selectedYear,
					final int selectedMonth, final int selectedDay) {
				if (fired) {
					com.mibebex.fr.utils.Log.i("DatePicker", "Double fire occured.");
				} else {
					fired = true;
					// set selected date into text view
					mYear = selectedYear;
					mMonth = selectedMonth;
					mDay = selectedDay;
					// Example: choosing 5 March 2012 gives selectedMonth 2, so the text is "5
					// <third month name> 2012" and date1 is "2012-03-05". %02d pads the month and
					// day; a four-digit year is unchanged.
					String txt = mDay + " " + mois[mMonth] + " " + mYear;
					date_debut.setText(txt);
					date1 = String.format("%02d", mYear) + "-"
							+ String.format("%02d", mMonth + 1) + "-"
							+ String.format("%02d", mDay);
					// Chains straight into the end-date picker while date_fin is enabled, so one
					// tap on the start date can set both dates.
					if(date_fin.isEnabled()) {
						departClicked();
					}
				}

			}
		};
		
		// Same flow as the start listener, but it fills date_fin and date2 and opens no further
		// dialog.
		datePickerListener2 = new DatePickerDialog.OnDateSetListener() {
			private boolean fired = false;
			@Override
			public void onDateSet(DatePicker view, int selectedYear,
					int selectedMonth, int selectedDay) {
				if (fired) {
					com.mibebex.fr.utils.Log.i("DatePicker", "Double fire occured.");
				} else {
					fired = true;
					// set selected date into text view
					mYear = selectedYear;
					mMonth = selectedMonth;
					mDay = selectedDay;
					String txt = mDay + " " + mois[mMonth] + " " + mYear;
					date_fin.setText(txt);
					date2 = String.format("%02d", mYear) + "-"
							+ String.format("%02d", mMonth + 1) + "-"
							+ String.format("%02d", mDay);
				
				}
				
			}
		};

	}
	
	/**
	 * Opens the end-date picker. Calling onCreateDialog again also rebuilds both listeners.
	 */
	protected void departClicked() {
		Dialog d = onCreateDialog(DATE_DIALOG_2);
		d.show();
	}

	/**
	 * Sends t as a new training. On status 200 with etat "OK" it refreshes the profile; otherwise
	 * it shows an error alert.
	 */
	private class AddTraining  extends AsyncTask<Void, Integer, JapWsResult> {
		Dialog progressDialog;
		JapWsResult wsResult;

		@Override
		protected JapWsResult doInBackground(Void... params) {
			WebServiceManager webServiceManager = WebServiceManager
					.getInstance(getActivity());
			wsResult = webServiceManager
					.addTraining(t);
			return wsResult;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = DialogUtil.progressDialog(getActivity(),
					"Chargement en cours...");
		}

		@Override
		protected void onPostExecute(JapWsResult wsResult) {
			// Results are only applied while isActivityRunning() is true; otherwise this method
			// does nothing, including leaving the progress dialog open.
			if (isActivityRunning()) {
				progressDialog.dismiss();

				// A null result is reported as a connection problem rather than a server error.
				if (wsResult != null) {
					if (wsResult.getStatusCode() == 200) {
						AddTrainingResult er = (AddTrainingResult) wsResult
								.getData();
						if (er.getRetour().getEtat().equals("OK")) {
							getInfoProfile = new GetInfoProfile();
							getInfoProfile.execute();
						} else {
							DialogUtil
									.alertDialog(
											getActivity(),
											getActivity()
													.getString(
															R.string.add_training_error),
											"ERREUR");
						}
					} else {
						// The error text joins the reason phrase and the data's toString, and
						// either part may be empty.
						String msg = "";
						String msg2 = "";

						if (wsResult.getReasonPhrase() != null)
							msg = wsResult.getReasonPhrase();
						if (wsResult.getData() != null)
							msg2 = wsResult.getData().toString();

						DialogUtil.alertDialog(getActivity(),
								getActivity().getString(
										R.string.add_training_error),
								msg + " " + msg2);
					}
				} else {
					DialogUtil.alertDialog(getActivity(),
							R.string.internet_problem_title,
							R.string.internet_problem_message);
				}
			}
		}

		@Override
		protected void onCancelled() {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			super.onCancelled();
		}
	}

	/**
	 * Fetches the profile for the UID stored in MyPreferences, stores it in the activity with
	 * setUserInfo, then calls onClickGrid7(null) on the activity.
	 */
	public class GetInfoProfile extends AsyncTask<Void, Integer, JapWsResult> {
		Dialog progressDialog;
		JapWsResult wsResult;

		@Override
		protected JapWsResult doInBackground(Void... params) {
			WebServiceManager webServiceManager = WebServiceManager.getInstance(getActivity());
			String uid = MyPreferences.getInstance(getActivity()).getUID();

			wsResult = webServiceManager.getInfoProfile(uid);
			return wsResult;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = DialogUtil.progressDialog(getActivity(), "Chargement en cours...");
		}

		@Override
		protected void onPostExecute(JapWsResult wsResult) {
			if (isActivityRunning()) {
				progressDialog.dismiss();

				if (wsResult != null) {
					if (wsResult.getStatusCode() == 200) {
						((ProfileActivity) getActivity()).setUserInfo((InfoProfile)wsResult.getData());
						((ProfileActivity) getActivity()).onClickGrid7(null);
					} else {
						String msg = "";
						String msg2 = "";

						if (wsResult.getReasonPhrase() != null)
							msg = wsResult.getReasonPhrase();
						if (wsResult.getData() != null)
							msg2 = wsResult.getData().toString();

						// Failures here use the experience_error_title string as the alert title.
						DialogUtil.alertDialog(getActivity(), getActivity().getString(R.string.experience_error_title), msg + " " + msg2);

					}
				} else {
					DialogUtil.alertDialog(getActivity(), R.string.internet_problem_title, R.string.internet_problem_message);
				}
			}
		}
		@Override
		protected void onCancelled() {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			super.onCancelled();
		}
	}

	/**
	 * Sends idFormation together with t to update an existing entry; replies are handled the same
	 * way as in AddTraining.
	 */
	private class SetTraining  extends AsyncTask<Void, Integer, JapWsResult> {
		Dialog progressDialog;
		JapWsResult wsResult;

		@Override
		protected JapWsResult doInBackground(Void... params) {
			WebServiceManager webServiceManager = WebServiceManager.getInstance(getActivity());
			wsResult = webServiceManager.setTraining(idFormation, t);
			return wsResult;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = DialogUtil.progressDialog(getActivity(), "Chargement en cours...");
		}

		@Override
		protected void onPostExecute(JapWsResult wsResult) {
			if (isActivityRunning()) {
				progressDialog.dismiss();

				if (wsResult != null) {
					if (wsResult.getStatusCode() == 200) {
						SetTrainingResult er = (SetTrainingResult) wsResult.getData();
						// Only an etat of exactly "OK" counts as success; any other value shows
						// set_training_error.
						if (er.getRetour().getEtat().equals("OK")) {
							getInfoProfile = new GetInfoProfile();
							getInfoProfile.execute();
						} else {
							DialogUtil.alertDialog(getActivity(), getActivity().getString(R.string.set_training_error), "ERREUR");
						}
					} else {
						String msg = "";
						String msg2 = "";

						if (wsResult.getReasonPhrase() != null)
							msg = wsResult.getReasonPhrase();
						if (wsResult.getData() != null)
							msg2 = wsResult.getData().toString();

						DialogUtil.alertDialog(getActivity(), getActivity().getString(R.string.set_training_error), msg + " " + msg2);
					}
				} else {
					DialogUtil.alertDialog(getActivity(), R.string.internet_problem_title, R.string.internet_problem_message);
				}
			}
		}
		@Override
		protected void onCancelled() {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			super.onCancelled();
		}
	}

	@Override
	public void onDestroy() {
		if(setTraining!=null) {
			setTraining.cancel(true);
			setTraining=null;
		}
		
		if(addTraining!=null) {
			addTraining.cancel(true);
			addTraining=null;
		}
		
		if(getInfoProfile!=null) {
			getInfoProfile.cancel(true);
			getInfoProfile=null;
		}
		super.onDestroy();
	}
}
