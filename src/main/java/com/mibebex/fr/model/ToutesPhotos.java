package com.mibebex.fr.model;

/**
 * toutes les photos associées au page d'un utilisateur
 */
public class ToutesPhotos {

	/**
	 * Only one Photos reference is held; setPhoto replaces it.
	 */
	private Photos photo;

	/**
	 * Gets photo.
	 *
	 * @return the photo
	 */
	public Photos getPhoto() {
		return photo;
	}

	/**
	 * Sets photo.
	 *
	 * @param photo the photo
	 */
	public void setPhoto(Photos photo) {
		this.photo = photo;
	}

}
