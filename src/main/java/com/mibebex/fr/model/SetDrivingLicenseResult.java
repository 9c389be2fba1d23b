/*
 * Holds a single Permis value, set and read through its getter and setter.
 */
package com.mibebex.fr.model;

public class SetDrivingLicenseResult {
    protected Permis permis;

    public Permis getPermis() {
        return permis;
    }

    public void setPermis(Permis permis) {
        this.permis = permis;
    }

}
