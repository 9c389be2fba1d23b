package com.mibebex.fr;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest { 
    public static final class permission {
                /**
                 * Fully qualified permission name, prefixed with the application package name.
                 */
                public static final java.lang.String MAPS_RECEIVE="com.mibebex.fr.permission.MAPS_RECEIVE";
    }
}
