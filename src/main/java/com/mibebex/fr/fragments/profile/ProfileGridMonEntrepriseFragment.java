/*
 * Lets a recruiter view and edit their company profile: company name, registration number,
 * address, texts, a temporary checkbox and a logo. On creation, Load fetches the stored record
 * into `entreprise` and fills the form. Valider posts a message to myHandler, which runs
 * VerifyAddressTask to geocode the typed address; once one result is settled, SetInfoEssRecruiter
 * copies the form into `entreprise`, sends it, and on success opens the photos screen.
 * SetInfoEssRecruiter and DelPict read `entreprise`, so they depend on Load having succeeded
 * first. Picking a logo goes through a gallery pick, then a crop activity fed by the
 * ImageProcessor singleton, then a reload of the record.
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
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mibebex.fr.R;
import com.mibebex.fr.activities.profile.ProfileActivity;
import com.mibebex.fr.fragments.BaseFragment;
import com.mibebex.fr.model.DelPictResult;
import com.mibebex.fr.model.InfoEssRecruiter;
import com.mibebex.fr.quickactioncustom.QuickAction;
import com.mibebex.fr.quickactions.QuickActionPopupFactory;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.GeoLocalisation;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;
import com.mibebex.fr.utils.ImageLoaderUtil;
import com.mibebex.fr.utils.ListDialogUtil;
import com.mibebex.fr.utils.Log;
import com.mibebex.fr.utils.MyPreferences;
import com.mibebex.fr.utils.NetworkUtil;
import com.mibebex.fr.utils.mapsapi.GoogleMapsAPI;
import com.mibebex.fr.views.CustButton;
import com.mibebex.fr.views.CustCheckBox;
import com.mibebex.fr.views.CustEditText;
import com.mibebex.fr.webservices.JapWsResult;
import com.mibebex.fr.webservices.WebServiceManager;
import com.mibebex.fr.widgets.cropimage.CropActivityForAddFirmImage;
import com.mibebex.fr.widgets.cropimage.ImageProcessor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Each background task is kept in a field so onDestroy can cancel it. The address lookup flow
 * shares the fragment-level progressDialog between myHandler and GetAddressTask.
 */
public class ProfileGridMonEntrepriseFragment extends BaseFragment {
	/**
	 * Null until Load receives a 200 response; later responses from GetImageImage and
	 * SetInfoEssRecruiter replace it, and SetInfoEssRecruiter writes the form values into this
	 * same object before sending it.
	 */
	InfoEssRecruiter entreprise;
	/**
	 * The logo area switches between two states: with no logo, the add-logo button is visible and
	 * del is invisible; with a logo, del is visible and the button is gone.
	 */
	ImageView del, imm, gpsImageView;
	CustButton logo, valider;
	DelPict mDelPict;
	CustEditText nomEntreprise, siret, adresse, histoireEntreprise, ameQuartier, clientsFideles;
	CustCheckBox temporaire, tempo;
	WebServiceManager webServiceManager;
	public int imageX = 200;
	String uid;
	protected static final String ANDROID_OS = "79636";
	Load mLoad;
	GetImageImage mGetImageImage;
	SetInfoEssRecruiter mSetInfoEssRecruiter;
	/**
	 * Shown by myHandler when a location search starts and dismissed by GetAddressTask or by the
	 * null-location path; each task class declares its own progressDialog field, which hides this
	 * one inside that class.
	 */
	private Dialog progressDialog;
	private CheckBox mCheckInfo1, mCheckInfo2, mCheckInfo3, mCheckInfo4;
	/**
	 * Holds only the most recently shown tooltip, so unchecking any info box dismisses whichever
	 * popup was opened last, even if it belongs to another box.
	 */
	private QuickAction mQuickActionPopup;

	// Address fetcher
	protected static final int FIND_LOCATION = 100;
	/**
	 * Message codes read by myHandler's switch; FIND_LOCATION starts a GPS lookup and
	 * VALIDATE_ADDRESS starts the save flow.
	 */
	protected static final int VALIDATE_ADDRESS = 101;
	GetAddressTask mGetAddressTask;
	VerifyAddressTask mVerifyAddressTask;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// With no parent container there is nothing to attach the layout to, so no view is built
		// and no task is started.
		if (container == null) {
			return null;
		}

