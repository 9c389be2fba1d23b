/*
 * Holds a sector name with an id that stays at its default of 0, since nothing in this class
 * assigns it.
 */
package com.mibebex.fr.adapters;

public class SectorOfActivities {
	
    int idSAVCategorie = 0;
    String nomSAVCategorie;
    
    /** Creates a new instance of SectorOfActivities */
 public SectorOfActivities(String _nomSAVCategorie) {
    	
        nomSAVCategorie = _nomSAVCategorie;
    }

	public final int getId() {
		return idSAVCategorie;
	}

	public final String getNom() {
		return nomSAVCategorie;
	}

}
