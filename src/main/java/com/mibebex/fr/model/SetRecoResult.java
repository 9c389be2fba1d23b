/*
 * Holds a single RetourClass value, set and read through its getter and setter.
 */
package com.mibebex.fr.model;

public class SetRecoResult {
    protected RetourClass retour;

    public RetourClass getRetour() {
        return retour;
    }

    public void setRetour(RetourClass retour) {
        this.retour = retour;
    }

}
