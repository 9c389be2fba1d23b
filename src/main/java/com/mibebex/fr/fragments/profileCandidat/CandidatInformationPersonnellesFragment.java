/*
 * Android fragment that shows and edits a candidate's profile: photo, civility, names, contact
 * details, job, situation, availability, weekly schedule, driving licences and spoken languages.
 * On creation a Load task builds the licence and language code lists off the UI thread; its
 * onPostExecute then calls initInformations to build the grids, load to fill the widgets from
 * ProfileActivity's InfoProfile, and initListener to attach the handlers, in that order. Pressing
 * Valider runs validateInput, then VerifyAddressTask geocodes the address, which starts the chain
 * SetProfile, SetSituation, SetJobSchedule, SetDrivingLicence and SetSpokenLanguage; each step
 * launches the next from its onPostExecute only on success, and they share the fragment's
 * progressDialog. The photo path goes from a content picker through imageFromGallery and
 * ImageProcessor to a crop activity, then GetImageImage fetches the profile again to show the new
 * picture.
 */
package com.mibebex.fr.fragments.profileCandidat;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mibebex.fr.DataInput.ProfileInput;
import com.mibebex.fr.R;
import com.mibebex.fr.activities.profile.ProfileActivity;
import com.mibebex.fr.fragments.profile.ProfileGridPhotosFragment;
import com.mibebex.fr.adapters.AutoCompleteViewAdapter;
import com.mibebex.fr.adapters.Flag;
import com.mibebex.fr.adapters.GridAdapter;
import com.mibebex.fr.adapters.SpinnerAdapterDansJours;
import com.mibebex.fr.adapters.SpinnerAdapterSectors;
import com.mibebex.fr.adapters.StaticFlag;
import com.mibebex.fr.api.MibeBexAPIImpl;
import com.mibebex.fr.application.PostesSaver;
import com.mibebex.fr.fragments.BaseFragment;
import com.mibebex.fr.model.DelPictResult;
import com.mibebex.fr.model.InfoProfile;
import com.mibebex.fr.model.SetDrivingLicenseResult;
import com.mibebex.fr.model.SetJobScheduleResult;
import com.mibebex.fr.model.SetProfileResult;
import com.mibebex.fr.model.SetSpokenLanguageResult;
import com.mibebex.fr.model.SituationResult;
import com.mibebex.fr.model.Tree;
import com.mibebex.fr.quickactions.QuickActionItem;
import com.mibebex.fr.quickactions.QuickActionPopup;
import com.mibebex.fr.utils.DataUtils;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.EmailUtil;
import com.mibebex.fr.utils.GeoLocalisation;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;
import com.mibebex.fr.utils.ImageLoaderUtil;
import com.mibebex.fr.utils.ListDialogUtil;
import com.mibebex.fr.utils.Log;
import com.mibebex.fr.utils.MyPreferences;
import com.mibebex.fr.utils.NetworkUtil;
import com.mibebex.fr.utils.mapsapi.GoogleMapsAPI;
import com.mibebex.fr.views.CustAutoCompleteTextView;
import com.mibebex.fr.views.CustButton;
import com.mibebex.fr.views.CustCheckBox;
import com.mibebex.fr.views.CustEditText;
import com.mibebex.fr.views.CustTextView;
import com.mibebex.fr.webservices.JapWsResult;
import com.mibebex.fr.webservices.WebServiceManager;
import com.mibebex.fr.widgets.calendrier.CalendrierActivity;
import com.mibebex.fr.widgets.cropimage.CropActivityForAddProfilmage;
import com.mibebex.fr.widgets.cropimage.ImageProcessor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;

/**
 * Every callback casts getActivity() to ProfileActivity (for getUserInfo, scrollView1, initScroll
 * and onClickGrid2), so this fragment only works when hosted by that activity.
 */
public class CandidatInformationPersonnellesFragment extends BaseFragment {


	/**
	 * Return codes of validateInput, switched on by the Valider listener; 0 means the form passed.
	 */
	protected static final int NO_A_Partir = 22;
	protected static final int NO_DANS = 23;
	protected static final int NO_DISPO = 24;
	protected static final int NO_SUIS = 25;
	/**
	 * Civility codes: 1041 goes with the madame box and 1042 with the monsieur box, matching the
	 * string compares in load and the value SetProfile sends.
	 */
	protected static final int CIV_MAD = 1041;
	protected static final int CIV_MR = 1042;

	/**
	 * Root view; it is set INVISIBLE in onCreateView and made VISIBLE only at the end of load, so
	 * the form is not shown before its fields are filled.
	 */
	protected View	view;
	private ImageView imm;
	private ImageView del;
	private CustEditText nom,prenom,adresse,mail,tel;
	private Button date_naissance;
	private CustButton valider,add_photo;
	private CheckBox check_afficher_horaires;
	private ImageView gpsImageView;
	private GridView grid_view_permis,grid_view_lang;
	/**
	 * Message code for myHandler; the codes 100, 101 and 103 are the what values its switch
	 * handles.
	 */
	protected static final int VALIDATE_ADDRESS = 101;
	/**
	 * Validation code for a blank name, first name or phone, or a bad email.
	 */
	private static final int EMPTY_INPUT = 20;
	protected static final int NO_MISSION = 21;
	protected static final int FIND_LOCATION = 100;
	/**
	 * Request code used to start CalendrierActivity and to recognise its result in
	 * onActivityResult.
	 */
	private static final int GET_CODE = 10;

	/**
	 * chk holds the box passed to the last newQwickActionPopUp call; the popup's click and dismiss
	 * listeners uncheck it.
	 */
	private CheckBox mCheckInfo1,checkInfoAdress,chk;
	private ProgressBar mLoderJobs;

	private QuickActionPopup quickActionPopup1,quickActionPopup2;
	private DatePickerDialog.OnDateSetListener datePickerListener;
	/**
	 * Cached date picker for the availability date; it is created once by onCreateDialog and
	 * reused, while the birth date button builds a fresh dialog on each click.
	 */
	Dialog d;
	protected static final int FIND_ADDRESS = 103;
	/**
	 * Tells datePickerListener which button gets the picked date: true writes the availability
	 * date, false writes the birth date.
	 */
	protected boolean apartirclicked = false;
	private Button btnTimetable;
	Button apartir_du_edit_txt,dans_edit_txt;
	boolean isCheckedPlus = false;
	private Button plus;
	private Context mContext;
	private CustCheckBox checkbox_monsieur,checkbox_madame;
	private CustTextView txtmonsieur,txtmadame,txtjesuis1,txtjesuis2,txtjesuis3,txtdispo1,txtdispo2, txtdispo3;
	private CustCheckBox checkbox_dispo1,checkbox_dispo2,checkbox_dispo3;
	private CustCheckBox checkbox_jesuis1,checkbox_jesuis2,checkbox_jesuis3;
	private WebServiceManager webServiceManager;
	private InfoProfile userInfo ;
	protected SpinnerAdapterDansJours mSpinnerAdapterdans;
	/**
	 * Job id from the autocomplete or from the stored profile; 0 means no job chosen and
	 * validateInput rejects it.
	 */
	protected int metierTID = 0;
	/**
	 * Schedule string: filled from the profile in load, replaced by the "horaire" extra returned
	 * by CalendrierActivity, and parsed by SetJobSchedule, which strips its first and last
	 * character and splits on commas.
	 */
	private String mHoraires;
	/**
	 * Shared by the save chain, which dismisses it after each answer and shows it again before the
	 * next step, and by the location lookup in myHandler.
	 */
	private Dialog progressDialog;
	/**
	 * Toggled by the plus button and passed to GridAdapter through setLangueView.
	 */
	boolean touslangue = false;
	private CustAutoCompleteTextView fonction;
	private AutoCompleteViewAdapter mAutoCompleteAdapter;
	/**
	 * Task references are kept in fields so onDestroy can cancel whichever ones are still running.
	 */
	GetImageImage mGetImageImage;
	private String uid;
	DelPict delPict;
	SetProfile setProfile;
	SetDrivingLicence setDrivingLicence;
	SetJobSchedule setJobSchedule;
	SetSpokenLanguage setSpokenLanguage;
	SetSituation setSituation;
	/**
	 * Set by the location callback just before FIND_ADDRESS is sent, and read by the handler to
	 * start GetAddressTask.
	 */
	protected Location foundLocation;
	public int imageX = 200;


