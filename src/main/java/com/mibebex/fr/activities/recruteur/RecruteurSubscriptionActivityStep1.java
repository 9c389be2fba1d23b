/*
 * First step of sign-up: it checks a typed email and passes it to Step2, offers a login screen,
 * and offers Facebook sign-up unless the stored user type is 1. On the Facebook path,
 * facebookConnect asks FacebookUtil for the user's email and gets the reply through myHandler. On
 * success the handler starts FBRegisterTask, which sends the token to the web service off the UI
 * thread and opens Step2 if the server answers "OK". Every child screen is started with request
 * code 1, and a child that returns result code 2 closes this screen too. Back, by key or by view
 * click, returns to IdentificationActivity.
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
import android.widget.LinearLayout;

import com.facebook.android.FacebookUtil;
import com.mibebex.fr.R;
import com.mibebex.fr.activities.BaseActivity;
import com.mibebex.fr.activities.IdentificationActivity;
import com.mibebex.fr.model.FbRegisterResult;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.EmailUtil;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;
import com.mibebex.fr.utils.Log;
import com.mibebex.fr.utils.MyPreferences;
import com.mibebex.fr.utils.NetworkUtil;
import com.mibebex.fr.webservices.JapWsResult;
import com.mibebex.fr.webservices.WebServiceManager;

/**
 * Recruteur Inscription : première étape (saisie de l'email)
 */
public class RecruteurSubscriptionActivityStep1 extends BaseActivity {
	private EditText	emailEditText;
	private Button		loginButton;
	private Button		validerButton;
	/**
	 * Set to this activity in onCreate so the click listeners can build intents and dialogs.
	 */
	private Context		ctx;
	private LinearLayout fbLayout;

	/**
	 * Receives the outcome of FacebookUtil.getUserEmail. For 111 the token is registered and the
	 * message's data bundle passed unchanged as Step2 extras. For -111 its "error" string is shown.
	 * Other codes are ignored.
	 */
	Handler				myHandler	= new Handler() {
										@Override
										public void handleMessage(Message msg) {
											switch (msg.what) {
												case 111:
													Bundle dataBundle = msg.getData();
													new FBRegisterTask(context, dataBundle.getString("token"), dataBundle).execute();
													break;
												case -111:
													String errorMsg = msg.getData().getString("error");
													DialogUtil.alertDialog(context, "Facebook connect", errorMsg);
													break;
												default:
													break;
											}
											super.handleMessage(msg);
										}
									};

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.menuShow = false;
		ctx = this;
		// permitAll lifts the thread policy's checks, so disk or network work on the UI thread is
		// not flagged.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// Null when the layout has no such view, which the check below allows for.
		fbLayout = (LinearLayout) findViewById(R.id.fb_layout);

		// Type 1 is the recruiter case: the Facebook block is hidden and the page is tracked under
		// the recruiter label. Any other value leaves the block visible and uses the candidate
		// label.
		if (MyPreferences.getInstance(ctx).getUserType() == 1) {
			// Si recruteur on enlève le layout de facebook connect
			if (fbLayout != null) {
				fbLayout.setVisibility(View.GONE);
			}
			GoogleAnalyticsTracker.getInstance().trackPage("Ecran accueil inscription connexion recruteur");
		} else {
			GoogleAnalyticsTracker.getInstance().trackPage("Ecran accueil inscription connexion candidat");
		}
		emailEditText = (EditText) findViewById(R.id.email);

