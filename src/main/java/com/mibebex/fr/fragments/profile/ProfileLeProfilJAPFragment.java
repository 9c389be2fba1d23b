/*
 * Builds the profile presentation screen. It inflates a recruiter or candidate layout depending on
 * the stored user type, wires an example button that opens a profile-example dialog, and records a
 * page view. Three tab click listeners restyle the tab buttons so that only the tapped one looks
 * active, then pass the tapped view's id on. A background task fetches a recruiter presentation
 * for a given uid while a progress dialog is shown, then either loads the text into the web view
 * or shows an error alert.
 */
package com.mibebex.fr.fragments.profile;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.mibebex.fr.R;
import com.mibebex.fr.fragments.BaseFragment;
import com.mibebex.fr.model.GetRecruiterPresentationResult;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;
import com.mibebex.fr.utils.MyPreferences;
import com.mibebex.fr.views.CustButton;
import com.mibebex.fr.webservices.JapWsResult;
import com.mibebex.fr.webservices.WebServiceManager;

public class ProfileLeProfilJAPFragment extends BaseFragment {

	private CustButton mTab1, mTab2, mTab3;

	/**
	 * Static, so a single reference is shared by every instance of this fragment; the presentation
	 * task writes its result into it.
	 */
	private static WebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View myView = null;

		// With no parent container nothing is inflated, the button is not wired and no page view
		// is tracked; the caller gets a null view.
		if (container == null) {
			myView = null;
		} else {
			// Only user type 1 selects the recruiter layout and any other value falls back to the
			// candidate one. Both layouts must contain btn_profil_exemple, because the lookup
			// below runs for either branch.
			if (MyPreferences.getInstance(this.getActivity()).getUserType() == 1) {
				myView = inflater.inflate(
						R.layout.profile_leprofiljap_fragment_recruteur,
						container, false);

			} else {
				myView = inflater.inflate(
						R.layout.profile_leprofiljap_fragment_candidat,
						container, false);
			}

			final Button exempleButton = (Button) myView
					.findViewById(R.id.btn_profil_exemple);
			exempleButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The Handler is created in onClick on the UI thread, so the Runnable is
					// queued on the main looper and the dialog opens after the current click
					// dispatch has returned.
					Handler mHandler = new Handler();
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							DialogUtil
									.profileExample(ProfileLeProfilJAPFragment.this
											.getActivity());
						}
					});
				}
			});

			GoogleAnalyticsTracker.getInstance().trackPage(
					"Ecran de presentation de profile");

		}

		return myView;
	}

	private void changeToAppropriateTab(int idView) {
	}

	/**
	 * Each tab listener gives its own tab the active drawable and magenta text and resets the
	 * other two to the selector drawable and selector colour, so exactly one tab looks selected
	 * after any tap.
	 */
	View.OnClickListener onClickTab1 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mTab1.setBackgroundResource(R.drawable.onglet_actif);
			mTab1.setTextColor(getResources().getColor(R.color.jap_text_magenta));

			mTab2.setBackgroundResource(R.drawable.custom_tab_selector);
			mTab2.setTextColor(getResources().getColor(
					R.color.cgu_tab_text_selector));

			mTab3.setBackgroundResource(R.drawable.custom_tab_selector);
			mTab3.setTextColor(getResources().getColor(
					R.color.cgu_tab_text_selector));

			changeToAppropriateTab(v.getId());
		}
	};

	View.OnClickListener onClickTab2 = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mTab1.setBackgroundResource(R.drawable.custom_tab_selector);
			mTab1.setTextColor(getResources().getColor(
					R.color.cgu_tab_text_selector));

			mTab2.setBackgroundResource(R.drawable.onglet_actif);
			mTab2.setTextColor(getResources().getColor(R.color.jap_text_magenta));

			mTab3.setBackgroundResource(R.drawable.custom_tab_selector);
			mTab3.setTextColor(getResources().getColor(
					R.color.cgu_tab_text_selector));

			changeToAppropriateTab(v.getId());
		}
	};

	View.OnClickListener onClickTab3 = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mTab1.setBackgroundResource(R.drawable.custom_tab_selector);
			mTab1.setTextColor(getResources().getColor(
					R.color.cgu_tab_text_selector));

			mTab2.setBackgroundResource(R.drawable.custom_tab_selector);
			mTab2.setTextColor(getResources().getColor(
					R.color.cgu_tab_text_selector));

			mTab3.setBackgroundResource(R.drawable.onglet_actif);
			mTab3.setTextColor(getResources().getColor(R.color.jap_text_magenta));

			changeToAppropriateTab(v.getId());
		}
	};

	/**
	 * The Context and uid come from the constructor; the varargs passed to execute are ignored by
	 * doInBackground.
	 */
	private class GetRecruteurPresentationTask extends
			AsyncTask<Context, Integer, JapWsResult> {

		Context context;
		String uid;
		Dialog progressDialog;

		public GetRecruteurPresentationTask(Context context, String uid) {
			this.context = context;
			this.uid = uid;
		}

		@Override
		protected JapWsResult doInBackground(Context... params) {

			WebServiceManager webServiceManager = WebServiceManager
					.getInstance(context);
			JapWsResult wsResult = webServiceManager
					.getRecruiterPresentation(uid);
			return wsResult;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the web service call starts, so the dialog is visible
			// for the whole request.
			progressDialog = DialogUtil.progressDialog(context,
					"Chargement en cours...");
		}

		@Override
		protected void onPostExecute(JapWsResult wsResult) {

			// Results arriving after the activity has stopped are dropped without touching the
			// dialog or the web view.
			if (isActivityRunning()) {
				progressDialog.dismiss();
				if (wsResult != null) {

					if (wsResult.getStatusCode() == 200) {
						com.mibebex.fr.utils.Log.d("##JAP##",
								((GetRecruiterPresentationResult) wsResult
										.getData()).getRecruiterPres());

						// Html.fromHtml parses the markup, and toString() keeps only the plain
						// text of the resulting Spanned, so the web view receives text with the
						// tags removed.
						Spanned modaliteCourte = Html
								.fromHtml(((GetRecruiterPresentationResult) wsResult
										.getData()).getRecruiterPres());
						webView.loadDataWithBaseURL(null,
								modaliteCourte.toString(), "text/html",
								"utf-8", null);
					} else {
						com.mibebex.fr.utils.Log.d("##JAP##", wsResult.getReasonPhrase()
								+ wsResult.getData());
						// A null reason phrase or null data each become an empty string. For
						// example, a null reason with data "x" gives the message " x".
						String rp = "";
						if (wsResult.getReasonPhrase() != null) {
							rp = wsResult.getReasonPhrase();
						}
						String data = "";
						if (wsResult.getData() != null) {
							data = wsResult.getData().toString();
						}

						DialogUtil.alertDialog(context, context
								.getString(R.string.internet_problem_title),
								rp + " " + data);
					}
				} else {
					// A null result is treated as a connectivity failure and shows the generic
					// internet-problem alert.
					DialogUtil.alertDialog(context,
							R.string.internet_problem_title,
							R.string.internet_problem_message);
				}
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {

		Log.e("savedInstanceState", "onSaveInstanceState ProfileLeProfilJAPFragment");
		super.onSaveInstanceState(savedInstanceState);
	}

}
