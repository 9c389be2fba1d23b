/*
 * Holds a registration form: one constructor fills the personal fields, and the other first
 * delegates to it and then fills the company fields. After construction only metier and poste can
 * change, through their setters. Every value is kept as a String, numbers and codes included.
 */
package com.mibebex.fr.DataInput;

/**
 * RegisterInput holds a new account sent by register; userType is "candidat" or "recruteur",
 * the recruiter form adds the company fields.
 */
public class RegisterInput {

	private String civilite;
	private String nom;
	private String prenom;
	private String metier;
	private String adressePersonnel;
	private String facebook;
	private String os;
	private String password;
	private String email;
	private String telephone;
	private String ville;
	private String codePostal;
	private String userType;
	/**
	 * The five company fields from here to poste stay null when the short constructor is used, so
	 * their getters then return null.
	 */
	private String nom_societe;
	private String adresse_societe;
	private String siret_societe;
	private String societeTravailTemporaire;
	private String poste;

	/**
	 * Values are stored as given, null included; nothing is trimmed or validated.
	 */
	public RegisterInput(String civilite, String nom, String prenom, String metier, String adressePersonnel, String facebook, String os, String password, String email, String telephone, String ville, String codePostal, String userType) {
		this.civilite = civilite;
		this.nom = nom;
		this.prenom = prenom;
		this.metier = metier;
		this.adressePersonnel = adressePersonnel;
		this.facebook = facebook;
		this.os = os;
		this.password = password;
		this.email = email;
		this.telephone = telephone;
		this.ville = ville;
		this.codePostal = codePostal;
		this.userType = userType;
	}

	/**
	 * Calls the short constructor first, so the personal fields are set the same way for both
	 * forms, then adds the company fields; none of them is checked or defaulted.
	 */
	public RegisterInput(String civilite, String nom, String prenom, String metier, String adressePersonnel, String facebook, String os, String password, String email, String telephone, String ville, String codePostal, String userType, String nom_societe, String adresse_societe, String siret_societe, String societeTravailTemporaire, String poste) {
		this(civilite, nom, prenom, metier, adressePersonnel, facebook, os, password, email, telephone, ville, codePostal, userType);
		this.nom_societe = nom_societe;
		this.adresse_societe = adresse_societe;
		this.siret_societe = siret_societe;
		this.societeTravailTemporaire = societeTravailTemporaire;
		this.poste = poste;
	}

	public String getCivilite() {
		return civilite;
	}

	public String getNom() {
		return nom;
	}

	public String getPrenom() {
		return prenom;
	}

	public String getMetier() {
		return metier;
	}

	public String getAdressePersonnel() {
		return adressePersonnel;
	}

	public String getFacebook() {
		return facebook;
	}

	public String getOs() {
		return os;
	}

	public String getPassword() {
		return password;
	}

	public String getEmail() {
		return email;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getVille() {
		return ville;
	}

	public String getCodePostal() {
		return codePostal;
	}

	public String getUserType() {
		return userType;
	}

	public String getNom_societe() {
		return nom_societe;
	}

	public String getAdresse_societe() {
		return adresse_societe;
	}

	public String getSiret_societe() {
		return siret_societe;
	}

	public String getSocieteTravailTemporaire() {
		return societeTravailTemporaire;
	}

	public String getPoste() {
		return poste;
	}

	/**
	 * Replaces the value given at construction; a later getMetier returns the new one.
	 */
	public void setMetier(String metier) {
		this.metier = metier;
	}

	/**
	 * Also sets poste on a form built with the short constructor, where it was null.
	 */
	public void setPoste(String poste) {
		this.poste = poste;
	}
}
