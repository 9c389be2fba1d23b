/*
 * Two-step filtering contract: compute a result, then publish it.
 */
package com.mibebex.fr.filter;

public interface MyFiltrable {

	Object performFiltering(Object object);
	void publishResults(CharSequence constraint, FilterResults filterResults);
}
