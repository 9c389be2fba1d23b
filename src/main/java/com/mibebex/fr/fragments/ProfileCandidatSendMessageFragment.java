/*
 * Lets the user send one message to a single candidate in one of two exclusive modes, contact or
 * decline, each with its own text box. On view creation the candidate id is read from the
 * arguments, the widgets are wired, and a background task fetches the server's default texts to
 * prefill both boxes. On submit, the box for the checked mode must hold non-blank text. Its
 * trimmed content, the candidate id and a "1"/"0" flag from the default checkbox then go to a
 * second background task that calls the web service. Both tasks show a progress dialog and report
 * null or non-200 results in an alert.
 */
package com.mibebex.fr.fragments;

import android.app.Activity;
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
import com.mibebex.fr.model.DefaultMessageResult;
import com.mibebex.fr.model.SendMessageApplierResult;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.Log;
import com.mibebex.fr.webservices.JapWsResult;
import com.mibebex.fr.webservices.WebServiceManager;

public class ProfileCandidatSendMessageFragment extends BaseFragment {

	public ProfileCandidatSendMessageFragment() {}
	
	/**
	 * Candidate id from the "idCandidat" argument; it stays null when no arguments were set and is
	 * passed as is to the send task.
	 */
	protected String idCandidat;
	
	/**
	 * Only the two mode checkboxes toggle each other; the default checkbox only decides the flag
	 * sent with the message.
	 */
	private CheckBox consulterCheckBox, declinerCheckBox, defaultCheckBox;
	
	private EditText consulterEditText, declinerEditText;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
    	if (container == null) {
            // Without a containing frame there is no view hierarchy to create.
            return null;
        }    	
        
        Bundle bundle = getArguments();        
        if (bundle != null) {        	
        	idCandidat = bundle.getString("idCandidat");
        }
        
        View v = inflater.inflate(R.layout.fragment_profile_candidat_send_message, container, false);
        
        initComponents(v);
        
