/*
 * Holds a list of Announce objects and a return code.
 */
package com.mibebex.fr.model;

import java.util.ArrayList;

public class GetFirmAnnounceResult{

	/**
	 * Null until setResults is called. The getter returns this same list, so changes a caller
	 * makes to it also change this object.
	 */
	private ArrayList<Announce> results;
	private RetourClass retour;
	
	public ArrayList<Announce> getResults(){
		
		return results;
	}
	
	public void setResults(ArrayList<Announce> value){
		
		this.results = value;
	}
	
	public RetourClass getRetour(){
		return retour;
	}
	
	public void setRetour(RetourClass value){
		    this.retour = value;
	    }
	
	
	
}