		if (savedInstanceState != null) {
			android.util.Log.e("savedInstanceState", "SaveInstanceState ProfileGridMonEntrepriseFragment Not null");
		} else {
			android.util.Log.e("savedInstanceState", "SaveInstanceState ProfileGridMonEntrepriseFragment null");
		}

		// Lifts all thread-policy checks for the calling thread on API levels above 9, so
		// StrictMode raises no penalties for disk or network access on that thread.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// Read once per view creation; Load and GetImageImage send this id to the web service.
		uid = MyPreferences.getInstance(getActivity()).getUID();
		webServiceManager = WebServiceManager.getInstance(getActivity());
		View entreprisetItem = inflater.inflate(R.layout.profile_grid_monentreprise_fragment, container, false);

		del = (ImageView) entreprisetItem.findViewById(R.id.entreprise_pitures_grid_item_delete);
		imm = (ImageView) entreprisetItem.findViewById(R.id.entreprise_pitures_grid_item_image);
		imm.setVisibility(View.VISIBLE);
		logo = (CustButton) entreprisetItem.findViewById(R.id.add_logo);
		logo.setOnClickListener(onClickPickImage);
		del.setOnClickListener(delLis);
		nomEntreprise = (CustEditText) entreprisetItem.findViewById(R.id.nom);
		siret = (CustEditText) entreprisetItem.findViewById(R.id.sire);
		adresse = (CustEditText) entreprisetItem.findViewById(R.id.address);
		histoireEntreprise = (CustEditText) entreprisetItem.findViewById(R.id.histoire);
		clientsFideles = (CustEditText) entreprisetItem.findViewById(R.id.pourquoi_vos_clients_vous_apprecient);
		ameQuartier = (CustEditText) entreprisetItem.findViewById(R.id.aux_alentours_de_votre_enteprise);
		tempo = (CustCheckBox) entreprisetItem.findViewById(R.id.checkbox_cabinet);
		mCheckInfo1 = (CheckBox) entreprisetItem.findViewById(R.id.checkInfo1);
		mCheckInfo2 = (CheckBox) entreprisetItem.findViewById(R.id.checkInfo2);
		mCheckInfo3 = (CheckBox) entreprisetItem.findViewById(R.id.checkInfo3);
		mCheckInfo4 = (CheckBox) entreprisetItem.findViewById(R.id.checkInfo4);

