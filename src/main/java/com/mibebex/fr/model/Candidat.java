/*
 * Describes one candidate: profile strings, a roles map whose keys are role codes, and two
 * distance fields. isGold and infoGift classify the candidate from the role keys alone, and getXp
 * formats the experience field for display. getCurrentDistance(Location) returns a preset
 * currentDistance when it is positive and otherwise computes it from the lat and lng strings. The
 * static userType map links four category keys to string resource ids and is shared by every
 * instance.
 */
package com.mibebex.fr.model;

import android.content.Context;
import android.location.Location;

import com.mibebex.fr.R;
import com.mibebex.fr.utils.Log;

import java.util.HashMap;

public class Candidat {
	protected String id;
	/**
	 * Role codes are matched against the keys of roles; the map values are never read in this
	 * class.
	 */
	private static final String USER_CANDIDATE = "4";
	private static final String USER_CANDIDATE_PREMIUM = "8";
	private static final String USER_CANDIDATE_VISIBILITY = "6";
	private static final String USER_CANDIDATE_VISIBILITY_PLUS = "7";

	protected String nomCourt;
	protected String niveauEtude;
	protected String metier;
	protected String ville;
	protected String idMetier;
	protected String lat;
	protected String lng;
	protected String xp;
	protected String photo;
	protected String uri;
	protected HashMap<String, String> roles;
	protected String type;
	private int distance;
	private int currentDistance;
	
	/**
	 * Filled once when the class loads; being public and mutable, any code can change it for all
	 * instances.
	 */
	public static final HashMap<String,Integer> userType = new HashMap<String, Integer>();
	static {
		userType.put("contacter",R.string.candidats_contactes);
		userType.put("correspondant",R.string.candidats_correspondant);
		userType.put("candidature",R.string.candidatures_recues);
		userType.put("non_retenu",R.string.candidats_non_retenus);
	}
	
	public String getUri() {
		return uri;
	}
	public void setUri(String uri) {
		this.uri = uri;
	}
	public String getMetier() {
		return metier;
	}
	public String getMetierFormatted(){
		return (this.metier!=null)?this.metier:"";
	}
	public void setMetier(String metier) {
		this.metier = metier;
	}
	public String getIdMetier() {
		return idMetier;
	}
	public void setIdMetier(String idMetier) {
		this.idMetier = idMetier;
	}
	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}
	public String getNomCourt() {
		return nomCourt;
	}

	public String getNiveauEtude() {
		return niveauEtude;
	}
	public HashMap<String, String> getRoles() {
		return roles;
	}
	
	public String getLat() {
		return lat;
	}
	public String getLng() {
		return lng;
	}

	public String getPhoto() {
		return photo;
	}
	/**
	 * Null and the literal string "false" both become "", so callers never receive null.
	 */
	public String getXp() {
		if (xp!=null){
			if (xp.equals("false")){
				return "";
			}
			return xp;
		}else
			return "";
	}
	/**
	 * Appends a space and the adpters_exp_string resource unless xp equals the
	 * filtre_statut_indi_lower resource; xp "3" gives "3 " followed by that resource.
	 */
	public String getXp(Context context){
		if (xp!=null){
			if (xp.equals("false")){
				return "";
			}
			StringBuffer bf = new StringBuffer("");
			bf.append(xp);
			if (!xp.equals(context.getString(R.string.filtre_statut_indi_lower)))
				bf.append(" ").append(context.getString(R.string.adpters_exp_string));
			if (bf.toString().length()>0){
				return bf.toString();
			}
		}
		return "";
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setNomCourt(String nomCourt) {
		this.nomCourt = nomCourt;
	}

	public void setNiveauEtude(String niveauEtude) {
		this.niveauEtude = niveauEtude;
	}

	public void setRoles(HashMap<String, String> roles) {
		this.roles = roles;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}
	
	public void setXp(String xp) {
		this.xp = xp;
	}
	public String getVille() {
		return ville;
	}
	public void setVille(String ville) {
		this.ville = ville;
	}
	public void setCurrentDistance(int currentDistance) {
		this.currentDistance = currentDistance;
	}
	/**
	 * Only values above 0 count as preset, and this method never stores what it computes, so each
	 * call recomputes until setCurrentDistance gives a positive value.
	 */
	public int getCurrentDistance(Location myLocation){
		if (currentDistance>0)
			return currentDistance;
		Location candidateLocation = new Location("candidateLocation");
		if (lat!=null && lng!=null){
			try {
				candidateLocation.setLatitude(Double.parseDouble(lat));
				candidateLocation.setLongitude(Double.parseDouble(lng));
				// Android's distanceTo gives metres as a float, truncated here to int; an
				// unparsable coordinate throws inside the try and falls through to 0, as do
				// missing coordinates.
				return (int)myLocation.distanceTo(candidateLocation);
			}catch (Exception e) {
				Log.v("data","error parsing location..");
			}
		}
		return 0;
	}
	
	public boolean isGold(){
		if (roles == null){
			return false;
		}
		if (roles.containsKey(USER_CANDIDATE_VISIBILITY_PLUS) || roles.containsKey(USER_CANDIDATE_PREMIUM))
		 return true;
		return false;
	}
	
	/**
	 * Returns 1 for role "7" or "8", 2 for "6", else 0; the first test wins, so keys "6" and "8"
	 * together give 1.
	 */
	public int infoGift(){
		if (roles == null)
			return 0;
		if (roles.containsKey(USER_CANDIDATE_VISIBILITY_PLUS) || roles.containsKey(USER_CANDIDATE_PREMIUM))
			return 1;
		if (roles.containsKey(USER_CANDIDATE_VISIBILITY))
			return 2;
		return 0;
		
	}
	
	/**
	 * Separate from currentDistance; neither setter affects the other.
	 */
	public void setDistance(int dist){
		distance = dist;
	}
	
	public int getDistance(){
		return distance;
	}
}
