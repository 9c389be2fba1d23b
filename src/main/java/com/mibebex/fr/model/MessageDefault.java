/*
 * Exposes two read-only strings, refuser and contacter, which have no setters.
 */
package com.mibebex.fr.model;

public class MessageDefault {
    protected String refuser;
    protected String contacter;

    public String getRefuser() {
        return refuser;
    }

    public String getContacter() {
        return contacter;
    }


}
