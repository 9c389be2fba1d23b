/*
 * Pairs a SituationReturn with a RetourClass. Both are null until set, and each is read and
 * replaced on its own.
 */
package com.mibebex.fr.model;

public class SituationResult {
    protected SituationReturn situation;
    protected RetourClass retour;

    public SituationReturn getSituation() {
        return situation;
    }

    public void setSituation(SituationReturn situation) {
        this.situation = situation;
    }

    public RetourClass getRetour() {
        return retour;
    }

    public void setRetour(RetourClass retour) {
        this.retour = retour;
    }

}
