package com.mibebex.fr.model;

import java.io.Serializable;

/**
 * Object Java perso class return la pages CGU.
 * 
 */
public class CGUResult  implements Serializable{
	/**
	 * No setter or constructor assigns it, so only deserialization or reflection fills it.
	 */
	private String CGU;

	public String getCGU() {
		return CGU;
	}
}
