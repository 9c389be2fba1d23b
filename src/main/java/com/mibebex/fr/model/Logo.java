/*
 * Serializable URL holder; the fixed serialVersionUID replaces a computed one.
 */
package com.mibebex.fr.model;

import java.io.Serializable;

public class Logo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String url;

	public String getUrl() {
		return url;
	}
}
