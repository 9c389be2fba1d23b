package com.mibebex.fr.model;

import java.io.Serializable;

/**
 * Ce type contient les informations concernant une formation.
 */
public class Training implements Serializable {

	/**
	 * Constante de sérialisation
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The constructor does not set idFormation, so it stays null until setIdFormation is called.
	 */
	protected String idFormation;
	protected String nomEtablissement;
	/**
	 * Dates are kept as raw strings; this class does no parsing or ordering checks between start
	 * and end.
	 */
	protected String dateDebut;
	protected String dateFin;
	protected String nomDiplome;
	/**
	 * Diploma flag is stored as an int; the boolean constructor and boolean setter only ever write
	 * 1 or 0.
	 */
	protected int estDiplome;
	protected String commentaire;

	/**
	 * Gets est diplome.
	 *
	 * @return the est diplome
	 */
	public int getEstDiplome() {
		return estDiplome;
	}

	/**
	 * Sets est diplome.
	 *
	 * @param estDiplome the est diplome
	 */
	public void setEstDiplome(int estDiplome) {
		// Stores any int unchanged, with no check against the 1/0 convention used by the boolean
		// accessors.
		this.estDiplome = estDiplome;
	}

	/**
	 * Gets id formation.
	 *
	 * @return the idFormation
	 */
	public String getIdFormation() {
		return idFormation;
	}

	/**
	 * Sets id formation.
	 *
	 * @param idFormation the idFormation to set
	 */
	public void setIdFormation(String idFormation) {
		this.idFormation = idFormation;
	}

	/**
	 * Gets nom etablissement.
	 *
	 * @return the nomEtablissement
	 */
	public String getNomEtablissement() {
		return nomEtablissement;
	}

	/**
	 * Sets nom etablissement.
	 *
	 * @param nomEtablissement the nomEtablissement to set
	 */
	public void setNomEtablissement(String nomEtablissement) {
		this.nomEtablissement = nomEtablissement;
	}

	/**
	 * Gets date debut.
	 *
	 * @return the dateDebut
	 */
	public String getDateDebut() {
		return dateDebut;
	}

	/**
	 * Sets date debut.
	 *
	 * @param dateDebut the dateDebut to set
	 */
	public void setDateDebut(String dateDebut) {
		this.dateDebut = dateDebut;
	}

	/**
	 * Gets date fin.
	 *
	 * @return the dateFin
	 */
	public String getDateFin() {
		return dateFin;
	}

	/**
	 * Sets date fin.
	 *
	 * @param dateFin the dateFin to set
	 */
	public void setDateFin(String dateFin) {
		this.dateFin = dateFin;
	}

	/**
	 * Gets nom diplome.
	 *
	 * @return the nomDiplome
	 */
	public String getNomDiplome() {
		return nomDiplome;
	}

	/**
	 * Sets nom diplome.
	 *
	 * @param nomDiplome the nomDiplome to set
	 */
	public void setNomDiplome(String nomDiplome) {
		this.nomDiplome = nomDiplome;
	}

	/**
	 * Est diplome boolean.
	 *
	 * @return the boolean
	 */
	public boolean isEstDiplome() {
		// Only exactly 1 reads as true; any other stored value, such as 2 or -1 from the int
		// setter, reads as false.
		return estDiplome == 1 ? true : false;
	}

	/**
	 * Sets est diplome.
	 *
	 * @param estDiplome the estDiplome to set
	 */
	public void setEstDiplome(boolean estDiplome) {
		// Maps true to 1 and false to 0, the values isEstDiplome expects.
		this.estDiplome = estDiplome ? 1 : 0;
	}

	/**
	 * Gets commentaire.
	 *
	 * @return the commentaire
	 */
	public String getCommentaire() {
		return commentaire;
	}

	/**
	 * Sets commentaire.
	 *
	 * @param commentaire the commentaire to set
	 */
	public void setCommentaire(String commentaire) {
		this.commentaire = commentaire;
	}

	/**
	 * Instantiates a new Training.
	 *
	 * @param nomEtablissement the nom etablissement
	 * @param dateDebut        the date debut
	 * @param dateFin          the date fin
	 * @param nomDiplome       the nom diplome
	 * @param estDiplome       the est diplome
	 * @param commentaire      the commentaire
	 */
	public Training(String nomEtablissement, String dateDebut, String dateFin,
                    String nomDiplome, boolean estDiplome, String commentaire) {
		this.nomEtablissement = nomEtablissement;
		this.dateDebut = dateDebut;
		this.dateFin = dateFin;
		this.nomDiplome = nomDiplome;
		// Same 1/0 encoding as setEstDiplome(boolean), so isEstDiplome returns the argument passed
		// here.
		this.estDiplome = estDiplome ? 1 : 0;
		this.commentaire = commentaire;
	}

}
