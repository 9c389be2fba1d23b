/*
 * A route as an ordered list of Leg entries, each with a Duration.
 */
package com.mibebex.fr.utils.mapsapi;

import java.util.ArrayList;

public class Route {
    private ArrayList<Leg> legs;

    public ArrayList<Leg> getLegs() {
		return legs;
	}
    
    
}
