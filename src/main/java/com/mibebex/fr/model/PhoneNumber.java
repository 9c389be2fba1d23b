/*
 * Exposes a single read-only phone string, null until the field is filled.
 */
package com.mibebex.fr.model;

public class PhoneNumber {
    protected String phone;

    public String getPhone() {
        return phone;
    }

}
