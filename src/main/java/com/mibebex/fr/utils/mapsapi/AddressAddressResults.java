/*
 * Read-only holder of Placemark entries; getPlacemarks returns the stored list itself, possibly
 * null.
 */
package com.mibebex.fr.utils.mapsapi;

import java.util.ArrayList;

public class AddressAddressResults {
    private ArrayList<Placemark> Placemark;

    public ArrayList<Placemark> getPlacemarks() {
		return Placemark;
	}
    
}
