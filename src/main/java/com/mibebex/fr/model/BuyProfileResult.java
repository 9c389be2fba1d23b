package com.mibebex.fr.model;

/**
 * Object Java perso ressource json buy profil.
 * 
 */
public class BuyProfileResult {
	/**
	 * Null until setRetour is called; the getter returns it unchanged.
	 */
	protected RetourClass retour;

	public RetourClass getRetour() {
		return retour;
	}
	

	public void setRetour(RetourClass retour) {
		this.retour = retour;
	}

}
