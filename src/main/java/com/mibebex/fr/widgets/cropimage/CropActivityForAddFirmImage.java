/*
 * Keeps CropActivity's crop flow and changes only the upload. UploadTask calls send off the main
 * thread, and send posts the picture through WebServiceManager.addFirmPict.
 */
package com.mibebex.fr.widgets.cropimage;

import com.mibebex.fr.webservices.JapWsResult;
import com.mibebex.fr.webservices.WebServiceManager;

/**
 * Crops a picture picked by the recruiter and sends it as the company image (logo).
 */
public class CropActivityForAddFirmImage extends CropActivity {

	@Override
	protected void upload(String image) {
		new UploadTask().execute(image);
	}

	@Override
	protected JapWsResult send(String image) {
		return WebServiceManager.getInstance(this).addFirmPict(image);
	}
}
