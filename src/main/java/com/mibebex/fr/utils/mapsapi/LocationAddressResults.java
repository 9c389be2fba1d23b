/*
 * Holds a list of FormattedAddress results; toString calls results.toString() and throws
 * NullPointerException if the list was never set.
 */
package com.mibebex.fr.utils.mapsapi;

import java.util.ArrayList;

public class LocationAddressResults {
    
    private ArrayList<FormattedAddress> results;

    public ArrayList<FormattedAddress> getResults() {
		return results;
	}



	@Override
	public String toString() {
		return "LocationAddressResults [results=" + results.toString() + "]";
	}
    
}
