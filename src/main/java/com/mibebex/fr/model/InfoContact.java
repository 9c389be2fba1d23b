/*
 * Read-only contact details; the private fields have no setters, so only reflection fills them.
 */
package com.mibebex.fr.model;

import java.util.HashMap;

/**
 * Recruiter contact shown on an announce; photo is an image URL, roles the recruiter's plan.
 */
public class InfoContact {
	private String nom;
	private String prenom;
	private String poste;
	private String photo;
	private String horaires;
	private String commentaire;
	private String tel;
	/**
	 * getRoles hands out this same map, so a caller's put or remove changes the contact's roles.
	 */
	private HashMap<String, String> roles;

	public String getNom() {
		return nom;
	}

	public String getPrenom() {
		return prenom;
	}

	public String getPoste() {
		return poste;
	}

	public String getPhoto() {
		return photo;
	}

	public String getHoraires() {
		return horaires;
	}

	public String getCommentaire() {
		return commentaire;
	}

	public String getTel() {
		return tel;
	}

	public HashMap<String, String> getRoles() {
		return roles;
	}
}
