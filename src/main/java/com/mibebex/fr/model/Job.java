/*
 * Holds one job listing's fields and sorts listings for display. The static Comparator fields
 * order listings by contract text, cached distance, minimum salary or publication date, and each
 * has a reversed twin. They are public, mutable statics shared by every caller, so a setter swap
 * changes sorting everywhere. The distance is cached in currentDistance, where -1 means unset, and
 * the Location-based methods fill it from lat and lng. The distance comparators only read that
 * cache, so distances must be set before sorting by them. getContractInfos and getDate build
 * display values from the raw string fields.
 */
package com.mibebex.fr.model;

import android.location.Location;

import com.mibebex.fr.utils.DateUtil;
import com.mibebex.fr.utils.Log;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

/**
 * Serializable, so the non-transient fields, including the currentDistance and contractInfos
 * caches, are part of the serialized form.
 */
public class Job implements Serializable {
    private static final long serialVersionUID = 1L;
    protected String       id;
    protected String       experience;
    protected PhotoAnnonce photo;
    protected String       titre;
    protected String       poste;
    protected String       datePublication;
    protected String       adresse;
    protected double       lat;
    protected double       lng;
    protected String       entreprise;
    protected String       contrat;
    protected int          salairemin;
    /**
     * Cache for getContractInfos. It is null until the first non-empty build or a setContractInfos
     * call.
     */
    private String         contractInfos;
    protected HashMap<String, String> roles;

    /**
     * Distance in meters from the last location used, truncated to int; -1 marks it as not
     * computed yet.
     */
    private int currentDistance = -1;

    /**
     * Despite its name, this sorts by contract text, case-insensitively through upper-casing. A
     * null contract sorts first. Any exception, such as a non-Job argument, makes compare return -1.
     */
    public static Comparator<Object> NameComparator = new Comparator<Object>() {
        @Override
        public int compare(Object job, Object anotherJob) {
            int ret = -1;
            try {

                String contrat1 = ((Job) job).getContrat();
                String contrat2 = ((Job) anotherJob).getContrat();
                if (contrat1 == null || contrat2 == null) {
                    // Worked case: both null gives 0 - 0 = 0, a null first contract gives 0 - 1 =
                    // -1, and a null second contract gives 1 - 0 = 1.
                    ret = (contrat1 == null ? 0 : 1) - (contrat2 == null ? 0 : 1);
                } else {
                    String jobName1 = contrat1.toUpperCase();
                    String jobName2 = contrat2.toUpperCase();

                    // ascending order
                    ret = jobName1.compareTo(jobName2);
                }
            } catch (Exception e) {
            }
            return ret;

        }

    };

    /**
     * Swaps the arguments and reads the NameComparator field on each call, so replacing
     * NameComparator through its setter also changes this reversed order.
     */
    public static Comparator<Object> ReverseNameComparator = new Comparator<Object>() {
        @Override
        public int compare(Object job, Object anotherJob) {
            return NameComparator.compare(anotherJob, job);
        }

    };

    public static Comparator<Object> DistanceComparator = new Comparator<Object>() {

        public int compare(Object job, Object anotherJob) {

            // getDistance returns the raw cache, so a job never measured counts as -1, which
            // Math.abs turns into 1. That job sorts as if one meter away, ahead of a job at 250 m.
            int jobDist1 = ((Job) job).getDistance();

            int jobDist2 = ((Job) anotherJob).getDistance();

//          ascending order
            return Math.abs(jobDist1) - Math.abs(jobDist2);
        }

    };

    public static Comparator<Object> reverseDistanceComparator = new Comparator<Object>() {

        public int compare(Object job, Object anotherJob) {

            // Same values as DistanceComparator with the subtraction reversed, so farthest comes
            // first and unset jobs, counted as 1, go near the end.
            int jobDist1 = ((Job) job).getDistance();

            int jobDist2 = ((Job) anotherJob).getDistance();

//          descending order
            return Math.abs(jobDist2) - Math.abs(jobDist1);
        }

    };

    public static Comparator<Object> SaleryComparator = new Comparator<Object>() {

        public int compare(Object job, Object anotherJob) {

            // Compares absolute minimum salaries: 1500 against 2000 gives -500, so the 1500 job
            // comes first. An unset salary is 0 and sorts lowest.
            int jobSa1 = ((Job) job).getSalairemin();

            int jobSa2 = ((Job) anotherJob).getSalairemin();

//          ascending order
            return Math.abs(jobSa1) - Math.abs(jobSa2);
        }

    };

