/*
 * Holds two independent RetourClass values, retour and retofaceru, each with its own getter and
 * setter and null until set.
 */
package com.mibebex.fr.model;

public class SetNotifResult {
    protected RetourClass retour;
    protected RetourClass retofaceru;

    public RetourClass getRetour() {
        return retour;
    }

    public void setRetour(RetourClass retour) {
        this.retour = retour;
    }

	public RetourClass getRetofaceru() {
		return retofaceru;
	}

	public void setRetofaceru(RetourClass retofaceru) {
		this.retofaceru = retofaceru;
	}

}
