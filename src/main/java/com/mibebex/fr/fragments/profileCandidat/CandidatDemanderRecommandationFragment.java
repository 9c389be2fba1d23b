/*
 * Builds a form where the candidate emails someone a recommendation request, optionally tied to
 * one of their professional experiences. When the activity is created, GetDefaultMsg loads the
 * stored default message into the message field. The validate button checks the fields, then asks
 * for confirmation. If the default checkbox is ticked, SetDefaultMsg first saves the message and
 * starts AddReco only when the server answers "OK"; otherwise AddReco runs directly. All three
 * tasks read the shared edit fields, checkbox and idXpPro, and onDestroy cancels any task still
 * referenced.
 */
package com.mibebex.fr.fragments.profileCandidat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.mibebex.fr.R;
import com.mibebex.fr.activities.profile.ProfileActivity;
import com.mibebex.fr.adapters.SpinnerAdapterXp;
import com.mibebex.fr.fragments.BaseFragment;
import com.mibebex.fr.model.AddRecoResult;
import com.mibebex.fr.model.DefaultMessageReco;
import com.mibebex.fr.model.InfoProfile;
import com.mibebex.fr.model.SetDefaultMessageRecoResult;
import com.mibebex.fr.model.XpPro;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.DialogUtil.OnDialogEventListeners;
import com.mibebex.fr.utils.EmailUtil;
import com.mibebex.fr.utils.MyPreferences;
import com.mibebex.fr.views.CustEditText;
import com.mibebex.fr.webservices.JapWsResult;
import com.mibebex.fr.webservices.WebServiceManager;

import java.util.ArrayList;

public class CandidatDemanderRecommandationFragment extends BaseFragment {
	protected View view;

	/**
	 * Each task is created fresh for every run because an AsyncTask can execute only once. The
	 * fields are kept so onDestroy can cancel the ones still running.
	 */
	GetDefaultMsg getDefaultMsg;
	SetDefaultMsg setDefaultMsg;
	AddReco addReco;

	/**
	 * Stays null when the profile has no experience list. In that case validation skips the
	 * experience check, and the picker shows an error dialog instead of a list.
	 */
	protected ArrayList<XpPro> listXp;
	Button mListMetier;
	SpinnerAdapterXp mSpinnerAdapterXP;

	private CustEditText editTxtEmail;
	private CustEditText editTxtobject;
	private CustEditText editTxtmsg;

	private String uid;

	private CheckBox defaut;
	/**
	 * "-1" means no experience has been picked yet. The picker replaces it with the chosen item's
	 * id, and AddReco turns "-1" into an empty string before sending.
	 */
	private String idXpPro = "-1";

	Button valider;

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		Log.e("savedInstanceState","onSaveInstanceState CandidatDemanderRecommandationFragment");
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		// Without a parent container no layout is inflated, so every view field stays null.
		if(container == null) {
	        return null;
		}
		
		view = inflater.inflate(R.layout.candidat_demander_reco_fragment, container, false);
		this.view = view;
		
		// Read once when the view is built, then sent with every recommendation request.
		uid = MyPreferences.getInstance(getActivity()).getUID();

		mListMetier = (Button) view.findViewById(R.id.btnListOfxp);
		valider = (Button) view.findViewById(R.id.btn_valid);

		editTxtEmail = (CustEditText) view.findViewById(R.id.edittxt_mail);
		editTxtobject = (CustEditText) view.findViewById(R.id.edittxt_object);
		editTxtmsg = (CustEditText) view.findViewById(R.id.edittxt_msg);

		defaut = (CheckBox) view.findViewById(R.id.checkbox_msg_default);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init fills listXp and the picker adapter from the hosting activity. The picker listener
		// depends on that adapter, and the validate listener depends on listXp.
		init();

		getDefaultMsg = new GetDefaultMsg();
		// Runs each time the activity is created. A successful answer overwrites whatever is in
		// the message field.
		getDefaultMsg.execute();

