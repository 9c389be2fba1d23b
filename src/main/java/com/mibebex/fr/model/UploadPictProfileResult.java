package com.mibebex.fr.model;

/**
 * type de retour d'une publication de photo de profile
 */
public class UploadPictProfileResult {

	/**
	 * The upload outcome is carried entirely by this RetourClass value.
	 */
	protected RetourClass retour;

	/**
	 * Gets retour.
	 *
	 * @return the retour
	 */
	public RetourClass getRetour() {
		return retour;
	}

	/**
	 * Sets retour.
	 *
	 * @param retour the retour
	 */
	public void setRetour(RetourClass retour) {
		this.retour = retour;
	}

}
