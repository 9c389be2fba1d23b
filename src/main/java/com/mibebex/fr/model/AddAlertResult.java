/*
 * Wraps a RetourClass; only package code, subclasses or reflection set retour.
 */
package com.mibebex.fr.model;

public class AddAlertResult {
    protected RetourClass retour;

    public RetourClass getRetour() {
        return retour;
    }

}
