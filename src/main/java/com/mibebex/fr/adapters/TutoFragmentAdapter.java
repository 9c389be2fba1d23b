/*
 * Declares an empty public class with no fields or methods.
 */
package com.mibebex.fr.adapters;

public class TutoFragmentAdapter {
}
