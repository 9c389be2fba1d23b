/*
 * Holds one Title value, with a plain getter and setter.
 */
package com.mibebex.fr.model;

public class SetTitleProfileResult {
    protected Title title;

    public Title getTitle() {
        return title;
    }

    public void setTitle(Title title) {
        this.title = title;
    }

}
