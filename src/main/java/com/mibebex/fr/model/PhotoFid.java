/*
 * Holds one uri string; with no setter, it changes only through reflection.
 */
package com.mibebex.fr.model;

public class PhotoFid {
	private String uri;

	public String getUri() {
		return uri;
	}
}
