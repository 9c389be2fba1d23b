/*
 * Reply wrapper exposing the list of Competence entries through a getter only.
 */
package com.mibebex.fr.model;

import java.util.ArrayList;

public class SkillsJobResult {
	private ArrayList<Competence> competences;

	public ArrayList<Competence> getCompetences() {
		return competences;
	}
}
