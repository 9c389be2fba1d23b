/*
 * Serializable holder for an entreprise id, a Logo, a photo id and a URL. Each field has a plain
 * getter and setter and is null until set.
 */
package com.mibebex.fr.model;

import java.io.Serializable;

public class Photo implements Serializable {
    /**
     * Pinned at 1, so the serialization identity does not rest on a computed default.
     */
    private static final long serialVersionUID = 1L;
    private String idEntreprise;
    private Logo logo;
    private String idPhoto;
    private String url;

    public String getIdEntreprise() {
        return idEntreprise;
    }

    public void setIdEntreprise(String idEntreprise) {
        this.idEntreprise = idEntreprise;
    }

    public Logo getLogo() {
        return logo;
    }

    public void setLogo(Logo logo) {
        this.logo = logo;
    }

    public String getIdPhoto() {
        return idPhoto;
    }

    public void setIdPhoto(String idPhoto) {
        this.idPhoto = idPhoto;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
