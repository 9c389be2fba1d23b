package com.mibebex.fr.widgets.cropimage;

import android.graphics.Bitmap;

/**
 * Callbacks around an asynchronous processing run. onProcessEnd receives the resulting bitmap.
 */
public interface ImageProcessorListener
{
	/**
	 * Déclenchée lors d'un traitement d'image asynchrone (c.a.d. un process avec listener)
	 */
	void onProcessStart();
	
	/**
	 * Déclenchée à la fin d'un traitement d'image asynchrone (c.a.d. un process avec listener)
	 */
	void onProcessEnd(Bitmap newImage);
}
