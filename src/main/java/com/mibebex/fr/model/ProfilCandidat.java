/*
 * Candidate profile whose fields are all read-only except fullAddress, the one value a caller can
 * set; getFullAddress falls back to adresse while fullAddress is null.
 */
package com.mibebex.fr.model;

/**
 * Candidate identity; civilite "1041" Mme, "1042" M.
 */
public class ProfilCandidat {
	private String idCandidat;
	private String civilite;
	private String nom;
	private String prenom;
	private String adresse;
	private String codePostal;
	private String ville;
	private String email;
	private String tel;
	private String dateNaissance;
	private String id_metier;
	private String metier;
	/**
	 * metier, metierM and metierF are three separate strings, and nothing here picks one of them
	 * by civilite.
	 */
	private String metierM;
	private String metierF;
	/**
	 * Coordinates as primitive doubles, 0.0 when never assigned.
	 */
	private double lat;
	private double lng;
	private String fullAddress;

	public String getIdCandidat() {
		return idCandidat;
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

	public String getAdresse() {
		return adresse;
	}

	public String getCodePostal() {
		return codePostal;
	}

	public String getVille() {
		return ville;
	}

	public String getEmail() {
		return email;
	}

	public String getTel() {
		return tel;
	}

	public String getDateNaissance() {
		return dateNaissance;
	}

	public String getId_metier() {
		return id_metier;
	}

	public String getMetier() {
		return metier;
	}

	public String getMetierM() {
		return metierM;
	}

	public String getMetierF() {
		return metierF;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	/**
	 * The address set by the search screen, else the profile's own address.
	 */
	public String getFullAddress() {
		// Example: with adresse "A" and fullAddress unset this returns "A"; after
		// setFullAddress("B") it returns "B", and setFullAddress(null) brings back "A".
		return fullAddress != null ? fullAddress : adresse;
	}

	public void setFullAddress(String fullAddress) {
		this.fullAddress = fullAddress;
	}
}
