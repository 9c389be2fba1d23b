/*
 * Lets the user write either a contact message or a refusal for one candidate on one listing, then
 * sends it through WebServiceManager. onCreate restores the two ids from the fragment arguments.
 * Building the view wires two checkboxes that switch which text field is visible, and starts a
 * background fetch that prefills both fields with default texts. The validate button hands this
 * fragment to a confirmation dialog; the public sendMsg checks the visible field and starts the
 * send task, which sends the host activity home on success. Both tasks are cancelled in onDestroy.
 */
package com.mibebex.fr.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.mibebex.fr.R;
import com.mibebex.fr.activities.candidat.ProfilCandidatActivity;
import com.mibebex.fr.model.ContactCandidatResult;
import com.mibebex.fr.model.DefaultMessageResult;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;
import com.mibebex.fr.utils.Log;
import com.mibebex.fr.webservices.JapWsResult;
import com.mibebex.fr.webservices.WebServiceManager;

public class CantacterCan extends BaseFragment {

	/**
	 * Set directly by newInstance and re-read from the arguments in onCreate; both are passed to
	 * contactCandidat.
	 */
	public int idCandidat, idAnnonce;

	private EditText consulterEditText, declinerEditText;
	private CheckBox consulterCheckBox, declinerCheckBox, defaultCheckBox;
	/**
	 * Kept so onDestroy can cancel it; null until sendMsg passes validation.
	 */
	SendMessageTask sendMessageTask;
	GetDefaultMessageTask getDefaultMessageTask;

