/*
 * Read-only search reply holding a top-level status string and the list of matching Job entries.
 */
package com.mibebex.fr.model;

import java.util.ArrayList;

/**
 * Search response: results, or etat "NOK" at the top level when nothing matches.
 */
public class SearchResult {
	private String etat;
	private ArrayList<Job> results;

	public String getEtat() {
		return etat;
	}

	public ArrayList<Job> getResults() {
		return results;
	}
}
