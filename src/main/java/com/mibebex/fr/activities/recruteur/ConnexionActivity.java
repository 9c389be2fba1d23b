/*
 * Runs the login screen. The e-mail and password fields are checked, then LoginTask sends them to
 * WebServiceManager.login on a background thread. A Facebook login goes through FacebookUtil,
 * whose outcome comes back as a message to myHandler, which starts FBLoginTask with the token. On
 * success, both tasks pass the account's roles map to setAccountType, which stores the user type
 * and account type in MyPreferences. They then open HomeActivity, set result code 2 and finish.
 * The back key and onClickBack both return to IdentificationActivity. The base receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.mibebex.fr.activities.recruteur;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.facebook.android.FacebookUtil;
import com.mibebex.fr.R;
import com.mibebex.fr.activities.BaseActivity;
import com.mibebex.fr.activities.HomeActivity;
import com.mibebex.fr.activities.IdentificationActivity;
import com.mibebex.fr.model.LoginResult;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.EmailUtil;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;
import com.mibebex.fr.utils.Log;
import com.mibebex.fr.utils.MyPreferences;
import com.mibebex.fr.utils.NetworkUtil;
import com.mibebex.fr.webservices.JapWsResult;
import com.mibebex.fr.webservices.WebServiceManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ConnexionActivity extends BaseActivity {

	Button passwordButton, validerButton;
	EditText emailEditText, passwordEditText;
	
	/* ID by Candidat*/
	public static final String ID_CANDIDAT_ESSENTIEL = "4";
	/**
	 * These values are compared with the keys, not the values, of the roles map; any of the four
	 * candidate keys stores user type 2.
	 */
	public static final String ID_CANDIDAT_VISIBILITE = "6";
	public static final String ID_CANDIDAT_VISIBILITE_PLUS = "7";
	public static final String ID_CANDIDAT_PREMIUM = "8"; 
	
	/* ID by Recruteur*/
	public static final String ID_RECRUTEUR = "5";
	/**
	 * ID_RECRUTEUR is not among the keys setAccountType checks; the other four recruiter keys
	 * store user type 1.
	 */
	public static final String ID_RECRUTEUR_FREE = "9";
	public static final String ID_RECRUTEUR_START = "10";
	public static final String ID_RECRUTEUR_PRIMIUM = "11";
	public static final String ID_RECRUTEUR_PRO = "12";
	
	/**
	 * Created with the no-argument constructor while the activity is built, so it is bound to the
	 * main looper and handleMessage runs on the UI thread. Code 111 carries the token in its data
	 * bundle, and -111 carries an error text; any other code only reaches the base handler.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 111:
				// Facebook connect succeeded
				Bundle data = msg.getData();

				String token = data.getString("token");
				String email = data.getString("email");
				String name = data.getString("name");
				String first_name = data.getString("first_name");
				String last_name = data.getString("last_name");
				String gender = data.getString("gender");
				String hometown = data.getString("hometown");
				// Started from the UI thread, as AsyncTask.execute requires.
				new FBLoginTask(context, token, data).execute();
				break;
			case -111:
				// Facebook connect failed
				data = msg.getData();
				String error = data.getString("error");
				DialogUtil.alertDialog(context, "Facebook connect", error);
				break;
			}
			super.handleMessage(msg);
		}
	};

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Paired with unRegisterBaseActivityReceiver in onDestroy.
        registerBaseActivityReceiver();

		// Above Gingerbread the thread policy is replaced with one that permits everything, so
		// StrictMode does not flag work such as network access on the main thread.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		emailEditText = (EditText) findViewById(R.id.email);
		passwordEditText = (EditText) findViewById(R.id.password);

		validerButton = (Button) findViewById(R.id.btn_valider);

		validerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each click first resets both fields to the normal background. The left padding
				// is read before setBackgroundResource and set again afterwards, because a new
				// background drawable can replace the view's padding; top, right and bottom become
				// 0.
				int padding = emailEditText.getPaddingLeft();
				emailEditText.setBackgroundResource(R.drawable.textview_bg);
				emailEditText.setPadding(padding, 0, 0, 0);

				padding = passwordEditText.getPaddingLeft();
				passwordEditText.setBackgroundResource(R.drawable.textview_bg);
				passwordEditText.setPadding(padding, 0, 0, 0);

				// The e-mail is checked first, so when both fields are wrong only the e-mail field
				// is marked. Each failure shows an alert and returns before any request is sent.
				if (!com.mibebex.fr.utils.EmailUtil
						.isValidEmail(emailEditText.getText())) {
					padding = emailEditText.getPaddingLeft();
					emailEditText
							.setBackgroundResource(R.drawable.edittext_bg_error);
					emailEditText.setPadding(padding, 0, 0, 0);

					DialogUtil.alertDialog(context,
							R.string.connexion_invalid_email_title,
							R.string.connexion_invalid_email_message);
					return;
				} else if (passwordEditText.getText().toString().trim()
						.equals("")) {
					padding = passwordEditText.getPaddingLeft();
					passwordEditText
							.setBackgroundResource(R.drawable.edittext_bg_error);
					passwordEditText.setPadding(padding, 0, 0, 0);

					DialogUtil.alertDialog(context, R.string.empty_title,
							R.string.empty_message);
					return;
				}

				// Both values are sent trimmed; the empty Context array only fills the varargs
				// parameter, which doInBackground does not read.
				new LoginTask(context, emailEditText.getText().toString()
						.trim(), passwordEditText.getText().toString().trim())
						.execute(new Context[] {});
			}
		});

		passwordButton = (Button) findViewById(R.id.btn_mdp);
		passwordButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The e-mail text is passed trimmed but not validated, so it may be empty.
				DialogUtil.forgetPasswordDialog(context,R.string.login_mdp_oublie,
						R.string.login_mdp_oublie_text, emailEditText.getText().toString().trim());
			}
		});

		GoogleAnalyticsTracker.getInstance().trackPage(
				"Ecran du login");
	}

	// ##################### LifeCycle
	// #####################

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Without super, the Activity default that turns a released back key into onBackPressed
		// never runs; back is handled in onKeyDown instead.
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in onCreate.
        unRegisterBaseActivityReceiver();
		super.onDestroy();
	}

	@Override
	public void onAttachedToWindow() {
		this.getWindow().setFormat(PixelFormat.RGBA_8888);
		super.onAttachedToWindow();
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_recruteur_connexion;
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// CLEAR_TOP closes the activities above IdentificationActivity when it is already in the
		// task; false is still returned for every key, including back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {	
			Intent intent = new Intent(this,IdentificationActivity.class);
	        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);   
	        startActivity(intent);
		}
		return false;
	}

	@Override
	public void onclickHome() {
		// The keyboard is hidden before the base navigation runs, as it is in onclickProfil.
		disableAutoFocus();
		super.onclickHome();
	}

	public void ClickHomeAgain() {
		
			
	}
	@Override
	public void onclickProfil() {
		disableAutoFocus();
		super.onclickProfil();
	}
	public void disableAutoFocus(){
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
	    // The window token of the e-mail field serves for the whole activity window, so the
	    // keyboard is hidden whichever field has focus.
	    imm.hideSoftInputFromWindow(emailEditText.getWindowToken(), 0);
	}

	// ##################### Action
	// #####################

	public void onClickBack(View view) {
		// Same navigation as the back key in onKeyDown.
		Intent intent = new Intent(this,IdentificationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);   
        startActivity(intent);
	}

	public void facebookConnect(View view) {
		// Offline, only an alert is shown and FacebookUtil is never called; online, the outcome
		// arrives later through myHandler.
		if (NetworkUtil.isOnline(context)) {
			FacebookUtil.getUserEmail((Activity) context,
					context.getString(R.string.FB_APP_ID), myHandler);
		} else {
			DialogUtil.alertDialog(context,
					R.string.internet_problem_title,
					R.string.internet_problem_message);
		}

	}

	/**
	 * Sets the user type (1 recruiter, 2 candidate) and the account type from the first
	 * recognised key of the account's roles; both log-ins, by e-mail and by Facebook, use it.
	 */
	private void setAccountType(Context context, HashMap<String, String> listRoleTable) {
		// The loop follows HashMap order, so which recognised key wins, when there are several,
		// depends on that order and not on insertion order.
		Iterator<Map.Entry<String, String>> iter = listRoleTable.entrySet().iterator();
		while (iter.hasNext()) {
		    Map.Entry pairs = iter.next();
		    Log.d("##JAP##", pairs.getKey() + " = " + pairs.getValue());
		    if(pairs.getKey().toString().equals(ID_RECRUTEUR_FREE)){
				/* RECRUTEUR FREE */
		    	MyPreferences.getInstance(context).setUserType(1);
		    	MyPreferences.getInstance(context).setRecruteurAccountType(ID_RECRUTEUR_FREE);
				break;
		    }else if (pairs.getKey().toString().equals(ID_RECRUTEUR_PRIMIUM)){
				/* RECRUTEUR PRIMIUM */
		    	MyPreferences.getInstance(context).setUserType(1);
		    	MyPreferences.getInstance(context).setRecruteurAccountType(ID_RECRUTEUR_PRIMIUM);
		    	break;
		    }else if (pairs.getKey().toString().equals(ID_RECRUTEUR_PRO)){
		    	/* RECRUTEUR PRO */
		    	MyPreferences.getInstance(context).setUserType(1);
		    	MyPreferences.getInstance(context).setRecruteurAccountType(ID_RECRUTEUR_PRO);
		    	break;
		    }else if (pairs.getKey().toString().equals(ID_RECRUTEUR_START)){
				/* RECRUTEUR START */
		    	MyPreferences.getInstance(context).setUserType(1);
		    	MyPreferences.getInstance(context).setRecruteurAccountType(ID_RECRUTEUR_START);
		    	break;
		    }else if (pairs.getKey().toString().equals(ID_CANDIDAT_ESSENTIEL)){
				/* CANDIDAT ESSENTIEL */
		    	MyPreferences.getInstance(context).setCandidatAccountType(ID_CANDIDAT_ESSENTIEL);
		    	MyPreferences.getInstance(context).setUserType(2);
		    	break;
		    }else if (pairs.getKey().toString().equals(ID_CANDIDAT_VISIBILITE)){
				/* CANDIDAT VISIBILITE */
		    	MyPreferences.getInstance(context).setCandidatAccountType(ID_CANDIDAT_VISIBILITE);
		    	MyPreferences.getInstance(context).setUserType(2);
		    	break;
		    }else if (pairs.getKey().toString().equals(ID_CANDIDAT_VISIBILITE_PLUS)){
		    	/* CANDIDAT VISIBILITE PLUS*/
		    	MyPreferences.getInstance(context).setCandidatAccountType(ID_CANDIDAT_VISIBILITE_PLUS);
				MyPreferences.getInstance(context).setUserType(2);
				break;
		    }else if(pairs.getKey().toString().equals(ID_CANDIDAT_PREMIUM)){
		    	/* CANDIDAT PREMIUM*/
		    	MyPreferences.getInstance(context).setCandidatAccountType(ID_CANDIDAT_PREMIUM);
		    	MyPreferences.getInstance(context).setUserType(2);
		    	break;
		    }else{
		    	// Unrecognised keys are removed from the caller's own map through the iterator.
		    	// For roles {"2", "9"} visited in that order, "2" is removed, then "9" stores user
		    	// type 1 and ends the loop, leaving only "9". If no key matches, nothing is stored
		    	// and the map ends empty.
		    	iter.remove(); // remove some entry you not interested
		    }						    
		}
	}

	// #########################################################################################################################

	private class LoginTask extends AsyncTask<Context, Integer, JapWsResult> {
		/**
		 * The progress dialog opens in onPreExecute. It is dismissed when the result arrives, unless
		 * the activity was destroyed meanwhile.
		 */
		Dialog progressDialog;
		Context context;
		String password, userName;

		public LoginTask(Context context, String userName, String password) {
			this.context = context;
			this.userName = userName;
			this.password = password;
		}

		@Override
		protected JapWsResult doInBackground(Context... params) {

			// Stored preferences are cleared on the background thread before every e-mail login
			// attempt, whatever its outcome.
			MyPreferences.getInstance(context).resetAll();

			WebServiceManager webServiceManager = WebServiceManager.getInstance(context);
			JapWsResult result = webServiceManager.login(
					userName, password);
			return result;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so the dialog exists when onPostExecute
			// dismisses it.
			progressDialog = DialogUtil.progressDialog(context,
					"Chargement en cours...");
		}

		@Override
		protected void onPostExecute(JapWsResult result) {
			// The dialog is dismissed unless its window went with the destroyed activity. When
			// isActivityRunning() is false, nothing else below runs.
			if (!isDestroyed()) progressDialog.dismiss();
			if(isActivityRunning()){
				
				if (result != null) {
					
					// Only status 200 counts as success; any other code takes the branch that
					// clears the stored cookie.
					if (result.getStatusCode() == 200) {
						
						// The data is cast to LoginResult only on a 200; on other statuses it is
						// read as a message.
						LoginResult loginResult = (LoginResult) result.getData();
						
						if (loginResult.getUser() != null && loginResult.getUser().getUid() != null) {
							
							HashMap<String, String> listRoleTable = loginResult.getUser().getRoles();
							if(listRoleTable != null){

								if(listRoleTable.size() != 0){	
									// setAccountType may remove entries from listRoleTable, so the
									// later size checks see the reduced map.
									setAccountType(context, listRoleTable);
									
									Log.d("VIEW", "user : "+ MyPreferences.getInstance(context).getUserType());
									Log.d("VIEW", "candidat account type : "+ MyPreferences.getInstance(context).getCandidatAccountType());
									// The whole login result is stored after the account type has
									// been set.
									MyPreferences.getInstance(context).setUserData(loginResult);									
									if (listRoleTable.size() != 0) {
										// Logs the size and the last element of values() in
										// HashMap order, which is not necessarily the most
										// recently added role.
										android.util.Log.e("Roles", listRoleTable.size()+"//"+listRoleTable.values().toArray()[listRoleTable.size()-1]);
									}
									if (loginResult.getUser().getRoles() != null && loginResult.getUser().getRoles().size() != 0) {
										
										// The UID is stored only on this path, taken from the same
										// login result.
										MyPreferences.getInstance(context).setUID(((LoginResult)result.getData()).getUser().getUid());										
										MyPreferences.getInstance(context).setPushNotification();
										MyPreferences.getInstance(context).setGeolocalisation();
										
	
										// CLEAR_TOP keeps a single HomeActivity on the stack, and
										// overridePendingTransition(0, 0) removes the animation.
										// setResult comes before finish so that code 2 reaches the
										// caller.
										Intent intent = new Intent(context, HomeActivity.class).setFlags(
												Intent.FLAG_ACTIVITY_CLEAR_TOP);
										context.startActivity(intent);

										overridePendingTransition(0, 0);
										setResult(2);
										finish();
									} else {
										DialogUtil.alertDialog(context,
												context.getString(R.string.connexion_error_title),
												context.getString(R.string.generique_error_msg));
									}
								}else{
									DialogUtil.alertDialog(context, 
											context.getString(R.string.connexion_error_title),
											context.getString(R.string.generique_error_msg));
								}
							}else{
								DialogUtil.alertDialog(context, 
										context.getString(R.string.connexion_error_title),
										context.getString(R.string.generique_error_msg));
							}
						} else {
							DialogUtil.alertDialog(context,
									context.getString(R.string.connexion_error_title),
									"UserId is null");
						}

					} else {

						// On a failed login, the stored cookie name, value and domain and the
						// manager's cookies are cleared, so no earlier session is kept.
						WebServiceManager ws = WebServiceManager.getInstance(context);
						MyPreferences.getInstance(context).storeCookieName(null);
						MyPreferences.getInstance(context).storeCookieValue(null);
						MyPreferences.getInstance(context).storeCookieDomain(null);
						ws.clearCookies();

						String errorString = result.getReasonPhrase() + result.getData();
						Log.d("##JAP##", errorString);

						String title = result.getReasonPhrase() != null ? result.getReasonPhrase() : "";
						String message = result.getData() != null ? result.getData().toString() : "";
						// A fixed login-failed dialog is shown; the server's reason phrase only
						// reaches the log.
						DialogUtil.loginKODialog(context);
					}

				} else {
					// A null result is reported as a connectivity problem.
					DialogUtil
							.alertDialog(context,
									R.string.internet_problem_title,
									R.string.internet_problem_message);
				}
			}
		}
	}

	/**
	 * Login with a Facebook token. On 200 (UID stored by WebServiceManager.fbLogin) it maps the roles
	 * like the e-mail login, sets push and geolocation and opens HomeActivity.
	 */
	private class FBLoginTask extends
			AsyncTask<Context, Integer, JapWsResult> {
		Dialog progressDialog;
		Context context;
		private Bundle bundle;
		String token;

		public FBLoginTask(Context context, String token, Bundle data) {
			this.context = context;
			this.bundle = data;
			this.token = token;
		}

		@Override
		protected JapWsResult doInBackground(Context... params) {
			WebServiceManager webServiceManager = WebServiceManager
					.getInstance(context);

			// Unlike LoginTask, stored preferences are not reset before this request.
			JapWsResult result = webServiceManager.fbLogin(token);
			return result;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = DialogUtil.progressDialog(context,
					"Chargement en cours...");
		}

		@Override
		protected void onPostExecute(JapWsResult result) {
			// Same dismissal rule as in LoginTask: the dialog is closed only while the activity is
			// not destroyed, and nothing else runs when isActivityRunning() is false.
			if (!isDestroyed()) progressDialog.dismiss();
			if(isActivityRunning()){

				if (result != null) {
					if (result.getStatusCode() == 200) {

						// On a 200 the data must be a LoginResult with a non-null user, since both
						// are dereferenced without a check.
						HashMap<String, String> roles = ((LoginResult) result.getData()).getUser().getRoles();
						if (roles != null)
							setAccountType(context, roles);
						// setAccountType runs first and removes unrecognised keys, so an empty map
						// here means no recognised role was found. A non-empty map means a
						// matching key was kept and stored, because the loop breaks before
						// removing it.
						if (roles == null || roles.isEmpty()) {
							DialogUtil.alertDialog(context,
									context.getString(R.string.connexion_error_title),
									context.getString(R.string.generique_error_msg));
							return;
						}
						// Push and geolocation are enabled only after a role has been recognised.
						MyPreferences.getInstance(context).setPushNotification();
						MyPreferences.getInstance(context).setGeolocalisation();
							
						Intent intent = new Intent(context, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intent);

						overridePendingTransition(0, 0);
						setResult(2);
						finish();

					} else {
						String errorString = result.getReasonPhrase()
								+ result.getData();
						Log.d("##JAP##", errorString);

						String title = result.getReasonPhrase() != null ? result
								.getReasonPhrase() : "";
						String message = result.getData() != null ? result
								.getData().toString() : "";
								// The reason phrase and data are joined with a space under the
								// connectivity title; either part becomes an empty string when
								// null.
								DialogUtil
								.alertDialog(
										context,
										context.getString(R.string.internet_problem_title),
										title + " " + message);
					}

				} else {
					// A null result is reported as a connectivity problem, as in LoginTask.
					DialogUtil
					.alertDialog(context,
							R.string.internet_problem_title,
							R.string.internet_problem_message);
				}
			}
		}
	}


}