	@Override
	public void onSaveInstanceState(Bundle outState) {
		android.util.Log.e("savedInstanceState", "onSaveInstanceState CandidatInformationPersonnellesFragment");
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without a container the fragment has no UI, so no view is inflated.
		if (container == null) 
			return null;
		if (savedInstanceState != null) {
			android.util.Log.e("savedInstanceState", " onCreateView CandidatInformationPersonnellesFragment NotNull");
		} else {
			android.util.Log.e("savedInstanceState", " onCreateView CandidatInformationPersonnellesFragment Null");
		}
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		this.view = inflater.inflate(R.layout.candidat_info_personnelles_fragment, container, false);
		this.view.setVisibility(View.INVISIBLE);	
		// The uid read here is used later by GetImageImage and SetJobSchedule.
		uid = MyPreferences.getInstance(getActivity()).getUID();
		mContext =  getActivity();
		del = (ImageView) view.findViewById(R.id.entreprise_pitures_grid_item_delete);
		imm = (ImageView) view.findViewById(R.id.entreprise_pitures_grid_item_image);
		imm.setVisibility(View.VISIBLE);
		add_photo = (CustButton) view.findViewById(R.id.add_photo);
		add_photo.setOnClickListener(onClickPickImage);
		mCheckInfo1 = (CheckBox) view.findViewById(R.id.checkInfo1);

		//titres
		this.txtmonsieur = (CustTextView) view.findViewById(R.id.txtmonsieur);
		this.txtmadame = (CustTextView) view.findViewById(R.id.txtmadame);
		this.txtjesuis1 = (CustTextView) view.findViewById(R.id.je_suis_txt1);
		this.txtjesuis2 = (CustTextView) view.findViewById(R.id.je_suis_txt2);
		this.txtjesuis3 = (CustTextView) view.findViewById(R.id.je_suis_txt3);
		this.txtdispo1 = (CustTextView) view.findViewById(R.id.txt_disponibilite1);
		this.txtdispo2 = (CustTextView) view.findViewById(R.id.txt_disponibilite2);
		this.txtdispo3 = (CustTextView) view.findViewById(R.id.txt_disponibilite3);

		date_naissance = (Button) view.findViewById(R.id.date_naissance);
		webServiceManager = WebServiceManager.getInstance(mContext);
		valider = (CustButton) view.findViewById(R.id.Valider);
		btnTimetable = (Button) view.findViewById(R.id.btnTimetable);
		gpsImageView  = (ImageView)view.findViewById(R.id.gps_position);
		adresse = (CustEditText) view.findViewById(R.id.address);
		check_afficher_horaires = (CheckBox) view.findViewById(R.id.check_afficher_horaires);

		//check boxs
		this.checkbox_madame = (CustCheckBox) view.findViewById(R.id.checkbox_gender_madame);
		this.checkbox_monsieur = (CustCheckBox) view.findViewById(R.id.checkbox_gender_monsieur);

		this.checkbox_jesuis1 = (CustCheckBox) view.findViewById(R.id.checkbox_je_suis1);
		this.checkbox_jesuis2 = (CustCheckBox) view.findViewById(R.id.checkbox_je_suis2);
		this.checkbox_jesuis3 = (CustCheckBox) view.findViewById(R.id.checkbox_je_suis3);

		this.checkbox_dispo1 = (CustCheckBox) view.findViewById(R.id.checkbox_disponibilite1);
		this.checkbox_dispo2 = (CustCheckBox) view.findViewById(R.id.checkbox_disponibilite2);
		this.checkbox_dispo3 = (CustCheckBox) view.findViewById(R.id.checkbox_disponibilite3);

		fonction = (CustAutoCompleteTextView) view.findViewById(R.id.fonction);
		mLoderJobs = (ProgressBar) view.findViewById(R.id.loderJobs);
		plus = (Button) view.findViewById(R.id.plus);
		plus.setBackgroundResource(R.drawable.btn_plus_langues);
		mail = (CustEditText) view.findViewById(R.id.email);	
		tel = (CustEditText) view.findViewById(R.id.num_tel);	
		nom = (CustEditText) view.findViewById(R.id.nom);	
		prenom = (CustEditText) view.findViewById(R.id.prenom);
		dans_edit_txt = (Button)view.findViewById(R.id.dans_date);
		apartir_du_edit_txt = (Button)view.findViewById(R.id.a_partir_date); 
		grid_view_lang = (GridView) view.findViewById(R.id.grid_view_lang);
		grid_view_permis = (GridView) view.findViewById(R.id.grid_view_permis);

		dans_edit_txt.setEnabled(true);
		apartir_du_edit_txt.setEnabled(true);
		GoogleAnalyticsTracker.getInstance().trackPage("Ecran d'information personnelles du candidat");
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			android.util.Log.e("savedInstanceState", " onActivityCreated CandidatInformationPersonnellesFragment NotNull");
		} else {
			android.util.Log.e("savedInstanceState", " onActivityCreated CandidatInformationPersonnellesFragment Null");
		}
		loader = new Load();
		loader.execute();		
		initAutoCompleteTextView();
		super.onActivityCreated(savedInstanceState);
	}


	//INIT LIST
	protected void initlistdans(ArrayList<String> listdans) {
		for (int i = 1 ; i < 31; i++){
			listdans.add(i+" ");
		}

	}

	/**
	 * Builds a new adapter over listPermis, so selections set on its Flag items (as load does)
	 * appear in the grid; DataUtils then sizes the grid from its children. Does nothing while
	 * listPermis is null.
	 */
	public void setPermisView() {
		if (listPermis != null ) {
			GridAdapter gridAdapterPermis = new GridAdapter(mContext, listPermis, R.layout.driving_licence_item, true,2,((ProfileActivity)getActivity()).scrollView1);
			grid_view_permis.setAdapter(gridAdapterPermis);
			DataUtils.setListViewHeightBasedOnChildren(grid_view_permis, 2);
		}
	}

	ArrayList<Flag> listFlag,listPermis;
	/**
	 * Rebuilds the language grid over listFlag and passes tous to the adapter; the plus button
	 * calls it after flipping touslangue.
	 */
	public void setLangueView(boolean tous) {
		if (listFlag != null ) {
			GridAdapter gridAdapter = new GridAdapter(mContext, listFlag, R.layout.flag_item, true,1,tous);
			grid_view_lang.setAdapter(gridAdapter);
			DataUtils.setListViewHeightBasedOnChildren(grid_view_lang,5);
		}

	}

	/**
	 * Turns code lists into Flag lists through MibeBexAPIImpl and keeps them in listFlag and
	 * listPermis, the same objects that load marks as selected and the save tasks read back. A
	 * null argument leaves the matching list and grid as they were.
	 */
	public void initInformations(ArrayList<String> permis,ArrayList<String> langues) {
		MibeBexAPIImpl api = new MibeBexAPIImpl(getActivity().getBaseContext());
		if(langues != null){
			listFlag = api.getFlagList2(langues);
			if (listFlag != null ) {
				GridAdapter gridAdapter = new GridAdapter(mContext, listFlag, R.layout.flag_item, true,1);
				grid_view_lang.setAdapter(gridAdapter);
				DataUtils.setListViewHeightBasedOnChildren(grid_view_lang,6);
			}	
		}

		if(permis != null){
			listPermis = api.getDrivingLicenceList(permis);
			if (listPermis != null ) {
				GridAdapter gridAdapterPermis = new GridAdapter(mContext, listPermis, R.layout.driving_licence_item, true,2,((ProfileActivity)getActivity()).scrollView1);
				grid_view_permis.setAdapter(gridAdapterPermis);
				DataUtils.setListViewHeightBasedOnChildren(grid_view_permis, 2);
			}
		}
	}

	/**
	 * Asks the content resolver for the file path column of the picked URI; a provider without
	 * that column gives index -1 and a null path, and then the image is decoded from the URI
	 * through ProfileGridPhotosFragment.decodeUri instead of from a file.
	 */
	public static Bitmap imageFromGallery(Activity activity, Intent data) {
		Uri selectedImage = data.getData();
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = activity.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
		cursor.moveToFirst();
		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		String filePath = columnIndex >= 0 ? cursor.getString(columnIndex) : null;
		cursor.close();
		Log.d("image", "filePath: " + filePath);
		
		Bitmap bmp = filePath != null ? decodeFile(new File(filePath)) : ProfileGridPhotosFragment.decodeUri(activity, selectedImage);
		return bmp;
	}
	
	
	/**
	 * Decodes in two passes: the first reads only the size, then inSampleSize doubles while both
	 * sides divided by it are still at least 1500. For 4000x3000, scale 2 gives 2000x1500, still
	 * both at least 1500, so scale becomes 4 and the result is about 1000x750; a 4000x1000 image
	 * keeps scale 1 because its height is already below 1500. A missing file returns null.
	 */
	public static Bitmap decodeFile(File f) {
		Bitmap b = null;
		int IMAGE_MAX_SIZE = 1500; //max value 
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(new FileInputStream(f), null, o);
			int scale = 1;
			while (o.outWidth / scale >= IMAGE_MAX_SIZE && o.outHeight / scale >= IMAGE_MAX_SIZE) {
				scale *= 2;
			}
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			b = BitmapFactory.decodeStream(new FileInputStream(f), null, o2);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return b;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Two-step photo flow: a picked image is decoded, handed to the ImageProcessor singleton
		// and opened in the crop activity; when the crop returns RESULT_OK, initprofil fetches the
		// profile again to show the uploaded picture.
		if (requestCode == getResources().getInteger(R.integer.REQUEST_SET_IMAGE_PROFIL_CANDIDAT) && resultCode == Activity.RESULT_OK && data != null) {
			try {
				Bitmap image = CandidatInformationPersonnellesFragment.imageFromGallery(this.getActivity(), data);
				android.util.Log.e("IMAGE", "done");
				// The processor's modification flag and listeners are cleared before the new
				// bitmap is set, so nothing from an earlier crop carries over to this one.
				ImageProcessor.getInstance().resetModificationFlag();
				ImageProcessor.getInstance().clearProcessListener();
				System.gc();
				ImageProcessor.getInstance().setBitmap(image);
				ImageProcessor.getInstance().setIdPhoto("0");
				Intent intent = new Intent(this.getActivity(), CropActivityForAddProfilmage.class);
				startActivityForResult(intent, getResources().getInteger(R.integer.REQUEST_CROP_IMAGE));
			} catch (Exception e) {
				e.printStackTrace();
				DialogUtil.alertDialog(getActivity(), "Erreur", getResources().getString(R.string.uploade_pic_error_title));
			}
		} else if(requestCode == getResources().getInteger(R.integer.REQUEST_CROP_IMAGE) && resultCode == Activity.RESULT_OK) {
			initprofil();
		}
		// A result code of 0 is Activity.RESULT_CANCELED, so a cancelled schedule screen leaves
		// mHoraires unchanged.
		if(requestCode == GET_CODE && resultCode!=0 ){
			if (data != null) {
				String value = data.getStringExtra("horaire");
				Log.d("View", "==>"+value);
				this.mHoraires = value;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Sets the dropdown height to 120dp converted to pixels, for example 240 px on a density of
	 * 2.0, then binds a new adapter over the job list held by PostesSaver and clears any earlier
	 * one.
	 */
	public void initAutoCompleteTextView() {
		int MY_DIP_VALUE = 120;
		int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				MY_DIP_VALUE, this.getResources().getDisplayMetrics());

		fonction.setDropDownHeight(pixel);
		ArrayList<Tree> arrayList = (ArrayList<Tree>) PostesSaver.getInstance().getPostes();
		if(this.mAutoCompleteAdapter != null){
			mAutoCompleteAdapter.clear();
		}
		mAutoCompleteAdapter = new AutoCompleteViewAdapter(this.mLoderJobs,this.fonction, "", this.getActivity(), R.layout.list_item, arrayList);
		this.fonction.setAdapter(mAutoCompleteAdapter);
		this.fonction.setDropDownBackgroundResource(R.drawable.bull_drop_down);
		// Choosing a suggestion stores its tid in metierTID; later typing in the field leaves
		// metierTID unchanged, since validateInput only checks that it is nonzero and that the
		// text is not blank.
		this.fonction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Tree tree = (Tree) adapterView.getItemAtPosition(position);
				metierTID = tree.getTid();
				mail.requestFocus();
				Log.d("#JAP#Fonction AutoComplete#", "Fonction selected id=" + tree.getTid());

			}
		});
	}

	/**
	 * Adds one item with id 1 to the popup; tapping it or dismissing the popup unchecks chk, and
	 * the mCheckInfo1 listener then dismisses the popup. A second setChecked(false) on an already
	 * unchecked box fires no callback, so this does not loop.
	 */
	public void newQwickActionPopUp(String msg,CheckBox ch,QuickActionPopup quickActionPopup) {
		this.chk = ch;
		QuickActionItem mailItem = new QuickActionItem(1, msg, null);
		mailItem.setSpannable(false);
		quickActionPopup.addActionItem(mailItem);

		// setup the action item click listener
		quickActionPopup.setOnActionItemClickListener(new QuickActionPopup.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickActionPopup source, int pos, int actionId) {
				if (actionId == 1) {
					chk.setChecked(false);
				}
			}
		});

		// setup on dismiss listener
		quickActionPopup.setOnDismissListener(new QuickActionPopup.OnDismissListener() {
			@Override
			public void onDismiss() {
				chk.setChecked(false);
			}
		});

	}

	Load loader;


	/**
	 * The dialog opens on mYear, mMonth and mDay, which initListener sets to today and the
	 * listener updates to the last picked date; datePickerListener is only assigned in
	 * initListener, so this must not be called before it.
	 */
	protected Dialog onCreateDialog() {
		DatePickerDialog dpd1 = new DatePickerDialog(getActivity(), datePickerListener,	mYear, mMonth, mDay);
		return dpd1;
	}
	private int mYear;
	private int mMonth;
	private int mDay;
	ArrayList<String>  lic,lang;
	/**
	 * Fills every widget from the InfoProfile held by ProfileActivity. It runs after
	 * initInformations, so the flag lists exist, and before initListener, so the setChecked calls
	 * here do not open date dialogs or trigger the cross-unchecking listeners.
	 */
	public void load() {		
		userInfo = ((ProfileActivity)getActivity()).getUserInfo();				
		if(userInfo != null){
			// A non-empty photo URL shows the delete button and hides the add button, and
			// ImageLoaderUtil downloads the picture into imm; otherwise the placeholder image and
			// add button are shown.
			if (userInfo.getPhotoProfil() != null && !userInfo.getPhotoProfil().equals("")) {
				del.setVisibility(View.VISIBLE);
				imm.setVisibility(View.INVISIBLE);
				add_photo.setVisibility(View.GONE);
				ImageLoaderUtil.getInstance(mContext).download(userInfo.getPhotoProfil(), imm);
			}else{
				// photo
				imm.setImageResource(R.drawable.no_photo);
				add_photo.setVisibility(View.VISIBLE);
				del.setVisibility(View.INVISIBLE);
			}

			//civilité

			if(userInfo.getProfil().getCivilite().equals("1042") ){
				checkbox_monsieur.setChecked(true);
				txtmonsieur.setTextColor(Color.BLACK);
			}
			if(userInfo.getProfil().getCivilite().equals("1041")){
				checkbox_madame.setChecked(true);
				txtmadame.setTextColor(Color.BLACK);
			}


			//nom
			if(userInfo.getProfil().getNom() != null && !userInfo.getProfil().getNom().equals("")){
				nom.setText(userInfo.getProfil().getNom());
			}
			//prenom
			if(userInfo.getProfil().getPrenom() != null && !userInfo.getProfil().getPrenom().equals("")){
				prenom.setText(userInfo.getProfil().getPrenom());
			}
			//adresse
			if(userInfo.getProfil().getAdresse() != null && !userInfo.getProfil().getAdresse().equals("")){
				adresse.setText(userInfo.getProfil().getAdresse());
			}
			//email
			if(userInfo.getProfil().getEmail() != null && !userInfo.getProfil().getEmail().equals("")){
				mail.setText(userInfo.getProfil().getEmail());
			}
			//phone
			if(userInfo.getProfil().getTel() != null && !userInfo.getProfil().getTel().equals("")){
				tel.setText(userInfo.getProfil().getTel());
			}
			//date nais
			if(userInfo.getProfil().getDateNaissance() != null && !userInfo.getProfil().getDateNaissance().equals("")){
				date_naissance.setText(userInfo.getProfil().getDateNaissance());
			}
			//metier
			if(userInfo.getProfil().getId_metier() != null && !userInfo.getProfil().getId_metier().equals("")){
				// The job id is stored as text; a non-numeric value would throw
				// NumberFormatException here.
				metierTID = Integer.parseInt(userInfo.getProfil().getId_metier());
			}
			// The job label follows the civility: the masculine label when monsieur is checked,
			// otherwise the feminine one.
			if (checkbox_monsieur.isChecked()) {
				if(userInfo.getProfil().getMetierM() != null && !userInfo.getProfil().getMetierM().equals("")){
					fonction.setText(userInfo.getProfil().getMetierM());
				}
			}else if(userInfo.getProfil().getMetierF() != null && !userInfo.getProfil().getMetierF().equals("")){
				fonction.setText(userInfo.getProfil().getMetierF());
			}




			// horaires
			mHoraires = userInfo.getHoraire().getHoraires().toString();
			// Display flag: 1 checks the show-schedule box, any other value unchecks it.
			if (userInfo.getHoraire().getAffichage() == 1 ) {
				check_afficher_horaires.setChecked(true);
			}else{
				check_afficher_horaires.setChecked(false);
			}

			// je suis
			if(userInfo.getSituation().getType() != null ){
				if (userInfo.getSituation().getType().equals("ecoute")) {
					checkbox_jesuis2.setChecked(true);
					checkbox_jesuis1.setChecked(false);
					checkbox_jesuis3.setChecked(false);
					txtjesuis2.setTextColor(Color.BLACK);
				}else if (userInfo.getSituation().getType().equals("en-poste")) {
					checkbox_jesuis3.setChecked(true);
					checkbox_jesuis1.setChecked(false);
					checkbox_jesuis2.setChecked(false);
					txtjesuis3.setTextColor(Color.BLACK);
				}else if (userInfo.getSituation().getType().equals("recherche-active")) {
					checkbox_jesuis1.setChecked(true);
					checkbox_jesuis2.setChecked(false);
					checkbox_jesuis3.setChecked(false);
					txtjesuis1.setTextColor(Color.BLACK);
				}
			}
			//dispo
			if(userInfo.getSituation().getDispo() != null ){		
				String[] chain = userInfo.getSituation().getDispo().split("/");
				if (chain.length> 1 ) {
					checkbox_dispo1.setChecked(true);
					checkbox_dispo2.setChecked(false);
					checkbox_dispo3.setChecked(false);			
					apartir_du_edit_txt.setText(userInfo.getSituation().getDispo());



				}else{

					String[] chain2 = userInfo.getSituation().getDispo().split(" ");
					if (chain2.length> 1 ) {
						checkbox_dispo2.setChecked(true);
						checkbox_dispo1.setChecked(false);
						checkbox_dispo3.setChecked(false);
						// A delay like "15 jour(s)" is shown as stored; any other unit is shown as
						// its number plus " mois", so "3 xyz" is displayed as "3 mois".
						if (chain2[1].equals("jour(s)")) {
							dans_edit_txt.setText(userInfo.getSituation().getDispo());
						}else{
							dans_edit_txt.setText(chain2[0]+" mois");
						}
					}else{

						checkbox_dispo3.setChecked(true);
						checkbox_dispo2.setChecked(false);
						checkbox_dispo1.setChecked(false);

					}

				}
			}

			// Each flag whose code equals a saved language code is marked selected, by comparing
			// every flag against every saved code; listFlag must already be built by
			// initInformations.
			this.listLangue = userInfo.getLangues().getLangue();
			// langues Spoken Language Init
			if(listLangue != null && listLangue.size() > 0){
				for (int i = 0; i < listFlag.size(); i++) {
					for (int j = 0; j < listLangue.size(); j++) {
						Flag f = listFlag.get(i);
						if (listFlag.get(i).getFlagCode().toString().equals(listLangue.get(j).toString())) {
							f.setSelected(true); 
							listFlag.set(i, f);
						}
					}
				}
			}
			setLangueView(touslangue);


			// Driving Licence Init
			ArrayList<String> listpermi = userInfo.getPermis().getList();
			if(listpermi != null && listpermi.size() > 0){
				for (int i = 0; i < listPermis.size(); i++) {
					for (int j = 0; j < listpermi.size(); j++) {
						Flag f = listPermis.get(i);
						if (listPermis.get(i).getFlagCode().toString().equals(listpermi.get(j).toString())) {
							f.setSelected(true); 
							listPermis.set(i, f);
						}
					}
				}
			}
			setPermisView();
		}

		//INIT SCROLL BAR
		((ProfileActivity)getActivity()).initScroll();
		this.view.setVisibility(View.VISIBLE);
	}
	ArrayList<String>  listLangue;

	/**
	 * Called after a successful crop; the fetched profile replaces userInfo and refreshes the
	 * photo.
	 */
	public void initprofil(){
		mGetImageImage = new GetImageImage();
		mGetImageImage.execute();
	}

	/**
	 * Reads only the stream's bounds and returns the sample size that calculateInSampleSize gives
	 * for a 400x200 target; the outHeight and outWidth locals are only read.
	 */
	private int getBitmap(InputStream inputStream) {		
		InputStream in = inputStream;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, options);
		int outHeight = options.outHeight;
		int outWidth = options.outWidth;
		int x = calculateInSampleSize(options,400, 200); 
		return x;
	}

	/**
	 * Returns 1 when the image fits, otherwise the smaller of the two rounded ratios, so neither
	 * side falls much below the request. For 1600x1200 with 400x200, heightRatio is round(6.0)=6
	 * and widthRatio is round(4.0)=4, giving 4.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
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

	/**
	 * Returns -1 unless the query finds exactly one row, otherwise that row's orientation column
	 * as an int.
	 */
	public static int getOrientation(Context context, Uri photoUri) {
		Cursor cursor = context.getContentResolver().query(photoUri,new String[] { MediaStore.Images.ImageColumns.ORIENTATION }, null, null, null);
		if (cursor.getCount() != 1) {
			return -1;
		}
		cursor.moveToFirst();
		return cursor.getInt(0);
	}

	@Override
	public void onDestroy() {
		if (verifyAddressTask != null) {
			verifyAddressTask.cancel(true);
			verifyAddressTask = null;			
		}		
		if (getAddressTask != null) {
			getAddressTask.cancel(true);
			getAddressTask = null;			
		}
		if (delPict != null) {
			delPict.cancel(true);
			delPict = null;			
		}
		if (mGetImageImage != null) {
			mGetImageImage.cancel(true);
			mGetImageImage = null;			
		}
		if (setProfile != null) {
			setProfile.cancel(true);
			setProfile = null;			
		}
		if (setDrivingLicence != null) {
			setDrivingLicence.cancel(true);
			setDrivingLicence = null;			
		}
		if (setJobSchedule != null) {
			setJobSchedule.cancel(true);
			setJobSchedule = null;			
		}
		if (setSituation != null) {
			setSituation.cancel(true);
			setSituation = null;			
		}
		if (setSpokenLanguage != null) {
			setSpokenLanguage.cancel(true);
			setSpokenLanguage = null;			
		}
		if (loader != null) {
			loader.cancel(true);
			loader = null;			
		}
		super.onDestroy();
	}

	/**
	 * Wires every handler of the form; it is called from Load after load, so the values set there
	 * are already in place when the listeners are attached.
	 */
	public void initListener(){		
		//init calendar
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);


		this.dans_edit_txt.setOnClickListener(onClickdansListener);
		this.apartir_du_edit_txt.setOnClickListener(onClickAPartir);
		this.valider.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Backgrounds are reset first so only the errors found in this pass are shown in
				// red.
				initInputFieldsBG();
				int imp = validateInput();
				if (imp == 0) {
					// A valid form does not save directly: the address is geocoded first, and
					// VerifyAddressTask starts the save chain.
					if (adresse.getText() != null ) {
						verifyAddressTask = new VerifyAddressTask();
						verifyAddressTask.execute(adresse.getText().toString());
					}
				}else{
					// Each code shows its own alert, except that the three availability codes
					// share one message.
					switch (imp) {
					case EMPTY_INPUT:
						DialogUtil.alertDialog(getActivity(), R.string.empty_title,  R.string.empty_message);				
						break;
					case NO_MISSION:
						DialogUtil.alertDialog(getActivity(), R.string.inscri_invalid_job_title,  R.string.inscri_invalid_job_message);				
						break;
					case NO_A_Partir:
						DialogUtil.alertDialog(getActivity(), R.string.invalid_dispo_title,  R.string.invalid_dispo_message);				
						break;
					case NO_DANS:
						DialogUtil.alertDialog(getActivity(), R.string.invalid_dispo_title,  R.string.invalid_dispo_message);				
						break;
					case NO_DISPO:
						DialogUtil.alertDialog(getActivity(), R.string.invalid_dispo_title,  R.string.invalid_dispo_message);				
						break;
					case NO_SUIS:
						DialogUtil.alertDialog(getActivity(), R.string.invalid_suis_title,  R.string.invalid_suis_message);				
						break;
					default:
						break;
					}		
				}

			}
		});
		this.mCheckInfo1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking the info box opens a new popup anchored on it; unchecking dismisses the
				// current one.
				if(isChecked){
					quickActionPopup1 = new QuickActionPopup(getActivity(),1);
					newQwickActionPopUp(getActivity().getString(R.string.Profil_info_popup_candidat),mCheckInfo1,quickActionPopup1);
					quickActionPopup1.show(mCheckInfo1,QuickActionPopup.SIZE.FULL_SIZE);
				}
				else{
					if (quickActionPopup1 != null) {
						quickActionPopup1.dismiss();
					}
				}		
			}
		});
		this.del.setOnClickListener(delLis);
		// Civility boxes act as a pair: checking one unchecks the other, and unchecking one checks
		// the other. Checking madame unchecks monsieur, whose listener then sets madame to true
		// again; madame is already true, so no further callback fires and the chain stops.
		this.checkbox_madame.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					checkbox_monsieur.setChecked(false);
					txtmonsieur.setTextColor(getActivity().getResources().getColor(R.color.jap_text_grey0));
					txtmadame.setTextColor(Color.BLACK);
				}else {
					checkbox_monsieur.setChecked(true);
					txtmonsieur.setTextColor(Color.BLACK);
					txtmadame.setTextColor(getActivity().getResources().getColor(R.color.jap_text_grey0));

				}
			}
		});

		this.checkbox_monsieur.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					checkbox_madame.setChecked(false);
					txtmadame.setTextColor(getActivity().getResources().getColor(R.color.jap_text_grey0));
					txtmonsieur.setTextColor(Color.BLACK);
				}else {
					checkbox_madame.setChecked(true);
					txtmadame.setTextColor(Color.BLACK);
					txtmonsieur.setTextColor(getActivity().getResources().getColor(R.color.jap_text_grey0));
				}
			}
		});

		// No-op watcher; job text changes have no side effects.
		this.fonction.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// The location lookup is routed through myHandler's FIND_LOCATION case.
		gpsImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myHandler.sendEmptyMessage(FIND_LOCATION);			
			}
		});

		// Checking one situation box unchecks the other two, but unchecking only greys its text,
		// so all three can end up unchecked, which validateInput reports as NO_SUIS.
		this.checkbox_jesuis1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {

					txtjesuis1.setTextColor(Color.BLACK);
					txtjesuis2.setTextColor(getActivity().getResources().getColor(R.color.jap_text_grey0));
					txtjesuis3.setTextColor(getActivity().getResources().getColor(R.color.jap_text_grey0));
					checkbox_jesuis2.setChecked(false);
					checkbox_jesuis3.setChecked(false);
				}else{
					txtjesuis1.setTextColor(getActivity().getResources().getColor(R.color.jap_text_grey0));			
				}

			}
		});

		this.checkbox_jesuis2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					txtjesuis2.setTextColor(Color.BLACK);
					txtjesuis1.setTextColor(getActivity().getResources().getColor(R.color.jap_text_grey0));
					txtjesuis3.setTextColor(getActivity().getResources().getColor(R.color.jap_text_grey0));
					checkbox_jesuis1.setChecked(false);
					checkbox_jesuis3.setChecked(false);
				}else{
					txtjesuis2.setTextColor(getActivity().getResources().getColor(R.color.jap_text_grey0));			
				}

			}
		});

		this.checkbox_jesuis3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					txtjesuis3.setTextColor(Color.BLACK);
					txtjesuis2.setTextColor(getActivity().getResources().getColor(R.color.jap_text_grey0));
					txtjesuis1.setTextColor(getActivity().getResources().getColor(R.color.jap_text_grey0));
					checkbox_jesuis2.setChecked(false);
					checkbox_jesuis1.setChecked(false);
				}else{
					txtjesuis3.setTextColor(getActivity().getResources().getColor(R.color.jap_text_grey0));			
				}
			}
		});


		// Availability box 1 means a start date: checking it resets the delay text and opens the
		// cached date dialog for the availability field. Unchecking restores the "jj/mm/aaaa"
		// placeholder, which validateInput treats as no date chosen.
		this.checkbox_dispo1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					txtdispo1.setTextColor(Color.BLACK);
					txtdispo2.setTextColor(getActivity().getResources().getColor(R.color.jap_text_grey0));
					txtdispo3.setTextColor(getActivity().getResources().getColor(R.color.jap_text_grey0));
					checkbox_dispo2.setChecked(false);
					checkbox_dispo3.setChecked(false);
					dans_edit_txt.setText("X jour(s)/mois");
					dans_edit_txt.setTextColor(getActivity().getResources().getColor(R.color.jap_text_grey0));		
					apartir_du_edit_txt.setTextColor(Color.BLACK);
					apartirclicked = true;
					// The dialog is built once and kept; the isShowing check prevents stacking a
					// second copy when the click listener and this listener both try to open it.
					if(d == null){
						d = onCreateDialog();
					}			
					if(!d.isShowing()){
						d.show();
					}
				}else{
					txtdispo1.setTextColor(getActivity().getResources().getColor(R.color.jap_text_grey0));
					apartir_du_edit_txt.setText("jj/mm/aaaa");
					apartir_du_edit_txt.setTextColor(getActivity().getResources().getColor(R.color.jap_text_grey0));		
				}
			}
		});

		// Box 2 means a delay: it clears the date, empties the delay button and opens the delay
		// dialog, whose chosen text is written into the delay button; the initlistdans list built
		// here is not passed on.
		this.checkbox_dispo2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					txtdispo2.setTextColor(Color.BLACK);
					txtdispo1.setTextColor(getActivity().getResources().getColor(R.color.jap_text_grey0));
					txtdispo3.setTextColor(getActivity().getResources().getColor(R.color.jap_text_grey0));
					checkbox_dispo1.setChecked(false);
					checkbox_dispo3.setChecked(false);
					apartir_du_edit_txt.setText("jj/mm/aaaa");
					apartir_du_edit_txt.setTextColor(getActivity().getResources().getColor(R.color.jap_text_grey0));		
					dans_edit_txt.setTextColor(Color.BLACK);
					dans_edit_txt.setText("");
					ArrayList<String> listdans = new ArrayList<String>();
					initlistdans(listdans);
					SpinnerAdapterSectors.OnDansSelected listener = new SpinnerAdapterSectors.OnDansSelected() {
						@Override
						public void DansSelected(String txt) {
							dans_edit_txt.setText(txt);
						}
					};
					DialogUtil.dansDialog(getActivity(),listener);

				}else{
					txtdispo2.setTextColor(getActivity().getResources().getColor(R.color.jap_text_grey0));
					// Restores the delay placeholder, which validateInput rejects while box 2 is
					// checked.
					dans_edit_txt.setText("X jour(s)/mois");
					dans_edit_txt.setTextColor(getActivity().getResources().getColor(R.color.jap_text_grey0));			
				}

			}
		});

		// Box 3 means no availability; it resets both the delay and date buttons to their
		// placeholders and unchecks the other two boxes.
		this.checkbox_dispo3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					txtdispo3.setTextColor(Color.BLACK);
					dans_edit_txt.setText("X jour(s)/mois");
					dans_edit_txt.setTextColor(getActivity().getResources().getColor(R.color.jap_text_grey0));	
					txtdispo1.setTextColor(getActivity().getResources().getColor(R.color.jap_text_grey0));
					txtdispo2.setTextColor(getActivity().getResources().getColor(R.color.jap_text_grey0));
					checkbox_dispo1.setChecked(false);
					checkbox_dispo2.setChecked(false);
					apartir_du_edit_txt.setText("jj/mm/aaaa");
					apartir_du_edit_txt.setTextColor(getActivity().getResources().getColor(R.color.jap_text_grey0));		
				}else{
					txtdispo3.setTextColor(getActivity().getResources().getColor(R.color.jap_text_grey0));			
				}

			}
		});



		// Formats the pick as dd/mm/yyyy: the month gets +1 because Calendar months start at 0, so
		// day 5 with month index 0 gives "05" and "01"; %02d leaves a four-digit year unchanged.
		this.datePickerListener = new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int selectedYear, int selectedMonth,	int selectedDay) {
				mYear = selectedYear;
				mMonth = selectedMonth;
				mDay = selectedDay;
				if(apartirclicked){
					apartir_du_edit_txt.setText(new StringBuilder().append(String.format("%02d", mDay)).append("/").append(String.format("%02d", (mMonth+1))).append("/").append(String.format("%02d", mYear)));	
				}else{
					date_naissance.setText(new StringBuilder().append(String.format("%02d", mDay)).append("/").append(String.format("%02d", (mMonth+1))).append("/").append(String.format("%02d", mYear)));
				}			
			}
		};


		// The birth date always uses a new dialog with apartirclicked false, so the pick goes to
		// date_naissance and not to the availability date.
		this.date_naissance.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				apartirclicked = false;
				Dialog d = onCreateDialog();
				d.show();

			}
		});


		// The current schedule is passed in, and the edited one comes back through
		// onActivityResult with GET_CODE.
		this.btnTimetable.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(getActivity().getApplicationContext() , CalendrierActivity.class);
				i.putExtra("horaires", mHoraires);
				startActivityForResult(i, GET_CODE);
			}
		});
		// The plus button switches between the two language list modes and swaps its icon, then
		// rebuilds the grid.
		this.plus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(touslangue){
					plus.setBackgroundResource(R.drawable.btn_plus_langues);
					touslangue = false;
				}else{
					plus.setBackgroundResource(R.drawable.btn_moins_langues);
					touslangue = true;
				}
				setLangueView(touslangue);
			}
		});
	}

	/**
	 * A Handler created without a looper uses the looper of the thread that builds the fragment,
	 * so the tasks started from handleMessage are executed from that thread rather than from the
	 * location callback.
	 */
	Handler myHandler = new Handler () {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case VALIDATE_ADDRESS:
				verifyAddressTask = new VerifyAddressTask();
				verifyAddressTask.execute(adresse.getText().toString());
				break;
			case FIND_ADDRESS:
				new GetAddressTask().execute(foundLocation);
				break;
			case FIND_LOCATION:
				// Offline shows the internet alert; if getLocation returns false the GPS-off alert
				// is shown, otherwise a progress dialog stays up until the location callback
				// dismisses it.
				if (NetworkUtil.isOnline(getActivity())) {
					GeoLocalisation geoLocalisation = new GeoLocalisation();
					GeoLocalisation.LocationResult locationResult = new GeoLocalisation.LocationResult() {
						@Override
						public void gotLocation(Location location) {
							Log.d("LOGTAG", "got the location ");
							if (location != null) {

								Log.d("LOGTAG", "GPS! got the location " + location.getLongitude() + "::" + location.getLatitude());
								// The coordinates are also saved as floats in preferences before
								// the reverse geocoding starts.
								MyPreferences.getInstance(getActivity()).setLat((float) location.getLatitude());
								MyPreferences.getInstance(getActivity()).setLng((float) location.getLongitude());
								foundLocation = location;
								myHandler.sendEmptyMessage(FIND_ADDRESS);
							} else {
								// Posting through the image view runs the alert on the UI thread
								// even if the callback arrives on another one.
								gpsImageView.postDelayed(new Runnable() {
									@Override
									public void run() {
										DialogUtil.alertDialog(getActivity(), R.string.GPS_PROBLEM, R.string.GPS_LOCATION_NOT_FOUND);
									}
								}, 1);
							}
							if (isActivityRunning()) {
								if (progressDialog != null) {
									progressDialog.dismiss();
								}
							}
						}
					};
					if (!geoLocalisation.getLocation(getActivity(), locationResult)) {
						DialogUtil.alertDialog(getActivity(), R.string.GPS_PROBLEM, R.string.GPS_OFF);
					}else{
						progressDialog = DialogUtil.progressDialog(getActivity(), "Recherche de votre adresse en cours...");
					}
				} else {
					DialogUtil.alertDialog(getActivity(), R.string.internet_problem_title, R.string.internet_problem_message);
				}
				break;

			default:
				break;
			}
		}
	};




	View.OnClickListener onClickdansListener = new View.OnClickListener() {
		public void onClick(View v) {
			// If box 2 is already checked, it is unchecked first so that checking it again runs
			// the box listener, which opens the delay dialog.
			if (checkbox_dispo2.isChecked()) {
				checkbox_dispo2.setChecked(false);
			}
			checkbox_dispo2.setChecked(true);
			checkbox_dispo1.setChecked(false);
			checkbox_dispo3.setChecked(false);
			dans_edit_txt.setTextColor(Color.BLACK);
			dans_edit_txt.setText("");
		}
	};


	View.OnClickListener onClickAPartir = new View.OnClickListener() {
		// Checking box 1 runs its listener, which already opens the date dialog when the box was
		// unchecked; when the box was already checked no callback fires, and the isShowing check
		// below opens the dialog.
		public void onClick(View arg0) {	
			checkbox_dispo1.setChecked(true);
			checkbox_dispo2.setChecked(false);
			checkbox_dispo3.setChecked(false);
			apartir_du_edit_txt.setTextColor(Color.BLACK);
			apartirclicked = true;
			if(d == null){
				d = onCreateDialog();
			}			
			if(!d.isShowing()){
				d.show();
			}


		}
	}; 
	View.OnClickListener delLis = new View.OnClickListener() {
		// Deletes the current profile photo through DelPict, which uses the photo id from
		// userInfo.
		@Override
		public void onClick(View arg0) {
			delPict = new DelPict();
			delPict.execute();
		}
	};

	View.OnClickListener onClickPickImage = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			startActivityForResult(intent, getResources().getInteger(R.integer.REQUEST_SET_IMAGE_PROFIL_CANDIDAT));		
		}
	};

	/**
	 * Later checks overwrite earlier ones, so a missing job (NO_MISSION) wins over an empty field.
	 * The situation and availability checks run only if the first stage passed, and an
	 * availability error replaces NO_SUIS: no situation with box 3 gives NO_SUIS, but no situation
	 * with an unset date gives NO_A_Partir. The address is not checked here.
	 */
	protected int validateInput() {
		int valid = 0;

		if (nom.getText().toString().trim().equalsIgnoreCase("")) {
			this.nom.setBackgroundResource(R.drawable.edittext_bg_error);
			valid = EMPTY_INPUT;
		}
		if (prenom.getText().toString().trim().equalsIgnoreCase("")) {
			this.prenom.setBackgroundResource(R.drawable.edittext_bg_error);
			valid = EMPTY_INPUT;
		}
		if (tel.getText().toString().trim().equalsIgnoreCase("")) {
			this.tel.setBackgroundResource(R.drawable.edittext_bg_error);
			valid = EMPTY_INPUT;
		}
		// An invalid email gets the same code as a blank field.
		if (!EmailUtil.isValidEmail(mail.getText())) {
			mail.setBackgroundResource(R.drawable.edittext_bg_error);
			valid = EMPTY_INPUT;		
		}
		if (this.metierTID == 0 || fonction.getText().toString().trim().equalsIgnoreCase("")) {
			this.fonction.setBackgroundResource(R.drawable.edittext_bg_error);
			valid = NO_MISSION;
		}		
		if (valid == 0) {
			if (!checkbox_jesuis1.isChecked() && !checkbox_jesuis2.isChecked() && !checkbox_jesuis3.isChecked()) {
				valid = NO_SUIS;
			}

			if (checkbox_dispo1.isChecked()) {
				// The "jj/mm/aaaa" placeholder means no date was picked.
				if (apartir_du_edit_txt.getText().equals("jj/mm/aaaa")) {
					apartir_du_edit_txt.setBackgroundResource(R.drawable.edittext_bg_error);
					valid = NO_A_Partir;
				}	
			}else if (checkbox_dispo2.isChecked()) {			
				if (dans_edit_txt.getText().length() == 0 || dans_edit_txt.getText().toString().equals("X jour(s)/mois")) {
					dans_edit_txt.setBackgroundResource(R.drawable.edittext_bg_error);
					valid = NO_DANS;
				}
			}else if(!checkbox_dispo3.isChecked()){
				valid = NO_DISPO;
			}

		}
		return valid;
	}

	/**
	 * The address field has its own normal background, different from the other fields.
	 */
	protected void initInputFieldsBG() {
		this.nom.setBackgroundResource(R.drawable.edittext_bg);
		this.prenom.setBackgroundResource(R.drawable.edittext_bg);
		this.fonction.setBackgroundResource(R.drawable.edittext_bg);
		this.tel.setBackgroundResource(R.drawable.edittext_bg);
		this.adresse.setBackgroundResource(R.drawable.champ_renseignez);
		this.mail.setBackgroundResource(R.drawable.edittext_bg);	
		this.apartir_du_edit_txt.setBackgroundResource(R.drawable.edittext_bg);	
		this.dans_edit_txt.setBackgroundResource(R.drawable.edittext_bg);	
	}

	GetAddressTask getAddressTask;

	/**
	 * Reverse geocodes a location into candidate addresses: an empty array shows the invalid
	 * address alert, a non-empty one lets the user pick the text for the address field, and null
	 * only closes the dialog. Its own progressDialog field hides the fragment's.
	 */
	private class GetAddressTask extends AsyncTask<Location, Integer, String[]> {
		Dialog progressDialog;

		@Override
		protected String[] doInBackground(Location... location) {
			String[] addressList = GoogleMapsAPI.getAddressListFromLocation(location[0]);
			return addressList;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = DialogUtil.progressDialog(getActivity(), "Recherche de votre adresse en cours...");
		}

		@Override
		protected void onPostExecute(String[] addressList) {
			if (isActivityRunning()) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (addressList != null) {
					if (addressList.length == 0) {
						DialogUtil.alertDialog(getActivity(), R.string.invalid_address_title, R.string.invalid_address_message);
					} else {
						ListDialogUtil.ListDialogOnSubmit listDialogOnSubmit = new ListDialogUtil.ListDialogOnSubmit() {
							@Override
							public void onSubmitDialog(String string) {
								adresse.setText(string);
							}
						};

						new ListDialogUtil().listDialog(getActivity(),R.string.inscri_select_address, addressList, listDialogOnSubmit).show();
					}
				}
			}
		}
		@Override
		protected void onCancelled() {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			super.onCancelled();
		}
	}

	VerifyAddressTask verifyAddressTask;

	/**
	 * Geocodes the typed address: one match is written to the field and SetProfile starts; several
	 * matches let the user pick first and then SetProfile starts; none marks the field in red;
	 * null shows the internet alert.
	 */
	private class VerifyAddressTask extends AsyncTask<String, Integer, String[]> {

		String addressString;
		Dialog progressDialog;

		@Override
		protected String[] doInBackground(String... address) {
			addressString = address[0];
			String[] addressList = GoogleMapsAPI.getAddressListFromString(address[0]);
			return addressList;
		}

		@Override
		protected void onPreExecute() {
			if (isActivityRunning()) {
				progressDialog = DialogUtil.progressDialog(getActivity(), "Validation de votre adresse en cours...");
			}
		}

		@Override
		protected void onPostExecute(String[] addressList) {
			if (isActivityRunning()) {
				progressDialog.dismiss();
				if (addressList != null) {
					if (addressList.length > 0) {
						if (addressList.length == 1) {
							adresse.setText(addressList[0]);
							setProfile = new SetProfile();
							setProfile.execute();
						} else {
							ListDialogUtil.ListDialogOnSubmit listDialogOnSubmit = new ListDialogUtil.ListDialogOnSubmit() {
								@Override
								public void onSubmitDialog(String string) {
									adresse.setText(string);
									setProfile = new SetProfile();
									setProfile.execute();
								}
							};
							new ListDialogUtil().listDialog(getActivity(), R.string.inscri_select_address, addressList, listDialogOnSubmit).show();
						}
					} else {
						adresse.setBackgroundResource(R.drawable.edittext_gps_bg_error);
						adresse.requestFocus();
						DialogUtil.alertDialog(getActivity(), R.string.inscri_invalid_address_title, R.string.inscri_invalid_address_message);
					}
				} else {
					DialogUtil.alertDialog(getActivity(), R.string.internet_problem_title, R.string.internet_problem_message);
				}
			}
		}

		@Override
		protected void onCancelled() {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();	
			}
			super.onCancelled();
		}
	}

	//GET PROFILE
	private class GetImageImage extends AsyncTask<Void, Integer, JapWsResult> {
		Dialog progressDialog;	
		JapWsResult wsResult2;

		@Override
		protected JapWsResult doInBackground(Void... args) {
			WebServiceManager webServiceManager = WebServiceManager.getInstance(getActivity());
			wsResult2 = webServiceManager.getInfoProfile(uid);
			return wsResult2;
		}

		@Override
		protected void onPreExecute() {		
			progressDialog = DialogUtil.progressDialog(getActivity(), "Chargement en cours...");
		}

		@Override
		protected void onPostExecute(JapWsResult wsResult) {
			if (isActivityRunning()) {
				progressDialog.dismiss();
				if (wsResult != null ) {
					if (wsResult.getStatusCode() == 200) {
						userInfo = (InfoProfile) wsResult.getData();	
						del.setVisibility(View.VISIBLE);
						add_photo.setVisibility(View.GONE);
						imm.setVisibility(View.INVISIBLE);	
						ImageLoaderUtil.getInstance(mContext).download(userInfo.getPhotoProfil(), imm);
					} else {
						// Reason phrase and data are joined into the alert text; either may be
						// missing and then counts as an empty string.
						String reason = "";
						if (wsResult.getReasonPhrase() != null) {
							reason = wsResult.getReasonPhrase();
						}
						String s = "";
						if (wsResult.getData() != null) {
							s = wsResult.getData().toString();
						}
						DialogUtil.alertDialog(getActivity(), getActivity().getString(R.string.uploade_pic_error_title), reason + " " + s );
					}
				} else {
					DialogUtil.alertDialog(getActivity(), R.string.internet_problem_title, R.string.internet_problem_message);
				}
			}
		}

		@Override
		protected void onCancelled() {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			super.onCancelled();
		}
	}
	//SET PROFIL 
	private class SetProfile extends AsyncTask<Void, Integer, JapWsResult> {
		JapWsResult wsResult;

		@Override
		protected JapWsResult doInBackground(Void... args) {
			WebServiceManager webServiceManager = WebServiceManager.getInstance(getActivity());
			int civilite ;
			// Civility is inferred from the madame box alone: unchecked means 1042 even if neither
			// box was ever checked.
			if (checkbox_madame.isChecked()) {
				civilite = 1041;
			}else{
				civilite = 1042;
			}
			// metierTID is sent as text, for example 0 becomes "0", though validateInput has
			// already rejected 0.
			ProfileInput profile = new ProfileInput(civilite, nom.getText().toString(), prenom.getText().toString(), metierTID+"", mail.getText().toString(), 			tel.getText().toString(), adresse.getText().toString(), date_naissance.getText().toString());
			wsResult = webServiceManager.setProfile(profile);	
			return wsResult;
		}

		@Override
		protected void onPreExecute() {	
			// shared dialog, hidden by each step's answer and shown again for the next step
			progressDialog = DialogUtil.progressDialog(getActivity(), "Chargement en cours...");
		}

		@Override
		protected void onPostExecute(JapWsResult wsResult) {
			if (isActivityRunning()) {
				progressDialog.dismiss();
				if (wsResult != null ) {
					if (wsResult.getStatusCode() == 200) {
						SetProfileResult result = (SetProfileResult) wsResult.getData();	
						// Only a returned profile moves on to SetSituation; any other 200 answer
						// stops the chain with an error.
						if (result.getProfil() != null) {
							progressDialog.show();
							setSituation = new SetSituation();
							setSituation.execute();
						}else{
								DialogUtil.alertDialog(getActivity(), getActivity().getString(R.string.set_profile_error_title), "ERREUR");						
						}
					} else {
						String reason = "";
						if (wsResult.getReasonPhrase() != null) {
							reason = wsResult.getReasonPhrase();
						}
						String s = "";
						if (wsResult.getData() != null) {
							s = wsResult.getData().toString();
						}
						DialogUtil.alertDialog(getActivity(), getActivity().getString(R.string.set_profile_error_title), reason +" "+ s);
					}
				} else {
					DialogUtil.alertDialog(getActivity(), R.string.internet_problem_title, R.string.internet_problem_message);
				}
			}
		}

		@Override
		protected void onCancelled() {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			super.onCancelled();
		}
	}

	//DEL PICT 
	private class DelPict extends AsyncTask<Void, Integer, JapWsResult> {
		Dialog progressDialog;	
		JapWsResult wsResult;

		@Override
		protected JapWsResult doInBackground(Void... args) {
			WebServiceManager webServiceManager = WebServiceManager.getInstance(getActivity());				
			wsResult = webServiceManager.delPict(userInfo.getIdPhotoProfil());
			return wsResult;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = DialogUtil.progressDialog(getActivity(), "Chargement en cours...");
		}

		@Override
		protected void onPostExecute(JapWsResult wsResult) {
			if (isActivityRunning()) {
				progressDialog.dismiss();
				if (wsResult != null ) {
					if (wsResult.getStatusCode() == 200) {
						DelPictResult result = (DelPictResult) wsResult.getData();	
						if (result.getRetour().getEtat().equals("OK")) {
							imm.setImageResource(R.drawable.no_photo);
							add_photo.setVisibility(View.VISIBLE);
							del.setVisibility(View.INVISIBLE);
						}else{
							DialogUtil.alertDialog(getActivity(), getActivity().getString(R.string.delPict_error_title), "ERREUR");	
						}
					} else {
						String reason = "";
						if (wsResult.getReasonPhrase() != null) {
							reason = wsResult.getReasonPhrase();
						}
						String s = "";
						if (wsResult.getData() != null) {
							s = wsResult.getData().toString();
						}
						DialogUtil.alertDialog(getActivity(), getActivity().getString(R.string.delPict_error_title), reason +" "+ s );
					}
				} else {
					DialogUtil.alertDialog(getActivity(), R.string.internet_problem_title, R.string.internet_problem_message);
				}
			}
		}

		@Override
		protected void onCancelled() {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			super.onCancelled();
		}
	}

	//SET SITUATION
	private class SetSituation extends AsyncTask<Void, Integer, JapWsResult> {
		JapWsResult wsResult;

		@Override
		protected JapWsResult doInBackground(Void... args) {
			WebServiceManager webServiceManager = WebServiceManager.getInstance(getActivity());		
			String type = "";
			if (checkbox_jesuis1.isChecked()) {
				type = "recherche-active";
			}else if (checkbox_jesuis2.isChecked()) {
				type = "ecoute";
			}else if (checkbox_jesuis3.isChecked()) {
				type = "en-poste";
			}
			String disponibilite = "";
			if (checkbox_dispo1.isChecked()) {
				disponibilite = apartir_du_edit_txt.getText().toString();
			}else if (checkbox_dispo2.isChecked()) {
				disponibilite = dans_edit_txt.getText().toString();
			}else if (checkbox_dispo3.isChecked()) {
				disponibilite = "aucune";
			}
			wsResult = webServiceManager.setSituation(type, disponibilite);			
			return wsResult;
		}

		@Override
		protected void onPreExecute() {		
		}

		@Override
		protected void onPostExecute(JapWsResult wsResult) {
			if (isActivityRunning()) {
				progressDialog.dismiss();
				if (wsResult != null ) {
					if (wsResult.getStatusCode() == 200) {
						SituationResult result = (SituationResult) wsResult.getData();	
						if (result.getSituation() != null) {
							progressDialog.show();
							setJobSchedule = new SetJobSchedule();
							setJobSchedule.execute();
						}else{
							DialogUtil.alertDialog(getActivity(), getActivity().getString(R.string.set_situation_error_title), "ERREUR");	
						}
					} else {
						String reason = "";
						if (wsResult.getReasonPhrase() != null) {
							reason = wsResult.getReasonPhrase();
						}
						String s = "";
						if (wsResult.getData() != null) {
							s = wsResult.getData().toString();
						}
						DialogUtil.alertDialog(getActivity(), getActivity().getString(R.string.set_situation_error_title), reason +" "+ s );
					}
				} else {
					DialogUtil.alertDialog(getActivity(), R.string.internet_problem_title, R.string.internet_problem_message);
				}
			}
		}

		@Override
		protected void onCancelled() {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			super.onCancelled();
		}
	}

	//SET JOB SCHEDULE
	private class SetJobSchedule extends AsyncTask<Void, Integer, JapWsResult> {
		JapWsResult wsResult;

		@Override
		protected JapWsResult doInBackground(Void... args) {
			WebServiceManager webServiceManager = WebServiceManager.getInstance(getActivity());		
			String hor = mHoraires.substring(1, mHoraires.length()-1);
			String[] hh = hor.split(",");			
			ArrayList<String> listHorraire = new ArrayList<String>();
			Collections.addAll(listHorraire,hh);

			wsResult = webServiceManager.setJobSchedule(uid, check_afficher_horaires.isChecked(), listHorraire);			
			return wsResult;
		}
		@Override
		protected void onPreExecute() {		
		}
		@Override
		protected void onPostExecute(JapWsResult wsResult) {
			if (isActivityRunning()) {
				progressDialog.dismiss();
				if (wsResult != null ) {
					if (wsResult.getStatusCode() == 200) {
						SetJobScheduleResult result = (SetJobScheduleResult) wsResult.getData();	
						// Continues to the driving licences only when the reply's state is "OK".
						if (result.getRetour().getEtat().equals("OK")) {
							progressDialog.show();
							setDrivingLicence = new SetDrivingLicence();
							setDrivingLicence.execute();
						}else{
							DialogUtil.alertDialog(getActivity(), getActivity().getString(R.string.set_horaire_error_title), "ERREUR");	
						}
					} else {
						String reason = "";
						if (wsResult.getReasonPhrase() != null) {
							reason = wsResult.getReasonPhrase();
						}
						String s = "";
						if (wsResult.getData() != null) {
							s = wsResult.getData().toString();
						}
						DialogUtil.alertDialog(getActivity(), getActivity().getString(R.string.set_horaire_error_title), reason +" "+ s );
					}
				} else {
					DialogUtil.alertDialog(getActivity(), R.string.internet_problem_title, R.string.internet_problem_message);
				}
			}
		}

		@Override
		protected void onCancelled() {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			super.onCancelled();
		}
	}

	//SET SPOKEN LANGUAGE
	private class SetSpokenLanguage extends AsyncTask<Void, Integer, JapWsResult> {
		JapWsResult wsResult;

		@Override
		protected JapWsResult doInBackground(Void... args) {
			WebServiceManager webServiceManager = WebServiceManager.getInstance(getActivity());		
			ArrayList<String> langToSet = new ArrayList<String>();
			for (int i = 0; i < listFlag.size();i++ ) {
				if (listFlag.get(i).isSelected()) {
					langToSet.add(listFlag.get(i).getFlagCode());
				}
			}
			JapWsResult result;
			if (langToSet.size() == 0) {
				result =  new JapWsResult(1234567 , " reasonPhrase" , "data");
			} else {
				wsResult = webServiceManager.setSpokenLanguage(langToSet);				
				result = wsResult;
			}
			return result;
		}
		@Override
		protected void onPreExecute() {	
		}
		@Override
		protected void onPostExecute(JapWsResult wsResult) {
			if (isActivityRunning()) {
				progressDialog.dismiss();
				if (wsResult != null ) {
					if (wsResult.getStatusCode() == 200) {
						SetSpokenLanguageResult result = (SetSpokenLanguageResult) wsResult.getData();	
						// Success hands control to ProfileActivity.onClickGrid2; the shared dialog
						// is not shown again because this is the last step.
						if (result != null && result.getLangues() != null ) {
							 ((ProfileActivity)getActivity()).onClickGrid2(null);
						}else{
							DialogUtil.alertDialog(getActivity(), getActivity().getString(R.string.set_spoken_language_error_title), "ERREUR");	
						}
					} else if(wsResult.getStatusCode()== 1234567) {
							DialogUtil.alertDialog(getActivity(), getActivity().getString(R.string.set_spoken_language_error_title), getActivity().getString(R.string.set_spoken_language_error_msg));	
					}else {
						String reason = "";
						if (wsResult.getReasonPhrase() != null) {
							reason = wsResult.getReasonPhrase();
						}
						String s = "";
						if (wsResult.getData() != null) {
							s = wsResult.getData().toString();
						}
						
						
						DialogUtil.alertDialog(getActivity(), getActivity().getString(R.string.set_spoken_language_error_title), reason +" "+ s);
					}
				} else {
					DialogUtil.alertDialog(getActivity(), R.string.internet_problem_title, R.string.internet_problem_message);
				}
			}
		}

		@Override
		protected void onCancelled() {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			super.onCancelled();
		}
	}

	//SET DRIVING LICENCE
	private class SetDrivingLicence extends AsyncTask<Void, Integer, JapWsResult> {
		JapWsResult wsResult;

		@Override
		protected JapWsResult doInBackground(Void... args) {
			WebServiceManager webServiceManager = WebServiceManager.getInstance(getActivity());		
			String permis = "";
			boolean first = true;
			for (int i = 0; i < listPermis.size();i++ ) {
				if (listPermis.get(i).isSelected()) {
					if (first) {
						first = false;
						permis += listPermis.get(i).getFlagCode();
					}else{
						permis += "-"+ listPermis.get(i).getFlagCode();
					}		
				}
			}
			Log.e("List permis:", permis);
			wsResult = webServiceManager.setDrivingLicense( permis);			
			return wsResult;
		}

		@Override
		protected void onPreExecute() {		
		}

		@Override
		protected void onPostExecute(JapWsResult wsResult) {
			if (isActivityRunning()) {
				progressDialog.dismiss();
				if (wsResult != null ) {
					if (wsResult.getStatusCode() == 200) {
						SetDrivingLicenseResult result = (SetDrivingLicenseResult) wsResult.getData();
						// A reply carrying licences starts SetSpokenLanguage; otherwise the chain
						// stops with an error.
						if (result != null && result.getPermis() != null) {
							progressDialog.show();
							setSpokenLanguage = new SetSpokenLanguage();
							setSpokenLanguage.execute();
						}else{
							DialogUtil.alertDialog(getActivity(), getActivity().getString(R.string.set_driving_license_error_title), "ERREUR");	

						}
					} else {
						String reason = "";
						if (wsResult.getReasonPhrase() != null) {
							reason = wsResult.getReasonPhrase();
						}
						String s = "";
						if (wsResult.getData() != null) {
							s = wsResult.getData().toString();
						}
						DialogUtil.alertDialog(getActivity(), getActivity().getString(R.string.set_driving_license_error_title), reason +" "+ s );
					}
				} else {
					DialogUtil.alertDialog(getActivity(), R.string.internet_problem_title, R.string.internet_problem_message);
				}
			}
		}
		@Override
		protected void onCancelled() {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			super.onCancelled();
		}
	}


	/**
	 * Moves fr, uk, de, it, es and pt to the front by swapping while scanning; each size guard
	 * keeps the target index inside the list. For the sorted list [de, es, fr, it, pt, uk], i=0
	 * swaps de to 2 giving [fr, es, de, it, pt, uk]; i=1 swaps es to 4 and then the pt now at 1 to
	 * 5, giving [fr, uk, de, it, es, pt]; the later steps swap in place.
	 */
	private ArrayList<String> organiseFlags(ArrayList<String> lang) {		
		if (lang != null && lang.size() > 0) {
			for (int i = 0; i < lang.size(); i++) {
				Log.i("reppp", "flag "+i +" code: " + lang.get(i));
				if (lang.get(i).equalsIgnoreCase("fr")) {
					Collections.swap(lang , i , 0) ;
				}
				if (lang.get(i).equalsIgnoreCase("uk") && lang.size() > 1) {
					Collections.swap(lang , i , 1) ;
				}
				if (lang.get(i).equalsIgnoreCase("de") && lang.size() > 2) {
					Collections.swap(lang , i , 2) ;
				}
				if (lang.get(i).equalsIgnoreCase("it") && lang.size() > 3) {
					Collections.swap(lang , i , 3) ;
				}
				if (lang.get(i).equalsIgnoreCase("es") && lang.size() > 4) {
					Collections.swap(lang , i , 4) ;
				}
				if (lang.get(i).equalsIgnoreCase("pt") && lang.size() > 5) {
					Collections.swap(lang , i , 5) ;
				}
			}
		}
		return lang;
	}

	/**
	 * Builds the code lists from StaticFlag's maps on a background thread and stores them in lic
	 * and lang for onPostExecute.
	 */
	public class Load extends AsyncTask<Void, Integer, String>{
		Dialog progressDialog;
		protected String doInBackground(Void... args) {		
			HashMap<String, Flag> licence = StaticFlag.getDrivingLicence();
			HashMap<String, Flag> langue = StaticFlag.getFlags();
			// Licence codes keep the HashMap's iteration order; only the language codes are sorted
			// and then reordered.
			lic = new ArrayList<String>(licence.keySet());
			ArrayList<String> langs = new ArrayList<String>(langue.keySet()) ;	
			Collections.sort(langs);
			langs = organiseFlags(langs);	
			lang = langs;
			return "OK";
		}

		@Override
		protected void onPreExecute()
		{
			progressDialog = DialogUtil.progressDialog(getActivity(), "Chargement en cours...");
		}

		@Override
		protected void onPostExecute(String result)
		{
			// The order matters: initInformations creates the flag lists that load marks as
			// selected, and initListener comes last so the state set by load does not fire the
			// listeners.
			if (isActivityRunning()) {
				initInformations(lic,lang);
				load();	
				initListener();		
				progressDialog.dismiss();
			}			
		}

		@Override
		protected void onCancelled() {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			super.onCancelled();
		}
	}	
}
