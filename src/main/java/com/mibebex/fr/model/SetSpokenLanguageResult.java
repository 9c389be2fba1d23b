/*
 * Holds one Langue value in the field langues, with a getter and setter.
 */
package com.mibebex.fr.model;

public class SetSpokenLanguageResult {
    protected Langue langues;

    public Langue getLangues() {
        return langues;
    }

    public void setLangues(Langue langues) {
        this.langues = langues;
    }

}
