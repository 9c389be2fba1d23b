/*
 * Screen where a candidate changes their password and can open the contact screen. The Valider
 * listener resets the field backgrounds, runs validateInput, and on success posts SET_PASSWORD to
 * myHandler. The handler starts SetPasswordTask with the trimmed old and new passwords, and the
 * task calls WebServiceManager.setPassword off the main thread. On success it shows a thank-you
 * dialog whose button finishes the activity; otherwise it shows an alert. Validation failures show
 * an alert chosen by the returned code instead, and the three fields are emptied whenever the
 * activity receives a new intent.
 */
package com.mibebex.fr.fragments.profileCandidat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.mibebex.fr.R;
import com.mibebex.fr.activities.BaseActivity;
import com.mibebex.fr.model.SetPasswordResult;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;
import com.mibebex.fr.views.CustButton;
import com.mibebex.fr.views.CustEditText;
import com.mibebex.fr.webservices.JapWsResult;
import com.mibebex.fr.webservices.WebServiceManager;

//Classe pour la validation du formulaire de changement de mot de passe
//et l'envoi du nouveau mot de passe au serveur.
public class ProfileCandidatPreferences extends BaseActivity {
	private Context context;


	private CustButton btnValider;
	private CustButton btnNousContacter;

	/**
	 * Result codes of validateInput: negative values are errors, zero means every check passed.
	 */
	private static final int EMPTY_INPUT = -1;
	private static final int PASSWORD_NO_MATCH = -2;
	private static final int INPUT_VERIFIED = 0;
	private CustEditText password;
	private CustEditText newPassword;
	private CustEditText confNewPassword;
	/**
	 * Message codes posted to myHandler; only SET_PASSWORD starts a server call.
	 */
	protected static final int SET_NOTIF = 100;
	protected static final int SET_PASSWORD = 101;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;


		btnValider = (CustButton) findViewById(R.id.btn_valider);
		btnNousContacter=(CustButton) findViewById(R.id.contatcter_equipe);
		btnValider.setOnClickListener(validerListener);
		btnNousContacter.setOnClickListener(nousContacterListener);

		password=(CustEditText) findViewById(R.id.old_password);
		newPassword=(CustEditText) findViewById(R.id.new_password);
		confNewPassword=(CustEditText) findViewById(R.id.new_password_re);

