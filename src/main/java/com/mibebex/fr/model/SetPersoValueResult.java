/*
 * Reply that carries only a RetourClass status block, read through getRetour.
 */
package com.mibebex.fr.model;

public class SetPersoValueResult {
    protected RetourClass retour;

    public RetourClass getRetour() {
        return retour;
    }

}
