/*
 * Holds one recommendation record as strings: the author's name, a company, job labels, a date, a
 * reply and a comment. Its natural order from compareTo uses idExperience, or a label built from
 * poste and entreprise. The two static comparators order by the date parsed in getFormattedDate,
 * and a missing date ranks as the moment of comparison. The comparators are public mutable statics
 * shared by every caller.
 */
package com.mibebex.fr.model;

import com.mibebex.fr.utils.DateUtil;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;

public class Recommandation  implements Comparable<Recommandation>, Serializable {
	private static final long serialVersionUID = 1L;

	private String nom;    
    private String prenom;
    private String entreprise;
    
    private String metierM;
    private String metierF;
    private String metier;
    private String poste;
    private String idExperience;
    private String date;
    private String reponse;
    private String enLigne;
    private String idCandidat;
    private String commentaire;
    private String idReco;
    private String idRecommandation;
    
    public static Comparator<Object> DateComparator = new Comparator<Object>() {

        public int compare(Object doc, Object anotherDoc) {

            // getFormattedDate returns now for an empty date. The null checks cover a null parse
            // result, which also ranks as now, after any past date in ascending order.
            Date date = ((Recommandation) doc).getFormattedDate();

            Date anotherDate = ((Recommandation) anotherDoc).getFormattedDate();

            if (date == null) {
                date = new Date();
            }

            if (anotherDate == null) {
                anotherDate = new Date();
            }

            return date.compareTo(anotherDate);
        }

    };
    
    public static Comparator<Object> reverseDateComparator = new Comparator<Object>() {

        public int compare(Object doc, Object anotherDoc) {

            Date date = ((Recommandation) doc).getFormattedDate();

            Date anotherDate = ((Recommandation) anotherDoc).getFormattedDate();

            if (date == null) {
                date = new Date();
            }

            if (anotherDate == null) {
                anotherDate = new Date();
            }

            // The arguments of the final compareTo are swapped, so the newest comes first and
            // undated records rank ahead of past ones.
            return anotherDate.compareTo(date);
        }

    };
    
    
    
    
	public String getMetierM() {
		return metierM;
	}
	/**
	 * @param metierM the metierM to set
	 */
	public void setMetierM(String metierM) {
		this.metierM = metierM;
	}
	/**
	 * @return the metierF
	 */
	public String getMetierF() {
		return metierF;
	}
	/**
	 * @param metierF the metierF to set
	 */
	public void setMetierF(String metierF) {
		this.metierF = metierF;
	}
	/**
	 * @return the prenom
	 */
	public String getPrenom() {
		return prenom;
	}
	/**
	 * @param prenom the prenom to set
	 */
	public void setPrenom(String prenom) {
		this.prenom = prenom;
	}

	/**
	 * @return the commentaire
	 */
	public String getCommentaire() {
		return commentaire;
	}
	/**
	 * @param commentaire the commentaire to set
	 */
	public void setCommentaire(String commentaire) {
		this.commentaire = commentaire;
	}
	public String getEnLigne() {
		return enLigne;
	}
	public void setEnLigne(String enLigne) {
		this.enLigne = enLigne;
	}
	public String getNom() {
		return nom;
	}
	public void setNom(String nom) {
		this.nom = nom;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getIdRecommandation() {
		return idRecommandation;
	}
	public void setIdRecommandation(String idRecommandation) {
		this.idRecommandation = idRecommandation;
	}
	/**
	 * Returns the poste string typed as Object, so callers cast it or call toString.
	 */
	public Object getPoste() {
		return poste;
	}
	public void setPoste(String poste) {
		this.poste = poste;
	}
	public String getIdExperience() {
		return idExperience;
	}
	public void setIdExperience(String idExperience) {
		this.idExperience = idExperience;
	}
	public String getEntreprise() {
		return entreprise;
	}
	public void setEntreprise(String entreprise) {
		this.entreprise = entreprise;
	}
	public String getMetier() {
		return metier;
	}
	public void setMetier(String metier) {
		this.metier = metier;
	}
	public String getIdCandidat() {
		return idCandidat;
	}
	public void setIdCandidat(String idCandidat) {
		this.idCandidat = idCandidat;
	}
	public String getIdReco() {
		return idReco;
	}
	public void setIdReco(String idReco) {
		this.idReco = idReco;
	}
	public String getReponse() {
		return reponse;
	}
	public void setReponse(String reponse) {
		this.reponse = reponse;
	}
	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo(Recommandation another) {
		// When both idExperience values exist they decide, ignoring case. Otherwise each side
		// becomes a "poste - entreprise" label with missing parts left out: P and E give "P - E",
		// E alone gives "E", neither gives "". The labels are then compared ignoring case. If only
		// one side has an idExperience, both sides use the label comparison.
		return (idExperience!=null &&  another.idExperience!=null)? idExperience.compareToIgnoreCase(another.idExperience):new String((poste!=null?poste+" - ":"")+
		        (entreprise!=null? entreprise :"")).compareToIgnoreCase(new String((another.poste!=null?another.poste+" - ":"")+ (another.entreprise!=null? another.entreprise :"")));		
	}
    
	 /**
	  * Parses date with the pattern dd/MM/yyyy through DateUtil, and a null or empty date gives
	  * the current time. Nothing is cached, so each call parses again.
	  */
	 public Date getFormattedDate() {
	        Date dateData = new Date();
	        if (date != null && date.length() > 0)
	            dateData = DateUtil.stringToDate(date, "dd/MM/yyyy");
	        return dateData;
	    }
    
    
    
    
}
