package com.mibebex.fr.filter;

/**
 * Classe Implementation du FilterResults
 */
public class FilterResults {

    /**
     * The filtered list; readers cast it to the type they expect.
     */
    public Object values;
    
    /**
     * Size of values.
     */
    public int count;
}
