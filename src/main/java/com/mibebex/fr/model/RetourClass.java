/*
 * Mutable, serializable status pair, so it can travel through Intents or Bundles;
 * SetPersoValueResult embeds it as its retour field.
 */
package com.mibebex.fr.model;

import java.io.Serializable;

/**
 * Status block of a response: etat "OK" or "NOK", info the message shown to the user.
 */
public class RetourClass implements Serializable {
	private static final long serialVersionUID = 1L;
	private String etat;
	private String info;

	public String getEtat() {
		return etat;
	}

	public void setEtat(String etat) {
		this.etat = etat;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
