/*
 * Holds a list of strings in permis, readable only through its getter.
 */
package com.mibebex.fr.model;

import java.util.ArrayList;

public class GetListDrivingLicenseResult {

    protected ArrayList<String> permis;

    public ArrayList<String> getPermis() {
        return permis;
    }
}
