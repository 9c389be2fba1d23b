/*
 * Groups two lists of Personnalite entries, personnalite and valeur, under a candidate id.
 */
package com.mibebex.fr.model;

import java.util.ArrayList;

public class PersonnaliteValeur {
    protected String idCandidat;
    protected ArrayList<Personnalite> personnalite;
    protected ArrayList<Personnalite> valeur;

    public String getIdCandidat() {
        return idCandidat;
    }

    public ArrayList<Personnalite> getPersonnalite() {
        return personnalite;
    }

    public ArrayList<Personnalite> getValeurs() {
        return valeur;
    }

    /**
     * True when both lists are null or both exist and are empty. If one list is null and the other
     * is empty, the result is false.
     */
    public boolean isEmpty() {
        return ((personnalite == null && valeur == null)
                || (personnalite != null && valeur != null && personnalite.size() == 0 && valeur.size() == 0)
        );
    }

}
