/*
 * A screen that shows the picture held by ImageProcessor in a CropImageView. On a Crop tap it runs
 * a CropCommand through ImageProcessor, receives the cropped bitmap in onProcessEnd, encodes it as
 * Base64 JPEG and hands it to upload. done then finishes with RESULT_OK. Subclasses change only
 * upload and send: some go through FirmImageTasks and its listener, and others run UploadTask,
 * which calls send off the main thread and checks the server's etat.
 */
package com.mibebex.fr.widgets.cropimage;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.mibebex.fr.R;
import com.mibebex.fr.model.AddFirmPictResult;
import com.mibebex.fr.model.Photo;
import com.mibebex.fr.model.RetourClass;
import com.mibebex.fr.model.UploadPictProfileResult;
import com.mibebex.fr.tasks.FirmImageTasks;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.webservices.JapWsResult;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Crops the picture ImageProcessor holds (the caller put it there: no extras) and sends it in
 * place of the company photo ImageProcessor.getIdPhoto(). Ends with RESULT_OK once the server
 * took it; Cancel or Back ends with RESULT_CANCELED. The other crop screens only send it
 * elsewhere (upload).
 */
public class CropActivity extends Activity implements ImageProcessorListener {

	private CropImageView mImage;
	/**
	 * The picture as it came from ImageProcessor, kept so that each try starts from it.
	 */
	private Bitmap mOriginal;
	/**
	 * True from a Crop tap until the processor reports its result. It does not cover the upload
	 * that follows.
	 */
	private boolean mBusy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_image);
		mImage = (CropImageView) findViewById(R.id.crop_image);
		mOriginal = ImageProcessor.getInstance().getBitmap();
		// Without a picture, the screen shows an error toast and closes at once with the default
		// RESULT_CANCELED.
		if (mOriginal == null) {
			Toast.makeText(this, getString(R.string.uploade_pic_error_title), Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		mImage.setImageBitmap(mOriginal);
	}

	public void onClickCancel(View view) {
		finish();
	}

	public void onClickCrop(View view) {
		if (mBusy) {
			return;
		}
		mBusy = true;
		ImageProcessor processor = ImageProcessor.getInstance();
		// Every try crops the picture as it came, not the result of a try whose upload failed.
		processor.setBitmap(mOriginal);
		processor.setProcessListener(this);
		// The frame is passed in bitmap pixels from the view, and the view itself goes along with
		// it.
		processor.process(new CropCommand(mImage.getCropRect(), mImage));
	}

	@Override
	public void onProcessStart() {
	}

	@Override
	public void onProcessEnd(Bitmap newImage) {
		mBusy = false;
		// The upload starts only while the screen is still open, so a crop that finishes after
		// Cancel sends nothing.
		if (!isFinishing()) {
			upload(encode(newImage));
		}
	}

	/**
	 * The picture as the image fields of the web service take it: a JPEG in Base64 text.
	 */
	static String encode(Bitmap image) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG quality is 90 of 100. NO_WRAP keeps the Base64 text on one line, without the line
		// breaks that the default flag adds every 76 characters.
		image.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * Sends the cropped picture, then done() once the server took it. Here: replaces the company
	 * photo (deleted, then the new one added).
	 */
	protected void upload(String image) {
		// The listener is set before each call, so the task reports to this screen.
		FirmImageTasks firm = FirmImageTasks.getInstance(this);
		firm.setOnFirmImageTasksListeners(mFirmListener);
		firm.UpdateFirmPictureTask(ImageProcessor.getInstance().getIdPhoto(), image);
	}

	protected void done() {
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * FirmImageTasks shows its own errors; only its successes are heard here.
	 */
	protected final FirmImageTasks.OnFirmImageTasksListeners mFirmListener = new FirmImageTasks.OnFirmImageTasksListeners() {
		public void OnTraitementGetPictSucceed(ArrayList<Photo> pics) {
		}

		public void OnTraitementGetPictEmpty() {
		}

		// Either an add or an update success closes the screen with RESULT_OK. A delete success
		// alone does not, since a replacement is complete only once the new photo has been added.
		public void OnTraitementAddPictSucceed() {
			done();
		}

		public void OnTraitementDeletePictSucceed() {
		}

		public void OnTraitementUpdatePictSucceed() {
			done();
		}
	};

	/**
	 * Sent off the main thread by UploadTask; subclasses that use UploadTask say where.
	 */
	protected JapWsResult send(String image) {
		return null;
	}

	/**
	 * Runs send(image) under a progress dialog, then done() when the answer's etat is OK, else
	 * shows the server's message (or the network problem) and stays for another try.
	 */
	protected class UploadTask extends AsyncTask<String, Void, JapWsResult> {
		private Dialog dialog;

		@Override
		protected void onPreExecute() {
			// The dialog is shown before the request starts. onPostExecute dismisses it even when
			// the screen is closing, so it is not left attached.
			dialog = DialogUtil.progressDialog(CropActivity.this, getString(R.string.loading_popup));
		}

		@Override
		protected JapWsResult doInBackground(String... image) {
			// Runs on a background thread, and send blocks until the server answers.
			return send(image[0]);
		}

		@Override
		protected void onPostExecute(JapWsResult result) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// A screen that is already finishing gets no result handling and no dialogs.
			if (isFinishing()) {
				return;
			}
			RetourClass retour = null;
			// Only a 200 answer whose data is one of the two parsed result types yields a
			// RetourClass. Anything else falls through to the message branches.
			if (result != null && result.getStatusCode() == 200) {
				Object data = result.getData();
				if (data instanceof AddFirmPictResult) {
					retour = ((AddFirmPictResult) data).getRetour();
				} else if (data instanceof UploadPictProfileResult) {
					retour = ((UploadPictProfileResult) data).getRetour();
				}
			}
			// Success means etat equals the OK string resource, ignoring case. Any other etat
			// shows the server's etat and info. Without a retour, the reason phrase is shown, and
			// with no result at all the generic internet-problem alert appears.
			if (retour != null && getString(R.string.WS_etat_OK).equalsIgnoreCase(retour.getEtat())) {
				done();
			} else if (retour != null) {
				DialogUtil.alertDialog(CropActivity.this, retour.getEtat(), retour.getInfo());
			} else if (result != null && result.getReasonPhrase() != null) {
				DialogUtil.alertDialog(CropActivity.this, null, result.getReasonPhrase());
			} else {
				DialogUtil.alertDialog(CropActivity.this, R.string.internet_problem_title, R.string.internet_problem_message);
			}
		}
	}
}
