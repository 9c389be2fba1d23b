/*
 * Result holder for a list of Alert objects; the list stays null until setAlertes is called and is
 * returned as stored.
 */
package com.mibebex.fr.model;

import java.util.ArrayList;

public class GetAllAlertResult {
	
	protected ArrayList<Alert> alertes;

    public ArrayList<Alert> getAlertes(){
    	
    	return alertes;
    }
    
    public void setAlertes(ArrayList<Alert> value){
    	
    	this.alertes = value;
    }

}
