/*
 * Holds one selectable grid item: a code, two drawable resource ids for the selected and
 * unselected look, a string resource id for its full name, and a selected state. GridAdapter reads
 * isSelected to pick which drawable to show, flips the state on tap when editable, and passes
 * getFullName to Context.getString for the popup text.
 */
package com.mibebex.fr.adapters;

public class Flag {

	private int stateSlectedDrawableId ;
	private int stateDrawableId ;
	/**
	 * Holds a string resource id, not text; it is set from the languageText constructor argument.
	 */
	private int FullName;
	private boolean isSelected ;
	private String flagCode ;


	/**
	 * Leaves both drawable ids and the name id at 0, the code null and the item unselected.
	 */
	public Flag(){

	}

	/**
	 * Items built with this constructor start unselected.
	 */
	public Flag(String flagCode, int stateSlectedDrawableId, int stateDrawableId, int languageText){
		this.stateSlectedDrawableId=stateSlectedDrawableId;
		this.stateDrawableId=stateDrawableId;
		this.FullName=languageText;
		this.flagCode=flagCode;
	}

	public Flag(String flagCode, int stateSlectedDrawableId, int stateDrawableId, int languageText, boolean isSelected){
		this.stateSlectedDrawableId=stateSlectedDrawableId;
		this.stateDrawableId=stateDrawableId;
		this.FullName=languageText;
		this.isSelected=isSelected;
		this.flagCode=flagCode;
	}
	
	public int getStateSlectedDrawableId() {
		return stateSlectedDrawableId;
	}
	public void setStateSlectedDrawableId(int stateSlectedDrawableId) {
		this.stateSlectedDrawableId = stateSlectedDrawableId;
	}

	public int getStateDrawableId() {
		return stateDrawableId;
	}
	public void setStateDrawableId(int stateDrawableId) {
		this.stateDrawableId = stateDrawableId;
	}

	public int getFullName() {
		return FullName;
	}

	public void setFullName(int fullName) {
		FullName = fullName;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getFlagCode() {
		return flagCode;
	}

	public void setFlagCode(String flagCode) {
		this.flagCode = flagCode;
	}
}
