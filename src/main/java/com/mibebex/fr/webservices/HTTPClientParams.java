/*
 * Collects request parameter names, both as string constants and as MyType values whose toString
 * returns the same text, next to a numbered Ids enum and a static lookup map.
 */
package com.mibebex.fr.webservices;

import java.util.HashMap;

public class HTTPClientParams {

	public enum Ids {

		// <-- enum class with OPEN and CLOSE static values

		OPEN(100), CLOSE(200);

		private final int id;

		Ids(int id) {
			this.id = id;
		}

		public int getValue() {
			return id;
		}
	}

	public static final String ID_CONTRAT = "idContrat";
	public static final String ID_TEMPS_Travail = "idTempsTravail ";


	public enum MyType {
		ONE {
			@Override
			public String toString() {
				return "idContrat";
			}
		},
		TWO {
			@Override
			public String toString() {
				return "idTempsTravail ";
			}
		};
	}
	private static HashMap<String, String> setAnnounce = new HashMap<String, String>();
	static {
		// Keyed by the string of MyType.ONE, so a lookup with ID_CONTRAT reaches this same entry.
		setAnnounce.put(MyType.ONE.toString(), "The Letter A");
		setAnnounce.put("B", "The Letter B");
		setAnnounce.put("C", "The Letter C");
	}

}
