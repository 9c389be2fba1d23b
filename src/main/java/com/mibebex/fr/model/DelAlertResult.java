/*
 * Wraps one RetourClass value, read and replaced through its retour accessors.
 */
package com.mibebex.fr.model;

public class DelAlertResult {
	protected RetourClass retour;

	public RetourClass getRetour() {
		return retour;
	}
	

	public void setRetour(RetourClass retour) {
		this.retour = retour;
	}
}