	/**
	 * The ids go into the arguments bundle as well as the fields, because a fragment recreated by
	 * the system loses its field values but keeps its arguments.
	 */
	public static CantacterCan newInstance(int idC, int idA) {
		CantacterCan f = new CantacterCan();
		f.idCandidat = idC;
		f.idAnnonce = idA;
		Bundle args = new Bundle();
		args.putInt("idCandidat", idC);
		args.putInt("idAnnonce", idA);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onDestroy() {
		// cancel(true) may interrupt the worker thread, and a cancelled AsyncTask skips
		// onPostExecute, so no dialog or field update happens after destruction.
		if (sendMessageTask != null)
			sendMessageTask.cancel(true);
		if (getDefaultMessageTask != null)
			getDefaultMessageTask.cancel(true);
		super.onDestroy();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no parent container nothing is inflated, no widget field is assigned and the
		// default-message task is not started.
		if (container == null) {
			return null;
		}
		final View view = inflater.inflate(
				R.layout.fragment_profile_candidat_send_message, container,
				false);
		initComponents(view);
		GoogleAnalyticsTracker.getInstance().trackPage(
				"Ecran de creation de message");
		return view;

	}

	/**
	 * Init view Components
	 * 
	 * @param v
	 */
	private void initComponents(View v) {
		((ProfilCandidatActivity) getActivity()).setCoordonneeinvisible();
		consulterEditText = (EditText) v
				.findViewById(R.id.editTextContacterCandidat);
		declinerEditText = (EditText) v
				.findViewById(R.id.editTextDeclinerCandidature);

		defaultCheckBox = (CheckBox) v.findViewById(R.id.defautCheckBox);

		// Contact is the default choice; it is checked before its listener is attached, so this
		// first check triggers no listener.
		consulterCheckBox = (CheckBox) v.findViewById(R.id.checkbox_consulter);
		consulterCheckBox.setChecked(true);
		// The two listeners keep exactly one box checked. Tapping decliner while consulter is
		// checked: decliner's listener unchecks consulter, whose listener sets decliner to true
		// again; that is already its state, so no further callback fires and the recursion stops
		// with only the refusal field visible.
		consulterCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							declinerCheckBox.setChecked(false);
							consulterEditText.setVisibility(View.VISIBLE);
							declinerEditText.setVisibility(View.GONE);
						} else {
							declinerCheckBox.setChecked(true);
							consulterEditText.setVisibility(View.GONE);
							declinerEditText.setVisibility(View.VISIBLE);
						}
					}
				});
		declinerCheckBox = (CheckBox) v.findViewById(R.id.checkbox_decliner);
		declinerCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							consulterCheckBox.setChecked(false);
							declinerEditText.setVisibility(View.VISIBLE);
							consulterEditText.setVisibility(View.GONE);
						} else {
							consulterCheckBox.setChecked(true);
							declinerEditText.setVisibility(View.GONE);
							consulterEditText.setVisibility(View.VISIBLE);
						}
					}
				});

		// The button only asks for confirmation; the message is sent from sendMsg.
		Button valider = (Button) v.findViewById(R.id.btn_valider);
		valider.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtil.confirmationDialogContacterCan(getActivity(),
						CantacterCan.this);
			}
		});

		// Runs each time the view is built; any non-empty default that comes back replaces the
		// text already in that field.
		getDefaultMessageTask = new GetDefaultMessageTask(getActivity());
		getDefaultMessageTask.execute(getActivity());
		
	}

	/**
	 * Method used to send the message to the user
	 */
	public void sendMsg() {
		// Both error highlights are cleared first, so a field flagged on an earlier attempt looks
		// normal again.
		declinerEditText.setBackgroundResource(R.drawable.textview_bg);
		consulterEditText.setBackgroundResource(R.drawable.textview_bg);
		// Only the field for the checked option is validated; text made only of spaces counts as
		// empty and stops the send.
		if (consulterCheckBox.isChecked()) {
			if (consulterEditText.getText().toString().trim()
					.equalsIgnoreCase("")) {
				consulterEditText.setBackgroundResource(R.drawable.edittext_bg_error);
				DialogUtil.alertDialog(getActivity(), R.string.empty_title,
						R.string.empty_message);
				return;
			}
		} else {
			if (declinerEditText.getText().toString().trim()
					.equalsIgnoreCase("")) {
				declinerEditText.setBackgroundResource(R.drawable.edittext_bg_error);
				DialogUtil.alertDialog(getActivity(), R.string.empty_title,
						R.string.empty_message);
				return;
			}
		}

		// The default-message choice is sent as 1 when checked, 0 otherwise.
		int defaultMessage = 0;
		if (defaultCheckBox.isChecked())
			defaultMessage = 1;

		// The checkbox picks the request type, "contacter" or "refuser", and which trimmed text is
		// sent.
		if (consulterCheckBox.isChecked()) {
			sendMessageTask = new SendMessageTask(getActivity(), "contacter",
					consulterEditText.getText().toString().trim(),
					defaultMessage);
			sendMessageTask.execute(getActivity());
		} else {
			sendMessageTask = new SendMessageTask(getActivity(), "refuser",
					declinerEditText.getText().toString().trim(),
					defaultMessage);
			sendMessageTask.execute(getActivity());
		}

	}

	/****************************************************
	 * 
	 / WEB SERVICE CALLS
	 /
	 ***************************************************/

	private class SendMessageTask extends AsyncTask<Context, Integer, JapWsResult> {
		/**
		 * Context is the activity captured when the task was built; the execute argument is not
		 * read.
		 */
		private Context context;
		private Dialog progressDialog;
		private String type, message;
		private int defaultMessage;

		public SendMessageTask(Context context, String type, String message,
				int defaultMessage) {
			super();
			this.context = context;
			this.type = type;
			this.message = message;
			this.defaultMessage = defaultMessage;
		}

		@Override
		protected JapWsResult doInBackground(Context... arg0) {
			// Runs on the worker thread; ids come from the enclosing fragment at the moment of the
			// call.
			WebServiceManager webServiceManager = WebServiceManager.getInstance(context);
			JapWsResult wsResult = webServiceManager.contactCandidat(idCandidat,
					idAnnonce, type, message, defaultMessage);
			return wsResult;
		}

		@Override
		protected void onPreExecute() {
			// Shown on the UI thread before the request and dismissed only in onPostExecute.
			progressDialog = DialogUtil.progressDialog(context,
					"Chargement en cours...");
		}

		@Override
		protected void onPostExecute(JapWsResult wsResult) {
			// UI work happens only when isActivityRunning returns true; otherwise the result is
			// dropped and the dialog is not dismissed here.
			if (isActivityRunning()) {
				progressDialog.dismiss();

				if (wsResult != null) {
					if (wsResult.getStatusCode() == 200) {
						// The result data is only cast; a wrong data type, or a failure in home(),
						// is caught and shown as an error alert.
						try {
							ContactCandidatResult data = (ContactCandidatResult)wsResult.getData();
							((ProfilCandidatActivity) getActivity()).home();
						} catch (Exception e) {
							Log.d("##JAP##", wsResult.getReasonPhrase()
									+ wsResult.getData());
							// Each part falls back to an empty string when null, so a reason of
							// "Bad Request" with no data shows "Bad Request ".
							String err1 = "", err2 = "";
							err1 = wsResult.getReasonPhrase() != null ? wsResult
									.getReasonPhrase() : "";
							err2 = wsResult.getData() != null ? wsResult
									.getData().toString() : "";
							DialogUtil.alertDialog(context, context
									.getString(R.string.internet_problem_title),
									err1 + " " + err2);
						}
					} else {
						// Any status other than 200 is reported with the server's reason phrase
						// and data.
						Log.d("##JAP##", wsResult.getReasonPhrase()
								+ wsResult.getData());
						String err1 = "", err2 = "";
						err1 = wsResult.getReasonPhrase() != null ? wsResult
								.getReasonPhrase() : "";
						err2 = wsResult.getData() != null ? wsResult.getData()
								.toString() : "";
						DialogUtil.alertDialog(context, context
								.getString(R.string.internet_problem_title),
								err1 + " " + err2);
					}
				} else {
					// A null result gets the generic connection-problem texts from resources.
					DialogUtil.alertDialog(context,
							R.string.internet_problem_title,
							R.string.internet_problem_message);
				}
			}
		}
	}

	private class GetDefaultMessageTask extends
			AsyncTask<Context, Integer, JapWsResult> {
		/**
		 * Same context and dialog handling as SendMessageTask, but the request takes no
		 * parameters.
		 */
		private Context context;
		private Dialog progressDialog;

		public GetDefaultMessageTask(Context context) {
			super();
			this.context = context;
		}

		@Override
		protected JapWsResult doInBackground(Context... arg0) {
			WebServiceManager webServiceManager = WebServiceManager.getInstance(context);
			JapWsResult wsResult = webServiceManager.getDefaultMessage();
			return wsResult;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = DialogUtil.progressDialog(context,
					"Chargement en cours...");
		}

		@Override
		protected void onPostExecute(JapWsResult wsResult) {
			if (isActivityRunning()) {
				progressDialog.dismiss();

				// Same error paths as the send task; a 200 response with no data or no default
				// block leaves both fields untouched.
				if (wsResult != null) {
					if (wsResult.getStatusCode() == 200) {
						DefaultMessageResult defaultMessageResult = (DefaultMessageResult) wsResult
								.getData();
						if (defaultMessageResult != null
								&& defaultMessageResult.getMessageDefault() != null) {
							// Each default is applied only when it is non-null and non-empty, so a
							// missing refusal text still lets the contact text be filled.
							if (defaultMessageResult.getMessageDefault()
									.getContacter() != null
									&& !defaultMessageResult
											.getMessageDefault().getContacter()
											.equalsIgnoreCase(""))
								consulterEditText.setText(defaultMessageResult
										.getMessageDefault().getContacter());
							if (defaultMessageResult.getMessageDefault()
									.getRefuser() != null
									&& !defaultMessageResult
											.getMessageDefault().getRefuser()
											.equalsIgnoreCase(""))
								declinerEditText.setText(defaultMessageResult
										.getMessageDefault().getRefuser());
						}
					} else {
						Log.d("##JAP##", wsResult.getReasonPhrase()
								+ wsResult.getData());
						String err1 = "", err2 = "";
						err1 = wsResult.getReasonPhrase() != null ? wsResult
								.getReasonPhrase() : "";
						err2 = wsResult.getData() != null ? wsResult.getData()
								.toString() : "";
						DialogUtil.alertDialog(context, context
								.getString(R.string.internet_problem_title),
								err1 + " " + err2);
					}
				} else {
					DialogUtil.alertDialog(context,
							R.string.internet_problem_title,
							R.string.internet_problem_message);
				}
			}
		}
	}

	/**************************************************** 
	 * 
	 * AUTRES FONCTIONS 
	 * 
	 ***************************************************/
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before onCreateView; the current field values are the fallback, so ids set by
		// newInstance survive when a key is absent.
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			idCandidat = getArguments().getInt("idCandidat", idCandidat);
			idAnnonce = getArguments().getInt("idAnnonce", idAnnonce);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Adds nothing to the base behaviour.
		super.onActivityCreated(savedInstanceState);
	}

	
}
