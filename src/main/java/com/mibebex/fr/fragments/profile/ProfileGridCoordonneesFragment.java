/*
 * Shows and edits a recruiter's contact details and profile photo. onCreateView binds the views,
 * wires the listeners and starts Load, which fetches the record for the stored uid into the shared
 * recruteur field and fills the form. The Valider button needs that record and runs
 * SetInfoRecruiter, which copies the form back into it and sends it. For the photo, add_photo
 * opens a content picker, onActivityResult decodes the pick into the ImageProcessor singleton and
 * opens the crop screen, and a successful crop runs GetImageImage to fetch the record again and
 * show the new photo. onPause cancels every task, and onResume starts Load again if it was
 * cancelled before a record arrived.
 */
package com.mibebex.fr.fragments.profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mibebex.fr.R;
import com.mibebex.fr.activities.profile.ProfileActivity;
import com.mibebex.fr.fragments.BaseFragment;
import com.mibebex.fr.model.DelPictResult;
import com.mibebex.fr.model.Recruteur;
import com.mibebex.fr.quickactioncustom.QuickAction;
import com.mibebex.fr.quickactions.QuickActionPopupFactory;
import com.mibebex.fr.tasks.TaskFilterJobs;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.EmailUtil;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;
import com.mibebex.fr.utils.ImageLoaderUtil;
import com.mibebex.fr.utils.MyPreferences;
import com.mibebex.fr.views.CustAutoCompleteTextView;
import com.mibebex.fr.views.CustButton;
import com.mibebex.fr.views.CustCheckBox;
import com.mibebex.fr.views.CustEditText;
import com.mibebex.fr.views.CustTextView;
import com.mibebex.fr.webservices.JapWsResult;
import com.mibebex.fr.webservices.WebServiceManager;
import com.mibebex.fr.widgets.cropimage.CropActivityForAddProfilmage;
import com.mibebex.fr.widgets.cropimage.ImageProcessor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * The form, the photo area and the three info popups all live in one view; the AsyncTask inner
 * classes write their results back into the fields below on the UI thread.
 */
public class ProfileGridCoordonneesFragment extends BaseFragment {
	
	private CustButton add_photo;
	private CustButton valider;
	private TaskFilterJobs mTaskFilterJobs;
	/**
	 * Read from preferences in onCreateView before Load starts; Load and GetImageImage both use it
	 * as the key for getInfoRecruiter.
	 */
	private String uid;
	private Context mContext;
	private WebServiceManager webServiceManager;
	/**
	 * Stays null until Load gets a 200 response. Valider does nothing while it is null,
	 * SetInfoRecruiter changes this same object in place, GetImageImage replaces it, and onResume
	 * uses null to decide whether to load again.
	 */
	private Recruteur recruteur;
	private CustCheckBox checkbox_madame;
	private CustCheckBox checkbox_monsieur;
	private CustAutoCompleteTextView fonction;
	private CustTextView txtmonsieur;
	private CustTextView txtmadame;
	private Load load;
	private ProgressBar mLoderJobs;
	private CustEditText mail,tel,horaire,prenom,nom,commentaire;
	protected int metierTID;
	/**
	 * A single popup shared by the three info checkboxes: checking any box replaces this
	 * reference, and unchecking any box dismisses whichever popup is current.
	 */
	private QuickAction mQuickActionPopup;
	private CheckBox mCheckInfo1,mCheckInfo2,mCheckInfo3;
	private CheckBox chk;
	
	/**
	 * These codes are what SetInfoRecruiter sends as the civility, and Load compares the received
	 * civility against them to tick a box.
	 */
	private final String civiliteMME = "1041",civiliteM = "1042";
	/**
	 * The delete icon and the photo view; when a photo exists del is shown and add_photo hidden,
	 * and the reverse when there is none.
	 */
	private ImageView del,imm;
	
	
	
	
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no container there is nothing to attach to, so no view is built and Load is never
		// started.
		if (container == null) {
			return null;
		}
		
