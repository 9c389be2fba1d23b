package com.mibebex.fr.model;

/**
 * Présentation de la société du recruteur.
 */
public class GetRecruiterPresentationResult{

	/**
	 * Présentation du recruteur.
	 */
	private String RecruiterPres;
	
	/**
	 * Le titre.
	 */
	private String title;
	
	/**
	 * Both fields stay null until set; the field RecruiterPres starts with a capital R.
	 */
	public String getRecruiterPres(){
		
		return RecruiterPres;
	}
	
	public void setRecruiterPres(String value){
		
		this.RecruiterPres = value;
	}
	
	public String getTitle(){
		
		return title;
	}
	
	public void setTitle(String value){
		
		this.title = value;
	}
}
