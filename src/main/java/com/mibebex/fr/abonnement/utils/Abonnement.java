/*
 * Holds the product identifier strings used when buying subscriptions.
 */
package com.mibebex.fr.abonnement.utils;

public class Abonnement {
    public static final String SKU_VISIBILITE = "abonnement_visibilite";
    public static final String SKU_PREMIUM = "android.test.purchased";

    public static final String SKU_VISIBILITE_PLUS = "android.test.purchased";
}
