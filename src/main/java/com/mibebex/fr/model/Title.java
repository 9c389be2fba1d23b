/*
 * Holds a candidate id and a title string, each with a plain getter and setter and null until set.
 */
package com.mibebex.fr.model;

public class Title {
    protected String idCandidat;
    protected String title;

    public String getIdCandidat() {
        return idCandidat;
    }

    public void setIdCandidat(String idCandidat) {
        this.idCandidat = idCandidat;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
