/*
 * Holds one boolean, changePassword, which reads false until a setter call changes it.
 */
package com.mibebex.fr.model;

public class SetPasswordResult {
    protected boolean changePassword;

    public boolean isChangePassword() {
        return changePassword;
    }

    public void setChangePassword(boolean changePassword) {
        this.changePassword = changePassword;
    }

}
