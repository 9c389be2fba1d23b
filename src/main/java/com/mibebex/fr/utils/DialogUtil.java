/*
 * Builds and shows the app's modal popups: plain alerts, an auto-closing alert, progress spinners,
 * password-reset and share-by-e-mail forms, a terms viewer, delete and contact confirmations,
 * sector and delay pickers, an offer popup and a location-settings prompt, plus heap-logging
 * helpers. Nearly every builder follows one sequence: create a Dialog with a translucent or
 * grow-from-center style, inflate a layout, bind texts and click handlers by view id, set it as
 * content, request a 0.7 dim behind the window, then show it. Network-backed dialogs hand work to
 * private AsyncTasks that open a progress popup first, call WebServiceManager off the main thread,
 * and then fill views or show an error alert. Two static fields carry state across calls:
 * mListener, read by the generic two-button dialog at click time, and waitme, the most recently
 * started auto-closing alert task. The builders create and show windows, so they are called from
 * the main thread.
 */
package com.mibebex.fr.utils;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Debug;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.mibebex.fr.R;
import com.mibebex.fr.adapters.SpinnerAdapterSectors;
import com.mibebex.fr.adapters.SpinnerAdapterSectors.OnDansSelected;
import com.mibebex.fr.adapters.SpinnerAdapterSectors.OnSectorSelected;
import com.mibebex.fr.fragments.CantacterCan;
import com.mibebex.fr.fragments.profileCandidat.FormationEtDiplomesFragment;
import com.mibebex.fr.fragments.profileCandidat.MetierExperiencesCompetencesFragment;
import com.mibebex.fr.model.CGUResult;
import com.mibebex.fr.model.CGVResult;
import com.mibebex.fr.model.GetNewPasswordResult;
import com.mibebex.fr.tasks.GetMailTask;
import com.mibebex.fr.tasks.GetMailTask.OnGetMailTasksListeners;
import com.mibebex.fr.views.CustButton;
import com.mibebex.fr.views.CustTextView;
import com.mibebex.fr.webservices.JapWsResult;
import com.mibebex.fr.webservices.WebServiceManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * All members are static, so the two static fields below are shared by every caller in the
 * process.
 */
public class DialogUtil {

