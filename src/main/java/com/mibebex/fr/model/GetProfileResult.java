/*
 * Wraps a single ProfilCandidat, which is null until setProfil is called, with a matching getter
 * and setter.
 */
package com.mibebex.fr.model;

public class GetProfileResult {

    protected ProfilCandidat profil;

    public ProfilCandidat getProfil(){
    	
    	return profil;
    }
    
    public void setProfil(ProfilCandidat value){
    	
    	this.profil = value;
    }

}
