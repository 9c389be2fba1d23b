package com.mibebex.fr.model;

import com.mibebex.fr.utils.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;

/**
 * expérience professionnelle
 */
public class XpPro implements Serializable {

	private static final long serialVersionUID = 1L;
	protected String id;
	protected String nomEntreprise;
	protected String lieu;
	protected String dateDebut;
	protected String dateFin;
	protected String secteur;
	protected String secteurTID;
	protected String metier;
	protected String metierTID;
	protected String ceQueJaiAime;
	protected String ceQueJaiMoinsAime;
	protected String mission;
	/**
	 * May be null; the getter returns this same list, so changes made by callers affect this
	 * object.
	 */
	protected ArrayList<String> competences;
	protected String metierRecherche;

	/**
	 * permet de trier par date les XpPRos
	 */
	public static Comparator<XpPro> DateComparator = new Comparator<XpPro>() {
		@Override
		public int compare(XpPro doc, XpPro anotherDoc) {
			// Stays -1 when getBeginDate throws, so doc is ranked before anotherDoc on any
			// failure, whichever argument order is used.
			int i = -1;
			try {
				Date date1 = doc.getBeginDate();
				Date date2 = anotherDoc.getBeginDate();
				// If getBeginDate yields null, the current time is used, so such entries sort as
				// if they began now.
				if (date1 == null)
					date1 = new Date();
				if (date2 == null)
					date2 = new Date();
				// Ascending: an earlier date1 gives a negative result and sorts first.
				i = date1.compareTo(date2);
			} catch (Exception e) {
			}

			return i;
		}
	};

	/**
	 * l'inverse de la comparaison par date
	 */
	public static Comparator<XpPro> reverseDateComparator = new Comparator<XpPro>() {
		@Override
		public int compare(XpPro doc, XpPro anotherDoc) {
			int i = -1;
			try {
				Date date1 = doc.getBeginDate();
				Date date2 = anotherDoc.getBeginDate();
				if (date1 == null)
					date1 = new Date();
				if (date2 == null)
					date2 = new Date();
				// Operands swapped relative to DateComparator to reverse the order.
				i = date2.compareTo(date1);
			} catch (Exception e) {
			}

			return i;
		}
	};

	/**
	 * Gets id.
	 *
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * Sets id.
	 *
	 * @param id the id
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Gets nom entreprise.
	 *
	 * @return the nomEntreprise
	 */
	public String getNomEntreprise() {
		return nomEntreprise;
	}

	/**
	 * Sets nom entreprise.
	 *
	 * @param nomEntreprise the nomEntreprise to set
	 */
	public void setNomEntreprise(String nomEntreprise) {
		this.nomEntreprise = nomEntreprise;
	}

	/**
	 * Gets lieu.
	 *
	 * @return the lieu
	 */
	public String getLieu() {
		return lieu;
	}

