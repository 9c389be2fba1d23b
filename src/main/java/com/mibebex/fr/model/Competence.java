/*
 * Pairs a skill id and name given to the constructor with a checked flag that starts false and
 * changes only through setChecked.
 */
package com.mibebex.fr.model;

public class Competence   {

	protected String idSkills;
	protected String nameSkills;
	private boolean isChecked;
	
	public String getIdSkills() {
		return idSkills;
	}

	public void setIdSkills(String idSkills) {
		this.idSkills = idSkills;
	}

	public String getNameSkills() {
		return nameSkills;
	}

	public void setNameSkills(String nameSkills) {
		this.nameSkills = nameSkills;
	}
	
	/**
	 * The only constructor, so every instance needs an id and a name, either of which may be null.
	 */
	public Competence(String id,String name){
		this.idSkills = id;
		this.nameSkills = name;
	}
	public void setChecked(boolean value){
		this.isChecked = value;
	}
	public boolean isChecked(){
		return this.isChecked;
	}
}
