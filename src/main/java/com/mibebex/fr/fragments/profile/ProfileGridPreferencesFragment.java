/*
 * Shows a preferences screen where the user can change the account password and edit two default
 * messages, one for contacting a candidate and one for declining an application, and sends both to
 * the web service. onCreateView inflates the form and wires the validate button. onActivityCreated
 * then starts GetDefaultMessageTask to prefill the message fields. A click runs validateInput and
 * posts a code to myHandler, which starts SetPasswordTask or SetDefaultMessageTask. A successful
 * password change posts SET_DEFAULT_MSG in turn, so one click can save both. The shared flag
 * isFreeRec hides the message section and skips every message step, and onDestroy cancels any task
 * still held in the three task fields.
 */
package com.mibebex.fr.fragments.profile;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mibebex.fr.R;
import com.mibebex.fr.activities.profile.ProfileActivity;
import com.mibebex.fr.fragments.BaseFragment;
import com.mibebex.fr.model.DefaultMessageResult;
import com.mibebex.fr.model.SetPasswordResult;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;
import com.mibebex.fr.utils.MyPreferences;
import com.mibebex.fr.webservices.JapWsResult;
import com.mibebex.fr.webservices.WebServiceManager;

/**
 * 
 * Ecran des preferences (mot de passe et messages par defaut)
 *
 */
public class ProfileGridPreferencesFragment extends BaseFragment {


	/**
	 * Values of Message.what that myHandler switches on; the button and SetPasswordTask send them
	 * as empty messages.
	 */
	protected static final int SET_PASSWORD = 101;
	protected static final int SET_DEFAULT_MSG = 100;

	private EditText oldPasswordEditText;
	private EditText newPasswordEditText;
	private EditText newPasswordReEditText;

	private static EditText contactCandidatEditText;
	private EditText declinerCandidatureEditText;
	private LinearLayout msgSet;

	/**
	 * Return codes of validateInput. Each failed check overwrites the code, so the last failed
	 * check wins: a password mismatch together with an empty default message returns EMPTY_INPUT,
	 * not PASSWORD_NO_MATCH.
	 */
	private static final int INPUT_VERIFIED = 0;
	private static final int PASSWORD_NO_MATCH = -2;
	private static final int EMPTY_INPUT = -1;

