/*
 * Holds a user's professional entries with an optional summary and the user id, and is
 * Serializable so the whole object can be passed around at once. The list may be null, and
 * InfoProfile.isExperienceEmpty goes through isEmpty instead of reading the list directly.
 */
package com.mibebex.fr.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Liste des comptes professionnels de l'utilisateur.
 */
public class Experience implements Serializable{
    private static final long serialVersionUID = 1L;
    
    /**
     * Maxime facultative.
     */
    protected String resume;
    
    /**
     * Identifiant de l'utilisateur.
     */
    protected String idCandidat;
    
    /**
     * Liste des comptes professionnels
     * 
     * @see com.mibebex.fr.model.XpPro
     */
    protected ArrayList<XpPro> list;

    public String getIdCandidat() {
        return idCandidat;
    }

    public ArrayList<XpPro> getList() {
        return list;
    }

    public String getResume() {
        return resume;
    }
    
    /**
     * A null list and a list of size zero both count as empty, so this returns true before setList
     * has ever been called.
     */
    public boolean isEmpty(){
        if(list == null || list.size() == 0)
            return true;
        else
            return false;
    }
    
    public void setIdCandidat(String idCandidat){
        this.idCandidat = idCandidat;
    }
    
    public void setList(ArrayList<XpPro> list){
        this.list = list;
    }
    
    public void setResume(String resume){
        this.resume = resume;
    }
}
