/*
 * Holds a recruiter's company details as plain strings, filled partly through the constructor and
 * partly through setters. The constructor takes nine of the twelve fields and leaves idRecruteur,
 * logo and idLogo null. Code that builds this object must set those three separately when they are
 * needed. Every field has a matching getter and setter.
 */
package com.mibebex.fr.model;

public class InfoEssRecruiter {

	protected String idRecruteur;

	protected String nomEntreprise;

	protected String siret;

	protected String adresse;

	protected String tel;

	protected String siteWeb;

	protected String logo;

	protected String idLogo; 

	protected String histoireEntreprise;

	protected String clientsFideles;

	protected String ameQuartier;

	protected String temporaire;

	public String getIdRecruteur(){

		return idRecruteur;
	}

	public String getNomEntreprise(){

		return nomEntreprise;
	}

	public String getSiret(){

		return siret;
	}

	public String getAdresse(){

		return adresse;
	}

	public String getTel(){

		return tel;
	}

	public String getSiteWeb(){

		return siteWeb;
	}



	public String getIdLogo(){

		return idLogo;

	}

	public String getLogo(){

		return logo;

	}

	public String getHistoireEntreprise(){

		return histoireEntreprise;

	}

	public String getClientsFideles(){

		return clientsFideles;

	}

	public String getAmeQuartier(){

		return ameQuartier;

	}

	public String getTemporaire(){

		return temporaire;

	}

	/**
	 * This is the only constructor, so every instance must be given these nine values, passing
	 * null where a value is unknown. Arguments are assigned by position, so they must be passed in
	 * exactly this order. Swapping two strings, such as siret and tel, still compiles but stores
	 * each one in the wrong field.
	 */
	public InfoEssRecruiter(String nomEntreprise, String siret, String adresse, String tel, String siteWeb, 
			String histoireEntreprise, String clientsFideles, String ameQuartier, String temporaire){

		this.nomEntreprise = nomEntreprise;

		this.siret = siret;

		this.adresse = adresse;

		this.tel = tel;

		this.siteWeb = siteWeb;

		this.histoireEntreprise = histoireEntreprise;

		this.clientsFideles = clientsFideles;

		this.ameQuartier = ameQuartier;

		this.temporaire = temporaire;


	}

	public void setIdRecruteur(String value){

		this.idRecruteur = value;

	}

	public void setNomEntreprise(String value){

		this.nomEntreprise = value;

	}

	public void setSiret(String value){

		this.siret = value;

	}
	public void setAdresse(String value){

		this.adresse = value;

	}
	public void setTel(String value){

		this.tel = value;

	}
	public void setSiteWeb(String value){

		this.siteWeb = value;

	}
	
	public void setIdLogo(String value){

		this.idLogo = value;

	}
	public void setLogo(String value){

		this.logo = value;

	}
	public void setHistoireEntreprise(String value){

		this.histoireEntreprise = value;

	}
	public void setClientsFideles(String value){

		this.clientsFideles = value;

	}
	public void setAmeQuartier(String value){

		this.ameQuartier = value;

	}
	public void setTemporaire(String value){

		this.temporaire = value;

	}
}
