/*
 * Logged-in user read back as plain fields. The three address getters unwrap their nested values
 * through value, which turns a missing field or a missing und list into an empty string instead of
 * null.
 */
package com.mibebex.fr.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Logged-in user. roles maps role ids to labels; address fields come as {"und":[{"value":...}]}.
 */
public class User implements Serializable {
	private static final long serialVersionUID = 1L;
	private String uid;
	private String name;
	private String mail;
	private HashMap<String, String> roles;
	private UserAddress adresse;
	private UserAddress codePostal;
	private UserAddress ville;

	public String getUid() {
		return uid;
	}

	public String getName() {
		return name;
	}

	public String getMail() {
		return mail;
	}

	public HashMap<String, String> getRoles() {
		return roles;
	}

	public String getAdress() {
		return value(adresse);
	}

	public String getZipCode() {
		return value(codePostal);
	}

	public String getTown() {
		return value(ville);
	}

	private static String value(UserAddress field) {
		// Reads the first entry of the und list only; e.g. {"und":[{"value":"Paris"}]} yields
		// Paris, and a null field yields "".
		return field != null && field.getUND() != null ? field.getUND().get(0).getValue() : "";
	}
}
