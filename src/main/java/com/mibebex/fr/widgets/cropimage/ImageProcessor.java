/*
 * Keeps one process-wide picture state that the crop screens share through getInstance instead of
 * passing it along. A caller stores a bitmap and a photo id, may set a listener, then calls
 * process. apply swaps the bitmap for the command's result under the instance lock and marks it
 * modified. The listener is read once per process call, so clearing it during a run still lets
 * that run report its end.
 */
package com.mibebex.fr.widgets.cropimage;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

/**
 * Shared holder of the picture handed to the crop screens (they get no extras): the bitmap, the
 * id of the photo it replaces ("0" for a new one) and whether a command changed it. process runs
 * a command on the bitmap, at once without a listener, else on a worker thread with
 * onProcessStart / onProcessEnd on the main thread.
 */
public class ImageProcessor {

	/**
	 * Created lazily by the synchronized getInstance, so two threads never build two instances.
	 */
	private static ImageProcessor sInstance;

	private Bitmap mBitmap;
	private String mIdPhoto;
	private boolean mModified;
	private ImageProcessorListener mListener;

	public static synchronized ImageProcessor getInstance() {
		if (sInstance == null) {
			sInstance = new ImageProcessor();
		}
		return sInstance;
	}

	public synchronized Bitmap getBitmap() {
		return mBitmap;
	}

	public synchronized void setBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
	}

	public String getIdPhoto() {
		return mIdPhoto;
	}

	public void setIdPhoto(String idPhoto) {
		mIdPhoto = idPhoto;
	}

	public boolean isModified() {
		return mModified;
	}

	public void resetModificationFlag() {
		mModified = false;
	}

	public void setProcessListener(ImageProcessorListener listener) {
		mListener = listener;
	}

	public void clearProcessListener() {
		mListener = null;
	}

	public void process(final ImageProcessingCommand command) {
		// Copied to a final local so the worker and the posted end callback use this call's
		// listener, even if the field is replaced or cleared meanwhile.
		final ImageProcessorListener listener = mListener;
		if (listener == null) {
			apply(command);
			return;
		}
		// Bound to the main looper so onProcessEnd runs on the UI thread, whatever thread called
		// process.
		final Handler handler = new Handler(Looper.getMainLooper());
		listener.onProcessStart();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap result = apply(command);
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onProcessEnd(result);
					}
				});
			}
		}).start();
	}

	/**
	 * The instance lock also keeps getBitmap and setBitmap from seeing the bitmap mid-swap. With
	 * no bitmap the command is skipped, the modified flag keeps its value and null is returned.
	 */
	private synchronized Bitmap apply(ImageProcessingCommand command) {
		if (mBitmap != null) {
			mBitmap = command.process(mBitmap);
			mModified = true;
		}
		return mBitmap;
	}
}
