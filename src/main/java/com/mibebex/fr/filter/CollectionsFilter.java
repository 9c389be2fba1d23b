/*
 * Selects the elements of a list that match a FiltreObject by passing a Predicate to Utils.filter
 * for each kind of element. Candidates are matched on type, experience and study level, and jobs
 * on contract. A criterion left null in the filter accepts every element.
 */
package com.mibebex.fr.filter;

import com.mibebex.fr.model.Candidat;
import com.mibebex.fr.model.Job;
import com.mibebex.fr.model.Tree;
import com.mibebex.fr.utils.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionsFilter {
    
    public CollectionsFilter(){
    	
    }
    
    /**
     * A candidate is kept only if, for each of type, xp and study level, the filter value is null
     * or equals the candidate's value. A null candidate value fails any criterion that is set.
     * Example: with filter type "A" and the others null, a candidate of type "A" is kept whatever
     * its xp, while type "B" or a null type is dropped. The else-if chain stops at the first
     * failed check.
     */
    public Collection<Candidat> getList(ArrayList<Candidat> list,FiltreObject filtre) {
        final FiltreObject filtress = filtre;
        List<Candidat> listL = list;
        
        Collection<Candidat> evenNumbers = Utils.filter(listL,new Predicate<Candidat>() {
            public boolean apply(Candidat i) {
            	
            	boolean stat=true;
        		 
            	if ((i.getType() == null) && (filtress.getType()!= null)){
        			stat = false;
        		}else if ((filtress.getType()!=null) && (i.getType()!=null) && !i.getType().equals(filtress.getType())){
        			stat = false;
        		}else if ((i.getXp() == null) && (filtress.getXp()!= null)){
        			stat = false;
        		}
        		else if ((filtress.getXp()!=null) && (i.getXp()!=null) && !i.getXp().equals(filtress.getXp())){
        			stat = false;
        		}
        		else if ((i.getNiveauEtude() == null) && (filtress.getEtudes()!= null)){
        			stat = false;
        		}
        		 else if ((filtress.getEtudes()!=null) && (i.getNiveauEtude()!=null) && !i.getNiveauEtude().equals(filtress.getEtudes())){
         			stat = false;
         		}
            	return stat;
            }
        });
        
        Log.d("##JAP##", "ODD Numbers > " + evenNumbers);
      
        return evenNumbers;

    }
    
    
    
    /**
     * A job is kept if the filter's contract is null or the job's contract equals it. A job with
     * no contract fails once the filter sets one. Each tested job's contract is logged next to the
     * filter's.
     */
    public Collection<Job> getJobList(ArrayList<Job> list,FiltreObject filtre) {
        final FiltreObject filters = filtre;
        List<Job> listL = list;
        
        Collection<Job> results = Utils.filter(listL,new Predicate<Job>() {
            public boolean apply(Job i) {
            	
            	boolean stat=true;
            	
            	Log.d("TEST","job:"+i.getContrat());
            	Log.d("TEST","fil:"+filters.getContrat());
            	Log.d("TEST","------------------------");
            	
            	
            	
            	if ((i.getContrat() == null) && (filters.getContrat()!= null)){
        			stat = false;
        		}else if ((filters.getContrat()!=null) && (i.getContrat()!=null)){
        			if (!i.getContrat().equals(filters.getContrat())){
        				stat = false;
        			}
        		}
            	
            	return stat;
            }
        });
        
        Log.d("##JAP##", "ODD Numbers > " + results);
      
        return results;

    }
    
    
    
    
    public Collection<Tree> getFiltredList(ArrayList<Tree> list,FiltreObject filtre) {
        List<Tree> listL = list;
        Collection<Tree> results = null;

        results = Utils.filter(listL,new Predicate<Tree>() {
            public boolean apply(Tree i) {
            	return false;
            }
        });

        Log.d("##JAP##", "ODD Numbers > " + results);

        return results;
    }
}
