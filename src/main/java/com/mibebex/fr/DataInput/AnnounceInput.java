/*
 * Gathers the values an announce form can carry. These are ids for contract, work time,
 * experience, study level, job and sector, salary and free-text fields, dates kept as strings, a
 * skill list, application contacts and a group of payment options. Either constructor fills the
 * core fields, while the option group (listeOption, idPackProfil, cout, etatPaiement) is set only
 * through setters, and haveOptionnalParam starts false in both constructors. Callers read and
 * replace values through plain getters and setters, none of which validates input, and toString
 * renders most fields as one line of text.
 */
package com.mibebex.fr.DataInput;

import com.mibebex.fr.model.Competence;

import java.util.ArrayList;

/***
 * AnnounceInput holds the input parameters of one announce.
 * @see AlertInput
 */
public class AnnounceInput {

	/**
	 * Ids default to 0 in the empty constructor, so 0 is the value to expect when no choice was
	 * made.
	 */
	private int idContrat;
	private int idTempsTravail;
	private int idExperience;
	private int idNiveauEtude;
	
	/**
	 * Salaries are kept as strings, not numbers, so any parsing or formatting is left to the code
	 * that reads them.
	 */
	private String salaireMin;
	private String salaireMax;
	private String salaireVariable;
	private String avantage;
	private String adresse;
	
	private int metier;
	private int secteurActivite;
	private String mission;
	private String titre;
	
	/**
	 * Both dates are raw strings; no format is imposed here, and the empty constructor leaves them
	 * as empty strings.
	 */
	private String DatePublication;
	private String dateDebutContrat;
	
	private boolean afficheHoraire;
	private String horaire;
	
	/**
	 * The list reference passed in is stored and returned as is, so changes a caller makes to that
	 * list after construction show up in this object too.
	 */
	private ArrayList<Competence> competences;
	private String remarque;
	
	// Options
	private boolean haveOptionnalParam;
	/**
	 * Both constructors set haveOptionnalParam to false; it is the only option field they touch,
	 * so listeOption and cout stay null, idPackProfil 0 and etatPaiement false until their setters
	 * run.
	 */
	private String listeOption;
	private int idPackProfil;
        private String cout;
	private boolean etatPaiement;
	
        // Application url
        private String application_url;
        // Application email
        private String application_email;
        // Whether the profile document is attached to the application
        private boolean profil_piece_jointe;
            
	/***
	 * Builds an announce from all its fields
	 * @param idContrat id of the contract type
	 * @param idTempsTravail id of the work time
	 * @param idExperience id of the experience level
	 * @param idNiveauEtude id of the study level
	 * @param salaireMin minimum salary
         * @param salaireMax maximum salary
         * @param salaireVariable variable salary
         * @param avantage advantages
         * @param adresse location of the announce
         * @param metier job id
         * @param secteurActivite activity sector id
         * @param mission mission
         * @param titre title
         * @param datePublication publication date
         * @param dateDebutContrat contract start date
         * @param afficheHoraire whether the hours are displayed
         * @param horaire hours
         * @param competences skills
         * @param remarque remarks
         * @param application_url application url
         * @param application_email application email
         * @param profil_piece_jointe whether the profile document is attached
         */
	public AnnounceInput(int idContrat, int idTempsTravail, int idExperience, int idNiveauEtude, String salaireMin,
			String salaireMax, String salaireVariable, String avantage, String adresse, int metier,
			int secteurActivite, String mission, String titre, String datePublication, String dateDebutContrat,
			boolean afficheHoraire, String horaire, ArrayList<Competence> competences, String remarque, String application_url, String application_email, Boolean profil_piece_jointe) {
		super();
		this.idContrat = idContrat;
		this.idTempsTravail = idTempsTravail;
		this.idExperience = idExperience;
		this.idNiveauEtude = idNiveauEtude;
		this.salaireMin = salaireMin;
		this.salaireMax = salaireMax;
		this.salaireVariable = salaireVariable;
		this.avantage = avantage;
		this.adresse = adresse;
		this.metier = metier;
		this.secteurActivite = secteurActivite;
		this.mission = mission;
		this.titre = titre;
		this.DatePublication = datePublication;
		this.dateDebutContrat = dateDebutContrat;
		this.afficheHoraire = afficheHoraire;
		this.horaire = horaire;
		this.competences = competences;
		this.remarque = remarque;
		// The option flag is not a parameter; it starts false here whatever the other arguments
		// are.
		this.haveOptionnalParam = false;
		// The three application fields are copied as given; neither constructor checks the url or
		// email format.
		this.application_url = application_url;
                this.application_email = application_email;
		// profil_piece_jointe arrives as a Boolean and is unboxed into the primitive field, so
		// passing null throws a NullPointerException here.
		this.profil_piece_jointe = profil_piece_jointe;
	}
	
