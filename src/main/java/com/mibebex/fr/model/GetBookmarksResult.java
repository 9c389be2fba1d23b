package com.mibebex.fr.model;

import java.util.ArrayList;

/**
 * Liste des offres d'emploi favorises de l'utilisateur.
 * 
 * @see com.mibebex.fr.model.Favori
 */
public class GetBookmarksResult {
    
    /**
     * Liste faboris
     * 
     * @see com.mibebex.fr.model.Favori
     */
    protected ArrayList<Favori> Favoris;

    /**
     * Un code retour du coté serveur.
     * 
     * @see com.mibebex.fr.model.RetourClass
     */
    protected RetourClass retour;

    /**
     * Returns the stored list itself, or null if setFavoris was never called; the field name
     * starts with a capital F.
     */
    public ArrayList<Favori> getFavoris() {
        return Favoris;
    }

    public void setFavoris(ArrayList<Favori> value) {
        this.Favoris = value;
    }

    public RetourClass getRetour() {
        return retour;
    }

    public void setRetour(RetourClass value) {
        this.retour = value;
    }
}