    public static Comparator<Object> reverseSaleryComparator = new Comparator<Object>() {

        public int compare(Object job, Object anotherJob) {

            int jobSa1 = ((Job) job).getSalairemin();

            int jobSa2 = ((Job) anotherJob).getSalairemin();

//          descending order
            return Math.abs(jobSa2) - Math.abs(jobSa1);
        }

    };

    public static Comparator<Object> DateComparator = new Comparator<Object>() {

        public int compare(Object doc, Object anotherDoc) {

            // getDate already returns now for an empty datePublication. The null checks below
            // cover a null parse result, which also ranks as now, after any past date in ascending
            // order.
            Date date = ((Job) doc).getDate();

            Date anotherDate = ((Job) anotherDoc).getDate();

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

            Date date = ((Job) doc).getDate();

            Date anotherDate = ((Job) anotherDoc).getDate();

            if (date == null) {
                date = new Date();
            }

            if (anotherDate == null) {
                anotherDate = new Date();
            }

            // Arguments are swapped in the final compareTo, so the newest comes first and undated
            // listings rank as now, ahead of past dates.
            return anotherDate.compareTo(date);
        }

    };
    
    /**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * @return the roles
	 */
	public HashMap<String, String> getRoles() {
		return roles;
	}

	/**
	 * @return the nameComparator
	 */
	public static Comparator<Object> getNameComparator() {
		return NameComparator;
	}

	/**
	 * @return the reverseNameComparator
	 */
	public static Comparator<Object> getReverseNameComparator() {
		return ReverseNameComparator;
	}

	/**
	 * @return the distanceComparator
	 */
	public static Comparator<Object> getDistanceComparator() {
		return DistanceComparator;
	}

	/**
	 * @return the reverseDistanceComparator
	 */
	public static Comparator<Object> getReverseDistanceComparator() {
		return reverseDistanceComparator;
	}

	/**
	 * @return the saleryComparator
	 */
	public static Comparator<Object> getSaleryComparator() {
		return SaleryComparator;
	}

	/**
	 * @return the reverseSaleryComparator
	 */
	public static Comparator<Object> getReverseSaleryComparator() {
		return reverseSaleryComparator;
	}

	/**
	 * @return the dateComparator
	 */
	public static Comparator<Object> getDateComparator() {
		return DateComparator;
	}

	/**
	 * @return the reverseDateComparator
	 */
	public static Comparator<Object> getReverseDateComparator() {
		return reverseDateComparator;
	}

	public String getId() {
        return id;
    }

    public String getExperience() {
        return experience;
    }

    public PhotoAnnonce getPhoto() {
        return photo;
    }

    public String getTitre() {
        return titre;
    }

    public String getPoste() {
        return poste;
    }

    public String getDatePublication() {
        return datePublication;
    }

