package com.mibebex.fr.model;

/**
 * Compte rendu de la suppression d'une formation de l'utilisateur.
 */
public class DelTrainingResult {

    /**
     * Un code retour du coté serveur, indique l'opération si efficace.
     * 
     * @see com.mibebex.fr.model.RetourClass
     */
    protected RetourClass retour;

    /**
     * Null until setRetour has been called; the same object is returned, not a copy.
     */
    public RetourClass getRetour() {
        return retour;
    }

    public void setRetour(RetourClass value) {
        this.retour = value;
    }
}
