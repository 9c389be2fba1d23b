/*
 * Exposes a single string constant, BASE_64_KEY, for other code to read.
 */
package com.mibebex.fr.abonnement.utils;

public class AppProperties {
    public static final String BASE_64_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
}
