/*
 * Exposes one string field, tid, read-only through its getter.
 */
package com.mibebex.fr.model;

public class Metier {
    String tid;

    public String getTid() {
        return tid;
    }
}
