/*
 * Holds a candidate presentation text and its title as two independent strings, each with a plain
 * getter and setter.
 */
package com.mibebex.fr.model;

public class GetCandPresentationResult {
	
	private String candPres;
	
	private String title;
	
	public String getCandPres(){
		
		return candPres;
	}
	
	public void setCandPres(String value){
		
		this.candPres = value;
	}
	
	public String getTitle(){
		
		return title;
	}

	public void setTitle(String value){
		
		this.title = value;
	}
	
}
