package com.mibebex.fr.widgets.cropimage;

import android.graphics.Bitmap;

/**
 * A single image step. process returns the resulting bitmap, and getId names the step.
 */
public interface ImageProcessingCommand {

	/**
	 * Demande de traitement
	 */
	Bitmap process(Bitmap image);

	/**
	 * @return the id
	 */
	String getId();

}
