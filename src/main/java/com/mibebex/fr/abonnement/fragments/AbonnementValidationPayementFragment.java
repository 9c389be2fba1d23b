/*
 * Shows the subscription payment confirmation screen, where civility, name and address come from
 * the user's server profile and only the terms checkbox can be edited. onCreateView binds the
 * views. onActivityCreated then reads the plan id from the parent AbonnementActivity to set the
 * texts and the sku, wires the buttons and the paired civility listeners, and starts
 * GetInfoProfile. That task fetches the profile off the main thread and passes it to initUserInfo,
 * which ticks a civility box and copies the non-empty fields. Pressing valider with the terms
 * accepted launches PurchaseAbonnementActivity with the sku.
 */
package com.mibebex.fr.abonnement.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.mibebex.fr.R;
import com.mibebex.fr.abonnement.activities.AbonnementActivity;
import com.mibebex.fr.abonnement.activities.PurchaseAbonnementActivity;
import com.mibebex.fr.model.InfoProfile;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;
import com.mibebex.fr.utils.MyPreferences;
import com.mibebex.fr.views.CustButton;
import com.mibebex.fr.views.CustCheckBox;
import com.mibebex.fr.views.CustEditText;
import com.mibebex.fr.views.CustTextView;
import com.mibebex.fr.webservices.JapWsResult;
import com.mibebex.fr.webservices.WebServiceManager;

public class AbonnementValidationPayementFragment extends Fragment {
	
	/**
	 * Error codes returned by validateInput and switched on in the valider listener; a result of 0
	 * means the input passed.
	 */
	static final int EMPTY_INPUT = 100;
	static final int NOT_CHECKED = 101;
	static final int NOT_CHECKED_MR = 102;
	
	protected CustTextView text1;
	protected CustTextView text2;
	
	private CustEditText nom;
	private CustEditText prenom;
	private CustCheckBox checkbox_madame;
	private CustCheckBox checkbox_monsieur;
	private CustCheckBox cguCheckBox;
	private CustEditText adresse;
	private CustEditText code_postal;
	private CustEditText ville;
	/**
	 * Set in onActivityCreated, so the listeners and GetInfoProfile depend on that callback having
	 * run before they read the plan id, the context or back().
	 */
	private AbonnementActivity mParentActivity;
	
	private CustTextView txtmadame;
	private CustTextView txtmonsieur;
	private CustButton valider;
	private CustButton annuler;
	private CustButton cgu;
	
	/**
	 * Product id passed to PurchaseAbonnementActivity; it is assigned only for plan ids 6, 7 and 8
	 * and otherwise keeps its null default.
	 */
	private String sku;