    public String getAdresse() {
        return adresse;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getEntreprise() {
        return entreprise;
    }

    public String getContrat() {
        return contrat;
    }

    public int getSalairemin() {
        return salairemin;
    }

    public String getPhotoUrl() {
        // Gives null when there is no photo or it has no URI, otherwise the URI string.
        return photo != null && photo.getUri() != null ? photo.getUri() : null;
    }

    /**
     * Overwrites the cache directly; passing -1 clears it so the Location-based methods compute
     * again on their next call.
     */
    public void setCurrentDistance(int currentDistance) {
        this.currentDistance = currentDistance;
    }

    public void setCurrentDistance(Location lastKnownLocation) {
        // Computes only while the cache is unset. A cached distance is kept even when
        // lastKnownLocation has moved, so call setCurrentDistance(-1) first to refresh it.
        if (currentDistance == -1) {
            // Builds a Location from this job's lat and lng; the provider string only labels it.
            Location candidatLocation = new Location("candidateLocation");
            try {
                candidatLocation.setLatitude(lat);
                candidatLocation.setLongitude(lng);

                // distanceTo gives meters as a float, and the int cast drops the fraction, so
                // 1234.9 becomes 1234. A null lastKnownLocation throws a NullPointerException
                // here, which the catch handles.
                currentDistance = (int) lastKnownLocation.distanceTo(candidatLocation);
                Log.v("data", "currentDistance.." + currentDistance);
            }
            catch (Exception e) {
                Log.v("data", "error parsing location..");
                // Keeps the unset marker so a later call can try again.
                currentDistance = -1;
            }
        }
    }

    /**
     * Same lazy computation as setCurrentDistance(Location), but it returns the value. On failure
     * it returns 0 while the cache, and so getDistance, still reports -1.
     */
    public int getCurrentDistance(Location lastKnownLocation) {
        if (currentDistance != -1) {
            return currentDistance;
        } else {
            Location candidatLocation = new Location("candidateLocation");
            try {
                candidatLocation.setLatitude(lat);
                candidatLocation.setLongitude(lng);

                currentDistance = (int) lastKnownLocation.distanceTo(candidatLocation);
                return currentDistance;
            }
            catch (Exception e) {
                Log.v("data", "error parsing location..");
                // the cached distance stays unset
                return 0;
            }
        }
    }

    /**
     * Both branches return the field, so this gives the cache as is, -1 when nothing was computed,
     * exactly like getDistance.
     */
    public int getCurrentDistance() {
        if (currentDistance != -1) {
            return currentDistance;
        } else {
            return -1;
        }
    }


    public int getDistance() {
        return this.currentDistance;
    }

    /**
     * Joins contrat and experience with " - " and caches the result: A and B give "A - B",
     * experience B alone gives " - B". Once cached, later setContrat or setExperience calls do not
     * change the result unless setContractInfos resets it.
     */
    public String getContractInfos() {
        if (contractInfos != null)
            return contractInfos;
        StringBuffer bf = new StringBuffer("");
        if (getContrat() != null) bf.append(getContrat());
        if (getExperience() != null) bf.append(" - ").append(getExperience());
        // Only a non-empty result is cached. With both parts null the method returns null and
        // rebuilds on every call.
        if (bf.toString().length() > 0)
            contractInfos = bf.toString();
        return contractInfos;
    }

    /**
     * Returns now when datePublication is null or empty. Otherwise it returns whatever
     * DateUtil.stringToDate yields for DateUtil.DATE_FORMAT.
     */
    public Date getDate() {
        Date date = new Date();
        if (datePublication != null && datePublication.length() > 0)
            date = DateUtil.stringToDate(datePublication, DateUtil.DATE_FORMAT);
        return date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public void setPhoto(PhotoAnnonce photo) {
        this.photo = photo;
    }

    public void setTitre(String titre) {
        this.titre = titre;
    }

    public void setPoste(String poste) {
        this.poste = poste;
    }

    public void setDatePublication(String datePublication) {
        this.datePublication = datePublication;
    }

    public void setAdresse(String adresse) {
        this.adresse = adresse;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setEntreprise(String entreprise) {
        this.entreprise = entreprise;
    }

    public void setContrat(String contrat) {
        this.contrat = contrat;
    }

    public void setSalairemin(int salairemin) {
        this.salairemin = salairemin;
    }

    /**
     * Replaces the cached summary; setting null makes the next getContractInfos rebuild it from
     * contrat and experience.
     */
    public void setContractInfos(String contractInfos) {
        this.contractInfos = contractInfos;
    }

    /**
	 * @param nameComparator the nameComparator to set
	 */
	public static void setNameComparator(Comparator<Object> nameComparator) {
		// Replaces the comparator for all code that reads the field or its getter afterwards.
		// References fetched earlier keep the comparator they were given.
		NameComparator = nameComparator;
	}

	/**
	 * @param reverseNameComparator the reverseNameComparator to set
	 */
	public static void setReverseNameComparator(
			Comparator<Object> reverseNameComparator) {
		// After this call the reversed name order no longer follows NameComparator, since the
		// default one delegated to it and the replacement need not.
		ReverseNameComparator = reverseNameComparator;
	}

	/**
	 * @param distanceComparator the distanceComparator to set
	 */
	public static void setDistanceComparator(Comparator<Object> distanceComparator) {
		DistanceComparator = distanceComparator;
	}

	/**
	 * @param reverseDistanceComparator the reverseDistanceComparator to set
	 */
	public static void setReverseDistanceComparator(
			Comparator<Object> reverseDistanceComparator) {
		Job.reverseDistanceComparator = reverseDistanceComparator;
	}

	/**
	 * @param saleryComparator the saleryComparator to set
	 */
	public static void setSaleryComparator(Comparator<Object> saleryComparator) {
		SaleryComparator = saleryComparator;
	}

	/**
	 * @param reverseSaleryComparator the reverseSaleryComparator to set
	 */
	public static void setReverseSaleryComparator(
			Comparator<Object> reverseSaleryComparator) {
		Job.reverseSaleryComparator = reverseSaleryComparator;
	}

	/**
	 * @param dateComparator the dateComparator to set
	 */
	public static void setDateComparator(Comparator<Object> dateComparator) {
		DateComparator = dateComparator;
	}

	/**
	 * @param reverseDateComparator the reverseDateComparator to set
	 */
	public static void setReverseDateComparator(
			Comparator<Object> reverseDateComparator) {
		Job.reverseDateComparator = reverseDateComparator;
	}
}
