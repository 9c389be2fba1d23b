package com.mibebex.fr.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Les informations de profil global.
 */
public class InfoProfile {

    /**
     * Pourcentage les champs déjà remplis.
     */
    protected int pourcentage;

    /**
     * Identifiant de la photo de profil.
     */
    protected String idPhotoProfil;

    /**
     * Indique si l'utilisateur actuellement est propriétaire du compte premium
     * "1" représente que l'utilisateur est actif.
     */
    protected String achete;

    /**
     * Url de la photo.
     */
    protected String photoProfil;

    /**
     * Infos de la formation et experience professionnelle.
     * 
     * @see com.mibebex.fr.model.FormationDiplome
     * @see com.mibebex.fr.model.Experience
     */
    protected FormationDiplome formationDiplome;
    /**
     * Covered by the comment above formationDiplome; its emptiness is tested through
     * isExperienceEmpty.
     */
    protected Experience experience;

    /**
     * Role de l'utilisateur.
     */
    protected HashMap<String, String> roles;

    /**
     * Information de profil.
     * 
     * @see com.mibebex.fr.model.ProfilCandidat
     */
    protected ProfilCandidat profil;

    /**
     * Information de situation de vie.
     * 
     * @see com.mibebex.fr.model.Situation
     */
    protected Situation situation;

    /**
     * Information de l'ensemble de langues.
     * 
     * @see com.mibebex.fr.model.Langue
     */
    protected Langue langues;

    /**
     * Information des photos.
     * 
     * @see com.mibebex.fr.model.InfoProfilePhotoEntreprise
     */
    protected InfoProfilePhotoEntreprise photo;

    /**
     * Information de permis de conduire.
     * 
     * @see com.mibebex.fr.model.Permis
     */
    protected Permis permis;

    /**
     * Information des recommandations.
     * 
     * @see com.mibebex.fr.model.Recommandation
     */
    protected ArrayList<Recommandation> recommandation;

    /**
     * Information des disponibilités.
     * 
     * @see com.mibebex.fr.model.Horaire
     */
    protected Horaire horaire;

    /**
     * Information du titre.
     * 
     * @see com.mibebex.fr.model.Title
     */
    protected Title title;

    /**
     * Information des compétences comportementales
     * 
     * @see com.mibebex.fr.model.PersonnaliteValeur
     */
    protected PersonnaliteValeur personnaliteValeur;

    /**
     * Stays 0 when never filled; the class has no setters, so fields come from package code or
     * reflection.
     */
    public int getPourcentage() {
        return pourcentage;
    }

    public String getIdPhotoProfil() {
        return idPhotoProfil;
    }

    public String getPhotoProfil() {
        return photoProfil;
    }

    public InfoProfilePhotoEntreprise getPhoto() {
        return photo;
    }

    /**
     * Only the exact string "1" gives true; "true", " 1" or "01" all give false.
     */
    public boolean isAchete() {
        return achete.equals("1") ? true : false;
    }

    public HashMap<String, String> getRoles() {
        return roles;
    }

    public ProfilCandidat getProfil() {
        return profil;
    }

    public Situation getSituation() {
        return situation;
    }

    public Horaire getHoraire() {
        return horaire;
    }

    public Permis getPermis() {
        return permis;
    }

    public Langue getLangues() {
        return langues;
    }

    public Title getTitle() {
        return title;
    }

    public PersonnaliteValeur getPersonnaliteValeur() {
        return personnaliteValeur;
    }

    public ArrayList<Recommandation> getRecommandation() {
        return recommandation;
    }

    public Experience getExperience() {
        return experience;
    }

    public FormationDiplome getFormationDiplome() {
        return formationDiplome;
    }

    /**
     * A missing photo block counts as empty; otherwise InfoProfilePhotoEntreprise.isEmpty decides.
     */
    public boolean isPhotosEmpty() {
        if (photo == null)
            return true;
        return photo.isEmpty();
    }

    /**
     * A missing formationDiplome counts as empty, as does one whose formation list is null or
     * empty.
     */
    public boolean isFormationEmpty() {
        if (formationDiplome == null)
            return true;
        return formationDiplome.isEmpty();
    }

    /**
     * A missing experience counts as empty, as does one whose list is null or empty.
     */
    public boolean isExperienceEmpty() {
        if (experience == null)
            return true;
        return experience.isEmpty();
    }

    /**
     * Checked directly since the list has no wrapper; null and zero size both count as empty.
     */
    public boolean isRecommandationEmpty() {
        if (recommandation == null || recommandation.size() <= 0)
            return true;
        else
            return false;
    }

    /**
     * A missing personnaliteValeur counts as empty; otherwise its own isEmpty decides.
     */
    public boolean isPersonnaliteValeurEmpty() {
        if (personnaliteValeur == null)
            return true;
        return personnaliteValeur.isEmpty();
    }
}
