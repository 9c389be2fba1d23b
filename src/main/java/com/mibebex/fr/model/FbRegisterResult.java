package com.mibebex.fr.model;

/**
 * Compte rendu de l'enregistrement de l'utilisateur via Facebook.
 */
public class FbRegisterResult {
    
    /**
     * Un code retour du coté serveur, indique l'opération si efficace.
     * 
     * @see com.mibebex.fr.model.RetourClass
     */
    protected RetourClass retour;

    /**
     * Null until setRetour has been called; check it before reading the code.
     */
    public RetourClass getRetour() {
        return retour;
    }

    public void setRetour(RetourClass value) {
        this.retour = value;
    }

}
