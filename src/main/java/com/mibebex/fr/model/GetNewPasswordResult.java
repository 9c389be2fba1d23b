/*
 * Holds a privately stored return code, with a getter and a setter.
 */
package com.mibebex.fr.model;

public class GetNewPasswordResult {

	private RetourClass retour;

	public RetourClass getRetour() {
		return retour;
	}

	public void setRetour(RetourClass value) {
		this.retour = value;
	}
}
