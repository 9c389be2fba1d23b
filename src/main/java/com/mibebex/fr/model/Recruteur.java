/*
 * Recruiter contact record: most fields have a getter and setter pair, while idRecruteur, photo
 * and idPhoto can only be read. The setters store values as given, with no checks.
 */
package com.mibebex.fr.model;

/**
 * Recruiter contact details, read by getInfoRecruiter and sent by setInfoRecruiter; photo is an image URL.
 */
public class Recruteur {
	/**
	 * No setter: the id is assigned only by reflection, never by this class's methods.
	 */
	private String idRecruteur;
	private String civilite;
	private String nom;
	private String prenom;
	private String poste;
	private String email;
	private String tel;
	private String os;
	private String horaires;
	private String commentaire;
	/**
	 * photo and idPhoto have getters only, so updating the record through its setters leaves them
	 * as they were.
	 */
	private String photo;
	private String idPhoto;

	public String getIdRecruteur() {
		return idRecruteur;
	}

	public String getCivilite() {
		return civilite;
	}

	public void setCivilite(String civilite) {
		this.civilite = civilite;
	}

	public String getNom() {
		return nom;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public String getPrenom() {
		return prenom;
	}

	public void setPrenom(String prenom) {
		this.prenom = prenom;
	}

	public String getPoste() {
		return poste;
	}

	public void setPoste(String poste) {
		this.poste = poste;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public String getHoraires() {
		return horaires;
	}

	public void setHoraires(String horaires) {
		this.horaires = horaires;
	}

	public String getCommentaire() {
		return commentaire;
	}

	public void setCommentaire(String commentaire) {
		this.commentaire = commentaire;
	}

	public String getPhoto() {
		return photo;
	}

	public String getIdPhoto() {
		return idPhoto;
	}
}
