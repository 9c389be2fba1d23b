package com.mibebex.fr.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Liste des formations de l'utilisateurs et les niveaux des diplomes.
 * 
 * @see com.mibebex.fr.model.Training
 */
public class FormationDiplome implements Serializable{
    /**
     * Fixed version tag for Java serialization; each Training in formation must be serializable as
     * well.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Niveau de diplom.
     * (ex, maitrîse).
     */
    protected String niveauEtude;
    
    /**
     * Identifiant de niveau de diplom
     */
    protected String niveauEtudeId;
    
    /**
     * Liste des formations
     * 
     *  @see com.mibebex.fr.model.Training
     */
    ArrayList<Training> formation;

    public String getNiveauEtude() {
        return niveauEtude;
    }

    public void setNiveauEtude(String value) {
        this.niveauEtude = value;
    }
    
    public String getNiveauEtudeId(){
        return niveauEtudeId;
    }
    
    public void setNiveauEtudeId(String value){
        this.niveauEtudeId = value;
    }

    public ArrayList<Training> getFormation() {
        return formation;
    }
    
    /**
     * Stores the caller's list itself, so later changes to that list show here.
     */
    public void setFormation(ArrayList<Training> value){
        this.formation = value;
    }
    
    /**
     * A null list and an empty list both count as empty.
     */
    public boolean isEmpty(){
        if(formation == null || formation.size() == 0)
            return true;
        else
            return false;
    }
}
