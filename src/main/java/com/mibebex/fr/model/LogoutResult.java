/*
 * Wraps a list of Boolean results; the same list reference is handed out and replaced.
 */
package com.mibebex.fr.model;

import java.util.ArrayList;

public class LogoutResult {
    ArrayList<Boolean> result;

    public ArrayList<Boolean> getResult() {
        return result;
    }

    public void setResult(ArrayList<Boolean> result) {
        this.result = result;
    }

}