	/**
	 * Holds the same string as Context.ACTIVITY_SERVICE; getUsedMemorySize passes it to
	 * getSystemService to obtain the ActivityManager.
	 */
	private static final String ACTIVITY_SERVICE = "activity";
	/**
	 * Read by the positive and negative buttons of the generic dialog when they are clicked, not
	 * when the dialog is built. Because this is a single static slot, opening a second generic
	 * dialog replaces it, and the buttons of a dialog still on screen then report to the newer
	 * listener.
	 */
	private static OnDialogEventListeners mListener;
	/**
	 * Sentinel for the int-resource alertDialog overload: passing it as the button id selects the
	 * branch that hands a null label on, which hides the button instead of resolving a string.
	 */
	public static final int EMPTY_BTN = -1;
	
	
	/**
	 * Uses the platform AlertDialog rather than a custom layout. The OK handler is empty because
	 * AlertDialog buttons dismiss the dialog on their own after the click.
	 */
	public static void confirmationDialog(String title, String message, Context context){
		new AlertDialog.Builder(context)
		.setMessage(message)
		.setTitle(title)
		.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		}).show();

	}

	/**
	 * Shortcut with no dismissal callback; delegates with a null closeHandler, which the dismiss
	 * listener then skips.
	 */
	public static void alertDialog(Context context, String title, String message) {
		alertDialog(context, title, message, null);
	}

	/**
	 * Shows the translucent popup with title, message and a close icon. closeHandler runs from the
	 * dismiss listener, so it fires for any dismissal, whether by the icon, the back key or code,
	 * and it is invoked with a null View, so handlers must not use their parameter.
	 */
	public static void alertDialog(Context context, String title, String message, final OnClickListener closeHandler) {
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);

		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so layout_ attributes on the layout's root element are not
		// applied.
		View v = inflater.inflate(R.layout.dialog_alert_popup, null, false);

		TextView titleTextView = (TextView) v.findViewById(R.id.alert_title);
		titleTextView.setText(title);

		ImageView close = (ImageView) v.findViewById(R.id.close);
		close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		// Registering the callback here rather than in the close icon's click handler means it
		// also runs when the dialog goes away without the icon being touched.
		dialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (closeHandler != null) {
					closeHandler.onClick(null);
				}
			}
		});

		TextView messageTextView = (TextView) v.findViewById(R.id.alert_message);
		messageTextView.setText(message);
		dialog.setContentView(v);

		// The window attributes are edited in place after setContentView. The assignment to flags
		// replaces any flags already present with FLAG_DIM_BEHIND alone, and dimAmount 0.7 sets
		// the darkening of what lies behind on the 0 to 1 scale. The same three lines close almost
		// every builder in this class.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); 
		lp.flags = android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND; 
		lp.dimAmount=0.7f; 

		dialog.show();
	}
	
	/**
	 * The auto-closing alert task last started by alertDialogMerci. Its listeners call cancel on
	 * whatever this field holds at click or dismiss time, which is the newest task if another such
	 * popup was started since.
	 */
	public static WaitMerci waitme = null;
	
	/**
	 * Replaces waitme with a new task and starts it. The popup is built in onPreExecute, which
	 * execute runs synchronously on the calling thread, so the dialog is on screen when this
	 * returns. The empty String array only satisfies the varargs signature; doInBackground ignores
	 * it.
	 */
	public static void alertDialogMerci(Context context, String title, String message, final OnClickListener closeHandler) {
		waitme = new WaitMerci(context, title, message, closeHandler);
		waitme.execute(new String[0]);
	}
	
	// Shows an alert popup and closes it automatically after two seconds
	static class WaitMerci extends AsyncTask<String, Void, String> {

		/**
		 * Context used to create the dialog and its inflater; held for the task's lifetime.
		 */
		private Context cnt;
		private String title, message; 
		/**
		 * Created in onPreExecute and dismissed in onPostExecute, so it is non-null by the time
		 * the wait ends.
		 */
		public Dialog dialogg;
		final OnClickListener closeHandler;
		
		public WaitMerci(Context context, String title, String message, final OnClickListener closeHandler) {
			this.cnt = context;
			this.title = title;
			this.message = message;
			this.closeHandler = closeHandler;
		}

		@Override
		protected void onProgressUpdate(Void... values) {

		}

		/**
		 * Runs on the main thread before the wait begins. It inflates the same layout as
		 * alertDialog, so the same view ids apply.
		 */
		@Override
		protected void onPreExecute() { 
			dialogg = new Dialog(cnt, android.R.style.Theme_Translucent_NoTitleBar);
			View v = ((LayoutInflater) cnt.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_alert_popup, null, false);
			
			TextView titleTextView = (TextView) v.findViewById(R.id.alert_title);
			titleTextView.setText(title);

			ImageView close = (ImageView) v.findViewById(R.id.close);
			// The close icon dismisses at once and cancels the timer. A cancelled task skips
			// onPostExecute, so the dialog is not dismissed again when the wait would have ended.
			close.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dialogg.dismiss();
					waitme.cancel(true);
				}
			});
			
			// Runs on every dismissal path: the close icon, the back key, and the timer's own
			// dismiss in onPostExecute. In the timer case the wait is already over, so the cancel
			// call changes nothing visible; in the other cases it stops the pending wait.
			// closeHandler receives null as its View.
			dialogg.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (closeHandler != null) {
						closeHandler.onClick(null);
					}
					waitme.cancel(true);
				}
			});

			TextView messageTextView = (TextView) v.findViewById(R.id.alert_message);
			messageTextView.setText(message);
			dialogg.setContentView(v);

			WindowManager.LayoutParams lp = dialogg.getWindow().getAttributes(); 
			lp.flags = android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND; 
			lp.dimAmount=0.7f; 

			dialogg.show();
		}

		/**
		 * Reached only when the wait completes without cancellation; dismissing here triggers the
		 * dismiss listener above, which then runs closeHandler.
		 */
		@Override
		protected void onPostExecute(final String result) {
			dialogg.dismiss();
		}

		/**
		 * Sleeping here, off the main thread, is what spaces onPreExecute from onPostExecute.
		 * cancel(true) interrupts the sleep; the exception is caught so the method still returns
		 * null, and a cancelled task then goes to onCancelled instead of onPostExecute.
		 * onPostExecute does not read the returned value.
		 */
		@Override
		protected String doInBackground(String... params) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}	

			return null;
		}
	}

	
	/**
	 * Shows contact details in three separate views; the title comes from a string resource, not a
	 * parameter. Null arguments are passed straight to setText, which displays them as empty text.
	 */
	public static void alertDialogCoordonnee(Context context, String mail, String adresse, String tel) {
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);

		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.alert_coordonnee, null, false);

		TextView titleTextView = (TextView) v.findViewById(R.id.alert_title);
		titleTextView.setText(context.getString(R.string.alert_coordonnee_titre));

		ImageView close = (ImageView) v.findViewById(R.id.close);
		close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		TextView mailTextView = (TextView) v.findViewById(R.id.mail);
		mailTextView.setText(mail);

		TextView adresseTextView = (TextView) v.findViewById(R.id.adresse);
		adresseTextView.setText(adresse);

		TextView telTextView = (TextView) v.findViewById(R.id.tel);
		telTextView.setText(tel);

		dialog.setContentView(v);

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); 
		lp.flags = android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND; 
		lp.dimAmount=0.7f; 

		dialog.show();
	}

	/**
	 * Variant with an optional action button and the grow-from-center style. A null btn hides the
	 * button with GONE, so it takes no space; otherwise the button, like the close icon, simply
	 * dismisses. The message is always centered.
	 */
	public static void alertDialog(Context context, String title, String message, String btn, int gravity) {
		final Dialog dialog = new Dialog(context, R.style.CustomDialogGrowFromCenter);

		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.dialog_alert_popup_with_btn, null, false);

		TextView titleTextView = (TextView) v.findViewById(R.id.alert_title);
		titleTextView.setText(title);

		Button button = (Button) v.findViewById(R.id.alert_btn);
		if (btn == null) {
			button.setVisibility(View.GONE);
		} else {
			button.setText(btn);
			button.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});	
		}
		

		ImageView close = (ImageView) v.findViewById(R.id.close);
		close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		TextView messageTextView = (TextView) v.findViewById(R.id.alert_message);
		messageTextView.setText(message);
		messageTextView.setGravity(Gravity.CENTER);
		dialog.setContentView(v);

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); 
		lp.flags = android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND; 
		lp.dimAmount=0.7f; 

		dialog.show();
	}

	/**
	 * Resolves both resource ids with getString and shows the plain alert without a dismiss
	 * callback.
	 */
	public static void alertDialog(Context context, int title, int message) {
		alertDialog(context, context.getString(title), context.getString(message));
	}

	/**
	 * Maps EMPTY_BTN to a null label so the button is hidden; any other value is resolved as a
	 * string resource. Example: btn -1 gives a popup with only the close icon, while a string id
	 * gives a labelled button that dismisses.
	 */
	public static void alertDialog(Context context, int title, int message, int btn, int gravity) {
	
		if (btn == EMPTY_BTN) {
			alertDialog(context, context.getString(title), context.getString(message), null, gravity);
		}else {
			alertDialog(context, context.getString(title), context.getString(message), context.getString(btn), gravity);
		}
	}

	
	/**
	 * Builds and shows a spinner popup with a message and returns it, so the caller owns
	 * dismissal; the async tasks in this class keep the returned dialog and dismiss it in
	 * onPostExecute. No close icon is bound, so it stays until dismissed in code or by the back
	 * key.
	 */
	public static Dialog progressDialog(Context context, String message) {

		final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);

		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.dialog_custom_progress_dialog, null, false);


		TextView messageTextView = (TextView) v.findViewById(R.id.alert_message);
		messageTextView.setText(message);
		dialog.setContentView(v);

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); 
		lp.flags = android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND; 
		lp.dimAmount=0.7f; 
		
		if (dialog != null && context != null && !dialog.isShowing()) {
			dialog.show();
		}

		return dialog;
	}
	
	/**
	 * Same view as progressDialog but returned without being shown; the caller decides when to
	 * call show() and must also dismiss it.
	 */
	public static Dialog simpleProgressDialog(Context context, String message) {

		final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);

		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.dialog_custom_progress_dialog, null, false);


		TextView messageTextView = (TextView) v.findViewById(R.id.alert_message);
		messageTextView.setText(message);
		dialog.setContentView(v);

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); 
		lp.flags = android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND; 
		lp.dimAmount=0.7f; 
		
		
		return dialog;
	}

	/**
	 * Password-reset form prefilled with email, validated locally on submit, then sent by
	 * ForgotPasswordTask. The form stays open while the request runs and the task closes it only
	 * on an OK answer, so after an error the user can correct the address and retry.
	 */
	public static void forgetPasswordDialog(final Context context, int title, int message, String email) {
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);

		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.dialog_password_forgotten, null, false);

		TextView titleTextView = (TextView) v.findViewById(R.id.alert_title);
		titleTextView.setText(context.getString(title));

		ImageView close = (ImageView) v.findViewById(R.id.close);
		close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		TextView messageTextView = (TextView) v.findViewById(R.id.alert_message);
		messageTextView.setText(context.getString(message));

		final EditText emailEditText = (EditText) v.findViewById(R.id.email);
		emailEditText.setText(email);

		Button validerButton = (Button) v.findViewById(R.id.btn_submit);
		validerButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// setBackgroundResource applies the drawable's own padding and so replaces the
				// left padding; it is read first and restored afterwards, while top, right and
				// bottom are forced to 0. The neutral background is reset on every click, so a
				// field flagged earlier clears once the address passes.
				int padding = emailEditText.getPaddingLeft();
				emailEditText.setBackgroundResource(R.drawable.textview_bg);
				emailEditText.setPadding(padding, 0, 0, 0);

				// EmailUtil.isValidEmail decides the format; on failure the field gets the error
				// background, again keeping its left padding, an alert explains, and no request is
				// sent.
				if (!EmailUtil.isValidEmail(emailEditText.getText())) {
					padding = emailEditText.getPaddingLeft();
					emailEditText.setBackgroundResource(R.drawable.edittext_bg_error);
					emailEditText.setPadding(padding, 0, 0, 0);
					alertDialog(context, R.string.empty_email_title, R.string.empty_email_message);

				} else {
					// Validation saw the raw text, but the address is trimmed before sending, so
					// surrounding spaces are not part of the request; the form dialog is handed
					// over so the task can close it on success.
					ForgotPasswordTask task = new ForgotPasswordTask(context, emailEditText.getText().toString().trim(), dialog);
					task.execute(context);
				}

			}
		});

		dialog.setContentView(v);

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); 
		lp.flags = android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND; 
		lp.dimAmount=0.7f; 

		dialog.show();

	}

	/**
	 * Failed-login notice with no dynamic content; both the close icon and the submit button only
	 * dismiss it.
	 */
	public static void loginKODialog(final Context context) {
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);

		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.dialog_login_ko, null, false);

		ImageView close = (ImageView) v.findViewById(R.id.close);
		close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Button validerButton = (Button) v.findViewById(R.id.btn_submit);
		validerButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(v);

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); 
		lp.flags = android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND; 
		lp.dimAmount=0.7f; 

		dialog.show();

	}
	
	
	/**
	 * Form to share an announce by e-mail. The recipient comes from the e-mail field, announceId
	 * is appended to the body, and the same padding-preserving validation as the password form
	 * runs before anything is sent.
	 */
	public static void sendAnnounceDialog(final Context context, String announceId) {

		final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.dialog_send_announce, null, false);
		
		TextView titleTextView = (TextView) v.findViewById(R.id.alert_title);
		titleTextView.setText(R.string.send_announce_title);

		ImageView close = (ImageView) v.findViewById(R.id.close);
		close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		TextView messageTextView = (TextView) v.findViewById(R.id.alert_message);
		messageTextView.setText(R.string.send_announce_message);

		final EditText emailEditText = (EditText) v.findViewById(R.id.email);
		final EditText text = (EditText) v.findViewById(R.id.message);

		Button validerButton = (Button) v.findViewById(R.id.btn_submit);
		validerButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				int padding = emailEditText.getPaddingLeft();
				emailEditText.setBackgroundResource(R.drawable.textview_bg);
				emailEditText.setPadding(padding, 0, 0, 0);

				if (!EmailUtil.isValidEmail(emailEditText.getText())) {
					padding = emailEditText.getPaddingLeft();
					emailEditText.setBackgroundResource(R.drawable.edittext_bg_error);
					emailEditText.setPadding(padding, 0, 0, 0);
					alertDialog(context, R.string.forget_password_invalid_email_title, R.string.empty_message);

				} else {
					// No web service sends it: the device's e-mail app does, addressed to the friend.
					Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + emailEditText.getText()));
					// The subject reuses the dialog's title string.
					mail.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.send_announce_title));
					// Example: message "Regarde" with announceId "123" gives a body of "Regarde",
					// a blank line, then "Annonce n° 123".
					mail.putExtra(Intent.EXTRA_TEXT, text.getText() + "\n\nAnnonce n° " + announceId);
					// If no app handles the mailto intent, startActivity throws
					// ActivityNotFoundException and the dismiss below is not reached.
					context.startActivity(mail);
					dialog.dismiss();
				}
			}
		});

		dialog.setContentView(v);

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); 
		lp.flags = android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND; 
		lp.dimAmount=0.7f; 

		dialog.show();
	}
	

	/**
	 * Password reset off the main thread: onPreExecute opens a progress popup, doInBackground
	 * calls WebServiceManager.getNewPassword with the stored address, and onPostExecute closes the
	 * popup and branches on the result. Every step uses the Context given to the constructor.
	 */
	private static class ForgotPasswordTask extends AsyncTask<Context, Integer, JapWsResult> {
		Context context;
		String email;
		Dialog progressDialog;
		Dialog parentDialog;

		public ForgotPasswordTask(Context context, String email, Dialog parentDialog) {
			this.context = context;
			this.email = email;
			this.parentDialog = parentDialog;
		}

		@Override
		protected JapWsResult doInBackground(Context... ctx) {
			WebServiceManager webServiceManager = WebServiceManager.getInstance(context);

			JapWsResult wsResult = webServiceManager.getNewPassword(email);

			return wsResult;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = progressDialog(context, "Chargement en cours...");
		}

		/**
		 * Four outcomes: a null result shows the internet-problem alert; status 200 with etat "OK"
		 * in any letter case closes the form and opens the confirmation; status 200 with another
		 * etat shows the server's info text; any other status shows reason phrase and data.
		 * Example: status 404, reason "Not Found" and null data give the message "Not Found " with
		 * a trailing space.
		 */
		@Override
		protected void onPostExecute(JapWsResult wsResult) {
			progressDialog.dismiss();

			if (wsResult != null) {
				if (wsResult.getStatusCode() == 200) {
					Log.d("##JAP##", ((GetNewPasswordResult)wsResult.getData()).getRetour().toString());

					// The 200 branch casts getData to GetNewPasswordResult, so the service must
					// return that type for this status.
					if (((GetNewPasswordResult)wsResult.getData()).getRetour().getEtat().equalsIgnoreCase("OK")) {
						// Closing the form before opening the confirmation leaves only the
						// confirmation on screen.
						parentDialog.dismiss();
						forgetPasswordDialogConfirmation(context, R.string.login_mdp_oublie, R.string.login_mdp_oublie_confirmation, email);

					} else {
						alertDialog(context, context.getString(R.string.forgotpassword_error_title), "" + ((GetNewPasswordResult)wsResult.getData()).getRetour().getInfo());
					}
				} else {
					Log.d("##JAP##", "" + wsResult.getReasonPhrase() + wsResult.getData());
					// Null reason or data become empty strings here, so the alert text never
					// contains the word null.
					String reason = "";
					String s = "";
					if (wsResult.getReasonPhrase() != null) {
						reason = wsResult.getReasonPhrase();
					}
					if (wsResult.getData() != null) {
						s = wsResult.getData().toString();
					}
					alertDialog(context, context.getString(R.string.forgotpassword_error_title), "" + reason + " " + s);
				}
			} else {
				alertDialog(context, R.string.internet_problem_title, R.string.internet_problem_message);
			}
		}
	}

	/**
	 * Shows the address the reset was sent to beside the message; ForgotPasswordTask opens it
	 * after closing the form.
	 */
	public static void forgetPasswordDialogConfirmation(final Context context, int title, int message, String email) {

		final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.dialog_password_forgotten_confirmation, null, false);

		TextView titleTextView = (TextView) v.findViewById(R.id.alert_title);
		titleTextView.setText(context.getString(title));

		ImageView close = (ImageView) v.findViewById(R.id.close);
		close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		TextView messageTextView = (TextView) v.findViewById(R.id.alert_message);
		messageTextView.setText(context.getString(message));

		TextView emailTextView = (TextView) v.findViewById(R.id.emailTextView);
		emailTextView.setText(email);

		dialog.setContentView(v);

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); 
		lp.flags = android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND; 
		lp.dimAmount=0.7f; 

		dialog.show();

	}

	/**
	 * Example-profile image popup. User type 1 gets one drawable and any other value the
	 * alternative; heap figures are logged just before and after ImageSet loads the image, so its
	 * memory cost appears in the log.
	 */
	public static void profileExample(final Context context) {

		final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.profile_example_dialog, null, false);


		ImageView popup = (ImageView) v.findViewById(R.id.popup);
		// Asks the runtime to collect garbage before the large image is loaded; the VM may ignore
		// the request.
		System.gc();
		if (MyPreferences.getInstance(context).getUserType() == 1) {
			Log.v("dalvikvm-heap befor", "---------------befor---------------");
			logHeap();
			ImageSet.getInstance().setImage(popup, R.drawable.popin_profil);
			Log.v("dalvikvm-heap after", "---------------after---------------");
			logHeap();
		}
		else {
			Log.v("dalvikvm-heap befor", "---------------befor---------------");
			logHeap();
			ImageSet.getInstance().setImage(popup, R.drawable.popin_profil_c);
			Log.v("dalvikvm-heap after", "---------------after---------------");
			logHeap();
		}

		ImageView close = (ImageView) v.findViewById(R.id.close);
		close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});



		dialog.setContentView(v);

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); 
		lp.flags = android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND; 
		lp.dimAmount=0.7f; 

		dialog.show();

	}




	/**
	 * Terms popup with two tabs, CGU and CGV. The dialog is shown first, then two separate tasks
	 * fetch the texts and fill their views, each with its own progress popup, so each text appears
	 * when its request finishes.
	 */
	public static void cguCgvDialog(final Context context) {

		final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.activity_cgu, null, false);

		ImageView close = (ImageView) v.findViewById(R.id.close);
		close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		final TextView cgvContentTextView = (TextView) v.findViewById(R.id.cgv_content);
		final TextView cguContentTextView = (TextView) v.findViewById(R.id.cgu_content);

		final ScrollView cgvScrollView = (ScrollView) v.findViewById(R.id.cgv_scroll);
		final ScrollView cguScrollView = (ScrollView) v.findViewById(R.id.cgu_scroll);

		final TextView cgvTab = (TextView) v.findViewById(R.id.cgv);
		final TextView cguTab = (TextView) v.findViewById(R.id.cgu);

		final TextView title = (TextView) v.findViewById(R.id.title);
		RadioGroup radioGroup = (RadioGroup) v.findViewById(R.id.radiogroup);

		// Switching tabs recolors both tab labels, swaps which scroll view is visible and updates
		// the title. INVISIBLE, not GONE, keeps the hidden scroll view in the layout. Ids other
		// than the two radio buttons change nothing.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {

				case R.id.cgvRadioButton:
					cgvTab.setTextColor(context.getResources().getColor(R.color.jap_text_magenta));
					cguTab.setTextColor(context.getResources().getColor(android.R.color.darker_gray));
					cgvScrollView.setVisibility(View.VISIBLE);
					cguScrollView.setVisibility(View.INVISIBLE);
					title.setText(R.string.cgv);
					break;

				case R.id.cguRadioButton:
					cguTab.setTextColor(context.getResources().getColor(R.color.jap_text_magenta));
					cgvTab.setTextColor(context.getResources().getColor(android.R.color.darker_gray));
					cguScrollView.setVisibility(View.VISIBLE);
					cgvScrollView.setVisibility(View.INVISIBLE);
					title.setText(R.string.cgu);
					break;
				}

			}
		});

		dialog.setContentView(v);

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); 
		lp.flags = android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND; 
		lp.dimAmount=0.7f; 

		dialog.show();

		// The tasks start after show, so each progress popup opens above the terms dialog.
		new GetCGUTask(context, cguContentTextView).execute();
		new GetCGVTask(context, cgvContentTextView).execute();
	}

	/**
	 * Fetches the CGU text: from the web service when online, otherwise from the cache under key
	 * "cgu". A 200 result is written back to the cache, a non-200 result yields its reason phrase
	 * as the text, and null, from a failed call or an empty cache, leads to the internet-problem
	 * alert.
	 */
	private static class GetCGUTask extends AsyncTask<Context, Integer, String> {

		TextView cguTV;
		Context context;
		Dialog progressDialog;

		public GetCGUTask(Context context, TextView cguTV) {
			this.cguTV = cguTV;
			this.context = context;
		}

		@Override
		protected String doInBackground(Context... ctx) {
			WebServiceManager webServiceManager = WebServiceManager.getInstance(context);

			JapWsResult cguResult = null;

			// Offline, the value comes from the cache entry that this task writes after a 200
			// response.
			if (NetworkUtil.isOnline(context)) {
				cguResult = webServiceManager.getCGU();
			} else {
				cguResult = (JapWsResult) DataCacheUtil.getCachedData(context, "cgu");
			}

			String cgu = null;
			if (cguResult != null) {
				// A cached result also reaches this branch when offline and is written back
				// unchanged.
				if (cguResult.getStatusCode() == 200) {
					// save data in cache memory
					DataCacheUtil.setCachedData(context, "cgu", cguResult);
					// For a 200 status the data must be a CGUResult.
					cgu = ((CGUResult) cguResult.getData()).getCGU();
					Log.d("##JAP##", cgu);

				} else {
					Log.d("##JAP##", cguResult.getReasonPhrase());
					cgu = cguResult.getReasonPhrase();
				}
			}

			return cgu;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = progressDialog(context, "Chargement en cours...");
		}

		/**
		 * The text is parsed as HTML, so markup from the service renders as styled text; a non-200
		 * reason phrase goes through the same parsing.
		 */
		@Override
		protected void onPostExecute(String cgu) {
			// The progress popup is closed before either branch, so it never stays up after the
			// result arrives.
			progressDialog.dismiss();

			if (cgu != null) {
				cguTV.setText(Html.fromHtml(cgu));

			} else {
				alertDialog(context, R.string.internet_problem_title, R.string.internet_problem_message);
			}
		}
	}

	/**
	 * Mirrors GetCGUTask for the CGV text, with cache key "cgv" and the CGVResult type; the two
	 * tasks share no state.
	 */
	private static class GetCGVTask extends AsyncTask<Context, Integer, String> {

		TextView cgvTV;
		Context context;
		Dialog progressDialog;

		public GetCGVTask(Context context, TextView cgvTV) {
			this.cgvTV = cgvTV;
			this.context = context;
		}

		@Override
		protected String doInBackground(Context... ctx) {
			WebServiceManager webServiceManager = WebServiceManager.getInstance(context);

			JapWsResult cgvResult = null;

			if (NetworkUtil.isOnline(context)) {
				cgvResult = webServiceManager.getCGV();
			} else {
				cgvResult = (JapWsResult) DataCacheUtil.getCachedData(context, "cgv");
			}

			String cgv = null;
			if (cgvResult != null) {
				if (cgvResult.getStatusCode() == 200) {
					// save data in cache memory
					DataCacheUtil.setCachedData(context, "cgv", cgvResult);
					cgv = ((CGVResult) cgvResult.getData()).getCGV();
					Log.d("##JAP##", cgv);

				} else {
					Log.d("##JAP##", cgvResult.getReasonPhrase());
					cgv = cgvResult.getReasonPhrase();
				}
			}

			return cgv;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = progressDialog(context, "Chargement en cours...");
		}

		@Override
		protected void onPostExecute(String cgv) {
			progressDialog.dismiss();

			if (cgv != null) {
				cgvTV.setText(Html.fromHtml(cgv));

			} else {
				alertDialog(context, R.string.internet_problem_title, R.string.internet_problem_message);
			}
		}
	}

	/**
	 * Confirmation shown after an announce is added. The close icon is wired but then hidden, so
	 * the submit button is the visible way out; it calls the listener before dismissing, and a
	 * null listener is allowed.
	 */
	public static void addAnnouceDialog(Context context, int title, CharSequence text, final OnDismissDialog listener) {
		final Dialog dialog = new Dialog(context, R.style.CustomDialogGrowFromCenter);



		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.dialog_confirm_add_annouce, null, false);
		

		TextView titleTextView = (TextView) v.findViewById(R.id.alert_title);
		titleTextView.setText(context.getString(title));

		ImageView close = (ImageView) v.findViewById(R.id.close);
		close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		close.setVisibility(View.INVISIBLE);
		TextView messageTextView = (TextView) v.findViewById(R.id.alert_message);
		// SPANNABLE stores the text as a Spannable, keeping any styling spans the caller passed
		// in.
		messageTextView.setText(text, BufferType.SPANNABLE);

		Button validerButton = (Button) v.findViewById(R.id.btn_submit);
		validerButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onDismissDialog();
				}
				dialog.dismiss();
			}
		});
		
		dialog.setContentView(v);

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); 
		lp.flags = android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND; 
		lp.dimAmount=0.7f; 

		dialog.show();
	}
	
	/**
	 * Generic dialog with an optional title, close icon and up to two buttons. A null title makes
	 * the title invisible but it still takes space; a null label removes that button with GONE.
	 * The buttons do not dismiss anything themselves: they pass the dialog to the listener, which
	 * must dismiss it.
	 */
	public static void alertDialog(Context context, boolean showCloseBtn, String title, String message, String labelPotivButton,
			String labelNegivButton, OnDialogEventListeners _Listener){
		
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		// Stored in the shared static slot rather than captured by the click handlers, so the
		// handlers read mListener when clicked; a null listener makes both buttons do nothing.
		setOnDialogEventListeners(_Listener);
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.dialog_generic, null, false);

		CustTextView titleTextView = (CustTextView) v.findViewById(R.id.dialog_generic_txt_title);
		if (title == null) {
			titleTextView.setVisibility(View.INVISIBLE);			
		}
		else{
			titleTextView.setVisibility(View.VISIBLE);
			titleTextView.setText(title);
		}
		
		ImageView close = (ImageView) v.findViewById(R.id.dialog_generic_btn_close);
		if(!showCloseBtn){
			close.setVisibility(View.INVISIBLE);
		}
		else{
			close.setVisibility(View.VISIBLE);
			close.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		
		CustButton btn_positiv = (CustButton) v.findViewById(R.id.dialog_generic_btn_positiv);
		if(labelPotivButton!=null){
			btn_positiv.setText(labelPotivButton);
			btn_positiv.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if(mListener!=null)
						mListener.OnPositivClickListener(dialog);					
				}
			});
		}
		else{
			btn_positiv.setVisibility(View.GONE);
		}
		
		CustButton btn_negativ = (CustButton) v.findViewById(R.id.dialog_generic_btn_negativ);
		if(labelNegivButton!=null){
			btn_negativ.setText(labelNegivButton);
			btn_negativ.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if(mListener!=null)
						mListener.OnNegativClickListener(dialog);					
				}
			});
		}
		else{
			btn_negativ.setVisibility(View.GONE);
		}

		CustTextView messageTextView = (CustTextView) v.findViewById(R.id.dialog_generic_txt_message);
		messageTextView.setText(message);
		dialog.setContentView(v);

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); 
		lp.flags = android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND; 
		lp.dimAmount=0.7f; 

		dialog.show();
	}
	
	/**
	 * Replaces the listener shared by all generic dialogs; the generic alertDialog also calls it
	 * on each use.
	 */
	public static void setOnDialogEventListeners(OnDialogEventListeners listener){
		mListener = listener;
	}
	
	/**
	 * Same shape as the plain alert but with its own layout and view ids, and no dismiss callback.
	 */
	public static void notreEntrepriseDialog(Context context, String title, String message) {
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);

		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.dialog_notre_entreprise_popup, null, false);

		TextView titleTextView = (TextView) v.findViewById(R.id.dialog_notre_entreprise_txt_title);
		titleTextView.setText(title);

		ImageView close = (ImageView) v.findViewById(R.id.dialog_notre_entreprise_btn_close);
		close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		TextView messageTextView = (TextView) v.findViewById(R.id.dialog_notre_entreprise_txt_message);
		messageTextView.setText(message);
		dialog.setContentView(v);

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); 
		lp.flags = android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND; 
		lp.dimAmount=0.7f; 

		dialog.show();
	}
	
	/**
	 * Delete confirmation for the experiences fragment. Confirming dismisses first and then calls
	 * frag.dell with the id and index captured here, so those values are fixed when the dialog is
	 * built; cancel and close only dismiss.
	 */
	public static void confirmationDialog(final Context context, final MetierExperiencesCompetencesFragment frag,final String id,final int ind){
		
    	final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.confirmation_dialog, null, false);        

		TextView titleTextView = (TextView) v.findViewById(R.id.alert_title);
		titleTextView.setText(context.getString(R.string.suppression_title));

		ImageView close = (ImageView) v.findViewById(R.id.close);
		close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		TextView messageTextView = (TextView) v.findViewById(R.id.alert_message);
		messageTextView.setText(context.getString(R.string.suppression_msg));

		final Button validerButton = (Button) v.findViewById(R.id.btn_ook);
		validerButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
                frag.dell(id,ind);
			}
		});

		final Button annulerButton = (Button) v.findViewById(R.id.btn_koo);
		annulerButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(v);

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); 
		lp.flags = android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND; 
		lp.dimAmount=0.7f; 

		dialog.show();
	}
	
	/**
	 * Same flow as the experiences delete confirmation, with formation texts and the two button
	 * labels set in code to "Oui" and "Non".
	 */
	public static void confirmationDialogDellFormation(final Context context, final FormationEtDiplomesFragment frag,final String id,final int ind){
		
    	final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.confirmation_dialog, null, false);        

		TextView titleTextView = (TextView) v.findViewById(R.id.alert_title);
		titleTextView.setText(context.getString(R.string.suppression__formation_title));

		ImageView close = (ImageView) v.findViewById(R.id.close);
		close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		TextView messageTextView = (TextView) v.findViewById(R.id.alert_message);
		messageTextView.setText(context.getString(R.string.suppression_formation_msg));

		final Button validerButton = (Button) v.findViewById(R.id.btn_ook);
		validerButton.setText("Oui");
		validerButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
                frag.dell(id,ind);
			}
		});

		final Button annulerButton = (Button) v.findViewById(R.id.btn_koo);
		annulerButton.setText("Non");
		annulerButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(v);

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); 
		lp.flags = android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND; 
		lp.dimAmount=0.7f; 

		dialog.show();
	}
	
	/**
	 * Contact confirmation: confirming dismisses and then calls frag.sendMsg; declining or closing
	 * sends nothing.
	 */
	public static void confirmationDialogContacterCan(final Context context, final CantacterCan frag){
		
    	final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.confirmation_dialog, null, false);        

		TextView titleTextView = (TextView) v.findViewById(R.id.alert_title);
		titleTextView.setText(context.getString(R.string.confirmer_contacter_title));

		ImageView close = (ImageView) v.findViewById(R.id.close);
		close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		TextView messageTextView = (TextView) v.findViewById(R.id.alert_message);
		messageTextView.setText(context.getString(R.string.confirmer_cantacter_msg));

		final Button validerButton = (Button) v.findViewById(R.id.btn_ook);
		validerButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
                frag.sendMsg();
			}
		});

		final Button annulerButton = (Button) v.findViewById(R.id.btn_koo);
		annulerButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(v);

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); 
		lp.flags = android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND; 
		lp.dimAmount=0.7f; 

		dialog.show();
	}
	
    /**
     * Sector picker over a caller-owned adapter, which also tracks the checked row. Validation
     * reads positionChecked at click time and passes it to selectSecteur; cancelling or closing
     * does not call the listener.
     */
    public static void listSecteurDialog(final Context context, final OnSectorSelected frag,final SpinnerAdapterSectors adapt){
		
    	final SpinnerAdapterSectors adapter = adapt;
    	final OnSectorSelected listener = frag;
    	final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.list_sectors_dialog, null, false);        

		TextView titleTextView = (TextView) v.findViewById(R.id.alert_title);
		titleTextView.setText(context.getString(R.string.secteur_activite));

		ImageView close = (ImageView) v.findViewById(R.id.close);
		close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		ListView sectors = (ListView) v.findViewById(R.id.listSector);
		sectors.setAdapter(adapter);
		
	    

		final Button validerButton = (Button) v.findViewById(R.id.btn_ook);
		validerButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
               listener.selectSecteur(adapter.positionChecked);
			}
		});

		final Button annulerButton = (Button) v.findViewById(R.id.btn_koo);
		annulerButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(v);

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); 
		lp.flags = android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND; 
		lp.dimAmount=0.7f; 

		dialog.show();
	}
	
    /**
     * Delay picker: one spinner holds the numbers 1 to 30 and the other the units. Validation
     * joins both selections with a space, for example "12 mois" or "3 jour(s)", and passes that
     * string to DansSelected.
     */
    public static void dansDialog(final Context context, final OnDansSelected listener){
		
    	final OnDansSelected mlistener = listener;
    	final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.dans_dialog2, null, false);        

		TextView titleTextView = (TextView) v.findViewById(R.id.alert_title);
		titleTextView.setText("Dans");

		ImageView close = (ImageView) v.findViewById(R.id.close);
		close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		final Spinner spinner1 = (Spinner) v.findViewById(R.id.spinner1);
		List<String> list = new ArrayList<String>();
		// The bound is exclusive, so i runs from 1 to 30, giving 30 entries stored as strings.
		for (int i = 1; i < 31; i++)
		{
			list.add(i+"");
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context,
        android.R.layout.simple_spinner_item, list);
		dataAdapter
        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
 
        spinner1.setAdapter(dataAdapter);
        
        final Spinner spinner2 = (Spinner) v.findViewById(R.id.spinner2);
        // Units come from a fixed two-entry list given to the SpinnerAdapterDansJours adapter.
        spinner2.setAdapter(new com.mibebex.fr.adapters.SpinnerAdapterDansJours(context,
        android.R.layout.simple_spinner_item, java.util.Arrays.asList("jour(s)", "mois")));

		final Button validerButton = (Button) v.findViewById(R.id.btn_ook);
		validerButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				// Logged with a slash between the parts, while the value passed on uses a space.
				Log.e("selected",spinner1.getSelectedItem().toString()+"/"+spinner2.getSelectedItem().toString());
               mlistener.DansSelected(spinner1.getSelectedItem().toString()+" "+spinner2.getSelectedItem().toString());
			}
		});

		final Button annulerButton = (Button) v.findViewById(R.id.btn_koo);
		annulerButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(v);

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); 
		lp.flags = android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND; 
		lp.dimAmount=0.7f; 

		dialog.show();
	}

    /**
     * Offer popup with two modes. isfirst true shows idMsg and a button that closes the popup and
     * starts GetMailTask. isfirst false hides the button and shows popin_offre_msg2 centered,
     * whatever idMsg holds.
     */
    public static void alertDialogOffre(final Context cont, boolean isfirst,int idMsg) {
		final Context context = cont;
		final Dialog dialog = new Dialog(context, R.style.CustomDialogGrowFromCenter);

		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.popin_offre, null, false);
		

		// On success the method calls itself with isfirst false, so the follow-up reuses this
		// layout in its second mode; that mode has no button, so the chain stops there. On failure
		// the internet-problem alert appears instead.
		final OnGetMailTasksListeners listener = new OnGetMailTasksListeners() {
			
			@Override
			public void OnTraitementGetMailTaskOK() {
				alertDialogOffre(context, false,R.string.popin_offre_msg2);
				
			}
			
			@Override
			public void OnTraitementGetMailTaskKO() {
				alertDialog(context, context.getString(R.string.internet_problem_title), context.getString(R.string.internet_problem_message));
								
			}
		};

		Button button = (Button) v.findViewById(R.id.alert_btn);
		if (!isfirst) {
			button.setVisibility(View.GONE);
		} else {
			button.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
					// GetMailTask receives the listener defined above, which decides which popup
					// follows.
					new GetMailTask(listener,context).execute();
				}
			});	
		}
		

		ImageView close = (ImageView) v.findViewById(R.id.close);
		close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		TextView messageTextView = (TextView) v.findViewById(R.id.alert_message);
		// Set first and then overwritten when isfirst is false.
		messageTextView.setText(idMsg);
		if(!isfirst){
			messageTextView.setText(R.string.popin_offre_msg2);
			messageTextView.setGravity(Gravity.CENTER);
		}
		
		dialog.setContentView(v);

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); 
		lp.flags = android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND; 
		lp.dimAmount=0.7f; 

		dialog.show();
	}
    
    /**
     * The positive button dismisses, then opens the system location source settings screen. Both button
     * labels come from the dialog_gps strings.
     */
    public static void gpsDialog(final Context context, final OnDismissDialog listener) {
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.confirmation_dialog, null, false);  
		
		TextView titleTextView = (TextView) v.findViewById(R.id.alert_title);
		titleTextView.setText(context.getString(R.string.dialog_gps_title));

		ImageView close = (ImageView) v.findViewById(R.id.close);
		close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		TextView messageTextView = (TextView) v.findViewById(R.id.alert_message);
		messageTextView.setText(context.getString(R.string.dialog_gps_message));
		
		final Button validerButton = (Button) v.findViewById(R.id.btn_ook);
		validerButton.setText(context.getString(R.string.dialog_gps_positiv_btn));
		validerButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				// Dismissing before starting the system location settings screen means the popup
				// is already gone when the user comes back.
				Intent myIntent  = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				context.startActivity(myIntent);
			}
		});

		final Button annulerButton = (Button) v.findViewById(R.id.btn_koo);
		annulerButton.setText(context.getString(R.string.dialog_gps_negative_btn));
		annulerButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.setContentView(v);

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); 
		lp.flags = android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND; 
		lp.dimAmount=0.7f; 
		
		dialog.show();
	}
	
    /**
     * Information popup reusing the confirmation layout with the close icon hidden and the cancel
     * button removed, leaving one button that dismisses; the message is centered.
     */
    public static void confirmationDialogDellReco(final Context context){
		
    	final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.confirmation_dialog, null, false);        

		TextView titleTextView = (TextView) v.findViewById(R.id.alert_title);
		titleTextView.setText(context.getString(R.string.dialog_reco_title));


		ImageView close = (ImageView) v.findViewById(R.id.close);
		close.setVisibility(View.INVISIBLE);
		TextView messageTextView = (TextView) v.findViewById(R.id.alert_message);
		messageTextView.setGravity(Gravity.CENTER);
		messageTextView.setText(context.getString(R.string.dialog_reco_msg));	
		
		final Button validerButton = (Button) v.findViewById(R.id.btn_ook);
		validerButton.setText(context.getString(R.string.dialog_reco_ok_btn));
		validerButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		final Button annulerButton = (Button) v.findViewById(R.id.btn_koo);
		annulerButton.setVisibility(View.GONE);

		dialog.setContentView(v);

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); 
		lp.flags = android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND; 
		lp.dimAmount=0.7f; 

		dialog.show();
	}
	
	/**
	 * Implemented by callers of the generic alertDialog. Each method receives the dialog whose
	 * button was tapped and is responsible for dismissing it.
	 */
	public interface OnDialogEventListeners{
		public void OnPositivClickListener(Dialog dialog);
		public void OnNegativClickListener(Dialog dialog);
	}

	/**
	 * Called by addAnnouceDialog's submit button just before that dialog closes.
	 */
	public interface OnDismissDialog {
		public void onDismissDialog();
	}
	
	/**
	 * Logs process memory and returns the bytes used by the Java heap, totalMemory minus
	 * freeMemory. Example: 16777216 total and 4194304 free returns 12582912, which is 12 MB.
	 * System-wide available memory is logged in whole megabytes, so 536870912 bytes shows as 512.
	 * If an exception is thrown before usedSize is assigned, -1 is returned.
	 */
	public static long getUsedMemorySize(Context ctx) {

		long freeSize = 0L;
		long totalSize = 0L;
		long usedSize = -1L;
		try {
			Runtime info = Runtime.getRuntime();
			freeSize = info.freeMemory();
			totalSize = info.totalMemory();
			usedSize = totalSize - freeSize;
			Log.v("Memory_jap", "freeSize:" + freeSize);
			Log.v("Memory_jap", "totalSize:"+ totalSize);
			Log.v("Memory_jap", "usedSize:" + usedSize);
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			ActivityManager activityManager = (ActivityManager) ctx.getSystemService(ACTIVITY_SERVICE);
			activityManager.getMemoryInfo(mi);
			long availableMegs = mi.availMem / 1048576L;
			Log.v("Memory_jap", "availableMegs:" + availableMegs);
			Log.v("Memory_jap", "--------------------");
			logHeap();
			Log.e("Memory_jap", "-----------------------------------------------------");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return usedSize;
	}

	/**
	 * Logs native heap and Java heap figures in megabytes with exactly two decimals. Native values
	 * are divided as doubles, so 3670016 bytes prints as 3.50; the Java heap values are divided as
	 * longs before conversion, so 5767168 bytes truncates to 5 and prints as 5.00.
	 */
	public static void logHeap() {
		Double allocated = new Double(Debug.getNativeHeapAllocatedSize())/ new Double((1024 * 1024));
		Double available = new Double(Debug.getNativeHeapSize()) / 1048576.0;
		Double free = new Double(Debug.getNativeHeapFreeSize()) / 1048576.0;
		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);
		Log.d("Memory_jap", "debug. =================================");
		Log.d("Memory_jap", "debug.heap native: allocated " + df.format(allocated) + "MB of " + df.format(available) + "MB (" + df.format(free) + "MB free)");
		Log.d("Memory_jap", "debug.memory: allocated: " + df.format(new Double(Runtime.getRuntime().totalMemory() / 1048576L)) + "MB of " + df.format(new Double( Runtime.getRuntime().maxMemory() / 1048576L)) + "MB (" + df.format(new Double(Runtime .getRuntime().freeMemory() / 1048576L)) + "MB free)");

	}
}
