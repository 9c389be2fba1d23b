/*
 * Holds a count of applicants, their list and a return code. The count and the list only have
 * getters, while the return code can also be set.
 */
package com.mibebex.fr.model;

import java.util.ArrayList;

public class GetAppliersResult {
/**
 * Stored apart from listCandidat, so it is not derived from the list size.
 */
protected int nbCandidat;
	
	protected ArrayList<Candidat> listCandidat;
	
	protected RetourClass retour;

	/**
	 * 
	 * @return
	 * 
	 * nombre de candidat trouvés
	 */
	public int getNbCandidat() {
		return nbCandidat;
	}

	/**
	 * 
	 * @return
	 * 
	 * liste des candidats
	 */
	public ArrayList<Candidat> getListCandidat() {
		return listCandidat;
	}
	
	public RetourClass getRetour() {
		return retour;
	}

	public void setRetour(RetourClass value) {
		this.retour = value;
	}
}
