package com.mibebex.fr.model;

/**
 * Object Java perso pour contact candidat
 * 
 */
public class ContactCandidatResult {

	/**
	 * Null until setRetour is called; returned as is.
	 */
	protected RetourClass retour;

	public RetourClass getRetour() {
		return retour;
	}

	public void setRetour(RetourClass retour) {
		this.retour = retour;
	}
}