	/***
	 * Initialize empty announce object
	 */
	public AnnounceInput() {
        // Strings become empty strings rather than null and the skill list a new empty ArrayList,
        // so a form can read any core field without null checks; the option strings listeOption
        // and cout are not set and stay null.
        super();
        this.idContrat = 0;
        this.idTempsTravail = 0;
        this.idExperience = 0;
        this.idNiveauEtude = 0;
        this.salaireMin = "";
        this.salaireMax = "";
        this.salaireVariable = "";
        this.avantage = "";
        this.adresse = "";
        this.metier = 0;
        this.secteurActivite = 0;
        this.mission = "";
        this.titre = "";
        this.DatePublication = "";
        this.dateDebutContrat = "";
        this.afficheHoraire = false;
        this.horaire = "";
        this.competences = new ArrayList<Competence>();
        this.remarque = "";
        this.haveOptionnalParam = false;
        this.application_url ="";
        this.application_email ="";
        this.profil_piece_jointe = false;
}


	public int getIdContrat() {
		return idContrat;
	}
	public void setIdContrat(int idContrat) {
		this.idContrat = idContrat;
	}
	public int getIdTempsTravail() {
		return idTempsTravail;
	}
	public void setIdTempsTravail(int idTempsTravail) {
		this.idTempsTravail = idTempsTravail;
	}
	public int getIdExperience() {
		return idExperience;
	}
	public void setIdExperience(int idExperience) {
		this.idExperience = idExperience;
	}
	public int getIdNiveauEtude() {
		return idNiveauEtude;
	}
	public void setIdNiveauEtude(int idNiveauEtude) {
		this.idNiveauEtude = idNiveauEtude;
	}
	public String getSalaireMin() {
		return salaireMin;
	}
	public void setSalaireMin(String salaireMin) {
		this.salaireMin = salaireMin;
	}
	public String getSalaireMax() {
		return salaireMax;
	}
	public void setSalaireMax(String salaireMax) {
		this.salaireMax = salaireMax;
	}
	public String getSalaireVariable() {
		return salaireVariable;
	}
	public void setSalaireVariable(String salaireVariable) {
		this.salaireVariable = salaireVariable;
	}
	public String getAvantage() {
		return avantage;
	}
	public void setAvantage(String avantage) {
		this.avantage = avantage;
	}
	public String getAdresse() {
		return adresse;
	}
	public void setAdresse(String adresse) {
		this.adresse = adresse;
	}
	public int getMetier() {
		return metier;
	}
	public void setMetier(int metier) {
		this.metier = metier;
	}
	public int getSecteurActivite() {
		return secteurActivite;
	}
	public void setSecteurActivite(int secteurActivite) {
		this.secteurActivite = secteurActivite;
	}
	public String getMission() {
		return mission;
	}
	public void setMission(String mission) {
		this.mission = mission;
	}
	public String getTitre() {
		return titre;
	}
	public void setTitre(String titre) {
		this.titre = titre;
	}
	public String getDatePublication() {
		return DatePublication;
	}
	public void setDatePublication(String datePublication) {
		DatePublication = datePublication;
	}
	public String getDateDebutContrat() {
		return dateDebutContrat;
	}
	public void setDateDebutContrat(String dateDebutContrat) {
		this.dateDebutContrat = dateDebutContrat;
	}
	public boolean isAfficheHoraire() {
		return afficheHoraire;
	}
	public void setAfficheHoraire(boolean afficheHoraire) {
		this.afficheHoraire = afficheHoraire;
	}
	public String getHoraire() {
		return horaire;
	}
	public void setHoraire(String horaire) {
		this.horaire = horaire;
	}
	/**
	 * Returns the stored list itself, so adding or removing skills through the result changes this
	 * announce.
	 */
	public ArrayList<Competence> getCompetences() {
		return competences;
	}
	public void setCompetences(ArrayList<Competence> competences) {
		this.competences = competences;
	}
	public String getRemarque() {
		return remarque;
	}
	public void setRemarque(String remarque) {
		this.remarque = remarque;
	}
	
