/*
 * Wraps a single Photo, which only getPhoto exposes.
 */
package com.mibebex.fr.model;

public class PhotoEntreprise {
	private Photo photo;

	public Photo getPhoto() {
		return photo;
	}
}
