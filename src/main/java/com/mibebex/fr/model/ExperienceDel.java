package com.mibebex.fr.model;

/**
 * Informations sur l'expérience professionel de l'utilisateur supprimée.
 * 
 *  @see com.mibebex.fr.model.XpPro
 *  @see com.mibebex.fr.model.DelXpProResult
 */
public class ExperienceDel {

    /**
     * Indique si la compte professionel a été supprimé.
     */
    protected boolean estSupprime;

    /**
     * Defaults to false, so a result that was never set reads as not deleted.
     */
    public boolean isEstSupprime() {
        return estSupprime;
    }

    public void setEstSupprime(boolean value) {
        this.estSupprime = value;
    }

}
