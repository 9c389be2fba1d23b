package com.mibebex.fr.model;

/**
 * Compte rendu de la suppression d'une recommandation de l'utilisateur.
 */
public class DelRecoResult {

    /**
     * Un code retour du coté serveur, indique l'opération si efficace.
     * 
     * @see com.mibebex.fr.model.RetourClass
     */
    protected RetourClass retour;

    /**
     * Returns null until setRetour has been called, so check it before reading the code.
     */
    public RetourClass getRetour() {
        return retour;
    }

    public void setRetour(RetourClass value) {
        this.retour = value;
    }
}
