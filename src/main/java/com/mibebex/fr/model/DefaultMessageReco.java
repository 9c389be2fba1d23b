package com.mibebex.fr.model;

/**
 * Object Java perso message default recommandation .
 * 
 */
public class DefaultMessageReco {
	
	/**
	 * No setter; being protected, it can be assigned from this package or subclasses.
	 */
	protected String message;

	public String getMessage() {
		return message;
	}

}
