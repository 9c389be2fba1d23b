package com.mibebex.fr.model;

import java.util.ArrayList;

/**
 * Wraps a Photo list; isEmpty treats a missing list like an empty one.
 */
public class Photos {
	private ArrayList<Photo> photos;

	public ArrayList<Photo> getPhotos() {
		return photos;
	}

	public boolean isEmpty() {
		return photos == null || photos.isEmpty();
	}
}
