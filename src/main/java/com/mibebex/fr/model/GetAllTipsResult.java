/*
 * Carries a return code and a single tip text.
 */
package com.mibebex.fr.model;

public class GetAllTipsResult {
	
	protected RetourClass retour;
	
	/**
	 * The field name starts with a capital letter; getAstuce and setAstuce are its only accessors.
	 */
	protected String Astuce;

    public RetourClass getRetour(){
    	
    	return retour;
    }
    
    public void setRetour(RetourClass value){
    	
    	this.retour = value;
    }

    public String getAstuce(){
    	
    	return Astuce;
    }
    
    public void setAstuce(String value){
    	
    	this.Astuce = value;
    }
    
    
}
