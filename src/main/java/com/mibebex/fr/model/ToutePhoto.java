package com.mibebex.fr.model;

/**
 * One entry of an announce's toutesPhotos list.
 */
public class ToutePhoto {
}
