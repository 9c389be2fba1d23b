/*
 * Serializable wrapper around a list of Recommandation objects; the getter and setter pass the
 * same list reference, which is null until set.
 */
package com.mibebex.fr.model;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommandationArray implements Serializable {
	private static final long serialVersionUID = 1L;

	private ArrayList<Recommandation>  recommandation;

	public ArrayList<Recommandation> getRecommandation() {
		return recommandation;
	}

	public void setRecommandation(ArrayList<Recommandation> recommandation) {
		this.recommandation = recommandation;
	}
}