	GetDefaultMessageTask mGetDefaultMessageTask;
	SetDefaultMessageTask mSetDefaultMessageTask;
	SetPasswordTask mSetPasswordTask;
	/**
	 * Set in onCreateView and read later by onActivityCreated, validateInput, the click listener
	 * and SetPasswordTask. It must be set before those run.
	 */
	boolean isFreeRec = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v;
		// With no container, no view is inflated and none of the EditText fields are assigned.
		if (container == null) {
			v = null;
			return v;
		} else {
			v = inflater.inflate(R.layout.profile_grid_preferences_fragment,
					container, false);

			String userType = MyPreferences.getInstance(getActivity()).getRecruteurAccountType();
			// An account type of "9" sets isFreeRec. The message section is then hidden and its
			// fields are neither loaded, validated nor saved.
			if (userType.toString().equals("9")){
				isFreeRec = true;
			}

			oldPasswordEditText = (EditText) v
					.findViewById(R.id.old_password);
			newPasswordEditText = (EditText) v
					.findViewById(R.id.new_password);
			newPasswordReEditText = (EditText) v
					.findViewById(R.id.new_password_re);

			contactCandidatEditText = (EditText) v
					.findViewById(R.id.editTextContacterCandidat);
			declinerCandidatureEditText = (EditText) v
					.findViewById(R.id.editTextDeclinerCandidature);

			msgSet = (LinearLayout) v.findViewById(R.id.messageSet);
			if(isFreeRec){
				msgSet.setVisibility(View.GONE);
			}
			
			Button valider = (Button) v
					.findViewById(R.id.btn_valider);
			valider.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Clears error backgrounds left by an earlier attempt, because validateInput
					// only marks failing fields red and never resets the others.
					oldPasswordEditText.setBackgroundResource(R.drawable.textview_bg);
					newPasswordEditText.setBackgroundResource(R.drawable.textview_bg);
					newPasswordReEditText.setBackgroundResource(R.drawable.textview_bg);
					contactCandidatEditText.setBackgroundResource(R.drawable.textview_bg);
					declinerCandidatureEditText.setBackgroundResource(R.drawable.textview_bg);

					int input = validateInput();
					if(input == ProfileGridPreferencesFragment.INPUT_VERIFIED){
						// If any password field has text, the password is changed first, and the
						// message save follows from SetPasswordTask on success. If all three are
						// blank, only the messages are saved, and for isFreeRec the click then
						// sends nothing.
						if(! oldPasswordEditText.getText().toString().trim().equals("") || ! newPasswordEditText.getText().toString().trim().equals("") || ! newPasswordReEditText.getText().toString().trim().equals("")){
							myHandler.sendEmptyMessage(SET_PASSWORD);
						}else{
							if(!isFreeRec){
							myHandler.sendEmptyMessage(SET_DEFAULT_MSG);
							}
						}
					} else if(input == ProfileGridPreferencesFragment.EMPTY_INPUT){
						DialogUtil.alertDialog(getActivity(), R.string.empty_title, R.string.empty_message);
					} else if (input == ProfileGridPreferencesFragment.PASSWORD_NO_MATCH){
						DialogUtil.alertDialog(getActivity(), R.string.input_password_no_match_title, R.string.input_password_no_match_message);

					}
				}

			});

			// A user type of 1 is tracked as the recruiter preferences page; any other value is
			// tracked as the candidate page.
			int use = MyPreferences.getInstance(getActivity()).getUserType();
			if(use==1)
				GoogleAnalyticsTracker.getInstance().trackPage("Ecran des preferences recruteur");
			else
				GoogleAnalyticsTracker.getInstance().trackPage("Ecran des preferences d'un candidat");

		}
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// demmande des preferences
		if(!isFreeRec){
		// Fetches the stored default messages in the background and fills the two message fields
		// when they arrive.
		mGetDefaultMessageTask = (GetDefaultMessageTask) new GetDefaultMessageTask(getActivity());
		mGetDefaultMessageTask.execute(getActivity());
		}

	}

	/**
	 * The password group is checked only when at least one of its three fields is non-blank, so
	 * leaving all three empty is valid. Each blank field is marked red with EMPTY_INPUT. The two
	 * message fields are always required unless isFreeRec is set.
	 */
	protected int validateInput() {
		int valid =  ProfileGridPreferencesFragment.INPUT_VERIFIED;
		// validation des mots de passe
		if(! oldPasswordEditText.getText().toString().trim().equals("") || ! newPasswordEditText.getText().toString().trim().equals("") || ! newPasswordReEditText.getText().toString().trim().equals("")){

			if(oldPasswordEditText.getText().toString().trim().equals("")){
				oldPasswordEditText.setBackgroundResource(R.drawable.edittext_bg_error);
				valid =  ProfileGridPreferencesFragment.EMPTY_INPUT;
			}
			if(newPasswordEditText.getText().toString().trim().equals("")){
				newPasswordEditText.setBackgroundResource(R.drawable.edittext_bg_error);
				valid =  ProfileGridPreferencesFragment.EMPTY_INPUT;
			}
			if(newPasswordReEditText.getText().toString().trim().equals("")){
				newPasswordReEditText.setBackgroundResource(R.drawable.edittext_bg_error);
				valid =  ProfileGridPreferencesFragment.EMPTY_INPUT;
			}
			// Compares the untrimmed text, while myHandler sends trimmed values. For example "abc
			// " and "abc" are reported as PASSWORD_NO_MATCH.
			if( !  newPasswordReEditText.getText().toString().equals(newPasswordEditText.getText().toString())){
				newPasswordReEditText.setBackgroundResource(R.drawable.edittext_bg_error);
				valid =  ProfileGridPreferencesFragment.PASSWORD_NO_MATCH;
			}

		}


		// validation des messages
		if(!isFreeRec && contactCandidatEditText.getText().toString().trim().equals("")){
			contactCandidatEditText.setBackgroundResource(R.drawable.edittext_bg_error);
			valid =  ProfileGridPreferencesFragment.EMPTY_INPUT;
		}
		if(!isFreeRec && declinerCandidatureEditText.getText().toString().trim().equals("")){
			declinerCandidatureEditText.setBackgroundResource(R.drawable.edittext_bg_error);
			valid =  ProfileGridPreferencesFragment.EMPTY_INPUT;
		}


		return valid;
	}

	// gestion du handler pour valider le changement de mot de passe ET/OU les messages
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Reads the EditText contents when the message is handled, not when the button was
			// clicked, and keeps the started task in a field so onDestroy can cancel it.
			switch (msg.what) {
			case SET_PASSWORD:
				// Only the old and new passwords are sent; the confirmation field serves only the
				// local match check in validateInput.
				mSetPasswordTask = (SetPasswordTask) new SetPasswordTask(getActivity(),oldPasswordEditText.getText().toString().trim(),newPasswordEditText.getText().toString().trim());
				mSetPasswordTask.execute(getActivity());
				break;

			case SET_DEFAULT_MSG:
				mSetDefaultMessageTask = (SetDefaultMessageTask) new SetDefaultMessageTask(getActivity(),contactCandidatEditText.getText().toString().trim(),declinerCandidatureEditText.getText().toString().trim());
				mSetDefaultMessageTask.execute(getActivity());

				break;
			default:
				break;
			}

		}
	};

	@Override
	public void onDestroy() {
		// cancel(true) stops onPostExecute from running for a task that is still pending, so no
		// result reaches the destroyed fragment's views or dialogs.
		if (mGetDefaultMessageTask != null) {
			mGetDefaultMessageTask.cancel(true);
			mGetDefaultMessageTask = null;
		}
		if (mSetDefaultMessageTask != null) {
			mSetDefaultMessageTask.cancel(true);
			mSetDefaultMessageTask = null;
		}
		if (mSetPasswordTask != null) {
			mSetPasswordTask.cancel(true);
			mSetPasswordTask = null;
		}
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Writes an error-level log entry on every save of the fragment state before the default
		// saving.
		Log.e("savedInstanceState", "onSaveInstanceState ProfileGridPreferencesFragment");
		super.onSaveInstanceState(outState);
	}

	/**
	 *  ASYNC TASK GET DEFAULT MESSAGE
	 *
	 */
		private class GetDefaultMessageTask extends AsyncTask<Context, Integer, JapWsResult> {

			/**
			 * The context given to the constructor is the one used by all three callbacks; the
			 * argument passed to execute is ignored by doInBackground.
			 */
			Context context;
			Dialog progressDialog;

			public GetDefaultMessageTask(Context context) {
				this.context = context;
			}

			@Override
			protected JapWsResult doInBackground(Context... contexts) {
				WebServiceManager webServiceManager = WebServiceManager.getInstance(context);
				JapWsResult wsResult = webServiceManager.getDefaultMessage();
				return wsResult;
			}

			@Override
			protected void onPreExecute() {
				// The progress dialog is created on the UI thread before the request starts. It is
				// dismissed only in onPostExecute, and only when isActivityRunning returns true.
				progressDialog = DialogUtil.progressDialog(context, "Chargement en cours...");
			}

			@Override
			protected void onPostExecute(JapWsResult wsResult) {
				// When the activity is no longer running, the result is dropped entirely,
				// including the dialog dismissal.
				if (isActivityRunning()) {
					progressDialog.dismiss();
					if (null != wsResult) {
						if (wsResult.getStatusCode() == 200) {

							DefaultMessageResult defaultMessageResult = (DefaultMessageResult) wsResult.getData();

							// A field is overwritten only by a non-null, non-empty server value;
							// otherwise it keeps the text from the layout.
							if (null != defaultMessageResult &&  null != defaultMessageResult.getMessageDefault()) {
								if ( defaultMessageResult.getMessageDefault().getContacter() != null && ! defaultMessageResult.getMessageDefault().getContacter().equalsIgnoreCase("")){
									contactCandidatEditText.setText(defaultMessageResult.getMessageDefault().getContacter());
								}
								if ( defaultMessageResult.getMessageDefault().getRefuser() != null && ! defaultMessageResult.getMessageDefault().getRefuser().equalsIgnoreCase("")){
									declinerCandidatureEditText.setText(defaultMessageResult.getMessageDefault().getRefuser());
								}
							}

						} else {
							com.mibebex.fr.utils.Log.d("##JAP##", wsResult.getReasonPhrase() + wsResult.getData());

							// Null parts become empty strings, so a reason of "Not Found" with no
							// data shows as "Not Found ".
							String reason = (wsResult.getReasonPhrase() != null) ? wsResult.getReasonPhrase() : "";
							String s = (wsResult.getData() != null) ? wsResult.getData().toString() : "";

							// A failed load leaves the screen through
							// ProfileActivity.returnToDashboard, so the host activity must be a
							// ProfileActivity or the cast fails.
							DialogUtil.alertDialog(context, context.getString(R.string.internet_problem_title), reason + " " + s);
							((ProfileActivity)getActivity()).returnToDashboard();
						}
					} else {
						DialogUtil.alertDialog(context, R.string.internet_problem_title, R.string.internet_problem_message);
						((ProfileActivity)getActivity()).returnToDashboard();
					}
				}
			}

		}
		/**
		 *  ASYNC TASK SET DEFAULT MESSAGE
		 *
		 */
		private class SetDefaultMessageTask extends AsyncTask<Context, Integer, JapWsResult> {

			private Context context;
			private Dialog progressDialog;
			private String contacter;
			private String refuser;

			/**
			 * Holds the already trimmed message texts captured by myHandler, so later edits to the
			 * fields do not change what is sent.
			 */
			public SetDefaultMessageTask(Context context,String contacter,String refuser) {
				this.context = context;
				this.contacter = contacter;
				this.refuser = refuser;
			}

			@Override
			protected JapWsResult doInBackground(Context... contexts) {
				WebServiceManager webServiceManager = WebServiceManager.getInstance(context);
				JapWsResult wsResult = webServiceManager.setDefaultMessage(contacter,refuser);

				return wsResult;
			}

			@Override
			protected void onPreExecute() {
				progressDialog = DialogUtil.progressDialog(context, "Chargement en cours...");
			}

			@Override
			protected void onPostExecute(JapWsResult wsResult) {
				if (isActivityRunning()) {
					progressDialog.dismiss();
					if (null != wsResult) {
						if (wsResult.getStatusCode() == 200) {
							DefaultMessageResult defaultMessageResult = (DefaultMessageResult) wsResult.getData();
							 // A 200 response with null data dismisses the progress dialog and
							 // shows nothing else.
							 if (defaultMessageResult != null) {
									android.view.View.OnClickListener closeHandler= new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											((ProfileActivity)getActivity()).returnToDashboard();
										}
									};
									
									// Closing the thank-you dialog runs closeHandler, which
									// returns the user to the dashboard.
									DialogUtil.alertDialogMerci(context, context.getString(R.string.profil_pref_merci_title), context.getString(R.string.profil_pref_merci_text), closeHandler);
						  }

						} else {
							com.mibebex.fr.utils.Log.d("##JAP##", wsResult.getReasonPhrase() + wsResult.getData());

							String reason = (wsResult.getReasonPhrase() != null) ? wsResult.getReasonPhrase() : "";
							String s = (wsResult.getData() != null) ? wsResult.getData().toString() : "";

							// Unlike a failed load, a failed save keeps the user on this screen,
							// so the form can be corrected and sent again.
							DialogUtil.alertDialog(context, context.getString(R.string.internet_problem_title), reason + " " + s);
						}
					} else {
						DialogUtil.alertDialog(context, R.string.internet_problem_title, R.string.internet_problem_message);
					}
				}
			}
		}
		/**
		 *  ASYNC TASK SET PASSWORD
		 *
		 */
		private class SetPasswordTask extends AsyncTask<Context, Integer, JapWsResult> {

			private Context context;
			private Dialog progressDialog;
			private String oldPassword;
			private String newPassword;

			public SetPasswordTask(Context context,String oldPassword,String newPassword) {
				this.context = context;
				this.oldPassword = oldPassword;
				this.newPassword = newPassword;
			}

			@Override
			protected JapWsResult doInBackground(Context... contexts) {
				WebServiceManager webServiceManager = WebServiceManager.getInstance(context);
				JapWsResult wsResult = webServiceManager.setPassword(oldPassword,newPassword);
				return wsResult;
			}

			@Override
			protected void onPreExecute() {
				progressDialog = DialogUtil.progressDialog(context, "Chargement en cours...");
			}

			@Override
			protected void onPostExecute(JapWsResult wsResult) {
				if (isActivityRunning()) {
					progressDialog.dismiss();
					if (null != wsResult) {
						if (wsResult.getStatusCode() == 200) {
							SetPasswordResult setPasswordResult = (SetPasswordResult) wsResult.getData();
							// A 200 status alone does not confirm the change. Only a true
							// isChangePassword continues to the message save; otherwise an alert
							// is shown and the messages are not sent.
							if(setPasswordResult.isChangePassword()){
								// changement du mot de passe OK, on lance le changement des messages
								if(!isFreeRec){
								// Goes back through myHandler rather than starting the task here,
								// so the message save reads the current field contents exactly as
								// a direct save would.
								myHandler.sendEmptyMessage(SET_DEFAULT_MSG);
								}
						    }else{
						    	// mot de passe pas changé, la suite n'est pas exécutée
							 DialogUtil.alertDialog(context, context.getString(R.string.internet_problem_title), "Vérifiez vos mots de passe et réessayez.");
							}

						} else {
							com.mibebex.fr.utils.Log.d("##JAP##", wsResult.getReasonPhrase() + wsResult.getData());

							String reason = (wsResult.getReasonPhrase() != null) ? wsResult.getReasonPhrase() : "";
							String s = (wsResult.getData() != null) ? wsResult.getData().toString() : "";

							DialogUtil.alertDialog(context, context.getString(R.string.internet_problem_title), reason + " " + s);
						}
					} else {
						DialogUtil.alertDialog(context, R.string.internet_problem_title, R.string.internet_problem_message);
					}
				}
			}
		}


}
