/*
 * Wraps one Photos object. isEmpty returns true when none is set and otherwise defers to that
 * object's own isEmpty check.
 */
package com.mibebex.fr.model;

public class InfoProfilePhotoEntreprise{
	private Photos photo;
	
	public Photos getPhoto(){
		
		return photo;
	}
	
	public void setPhoto(Photos value){
		
		this.photo = value;
	}
	
	public boolean isEmpty(){
		if(photo == null)
			return true;
		return photo.isEmpty();
	}

}
