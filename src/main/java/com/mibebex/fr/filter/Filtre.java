/*
 * Base for the list filters, declaring both MyFiltrable steps as abstract.
 */
package com.mibebex.fr.filter;

public abstract class Filtre implements MyFiltrable {
	abstract public Object performFiltering(Object object);
	abstract public void publishResults(CharSequence constraint, FilterResults filterResults);
}
