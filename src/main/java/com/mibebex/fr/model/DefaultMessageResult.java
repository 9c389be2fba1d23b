package com.mibebex.fr.model;

/**
 * Object Java perso retour message default recommandation.
 * 
 */
public class DefaultMessageResult {

	/**
	 * No setter; protected, so only this package or subclasses assign it.
	 */
	protected MessageDefault messageDefault;

	public MessageDefault getMessageDefault() {
		return messageDefault;
	}
	
}
