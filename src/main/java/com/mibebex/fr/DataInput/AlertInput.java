/*
 * Holds the settings of a job alert as a plain mutable bean. It carries five text criteria, an
 * integer search radius, two notification flags and a latitude/longitude pair. All values are set
 * at once through the constructor and can then be read or replaced one by one. No setter checks or
 * converts its input, so nulls, negative radii or out-of-range coordinates are stored as given.
 */
package com.mibebex.fr.DataInput;

/**
 * AlertInput holds the input parameters of a job alert.
 * @see AnnounceInput
 */
public class AlertInput {

	private String lieuRecherche;
	private String metier;
	private String tempsTravail;
	private String contrat;
	private String niveauEtude;
	
	/**
	 * Stored as passed; the code gives it no unit and no range.
	 */
	private int rayonRecherche;
	
	private boolean notificationMail;
	private boolean recevoirPush;
	
	/**
	 * Latitude and longitude are separate doubles with separate setters, so a caller moving the
	 * point has to set both.
	 */
	private double latitude;
	private double longitude;
	
	
	/**
	 * Requires every value up front, in the order of the fields; there is no empty constructor,
	 * and no argument is checked, so a null string stays null until a caller reads it.
	 */
	public AlertInput(String lieuRecherche, String metier,
			String tempsTravail, String contrat, String niveauEtude,
			int rayonRecherche, boolean notificationMail,
			boolean recevoirPush, double latitude, double longitude) {
		super();
		this.lieuRecherche = lieuRecherche;
		this.metier = metier;
		this.tempsTravail = tempsTravail;
		this.contrat = contrat;
		this.niveauEtude = niveauEtude;
		this.rayonRecherche = rayonRecherche;
		this.notificationMail = notificationMail;
		this.recevoirPush = recevoirPush;
		this.latitude = latitude;
		this.longitude = longitude;
	}


	public String getLieuRecherche() {
		return lieuRecherche;
	}


	public void setLieuRecherche(String lieuRecherche) {
		this.lieuRecherche = lieuRecherche;
	}


	public String getMetier() {
		return metier;
	}


	public void setMetier(String metier) {
		this.metier = metier;
	}


	public String getTempsTravail() {
		return tempsTravail;
	}


	public void setTempsTravail(String tempsTravail) {
		this.tempsTravail = tempsTravail;
	}


	public String getContrat() {
		return contrat;
	}


	public void setContrat(String contrat) {
		this.contrat = contrat;
	}


	public String getNiveauEtude() {
		return niveauEtude;
	}


	public void setNiveauEtude(String niveauEtude) {
		this.niveauEtude = niveauEtude;
	}


	public int getRayonRecherche() {
		return rayonRecherche;
	}


	public void setRayonRecherche(int rayonRecherche) {
		this.rayonRecherche = rayonRecherche;
	}


	public boolean isNotificationMail() {
		return notificationMail;
	}


	public void setNotificationMail(boolean notificationMail) {
		this.notificationMail = notificationMail;
	}


	public boolean isRecevoirPush() {
		return recevoirPush;
	}


	public void setRecevoirPush(boolean recevoirPush) {
		this.recevoirPush = recevoirPush;
	}


	public double getLatitude() {
		return latitude;
	}


	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}


	public double getLongitude() {
		return longitude;
	}


	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	
}
