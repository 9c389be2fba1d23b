/*
 * A single placemark carrying only an address string.
 */
package com.mibebex.fr.utils.mapsapi;

public class Placemark  {
    private String address;

	public String getAddress() {
		return address;
	}

    
}
