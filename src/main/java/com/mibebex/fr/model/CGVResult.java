package com.mibebex.fr.model;

import java.io.Serializable;

/**
 * Object Java perso class return la pages Conditions générales de vente .
 * 
 */
public class CGVResult implements Serializable{
	/**
	 * Nothing in this class assigns it; it stays null unless deserialization or reflection fills
	 * it.
	 */
	private String CGV;

	public String getCGV() {
		return CGV;
	}
}
