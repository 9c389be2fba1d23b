/*
 * Immutable holder of a candidate's identity: the constructor stores all eight values as given,
 * with no checks, and only getters read them back.
 */
package com.mibebex.fr.DataInput;

/**
 * ProfileInput holds the candidate identity sent by setProfile (civilite 1041 Mme, 1042 M.).
 */
public class ProfileInput {

	/**
	 * An int here, where ProfilCandidat keeps civilite as a String.
	 */
	private int civilite;
	private String nom;
	private String prenom;
	private String metier;
	private String email;
	private String tel;
	private String adresse;
	/**
	 * Kept as the caller's string; this class neither parses the date nor checks its format.
	 */
	private String dateNaissance;

	public ProfileInput(int civilite, String nom, String prenom, String metier,
			String email, String tel, String adresse, String dateNaissance) {
		this.civilite = civilite;
		this.nom = nom;
		this.prenom = prenom;
		this.metier = metier;
		this.email = email;
		this.tel = tel;
		this.adresse = adresse;
		this.dateNaissance = dateNaissance;
	}

	public int getCivilite() {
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

	public String getEmail() {
		return email;
	}

	public String getTel() {
		return tel;
	}

	public String getAdresse() {
		return adresse;
	}

	public String getDateNaissance() {
		return dateNaissance;
	}
}
