/*
 * Result holder for a list of applications, a separate count of them and a return code.
 */
package com.mibebex.fr.model;

import java.util.ArrayList;

public class GetAllApplicationResult {
private ArrayList<Candidature> candidatures;
	
	/**
	 * This count is kept apart from the list, and nothing here ties it to candidatures.size(), so
	 * the two values can differ.
	 */
	private int nbCandidatures;
		
	//Code retour obligatoire.
	private RetourClass retour;

	public ArrayList<Candidature> getCandidatures() {
		return candidatures;
	}

	public void setCandidatures(ArrayList<Candidature> candidatures) {
		this.candidatures = candidatures;
	}

	public int getNbCandidatures() {
		return nbCandidatures;
	}

	public void setNbCandidatures(int nbCandidatures) {
		this.nbCandidatures = nbCandidatures;
	}

	public RetourClass getRetour() {
		return retour;
	}

	public void setRetour(RetourClass retour) {
		this.retour = retour;
	}

}
