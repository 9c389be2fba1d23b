/*
 * Wraps a RetourClass; only package code, subclasses or reflection set retour.
 */
package com.mibebex.fr.model;

public class AddRecoResult {
    protected RetourClass retour;

    public RetourClass getRetour() {
        return retour;
    }

}
