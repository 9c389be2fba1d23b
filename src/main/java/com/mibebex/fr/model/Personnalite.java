/*
 * Read-only record of an id, a nom and an int order; order is 0 when unset.
 */
package com.mibebex.fr.model;

public class Personnalite {
    protected String id;
    protected String nom;
    protected int order;

    public String getId() {
        return id;
    }

    public String getNom() {
        return nom;
    }

    public int getOrder() {
        return order;
    }

}
