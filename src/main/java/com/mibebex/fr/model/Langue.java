/*
 * Wraps one list; getLangue returns that same list, not a copy.
 */
package com.mibebex.fr.model;

import java.util.ArrayList;

/**
 * Spoken languages as flag codes.
 */
public class Langue {
	private ArrayList<String> langue;

	public ArrayList<String> getLangue() {
		return langue;
	}
}