		mListMetier.setOnClickListener(onClickMetierListener);
		valider.setOnClickListener(validerListener);
	}

	/**
	 * The cast requires the host to be a ProfileActivity. The adapter is built only for a
	 * non-empty list; if it stays null, the picker shows the invalid dialog.
	 */
	public void init() {
		InfoProfile infoProfil = ((ProfileActivity) getActivity()).getUserInfo();
		if(infoProfil != null && infoProfil.getExperience() != null && infoProfil.getExperience().getList() != null) {
			listXp = infoProfil.getExperience().getList();
			if(listXp != null && listXp.size() > 0) {
				mSpinnerAdapterXP = new SpinnerAdapterXp(getActivity(), R.layout.spinner_choice_row, listXp);
			}
		}
	}

	@Override
	public void onDestroy() {
		// cancel(true) makes each task run its onCancelled, which closes its progress dialog if it
		// is showing.
		if(addReco!=null){
			addReco.cancel(true);
			addReco = null;
		}
		
		if(getDefaultMsg!=null){
			getDefaultMsg.cancel(true);
			getDefaultMsg= null;
		}
		
		if(setDefaultMsg!=null){
			setDefaultMsg.cancel(true);
			setDefaultMsg=null;
		}
		
		super.onDestroy();
	}

	OnClickListener validerListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Backgrounds are reset first so that, after this click, only the field that fails
			// shows the error background.
			editTxtEmail.setBackgroundResource(R.drawable.edittext_bg);
			editTxtobject.setBackgroundResource(R.drawable.edittext_bg);
			editTxtmsg.setBackgroundResource(R.drawable.edittext_bg);

			// The checks run in order and stop at the first failure. For example, a candidate with
			// two experiences and none picked still has idXpPro "-1", so the picker is marked and
			// nothing else is checked. A candidate with no experiences never fails this step.
			if(listXp != null && listXp.size() > 0 && idXpPro.equals("-1")) {
				mListMetier.setBackgroundResource(R.drawable.secteur_activitee_error);
				DialogUtil.alertDialog(getActivity(), R.string.demande_recommandation_invalid_xp_title, R.string.demande_recommandation_invalid_xp_message);

			} else if(!EmailUtil.isValidEmail(editTxtEmail.getText())) {
				// After the email check, the subject and the message are each rejected when they
				// are empty or only whitespace.
				editTxtEmail.setBackgroundResource(R.drawable.edittext_bg_error);
				DialogUtil.alertDialog(getActivity(), R.string.demande_recommandation_invalid_email_title, R.string.demande_recommandation_invalid_email_message);

			} else if(editTxtobject.getText().toString().trim().equalsIgnoreCase("")) {
				editTxtobject.setBackgroundResource(R.drawable.edittext_bg_error);
				DialogUtil.alertDialog(getActivity(), R.string.demande_recommandation_invalid_subject_email_title, R.string.demande_recommandation_invalid_subject_email_message);

			} else if(editTxtmsg.getText().toString().trim().equalsIgnoreCase("")) {
				editTxtmsg.setBackgroundResource(R.drawable.edittext_bg_error);
				DialogUtil.alertDialog(getActivity(), R.string.demande_recommandation_invalid_message_email_title, R.string.demande_recommandation_invalid_message_email_message);

			} else {				
			    // Nothing is sent until the user confirms in this dialog, which cannot be
			    // dismissed by cancelling, because the second argument is false.
			    OnDialogEventListeners onDialogClickListener = new OnDialogEventListeners() {
                    
                    @Override
                    public void OnPositivClickListener(Dialog dialog) {
                        // Ignores the click if the activity is no longer running, so no task
                        // starts against a dead screen.
                        if (isActivityRunning()) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }

                            // When ticked, AddReco is not started here: SetDefaultMsg starts it
                            // after the save succeeds.
                            if(defaut.isChecked()) {
                                setDefaultMsg = new SetDefaultMsg();
                                setDefaultMsg.execute();
                            } else {
                                addReco = new AddReco();
                                addReco.execute();
                            }
                        }
                    }
                    
                    @Override
                    public void OnNegativClickListener(Dialog dialog) {
                        if (isActivityRunning()) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }
                };
                
                DialogUtil.alertDialog(CandidatDemanderRecommandationFragment.this.getActivity(), false, getString(R.string.Add_Recommandation_title), getString(R.string.Add_Recommandation_message), getString(R.string.Add_Recommandation_label_btn_positiv), getString(R.string.Add_Recommandation_label_btn_negativ), onDialogClickListener);
							
			}			
		}
	};

	OnClickListener onClickMetierListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The picker needs the adapter that init builds only for a non-empty experience list.
			if(mListMetier != null && mSpinnerAdapterXP != null) {
				new AlertDialog.Builder(getActivity())
				.setTitle(null)
				.setAdapter(mSpinnerAdapterXP, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						XpPro xp = mSpinnerAdapterXP.getItem(which);
						// The button shows the job title and the company name joined by " - ",
						// then is left-aligned to fit the longer text.
						String txt = xp.getMetier() + " - " + xp.getNomEntreprise();
						mListMetier.setText(txt);
						mListMetier.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);

						// This id is what validation checks against "-1" and what AddReco sends.
						idXpPro=xp.getId();
						dialog.dismiss();
					}
				}).create().show();

			} else {
				DialogUtil.alertDialog(getActivity(), R.string.demande_recommandation_invalid_title, R.string.demande_recommandation_invalid_msg);
			}
		}
	};

	public class GetDefaultMsg extends AsyncTask<Void, Integer, JapWsResult> {
		Dialog progressDialog;
		JapWsResult wsResult;

		@Override
		protected JapWsResult doInBackground(Void... params) {
			WebServiceManager wsMgr = WebServiceManager.getInstance(getActivity());
			wsResult = wsMgr.getDefaultMessageReco();
			return wsResult;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = DialogUtil.progressDialog(getActivity(), "Chargement en cours...");
		}

		@Override
		protected void onPostExecute(JapWsResult res) {
			// UI work is done only while the activity is running.
			if (isActivityRunning()) {
				progressDialog.dismiss();
				if(res != null) {
					// A 200 answer carries a DefaultMessageReco. A null message leaves the field
					// as the user left it.
					if(res.getStatusCode() == 200) {
						DefaultMessageReco defaultMessageReco = (DefaultMessageReco) res.getData();
						if(defaultMessageReco.getMessage()!=null)	editTxtmsg.setText(defaultMessageReco.getMessage());
					} else {
						// The error text joins the reason phrase and the body string, and each
						// falls back to empty when null. For example, the reason "Not Found" with
						// no body gives "Not Found ".
						String ws_error = ""; 
						if(res.getReasonPhrase() != null) ws_error = res.getReasonPhrase();
						Object ojbErrorBody = res.getData(); 
						String message_error = "";
						if(ojbErrorBody != null) message_error = ojbErrorBody.toString();
						
						DialogUtil.alertDialog(getActivity(), getActivity().getString(R.string.getmsg_error_title), ws_error + " " + message_error);
					}

				} else {
					// A null result is reported as a connection problem.
					DialogUtil.alertDialog(getActivity(), R.string.internet_problem_title, R.string.internet_problem_message);
				}
			}
		}

		@Override
		protected void onCancelled() {
			// Closes the progress dialog only if it is still showing.
			if(progressDialog != null && progressDialog.isShowing()) progressDialog.cancel();
			super.onCancelled();
		}
	}

	public class SetDefaultMsg extends AsyncTask<Void, Integer, JapWsResult> {
		Dialog progressDialog;
		JapWsResult wsResult;

		@Override
		protected JapWsResult doInBackground(Void... params) {
			WebServiceManager wsMgr = WebServiceManager.getInstance(getActivity());
			// The current message text is saved as the new default. AddReco then sends the same
			// text.
			wsResult = wsMgr.setDefaultMessageReco(editTxtmsg.getText().toString());
			return wsResult;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = DialogUtil.progressDialog(getActivity(), "Chargement en cours...");
		}

		@Override
		protected void onPostExecute(JapWsResult res) {
			if (isActivityRunning()) {
				progressDialog.dismiss();
				if(res != null) {
					if(res.getStatusCode() == 200) {
						SetDefaultMessageRecoResult defaultMessageReco = (SetDefaultMessageRecoResult) res.getData();
						// Only the state "OK" continues to AddReco. Any other state shows a
						// generic error, and no recommendation is sent.
						if(defaultMessageReco.getRetour().getEtat().equals("OK")){
							addReco = new AddReco();
							addReco.execute();
						} else {
							DialogUtil.alertDialog(getActivity(), getActivity().getString(R.string.setmsg_error_title), "ERREUR");
						}
					} else {
						String ws_error = ""; 
						if(res.getReasonPhrase() != null) ws_error = res.getReasonPhrase();
						Object ojbErrorBody = res.getData(); 
						String message_error = "";
						if(ojbErrorBody != null) message_error = ojbErrorBody.toString();
						
						DialogUtil.alertDialog(getActivity(), getActivity().getString(R.string.setmsg_error_title), ws_error + " " + message_error);
					}

				} else {
					DialogUtil.alertDialog(getActivity(), R.string.internet_problem_title, R.string.internet_problem_message);
				}
			}
		}

		@Override
		protected void onCancelled() {
			if(progressDialog != null && progressDialog.isShowing()) progressDialog.cancel();
			super.onCancelled();
		}
	}

	public class AddReco extends AsyncTask<Void, Integer, JapWsResult> {
		Dialog progressDialog;
		JapWsResult wsResult;

		@Override
		protected JapWsResult doInBackground(Void... params) {
			WebServiceManager wsMgr = WebServiceManager.getInstance(getActivity());
			// The checkbox state is sent as 0 or 1 with the request.
			int flag_default = 0; 
			if (defaut.isChecked()) {
				flag_default = 1;
			} 		       
			
			// The "-1" sentinel is sent as an empty experience id; otherwise the picked id is
			// sent.
			if(idXpPro.equals("-1")) {
				wsResult = wsMgr.addReco(uid, editTxtEmail.getText().toString(), editTxtobject.getText().toString(), editTxtmsg.getText().toString(), "", flag_default);
			} else {
				wsResult = wsMgr.addReco(uid, editTxtEmail.getText().toString(), editTxtobject.getText().toString(), editTxtmsg.getText().toString(), idXpPro, flag_default);
			}

			return wsResult;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = DialogUtil.progressDialog(getActivity(), "Chargement en cours...");
		}

		@Override
		protected void onPostExecute(JapWsResult res) {
			if (isActivityRunning()) {
				progressDialog.dismiss();
				if(res != null) {
					if(res.getStatusCode() == 200) {
						AddRecoResult addRecoResult = (AddRecoResult) res.getData();
						// On "OK", a success message is shown and the host ProfileActivity's
						// onClickGrid5 is called with a null view. Any other state shows the fixed
						// error message.
						if(addRecoResult.getRetour().getEtat().equals("OK")){
							DialogUtil.alertDialog(getActivity(),getActivity().getString(R.string.add_reco_error_title), getActivity().getString(R.string.add_reco_OK_msg));
							((ProfileActivity)getActivity()).onClickGrid5(null);
						} else {
							DialogUtil.alertDialog(getActivity(), getActivity().getString(R.string.add_reco_error_title), getActivity().getString(R.string.add_reco_error_msg));
						}
					} else {
						String ws_error = ""; 
						if(res.getReasonPhrase() != null) ws_error = res.getReasonPhrase();
						Object ojbErrorBody = res.getData(); 
						String message_error = "";
						if(ojbErrorBody != null) message_error = ojbErrorBody.toString();
						
						// Non-200 answers show the same fixed error message as a non-OK state.
						DialogUtil.alertDialog(getActivity(), getActivity().getString(R.string.add_reco_error_title), getActivity().getString(R.string.add_reco_error_msg));
					}

				} else {
					// A null result means the request did not complete, and it is reported as a
					// connection problem.
					DialogUtil.alertDialog(getActivity(), R.string.internet_problem_title, R.string.internet_problem_message);
				}
			}
		}

		@Override
		protected void onCancelled() {
			// Runs instead of onPostExecute after cancel, so the progress dialog is closed here.
			if(progressDialog != null && progressDialog.isShowing()) progressDialog.cancel();
			super.onCancelled();
		}
	}

}
