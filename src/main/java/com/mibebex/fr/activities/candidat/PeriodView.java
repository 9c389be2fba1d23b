/*
 * Holds the data of one work period for the timeline and also serves as the on-screen container
 * that TimeLigne fills with that period's title, place, marker and bar. TimeLigne.setperiods
 * builds each instance from dates and text and later resets its origin year, and
 * TimeLigne.addPeriod reads the year and half-month fields to place and size the bar.
 */
package com.mibebex.fr.activities.candidat;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * One period of the timeline. Positions are in half-month units: demiMois is (month-1)*2, plus one
 * if the day is after the 15th, so values run 0 to 23 (January 10 gives 0, December 20 gives 23).
 */
public class PeriodView extends LinearLayout {

	
	
	/**
	 * getId and setId below override the View methods and read and write only this field, so these
	 * calls leave the id stored by View itself untouched.
	 */
	private int id;
	/**
	 * Year that half-month 0 of the whole timeline stands for. The bar starts (anneeDebut - this)
	 * * 24 + demiMoisDebut half-months from the left, so a start at half-month 5 of 2012 on a
	 * timeline from 2010 sits at 53.
	 */
	private int anneeDebutTimeLigne;
	private int demiMoisDebut;
	private int anneeDebut;
	private int demiMoisFin;
	private int anneeFin;
	private String titre;
	private String place;
	/**
	 * Day of month kept as text, taken from the date's day field up to the first space.
	 */
	private String jourDebut;
	private String jourFin;

	private ArrayList<String> competance;
	private String mission;
	private String jaime;
	private String jaimepas;
	



	public String getJourDebut() {
		return jourDebut;
	}
	public void setJourDebut(String jourDebut) {
		this.jourDebut = jourDebut;
	}
	public String getJourFin() {
		return jourFin;
	}
	public void setJourFin(String jourFin) {
		this.jourFin = jourFin;
	}
	@Override
	public int getId() {
		return id;
	}
	@Override
	public void setId(int id) {
		this.id = id;
	}
	public int getAnneeDebutTimeLigne() {
		return anneeDebutTimeLigne;
	}
	public void setAnneeDebutTimeLigne(int anneeDebutTimeLigne) {
		this.anneeDebutTimeLigne = anneeDebutTimeLigne;
	}
	public int getDemiMoisDebut() {
		return demiMoisDebut;
	}
	public void setDemiMoisDebut(int demiMoisDebut) {
		this.demiMoisDebut = demiMoisDebut;
	}
	public int getAnneeDebut() {
		return anneeDebut;
	}
	public void setAnneeDebut(int anneeDebut) {
		this.anneeDebut = anneeDebut;
	}
	public int getDemiMoisFin() {
		return demiMoisFin;
	}
	public void setDemiMoisFin(int demiMoisFin) {
		this.demiMoisFin = demiMoisFin;
	}
	public int getAnneeFin() {
		return anneeFin;
	}
	public void setAnneeFin(int anneeFin) {
		this.anneeFin = anneeFin;
	}
	public String getTitre() {
		return titre;
	}
	public void setTitre(String titre) {
		this.titre = titre;
	}
	public String getPlace() {
		return place;
	}
	public void setPlace(String place) {
		this.place = place;
	}

	

	public ArrayList<String> getCompetance() {
		return competance;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list are seen here.
	 */
	public void setCompetance(ArrayList<String> competance) {
		this.competance = competance;
	}

	public String getMission() {
		return mission;
	}

	public void setMission(String mission) {
		this.mission = mission;
	}

	public String getJaime() {
		return jaime;
	}

	public void setJaime(String jaime) {
		this.jaime = jaime;
	}

	public String getJaimepas() {
		return jaimepas;
	}

	public void setJaimepas(String jaimepas) {
		this.jaimepas = jaimepas;
	}

	/**
	 * Leaves every number at 0 and every text and the skill list null until the setters run.
	 */
	public PeriodView(Context context) {
		super(context);
	}
	
	public PeriodView(Context context,int id,int anneeDebutTimeLigne,int demiMoisDebut,int anneeDebut,int demiMoisFin,int anneeFin,String titre,String place) {
		super(context);
		this.id = id;
		this.anneeDebutTimeLigne = anneeDebutTimeLigne;
		this.demiMoisDebut = demiMoisDebut;
		this.anneeDebut = anneeDebut;
		this.demiMoisFin = demiMoisFin;
		this.anneeFin = anneeFin;
		this.titre = titre;
		this.place = place;
	}
	
	

}
