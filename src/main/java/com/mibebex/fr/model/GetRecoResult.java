/*
 * Holds a return code and a list of Recommandation objects; both have getters only and no setters.
 */
package com.mibebex.fr.model;

import java.util.ArrayList;

public class GetRecoResult {

	protected RetourClass retour;

    protected ArrayList<Recommandation> recommandation;

    public RetourClass getRetour() {
		return retour;
	}

	public ArrayList<Recommandation> getRecommandation(){
    	
    	return recommandation;
    }

}
