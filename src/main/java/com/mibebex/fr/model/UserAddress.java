package com.mibebex.fr.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * adresse d'un utilisateur
 */
public class UserAddress implements Serializable {

	private static final long serialVersionUID = 1L;
	ArrayList<undObject> und;

	/**
	 * le UND
	 *
	 * @return the und
	 */
	public ArrayList<undObject> getUND() {
		// Returns null rather than an empty list when und is null or empty, so callers must check
		// for null.
		return und != null && und.size() > 0 ? und : null;
	}

	@Override
	public String toString() {
		// Requires und to be non-null.
		return und.toString();
	}

	/**
	 * le UND
	 */
	public class undObject implements Serializable {

		private static final long serialVersionUID = 1L;
		String format, safe_value;

		/**
		 * la valeur
		 *
		 * @return the value
		 */
		public String getValue() {
			// Never returns null: a null or empty value both yield "".
			return value != null && value.length() > 0 ? value : "";
		}

		String value;

	}

}
