/*
 * Wraps a RetourClass; setRetour replaces it, and getRetour returns the current one.
 */
package com.mibebex.fr.model;

public class AddXpProResult {
    protected RetourClass retour;

    public RetourClass getRetour() {
        return retour;
    }

    public void setRetour(RetourClass retour) {
        this.retour = retour;
    }

}
