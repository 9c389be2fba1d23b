/*
 * Keeps CropActivity's crop flow and changes only the upload. UploadTask calls send off the main
 * thread, and send posts the picture through WebServiceManager.uploadPictProfile.
 */
package com.mibebex.fr.widgets.cropimage;

import com.mibebex.fr.webservices.JapWsResult;
import com.mibebex.fr.webservices.WebServiceManager;

/**
 * Crops a picture picked by the user and sends it as the profile picture.
 */
public class CropActivityForAddProfilmage extends CropActivity {

	@Override
	protected void upload(String image) {
		new UploadTask().execute(image);
	}

	@Override
	protected JapWsResult send(String image) {
		return WebServiceManager.getInstance(this).uploadPictProfile(image);
	}
}
