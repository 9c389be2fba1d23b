/*
 * Uses CropActivity's crop flow but uploads with FirmImageTasks.AddFirmPictureTask, so the picture
 * is added instead of replacing one. Success arrives through the add callback of the inherited
 * listener.
 */
package com.mibebex.fr.widgets.cropimage;

import com.mibebex.fr.tasks.FirmImageTasks;

/**
 * Crops a picture picked by the recruiter and adds it to the company photos.
 */
public class CropActivityForAdd extends CropActivity {

	@Override
	protected void upload(String image) {
		FirmImageTasks firm = FirmImageTasks.getInstance(this);
		firm.setOnFirmImageTasksListeners(mFirmListener);
		firm.AddFirmPictureTask(image);
	}
}
