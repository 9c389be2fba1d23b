/*
 * Wraps a single Horaire object with a getter and a setter.
 */
package com.mibebex.fr.model;

public class GetJobScheduleResult {

	protected Horaire horaire;

	public Horaire getHoraire(){

		return horaire;

	}

	public void setHoraire(Horaire value){

		this.horaire = value;

	}

}
