package com.mibebex.fr.model;

/**
 * Object Java perso ressource json pour version.
 * 
 */
public class AppVersionResult {
	
	/**
	 * Stored as an int rather than a boolean; 0 until set.
	 */
	protected int isUpdated;

	public int getIsUpdated() {
		return isUpdated;
	}

	public void setIsUpdated(int isUpdated) {
		this.isUpdated = isUpdated;
	}
}
