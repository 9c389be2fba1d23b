package com.mibebex.fr.filter;

/**
 * 
 * Classe filter : pour filtre les elements dans une collection
 */
public interface Predicate<T> {
    
    /**
     * Returns true to keep the element in the result.
     */
    boolean apply(T type);
}
