/*
 * One leg of a Route; only its Duration is kept.
 */
package com.mibebex.fr.utils.mapsapi;

public class Leg {

    private Duration duration;

	public Duration getDuration() {
		return duration;
	}
	
	
}
