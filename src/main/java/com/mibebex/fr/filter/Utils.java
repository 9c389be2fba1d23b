/*
 * Copies the matching elements of a list into a new list, keeping their order.
 */
package com.mibebex.fr.filter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Utils {

	/**
	 * Returns, as an ArrayList, the elements of target for which the predicate is true.
	 */
	public static <T> Collection<T> filter(List<T> target, Predicate<T> predicate) {
		ArrayList<T> result = new ArrayList<T>();
		// A null target yields an empty list; for example [1, 2, 3] with an even test yields [2].
		if (target != null) {
			for (T element : target) {
				if (predicate.apply(element)) {
					result.add(element);
				}
			}
		}
		return result;
	}
}
