/*
 * Extends Announce with a return code, so one object carries both the announce fields and the
 * status of the call that produced them.
 */
package com.mibebex.fr.model;

public class GetAnnounceResult extends Announce {
    protected RetourClass retour;

    public GetAnnounceResult() {
    }

    public RetourClass getRetour() {
        return retour;
    }

    public void setRetour(RetourClass value) {
        this.retour = value;
    }

}
