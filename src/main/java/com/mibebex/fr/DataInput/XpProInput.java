/*
 * Immutable holder of one job experience: the constructor stores its twelve values as given and
 * the getters return them unchanged. No value is checked, so null strings stay null.
 */
package com.mibebex.fr.DataInput;

import java.util.ArrayList;

/**
 * XpProInput holds a professional experience sent by addXpPro and setXpPro; dateFin is null for
 * a current job, competences holds skill ids.
 */
public class XpProInput {

	private String nomEntreprise;
	private String lieu;
	private String dateDebut;
	/**
	 * Kept as text; this class neither parses it nor checks that it comes after dateDebut.
	 */
	private String dateFin;
	private String secteur;
	private String metier;
	private String ceQueJaiAime;
	private String ceQueJaiMoinsAime;
	/**
	 * Stored by reference: changes the caller makes to this list after construction show through
	 * getCompetences, which returns that same list object.
	 */
	private ArrayList<String> competences;
	/**
	 * Two plain flags, false unless the constructor is given true; this class derives neither of
	 * them from the dates.
	 */
	private boolean metierRecherche;
	private boolean enPoste;
	private String mission;

	public XpProInput(String nomEntreprise, String lieu, String dateDebut,
			String dateFin, String secteur, String metier, String ceQueJaiAime,
			String ceQueJaiMoinsAime, ArrayList<String> competences,
			boolean metierRecherche, boolean enPoste, String mission) {
		this.nomEntreprise = nomEntreprise;
		this.lieu = lieu;
		this.dateDebut = dateDebut;
		this.dateFin = dateFin;
		this.secteur = secteur;
		this.metier = metier;
		this.ceQueJaiAime = ceQueJaiAime;
		this.ceQueJaiMoinsAime = ceQueJaiMoinsAime;
		this.competences = competences;
		this.metierRecherche = metierRecherche;
		this.enPoste = enPoste;
		this.mission = mission;
	}

	public String getNomEntreprise() {
		return nomEntreprise;
	}

	public String getLieu() {
		return lieu;
	}

	public String getDateDebut() {
		return dateDebut;
	}

	public String getDateFin() {
		return dateFin;
	}

	public String getSecteur() {
		return secteur;
	}

	public String getMetier() {
		return metier;
	}

	public String getCeQueJaiAime() {
		return ceQueJaiAime;
	}

	public String getCeQueJaiMoinsAime() {
		return ceQueJaiMoinsAime;
	}

	public ArrayList<String> getCompetences() {
		return competences;
	}

	public boolean isMetierRecherche() {
		return metierRecherche;
	}

	public boolean isEnPoste() {
		return enPoste;
	}

	public String getMission() {
		return mission;
	}
}
