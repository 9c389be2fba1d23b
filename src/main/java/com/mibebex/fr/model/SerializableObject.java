/*
 * Untyped serializable wrapper: the getter returns Object, so readers cast it back, and the held
 * value must itself be serializable for the wrapper to be written.
 */
package com.mibebex.fr.model;

import java.io.Serializable;

/**
 * Carries any serializable value (lists, Experience ...) through Intents and Bundles.
 */
public class SerializableObject implements Serializable {
	private static final long serialVersionUID = 1L;
	private Object data;

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
