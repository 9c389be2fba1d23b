/*
 * A preferences screen where the user changes their password and, unless isFreeRec is set, edits
 * two default messages for contacting and declining candidates. onCreate wires the views, loads
 * the current messages with GetDefaultMessagedTask, and makes the validate button run
 * validateInput before posting SET_DEFAULT_MSG or SET_PASSWORD to myHandler. myHandler starts
 * SetDefaultMessageTask or SetPasswordTask with the field values read at that moment, and a
 * successful password change posts SET_DEFAULT_MSG so the messages are saved afterwards. The tasks
 * share the activity's fields and isFreeRec flag, act on results only while isActivityRunning()
 * holds, and onDestroy cancels the two save tasks.
 */
package com.mibebex.fr.fragments.profile;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mibebex.fr.R;
import com.mibebex.fr.activities.BaseActivity;
import com.mibebex.fr.model.DefaultMessageResult;
import com.mibebex.fr.model.SetPasswordResult;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;
import com.mibebex.fr.utils.MyPreferences;
import com.mibebex.fr.webservices.JapWsResult;
import com.mibebex.fr.webservices.WebServiceManager;

public class PreferencesActivity extends BaseActivity {

	private EditText newPasswordEditText;
	private EditText newPasswordReEditText;
	private EditText oldPasswordEditText;
	private EditText contactCandidatEditText;
	private EditText declinerCandidatureEditText;
	/**
	 * Each task reference is replaced whenever myHandler starts a new one; it is kept only so
	 * onDestroy can cancel it.
	 */
	SetDefaultMessageTask mSetDefaultMessageTask;
	SetPasswordTask mSetPasswordTask;
	/**
	 * Holds this activity. It is set in onCreate before any task, dialog or click handler reads
	 * it.
	 */
	Context context;
	private LinearLayout msgSet;
	/**
	 * When true, the message section is hidden, its fields are not validated, and the messages are
	 * neither loaded nor saved.
	 */
	boolean isFreeRec = false;
	/**
	 * Codes returned by validateInput: zero means every check passed, negative values name the
	 * failure shown to the user.
	 */
	private static final int INPUT_VERIFIED = 0;
	private static final int EMPTY_INPUT = -1;
	private static final int PASSWORD_NO_MATCH = -2;
	/**
	 * Extra supplied by the caller; the value "grid" turns the back icon into a dashboard button.
	 * It is also written to and read from the saved instance state.
	 */
	String from = "";
	private ImageView back;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    Bundle extras = getIntent().getExtras();
	    String userType = MyPreferences.getInstance(this)
	            .getRecruteurAccountType();
	    // An account type string of "9" is what sets isFreeRec.
	    if (userType.toString().equals("9"))
	        isFreeRec = true;
	    if (extras != null)
	        from = extras.getString("from");
	    back = (ImageView) findViewById(R.id.btn_back);
	    if (from.equals("grid")) {// Opened from the grid: the back icon returns to the dashboard.
	        back.setImageResource(R.drawable.picto_dashbord);
	        back.setVisibility(View.VISIBLE);
	        back.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View arg0) {
	                // Result code 5 is the same code every exit path of this screen sets.
	                setResult(5);
	                finish();
	            }
	        });
	    }
	    // Must be assigned before the load task is started further down, since that task and the
	    // click handlers use it.
	    context = this;
	    oldPasswordEditText = (EditText) findViewById(R.id.old_password);
	    newPasswordEditText = (EditText) findViewById(R.id.new_password);
	    newPasswordReEditText = (EditText) findViewById(R.id.new_password_re);
	    contactCandidatEditText = (EditText) findViewById(R.id.editTextContacterCandidat);
	    declinerCandidatureEditText = (EditText) findViewById(R.id.editTextDeclinerCandidature);
	    msgSet = (LinearLayout) findViewById(R.id.messageSet);
	    if (isFreeRec)
	        msgSet.setVisibility(View.GONE);
	    Button valider = (Button) findViewById(R.id.btn_valider);
	    valider.setOnClickListener(new View.OnClickListener() {

	        @Override
	        public void onClick(View v) {
	            // Reset backgrounds a previous validation may have flagged.
	            oldPasswordEditText.setBackgroundResource(R.drawable.textview_bg);
	            newPasswordEditText.setBackgroundResource(R.drawable.textview_bg);
	            newPasswordReEditText.setBackgroundResource(R.drawable.textview_bg);
	            contactCandidatEditText.setBackgroundResource(R.drawable.textview_bg);
	            declinerCandidatureEditText.setBackgroundResource(R.drawable.textview_bg);

	            // validateInput also paints invalid fields with the error background, which is why
	            // every field was reset just above; otherwise a field fixed since the last click
	            // would stay red.
	            int verificationCode = validateInput();

	            if (verificationCode == INPUT_VERIFIED) {
	                // All three password fields blank means no password change was requested. For
	                // a free recruiter this leaves nothing to save, so the click does nothing.
	                if (oldPasswordEditText.getText().toString().trim().equals("") &&
	                        newPasswordEditText.getText().toString().trim().equals("") &&
	                        newPasswordReEditText.getText().toString().trim().equals("")) {
	                    // Only the default messages need saving.
	                    if (!isFreeRec)
	                        myHandler.sendEmptyMessage(SET_DEFAULT_MSG);
	                } else {
	                    // Password change first; default messages are saved once it succeeds.
	                    myHandler.sendEmptyMessage(SET_PASSWORD);
	                }
	            } else if (verificationCode == EMPTY_INPUT) {
	                // EMPTY_INPUT also covers blank message fields, not only blank password
	                // fields.
	                DialogUtil.alertDialog(context, R.string.empty_title,
	                        R.string.empty_message);
	            } else if (verificationCode == PASSWORD_NO_MATCH) {
	                DialogUtil.alertDialog(context,
	                        R.string.input_password_no_match_title,
	                        R.string.input_password_no_match_message);
	            }
	        }
	    });

	    // Set up front so the screen reports code 5 however it is left, including through the
	    // system back key.
	    setResult(5);
	    if (!isFreeRec)
	        new GetDefaultMessagedTask(context).execute(context);

	    int use = MyPreferences.getInstance(context).getUserType();
	    // A user type of 1 selects the recruiter page name; any other value selects the candidate
	    // page name.
	    if (use == 1) {
	        GoogleAnalyticsTracker.getInstance().trackPage(
	                "Ecran des preferences recruteur");
	    } else {
	        GoogleAnalyticsTracker.getInstance().trackPage(
	                "Ecran des preferences d'un candidat");
	    }
	}
	
	@Override
	protected int getLayoutResourceId() {
		return R.layout.profile_grid_preferences_fragment;
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}
	
	// Validate user input in the form
		protected int validateInput() {
			int returnCode = INPUT_VERIFIED;
			// Password fields are checked only when at least one of them holds non-blank text;
			// three blank fields are read as "no password change".
			if (!oldPasswordEditText.getText().toString().trim().equals("") ||
					!newPasswordEditText.getText().toString().trim().equals("") ||
					!newPasswordReEditText.getText().toString().trim().equals("")){
				//verify the fields of a password change request
				
				if (oldPasswordEditText.getText().toString().trim().equals("")) {
					oldPasswordEditText.setBackgroundResource(R.drawable.edittext_bg_error);
					returnCode = EMPTY_INPUT;
				} 
				if (newPasswordEditText.getText().toString().trim().equals("")) {
					newPasswordEditText.setBackgroundResource(R.drawable.edittext_bg_error);
					returnCode = EMPTY_INPUT;
				}
				if (newPasswordReEditText.getText().toString().trim().equals("")) {
					newPasswordReEditText.setBackgroundResource(R.drawable.edittext_bg_error);
					returnCode = EMPTY_INPUT;
				}
				// Runs after the blank checks, so it can replace EMPTY_INPUT. Example: new "a" and
				// a blank confirmation set EMPTY_INPUT, then "" differs from "a" and the result
				// becomes PASSWORD_NO_MATCH.
				if(!newPasswordReEditText.getText().toString()
						.equals(newPasswordEditText.getText().toString())){
					newPasswordReEditText.setBackgroundResource(R.drawable.edittext_bg_error);
					returnCode = PASSWORD_NO_MATCH;
	
				}
			}
	
			// The two message fields are checked on every call where they are shown, whether or not
			// a password change is requested.
			if (!isFreeRec && contactCandidatEditText.getText().toString().trim().equals("")) {
				contactCandidatEditText.setBackgroundResource(R.drawable.edittext_bg_error);
				returnCode = EMPTY_INPUT;
			}
			if (!isFreeRec && declinerCandidatureEditText.getText().toString().trim().equals("")) {
				declinerCandidatureEditText.setBackgroundResource(R.drawable.edittext_bg_error);
				returnCode = EMPTY_INPUT;
			}
			
			return returnCode;
		}
		
		/**
		 * Used by the thank-you dialog after the messages are saved; it ends the screen with the
		 * same result code 5.
		 */
		public void back(){
		     setResult(5);
		     finish();
		}
		
		@Override
		protected void onDestroy() {

			// cancel(true) asks the running task to interrupt its background work. Clearing the
			// field drops the reference to the finished or cancelled task.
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
		
		protected void onSaveInstanceState(Bundle outState) {
		    Log.e("savedInstanceState", "onSaveInstanceState ProfileActivity");
		    // Stores from so it can be read back after recreation. onRestoreInstanceState runs
		    // after onCreate, so the back-icon check in onCreate still uses the intent extras.
		    outState.putString("from", from);
		    super.onSaveInstanceState(outState);
		    
		}
		
		protected void onRestoreInstanceState(Bundle savedInstanceState) {
		    Log.e("savedInstanceState", "onRestoreInstanceState ProfileActivity");
		    from = savedInstanceState.getString("from");
		    super.onRestoreInstanceState(savedInstanceState);
		}

		/**
		 * Message codes handled by myHandler; the password task reuses SET_DEFAULT_MSG to chain
		 * the message save after a password change.
		 */
		protected static final int SET_DEFAULT_MSG = 100;
		protected static final int SET_PASSWORD = 101;

		/**
		 * Created as a field while the activity is built on the main thread, so handleMessage runs
		 * there and may read the EditTexts directly.
		 */
		Handler myHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {

				case SET_DEFAULT_MSG:
					// The texts are read and trimmed when the message is handled, not when the
					// button was clicked.
					mSetDefaultMessageTask = new SetDefaultMessageTask(
							context, contactCandidatEditText.getText()
									.toString().trim(),
							declinerCandidatureEditText.getText().toString()
									.trim());
					mSetDefaultMessageTask.execute(context);
					break;
				case SET_PASSWORD:
					mSetPasswordTask = new SetPasswordTask(context,
							oldPasswordEditText.getText().toString().trim(),
							newPasswordEditText.getText().toString().trim());
					mSetPasswordTask.execute(context);
					break;
				}
			}
		};

		/**
		 * Fetches the saved default messages and copies them into the two fields. A null or empty
		 * server value leaves the field's current text unchanged.
		 */
		private class GetDefaultMessagedTask extends
				AsyncTask<Context, Integer, JapWsResult> {

			Context context;
			Dialog progressDialog = null;

			public GetDefaultMessagedTask(Context context) {
				this.context = context;
			}

			/**
			 * The vararg contexts are ignored; the request uses the context given to the
			 * constructor.
			 */
			protected JapWsResult doInBackground(Context... contexts) {
				WebServiceManager mWebServiceManager = WebServiceManager
						.getInstance(context);
				JapWsResult response = null;

				response = mWebServiceManager.getDefaultMessage();

				return response;
			}

			protected void onPreExecute() {
				// Runs on the main thread before the request, so the progress dialog is visible
				// while doInBackground waits.
				progressDialog = DialogUtil.progressDialog(context,
						"Chargement en cours...");
			}

			protected void onPostExecute(JapWsResult response) {

				// If the activity is no longer running, nothing is done, not even dismissing the
				// progress dialog.
				if (isActivityRunning()) {
					if ((progressDialog != null) && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}

					if (response != null) {
						// Only status 200 counts as success, and getData() is then cast to
						// DefaultMessageResult.
						if (response.getStatusCode() == 200) {

							DefaultMessageResult defaultMessageResult = (DefaultMessageResult) response
									.getData();
							if (defaultMessageResult != null) {
								if (defaultMessageResult.getMessageDefault() != null) {
									if(defaultMessageResult.getMessageDefault()
											.getContacter() != null){
										if(!defaultMessageResult.getMessageDefault()
												.getContacter()
												.equalsIgnoreCase(""))
										contactCandidatEditText
												.setText(defaultMessageResult
														.getMessageDefault()
														.getContacter());
									}
									if(defaultMessageResult.getMessageDefault()
											.getRefuser() != null){
										if(!defaultMessageResult.getMessageDefault()
												.getRefuser().equalsIgnoreCase(""))
										declinerCandidatureEditText
												.setText(defaultMessageResult
														.getMessageDefault()
														.getRefuser());
									}

								}
							}

						} else {
							// For a non-200 status, the reason phrase and data are joined with a
							// space, and a null part becomes an empty string. Example: reason "Not
							// Found" with null data shows "Not Found ".
							com.mibebex.fr.utils.Log.d("##JAP##",
									response.getReasonPhrase()
											+ response.getData());
							String reason = "";
							String message = "";
							if (response.getReasonPhrase() != null) {
								reason = response.getReasonPhrase();
							}
							if (response.getData() != null) {
								message = response.getData().toString();
							}
							DialogUtil.alertDialog(context, context
									.getString(R.string.internet_problem_title),
									new StringBuilder(reason).append(" ")
											.append(message).toString());

						}
					} else {
						// A null response means no server reply at all, so a generic connection
						// message is shown instead of server text.
						DialogUtil.alertDialog(context,
								R.string.internet_problem_title,
								R.string.internet_problem_message);
					}
				}
			}
		}
		
		/**
		 * Sends the two trimmed messages. This is the last step of both the message-only flow and
		 * the password-change flow.
		 */
		private class SetDefaultMessageTask extends
				AsyncTask<Context, Integer, JapWsResult> {

			private Context context;
			private Dialog progressDialog;
			private String contacter;
			private String refuser;

			public SetDefaultMessageTask(Context context, String contacter,
					String refuser) {
				this.context = context;
				this.contacter = contacter;
				this.refuser = refuser;
			}

			/**
			 * As in the load task, the context passed to execute is ignored in favour of the
			 * constructor's.
			 */
			protected JapWsResult doInBackground(Context... contexts) {
				WebServiceManager mWebServiceManager = WebServiceManager
						.getInstance(context);
				JapWsResult response = null;

				response = mWebServiceManager.setDefaultMessage(contacter,
						refuser);

				return response;
			}

			protected void onPreExecute() {
				progressDialog = DialogUtil.progressDialog(context,
						"Chargement en cours...");
			}

			protected void onPostExecute(JapWsResult response) {

				if (isActivityRunning()) {
					if ((progressDialog != null) && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}

					if (response != null) {
						if (response.getStatusCode() == 200) {

							DefaultMessageResult defaultMessageResult = (DefaultMessageResult) response
									.getData();
							// Success shows a thank-you dialog whose button finishes the screen
							// through back(). A 200 reply with null data only dismisses the
							// progress dialog.
							if (defaultMessageResult != null) {

								View.OnClickListener listener = new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										setResult(5);
										back();
									}
								};
								DialogUtil.alertDialogMerci(
										context,
										context.getString(R.string.profil_pref_merci_title),
										context.getString(R.string.profil_pref_merci_text),
										listener);

							}

						} else {
							// Error handling matches the load task: the reason and data text are
							// shown joined by a space.
							com.mibebex.fr.utils.Log.d("##JAP##",
									response.getReasonPhrase()
											+ response.getData());
							String reason = "";
							String message = "";
							if (response.getReasonPhrase() != null) {
								reason = response.getReasonPhrase();
							}
							if (response.getData() != null) {
								message = response.getData().toString();
							}
							DialogUtil
									.alertDialog(
											context,
											context.getString(R.string.internet_problem_title),
											new StringBuilder(reason).append(
													" ").append(message)
													.toString());

						}
					} else {
						DialogUtil.alertDialog(context,
								R.string.internet_problem_title,
								R.string.internet_problem_message);
					}
				}
			}
		}

		/**
		 * Sends the old and new passwords, both trimmed. On success it chains the message save
		 * through myHandler rather than starting that task itself.
		 */
		private class SetPasswordTask extends
				AsyncTask<Context, Integer, JapWsResult> {

			private Context context;
			private Dialog progressDialog;
			private String oldPassword;
			private String newPassword;

			public SetPasswordTask(Context context, String oldPassword,
					String newPassword) {
				this.context = context;
				this.oldPassword = oldPassword;
				this.newPassword = newPassword;
			}

			protected JapWsResult doInBackground(Context... contexts) {
				WebServiceManager mWebServiceManager = WebServiceManager
						.getInstance(context);
				JapWsResult response = null;

				response = mWebServiceManager.setPassword(oldPassword,
						newPassword);

				return response;
			}

			protected void onPreExecute() {
				progressDialog = DialogUtil.progressDialog(context,
						"Chargement en cours...");
			}

			protected void onPostExecute(JapWsResult response) {

				if (isActivityRunning()) {
					if ((progressDialog != null) && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}

					if (response != null) {
						if (response.getStatusCode() == 200) {

							SetPasswordResult setPasswordResult = (SetPasswordResult) response
									.getData();
							// The password counts as changed only when the data is present and
							// isChangePassword() is true. A free recruiter then gets no further
							// dialog, because the message save that would show the thank-you
							// dialog is skipped.
							if (setPasswordResult != null && setPasswordResult.isChangePassword()) {
								setResult(5);
								if (!isFreeRec)
									myHandler
											.sendEmptyMessage(SET_DEFAULT_MSG);
								
							} else {

								// Covers both null data and a server refusal, shown under the
								// connection-problem title.
								DialogUtil
										.alertDialog(
												context,
												context.getString(R.string.internet_problem_title),
												"Vérifiez vos mots de passe et réessayez.");

							}

						} else {
							com.mibebex.fr.utils.Log.d("##JAP##",
									response.getReasonPhrase()
											+ response.getData());
							String reason = "";
							String message = "";
							if (response.getReasonPhrase() != null) {
								reason = response.getReasonPhrase();
							}
							if (response.getData() != null) {
								message = response.getData().toString();
							}
							DialogUtil
									.alertDialog(
											context,
											context.getString(R.string.internet_problem_title),
											new StringBuilder(reason).append(
													" ").append(message)
													.toString());

						}
					} else {
						// A null response gets the same generic connection message as in the other
						// two tasks.
						DialogUtil.alertDialog(context,
								R.string.internet_problem_title,
								R.string.internet_problem_message);
					}
				}
			}
		}
}