		loginButton = (Button) findViewById(R.id.btn_login);
		// Opens ConnexionActivity with request code 1, so a result code of 2 from it also closes
		// this screen. The zero transitions turn off the animation.
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RecruteurSubscriptionActivityStep1.this, ConnexionActivity.class);
				startActivityForResult(intent, 1);
				overridePendingTransition(0, 0);
			}
		});

		validerButton = (Button) findViewById(R.id.btn_valider);
		validerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets the background first, so an error highlight left by an earlier attempt is
				// cleared before this check.
				emailEditText.setBackgroundResource(R.drawable.textview_bg);
				// The checks run in order: empty after trim, then format. For example "   " trims
				// to "" and gets the empty-email dialog without EmailUtil being called.
				if (emailEditText.getText().toString().trim().equalsIgnoreCase("")) {
					emailEditText.setBackgroundResource(R.drawable.edittext_bg_error);
					DialogUtil.alertDialog(ctx, R.string.empty_email_title, R.string.empty_email_message);
				} else if (!EmailUtil.isValidEmail(emailEditText.getText())) {
					emailEditText.setBackgroundResource(R.drawable.edittext_bg_error);
					DialogUtil.alertDialog(ctx, R.string.invalid_email_title, R.string.invalid_email_message);
				} else {
					Intent intent = new Intent(RecruteurSubscriptionActivityStep1.this,
							RecruteurSubscriptionActivityStep2.class);
					// The untrimmed text is passed, so spaces the user typed around the address
					// reach Step2.
					intent.putExtra("email", emailEditText.getText().toString());
					startActivityForResult(intent, 1);
					overridePendingTransition(0, 0);
				}
			}
		});
	}

	/**
	 * On recoit ici résultat de intent appelant
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked, so result code 2 from ConnexionActivity or from either
		// Step2 launch closes this screen. Any other result leaves it open.
		if (resultCode == 2) {
			finish();
		}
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
		super.onDestroy();
	}

	/**
	 * Change the PixelFormat of the window.
	 */
	@Override
	public void onAttachedToWindow() {
		getWindow().setFormat(PixelFormat.RGBA_8888);
		super.onAttachedToWindow();
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_subscription_step1;
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens IdentificationActivity with CLEAR_TOP. If that activity is already in the
		// task, the activities above it are removed, this one included. The method returns false
		// for every key without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, IdentificationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		return false;
	}

	@Override
	public void onclickHome() {
		// Hides the keyboard before the base class changes screen.
		disableAutoFocus();
		super.onclickHome();

	}

	@Override
	public void onclickProfil() {
		disableAutoFocus();
		super.onclickProfil();
	}

	/**
	 * Permet de fermer le clavier lors du changement d'écran
	 */
	public void disableAutoFocus() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Needs emailEditText, so it can only run after onCreate.
		imm.hideSoftInputFromWindow(emailEditText.getWindowToken(), 0);
	}

	/**
	 * Same navigation as the Back key. The public View-parameter signature fits an XML onClick
	 * handler.
	 */
	public void onClickBack(View view) {
		Intent intent = new Intent(this, IdentificationActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/*
	 * Facebook connect recruteur
	 */
	public void facebookConnect(View vue) {
		// Uses the inherited context field, not ctx, and casts it to Activity. The outcome arrives
		// later through myHandler as code 111 or -111.
		if (NetworkUtil.isOnline(context)) {
			FacebookUtil.getUserEmail((Activity) context, context.getString(R.string.FB_APP_ID),myHandler);
		} else {
			DialogUtil.alertDialog(this.context, R.string.internet_problem_title, R.string.internet_problem_message);
		}
	}

	/**
	 * Runs the Facebook registration call on a worker thread with a progress dialog open. The call
	 * uses the context passed to the constructor.
	 */
	private class FBRegisterTask extends AsyncTask<Context, Integer, JapWsResult> {
		Context context;
		String token;
		Dialog progressDialog;
		/**
		 * Becomes Step2's extras when registration succeeds.
		 */
		private Bundle bundle;
		
		public FBRegisterTask(Context context, String token, Bundle bundle) {
			this.context = context;
			this.bundle = bundle;
			this.token = token;
		}

		@Override
		protected JapWsResult doInBackground(Context... ctx) {
			WebServiceManager webServiceManager = WebServiceManager.getInstance(context);
			// onPostExecute treats a null result as a connection problem.
			JapWsResult wsResult = webServiceManager.fbRegister(token);
			return wsResult;
		}

		/**
		 * Runs on the UI thread before doInBackground, so the dialog exists when onPostExecute
		 * dismisses it.
		 */
		protected void onPreExecute() {
			progressDialog = DialogUtil.progressDialog(context, "Chargement en cours...");
		}

		protected void onPostExecute(JapWsResult wsResult) {
			// The dialog is dismissed unless its window went with the destroyed activity. A result
			// that arrives after the activity stopped running is then dropped.
			if (!isDestroyed()) progressDialog.dismiss();
			if (!RecruteurSubscriptionActivityStep1.this.isActivityRunning()) {
				return;
			}
			// Three outcomes: status 200 with etat "OK" (any case) opens Step2, status 200 with
			// another etat shows the server's info text, and any other status shows the reason
			// phrase and the data.
			if (wsResult != null) {
				if (wsResult.getStatusCode() == 200) {
						if (((FbRegisterResult)wsResult.getData()).getRetour().getEtat().equalsIgnoreCase("OK")) {
						Intent intent = new Intent(context, RecruteurSubscriptionActivityStep2.class);
						// Step2 gets the Facebook bundle rather than an "email" extra from the
						// text field.
						intent.putExtras(bundle);
						startActivityForResult(intent, 1);
						overridePendingTransition(0, 0);
						
						} else {
						// Prefixing "" makes the info value a String whatever its type.
						DialogUtil.alertDialog(context, context.getString(R.string.inscription_error_title), ""
								+ ((FbRegisterResult) wsResult.getData()).getRetour()
										.getInfo());
					}
				} else {
					Log.d("##JAP##", wsResult.getReasonPhrase() + wsResult.getData());
					// A null reason or data becomes "", so reason "Not Found" with no data shows
					// "Not Found ".
					String reason = wsResult.getReasonPhrase() != null ? wsResult.getReasonPhrase() : "";
					String s = wsResult.getData() != null ? wsResult.getData().toString() : "";
					DialogUtil.alertDialog(context, context.getString(R.string.internet_problem_title),
							reason + " " + s);
				}
			} else {
				// A null result gets the same dialog as being offline.
				DialogUtil.alertDialog(context, R.string.internet_problem_title, R.string.internet_problem_message);
			}
		}
	}
}
