/*
 * Read-only pair of raw strings; dispo is never parsed here, so all its forms reach callers
 * unchanged.
 */
package com.mibebex.fr.model;

/**
 * type: "ecoute", "en-poste" or "recherche-active"; dispo: a date dd/MM/yyyy, "n unit" or "aucune".
 */
public class Situation {
	private String type;
	private String dispo;

	public String getType() {
		return type;
	}

	public String getDispo() {
		return dispo;
	}
}
