/*
 * Holds an invitation id and an etat string, each with a getter and setter, both null until set.
 */
package com.mibebex.fr.model;

public class RetourAddGodson {
	private String idInvitation;
	private String etat;
	public String getEtat() {
		return etat;
	}
	public void setEtat(String etat) {
		this.etat = etat;
	}
	public String getIdInvitation() {
		return idInvitation;
	}
	public void setIdInvitation(String idInvitation) {
		this.idInvitation = idInvitation;
	}
}