		if(savedInstanceState != null){
			Log.e("savedInstanceState", "SaveInstanceState ProfileGridCoordonneesFragment Not null");
		}else{
			Log.e("savedInstanceState", "SaveInstanceState ProfileGridCoordonneesFragment null");
		}
		
		// On API levels above 9 this replaces the thread policy with one that permits every
		// operation on the calling thread.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			}
		
		// The uid must be set here, before Load starts further down, because Load's background
		// call reads it.
		uid = MyPreferences.getInstance(getActivity()).getUID();
		mContext = getActivity();
		View view = inflater.inflate(R.layout.profile_grid_coordonnees_fragment, container, false);
		del = (ImageView)view.findViewById(R.id.entreprise_pitures_grid_item_delete);
		imm = (ImageView)view.findViewById(R.id.entreprise_pitures_grid_item_image);
		imm.setVisibility(View.VISIBLE);
		mCheckInfo1 = (CheckBox)view.findViewById(R.id.checkInfo1);
		mCheckInfo2 = (CheckBox)view.findViewById(R.id.checkInfo2);
		mCheckInfo3= (CheckBox)view.findViewById(R.id.checkInfo3);
		txtmonsieur =(CustTextView)view.findViewById(R.id.txtmonsieur);
		txtmadame = (CustTextView)view.findViewById(R.id.txtmadame);
		webServiceManager = WebServiceManager.getInstance(mContext);
		add_photo = (CustButton)view.findViewById(R.id.add_photo);
		add_photo.setOnClickListener(onClickPickImage);
		valider = (CustButton)view.findViewById(R.id.Valider);
		valider.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The save writes straight into recruteur, so it cannot run before Load has
				// delivered a record.
				if (recruteur == null) {
					return;
				}
				// An AsyncTask instance can run only once, so each click builds a new one; the
				// field keeps it so onPause and onDestroy can cancel it.
				setInfoRecruiter = new SetInfoRecruiter();
				setInfoRecruiter.execute();
			}
		});
		del.setOnClickListener(delLis);
		checkbox_madame = (CustCheckBox)view.findViewById(R.id.checkbox_gender_madame);
		checkbox_monsieur = (CustCheckBox)view.findViewById(R.id.checkbox_gender_monsieur);
		fonction = (CustAutoCompleteTextView)view.findViewById(R.id.fonction);
		mLoderJobs = (ProgressBar) view.findViewById(R.id.loderJobs);
		mail = (CustEditText)view.findViewById(R.id.email);
		tel = (CustEditText)view.findViewById(R.id.num_tel);
		horaire = (CustEditText)view.findViewById(R.id.horaires);
		commentaire = (CustEditText)view.findViewById(R.id.commentaire);
		nom = (CustEditText)view.findViewById(R.id.nom);
		prenom = (CustEditText)view.findViewById(R.id.prenom);
		
		

	
		mCheckInfo1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// The popup is 20 pixels narrower than the fragment's root view; for a
					// 720-pixel-wide root it is 700 wide.
					int Width=getView().getWidth()-20;
					mQuickActionPopup = QuickActionPopupFactory.getQuickPopUp(Width ,getActivity().getString(R.string.Profil_info_popup),getActivity(), mCheckInfo1,false);
					mQuickActionPopup.show( mCheckInfo1);
				} else {
					if (mQuickActionPopup != null) {
						mQuickActionPopup.dismiss();
					}
				}
			}
		});
		
		mCheckInfo2.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					int Width=getView().getWidth()-20;
					mQuickActionPopup = QuickActionPopupFactory.getQuickPopUp(Width ,getActivity().getString(R.string.Indiquez_aux_candidats_les_plages_horaires_pendant_lesquelles_ils_peuvent_vous_joindre),getActivity(), mCheckInfo2,false);
					mQuickActionPopup.show( mCheckInfo2);
				} else {
					if (mQuickActionPopup != null) {
						mQuickActionPopup.dismiss();
					}
				}
			}
		});
		
		mCheckInfo3.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					int Width=getView().getWidth()-20;
					mQuickActionPopup = QuickActionPopupFactory.getQuickPopUp(Width,getActivity().getString(R.string.Ex),getActivity(), mCheckInfo3,false);
					mQuickActionPopup.show( mCheckInfo3);
				} else {
					if (mQuickActionPopup != null) {
						mQuickActionPopup.dismiss();
					}
				}
			}
		});
		
		// Load is started before the gender listeners below are set, but its onPostExecute runs
		// later on the UI thread, so those listeners are in place when it ticks a box.
		load = new Load();
		load.execute();
		
		// Checking one box unchecks the other, which fires the other box's listener first. The
		// colour lines here run after that nested call and so win. For example, checking madame
		// while monsieur is ticked leaves madame black and monsieur grey.
		checkbox_madame.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					checkbox_monsieur.setChecked(false);
				}
				txtmonsieur.setTextColor(getActivity().getResources().getColor(R.color.jap_text_grey0));
				txtmadame.setTextColor(Color.BLACK);
			}
		});
		
		checkbox_monsieur.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					checkbox_madame.setChecked(false);
				}
				txtmadame.setTextColor(getActivity().getResources().getColor(R.color.jap_text_grey0));
				txtmonsieur.setTextColor(Color.BLACK);
			}
		});
		
		
		// Analytics
		GoogleAnalyticsTracker.getInstance().trackPage("Ecran de modification des coordonnees d'un recruteur");
		return view;	
		}
	
	
	
	
	
	/**
	 * Each click starts a new DelPict, kept in delPict so the lifecycle methods can cancel it.
	 */
	OnClickListener delLis = new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			delPict = new DelPict();
			delPict.execute();	
		}
	};
	
	
	DelPict delPict;
	/**
	 * Deletes the photo identified by the id in the record Load fetched. On success the photo area
	 * goes back to the same no-photo state that Load shows.
	 */
	private class DelPict extends AsyncTask<Void, Integer, JapWsResult>
	{	Dialog progressDialog;
		JapWsResult wsResult;
		@Override
		protected JapWsResult doInBackground(Void... args) 
		{	
			WebServiceManager webServiceManager = WebServiceManager.getInstance(getActivity());
			wsResult = webServiceManager.delPict(recruteur.getIdPhoto());
			return wsResult;
		}
		
		@Override
		protected void onPreExecute()
		{
				progressDialog = DialogUtil.progressDialog(getActivity(), "Chargement en cours...");
		}
		
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(JapWsResult wsResult) 
		{
			// The dialog is dismissed only while the activity is running.
			if(	isActivityRunning() && progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			if (wsResult != null)
			{
				if (wsResult.getStatusCode() == 200) 
				{
					DelPictResult result = (DelPictResult) wsResult.getData();
					// Success needs both HTTP 200 and a retour whose etat is "OK"; any other etat
					// shows a generic error.
					if(result.getRetour().getEtat().equals("OK")){
						
						imm.setImageResource(R.drawable.no_photo);
						add_photo.setVisibility(View.VISIBLE);
						del.setVisibility(View.INVISIBLE);
					}
					else{
						DialogUtil.alertDialog(getActivity(), getActivity().getString(R.string.delPict_error_title), "ERREUR");
					}
				} 
				else 
				{	
					// The message joins the reason phrase and the data text with a space, each
					// empty when absent; a reason "Not Found" with no data gives "Not Found ".
					String reason = "";
					String data = "";
					if (wsResult.getReasonPhrase()!= null) 
					{
						reason = wsResult.getReasonPhrase();
					}
					if (wsResult.getData() != null) 
					{
						data = wsResult.getData().toString();
					}    			

					DialogUtil.alertDialog(getActivity(),getActivity().getString(R.string.delPict_error_title),reason+" "+data);
				} 	
			}
			else
			{
				// A null result is reported as a connectivity problem.
				DialogUtil.alertDialog(getActivity(), R.string.internet_problem_title, R.string.internet_problem_message);

			}
		}
		@Override
		protected void onCancelled() 
		{
			// The dialog is cancelled and dropped so a later onPostExecute cannot dismiss it
			// again.
			if(	isActivityRunning() && progressDialog != null && progressDialog.isShowing()){
				progressDialog.cancel();
				progressDialog = null;
			}
			super.onCancelled();
		}
	}
	
	
	
	SetInfoRecruiter setInfoRecruiter;
	/**
	 * Validates the email, copies every form field into recruteur and sends it. On success it
	 * returns to the profile screen through ProfileActivity.
	 */
	private class SetInfoRecruiter extends AsyncTask<Void, Integer, JapWsResult>
	{	Dialog progressDialog;
		JapWsResult wsResult;
		// Set in the background, reported on the UI thread
		boolean invalidEmail;
		@Override
		protected JapWsResult doInBackground(Void... args) 
		{	
			WebServiceManager webServiceManager = WebServiceManager.getInstance(getActivity());
			
			// When the email is invalid, nothing is sent and wsResult stays null; only the
			// invalidEmail flag tells onPostExecute why.
			if(EmailUtil.isValidEmail(mail.getText())){
				// The madame box wins if both are ticked, and when neither is ticked the civility
				// is sent as an empty string.
				if(checkbox_madame.isChecked()){
					recruteur.setCivilite(civiliteMME);
				}else if (checkbox_monsieur.isChecked()) {
					recruteur.setCivilite(civiliteM);
				}else{
					recruteur.setCivilite("");
				}
				recruteur.setNom(nom.getText().toString());
				recruteur.setPrenom(prenom.getText().toString());
				// This fixed value is written on every save, whatever the record held before.
				recruteur.setOs("79636");
				recruteur.setEmail(mail.getText().toString());
				recruteur.setPoste(fonction.getText().toString());
				recruteur.setTel(tel.getText().toString());
				recruteur.setHoraires(horaire.getText().toString());
				recruteur.setCommentaire(commentaire.getText().toString());
				wsResult = webServiceManager.setInfoRecruiter(recruteur);	
			}
			else
			{
				invalidEmail = true;
			}
			return wsResult;
		}
		
		@Override
		protected void onPreExecute()
		{
				progressDialog = DialogUtil.progressDialog(getActivity(), "Chargement en cours...");
		}
		
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(JapWsResult wsResult) 
		{
			if(	isActivityRunning() && progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			// This must come before the null check, because the invalid-email path also returns
			// null and would otherwise show the connectivity error.
			if (invalidEmail)
			{
				mail.setBackgroundResource(R.drawable.edittext_bg_error);
				DialogUtil.alertDialog(getActivity(), R.string.invalid_email_title, R.string.invalid_email_message);
				return;
			}
			if (wsResult != null)
			{
				if (wsResult.getStatusCode() == 200) 
				{
					Recruteur result = (Recruteur) wsResult.getData();
					com.mibebex.fr.utils.Log.d("##JAP##",result.getCivilite() + " // " + result.getIdRecruteur());
					// A 200 response counts as saved only if the returned Recruteur carries an
					// idRecruteur.
					if(result.getIdRecruteur() != null){
						// The completion value for key "2" is raised to 10 only while it is still
						// 0, so later saves leave any existing value alone.
						if (MyPreferences.getInstance(getActivity()).getProfileCompletitionRecruteur("2") == 0) {
							MyPreferences.getInstance(getActivity()).setProfileCompletitionRecruteur(10,"2");
						}
						((ProfileActivity)getActivity()).onClickProfil(null);
					}
					else{
						DialogUtil.alertDialog(getActivity(), getActivity().getString(R.string.setInfoRecruiter_error_title), "ERREUR");
					}
				} 
				else 
				{	
					String reason = "";
					String data = "";
					if (wsResult.getReasonPhrase()!= null) 
					{
						reason = wsResult.getReasonPhrase();
					}
					if (wsResult.getData() != null) 
					{
						data = wsResult.getData().toString();
					}    			

					DialogUtil.alertDialog(getActivity(),getActivity().getString(R.string.setInfoRecruiter_error_title),reason+" "+data);
				} 	
			}
			else
			{
				DialogUtil.alertDialog(getActivity(), R.string.internet_problem_title, R.string.internet_problem_message);

			}
		}
		@Override
		protected void onCancelled() 
		{
			if(	isActivityRunning() && progressDialog != null && progressDialog.isShowing()){
				progressDialog.cancel();
				progressDialog = null;
			}
			super.onCancelled();
		}
	}
	
	
	/**
	 * Fetches the recruiter record for uid, stores it in recruteur and fills the form and photo
	 * area. On an error it returns to the dashboard.
	 */
	private class Load extends AsyncTask<Void, Integer, JapWsResult>
	{	Dialog progressDialog;
		JapWsResult wsResult;
		@Override
		protected JapWsResult doInBackground(Void... args) 
		{	
			WebServiceManager webServiceManager = WebServiceManager.getInstance(getActivity());
			wsResult = webServiceManager.getInfoRecruiter(uid);
			return wsResult;
		}
		
		@Override
		protected void onPreExecute()
		{
				progressDialog = DialogUtil.progressDialog(getActivity(), "Chargement en cours...");
		}
		
		@Override
		protected void onPostExecute(JapWsResult wsResult) 
		{
			// Everything, including the error path, runs only while the activity is running;
			// otherwise the result is dropped and recruteur stays null.
			if(	isActivityRunning()){
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
			if (wsResult != null)
			{
				if (wsResult.getStatusCode() == 200) 
				{
					recruteur = (Recruteur) wsResult.getData();
					// A non-empty photo URL shows the delete icon and hides both add_photo and the
					// image view while ImageLoaderUtil downloads into it.
					if(recruteur.getPhoto() != null && !recruteur.getPhoto().equals("")){
						del.setVisibility(View.VISIBLE);
						add_photo.setVisibility(View.GONE);
						imm.setVisibility(View.INVISIBLE);
						ImageLoaderUtil.getInstance(mContext).download(recruteur.getPhoto(), imm);
					}
					else{
						imm.setImageResource(R.drawable.no_photo);
						add_photo.setVisibility(View.VISIBLE);
						del.setVisibility(View.INVISIBLE);
					}
					
					// Each field is written only when the record has a non-empty value, so
					// otherwise the layout's own text stays.
					if(recruteur.getNom() != null && !recruteur.getNom().equals("")){
						nom.setText(recruteur.getNom());
					}
					if(recruteur.getPrenom() != null && !recruteur.getPrenom().equals("")){
						prenom.setText(recruteur.getPrenom());
					}
					if(recruteur.getPoste() != null && !recruteur.getPoste().equals(""))
					{
						 try {
							String job = recruteur.getPoste().toString();
							fonction.setText(job);
						} catch (NumberFormatException nfe) {
						nfe.printStackTrace();
					}
					}
					if(recruteur.getEmail() != null && !recruteur.getEmail().equals("")){
						mail.setText(recruteur.getEmail());
					}
					if(recruteur.getTel() != null && !recruteur.getTel().equals("")){
						tel.setText(recruteur.getTel());
					}
					if(recruteur.getHoraires() != null && !recruteur.getHoraires().equals("")){
						horaire.setText(recruteur.getHoraires());
					}
					if(recruteur.getCommentaire() != null && !recruteur.getCommentaire().equals("")){
						commentaire.setText(recruteur.getCommentaire());
					}

					// Ticking a box here fires its gender listener, which unticks the other box
					// and sets the colours. If the civility matches neither code, both boxes keep
					// their layout state.
					if(recruteur.getCivilite().equals(civiliteM)){
						checkbox_monsieur.setChecked(true);
						txtmonsieur.setTextColor(Color.BLACK);
					}
					if(recruteur.getCivilite().equals(civiliteMME)){
						checkbox_madame.setChecked(true);
						txtmadame.setTextColor(Color.BLACK);
					}
					
				} 
				else 
				{	
					String reason = "";
					String data = "";
					if (wsResult.getReasonPhrase()!= null) 
					{
						reason = wsResult.getReasonPhrase();
					}
					if (wsResult.getData() != null) 
					{
						data = wsResult.getData().toString();
					}    			

					// After the error alert the activity returns to the dashboard, since the form
					// cannot be edited without a record.
					DialogUtil.alertDialog(getActivity(),getActivity().getString(R.string.getInforecruter_error_title),reason+" "+data);
					((ProfileActivity)getActivity()).returnToDashboard();
				} 	
			}
			else
			{
				DialogUtil.alertDialog(getActivity(), R.string.internet_problem_title, R.string.internet_problem_message);
				((ProfileActivity)getActivity()).returnToDashboard();
			}
			}
		}
		
		@Override
		protected void onCancelled() 
		{
			// Same cleanup as the other tasks: the dialog is cancelled only while the activity is
			// running, then dropped.
			if(	isActivityRunning() && progressDialog != null && progressDialog.isShowing()){
				progressDialog.cancel();
				progressDialog = null;
			}
			super.onCancelled();
		}
	}
	
	
	
	
	GetImageImage mGetImageImage;
	/**
	 * Runs after a successful crop. It repeats Load's web call to get the updated record, so
	 * recruteur, and the photo id that DelPict uses, match the new upload.
	 */
	private class GetImageImage extends AsyncTask<Void, Integer, JapWsResult>
	{	Dialog progressDialog;
		JapWsResult wsResult2;
		@Override
		protected JapWsResult doInBackground(Void... args) 
		{	
			WebServiceManager webServiceManager = WebServiceManager.getInstance(getActivity());
			wsResult2 = webServiceManager.getInfoRecruiter(uid);
			return wsResult2;
		}
		
		@Override
		protected void onPreExecute()
		{
				progressDialog = DialogUtil.progressDialog(getActivity(), "Chargement en cours...");
		}
		
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(JapWsResult wsResult) 
		{
			if(	isActivityRunning()){
			// Only the photo area is refreshed here; the form fields are left as the user has
			// them.
			progressDialog.dismiss();
			if (wsResult != null)
			{
				if (wsResult.getStatusCode() == 200) 
				{
					recruteur = (Recruteur) wsResult.getData();
					
					// After a 200 response a photo is assumed to exist, so the delete icon is
					// shown and add_photo hidden without checking the URL.
					ImageLoaderUtil.getInstance(mContext).download(recruteur.getPhoto(), imm);
					add_photo.setVisibility(View.GONE);
					del.setVisibility(View.VISIBLE);
				} 
				else 
				{	
					String reason = "";
					String data = "";
					if (wsResult.getReasonPhrase()!= null) 
					{
						reason = wsResult.getReasonPhrase();
					}
					if (wsResult.getData() != null) 
					{
						data = wsResult.getData().toString();
					}    			

					DialogUtil.alertDialog(getActivity(),getActivity().getString(R.string.uploade_pic_error_title),reason+" "+data);
				} 	
			}
			else
			{
				DialogUtil.alertDialog(getActivity(), R.string.internet_problem_title, R.string.internet_problem_message);
			}
			}
		}
		@Override
		protected void onCancelled() 
		{
			// Unlike the other tasks, this cleanup does not check whether the activity is running
			// and keeps the dialog reference.
			if(	progressDialog != null && progressDialog.isShowing()){
				progressDialog.cancel();
			}
			super.onCancelled();
		}
	}

	/**
	 * Asks for any openable image content. The request code comes from an integer resource and is
	 * matched again in onActivityResult.
	 */
	OnClickListener onClickPickImage = new OnClickListener() {
		public void onClick(View v){
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			startActivityForResult(intent, getResources().getInteger(R.integer.REQUEST_SET_IMAGE_PROFIL));
		}
	};
	public int imageX = 200;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// The first branch needs the pick request code, RESULT_OK and a non-null Intent; a null
		// Intent cannot match the crop branch either unless the code is the crop one.
		if (requestCode == getResources().getInteger(R.integer.REQUEST_SET_IMAGE_PROFIL) && resultCode == Activity.RESULT_OK && data != null) {
			try {
				Bitmap bitmap = imageFromGallery(getActivity(), data);
				Log.e("IMAGE", "done");
				
				// The shared processor is reset and given the new bitmap and id "0" before the
				// crop activity starts, so that activity is opened only after this state is in
				// place.
				ImageProcessor.getInstance().resetModificationFlag();
				ImageProcessor.getInstance().clearProcessListener();
				System.gc();
				ImageProcessor.getInstance().setBitmap(bitmap);
				ImageProcessor.getInstance().setIdPhoto("0");
				
				Intent intent = new Intent(getActivity(), CropActivityForAddProfilmage.class);
				startActivityForResult(intent, getResources().getInteger(R.integer.REQUEST_CROP_IMAGE));
			} 
			catch (Exception e) 
			{
				// Any exception while decoding or preparing the image shows an error alert, and
				// the crop screen is not opened.
				e.printStackTrace();
				DialogUtil.alertDialog(getActivity(), "Erreur", getResources().getString(R.string.uploade_pic_error_title));
			}
		} 
		else if (requestCode == getResources().getInteger(R.integer.REQUEST_CROP_IMAGE) && resultCode == Activity.RESULT_OK) 
		{
			// A confirmed crop triggers a new fetch of the record to show the uploaded photo.
			initprofil();
		}
		// The superclass receives every result, including the ones handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	/**
	 * Resolves the picked content URI to a file path through the DATA column, then decodes that
	 * file. This requires data.getData() to be non-null. When the provider gives no such path, the
	 * content is decoded from its stream instead. Returns null if decoding fails.
	 */
	public static Bitmap imageFromGallery(Activity appCtx,Intent data){
		
		Uri selectedImage = data.getData();
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = appCtx.getContentResolver().query(selectedImage,filePathColumn, null, null, null);
		String filePath = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				// getColumnIndex returns -1 when the provider has no such column, in which case
				// filePath stays null and the stream fallback is used.
				if (columnIndex >= 0) {
					filePath = cursor.getString(columnIndex);
				}
			}
			cursor.close();
		}
		if (filePath == null) {
			// The stream-based decode is delegated to ProfileGridPhotosFragment.decodeUri.
			return ProfileGridPhotosFragment.decodeUri(appCtx, selectedImage);
		}
		
		com.mibebex.fr.utils.Log.d("image", "filePath: " + filePath);
		Bitmap bmp = decodeFile(new File(filePath));
		
		return bmp;
		}
	
	
	/**
	 * Decodes in two passes, first the bounds only and then the pixels with a power-of-two sample
	 * size. The loop keeps halving while both sides are at least 1500. A 4000x3000 image checks
	 * scale 1 (4000, 3000), then 2 (2000, 1500), stops at 4 (1000, 750) and is decoded at
	 * 1000x750.
	 */
	public static Bitmap decodeFile(File f){
	    try {
	        //Decode image size
	        BitmapFactory.Options o = new BitmapFactory.Options();
	        o.inJustDecodeBounds = true;
	        // This stream is used up by the bounds pass, so the pixel pass opens a new
	        // FileInputStream on the same file.
	        BitmapFactory.decodeStream(new FileInputStream(f),null,o);

	        //The new size we want to scale to
	        final int REQUIRED_SIZE=1500;

	        //Find the correct scale value. It should be the power of 2.
	        int scale=1;
	        // If the bounds pass failed, the outWidth and outHeight values are not positive, the
	        // loop never runs and the scale stays 1.
	        while(o.outWidth/scale>=REQUIRED_SIZE &&
	                                    o.outHeight/scale>=REQUIRED_SIZE){
	            scale*=2;
	        }

	        //Decode with inSampleSize
	        BitmapFactory.Options o2 = new BitmapFactory.Options();
	        o2.inSampleSize=scale;
	        return BitmapFactory.decodeStream(new FileInputStream(f), null, o2);
	    } 
	        catch (FileNotFoundException e)
	            {
	                e.printStackTrace();
	            }
	        // Reached only after FileNotFoundException; a failed decode in the second pass returns
	        // null from decodeStream instead.
	        return null;
	    }
		
	
	/**
	 * Starts GetImageImage and keeps it in mGetImageImage so onPause and onDestroy can cancel it.
	 */
	public void initprofil() {
		mGetImageImage = new GetImageImage();
		mGetImageImage.execute();
	}
	@Override
	public void onResume() {
		super.onResume();
		// A new Load starts only when no record was stored and the previous Load is marked
		// cancelled, as onPause's cancel does.
		if (recruteur == null && load != null && load.isCancelled()) {
			load = new Load();
			load.execute();
		}
	}
	@Override
	public void onPause() {
		// Every task is cancelled with interruption allowed, so none of them updates the views
		// while the fragment is paused.
		if (mTaskFilterJobs != null) {
			mTaskFilterJobs.cancel(true);
		}
		if(load != null){
			load.cancel(true);
		}
		if(setInfoRecruiter != null){
			setInfoRecruiter.cancel(true);
		}
		if(delPict != null){
			delPict.cancel(true);
		}
		if(mGetImageImage != null){
			mGetImageImage.cancel(true);
		}
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		// Same cancellations as onPause, and the references are also cleared.
		if (mTaskFilterJobs != null) {
			mTaskFilterJobs.cancel(true);
			mTaskFilterJobs = null;
		}
		if(load != null){
			load.cancel(true);
			load = null;
		}
		if(setInfoRecruiter != null){
			setInfoRecruiter.cancel(true);
			setInfoRecruiter = null;
		}
		if(delPict != null){
			delPict.cancel(true);
			delPict = null;
		}
		if(mGetImageImage != null){
			mGetImageImage.cancel(true);
			mGetImageImage = null;
		}
		super.onDestroy();
	}
	/**
	 * Uses up the stream for a bounds-only decode and returns the sample size for a 400 by 200
	 * target.
	 */
	private int getBitmap( InputStream inputStream){
		
		InputStream in ;
		in = inputStream;
		
		  final BitmapFactory.Options options = new BitmapFactory.Options();
		    options.inJustDecodeBounds = true;
		    BitmapFactory.decodeStream(in, null, options);
		// Calculate inSampleSize
		    int imageHeight = options.outHeight;
		    int imageWidth = options.outWidth;
		return calculateInSampleSize(options, 400, 200);
	}

	/**
	 * Takes the smaller of the rounded height and width ratios. For 1600x1200 with 400 by 200 the
	 * height ratio is 6 and the width ratio is 4, giving 4; an image within both limits gets 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
	    // Raw height and width of image
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSize = 1;

	    if (height > reqHeight || width > reqWidth) {
	        final int heightRatio = Math.round((float) height / (float) reqHeight);
	        final int widthRatio = Math.round((float) width / (float) reqWidth);
	        inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
	    }
	    return inSampleSize;
	}
	
	public static int getOrientation(Context context, Uri photoUri) {
		Cursor cursor = context.getContentResolver().query(photoUri,
		new String[] { MediaStore.Images.ImageColumns.ORIENTATION },
		null, null, null);
	
			// The orientation is returned only when the query yields exactly one row; any other
			// row count gives -1.
			if (cursor.getCount() != 1) {
			return -1;
			}
	
			cursor.moveToFirst();
			return cursor.getInt(0);
	}
	
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Only logs the call; no form values are saved into the bundle, and the superclass handles
		// the rest.
		Log.e("savedInstanceState", "onSaveInstanceState ProfileGridCoordonneesFragment");
	
	    super.onSaveInstanceState(savedInstanceState);
	  }
	
	
	
}
