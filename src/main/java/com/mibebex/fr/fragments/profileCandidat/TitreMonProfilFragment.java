/*
 * Lets the candidate edit the profile title, with a live character count and a limit of 70
 * characters. The TextWatcher redraws the counter on each edit, turning the count red past the
 * limit. The submit button refuses an over-long title and otherwise runs SetTitreProfil, which
 * sends the title through WebServiceManager. On an HTTP 200 reply whose returned title matches the
 * typed text, the task tells ProfileActivity to move on. An info checkbox shows or hides an
 * explanatory popup anchored to itself.
 */
package com.mibebex.fr.fragments.profileCandidat;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mibebex.fr.R;
import com.mibebex.fr.activities.profile.ProfileActivity;
import com.mibebex.fr.fragments.BaseFragment;
import com.mibebex.fr.model.InfoProfile;
import com.mibebex.fr.model.SetTitleProfileResult;
import com.mibebex.fr.quickactioncustom.QuickAction;
import com.mibebex.fr.quickactions.QuickActionPopupFactory;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;
import com.mibebex.fr.views.CustEditText;
import com.mibebex.fr.views.CustTextView;
import com.mibebex.fr.webservices.JapWsResult;
import com.mibebex.fr.webservices.WebServiceManager;

import java.net.HttpURLConnection;

public class TitreMonProfilFragment extends BaseFragment {
	protected View view;
	protected Button valider;
	protected CheckBox mCheckInfo1;
	protected CustEditText titre_profil;
	private QuickAction quickActionPopup1;
	/**
	 * Maximum title length; both the counter colouring and the submit check compare against it.
	 */
	protected int nbr_caractere = 70;
	protected CustTextView nbr_caractere_txt;
	SetTitreProfil setTitreProfil;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (container == null) {
			return null;
		}
		view = inflater.inflate(R.layout.titre_mon_profil_fragment, container,
				false);
		titre_profil = (CustEditText) view.findViewById(R.id.titre_de_profile);
		valider = (Button) view.findViewById(R.id.btn_valid);
		mCheckInfo1 = (CheckBox) view.findViewById(R.id.btn_info);
		nbr_caractere_txt = (CustTextView) view.findViewById(R.id.nbr_caractere);
		
		GoogleAnalyticsTracker.getInstance().trackPage(
				"Ecran de modification du titre de profile");

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		InfoProfile userinfo = ((ProfileActivity) getActivity()).getUserInfo();
		titre_profil.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {

				// Above 70 the count is wrapped in red HTML and followed by "/70". For example, 75
				// characters shows "75" in red then "/70". At or below 70 the count is shown
				// through the plain string resource.
				int x = titre_profil.getText().toString().length();
				if (x > nbr_caractere) {
					String txt = "Nombre de caractères : "
							+ "<font color='red'>"
							+ titre_profil.getText().length()
							+ "</font>"
							+ "/70";
					nbr_caractere_txt.setText(Html.fromHtml(txt),
							TextView.BufferType.SPANNABLE);
				} else {
					nbr_caractere_txt.setText(String.format(
							getString(R.string.mon_profil_nbr_caractere), ""
									+ titre_profil.getText().length()));
				}

			}
		});
		// The listener is attached before this setText, so prefilling the title also runs
		// afterTextChanged.
		if (userinfo != null && userinfo.getTitle() != null&&userinfo.getTitle().getTitle()!=null) {
			titre_profil.setText(userinfo.getTitle().getTitle());
			// The counter is then set explicitly from the stored title's length; with no stored
			// title it shows 0.
			nbr_caractere_txt.setText(String.format(
					getString(R.string.mon_profil_nbr_caractere), ""
							+ userinfo.getTitle().getTitle().length()));
		} else {
			nbr_caractere_txt.setText(String.format(
					getString(R.string.mon_profil_nbr_caractere), "" + 0));
		}

		mCheckInfo1
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// The popup is 20 px narrower than the fragment's root view.
							int Width = (getView().getWidth() - 20);
							quickActionPopup1 = QuickActionPopupFactory
									.getQuickPopUp(Width, getActivity()
											.getString(R.string.mon_profil_pop),
											getActivity(), mCheckInfo1);
							quickActionPopup1.show(mCheckInfo1);

						} else {
							// Unchecking dismisses the popup only if one has been created.
							if (quickActionPopup1 != null) {
								quickActionPopup1.dismiss();
							}
						}
					}
				});

		valider.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// An over-long title shows an alert and sends nothing; otherwise a new task is
				// created and run for each click.
				if (titre_profil.getText().toString().length() > nbr_caractere) {
					DialogUtil.alertDialog(getActivity(), getActivity()
							.getString(R.string.mon_profil_error_title),
							getActivity().getString(
									R.string.mon_profil_nbr_error_msg));
				} else {
					setTitreProfil = new SetTitreProfil();
					setTitreProfil.execute();

				}

			}
		});
	}

	public class SetTitreProfil extends AsyncTask<Void, Integer, JapWsResult> {
		JapWsResult wsResult;
		Dialog progressDialog;

		@Override
		protected JapWsResult doInBackground(Void... args) {

			WebServiceManager manager = WebServiceManager
					.getInstance(getActivity());
			wsResult = manager.setTitleProfile(titre_profil.getText()
					.toString());
			return wsResult;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = DialogUtil.progressDialog(getActivity(),
					"Chargement en cours...");

		}

		@Override
		protected void onPostExecute(JapWsResult wsResult) {

			if (isActivityRunning()) {
				progressDialog.dismiss();
				if (wsResult != null) {
					// On HTTP 200 the data is cast to SetTitleProfileResult. The server's stored
					// title is compared with the field's current text: a match moves on through
					// onClickGrid3, and a mismatch shows an alert quoting the title the server
					// holds.
					if (wsResult.getStatusCode() == HttpURLConnection.HTTP_OK) {
						SetTitleProfileResult r = (SetTitleProfileResult) wsResult
								.getData();
						if (r.getTitle().getTitle().equals(titre_profil.getText().toString())) {
							((ProfileActivity) getActivity()).onClickGrid3(null);
						} else {
							DialogUtil.alertDialog(getActivity(),
									getActivity().getString(
											R.string.mon_profil_error),
									"Le titre de ton profil est : "
											+ r.getTitle().getTitle());
						}

					} else {
						// For any other status, the reason phrase and the data's string form are
						// joined with a space, with an empty string standing in for either one
						// that is null.
						String reason = "";
						String data = "";
						if (wsResult.getReasonPhrase() != null) {
							reason = wsResult.getReasonPhrase();
						}
						if (wsResult.getData() != null) {
							data = wsResult.getData().toString();
						}
						DialogUtil.alertDialog(
								getActivity(),
								getActivity().getString(
										R.string.mon_profil_error), reason + " "
										+ data);
					}
				} else {
					// A null result is reported as a connection problem.
					DialogUtil.alertDialog(getActivity(),
							R.string.internet_problem_title,
							R.string.internet_problem_message);
				}
			}
		}

		protected void onCancelled() {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();

			}
			super.onCancelled();
		}

	}

	@Override
	public void onDestroy() {
		// Cancelling makes AsyncTask call onCancelled instead of onPostExecute, so no dialog is
		// shown on a destroyed fragment.
		if (setTitreProfil != null)
			setTitreProfil.cancel(true);
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		Log.e("savedInstanceState","onSaveInstanceState TitreMonProfilFragment");
		super.onSaveInstanceState(savedInstanceState);
	}
}
