/*
 * Schedule data for one candidate: a numeric candidate id, a numeric display value and a list of
 * schedule strings.
 */
package com.mibebex.fr.model;

import java.util.ArrayList;

public class Horaire {

	protected int idCandidat;

	protected int affichage;

	/**
	 * Package-private field. The getter returns this same list rather than a copy, and it stays
	 * null until setHoraires is called.
	 */
	ArrayList<String> horaires; 
	
	public int getIdCandidat(){

		return idCandidat;

	}

	public void setIdCandidat(int value){

		this.idCandidat = value;

	}

	public int getAffichage(){

		return affichage;

	}

	public void setAffichage(int value){

		this.affichage = value;

	}
	
	public ArrayList<String> getHoraires(){
		
		return horaires;
	}
	
	public void setHoraires(ArrayList<String> value){
		this.horaires = value;
	}
}