	/**
	 * True only after a caller sets it; the constructors never do.
	 */
	public boolean isHaveOptionnalParam() {
		return haveOptionnalParam;
	}


	public void setHaveOptionnalParam(boolean haveOptionnalParam) {
		this.haveOptionnalParam = haveOptionnalParam;
	}


	public String getListeOption() {
		return listeOption;
	}


	public void setListeOption(String listeOption) {
		this.listeOption = listeOption;
	}


	public int getIdPackProfil() {
		return idPackProfil;
	}


	public void setIdPackProfil(int idPackProfil) {
		this.idPackProfil = idPackProfil;
	}


	/**
	 * Cost is a string and, like listeOption, is null until set, even on an announce built with
	 * the empty constructor.
	 */
	public String getCout() {
		return cout;
	}


	public void setCout(String cout) {
		this.cout = cout;
	}


	/**
	 * Defaults to false because no constructor assigns it.
	 */
	public boolean isEtatPaiement() {
		return etatPaiement;
	}


	public void setEtatPaiement(boolean etatPaiement) {
		this.etatPaiement = etatPaiement;
	}

    public String getApplication_url() {
        return application_url;
    }

    public void setApplication_url(String application_url) {
        this.application_url = application_url;
    }

    public String getApplication_email() {
        return application_email;
    }

    public void setApplication_email(String application_email) {
        this.application_email = application_email;
    }

    /**
     * Getter and setter use the primitive boolean, unlike the Boolean parameter of the full
     * constructor.
     */
    public boolean isProfil_piece_jointe() {
        return profil_piece_jointe;
    }

    public void setProfil_piece_jointe(boolean profil_piece_jointe) {
        this.profil_piece_jointe = profil_piece_jointe;
    }
	
	/**
	 * Lists every field up to etatPaiement in declaration order; the application url, email and
	 * attachment flag are not included, and competences is rendered by the list's own toString.
	 */
	@Override
	public String toString() {
		return "AnnounceInput [idContrat=" + idContrat + ", idTempsTravail=" + idTempsTravail + ", idExperience="
				+ idExperience + ", idNiveauEtude=" + idNiveauEtude + ", salaireMin=" + salaireMin + ", salaireMax="
				+ salaireMax + ", salaireVariable=" + salaireVariable + ", avantage=" + avantage + ", adresse="
				+ adresse + ", metier=" + metier + ", secteurActivite=" + secteurActivite + ", mission=" + mission
				+ ", titre=" + titre + ", DatePublication=" + DatePublication + ", dateDebutContrat=" + dateDebutContrat
				+ ", afficheHoraire=" + afficheHoraire + ", horaire=" + horaire + ", competences=" + competences
				+ ", remarque=" + remarque + ", haveOptionnalParam=" + haveOptionnalParam + ", listeOption="
				+ listeOption + ", idPackProfil=" + idPackProfil + ", cout=" + cout + ", etatPaiement=" + etatPaiement
				+ "]";
	}
	
}
