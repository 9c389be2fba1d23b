/*
 * Pairs a return code with a count of remaining credit; the count has no setter and stays 0 unless
 * filled some other way.
 */
package com.mibebex.fr.model;

public class GetCreditRemainingResult {

	protected RetourClass retour;

	protected int creditRestant;

	public RetourClass getRetour() {
		return retour;
	}

	public void setRetour(RetourClass value) {
		this.retour = value;
	}

	public int getCreditRestant() {
		return creditRestant;
	}
}
