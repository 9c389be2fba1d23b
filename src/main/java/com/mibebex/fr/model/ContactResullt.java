package com.mibebex.fr.model;

/**
 * Object java perso pour contact un recommandé .
 * 
 */
public class ContactResullt {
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
