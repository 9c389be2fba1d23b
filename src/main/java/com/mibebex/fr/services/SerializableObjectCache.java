/*
 * Holds one SerializableObject in a lazily created shared instance. closeInstance drops that
 * instance, so the next getInstance returns a new one whose object is null.
 */
package com.mibebex.fr.services;

import com.mibebex.fr.model.SerializableObject;

public class SerializableObjectCache {

	public static SerializableObjectCache instance;

	public SerializableObject object;

	public SerializableObjectCache() {
		
	}

	public static SerializableObjectCache getInstance() {

		if (instance == null) {
			instance = new SerializableObjectCache();
		}

		return instance;

	}

	public void setData(SerializableObject mObject){
		this.object= mObject;
	}

	public void closeInstance() {
		SerializableObjectCache.instance = null;
	}
}
