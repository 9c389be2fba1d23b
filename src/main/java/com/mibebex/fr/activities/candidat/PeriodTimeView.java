/*
 * Plain data holder for one experience period, with no behaviour beyond getters and setters that
 * store and return values unchanged. It keeps timeline and period numbers together with the texts
 * shown for the period: title, place, day strings, skills, mission, and likes and dislikes.
 */
package com.mibebex.fr.activities.candidat;

import android.content.Context;

import java.util.ArrayList;

public class PeriodTimeView {

	private int id;
	/**
	 * Year the timeline starts from, held alongside the period's own start and end values; nothing
	 * here checks their order or range.
	 */
	private int anneeDebutTimeLigne;
	private int demiMoisDebut;
	private int anneeDebut;
	private int demiMoisFin;
	private int anneeFin;
	private String titre;
	private String place;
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

	public int getId() {
		return id;
	}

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
	 * Stores the caller's list itself, so later changes to that list show through getCompetance.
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
	 * The context is not kept, and every field stays at its default of 0 or null until set.
	 */
	public PeriodTimeView(Context context) {
		super();
	}

	/**
	 * The context is not kept; only the eight given values are stored, leaving the day strings,
	 * skills, mission, jaime and jaimepas null.
	 */
	public PeriodTimeView(Context context, int id,
			int anneeDebutTimeLigne, int demiMoisDebut, int anneeDebut,
			int demiMoisFin, int anneeFin, String titre, String place) {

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
