/*
 * Holds two fixed lookup tables of Flag entries, shared across the whole process and filled once
 * by static initializers when the class is first used: one keyed by two-letter lowercase codes,
 * the other by licence category codes. Each Flag is built from its key, two drawable resources
 * (the second named with an off or inactif suffix) and a string resource from R. Callers either
 * read one entry by key or take a whole map. Because the getters return the maps themselves, a
 * change made by any caller is seen by every other reader.
 */
package com.mibebex.fr.adapters;

import com.mibebex.fr.R;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class StaticFlag {

    /**
     * This is an unordered HashMap, so iterating over getFlags() gives no fixed order. In every
     * entry the map key is repeated as the Flag's first argument, so the map key and the stored
     * key always match.
     */
    private final static HashMap<String,Flag> flags = new HashMap<String,Flag>();

    /**
     * The lookup is exact and case-sensitive: getFlag("fr") finds its entry, but "FR", an unknown
     * code or a null key all return null, so callers must handle a missing flag.
     */
    public static Flag getFlag(String key) {
        return flags.get(key);
    }

    static {
        // This block runs once, after the field initializer above and in textual order, so the map
        // is complete before any static method can read it. A later put with a key already present
        // would silently replace the earlier entry.
        flags.put("de", new Flag("de",R.drawable.allemagne_de_allemand, R.drawable.allemagne_de_allemandoff, R.string.allemagne_de_allemand));
        flags.put("ae", new Flag("ae",R.drawable.arabe_ae_arabe, R.drawable.arabe_ae_arabeoff, R.string.arabe_ae_arabe));
        flags.put("ar", new Flag("ar",R.drawable.argentine_ar_argentin, R.drawable.argentine_ar_argentinoff, R.string.argentine_ar_argentin));
        flags.put("am", new Flag("am",R.drawable.armenie_am_armenien, R.drawable.armenie_am_armenienoff, R.string.armenie_am_armenien));
        flags.put("bg", new Flag("bg",R.drawable.bulgarie_bg_bulgare, R.drawable.bulgarie_bg_bulgareoff, R.string.bulgarie_bg_bulgare));
        flags.put("cn", new Flag("cn",R.drawable.chine_cn_chinois, R.drawable.chine_cn_chinoisoff, R.string.chine_cn_chinois));
        flags.put("kr", new Flag("kr",R.drawable.coree_du_sud_kr_coreen, R.drawable.coree_du_sud_kr_coreenoff, R.string.coree_du_sud_kr_coreen));
        flags.put("hr", new Flag("hr",R.drawable.croatie_hr_croate, R.drawable.croatie_hr_croateoff, R.string.croatie_hr_croate));
        flags.put("dk", new Flag("dk",R.drawable.danemark_dk_dannois, R.drawable.danemark_dk_dannoisoff, R.string.danemark_dk_dannois));
        flags.put("eg", new Flag("eg",R.drawable.egypte_eg_egyptien, R.drawable.egypte_eg_egyptienoff, R.string.egypte_eg_egyptien));
        flags.put("es", new Flag("es",R.drawable.espagne_es_espagnol, R.drawable.espagne_es_espagnoloff, R.string.espagne_es_espagnol));
        flags.put("ee", new Flag("ee",R.drawable.estonie_ee_estonien, R.drawable.estonie_ee_estonienoff, R.string.estonie_ee_estonien));
        flags.put("fi", new Flag("fi",R.drawable.finlande_fi_finnois, R.drawable.finlande_fi_finnoisoff, R.string.finlande_fi_finnois));
        flags.put("fr", new Flag("fr",R.drawable.france_fr_francais, R.drawable.france_fr_francaisoff, R.string.france_fr_francais));
        flags.put("gr", new Flag("gr",R.drawable.grece_gr_grecque, R.drawable.grece_gr_grecqueoff, R.string.grece_gr_grecque));
        flags.put("hu", new Flag("hu",R.drawable.hongrie_hu_hongrois, R.drawable.hongrie_hu_hongroisoff, R.string.hongrie_hu_hongrois));
        flags.put("ie", new Flag("ie",R.drawable.irelande_ie_irlandais, R.drawable.irelande_ie_irlandaisoff, R.string.irelande_ie_irlandais));
        flags.put("il", new Flag("il",R.drawable.israel_il_hebreu, R.drawable.israel_il_hebreuoff, R.string.israel_il_hebreu));
        flags.put("it", new Flag("it",R.drawable.italie_it_italien, R.drawable.italie_it_italienoff, R.string.italie_it_italien));
        flags.put("kz", new Flag("kz",R.drawable.kazakhstan_kz_kazakhstan, R.drawable.kazakhstan_kz_kazakhstanoff, R.string.kazakhstan_kz_kazakhstan));
        flags.put("ke", new Flag("ke",R.drawable.kenya_ke_swahili, R.drawable.kenya_ke_swahilioff, R.string.kenya_ke_swahili));
        flags.put("lt", new Flag("lt",R.drawable.lituanie_lt_lituanien, R.drawable.lituanie_lt_lituanienoff, R.string.lituanie_lt_lituanien));
        flags.put("lu", new Flag("lu",R.drawable.luxembourg_lu_luxembourgeois, R.drawable.luxembourg_lu_luxembourgeoisoff, R.string.luxembourg_lu_luxembourgeois));
        flags.put("md", new Flag("md",R.drawable.moldavie_md_moldave, R.drawable.moldavie_md_moldaveoff, R.string.moldavie_md_moldave));
        flags.put("me", new Flag("me",R.drawable.montenegro_me_montenegrin, R.drawable.montenegro_me_montenegrinoff, R.string.montenegro_me_montenegrin));
        flags.put("no", new Flag("no",R.drawable.norvege_no_norvegien, R.drawable.norvege_no_norvegienoff, R.string.norvege_no_norvegien));
        flags.put("pl", new Flag("pl",R.drawable.pologne_pl_polonais, R.drawable.pologne_pl_polonaisoff, R.string.pologne_pl_polonais));
        flags.put("pt", new Flag("pt",R.drawable.portugal_pt_portugais, R.drawable.portugal_pt_portugaisoff, R.string.portugal_pt_portugais));
        flags.put("cz", new Flag("cz",R.drawable.republique_tcheque_cz_tcheque, R.drawable.republique_tcheque_cz_tchequeoff, R.string.republique_tcheque_cz_tcheque));
        flags.put("ro", new Flag("ro",R.drawable.roumanie_ro_roumain, R.drawable.roumanie_ro_roumainoff, R.string.roumanie_ro_roumain));
        flags.put("uk", new Flag("uk",R.drawable.royaume_uni_uk_anglais, R.drawable.royaume_uni_uk_anglaisoff, R.string.royaume_uni_uk_anglais));
        flags.put("ru", new Flag("ru",R.drawable.russie_ru_russe, R.drawable.russie_ru_russeoff, R.string.russie_ru_russe));
        flags.put("rs", new Flag("rs",R.drawable.serbie_rs_serbe, R.drawable.serbie_rs_serbeoff, R.string.serbie_rs_serbe));
        flags.put("si", new Flag("si",R.drawable.slovenie_si_slovene, R.drawable.slovenie_si_sloveneoff, R.string.slovenie_si_slovene));
        flags.put("lk", new Flag("lk",R.drawable.sri_lanka_lk_cingalais, R.drawable.sri_lanka_lk_cingalaisoff, R.string.sri_lanka_lk_cingalais));
        flags.put("se", new Flag("se",R.drawable.suede_se_suedois, R.drawable.suede_se_suedoisoff, R.string.suede_se_suedois));
        flags.put("tr", new Flag("tr",R.drawable.turquie_tr_turc, R.drawable.turquie_tr_turcoff, R.string.turquie_tr_turc));
        flags.put("ua", new Flag("ua",R.drawable.ukraine_ua_ukrainien, R.drawable.ukraine_ua_ukrainienoff, R.string.ukraine_ua_ukrainien));
        flags.put("uy", new Flag("uy",R.drawable.uruguay_uy_uruguayen, R.drawable.uruguay_uy_uruguayenoff, R.string.uruguay_uy_uruguayen));
        flags.put("vn", new Flag("vn",R.drawable.vietnam_vn_vietnamien, R.drawable.vietnam_vn_vietnamienoff, R.string.vietnam_vn_vietnamien));
    }

    /**
     * Hands out the shared map itself, not a copy, so adding or removing entries through it
     * changes what getFlag returns for every caller.
     */
    public static HashMap<String,Flag> getFlags() {
        return flags;
    }

    /**
     * A LinkedHashMap keeps insertion order, so iterating over it gives A1, B, C1, C, CE, D, C1E,
     * CHARIOT, the order in which the static block below adds them; an entry put later goes to the
     * end.
     */
    private static final LinkedHashMap<String,Flag> drivingLicence = new LinkedHashMap<String,Flag>();

    /**
     * Uses the same case-sensitive, null-on-miss lookup as getFlag, over the licence table: "B"
     * matches, while "b" returns null.
     */
    public static Flag getDrivingLicence(String key) {
        return drivingLicence.get(key);
    }

    /**
     * This no-argument overload returns the shared ordered map itself, so any mutation through it
     * is visible to all callers.
     */
    public static LinkedHashMap<String, Flag> getDrivingLicence() {
        return drivingLicence;
    }

    static {
        // This block must stay below the drivingLicence declaration, because static fields and
        // blocks are initialised in textual order and the puts need the map to exist already.
        drivingLicence.put("A1", new Flag("A1",R.drawable.permis_a_actif, R.drawable.permis_a_inactif, R.string.permis_a));
        drivingLicence.put("B", new Flag("B",R.drawable.permis_b_actif, R.drawable.permis_b_inactif, R.string.permis_b));
        drivingLicence.put("C1", new Flag("C1",R.drawable.permis_c1_actif, R.drawable.permis_c1_inactif, R.string.permis_c1));
        drivingLicence.put("C", new Flag("C",R.drawable.permis_c_actif, R.drawable.permis_c_inactif, R.string.permis_c));
        drivingLicence.put("CE", new Flag("CE",R.drawable.permis_ce_actif, R.drawable.permis_ce_inactif, R.string.permis_ce));
        drivingLicence.put("D", new Flag("D",R.drawable.permis_d_actif, R.drawable.permis_d_inactif, R.string.permis_d));
        drivingLicence.put("C1E", new Flag("C1E",R.drawable.permis_eb_actif, R.drawable.permis_eb_inactif, R.string.permis_eb));
        drivingLicence.put("CHARIOT", new Flag("CHARIOT",R.drawable.permis_c_cat_actif, R.drawable.permis_c_cat_inactif, R.string.permis_chariot));
    }

}
