/*
 * Holds one application for an announce, with two display strings built lazily and cached in the
 * public fields jobTitle and announceInformation. getJobTitle copies metier, and
 * getAnnounceInformation(Context) joins contrat and experience with string resources; each stores
 * an empty result back as null so the next call tries again. Because those fields are public,
 * direct writes or the setters replace the cache and later calls return it unchanged.
 */
package com.mibebex.fr.model;

import android.content.Context;

import com.mibebex.fr.R;

import java.util.HashMap;

/**
 * Object Java perso pour affichage Candidature.
 * 
 */
public class Candidature {
	private PhotoFid photo;
	private String id;
	private String contrat;
	private String experience;
	private String idAnnonce;
	private String titre;
	private String nomEntreprise;
	private String metier;
	private String dateCanditure;
	private String distance;
	public String announceInformation;
	public String jobTitle;
	protected HashMap<String, String> roles;
	
	public HashMap<String, String> getRoles() {
		return roles;
	}
	public void setRoles(HashMap<String, String> roles) {
		this.roles = roles;
	}
	public String getAnnounceInformation() {
		return announceInformation;
	}
	public void setAnnounceInformation(String announceInformation) {
		this.announceInformation = announceInformation;
	}
	
	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}
	public String getMetier() {
		return metier;
	}
	public void setMetier(String metier) {
		this.metier = metier;
	}
	public String getDateCanditure() {
		return dateCanditure;
	}
	public void setDateCanditure(String dateCanditure) {
		this.dateCanditure = dateCanditure;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getContrat() {
		return contrat;
	}
	public void setContrat(String contrat) {
		this.contrat = contrat;
	}
	public String getExperience() {
		return experience;
	}
	public void setExperience(String experience) {
		this.experience = experience;
	}
	public String getIdAnnonce() {
		return idAnnonce;
	}
	public void setIdAnnonce(String idAnnonce) {
		this.idAnnonce = idAnnonce;
	}
	public String getTitre() {
		return titre;
	}
	public void setTitre(String titre) {
		this.titre = titre;
	}
	public String getNomEntreprise() {
		return nomEntreprise;
	}
	public void setNomEntreprise(String nomEntreprise) {
		this.nomEntreprise = nomEntreprise;
	}
	public PhotoFid getPhoto() {
		return photo;
	}
	public void setPhoto(PhotoFid photo) {
		this.photo = photo;
	}
	/**
	 * Returns null, not "", when metier is null or empty; otherwise returns metier and keeps it in
	 * jobTitle.
	 */
	public String getJobTitle() {
		if (this.jobTitle!=null){
			return this.jobTitle;
		}else{
			StringBuffer buffer = new StringBuffer();
			if (this.metier!=null && this.metier.length()>0){
				buffer.append(metier);
			}
			this.jobTitle = buffer.toString();
			// jobTitle is never null at this point, so only the length decides; an empty string is
			// stored back as null.
			return (this.jobTitle!=null && this.jobTitle.length()>0)?this.jobTitle:(this.jobTitle=null);
		}
	}
	public String getAnnounceInformation(Context context) {
		if(this.announceInformation!=null){
			return this.announceInformation;
		}else{
			StringBuffer buffer = new StringBuffer();
			// Empty strings are skipped like nulls, so contrat "" with experience "" gives "",
			// which becomes null.
			if (this.contrat!=null && this.contrat.length()>0){
				buffer.append(contrat);
			}
			if (this.experience!=null && this.experience.length()>0){
				buffer.append(" - ").append(experience);
				// The suffix follows experience with no space: contrat "CDI" and experience "2"
				// give "CDI - 2" plus adpters_exp_string, unless experience equals
				// filtre_statut_indi_lower.
				if (!experience.equals(context.getString(R.string.filtre_statut_indi_lower)))
					buffer.append(context.getString(R.string.adpters_exp_string));
			}
			this.announceInformation = buffer.toString();
			return (this.announceInformation!=null && this.announceInformation.length()>0)?this.announceInformation:(this.announceInformation=null);
		}
	}
	
	/**
	 * Null both when no PhotoFid is set and when its URI is null.
	 */
	public String getPhotoUrl(){
		if (this.photo!=null && this.photo.getUri()!=null)
			return this.photo.getUri();
		else
			return null;
	}
	
}
