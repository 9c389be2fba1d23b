/*
 * Holds one string whose accessors are spelled getParainnage and setParainnage, unlike the field.
 */
package com.mibebex.fr.model;

public class GetInfoGodfatherResult {
	
	private String Parainage;
	
	public String getParainnage(){
		
		return Parainage;
	}
	
	public void setParainnage(String value){
		
		this.Parainage = value;
	}

}
