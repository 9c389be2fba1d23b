/*
 * Wraps one list of codes; getList returns that list itself.
 */
package com.mibebex.fr.model;

import java.util.ArrayList;

/**
 * Driving licence codes.
 */
public class Permis {
	private ArrayList<String> list;

	public ArrayList<String> getList() {
		return list;
	}
}
