/*
 * Shows the user's profile photos in a grid fetched from the server through FirmImageTasks by the
 * stored UID, and rebuilds the grid by calling populateGrid again after each delete, add, update
 * or successful crop. The import button opens a content picker; the chosen image is decoded
 * down-sampled, handed to the ImageProcessor singleton with id "0", and CropActivityForAdd is
 * started. Tapping a thumbnail downloads that photo's bitmap into ImageProcessor with its own id
 * and opens CropActivity instead. Both crop screens answer on REQUEST_CROP_IMAGE. The userType
 * read from preferences picks the texts, whether the help checkbox shows, and which step the
 * validate button opens next.
 */
package com.mibebex.fr.fragments.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;

import com.mibebex.fr.R;
import com.mibebex.fr.activities.profile.ProfileActivity;
import com.mibebex.fr.adapters.ProfileGridPhotosGridAdapter;
import com.mibebex.fr.fragments.BaseFragment;
import com.mibebex.fr.model.Photo;
import com.mibebex.fr.quickactioncustom.QuickAction;
import com.mibebex.fr.quickactions.QuickActionPopupFactory;
import com.mibebex.fr.tasks.FirmImageTasks;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;
import com.mibebex.fr.utils.ImageLoaderUtil;
import com.mibebex.fr.utils.MyPreferences;
import com.mibebex.fr.views.CustButton;
import com.mibebex.fr.views.CustTextView;
import com.mibebex.fr.webservices.WebServiceManager;
import com.mibebex.fr.widgets.cropimage.CropActivity;
import com.mibebex.fr.widgets.cropimage.CropActivityForAdd;
import com.mibebex.fr.widgets.cropimage.ImageProcessor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ProfileGridPhotosFragment extends BaseFragment {

	/**
	 * QuickAction Popup
	 */
	private QuickAction quickActionPopup1;

	/**
	 * Adapter recreated on every successful fetch, so it stays null until the first server answer
	 * arrives.
	 */
	ProfileGridPhotosGridAdapter gridPhotos;
	GridView gridPhotoEntreprise;
	CustButton btn_validate, btn_import;
	
	private CustTextView txt1,txt2;
	/**
	 * Read from preferences in onActivityCreated; 1 selects the first texts, shows the help
	 * checkbox and makes validate open recommendations, while any other value uses the second
	 * texts and opens grid 7.
	 */
	private int userType;
	
	/**
	 * Holds the list from the latest fetch; an empty server answer replaces it with a new empty
	 * list rather than null.
	 */
	ArrayList<Photo> _imagesBase64;
	
	CheckBox chk,checkInfo1;
	
	/**
	 * Fetched again before each request and given mOnFirmImageTasksListeners before the task
	 * starts, so the result comes back to this fragment's callbacks.
	 */
	FirmImageTasks firm;
	WebServiceManager api;
	
	/**
	 * Callbacks raised by the grid adapter: a delete asks for confirmation first, a thumbnail tap
	 * opens the crop screen on that photo.
	 */
	ProfileGridPhotosGridAdapter.OnEntreprisePictureImageListeners onImageDelete = 
	new ProfileGridPhotosGridAdapter.OnEntreprisePictureImageListeners() {
		
		@Override
		public void OnImageDelete(int position, final Photo obj) {
			final DialogUtil.OnDialogEventListeners onDialogClickListener = new DialogUtil.OnDialogEventListeners() {
				
				@Override
				public void OnPositivClickListener(Dialog dialog) {
					if ( dialog != null ) {
						dialog.dismiss();
					}
					// The listener is set before DeleteFirmPictureTask so that
					// OnTraitementDeletePictSucceed refetches the grid; the grid is not changed
					// locally before the server confirms.
					firm = FirmImageTasks.getInstance(getActivity());
					firm.setOnFirmImageTasksListeners(mOnFirmImageTasksListeners);

					// remove picture in server
					firm.DeleteFirmPictureTask(obj.getIdPhoto());
				}
				
				@Override
				public void OnNegativClickListener(Dialog dialog) {
					if ( dialog != null ) {
						dialog.dismiss();
					}
				}
			};
			
			// Choosing "Annuler" only closes the dialog; nothing is sent to the server.
			DialogUtil.alertDialog(getActivity(), false, getString(R.string.Delete_Image_title) , getString(R.string.Delete_Image_message),
							"OK","Annuler", onDialogClickListener);
		}

		// getItem relies on gridPhotos, which exists here because taps can only come from a grid
		// the adapter is already attached to.
		@Override
		public void OnImagethumbClicked(int position) {
			// open crop activity in edit mode
			cropImage(gridPhotos.getItem(position));
		}
	};
	
	View.OnClickListener onClickPickImage = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Any image type from any provider that can open a stream; the answer is handled in
			// onActivityResult under REQUEST_PICK_IMAGE.
			Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE); 
            startActivityForResult(intent,getResources().getInteger(R.integer.REQUEST_PICK_IMAGE));
		}
	};
	
	View.OnClickListener onClickValidGoNextStep = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The host activity must be a ProfileActivity, otherwise this cast throws when the
			// button is pressed.
			ProfileActivity parent = (ProfileActivity)getActivity();
            if(userType == 1){
                parent.onClickRecommandations(null);
            }else {
                parent.onClickGrid7(null);
            }
		}
	};
	

	public int imageX = 300;// the width of the imageview
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// With no container the fragment gets no view, and onActivityCreated would then fail on
		// the null text views.
		if (container == null) {
			return null;
		}
		
		if( savedInstanceState != null){
			Log.e("savedInstanceState", "SaveInstanceState ProfileGridPhotosFragment Not null");
		}else{
			Log.e("savedInstanceState", "SaveInstanceState ProfileGridPhotosFragment null");
		}
		
		View view = inflater.inflate(
				R.layout.profile_grid_photos_fragment, container, false);

		gridPhotoEntreprise = (GridView) view.findViewById(R.id.entreprise_picture_photo_gallery);
		btn_validate = (CustButton) view.findViewById(R.id.entreprise_picture_photo_btn_valid);
		btn_import = (CustButton) view.findViewById(R.id.entreprise_picture_photo_btn_import);
		
		btn_validate.setOnClickListener(onClickValidGoNextStep);
		btn_import.setOnClickListener(onClickPickImage);
		
		txt1 = (CustTextView) view.findViewById(R.id.entreprise_picture_text1);
		txt2 = (CustTextView) view.findViewById(R.id.entreprise_picture_text2);

		checkInfo1 = (CheckBox) view.findViewById(R.id.checkInfo1);
		
		gridPhotoEntreprise.setOnTouchListener(new View.OnTouchListener()
		{
		    @Override
		    public boolean onTouch(View v, MotionEvent event)
		    {
		        com.mibebex.fr.utils.Log.v("TAG", "CHILD TOUCH");
		        // Asks the parent not to steal the touch so the grid can scroll inside a scrolling
		        // parent; returning false lets the grid still handle the event itself.
		        v.getParent().requestDisallowInterceptTouchEvent(true);
		        return false;
		    }
		});     
		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Done here rather than in onCreateView because it needs the activity; the views found in
		// onCreateView already exist at this point.
		userType = MyPreferences.getInstance(getActivity()).getUserType();
		if(userType == 1){
			txt1.setText(getResources().getString(R.string.profil_entreprise_photo_title));
			txt2.setText(getResources().getString(R.string.profil_entreprise_photo_txt));
			
			checkInfo1.setVisibility(View.VISIBLE);

			checkInfo1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						// The popup is 20 pixels narrower than the fragment's view, e.g. 720 gives
						// 700; unchecking dismisses it only if it was ever created.
						int Width = getView().getWidth() - 20;
						quickActionPopup1 = QuickActionPopupFactory.getQuickPopUp(Width, getActivity().getString(R.string.Profil_photo_popup), getActivity(), checkInfo1,false);
						quickActionPopup1.show(checkInfo1);
					}
					else if (quickActionPopup1 != null) {
					quickActionPopup1.dismiss();
					}
				}
			});


			}else{
				txt1.setText(getResources().getString(R.string.profil_entreprise_photo_title2));
				txt2.setText(getResources().getString(R.string.profil_entreprise_photo_txt2));
				checkInfo1.setVisibility(View.GONE);
				GoogleAnalyticsTracker.getInstance().trackPage("Ecran de photos de candidat");
			}
		api = WebServiceManager.getInstance(getActivity());
			populateGrid();
		
	}

	private void populateGrid() {
		
		firm = FirmImageTasks.getInstance(getActivity());
		firm.setOnFirmImageTasksListeners(mOnFirmImageTasksListeners);

		// The answer arrives through OnTraitementGetPictSucceed with the list, or
		// OnTraitementGetPictEmpty when there are no photos.
		firm.GetFirmPictureTask(MyPreferences.getInstance(getActivity()).getUID());
	}
	
	/**
	 * Every callback first checks isActivityRunning(), since a server answer can arrive after the
	 * user has left and the views must not be touched then.
	 */
	FirmImageTasks.OnFirmImageTasksListeners mOnFirmImageTasksListeners = new FirmImageTasks.OnFirmImageTasksListeners() {

		@Override
		public void OnTraitementUpdatePictSucceed() {
			// refresh the data
			if(isActivityRunning()){
				populateGrid();
			}
		}
		
		@Override
		public void OnTraitementDeletePictSucceed() {
			// refresh the data
			if(isActivityRunning()){
				populateGrid();
			}
		}

		@Override
		public void OnTraitementAddPictSucceed() {
			// refresh the data
			if(isActivityRunning()){
				populateGrid();
			}
		}
		
		@Override
		public void OnTraitementGetPictSucceed(ArrayList<Photo> _list) {
			if(isActivityRunning()){
				_imagesBase64 = _list;
				// A new adapter is built for each answer instead of updating the old one, and the
				// delete/tap listener is attached to it again each time.
				gridPhotos = new ProfileGridPhotosGridAdapter(getActivity(), _imagesBase64);
				gridPhotos.setOnEntreprisePictureImageListeners(onImageDelete);
	            gridPhotoEntreprise.setAdapter(gridPhotos);
			}
			
		}

		@Override
		public void OnTraitementGetPictEmpty() {
			if(isActivityRunning()){
				// An empty list is still given to a fresh adapter so photos from a previous fetch
				// disappear from the grid.
				_imagesBase64 = new  ArrayList<Photo>();
				gridPhotos = new ProfileGridPhotosGridAdapter(getActivity(), _imagesBase64);
				gridPhotos.setOnEntreprisePictureImageListeners(onImageDelete);
	            gridPhotoEntreprise.setAdapter(gridPhotos);
			}
			
		}
		
	};

	private void cropImage(Photo _Photo) {
		// Clears the modification flag and process listeners left by an earlier crop, then loads
		// the bitmap from the photo URL and stores the real photo id so CropActivity works on the
		// existing photo.
		ImageProcessor.getInstance().resetModificationFlag();
		ImageProcessor.getInstance().clearProcessListener();
		ImageProcessor.getInstance().setBitmap(ImageLoaderUtil.getInstance(getActivity()).downloadBitmap(_Photo.getUrl()));
		ImageProcessor.getInstance().setIdPhoto(_Photo.getIdPhoto());
		
		Intent intent = new Intent(getActivity(), CropActivity.class);
		startActivityForResult(intent,getResources().getInteger(R.integer.REQUEST_CROP_IMAGE));
	}

	/**
	 * Looks up the file path in the DATA column; when the column is missing or the path is null,
	 * the image is read through the content resolver by decodeUri instead of decodeFile.
	 */
	public static Bitmap imageFromGallery(Activity mContext, Intent data) {

		Uri selectedImage = data.getData();

		String[] filePathColumn = { MediaStore.Images.Media.DATA };

		Cursor cursor = mContext.getContentResolver().query(selectedImage,
				filePathColumn, null, null, null);
		cursor.moveToFirst();
		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		String filePath = columnIndex >= 0 ? cursor.getString(columnIndex) : null;
		cursor.close();

		com.mibebex.fr.utils.Log.d("image", "filePath: " + filePath);
		Bitmap bmp = filePath != null ? decodeFile(new File(filePath)) : decodeUri(mContext, selectedImage);
		
		return bmp;
	}

	/**
	 * Same decoding as decodeFile, reading the picked content through the content resolver.
	 */
	public static Bitmap decodeUri(Context context, Uri uri) {
	    // The stream is opened twice because the first pass, which only reads the bounds, consumes
	    // it. The sample size doubles while both sides stay at or above 1500: a 4000x3000 image
	    // gives 2000x1500 at 2, then 1000x750 at 4, where the loop stops, so it decodes at about
	    // 1000x750. An IOException returns null.
	    try {
	        BitmapFactory.Options o = new BitmapFactory.Options();
	        o.inJustDecodeBounds = true;
	        InputStream in = context.getContentResolver().openInputStream(uri);
	        BitmapFactory.decodeStream(in, null, o);
	        in.close();
	        final int REQUIRED_SIZE = 1500;
	        int sampleSize = 1;
	        while(o.outWidth/sampleSize>=REQUIRED_SIZE && o.outHeight/sampleSize>=REQUIRED_SIZE)
	            sampleSize*=2;
	        BitmapFactory.Options o2 = new BitmapFactory.Options();
	        o2.inSampleSize = sampleSize;
	        in = context.getContentResolver().openInputStream(uri);
	        Bitmap b = BitmapFactory.decodeStream(in, null, o2);
	        in.close();
	        return b;
	    } catch (IOException e) {
	        e.printStackTrace();
	        return null;
	    }
	}

	/**
	 * Same down-sampling rule as decodeUri, reading the file twice; a missing file leaves b null,
	 * which the caller turns into an error dialog.
	 */
	public static Bitmap decodeFile(File f) {
	    Bitmap b = null;

	    try {
	        //Decode image size, doesn't allocate any memory.
	        BitmapFactory.Options o = new BitmapFactory.Options();
	        o.inJustDecodeBounds = true;
	        BitmapFactory.decodeStream(new FileInputStream(f),null,o);

	        //The new size we want to scale to.
	        final int REQUIRED_SIZE = 1500;

	        //Compute the sample ratio
	        int sampleSize = 1;
	        while(o.outWidth/sampleSize>=REQUIRED_SIZE && o.outHeight/sampleSize>=REQUIRED_SIZE)
	            sampleSize*=2;// the sample ratio is the power of 2
	        
	        //Decode file with the sample ratio
	        BitmapFactory.Options o2 = new BitmapFactory.Options();
	        o2.inSampleSize = sampleSize;
	        b = BitmapFactory.decodeStream(new FileInputStream(f),null,o2);
	        
	    } catch (FileNotFoundException e) {
	        e.printStackTrace();
	    }

	    return b;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes come from integer resources, so they are compared through getResources
		// rather than constants.
		if (requestCode == getResources().getInteger(R.integer.REQUEST_PICK_IMAGE)) {

			// if we are here, everything processed successfully. We have
            // the data
            if (resultCode == Activity.RESULT_OK && data != null) {

                Bitmap bmp;
                try {
                    
                    bmp = imageFromGallery(getActivity(), data);
                    if (bmp == null) {
                        // A failed decode is thrown on purpose so it reaches the same catch block
                        // and error dialog as any other failure.
                        throw new FileNotFoundException("image could not be decoded");
                    }

					Log.e("IMAGE", "done");

                    ImageProcessor.getInstance().resetModificationFlag();
                    ImageProcessor.getInstance().clearProcessListener();
                    System.gc();
                    ImageProcessor.getInstance().setBitmap(bmp);
                    // Id "0" is set for a picked image, whereas cropImage stores the existing
                    // photo's id before opening CropActivity.
                    ImageProcessor.getInstance().setIdPhoto("0");

                    Intent intent = new Intent(getActivity(),CropActivityForAdd.class);
                    startActivityForResult(intent,getResources().getInteger(R.integer.REQUEST_CROP_IMAGE));
                    
                } catch (Exception e) {
                    e.printStackTrace();
                    	DialogUtil.alertDialog(getActivity(), "Erreur", getResources().getString(R.string.uploade_pic_error_title));
                }
            }
		} else if (requestCode == getResources().getInteger(R.integer.REQUEST_CROP_IMAGE)) {

			// a crop was made, refresh the grid
			if (resultCode == Activity.RESULT_OK) {
				// Both CropActivity and CropActivityForAdd return here, so any successful add or
				// edit refetches the whole grid from the server.
				populateGrid();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private int getBitmap(InputStream stream) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(stream, null, options);
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        int inSampleSize = 1;
        
        inSampleSize = calculateInSampleSize(options, imageX, imageX);
        return inSampleSize;
    }

	/**
	 * Returns the smaller of the rounded height and width ratios, so neither side drops much below
	 * the requested size. For 1200 wide, 900 high and a request of 300x300: height 900/300 gives
	 * 3, width 1200/300 gives 4, result 3. An image not larger than the request on either side
	 * keeps 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,int reqWidth, int reqHeight) {
		final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

               inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
       }
       return inSampleSize;
	}

	static int orientation;

	/**
	 * Returns -1 unless the query yields exactly one row; otherwise returns that row's ORIENTATION
	 * value.
	 */
	public static int getOrientation(Context context, Uri photoUri) {
	    Cursor cursor = context.getContentResolver().query(photoUri,
	            new String[] { MediaStore.Images.ImageColumns.ORIENTATION }, null, null, null);

	    if (cursor.getCount() != 1) {
	        return -1;
	    }

	    cursor.moveToFirst();
	    return cursor.getInt(0);
	}
	
	@Override
	public void onDestroy() {
		mOnFirmImageTasksListeners = null;
		super.onDestroy();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		Log.e("savedInstanceState", "onSaveInstanceState ProfileGridPhotosFragment");
		super.onSaveInstanceState(outState);
	}
	
}
