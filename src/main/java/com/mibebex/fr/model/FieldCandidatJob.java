/*
 * Wraps a list of Metier entries in the field und, readable through a getter only.
 */
package com.mibebex.fr.model;

import java.util.ArrayList;

public class FieldCandidatJob {
	ArrayList<Metier> und;

	public ArrayList<Metier> getUnd() {
		return und;
	}
}
