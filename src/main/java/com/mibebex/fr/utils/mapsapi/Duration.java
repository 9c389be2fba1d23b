package com.mibebex.fr.utils.mapsapi;

/**
 * Duration given as seconds plus display text. An unset value reads 0.
 */
public class Duration {
	
	//value value en seconde
	private int value;
	
	//text value en texte
	private String text;

	public int getValue() {
		return value;
	}

	public String getText() {
		return text;
	}
	
}
