/*
 * Holds the data of one announce as flat fields, each read and written through its own getter and
 * setter, plus a few methods that derive display values. getContractInfos(Context) joins contrat
 * and experience with two string resources and keeps the result in contractInfos, which the plain
 * getter and setter share, so whichever writes first decides what later calls return. getPhotoUrl
 * and getRecommandation reach into the nested PhotoFid and RecommandationArray objects and return
 * null when those are absent. toString concatenates most fields for logging.
 */
package com.mibebex.fr.model;

import android.content.Context;

import com.mibebex.fr.R;

import java.util.ArrayList;

public class Announce  {
	private String clientsFideles;
	private String uid;
	private String codePostalPoste;
	private String latEntreprise;
	private String avantagesDivers;
	private String secteur;
	private String tempsTravail;
	private String villePoste;
	private String idUtilisateur;
	private String url;
	/**
	 * Stored as the RecommandationArray wrapper; the getter hands out only its inner list while
	 * the setter takes the wrapper, so the two sides use different types.
	 */
	private RecommandationArray recommandation;
	private String ameQuartier;
	private PhotoEntreprise photoEntreprise;
	private String profilCompletRequis;
	private String metierM;
	private String salaireMax;
	private String codePostal;
	private InfoContact infoContact;
	private String lngEntreprise;
	/**
	 * These coordinates are boxed Floats and may be null, unlike latEntreprise and lngEntreprise,
	 * which are kept as Strings.
	 */
	private Float lng;
	private String nomEntreprise;
	/**
	 * The setter stores the given list reference and the getter returns that same list, so changes
	 * a caller makes to it show up in this object.
	 */
	private ArrayList<ToutePhoto> toutesPhotos;
	private String mission;
	private String siteWeb;
	private String metierF;
	private Float lat;
	private String datePublication;
	private String histoire;
	private String salaireMin;
	private String adressePoste;
	private String ville;
	private String horaire;
	private String idAnnonce;
	private String adresseEntreprise;
	private String experience;
	private String metier;
	private String titre;
	private String contrat;
	private String entreprise;
	private String adresse;
	private String id;
	/**
	 * A primitive int reads 0 when no setter has run, so 0 cannot be told apart from a value that
	 * was never set.
	 */
	private int nbCandidat;
	private String dateExpiration;
	private String remarque;
	private String idMetier;
	private PhotoFid photo;
	private String dateCreation;
	private String checkHoraire;
	/**
	 * Typed as Object, so its runtime type depends on whatever was assigned and callers must check
	 * it before casting.
	 */
	private Object salaireVariable;
	/**
	 * Starts at -1, so an announce whose distance was never set reads back as -1 rather than 0;
	 * nothing in this class computes it.
	 */
	private int currentDistance=-1;
	/**
	 * Cache shared by both getContractInfos overloads and setContractInfos; it stays null until a
	 * non-empty string is built or one is set.
	 */
	private String contractInfos;
	private String application_url;
	/**
	 * Kept as ints rather than booleans; both read 0 until their setters are called.
	 */
	private int already_applied;
	private int in_favorite;

	
	public String getCheckHoraire() {
		return checkHoraire;
	}
	public void setCheckHoraire(String checkHoraire) {
		this.checkHoraire = checkHoraire;
	}
	
