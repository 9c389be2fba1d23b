/*
 * Read-only holder of a registration reply: two string fields exposed through getters, never set
 * anywhere in this class.
 */
package com.mibebex.fr.model;

/**
 * Unlike other results, retour is a plain String ("OK" on success) and info the message.
 */
public class RegisterResult {
	private String retour;
	private String info;

	public String getRetour() {
		return retour;
	}

	public String getInfo() {
		return info;
	}
}
