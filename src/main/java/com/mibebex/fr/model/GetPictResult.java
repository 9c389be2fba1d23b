/*
 * Wraps one Photos object, exposed through a getter only, with no setter.
 */
package com.mibebex.fr.model;

public class GetPictResult {

    protected Photos photo;

    public Photos getPhoto() {
        return photo;
    }

}