	public String getExperience() {
		return experience;
	}
	public void setExperience(String experience) {
		this.experience = experience;
	}
	public String getMetier() {
		return metier;
	}
	public void setMetier(String metier) {
		this.metier = metier;
	}
	public String getTitre() {
		return titre;
	}
	public void setTitre(String titre) {
		this.titre = titre;
	}
	public String getContrat() {
		return contrat;
	}
	public void setContrat(String contrat) {
		this.contrat = contrat;
	}
	public String getEntreprise() {
		return entreprise;
	}
	public void setEntreprise(String entreprise) {
		this.entreprise = entreprise;
	}
	public String getAdresse() {
		return adresse;
	}
	public void setAdresse(String adresse) {
		this.adresse = adresse;
	}
	/**
	 * Separate from idAnnonce, uid and idUtilisateur; each identifier has its own field and
	 * setter, and none is derived from another here.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getNbCandidat() {
		return nbCandidat;
	}
	public void setNbCandidat(int nbCandidat) {
		this.nbCandidat = nbCandidat;
	}
	public String getDateExpiration() {
		return dateExpiration;
	}
	public void setDateExpiration(String dateExpiration) {
		this.dateExpiration = dateExpiration;
	}

	public PhotoFid getPhoto() {
		return photo;
	}
	public void setPhoto(PhotoFid photo) {
		this.photo = photo;
	}
	public String getClientsFideles() {
		return clientsFideles;
	}
	public void setClientsFideles(String clientsFideles) {
		this.clientsFideles = clientsFideles;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getCodePostalPoste() {
		return codePostalPoste;
	}
	public void setCodePostalPoste(String codePostalPoste) {
		this.codePostalPoste = codePostalPoste;
	}
	public String getLatEntreprise() {
		return latEntreprise;
	}
	public void setLatEntreprise(String latEntreprise) {
		this.latEntreprise = latEntreprise;
	}
	public String getAvantagesDivers() {
		return avantagesDivers;
	}
	public void setAvantagesDivers(String avantagesDivers) {
		this.avantagesDivers = avantagesDivers;
	}
	public String getSecteur() {
		return secteur;
	}
	public void setSecteur(String secteur) {
		this.secteur = secteur;
	}
	public String getTempsTravail() {
		return tempsTravail;
	}
	public void setTempsTravail(String tempsTravail) {
		this.tempsTravail = tempsTravail;
	}
	public String getVillePoste() {
		return villePoste;
	}
	public void setVillePoste(String villePoste) {
		this.villePoste = villePoste;
	}
	public String getIdUtilisateur() {
		return idUtilisateur;
	}
	public void setIdUtilisateur(String idUtilisateur) {
		this.idUtilisateur = idUtilisateur;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	/**
	 * Returns the wrapper's list, or null when no RecommandationArray was set.
	 */
	public ArrayList<Recommandation> getRecommandation() {
		return recommandation!=null?recommandation.getRecommandation():null;
	}
	public String getAmeQuartier() {
		return ameQuartier;
	}
	public void setAmeQuartier(String ameQuartier) {
		this.ameQuartier = ameQuartier;
	}
	public PhotoEntreprise getPhotoEntreprise() {
		return photoEntreprise;
	}
	public void setPhotoEntreprise(PhotoEntreprise photoEntreprise) {
		this.photoEntreprise = photoEntreprise;
	}
	public String getProfilCompletRequis() {
		return profilCompletRequis;
	}
	public void setProfilCompletRequis(String profilCompletRequis) {
		this.profilCompletRequis = profilCompletRequis;
	}
	public String getMetierM() {
		return metierM;
	}
	public void setMetierM(String metierM) {
		this.metierM = metierM;
	}
	public String getSalaireMax() {
		return salaireMax;
	}
	public void setSalaireMax(String salaireMax) {
		this.salaireMax = salaireMax;
	}
	public String getCodePostal() {
		return codePostal;
	}
	public void setCodePostal(String codePostal) {
		this.codePostal = codePostal;
	}
	public InfoContact getInfoContact() {
		return infoContact;
	}
	public void setInfoContact(InfoContact infoContact) {
		this.infoContact = infoContact;
	}
	public String getLngEntreprise() {
		return lngEntreprise;
	}
	public void setLngEntreprise(String lngEntreprise) {
		this.lngEntreprise = lngEntreprise;
	}
	public Float getLng() {
		return lng;
	}
	public void setLng(Float lng) {
		this.lng = lng;
	}
	public String getNomEntreprise() {
		return nomEntreprise;
	}
	public void setNomEntreprise(String nomEntreprise) {
		this.nomEntreprise = nomEntreprise;
	}
	public ArrayList<ToutePhoto> getToutesPhotos() {
		return toutesPhotos;
	}
	public void setToutesPhotos(ArrayList<ToutePhoto> toutesPhotos) {
		this.toutesPhotos = toutesPhotos;
	}
	public String getMission() {
		return mission;
	}
	public void setMission(String mission) {
		this.mission = mission;
	}
	public String getSiteWeb() {
		return siteWeb;
	}
	public void setSiteWeb(String siteWeb) {
		this.siteWeb = siteWeb;
	}
	public String getMetierF() {
		return metierF;
	}
	public void setMetierF(String metierF) {
		this.metierF = metierF;
	}
	public Float getLat() {
		return lat;
	}
	public void setLat(Float lat) {
		this.lat = lat;
	}
	public String getDatePublication() {
		return datePublication;
	}
	public void setDatePublication(String datePublication) {
		this.datePublication = datePublication;
	}
	public String getHistoire() {
		return histoire;
	}
	public void setHistoire(String histoire) {
		this.histoire = histoire;
	}
	public String getSalaireMin() {
		return salaireMin;
	}
	public void setSalaireMin(String salaireMin) {
		this.salaireMin = salaireMin;
	}
	public String getAdressePoste() {
		return adressePoste;
	}
	public void setAdressePoste(String adressePoste) {
		this.adressePoste = adressePoste;
	}
	public String getVille() {
		return ville;
	}
	public void setVille(String ville) {
		this.ville = ville;
	}
	public String getHoraire() {
		return horaire;
	}
	public void setHoraire(String horaire) {
		this.horaire = horaire;
	}
	public String getIdAnnonce() {
		return idAnnonce;
	}
	public void setIdAnnonce(String idAnnonce) {
		this.idAnnonce = idAnnonce;
	}
	public String getAdresseEntreprise() {
		return adresseEntreprise;
	}
	public void setAdresseEntreprise(String adresseEntreprise) {
		this.adresseEntreprise = adresseEntreprise;
	}
	public String getRemarque() {
		return remarque;
	}
	public void setRemarque(String remarque) {
		this.remarque = remarque;
	}
	/**
	 * Returns the cached contractInfos as soon as it is non-null, so a value from setContractInfos
	 * or from an earlier call wins even if contrat or experience changed since.
	 */
	public String getContractInfos(Context context){
		if (contractInfos!=null)
			return this.contractInfos;
		// Builds contrat, then " - " and experience, then the adpters_exp_string resource directly
		// after experience with no space. For contrat "CDI" and experience "2" the result is "CDI
		// - 2" followed by that resource.
		StringBuffer bf = new StringBuffer("");
		if (this.getContrat()!=null)
			bf.append(this.getContrat());
		// This branch runs whenever experience is non-null; an empty string still adds the
		// separator and, unless it matches the resource, the suffix.
		if (this.getExperience()!=null){
			bf.append(" - ").append(this.getExperience());
			// The suffix is skipped only when experience equals the filtre_statut_indi_lower
			// resource exactly; String.equals is case-sensitive.
			if (!getExperience().equals(context.getString(R.string.filtre_statut_indi_lower)))
				bf.append(context.getString(R.string.adpters_exp_string));
		}
		// When both contrat and experience are null the buffer is empty, the cache stays null,
		// null is returned and the next call rebuilds.
		if (bf.toString().length()>0){
			contractInfos = bf.toString();
		}
		return contractInfos;
	}
	/**
	 * Returns null both when no PhotoFid is set and when it has no URI.
	 */
	public String getPhotoUrl(){
		if (this.photo!=null && this.photo.getUri()!=null)
			return this.photo.getUri();
		else
			return null;
	}
	public String getDateCreation() {
		return dateCreation;
	}
	public void setDateCreation(String dateCreation) {
		this.dateCreation = dateCreation;
	}
	public int getCurrentDistance() {
		return currentDistance;
	}
	public void setCurrentDistance(int currentDistance) {
		this.currentDistance = currentDistance;
	}
	/**
	 * Returns only the cached value and never builds it, so it is null until
	 * getContractInfos(Context) produced a non-empty string or setContractInfos was called.
	 */
	public String getContractInfos() {
		return contractInfos;
	}
	/**
	 * Replaces the cache that getContractInfos(Context) returns; setting null makes the next
	 * contextual call rebuild it.
	 */
	public void setContractInfos(String contractInfos) {
		this.contractInfos = contractInfos;
	}
	/**
	 * Replaces the whole wrapper; getRecommandation reads its list again on each call.
	 */
	public void setRecommandation(RecommandationArray recommandation) {
		this.recommandation = recommandation;
	}
	public String getIdMetier() {
		return idMetier;
	}
	public void setIdMetier(String idMetier) {
		this.idMetier = idMetier;
	}
	public Object getSalaireVariable() {
		return salaireVariable;
	}
	public void setSalaireVariable(Object salaireVariable) {
		this.salaireVariable = salaireVariable;
	}
	public String getApplication_url() {
		return application_url;
	}
	public void setApplication_url(String application_url) {
		this.application_url = application_url;
	}
	public int getAlready_applied() {
		return already_applied;
	}
	public void setAlready_applied(int already_applied) {
		this.already_applied = already_applied;
	}
	public int getIn_favorite() {
		return in_favorite;
	}
	public void setIn_favorite(int in_favorite) {
		this.in_favorite = in_favorite;
	}
	@Override
	public String toString() {
		// Lists most fields but leaves out idMetier, checkHoraire, salaireVariable,
		// application_url, already_applied and in_favorite; recommandation and the other nested
		// objects print through their own toString.
		return "Announce [clientsFideles=" + clientsFideles + ", uid="
				+ uid + ", codePostalPoste=" + codePostalPoste
				+ ", latEntreprise=" + latEntreprise + ", avantagesDivers="
				+ avantagesDivers + ", secteur=" + secteur
				+ ", tempsTravail=" + tempsTravail + ", villePoste="
				+ villePoste + ", idUtilisateur=" + idUtilisateur + ", url="
				+ url + ", recommandation=" + recommandation
				+ ", ameQuartier=" + ameQuartier + ", photoEntreprise="
				+ photoEntreprise + ", profilCompletRequis="
				+ profilCompletRequis + ", metierM=" + metierM
				+ ", salaireMax=" + salaireMax + ", codePostal="
				+ codePostal + ", infoContact=" + infoContact
				+ ", lngEntreprise=" + lngEntreprise + ", lng=" + lng
				+ ", nomEntreprise=" + nomEntreprise + ", toutesPhotos="
				+ toutesPhotos + ", mission=" + mission + ", siteWeb="
				+ siteWeb + ", metierF=" + metierF + ", lat=" + lat
				+ ", datePublication=" + datePublication + ", histoire="
				+ histoire + ", salaireMin=" + salaireMin
				+ ", adressePoste=" + adressePoste + ", ville=" + ville
				+ ", horaire=" + horaire + ", idAnnonce=" + idAnnonce
				+ ", adresseEntreprise=" + adresseEntreprise
				+ ", experience=" + experience + ", metier=" + metier
				+ ", titre=" + titre + ", contrat=" + contrat
				+ ", entreprise=" + entreprise + ", adresse=" + adresse
				+ ", id=" + id + ", nbCandidat=" + nbCandidat
				+ ", dateExpiration=" + dateExpiration + ", remarque="
				+ remarque + ", photo=" + photo + ", currentDistance="
				+ currentDistance + ", contractInfos=" + contractInfos
				+ "]";
	}

}
