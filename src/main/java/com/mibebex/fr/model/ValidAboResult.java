package com.mibebex.fr.model;

/**
 * résultat de la vérification de la validité d'un abonnement
 */
public class ValidAboResult {

	protected RetourClass retour;
	/**
	 * No setter is declared, so this is only filled from this package, a subclass, or reflection.
	 */
	protected boolean isValidate;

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

	/**
	 * l'abonnement est-il valide ?
	 *
	 * @return the boolean
	 */
	public boolean isValidate() {
		return isValidate;
	}

}
