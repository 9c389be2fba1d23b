/*
 * Alert fields with read-only getters, plus two notification flags that are stored as int and read
 * as boolean.
 */
package com.mibebex.fr.model;

/**
 * A saved job alert; notificationMail and notificationPush are 0/1 in the JSON.
 */
public class Alert {
	private String idAlerte;
	private String lieuRecherche;
	private String metier;
	private String rayonRecherche;
	/**
	 * Primitive doubles, 0.0 when never assigned.
	 */
	private double latitude;
	private double longitude;
	/**
	 * An int that reads 0 until assigned; this class never updates it.
	 */
	private int nbAnnoncesCorrespondantes;
	private String alertInformation;
	private int notificationMail;
	private int notificationPush;

	public String getIdAlerte() {
		return idAlerte;
	}

	public String getLieuRecherche() {
		return lieuRecherche;
	}

	public String getMetier() {
		return metier;
	}

	public String getRayonRecherche() {
		return rayonRecherche;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public int getNbAnnoncesCorrespondantes() {
		return nbAnnoncesCorrespondantes;
	}

	public String getAlertInformation() {
		return alertInformation;
	}

	public boolean isNotificationMail() {
		// True only for exactly 1: 0, 2 and -1 all read as false.
		return notificationMail == 1;
	}

	/**
	 * Takes the raw int, so passing 1 switches the flag on and any other value switches it off.
	 */
	public void setNotificationMail(int notificationMail) {
		this.notificationMail = notificationMail;
	}

	public boolean isNotificationPush() {
		return notificationPush == 1;
	}

	public void setNotificationPush(int notificationPush) {
		this.notificationPush = notificationPush;
	}
}
