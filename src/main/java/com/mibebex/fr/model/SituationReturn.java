package com.mibebex.fr.model;

/**
 * Situation saved by setSituation; callers only test it for null.
 */
public class SituationReturn {
}