		gpsImageView = (ImageView) entreprisetItem.findViewById(R.id.gps_position);
		gpsImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The click only posts a message; the location work runs in myHandler's
				// FIND_LOCATION case.
				myHandler.sendEmptyMessage(FIND_LOCATION);
				
			}
		});
		valider = (CustButton) entreprisetItem.findViewById(R.id.Valider);

		valider.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Saving is never started from here directly: the address must pass
				// VerifyAddressTask first.
				myHandler.sendEmptyMessage(VALIDATE_ADDRESS);
			}
		});

		// All four info boxes follow the same pattern: checking one shows a tooltip anchored to
		// that box, as wide as the fragment view minus 20 px (a 720 px view gives 700 px), and
		// unchecking dismisses the current popup.
		mCheckInfo1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					int Width = getView().getWidth() - 20;
					mQuickActionPopup = QuickActionPopupFactory.getQuickPopUp(Width,
							getActivity().getString(R.string.le_logo_est_important), getActivity(), mCheckInfo1, false);
					mQuickActionPopup.show(mCheckInfo1);
				} else {
					if (mQuickActionPopup != null) {
						mQuickActionPopup.dismiss();
					}
				}
			}
		});

		mCheckInfo2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					int Width = getView().getWidth() - 20;
					mQuickActionPopup = QuickActionPopupFactory.getQuickPopUp(Width,
							getActivity().getString(R.string.votre_entreprise_a_une_histoire_popup), getActivity(),
							mCheckInfo2, false);
					mQuickActionPopup.show(mCheckInfo2);
				} else {
					if (mQuickActionPopup != null) {
						mQuickActionPopup.dismiss();
					}
				}
			}
		});

		mCheckInfo3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					int Width = getView().getWidth() - 20;
					mQuickActionPopup = QuickActionPopupFactory.getQuickPopUp(Width,
							getActivity().getString(R.string.vos_clients_vous_sont_fideles_popup), getActivity(),
							mCheckInfo3, false);
					mQuickActionPopup.show(mCheckInfo3);
				} else {
					if (mQuickActionPopup != null) {
						mQuickActionPopup.dismiss();
					}
				}
			}
		});

		mCheckInfo4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					int Width = getView().getWidth() - 20;
					mQuickActionPopup = QuickActionPopupFactory.getQuickPopUp(Width,
							getActivity().getString(R.string.chaque_quartier_a_son_ame_popup), getActivity(),
							mCheckInfo4, false);
					mQuickActionPopup.show(mCheckInfo4);
				} else {
					if (mQuickActionPopup != null) {
						mQuickActionPopup.dismiss();
					}
				}
			}
		});

		// The form is filled asynchronously, so fields stay at their layout defaults until Load's
		// result arrives.
		mLoad = new Load();
		mLoad.execute();
		GoogleAnalyticsTracker.getInstance().trackPage("Ecran modification des informations d'entreprise");
		return entreprisetItem;
	}

	/**
	 * Accepts any openable image content; the picked Uri comes back in onActivityResult under
	 * REQUEST_SET_IMAGE_ENTREPRISE.
	 */
	View.OnClickListener onClickPickImage = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			startActivityForResult(intent,
					getResources().getInteger(R.integer.REQUEST_SET_IMAGE_ENTREPRISE));
		}
	};

	/**
	 * Asks the content resolver for the MediaStore DATA column of the picked Uri. When a file path
	 * is found, it is decoded with downsampling by decodeFile; otherwise decoding falls back to
	 * ProfileGridPhotosFragment.decodeUri. Exceptions from the query propagate; onActivityResult
	 * catches them and shows an error dialog.
	 */
	public static Bitmap imageFromGallery(Activity activity, Intent intent) {
		Uri selectedImage = intent.getData();
		String[] filePathColumn = { android.provider.MediaStore.Images.Media.DATA };
		Cursor cursor = activity.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
		cursor.moveToFirst();

		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		// getColumnIndex returns -1 when the provider has no DATA column, which sends the Uri down
		// the decodeUri path.
		String filePath = columnIndex >= 0 ? cursor.getString(columnIndex) : null;
		cursor.close();
		Log.d("image", "filePath: " + filePath);

		Bitmap bmp = filePath != null ? decodeFile(new File(filePath)) : ProfileGridPhotosFragment.decodeUri(activity, selectedImage);

		return bmp;
	}

	/**
	 * Reads only the image bounds first, then doubles the sample size while both dimensions
	 * divided by it are still at least 1500. Example: 4000x3000 gives scale 1 (both large), then 2
	 * (2000x1500, still both at least 1500), then 4 (1000x750, stop), so the decode is about
	 * 1000x750. Returns null if the file cannot be opened.
	 */
	public static Bitmap decodeFile(File f) {

		Bitmap b = null;
		final int IMAGE_MAX_SIZE = 1500;

		int scale = 1;

		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			FileInputStream fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, o);

			// Because of the &&, a long narrow image such as 4000x1000 keeps scale 1 and is
			// decoded at full size.
			while (o.outWidth / scale >= IMAGE_MAX_SIZE && o.outHeight / scale >= IMAGE_MAX_SIZE) {
				scale *= 2;
			}

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = scale;

			// A fresh stream is opened because the bounds-only decode has already read the first
			// one.
			fis = new FileInputStream(f);
			b = BitmapFactory.decodeStream(fis, null, options);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		return b;
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		// Two request codes are handled: a gallery pick leads to the crop screen, and a successful
		// crop leads to a reload of the logo.
		if (requestCode == getResources().getInteger(R.integer.REQUEST_SET_IMAGE_ENTREPRISE)
				&& resultCode == Activity.RESULT_OK && intent != null) {

			Bitmap bmp;
			try {
				bmp = imageFromGallery(getActivity(), intent);
				android.util.Log.e("IMAGE", "done");
				// The crop activity gets its input through the ImageProcessor singleton rather
				// than through Intent extras, so the flag reset, listener clearing, bitmap and id
				// "0" are all set before the activity is started.
				ImageProcessor.getInstance().resetModificationFlag();
				ImageProcessor.getInstance().clearProcessListener();
				System.gc();
				ImageProcessor.getInstance().setBitmap(bmp);
				ImageProcessor.getInstance().setIdPhoto("0");
				Intent intentCrop = new Intent(getActivity(), CropActivityForAddFirmImage.class);
				startActivityForResult(intentCrop, getResources().getInteger(R.integer.REQUEST_CROP_IMAGE));

			} catch (Exception e) {
				e.printStackTrace();
				DialogUtil.alertDialog(getActivity(), "Erreur",
						getResources().getString(R.string.uploade_pic_error_title));
			}

		} else if (requestCode == getResources().getInteger(R.integer.REQUEST_CROP_IMAGE)
				&& resultCode == Activity.RESULT_OK) {
			// After cropping, the record is fetched again so the logo URL now stored on the server
			// can be shown.
			initprofil();
		}

		// super receives every result, including the ones handled above.
		super.onActivityResult(requestCode, resultCode, intent);
	}

	public void goToNext() {

	}

	/**
	 * Starts a new GetImageImage each call, and the field keeps only the latest one for
	 * cancellation in onDestroy.
	 */
	public void initprofil() {
		mGetImageImage = new GetImageImage();
		mGetImageImage.execute();
	}

	/**
	 * DelPict deletes by entreprise.getIdLogo(), so this relies on Load having set entreprise.
	 */
	View.OnClickListener delLis = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			mDelPict = new DelPict();
			mDelPict.execute();
		}
	};

	/**
	 * Initial fetch: fills every form field from the server record and chooses the logo-area
	 * state. On a non-200 status or a null result, it shows an error and sends the user back to
	 * the dashboard.
	 */
	private class Load extends AsyncTask<Void, Integer, JapWsResult> {
		JapWsResult wsResult;
		Dialog progressDialog;

		@Override
		protected JapWsResult doInBackground(Void... params) {
			WebServiceManager webServiceManager = WebServiceManager.getInstance(getActivity());
			wsResult = webServiceManager.getInfoEssRecruiter(uid);
			return wsResult;
		}

		@Override
		protected void onPreExecute() {
			// Created on the UI thread before doInBackground runs; dismissed in onPostExecute or
			// cancelled in onCancelled.
			progressDialog = DialogUtil.progressDialog(getActivity(), "Chargement en cours...");
		}

		@Override
		protected void onPostExecute(JapWsResult wsResult) {
			// When isActivityRunning() is false, the result is dropped without touching any view
			// or dialog.
			if (isActivityRunning()) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				if (wsResult != null) {
					if (wsResult.getStatusCode() == 200) {
						entreprise = (InfoEssRecruiter) wsResult.getData();
						// A null or empty logo gives the placeholder frame on white with the add
						// button; otherwise the image is downloaded into imm and the photo frame
						// background is used.
						if (entreprise.getLogo() == null || entreprise.getLogo().equals("")) {
							imm.setImageResource(R.drawable.frame_logo);
							((RelativeLayout) imm.getParent()).setBackgroundColor(getActivity().getResources()
									.getColor(R.color.white));

							logo.setVisibility(View.VISIBLE);
							del.setVisibility(View.INVISIBLE);
						} else {
							del.setVisibility(View.VISIBLE);
							imm.setVisibility(View.INVISIBLE);
							logo.setVisibility(View.GONE);
							ImageLoaderUtil.getInstance(getActivity()).download(entreprise.getLogo(), imm);
							((RelativeLayout) imm.getParent()).setBackgroundResource(R.drawable.frame_photo_pict_grid);
						}
						// Each field is set only when the server value is non-empty, so empty
						// values leave whatever the layout shows.
						if (entreprise.getNomEntreprise() != null && !entreprise.getNomEntreprise().equals(""))
							nomEntreprise.setText(entreprise.getNomEntreprise());

						if (entreprise.getSiret() != null && !entreprise.getSiret().equals(""))
							siret.setText(entreprise.getSiret());

						if (entreprise.getAdresse() != null && !entreprise.getAdresse().equals(""))
							adresse.setText(entreprise.getAdresse());

						if (entreprise.getHistoireEntreprise() != null
								&& !entreprise.getHistoireEntreprise().equals("")) {
							histoireEntreprise.setText(entreprise.getHistoireEntreprise());
						}

						if (entreprise.getClientsFideles() != null && !entreprise.getClientsFideles().equals(""))
							clientsFideles.setText(entreprise.getClientsFideles());

						if (entreprise.getAmeQuartier() != null && !entreprise.getAmeQuartier().equals(""))
							ameQuartier.setText(entreprise.getAmeQuartier());

						// Only the value "1" checks the box; any other value leaves it as the
						// layout set it, never explicitly unchecked.
						if (entreprise.getTemporaire() != null && !entreprise.getTemporaire().equals("")) {
							if (entreprise.getTemporaire().equals("1"))
								tempo.setChecked(true);
						}

					} else {
						// Reason phrase and response data are joined with a space; each missing
						// part becomes an empty string.
						String reason = "";
						String data = "";
						if (wsResult.getReasonPhrase() != null) {
							reason = wsResult.getReasonPhrase();
						}
						if (wsResult.getData() != null) {
							data = wsResult.getData().toString();
						}
						if (isActivityRunning())
							DialogUtil.alertDialog(getActivity(),
									getActivity().getString(R.string.InfoEssRecruiter_error_title), reason + " "
											+ data);
						((ProfileActivity) getActivity()).returnToDashboard();
					}
				} else {
					// A null result is reported as a connection problem.
					if (isActivityRunning())
						DialogUtil.alertDialog(getActivity(), R.string.internet_problem_title,
								R.string.internet_problem_message);
					((ProfileActivity) getActivity()).returnToDashboard();
				}
			}
		}

		/**
		 * AsyncTask calls this instead of onPostExecute after cancel(), so the dialog closes
		 * without any view updates.
		 */
		@Override
		protected void onCancelled() {
			if (progressDialog != null) {
				if (progressDialog.isShowing())
					progressDialog.cancel();
			}

			super.onCancelled();
		}
	}

	/**
	 * Makes the same call as Load but only refreshes the logo image and swaps the buttons to the
	 * has-logo state; the text fields are not touched.
	 */
	private class GetImageImage extends AsyncTask<Void, Integer, JapWsResult> {
		JapWsResult wsResult;
		Dialog progressDialog;

		@Override
		protected JapWsResult doInBackground(Void... params) {
			WebServiceManager webServiceManager = WebServiceManager.getInstance(getActivity());
			wsResult = webServiceManager.getInfoEssRecruiter(uid);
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
				if (wsResult != null) {
					if (wsResult.getStatusCode() == 200) {
						entreprise = (InfoEssRecruiter) wsResult.getData();
						ImageLoaderUtil.getInstance(getActivity()).download(entreprise.getLogo(), imm);
						logo.setVisibility(View.GONE);
						del.setVisibility(View.VISIBLE);
					} else {
						String reason = "";
						if (wsResult.getReasonPhrase() != null) {
							reason = wsResult.getReasonPhrase();
						}

						String data = "";
						if (wsResult.getData() != null) {
							data = wsResult.getData().toString();
						}

						DialogUtil.alertDialog(getActivity(), getActivity().getString(R.string.uploade_pic_error_title),
								reason + " " + data);
					}
				} else {
					DialogUtil.alertDialog(getActivity(), R.string.internet_problem_title,
							R.string.internet_problem_message);
				}
			}
		}

		@Override
		protected void onCancelled() {
			if (progressDialog != null) {
				if (progressDialog.isShowing())
					progressDialog.cancel();
			}

			super.onCancelled();
		}
	}

	/**
	 * Reads only the bounds from the given stream and returns the sample size that
	 * calculateInSampleSize gives for a 400x200 target.
	 */
	private int getBitmap(InputStream pictureInputStream) {

		InputStream in = null;

		// First decode with inJustDecodeBounds=true to check dimensions
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		in = pictureInputStream;
		BitmapFactory.decodeStream(in, null, options);
		int imageHeight = options.outHeight;
		int imageWidth = options.outWidth;

		// Calculate inSampleSize
		int res = calculateInSampleSize(options, 400, 200);

		return res;
	}

	/**
	 * Returns 1 when the image fits within the requested size; otherwise each ratio is rounded and
	 * the smaller one is used, so neither side drops much below the request. Example: 1200x300
	 * with 400x200 gives a height ratio of round(1.5)=2 and a width ratio of 3, so the result is
	 * 2.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {

		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height / reqHeight);
			final int widthRatio = Math.round((float) width / reqWidth);

			// Choose the smallest ratio as inSampleSize value
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}

		return inSampleSize;
	}

	/**
	 * Returns the orientation column of the single matching row, or -1 when the query does not
	 * yield exactly one row.
	 */
	public static int getOrientation(final Context context, final Uri photoUri) {

		Cursor cursor = context
				.getContentResolver()
				.query(photoUri,
						new String[] { android.provider.MediaStore.Images.ImageColumns.ORIENTATION },
						null, null, null);
		if (cursor.getCount() != 1) {
			return -1;
		}

		cursor.moveToFirst();
		return cursor.getInt(0);
	}

	/**
	 * Each of the six tasks is cancelled with interruption and then cleared, so their onCancelled
	 * runs in place of onPostExecute.
	 */
	@Override
	public void onDestroy() {
		if (mGetImageImage != null) {
			mGetImageImage.cancel(true);
			mGetImageImage = null;
		}
		if (mDelPict != null) {
			mDelPict.cancel(true);
			mDelPict = null;
		}
		if (mSetInfoEssRecruiter != null) {
			mSetInfoEssRecruiter.cancel(true);
			mSetInfoEssRecruiter = null;
		}
		if (mLoad != null) {
			mLoad.cancel(true);
			mLoad = null;
		}
		if (mGetAddressTask != null) {
			mGetAddressTask.cancel(true);
			mGetAddressTask = null;
		}
		if (mVerifyAddressTask != null) {
			mVerifyAddressTask.cancel(true);
			mVerifyAddressTask = null;
		}
		super.onDestroy();
	}

	/**
	 * Nothing is added to the bundle; when the view is recreated, onCreateView starts Load again
	 * and refills the form from the server.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		android.util.Log.e("savedInstanceState", "onSaveInstanceState ProfileGridMonEntrepriseFragment");
		super.onSaveInstanceState(outState);
	}

	/**
	 * Geocodes the typed address. A null list means a network problem. An empty list marks the
	 * field with the error background and focuses it. A single match replaces the text and saves
	 * at once. Several matches open a list dialog, and the chosen entry is saved.
	 */
	private class VerifyAddressTask extends AsyncTask<String, Integer, String[]> {
		String addressString;
		Dialog progressDialog;

		@Override
		protected String[] doInBackground(String... address) {
			addressString = address[0];
			String[] res = GoogleMapsAPI.getAddressListFromString(address[0]);
			return res;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = DialogUtil.progressDialog(getActivity(), "Validation de votre adresse en cours...");
		}

		@Override
		protected void onPostExecute(String[] addressList) {
			if (isActivityRunning()) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				if (addressList != null) {
					if (addressList.length > 0) {
						if (addressList.length == 1) {
							adresse.setText(addressList[0]);
							// SetInfoEssRecruiter is created only in this task, so the form is
							// sent only after the address text has been replaced by a geocoder
							// result.
							mSetInfoEssRecruiter = new SetInfoEssRecruiter();
							mSetInfoEssRecruiter.execute();
						} else {
							ListDialogUtil.ListDialogOnSubmit listDialogOnSubmit = new ListDialogUtil.ListDialogOnSubmit() {

								@Override
								public void onSubmitDialog(String string) {
									adresse.setText(string);
									mSetInfoEssRecruiter = new SetInfoEssRecruiter();
									mSetInfoEssRecruiter.execute();

								}
							};

							ListDialogUtil list = new ListDialogUtil();
							list.listDialog(getActivity(), R.string.inscri_select_address, addressList,
									listDialogOnSubmit).show();

						}
					} else {
						adresse.setBackgroundResource(R.drawable.edittext_gps_bg_error);
						adresse.requestFocus();
						if (isActivityRunning())
							DialogUtil.alertDialog(getActivity(), R.string.inscri_invalid_address_title,
									R.string.inscri_invalid_address_message);
					}
				} else {
					if (isActivityRunning())
						DialogUtil.alertDialog(getActivity(), R.string.internet_problem_title,
								R.string.internet_problem_message);
				}
			}
		}

		@Override
		protected void onCancelled() {
			if (progressDialog != null) {
				if (progressDialog.isShowing())
					progressDialog.cancel();
			}

			super.onCancelled();
		}
	}

	/**
	 * Copies the checkbox into temporaire as "1" or "0" and every text field into entreprise, then
	 * sends the whole object. entreprise must already have been loaded.
	 */
	private class SetInfoEssRecruiter extends AsyncTask<Void, Integer, JapWsResult> {
		JapWsResult wsResult;
		Dialog progressDialog;

		@Override
		protected JapWsResult doInBackground(Void... params) {
			WebServiceManager webServiceManager = WebServiceManager.getInstance(getActivity());
			if (tempo.isChecked())
				entreprise.setTemporaire("1");
			else
				entreprise.setTemporaire("0");

			entreprise.setNomEntreprise(nomEntreprise.getText().toString());
			entreprise.setSiret(siret.getText().toString());
			entreprise.setAdresse(adresse.getText().toString());
			entreprise.setHistoireEntreprise(histoireEntreprise.getText().toString());
			entreprise.setClientsFideles(clientsFideles.getText().toString());
			entreprise.setAmeQuartier(ameQuartier.getText().toString());

			wsResult = webServiceManager.setInfoEssRecruiter(entreprise);
			return wsResult;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = DialogUtil.progressDialog(getActivity(), "Chargement en cours...");
		}

		@Override
		protected void onPostExecute(JapWsResult wsResult) {
			if (isActivityRunning()) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				if (wsResult != null) {
					if (wsResult.getStatusCode() == 200) {
						// Success needs both a 200 status and a non-null recruiter id in the
						// returned record; a 200 without an id shows a generic error.
						entreprise = (InfoEssRecruiter) wsResult.getData();
						if (entreprise.getIdRecruteur() != null) {
							// Profile completion step "3" is set to 20 only while it is still 0,
							// so repeated saves leave an existing value unchanged.
							if (MyPreferences.getInstance(getActivity()).getProfileCompletitionRecruteur("3") == 0) {
								MyPreferences.getInstance(getActivity()).setProfileCompletitionRecruteur(20, "3");
							}
							((ProfileActivity) getActivity()).onClickPhotos(null);
						} else {
							DialogUtil.alertDialog(getActivity(),
									getActivity().getString(R.string.setInfoEssRecruiter_error_title), "ERREUR");
						}
					} else {
						String reason = "";
						if (wsResult.getReasonPhrase() != null) {
							reason = wsResult.getReasonPhrase();
						}

						String data = "";
						if (wsResult.getData() != null) {
							data = wsResult.getData().toString();
						}

						DialogUtil.alertDialog(getActivity(),
								getActivity().getString(R.string.setInfoRecruiter_error_title), reason + " " + data);
					}
				} else {
					DialogUtil.alertDialog(getActivity(), R.string.internet_problem_title,
							R.string.internet_problem_message);
				}
			}
		}

		@Override
		protected void onCancelled() {
			if (progressDialog != null) {
				if (progressDialog.isShowing())
					progressDialog.cancel();
			}

			super.onCancelled();
		}
	}

	/**
	 * On status 200 with etat "OK", resets the logo area to the same placeholder state Load uses
	 * when there is no logo; any other outcome shows an error and leaves the logo area as it was.
	 */
	private class DelPict extends AsyncTask<Void, Integer, JapWsResult> {
		JapWsResult wsResult;
		Dialog progressDialog;

		@Override
		protected JapWsResult doInBackground(Void... params) {
			WebServiceManager webServiceManager = WebServiceManager.getInstance(getActivity());
			wsResult = webServiceManager.delPict(entreprise.getIdLogo());
			return wsResult;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = DialogUtil.progressDialog(getActivity(), "Chargement en cours...");
		}

		@Override
		protected void onPostExecute(JapWsResult wsResult) {
			if (isActivityRunning() && progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (wsResult != null) {
				if (wsResult.getStatusCode() == 200) {
					DelPictResult delPictResult = (DelPictResult) wsResult.getData();
					if (delPictResult.getRetour().getEtat().equals("OK")) {
						imm.setImageResource(R.drawable.frame_logo);
						((RelativeLayout) imm.getParent()).setBackgroundColor(getActivity().getResources()
								.getColor(R.color.white));

						logo.setVisibility(View.VISIBLE);
						del.setVisibility(View.INVISIBLE);
					} else {
						if (isActivityRunning())
							DialogUtil.alertDialog(getActivity(),
									getActivity().getString(R.string.delPict_error_title), "ERREUR");
					}
				} else {
					String reason = "";
					if (wsResult.getReasonPhrase() != null) {
						reason = wsResult.getReasonPhrase();
					}

					String data = "";
					if (wsResult.getData() != null) {
						data = wsResult.getData().toString();
					}
					if (isActivityRunning())
						DialogUtil.alertDialog(getActivity(), getActivity().getString(R.string.delPict_error_title),
								reason + " " + data);
				}
			} else {
				if (isActivityRunning())
					DialogUtil.alertDialog(getActivity(), R.string.internet_problem_title,
							R.string.internet_problem_message);
			}
		}

		@Override
		protected void onCancelled() {
			if (progressDialog != null) {
				if (progressDialog.isShowing())
					progressDialog.cancel();
			}

			super.onCancelled();
		}
	}

	// //////////Address fetcher

	/**
	 * Handler pour la localisation GPS et la validation de l'adresse
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// FIND_LOCATION requires a network connection. When getLocation returns false, a
			// GPS-off alert is shown; otherwise the fragment-level progress dialog is opened and
			// the callback later takes over.
			switch (msg.what) {
			case FIND_LOCATION:
				if (NetworkUtil.isOnline(getActivity())) {
					GeoLocalisation myLocation = new GeoLocalisation();
					GeoLocalisation.LocationResult locationResult = new GeoLocalisation.LocationResult() {
						@Override
						public void gotLocation(final Location location) {
							Log.d("LOGTAG", "got the location ");
							if (location != null) {
								Log.d("LOGTAG",
										"GPS! got the location " + location.getLongitude() + "::"
												+ location.getLatitude());
								// The fix is stored as floats in preferences before reverse
								// geocoding begins.
								MyPreferences.getInstance(getActivity()).setLat((float) location.getLatitude());
								MyPreferences.getInstance(getActivity()).setLng((float) location.getLongitude());
								mGetAddressTask = new GetAddressTask();
								mGetAddressTask.execute(location);
							} else {
								// The dismissal and alert for a missing fix are posted through the
								// view's message queue after 1 ms instead of running inside the
								// callback.
								gpsImageView.postDelayed(new Runnable() {
									@Override
									public void run() {
										progressDialog.dismiss();
										DialogUtil.alertDialog(getActivity(), R.string.GPS_PROBLEM,
												R.string.GPS_LOCATION_NOT_FOUND);
									}
								}, 1);
							}

						}
					};
					if (!myLocation.getLocation(getActivity(), locationResult)) {
						DialogUtil.alertDialog(getActivity(), R.string.GPS_PROBLEM, R.string.GPS_OFF);
					} else {
						progressDialog = DialogUtil.progressDialog(getActivity(),
								"Recherche de votre adresse en cours...");
					}
				} else {
					DialogUtil.alertDialog(getActivity(), R.string.internet_problem_title,
							R.string.internet_problem_message);
				}
				break;
			case VALIDATE_ADDRESS:
				// Validation works on the address text as it is at the moment of the click.
				mVerifyAddressTask = new VerifyAddressTask();
				mVerifyAddressTask.execute(adresse.getText().toString());
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Reverse-geocodes a GPS fix and closes the fragment-level progress dialog. An empty list
	 * shows an invalid-address alert, and a null list shows nothing. Any non-empty list, even one
	 * with a single entry, opens a choice dialog whose selection only fills the address field and
	 * does not save.
	 */
	private class GetAddressTask extends AsyncTask<Location, Integer, String[]> {

		@Override
		protected String[] doInBackground(Location... params) {
			return GoogleMapsAPI.getAddressListFromLocation(params[0]);
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onPostExecute(String[] addressList) {
			if (isActivityRunning()) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (addressList != null) {
					if (addressList.length == 0) {
						DialogUtil.alertDialog(getActivity(), R.string.invalid_address_title,
								R.string.invalid_address_message);
					} else {
						ListDialogUtil.ListDialogOnSubmit listDialogOnSubmit = new ListDialogUtil.ListDialogOnSubmit() {

							@Override
							public void onSubmitDialog(String string) {
								adresse.setText(string);
							}
						};

						ListDialogUtil list = new ListDialogUtil();
						list.listDialog(getActivity(), R.string.inscri_select_address, addressList, listDialogOnSubmit)
								.show();
					}
				}
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

}
