/*
 * Serializable holder of one uri string, read through getUri.
 */
package com.mibebex.fr.model;

import java.io.Serializable;

public class PhotoAnnonce implements Serializable {
	private static final long serialVersionUID = 1L;
	private String uri;

	public String getUri() {
		return uri;
	}
}
