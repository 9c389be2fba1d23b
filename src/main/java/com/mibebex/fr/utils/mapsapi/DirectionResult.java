/*
 * Top of a directions result: routes, each made of legs carrying a Duration.
 */
package com.mibebex.fr.utils.mapsapi;

import java.util.ArrayList;

public class DirectionResult {
    private ArrayList<Route> routes;

    public ArrayList<Route> getRoutes() {
		return routes;
	}
    
}