	/**
	 * Sets lieu.
	 *
	 * @param lieu the lieu to set
	 */
	public void setLieu(String lieu) {
		this.lieu = lieu;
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
	 * Gets secteur.
	 *
	 * @return the secteur
	 */
	public String getSecteur() {
		return secteur;
	}

	/**
	 * Sets secteur.
	 *
	 * @param secteur the secteur to set
	 */
	public void setSecteur(String secteur) {
		this.secteur = secteur;
	}

	/**
	 * Gets secteur tid.
	 *
	 * @return the secteurTID
	 */
	public String getSecteurTID() {
		return secteurTID;
	}

	/**
	 * Sets secteur tid.
	 *
	 * @param secteurTID the secteurTID to set
	 */
	public void setSecteurTID(String secteurTID) {
		this.secteurTID = secteurTID;
	}

	/**
	 * Gets metier.
	 *
	 * @return the metier
	 */
	public String getMetier() {
		return metier;
	}

	/**
	 * Sets metier.
	 *
	 * @param metier the metier to set
	 */
	public void setMetier(String metier) {
		this.metier = metier;
	}

	/**
	 * Gets metier tid.
	 *
	 * @return the metierTID
	 */
	public String getMetierTID() {
		return metierTID;
	}

	/**
	 * Sets metier tid.
	 *
	 * @param metierTID the metierTID to set
	 */
	public void setMetierTID(String metierTID) {
		this.metierTID = metierTID;
	}

	/**
	 * Gets ce que jai aime.
	 *
	 * @return the ceQueJaiAime
	 */
	public String getCeQueJaiAime() {
		return ceQueJaiAime;
	}

	/**
	 * Sets ce que jai aime.
	 *
	 * @param ceQueJaiAime the ceQueJaiAime to set
	 */
	public void setCeQueJaiAime(String ceQueJaiAime) {
		this.ceQueJaiAime = ceQueJaiAime;
	}

	/**
	 * Gets ce que jai moins aime.
	 *
	 * @return the ceQueJaiMoinsAime
	 */
	public String getCeQueJaiMoinsAime() {
		return ceQueJaiMoinsAime;
	}

	/**
	 * Sets ce que jai moins aime.
	 *
	 * @param ceQueJaiMoinsAime the ceQueJaiMoinsAime to set
	 */
	public void setCeQueJaiMoinsAime(String ceQueJaiMoinsAime) {
		this.ceQueJaiMoinsAime = ceQueJaiMoinsAime;
	}

	/**
	 * La mission.
	 *
	 * @return the mission
	 */
	public String getMission() {
		return mission;
	}

	/**
	 * Sets mission.
	 *
	 * @param mission the mission to set
	 */
	public void setMission(String mission) {
		this.mission = mission;
	}

	/**
	 * La liste des compétences.
	 *
	 * @return the competences
	 */
	public ArrayList<String> getCompetences() {
		return competences;
	}

	/**
	 * Sets competences.
	 *
	 * @param competences the competences to set
	 */
	public void setCompetences(ArrayList<String> competences) {
		this.competences = competences;
	}

	/**
	 * le métier recherché
	 *
	 * @return the metierRecherche
	 */
	public String getMetierRecherche() {
		return metierRecherche;
	}

	/**
	 * Sets metier recherche.
	 *
	 * @param metierRecherche the metierRecherche to set
	 */
	public void setMetierRecherche(String metierRecherche) {
		this.metierRecherche = metierRecherche;
	}

	/**
	 * Gets begin date.
	 *
	 * @return the begin date
	 */
	public Date getBeginDate() {
		// Defaults to the current time when dateDebut is null or empty, so an entry without a
		// start date sorts as starting now.
		Date date = new Date();
		if (dateDebut != null && dateDebut.length() > 0) {
			// dateDebut must follow DateUtil.DATE_FORMAT_2 to be read correctly.
			date = DateUtil.stringToDate(dateDebut, DateUtil.DATE_FORMAT_2);
		}
		return date;
	}

	/**
	 * Gets end date.
	 *
	 * @return the end date
	 */
	public Date getEndDate() {
		// A null or empty dateFin yields the current time, as if the experience ended now.
		Date date = new Date();
		if (dateFin != null && dateFin.length() > 0) {
			date = DateUtil.stringToDate(dateFin, DateUtil.DATE_FORMAT_2);
		}
		return date;
	}

	@Override
	public String toString() {
		// metierRecherche is not included, and the text ends with a newline.
		return "XpPro [id=" + id + ", nomEntreprise=" + nomEntreprise
				+ ", lieu=" + lieu + ", dateDebut=" + dateDebut + ", dateFin="
				+ dateFin + ", secteur=" + secteur + ", secteurTID="
				+ secteurTID + ", metier=" + metier + ", metierTID="
				+ metierTID + ", ceQueJaiAime=" + ceQueJaiAime
				+ ", ceQueJaiMoinsAime=" + ceQueJaiMoinsAime + ", mission="
				+ mission + ", competences=" + competences + "]\n";
	}

}
