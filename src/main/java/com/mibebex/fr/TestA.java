/*
 * Declares an empty public class with no members of its own.
 */
package com.mibebex.fr;

public class TestA {
}
