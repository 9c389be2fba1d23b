/*
 * Wraps a RetourAddGodson; only package code, subclasses or reflection set retour.
 */
package com.mibebex.fr.model;

public class AddGodsonResult {
    protected RetourAddGodson retour;

    public RetourAddGodson getRetour() {
        return retour;
    }

}
