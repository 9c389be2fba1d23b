package com.mibebex.fr.model;

/**
 * Compte rendu de la suppression d'un compte professionnel de l'utilisateur.
 */
public class DelXpProResult {

    /**
     * Un code retour du coté serveur, indique l'opération si efficace.
     * 
     * @see com.mibebex.fr.model.RetourClass
     */
    protected RetourClass retour;
    
    /**
     * L'expérience professionnelle supprimée
     * 
     * @see com.mibebex.fr.model.ExperienceDel
     */
    protected ExperienceDel experience;

    /**
     * Null until setRetour has been called; check it before reading the code.
     */
    public RetourClass getRetour() {
        return retour;
    }

    public void setRetour(RetourClass value) {
        this.retour = value;
    }

    /**
     * Null until setExperience has been called, so check it before calling isEstSupprime.
     */
    public ExperienceDel getExperience() {
        return experience;
    }

    public void setExperience(ExperienceDel value) {
        this.experience = value;
    }
}
