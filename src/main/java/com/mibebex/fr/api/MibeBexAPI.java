/*
 * Declares, without implementing, the data operations that the rest of the code calls through one
 * type: taxonomy tree lookups, paged search, bookmarks, applications, alerts, announces, skills,
 * profiles and notification settings. Each operation returns a model or result object. No call
 * order or shared state is defined here.
 */
package com.mibebex.fr.api;

import com.mibebex.fr.DataInput.AlertInput;
import com.mibebex.fr.DataInput.AnnounceInput;
import com.mibebex.fr.adapters.Flag;
import com.mibebex.fr.model.AddAlertResult;
import com.mibebex.fr.model.Announce;
import com.mibebex.fr.model.Candidat;
import com.mibebex.fr.model.Competence;
import com.mibebex.fr.model.DelAlertResult;
import com.mibebex.fr.model.DelBookmarksResult;
import com.mibebex.fr.model.GetAllAlertResult;
import com.mibebex.fr.model.GetAllApplicationResult;
import com.mibebex.fr.model.GetBookmarksResult;
import com.mibebex.fr.model.InfoProfile;
import com.mibebex.fr.model.ProfilCandidat;
import com.mibebex.fr.model.RetourClass;
import com.mibebex.fr.model.SearchResult;
import com.mibebex.fr.model.SetNotifResult;
import com.mibebex.fr.model.SetPersoValueResult;
import com.mibebex.fr.model.Tree;

import java.util.ArrayList;
import java.util.List;

public interface MibeBexAPI {
    
    /* API TAKSONOMIE */
    
    public Tree getTreeByName(String name);
    
    /**
     * Two overloads of one lookup, so each caller chooses whether to pass a language_id.
     */
    public List<Tree> getTreeByVid(String vid);
    
    public List<Tree> getTreeByVid(String vid, String language_id);
    
    /** RECHERCHE **/
    
    /**
     * @param current: Numéro de page
     * @param keywords : chaine de charactère contenant les mots à chercher dans une annonce.
     * @param where : Indique la localisation souhaité par l'utilisateur
     * @param latitude: La latitude de l'utilisateur
     * @param longitude: La longitude de l'utilisateur
     * @return le resultat de la recherche
     */
    public SearchResult search(int current, String keywords, String where, double latitude, double longitude);

    public GetBookmarksResult getBookmarks();

    public DelBookmarksResult delBookmarks(String announceId);

    /**
     * No bounds are placed on limit or offset here, so callers should not rely on any particular
     * handling of zero or negative values.
     */
    public GetAllApplicationResult getAllApplications(String action, int limit, int offset);

    public DelAlertResult deleteAlert(String idAlert);

    public GetAllAlertResult getAlertList(String mode);

    public AddAlertResult addAlert(AlertInput input);




    /**
     * Three conversions from lists of string codes to lists of Flag, the type that StaticFlag
     * stores; the contract does not say how unknown codes are handled.
     */
    public ArrayList<Flag> getFlagList(ArrayList<String> arrayList);
    public ArrayList<Flag> getFlagList2(ArrayList<String> arrayList);
    public ArrayList<Flag> getDrivingLicenceList(ArrayList<String> arrayList);


    ArrayList<Announce> getAnnounces(String uid);
    Announce getAnnounce(String id);
    RetourClass addAnnounce(AnnounceInput input);

    ArrayList<Competence> getSkillsByJob(String s);


    public InfoProfile getInfoProfile(String pid);
    /**
     * The two lists are passed separately, and nothing in the signature ties their lengths or
     * positions together.
     */
    public SetPersoValueResult setPersoValue(ArrayList<String> arrayList, ArrayList<String> arrayList2);
    public ArrayList<Candidat> getListOfAppliers(String nid);
    public ProfilCandidat getProfile(String nid);

    public SetNotifResult setNotification(String nid, int mailInterval, int apiKey);
}
