package com.mibebex.fr.model;

/**
 * Object Java perso la ressource pour remove picture.
 * 
 */
public class DelPictResult{
	/**
	 * Null until setRetour is called; returned without any checks.
	 */
	protected RetourClass retour;

	public RetourClass getRetour() {
		return retour;
	}

	public void setRetour(RetourClass retour) {
		this.retour = retour;
	}
}
