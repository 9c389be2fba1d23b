/*
 * Describes one bookmarked job offer and builds two display strings from its fields the first time
 * they are read. getJobTitle joins metier and nomEntreprise, and getAnnounceInformation joins
 * contrat and experience. Each result is cached in a public field, so later changes to the source
 * fields are not picked up unless that cache is reset through its setter, for example to null.
 */
package com.mibebex.fr.model;

import java.util.HashMap;

/**
 * Objet de dans les résultats des offres d'emploi favorises de l'utilisateur.
 */
public class Favori {

    /**
     * Identifiant d'annonce.
     */
    protected String idAnnonce;

    /**
     * Titre.
     * (ex, apprenti mecanicien).
     */
    protected String titre;

    /**
     * Contrat
     * (ex, CDD).
     */
    protected String contrat;

    /**
     * Durée d'experience
     * (ex, 6 mois).
     */
    protected String experience;

    /**
     * Domaine.
     * (ex, mécanicien garage).
     */
    protected String metier;

    /**
     * Date de publication.
     */
    protected String datePublication;

    /**
     * Nom d'entreprise.
     */
    protected String nomEntreprise;

    /**
     * Photo entreprise.
     */
    protected String photo;

    /**
     * Titre concaténée depuis metier et nomEntreprise.
     * (ex, apprenti mecanicien-chez quick).
     */
    public String jobTitle;

    /**
     * Titre concaténée depuis contrat et experience.
     * (ex, CDD-6 mois).
     */
    public String announceInformation;
    
    /**
     * Role map carried with the bookmark; this class only stores it and hands it back.
     */
    private HashMap<String, String> roles;

    public HashMap<String, String> getRoles() {
		return roles;
	}

	public void setRoles(HashMap<String, String> roles) {
		this.roles = roles;
	}
	
    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public void setAnnounceInformation(String ai) {
        this.announceInformation = ai;
    }

    public String getMetier() {
        return metier;
    }

    public void setMetier(String value) {
        this.metier = value;
    }

    public String getContrat() {
        return contrat;
    }

    public void setContrat(String value) {
        this.contrat = value;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String value) {
        this.experience = value;
    }

    public String getIdAnnonce() {
        return idAnnonce;
    }

    public void setIdAnnonce(String value) {
        this.idAnnonce = value;
    }

    public String getTitre() {
        return titre;
    }

    public void setTitre(String value) {
        this.titre = value;
    }

    public String getDatePublication() {
        return datePublication;
    }

    public void setDatePublication(String value) {
        this.datePublication = value;
    }

    public String getNomEntreprise() {
        return nomEntreprise;
    }

    public void setNomEntreprise(String value) {
        this.nomEntreprise = value;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String value) {
        this.photo = value;
    }

    /**
     * Any non-null cached value, including one set through setJobTitle, is returned as is without
     * being rebuilt.
     */
    public String getJobTitle() {
        if (jobTitle != null) {
            return jobTitle;
        } 
        else {
            StringBuffer jobTitle = new StringBuffer();
            if ((metier != null) && (metier.length() > 0)) {
                jobTitle.append(metier);
            }
            // The dash is added only before a non-empty company name. Metier "mécanicien" with
            // nomEntreprise "Atelier" gives "mécanicien-Atelier", and a missing metier with the
            // same company gives "-Atelier".
            if ((nomEntreprise != null) && (nomEntreprise.length() > 0)) {
                jobTitle.append("-");
                jobTitle.append(nomEntreprise);
            }

            this.jobTitle = jobTitle.toString();

            // An empty result is turned into null, so with both parts missing the method returns
            // null and rebuilds on the next call instead of caching an empty string.
            if ((this.jobTitle == null) || (this.jobTitle.length() <= 0)) {
                    this.jobTitle = null;
            }
            return this.jobTitle;
        }
    }

    public String getAnnounceInformation() {
        if (announceInformation != null) {
            return announceInformation;
        } 
        else {
            StringBuffer announceInformation = new StringBuffer();

            if ((contrat != null) && (contrat.length() > 0)) {
                announceInformation.append(contrat);
            }
            // Same rule as getJobTitle: contrat "CDD" with experience "6 mois" gives "CDD-6 mois",
            // experience alone gives "-6 mois", and neither gives null.
            if ((experience != null) && (experience.length() > 0)) {
                announceInformation.append("-");
                announceInformation.append(experience);
            }

            this.announceInformation = announceInformation.toString();
            if ((this.announceInformation == null) || (this.announceInformation.length() <= 0)) {
               this.announceInformation = null;
            }
            return this.announceInformation;
        }
    }
    
    /**
     * Returns the same photo field as getPhoto.
     */
    public String getPhotoUrl(){
        return photo;
    }
}
