/*
 * Serializable holder of a session id, a session name and a User, all read-only through getters.
 */
package com.mibebex.fr.model;

import java.io.Serializable;

public class LoginResult implements Serializable {
    private String sessid;
    private String session_name;
    private User   user;

    public String getSessid() {
        return sessid;
    }

    public String getSession_name() {
        return session_name;
    }

    public User getUser() {
        return user;
    }



}