		GoogleAnalyticsTracker.getInstance().trackPage("Ecran des preferences d'un candidat");
	}

	/**
	 * Clears the three password fields when the activity is brought back with a new intent, so old
	 * input is not shown again.
	 */
	@Override
	protected void onNewIntent(Intent intent) {

		((CustEditText)findViewById(R.id.old_password)).setText("");
		((CustEditText)findViewById(R.id.new_password)).setText("");
		((CustEditText)findViewById(R.id.new_password_re)).setText("");
		super.onNewIntent(intent);
	}

	View.OnClickListener validerListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			//Pour que les EditText redevient normal si il ont une erreur
			password.setBackgroundResource(R.drawable.textview_bg);
			newPassword.setBackgroundResource(R.drawable.textview_bg);
			confNewPassword.setBackgroundResource(R.drawable.textview_bg);
			int resultCode = validateInput();
			if(resultCode == INPUT_VERIFIED) {
				if (password.getText().toString().trim().equals("")
						&& newPassword.getText().toString().trim().equals("")
						&& confNewPassword.getText().toString().trim().equals("")) {
					
					myHandler.sendEmptyMessage(SET_NOTIF);
				} else {
					
					myHandler.sendEmptyMessage(SET_PASSWORD);
				}
			}
			else
				if(resultCode == EMPTY_INPUT) {
					// An empty result shows the empty-field alert; a mismatch shows the password
					// mismatch alert.
					DialogUtil.alertDialog(context, R.string.empty_title, R.string.empty_message);
				}
				else if(resultCode == PASSWORD_NO_MATCH) {
					DialogUtil.alertDialog(context, R.string.input_password_no_match_title, R.string.input_password_no_match_message);
				}
		}
	};
	//Message a envoyer si il faut changer le mot de passe.
	Handler myHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case SET_NOTIF:
				break;
			case SET_PASSWORD://Changer le mot de passe;	
				// The field text is read when the message is handled, not when Valider was tapped,
				// and is trimmed before it is sent.
				setPasswordTask = new SetPasswordTask(context,												
						password.getText().toString().trim(),
						newPassword.getText().toString().trim());
				setPasswordTask.execute(context);break;
			}
		}
	};
	View.OnClickListener nousContacterListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Intent i = new Intent(context,ContactezNous.class);
			startActivity(i);
		}
	};



	/**
	 * Each check overwrites inputresult, so the mismatch check, which runs last, wins: an empty
	 * old password with a new password of "a" and a confirmation of "b" returns PASSWORD_NO_MATCH,
	 * not EMPTY_INPUT.
	 */
	protected int validateInput()
	{
		int inputresult = INPUT_VERIFIED;
		//Si un des champs est remplis les autres doivent l'etre.

		if(password.getText().toString().trim().equals("") 
				&& newPassword.getText().toString().trim().equals("") 
				&& confNewPassword.getText().toString().trim().equals("")){

			// When all three fields are empty, all of them are marked and EMPTY_INPUT is returned
			// without comparing the passwords.
			password.setBackgroundResource(R.drawable.edittext_bg_error);
			newPassword.setBackgroundResource(R.drawable.edittext_bg_error);
			confNewPassword.setBackgroundResource(R.drawable.edittext_bg_error);
			inputresult=EMPTY_INPUT;
		}
		else{
			if(password.getText().toString().trim().equals(""))        {password.setBackgroundResource(R.drawable.edittext_bg_error);inputresult=EMPTY_INPUT;}
			if(newPassword.getText().toString().trim().equals(""))        {newPassword.setBackgroundResource(R.drawable.edittext_bg_error);inputresult=EMPTY_INPUT;}
			if(confNewPassword.getText().toString().trim().equals(""))        {confNewPassword.setBackgroundResource(R.drawable.edittext_bg_error);inputresult=EMPTY_INPUT;}

			// Unlike the emptiness checks, this comparison is not trimmed, so a new password of "
			// a" and a confirmation of "a" count as a mismatch.
			if(!confNewPassword.getText().toString().equals(newPassword.getText().toString())){        confNewPassword.setBackgroundResource(R.drawable.edittext_bg_error);inputresult=PASSWORD_NO_MATCH;}

		}
		return inputresult;
	}
	@Override
	protected int getLayoutResourceId() {
		return R.layout.profil_candidat_preferences;
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}
	public void back(){
		finish();

	}
	SetPasswordTask setPasswordTask;
	@Override
	protected void onDestroy() {
		// Cancelling the pending request means its onPostExecute will not run against a destroyed
		// activity.
		if(setPasswordTask != null) setPasswordTask.cancel(true);
		super.onDestroy();
	}
	/**
	 * Sends the old and new passwords to the server and shows the outcome; it uses the context
	 * given to its constructor and ignores the execute arguments.
	 */
	private class SetPasswordTask extends AsyncTask<Context,Integer,JapWsResult> {
		private Dialog progressDialog;
		private Context context;
		private String oldPassword;
		private String newPassword;
		public SetPasswordTask(Context context, String oldPassword, String newPassword) {
			super();
			this.context = context;
			this.oldPassword = oldPassword;
			this.newPassword = newPassword;
		}

		@Override
		protected JapWsResult doInBackground(Context... arg0) {
			WebServiceManager webServiceManager = WebServiceManager.getInstance(context);
			JapWsResult wsResult = (JapWsResult) webServiceManager.setPassword(oldPassword, newPassword);
			return wsResult;
		}
		@Override
		protected void onPreExecute() {
			progressDialog = DialogUtil.progressDialog(context, "Chargement en cours...");
		}
		@Override
		protected void onPostExecute(JapWsResult wsResult) {
			// Results that arrive after the activity has stopped running are dropped, and the
			// progress dialog is left as it is.
			if(isActivityRunning()) {
				progressDialog.dismiss();
				if(wsResult!=null) {
					if(wsResult.getStatusCode()==200) {
						SetPasswordResult setPasswordResult = (SetPasswordResult) wsResult.getData();
						// A 200 reply is read as a SetPasswordResult; a false isChangePassword
						// shows the check-your-password message.
						if(setPasswordResult.isChangePassword()){
							// Closing the thank-you dialog calls back, which finishes this
							// activity.
							View.OnClickListener	closeHandler = new View.OnClickListener() {								
								@Override
								public void onClick(View v) {
									back();									
								}
							};
							DialogUtil.alertDialogMerci(context, context.getString(R.string.profil_pref_merci_title), context.getString(R.string.profil_pref_merci_text),closeHandler);
						}
						else{
							DialogUtil.alertDialog(context, context.getString(R.string.internet_problem_title), getString(R.string.verifiez_mdp));
						}

					} else {
						// Other status codes are logged and then shown as the reason phrase and
						// the data's text, each replaced by an empty string when null.
						com.mibebex.fr.utils.Log.d("##JAP##", wsResult.getReasonPhrase() + wsResult.getData());
						String reason = "";
						if(wsResult.getReasonPhrase()!=null) {
							reason = wsResult.getReasonPhrase();
						}
						String data = "";
						if(wsResult.getData()!=null) {
							data = wsResult.getData().toString();
						}
						DialogUtil.alertDialog(context, context.getString(R.string.internet_problem_title), reason + " " + data);

					}
				}
				else {
					// A null result from the web service is shown as a connection problem.
					DialogUtil.alertDialog(context, R.string.internet_problem_title, R.string.internet_problem_message);
				}
			}
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.e("savedInstanceState", "onSaveInstanceState ProfileCandidatPreferences");
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.e("savedInstanceState", "onRestoreInstanceState ProfileCandidatPreferences");
		super.onRestoreInstanceState(savedInstanceState);
	}
}
