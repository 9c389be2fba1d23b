/*
 * Wraps a RetourClass; only package code, subclasses or reflection set retour.
 */
package com.mibebex.fr.model;

public class AddFirmPictResult {
    protected RetourClass retour;

    public RetourClass getRetour() {
        return retour;
    }

}
