/*
 * Holds the criteria a filter matches against: contract, type, experience, study level and status,
 * all strings that start null. CollectionsFilter treats a null field it reads as no constraint, so
 * only set the fields that should narrow the list.
 */
package com.mibebex.fr.filter;

public class FiltreObject 
{
	private String contrat;
	private String type;
	private String xp;
	private String etudes;
	private String statut;

	
	
	
	public FiltreObject(){
		
	}
	
	public String getXp() {
		return xp;
	}
	public void setXp(String xp) {
		this.xp = xp;
	}
	
	public String getEtudes() {
		return etudes;
	}
	public void setEtudes(String etudes) {
		this.etudes = etudes;
	}
	
	public String getStatut() {
		return statut;
	}
	public void setStatut(String statut) {
		this.statut = statut;
	}
	
	
	
	public void setType(String type) {
		this.type = type;
	}
	
	public String getType() {
		return this.type;
	}
	
	
	
	public void setContrat(String contrat) {
		this.contrat = contrat;
	}
	
	public String getContrat() {
		return this.contrat;
	}
}
