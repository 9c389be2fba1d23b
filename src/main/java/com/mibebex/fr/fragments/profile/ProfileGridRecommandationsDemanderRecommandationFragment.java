/*
 * A form for requesting a recommendation by email: when the activity is ready it fetches the
 * stored default message into the reply field, and the validate button checks the email, subject
 * and message in that order. The first invalid field gets the error background and an alert, and
 * nothing else is checked. When all three pass, a confirmation dialog is shown. Confirming sends
 * the request directly, or, with the default-message box checked, first saves the reply text as
 * the default and sends from that save's success callback. A successful add can raise the
 * recruiter completion for key "5" and then switches the activity to the recommendations screen.
 */
package com.mibebex.fr.fragments.profile;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mibebex.fr.R;
import com.mibebex.fr.activities.profile.ProfileActivity;
import com.mibebex.fr.model.Recommandation;
import com.mibebex.fr.tasks.ProfileRecommandationTasks;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.EmailUtil;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;
import com.mibebex.fr.utils.MyPreferences;
import com.mibebex.fr.views.CustButton;
import com.mibebex.fr.views.CustCheckBox;
import com.mibebex.fr.views.CustEditText;

import java.util.ArrayList;

/**
 * Transmettre le message par email Si checkBox = true le message par default
 */
public class ProfileGridRecommandationsDemanderRecommandationFragment extends
		Fragment {

	CustButton btnValid;
	CustEditText editTxtEmail;
	CustEditText editTxtQuestion;
	CustEditText editTxtReponse;
	CustCheckBox checkDefaultMsg;

	/**
	 * Reassigned from getInstance before each use; the listener callbacks below read it to chain
	 * the add after the default message is saved.
	 */
	ProfileRecommandationTasks tasks;

	View.OnClickListener onClickBtnValid = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// All three backgrounds are reset first so a field flagged on an earlier click loses
			// its error look once it is valid.
			editTxtEmail.setBackgroundResource(R.drawable.edittext_bg);
			editTxtQuestion.setBackgroundResource(R.drawable.edittext_bg);
			editTxtReponse.setBackgroundResource(R.drawable.edittext_bg);

			if (!EmailUtil.isValidEmail(editTxtEmail.getText())) {
				editTxtEmail.setBackgroundResource(R.drawable.edittext_bg_error);
				DialogUtil.alertDialog(
						getActivity(),
						R.string.demande_recommandation_invalid_email_title,
						R.string.demande_recommandation_invalid_email_message);
			} else if (editTxtQuestion.getText().toString().trim()
					.equalsIgnoreCase("")) {
				// Because of trim, a subject of only spaces counts as empty here.
				editTxtQuestion
						.setBackgroundResource(R.drawable.edittext_bg_error);
				DialogUtil
						.alertDialog(
								getActivity(),
								R.string.demande_recommandation_invalid_subject_email_title,
								R.string.demande_recommandation_invalid_subject_email_message);
			} else if (editTxtReponse.getText().toString().trim()
					.equalsIgnoreCase("")) {
				// Same rule as the subject: whitespace-only text is rejected.
				editTxtReponse
						.setBackgroundResource(R.drawable.edittext_bg_error);
				DialogUtil
						.alertDialog(
								getActivity(),
								R.string.demande_recommandation_invalid_message_email_title,
								R.string.demande_recommandation_invalid_message_email_message);
			} else {

				// Nothing is sent until the user confirms in this dialog.
				DialogUtil.OnDialogEventListeners onDialogClickListener = new DialogUtil.OnDialogEventListeners() {

					@Override
					public void OnPositivClickListener(Dialog dialog) {
						if (dialog != null)
							dialog.dismiss();

						// Re-registers this fragment's listener on the instance so the result
						// callbacks below handle the outcome of the call made next.
						tasks = ProfileRecommandationTasks.getInstance(getActivity());
						tasks.setOnProfilRecommandationTasksListeners(mOnProfilRecommandationTasks);

						// Checked: only the default message is saved here, and the add itself is
						// started in OnTraitementSetRecommandationDefaultMessageSucceed.
						if (checkDefaultMsg.isChecked()) {
							tasks.setProfilRecommandationDefaultMessageTask(editTxtReponse.getText().toString());
						} else {
							// Unchecked: the request is added directly with the stored UID and the
							// current field texts.
							tasks.AddProfilRecommandationTask(MyPreferences.getInstance(	getActivity()).getUID(),
	                    	editTxtEmail.getText().toString(),
							editTxtQuestion.getText().toString(),
							editTxtReponse.getText().toString(), "",
							0);
						}	
					}

					@Override
					public void OnNegativClickListener(Dialog dialog) {
						if (dialog != null)
							dialog.dismiss();
					}
				};

				DialogUtil.alertDialog(
						getActivity(),
						false,
						getString(R.string.Add_Recommandation_title),
						getString(R.string.Add_Recommandation_message),
						getString(R.string.Add_Recommandation_label_btn_positiv),
						getString(R.string.Add_Recommandation_label_btn_negativ),
						onDialogClickListener);
			}
		}
	};

	

	/**
	 * Without a container nothing is inflated and the view fields stay unset.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (container == null) {
			return null;
		}

		View view = inflater.inflate(
				R.layout.profile_grid_recommandations_demander_recommandation_fragment, container, false);
		btnValid = (CustButton) view
				.findViewById(R.id.profile_grid_demander_recommandation_btn_valid);
		checkDefaultMsg = (CustCheckBox) view
				.findViewById(R.id.profile_grid_demander_recommandation_checkbox_msg_default);
		editTxtEmail = (CustEditText) view
				.findViewById(R.id.profile_grid_demander_recommandation_edittxt_mail);
		editTxtQuestion = (CustEditText) view
				.findViewById(R.id.profile_grid_demander_recommandation_edittxt_question);
		editTxtReponse = (CustEditText) view
				.findViewById(R.id.profile_grid_demander_recommandation_edittxt_reponse);
	
		// Counted as a page view each time the view is created.
		GoogleAnalyticsTracker.getInstance().trackPage(
				"Ecran de demande de recommendation d'un recruteur");

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		btnValid.setOnClickListener(onClickBtnValid);
		
		// Registers the listener before requesting, so the default message lands in
		// OnTraitementGetRecommandationDefaultMessageSucceed.
		tasks = ProfileRecommandationTasks.getInstance(getActivity());
		tasks.setOnProfilRecommandationTasksListeners(mOnProfilRecommandationTasks);
		tasks.GetProfilRecommandationDefaultMessageTask();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		Log.e("savedInstanceState",	"onSaveInstanceState ProfileGridRecommandationsDemanderRecommandationFragment");
		super.onSaveInstanceState(savedInstanceState);

	}

	/**
	 * Only the default-message get, the default-message set and the add callbacks act; the other
	 * methods are empty here.
	 */
	ProfileRecommandationTasks.OnProfilRecommandationTasksListeners mOnProfilRecommandationTasks = 
			new ProfileRecommandationTasks.OnProfilRecommandationTasksListeners() {

				@Override
				public void OnTraitementUpdateSatatusRecommandationSucceed() {
		

				}
			
				@Override
				public void OnTraitementSetRecommandationDefaultMessageSucceed() {
					// The default message is saved, now send the request itself
					if (getActivity() != null) {
						// The fields are read when the save succeeds, not when the user confirmed,
						// so edits made in between are what gets sent; the getActivity check skips
						// this once the fragment is detached.
						tasks.AddProfilRecommandationTask(MyPreferences.getInstance(getActivity()).getUID(),
		                    	editTxtEmail.getText().toString(),
								editTxtQuestion.getText().toString(),
								editTxtReponse.getText().toString(), "",
								0);
					}
				
				}

				@Override
				public void OnTraitementGetRecommandationSucceed(ArrayList<Recommandation> _list) {
				 }
				
				@Override
				public void OnTraitementGetRecommandationEmptyList() {
					
					
				}

				@Override
				public void OnTraitementGetRecommandationDefaultMessageSucceed(String _Message) {
					// Text and hint are both set, so the default stays visible as a hint if the
					// user clears the field; a null message leaves the field untouched.
					if (getActivity() != null && _Message != null) {
						editTxtReponse.setText(_Message);
						editTxtReponse.setHint(_Message);
					}
				}
				
				@Override
				public void OnTraitementDeleteRecommandationSucceed() {}
				
				@Override
				public void OnTraitementAddRecommandationSucceed() {
					if (getActivity() != null) {

						// Completion for key "5" is only raised from 0 to 25; any nonzero value is
						// left as it is.
						int ProfilePercents = MyPreferences.getInstance(getActivity()).getProfileCompletitionRecruteur("5");

						if (ProfilePercents == 0) {
							MyPreferences.getInstance(getActivity()).setProfileCompletitionRecruteur(25,"5");
						}
						
						((ProfileActivity) getActivity()).onClickRecommandations(null);
					}
				}
			};

}