        return v;
    }
    
    private void initComponents(View v){
    	
    	consulterEditText = (EditText) v.findViewById(R.id.editTextContacterCandidat);
    	declinerEditText = (EditText) v.findViewById(R.id.editTextDeclinerCandidature);
    	defaultCheckBox = (CheckBox) v.findViewById(R.id.defautCheckBox);
    	consulterCheckBox = (CheckBox) v.findViewById(R.id.checkbox_consulter);
    	// Contact is the initial mode; the state is set before the listener is attached, so no
    	// listener fires here and box visibility is not changed by code at this point.
    	consulterCheckBox.setChecked(true);
    	consulterCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking one mode unchecks the other and shows only its box. The nested
				// setChecked calls stop after one round because CompoundButton notifies only on a
				// real state change: checking contact unchecks decline, whose listener sets
				// contact checked again, which is already true and fires nothing.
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
    	// Assigned after the contact listener is registered; that listener reads this field only
    	// when it fires, by which time it is set.
    	declinerCheckBox = (CheckBox) v.findViewById(R.id.checkbox_decliner);
    	declinerCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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
    	Button valider = (Button) v.findViewById(R.id.btn_valider);
    	valider.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both boxes get the normal background first, so an error highlight from an
				// earlier attempt is cleared before validating again.
				declinerEditText.setBackgroundResource(R.drawable.textview_bg);
				consulterEditText.setBackgroundResource(R.drawable.textview_bg);
				
				// verifier qu'il y a du contenu
				if (consulterCheckBox.isChecked()) {
					// Whitespace-only text counts as empty; the box is highlighted, an alert is
					// shown and nothing is sent.
					if (consulterEditText.getText().toString().trim().equalsIgnoreCase("")) {
						consulterEditText.setBackgroundResource(R.drawable.edittext_bg_error);
						DialogUtil.alertDialog(getActivity(), R.string.empty_title, R.string.empty_message);
						return;
					}
				} else {
					if (declinerEditText.getText().toString().trim().equalsIgnoreCase("")) {
						declinerEditText.setBackgroundResource(R.drawable.edittext_bg_error);
						DialogUtil.alertDialog(getActivity(), R.string.empty_title, R.string.empty_message);
						return;
					}
				}
				
				// The default flag reaches the server as the string "1" when checked and "0"
				// otherwise.
				String defaultmessage = "0";
				if (defaultCheckBox.isChecked()) {
					defaultmessage = "1";
				}
				
				// Only the text of the checked mode is sent, not the mode itself; the other box's
				// content is ignored.
				if (consulterCheckBox.isChecked()) {
					SendMessageTask sendMessageTask = new SendMessageTask(getActivity(), idCandidat, consulterEditText.getText().toString().trim(), defaultmessage);
					// The Activity is also passed to execute, but doInBackground uses the context
					// given to the constructor.
					sendMessageTask.execute(getActivity());
				} else {
					SendMessageTask sendMessageTask = new SendMessageTask(getActivity(), idCandidat, declinerEditText.getText().toString().trim(), defaultmessage);
					sendMessageTask.execute(getActivity());					
				}
			}
		});
    	
    	// Runs every time the view is created, and replaces the box texts with any non-empty
    	// values the server returns.
    	GetDefaultMessageTask getDefaultMessageTask = new GetDefaultMessageTask(getActivity());
    	getDefaultMessageTask.execute(getActivity());
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	public static ProfileCandidatSendMessageFragment newInstance(int stackLevel) {
		ProfileCandidatSendMessageFragment fragment = new ProfileCandidatSendMessageFragment();
		return fragment;
	}
	
	/**
	 * Fetches the default contact and decline texts off the main thread and copies the non-empty
	 * ones into the matching boxes.
	 */
	private class GetDefaultMessageTask extends AsyncTask<Context, Integer, JapWsResult> {
		Dialog progressDialog;
		Context context;

		public GetDefaultMessageTask(Context context) {
			this.context = context;			
		}

		@Override
		protected JapWsResult doInBackground(Context... contexts) {

			// Runs on a worker thread and only returns the result; all view updates wait for
			// onPostExecute on the main thread.
			WebServiceManager webServiceManager = WebServiceManager.getInstance(context);
			JapWsResult result = webServiceManager.getDefaultMessage();

			return result;
		}

		@Override
		protected void onPreExecute() {
			// The dialog is created before the request starts and dismissed in onPostExecute,
			// which casts the context to an Activity, so an Activity must be passed in.
			progressDialog = DialogUtil.progressDialog(context, "Chargement en cours...");
		}

		@Override
		protected void onPostExecute(JapWsResult result) {
			
			// The dialog's window is gone with a destroyed activity.
			if (!((Activity) context).isDestroyed()) progressDialog.dismiss();
			
			// When isActivityRunning() is false only a successful response is applied to the
			// fields, and no alert is shown.
			if (!isActivityRunning() && (result == null || result.getStatusCode() != 200)) {
				return;
			}
			
			// A null result means no response and shows a fixed alert; a non-200 status shows the
			// reason phrase and data text instead.
			if (result != null) {
				if (result.getStatusCode() == 200) {
					
					DefaultMessageResult defaultMessageResult = (DefaultMessageResult)result.getData();
					
					if (defaultMessageResult != null && defaultMessageResult.getMessageDefault() != null) {
						
						// A null or empty text leaves the box holding whatever it had, so only
						// real server values overwrite it.
						if (defaultMessageResult.getMessageDefault().getContacter() != null && !defaultMessageResult.getMessageDefault().getContacter().equalsIgnoreCase("")) {
							consulterEditText.setText(defaultMessageResult.getMessageDefault().getContacter());
						}
						
						if (defaultMessageResult.getMessageDefault().getRefuser() != null && !defaultMessageResult.getMessageDefault().getRefuser().equalsIgnoreCase("")) {
							declinerEditText.setText(defaultMessageResult.getMessageDefault().getRefuser());
						}						
					}
				} else {

					Log.d("##JAP##", result.getReasonPhrase() + result.getData());
					// Missing reason or data become empty strings, so the alert shows an empty
					// part rather than the word null.
					String title = "";
					if (result.getReasonPhrase() != null) {
						title = result.getReasonPhrase();
					}
					String message = "";
					if (result.getData() != null) {
						message = result.getData().toString();
					}
					
					DialogUtil.alertDialog(context, context.getString(R.string.internet_problem_title), title + " " + message);

				}
			} else {
				DialogUtil.alertDialog(context, R.string.internet_problem_title, R.string.internet_problem_message);
			}
		}
	}
	
	/**
	 * Sends one message for the candidate; id, text and flag are captured at construction, so
	 * later edits to the boxes do not affect a running send.
	 */
	private class SendMessageTask extends AsyncTask<Context, Integer, JapWsResult> {
		private Dialog progressDialog;
		private Context context;
		private String idCandidat;
		private String message;
		private String defaultMessage;

		public SendMessageTask(Context context, String idCandidat, String message, String defaultMessage) {
			this.context = context;
			this.idCandidat = idCandidat;
			this.message = message;
			this.defaultMessage = defaultMessage;
		}

		@Override
		protected JapWsResult doInBackground(Context... contexts) {

			WebServiceManager webServiceManager = WebServiceManager.getInstance(context);
			JapWsResult result = webServiceManager.sendMessageApplier(idCandidat, message, defaultMessage);

			return result;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = DialogUtil.progressDialog(context, "Chargement en cours...");
		}

		@Override
		protected void onPostExecute(JapWsResult result) {
			
			// The dialog's window is gone with a destroyed activity.
			if (!((Activity) context).isDestroyed()) progressDialog.dismiss();
			
			// Unlike the default-message task, every result, errors included, is dropped once the
			// activity is no longer running.
			if (!isActivityRunning()) {
				return;
			}
			
			if (result != null) {
				if (result.getStatusCode() == 200) {
					
					// A 200 response is only logged. The cast or the nested getRetour and getEtat
					// lookups can throw, for example on other data or a null retour, and that
					// failure is reported like a non-200 status.
					try {
						SendMessageApplierResult sendMessageApplierResult = (SendMessageApplierResult)result.getData();
						
						Log.d("##JAP##", sendMessageApplierResult.getRetour().getEtat());
					}
					catch (Exception e) {
						Log.d("##JAP##", result.getReasonPhrase() + result.getData());
						String title = "";
						if (result.getReasonPhrase() != null) {
							title = result.getReasonPhrase();
						}
						String message = "";
						if (result.getData() != null) {
							message = result.getData().toString();
						}
						
						DialogUtil.alertDialog(context, context.getString(R.string.internet_problem_title), title + " " + message);
					}
				} else {

					Log.d("##JAP##", result.getReasonPhrase() + result.getData());
					String title = "";
					if (result.getReasonPhrase() != null) {
						title = result.getReasonPhrase();
					}
					String message = "";
					if (result.getData() != null) {
						message = result.getData().toString();
					}
					
					DialogUtil.alertDialog(context, context.getString(R.string.internet_problem_title), title + " " + message);

				}
			} else {
				DialogUtil.alertDialog(context, R.string.internet_problem_title, R.string.internet_problem_message);
			}
		}
	}
}