	public static AbonnementValidationPayementFragment newInstance() {
		AbonnementValidationPayementFragment fragment = new AbonnementValidationPayementFragment();
		return fragment;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = null;

		if (container == null) {
            return null;
        }

        view = inflater.inflate(
                R.layout.fragment_abonnement_validation_payement, container, false);

        text1 = (CustTextView) view.findViewById(R.id.text1);
        text2 = (CustTextView) view.findViewById(R.id.text2);
        txtmonsieur = (CustTextView) view.findViewById(R.id.txtmonsieur);
        txtmadame = (CustTextView) view.findViewById(R.id.txtmadame);
        
        // The civility boxes and address fields are disabled so the user cannot change them; only
        // initUserInfo and the paired listeners change their state.
        checkbox_madame = (CustCheckBox) view.findViewById(R.id.checkbox_gender_madame);
        checkbox_madame.setEnabled(false);
        checkbox_monsieur = (CustCheckBox) view.findViewById(R.id.checkbox_gender_monsieur);
        checkbox_monsieur.setEnabled(false);
        
        cguCheckBox = (CustCheckBox) view.findViewById(R.id.cguCheckBox);
        
        nom = (CustEditText) view.findViewById(R.id.nom);
        nom.setEnabled(false);
        prenom = (CustEditText) view.findViewById(R.id.prenom);
        prenom.setEnabled(false);
        adresse = (CustEditText) view.findViewById(R.id.adresse);
        adresse.setEnabled(false);
        code_postal = (CustEditText) view.findViewById(R.id.code_postal);
        code_postal.setEnabled(false);
        ville = (CustEditText) view.findViewById(R.id.ville);
        ville.setEnabled(false);
        
        cgu = (CustButton) view.findViewById(R.id.btn_cgu);
        
        valider = (CustButton) view.findViewById(R.id.btn_valider);
        annuler = (CustButton) view.findViewById(R.id.btn_annuler);
        
        GoogleAnalyticsTracker.getInstance().trackPage("Ecran de validation d'abonnement");
        
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host must be an AbonnementActivity, or this cast throws ClassCastException.
		mParentActivity = (AbonnementActivity)getActivity();
		
		// The plan id picks the name and price shown. The text2 format takes the name first, then
		// the price, so id 6 yields the visibility plan name with "4.99". Id 4 shows "Gratuit" as
		// its price and sets no sku.
		switch (mParentActivity.idAcountTypeToBuy) {
		case 4:
			text1.setText(String.format(getString(R.string.abonnement_payement_text1), "Essentiel"));
			text2.setText(String.format(getString(R.string.abonnement_payement_text2), "Essentiel", "Gratuit"));
			break;

		case 6:
			text1.setText(String.format(getString(R.string.abonnement_payement_text1), getString(R.string.abonnement_visibilite)));
			text2.setText(String.format(getString(R.string.abonnement_payement_text2), getString(R.string.abonnement_visibilite), "4.99"));
			sku="abonnement_visibilite";
			break;
		case 7:
			text1.setText(String.format(getString(R.string.abonnement_payement_text1), getString(R.string.abonnement_visibiliteplus)));
			text2.setText(String.format(getString(R.string.abonnement_payement_text2), getString(R.string.abonnement_visibiliteplus), "8.99"));
			sku="android.test.purchased";
					break;
		case 8:
			text1.setText(String.format(getString(R.string.abonnement_payement_text1), getString(R.string.abonnement_premium)));
			text2.setText(String.format(getString(R.string.abonnement_payement_text2), getString(R.string.abonnement_premium), "13.99"));
			sku="android.test.purchased";
			break;
		default:
			break;
		}

		valider.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Backgrounds are reset before validating, so after every click the read-only
				// fields show the plain edittext_bg.
				initInputFieldsBG();
				int inputError = 0;
				inputError = validateInput();

				if (inputError == 0) {
					Intent i = new Intent(mParentActivity, PurchaseAbonnementActivity.class);
					i.putExtra("sku", sku);
					// Started from the parent activity, so the result for request code 101 is
					// delivered to the activity's onActivityResult, not to this fragment's.
					mParentActivity.startActivityForResult(i, 101);

				} else {
					// Each error code maps to a string-resource alert; any other nonzero code
					// shows nothing.
					switch (inputError) {
					case EMPTY_INPUT: {
						DialogUtil.alertDialog(getActivity(), R.string.empty_title, R.string.empty_message);
					}
					break;
					case NOT_CHECKED: {
						DialogUtil.alertDialog(getActivity(), R.string.inscri_accept_cgu_title, R.string.inscri_accept_cgu_message);
					}
					break;
					default:
						break;
					}
				}
			}
		});
		
		annuler.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {				
				mParentActivity.back();
			}
		});
		
		cgu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtil.cguCgvDialog(mParentActivity);
			}
		});
		
		// The two civility boxes behave as a pair: checking one unchecks the other and greys its
		// label, and unchecking one checks the other. CompoundButton calls the listener only when
		// the state really changes, so the reciprocal setChecked calls stop after one hop. For
		// example, checking madame unchecks monsieur. Monsieur's listener then calls
		// setChecked(true) on the already-checked madame, which fires nothing.
		checkbox_madame.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if (isChecked) {
					checkbox_monsieur.setChecked(false);
					txtmonsieur.setTextColor(getActivity().getResources().getColor(R.color.jap_text_grey0));
					txtmadame.setTextColor(Color.BLACK);
				} else {
					checkbox_monsieur.setChecked(true);
					txtmonsieur.setTextColor(Color.BLACK);
					txtmadame.setTextColor(getActivity().getResources().getColor(R.color.jap_text_grey0));
				}
			}
		});
		
		checkbox_monsieur.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					checkbox_madame.setChecked(false);
					txtmadame.setTextColor(getActivity().getResources().getColor(R.color.jap_text_grey0));
					txtmonsieur.setTextColor(Color.BLACK);
				} else {
					checkbox_madame.setChecked(true);
					txtmadame.setTextColor(Color.BLACK);
					txtmonsieur.setTextColor(getActivity().getResources().getColor(R.color.jap_text_grey0));
				}
			}
		});
		
		
		// The profile load starts only after the listeners are attached, so the setChecked calls
		// in initUserInfo also recolour the labels through them.
		GetInfoProfile getInfoProfile=new GetInfoProfile();
		getInfoProfile.execute(new Void[0]);
		
	}
	
	
	//validation case CGU cochee
		protected int validateInput() {
			int validateResult = 0;

			if (!cguCheckBox.isChecked()) {
				validateResult = NOT_CHECKED;
				return validateResult;
			}
			
			

			return validateResult;
		}
		
	public void initInputFieldsBG() {
		ville.setBackgroundResource(R.drawable.edittext_bg);
		code_postal.setBackgroundResource(R.drawable.edittext_bg);
		adresse.setBackgroundResource(R.drawable.edittext_bg);
		prenom.setBackgroundResource(R.drawable.edittext_bg);
		nom.setBackgroundResource(R.drawable.edittext_bg);
	}
	
	/**
	 * Loads the profile for the UID stored in MyPreferences on a background thread. onPreExecute
	 * shows the progress dialog on the UI thread, and onPostExecute or onCancelled closes it.
	 */
	public class GetInfoProfile extends AsyncTask<Void, Integer, JapWsResult> {
		Dialog progressDialog;
		/**
		 * Holds the same result that doInBackground returns.
		 */
		JapWsResult wsResult;

		@Override
		protected JapWsResult doInBackground(Void... args) {
			
			// Prepare data
			WebServiceManager webServiceManager = WebServiceManager
					.getInstance(mParentActivity);

			String uid = MyPreferences.getInstance(mParentActivity).getUID();
			
			wsResult = webServiceManager.getInfoProfile(uid);
			
			return wsResult;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = DialogUtil.progressDialog(mParentActivity, "Chargement en cours...");
		}

		@Override
		protected void onPostExecute(JapWsResult wsResult) {
			
			// A null result is treated as a network failure. A status other than 200 shows the
			// reason phrase and the data text joined by a space, with empty strings standing in
			// for missing parts. For example, a null reason with data "x" shows " x".
			if (mParentActivity != null) {
				progressDialog.dismiss();
				// Check result
				if (wsResult != null) {
					// Check status code
					if (wsResult.getStatusCode() == 200) {
						// On status 200 the data must be an InfoProfile, or this cast throws.
						InfoProfile userInfo = (InfoProfile) wsResult.getData();
						initUserInfo(userInfo);

					} else { // Server return an error status code
						String reason = "";
						String data = "";
						
						if (wsResult.getReasonPhrase() != null) {
							reason = wsResult.getReasonPhrase();
						}
						if (wsResult.getData() != null) {
							data = wsResult.getData().toString();
						}
						DialogUtil.alertDialog(mParentActivity, mParentActivity.getString(R.string.information_error_title), reason + " " + data);
					}
				} else { // Network error
					DialogUtil.alertDialog(mParentActivity, R.string.internet_problem_title, R.string.internet_problem_message);
				}
			}
		}

		@Override
		protected void onCancelled() {
			// Closes the progress dialog only if it exists and is still showing.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			super.onCancelled();
		}
	}
	
	/**
	 * Only the codes "1042" and "1041" tick a box, monsieur and madame respectively; any other
	 * value leaves both unchecked. Through the paired listeners, ticking one box also greys the
	 * other's label. Each text field is set only when its profile value is non-null and non-empty,
	 * so empty values leave the field as it was. getProfil() and getCivilite() are dereferenced
	 * directly and must not be null.
	 */
	public void initUserInfo(InfoProfile userInfo) {
		if ( userInfo.getProfil().getCivilite().equals("1042") ) {
			checkbox_monsieur.setChecked(true);
			txtmonsieur.setTextColor(Color.BLACK);
		}
		if ( userInfo.getProfil().getCivilite().equals("1041") ) {
			checkbox_madame.setChecked(true);
			txtmadame.setTextColor(Color.BLACK);
		}
		if (userInfo.getProfil().getNom()!=null && !userInfo.getProfil().getNom().equals("") ) {
			nom.setText(userInfo.getProfil().getNom());
				}if (userInfo.getProfil().getPrenom()!=null && !userInfo.getProfil().getPrenom().equals("") ) {
					prenom.setText(userInfo.getProfil().getPrenom());
				}if (userInfo.getProfil().getAdresse()!=null && !userInfo.getProfil().getAdresse().equals("") ) {
					adresse.setText(userInfo.getProfil().getAdresse());
				}if (userInfo.getProfil().getCodePostal()!=null && !userInfo.getProfil().getCodePostal().equals("") ) {
					code_postal.setText(userInfo.getProfil().getCodePostal());
				}if (userInfo.getProfil().getVille()!=null && !userInfo.getProfil().getVille().equals("") ) {
					ville.setText(userInfo.getProfil().getVille());
				}
	}
}
