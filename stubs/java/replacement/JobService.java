/*
 * Part of the stand-in web service (see ReplacementServer): announces (published by recruiters,
 * online for 30 days), search by radius, alerts, bookmarks and applications.
 */
package replacement;

import static replacement.ReplacementServer.map;
import static replacement.ReplacementServer.retour;
import static replacement.Store.*;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import replacement.ReplacementServer.Account;
import replacement.ReplacementServer.Req;

class JobService {

	static final String[] FIELDS = { "idContrat", "idTempsTravail", "idExperience", "idNiveauEtude", "salaireMin", "salaireMax",
			"salaireVariable", "avantage", "adresse", "metier", "secteurActivite", "mission", "titre", "DatePublication", "afficheHoraire",
			"dateDebutContrat", "horaire", "remarque", "profil_piece_jointe", "application_url", "application_email" };

	static void register(ReplacementServer s) {
		Store st = Store.of(s);
		st.auth("addAnnounce", (r, a) -> {
			if (!recruiter(a))
				return nok("Seul un recruteur peut publier une annonce.");
			if (empty(v(r, "titre")))
				return nok("Le titre de l'annonce est obligatoire.");
			Map<String, Object> an = map("id", s.newId(), "uid", a.uid, "created", now(), "candidats", new LinkedHashMap<String, Map<String, Object>>());
			fill(st, an, r);
			st.announces.put((String) an.get("id"), an);
			return ok("Votre annonce a bien été publiée.");
		});
		st.auth("setAnnounce", (r, a) -> {
			Map<String, Object> an = st.announces.get(v(r, "idAnnonce"));
			if (an == null || !an.get("uid").equals(a.uid))
				return nok("Annonce introuvable.");
			fill(st, an, r);
			return ok("Votre annonce a bien été modifiée.");
		});
		st.open("getAnnounce", r -> {
			Map<String, Object> an = st.announces.get(v(r, "idAnnonce"));
			if (an == null)
				return nok("Cette annonce n'existe plus.");
			Map<String, Object> m = announce(st, an, r.account);
			m.put("recommandation", CandidateService.answered(s.accountsByUid.get(an.get("uid"))));
			m.put("retour", retour(true, null));
			return m;
		});
		st.open("getFirmAnnounce", r -> {
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> an : st.announces.values())
				if (an.get("uid").equals(v(r, "idEntreprise")))
					l.add(announce(st, an, r.account));
			return l.isEmpty() ? map("retour", retour(false, "Aucune annonce.")) : map("results", l);
		});
		st.open("search", r -> {
			List<Map<String, Object>> found = matching(st, map("metier", tid(v(r, "metier")), "rayon", num(v(r, "rayon")), "lat",
					coordinate(v(r, "latitude")), "lng", coordinate(v(r, "longitude")), "adresse", v(r, "adresse")));
			List<Map<String, Object>> jobs = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> an : found) {
				Account rec = s.accountsByUid.get(an.get("uid"));
				jobs.add(map("id", an.get("id"), "titre", an.get("titre"), "poste", st.term((String) an.get("metier")), "entreprise",
						st.entreprise(rec).get("nomEntreprise"), "contrat", st.term((String) an.get("idContrat")), "experience",
						st.term((String) an.get("idExperience")), "datePublication", date((Long) an.get("pub")), "adresse", an.get("adresse"),
						"lat", an.get("lat"), "lng", an.get("lng"), "salairemin", num(an.get("salaireMin")), "roles", roles(rec), "photo",
						map("uri", st.entreprise(rec).get("logo"))));
			}
			return jobs.isEmpty() ? map("etat", "NOK") : map("results", jobs);
		});
		st.auth("addAlert", (r, a) -> {
			Map<String, Object> al = map("idAlerte", s.newId(), "lieuRecherche", v(r, "lieuRecherche"), "metier", tid(v(r, "metier")),
					"tempsTravail", tid(v(r, "tempsTravail")), "niveauEtude", tid(v(r, "niveauEtude")), "rayon", num(v(r, "rayonRecherche")),
					"lat", coordinate(v(r, "latitude")), "lng", coordinate(v(r, "longitude")), "adresse", v(r, "lieuRecherche"),
					"notificationMail", "1".equals(v(r, "notificationMail")) ? 1 : 0, "notificationPush", "1".equals(v(r, "recevoirPush")) ? 1 : 0);
			list(a, "alertes").add(al);
			return ok("Votre alerte a bien été créée.");
		});
		st.auth("getAllAlert", (r, a) -> {
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> al : list(a, "alertes"))
				l.add(map("idAlerte", al.get("idAlerte"), "lieuRecherche", al.get("lieuRecherche"), "metier", st.term((String) al.get("metier")),
						"rayonRecherche", String.valueOf(al.get("rayon")), "latitude", al.get("lat"), "longitude", al.get("lng"),
						"nbAnnoncesCorrespondantes", matching(st, al).size(), "alertInformation",
						join(" - ", st.term((String) al.get("tempsTravail")), st.term((String) al.get("niveauEtude"))), "notificationMail",
						al.get("notificationMail"), "notificationPush", al.get("notificationPush")));
			return map("alertes", l);
		});
		st.auth("delAlert", (r, a) -> list(a, "alertes").removeIf(al -> al.get("idAlerte").equals(v(r, "idAlerte")))
				? ok("Alerte supprimée.") : nok("Alerte introuvable."));
		st.auth("setNotif", (r, a) -> {
			Map<String, Object> al = find(list(a, "alertes"), "idAlerte", v(r, "idAlert"));
			if (al == null)
				return nok("Alerte introuvable.");
			al.put("notificationMail", num(v(r, "mail")) == 1 ? 1 : 0);
			al.put("notificationPush", num(v(r, "push")) == 1 ? 1 : 0);
			return ok("Notifications mises à jour.");
		});
		st.auth("setBookmarks", (r, a) -> {
			String id = v(r, "idAnnonce");
			if (!st.announces.containsKey(id))
				return nok("Cette annonce n'existe plus.");
			if (strings(a, "favoris").contains(id))
				return nok("Cette annonce est déjà dans vos favoris.");
			strings(a, "favoris").add(id);
			return ok("Annonce ajoutée à vos favoris.");
		});
		st.auth("delBookmarks", (r, a) -> strings(a, "favoris").remove(v(r, "idAnnonce")) ? ok("Annonce retirée de vos favoris.")
				: nok("Cette annonce n'est pas dans vos favoris."));
		st.auth("getBookmarks", (r, a) -> {
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (String id : strings(a, "favoris"))
				if (st.announces.containsKey(id)) {
					Map<String, Object> an = st.announces.get(id), f = summary(st, an);
					f.put("datePublication", date((Long) an.get("pub")));
					f.put("photo", st.entreprise(s.accountsByUid.get(an.get("uid"))).get("logo"));
					l.add(f);
				}
			return l.isEmpty() ? map("retour", retour(false, "Vous n'avez aucun favori.")) : map("Favoris", l, "retour", retour(true, null));
		});
		st.auth("addApply", (r, a) -> {
			Map<String, Object> an = st.announces.get(v(r, "idAnnonce"));
			if (an == null || !online(an))
				return nok("Cette annonce n'est plus en ligne.");
			if (recruiter(a))
				return nok("Seul un candidat peut postuler.");
			Map<String, Map<String, Object>> cands = candidats(an);
			if (cands.containsKey(a.uid) && Boolean.TRUE.equals(cands.get(a.uid).get("applied")))
				return nok("Vous avez déjà postulé à cette annonce.");
			cands.computeIfAbsent(a.uid, k -> map("type", "candidature")).putAll(map("applied", true, "date", today(), "seq", Integer.parseInt(s.newId())));
			Account rec = s.accountsByUid.get(an.get("uid"));
			String to = empty(an.get("application_email")) ? rec.email : (String) an.get("application_email");
			Map<String, Object> p = st.profil(a);
			st.mail(to, "Nouvelle candidature : " + an.get("titre"), join(" ", (String) p.get("prenom"), (String) p.get("nom")) + " a postulé à votre annonce.");
			return ok("Votre candidature a bien été envoyée.");
		});
		st.auth("getAllApplications", (r, a) -> {
			List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> an : st.announces.values()) {
				Map<String, Object> c = candidats(an).get(a.uid);
				if (c != null && Boolean.TRUE.equals(c.get("applied"))) {
					Map<String, Object> m = summary(st, an);
					Double km = km(st.profil(a), an);
					m.putAll(map("id", an.get("id"), "dateCanditure", c.get("date"), "distance", km == null ? null : String.valueOf(Math.round(km)),
							"photo", map("uri", st.entreprise(s.accountsByUid.get(an.get("uid"))).get("logo"))));
					all.add(m);
				}
			}
			all.sort(Comparator.comparingInt(m -> -(Integer) candidats(st.announces.get(m.get("id"))).get(a.uid).get("seq")));
			int per = Math.max(1, num(v(r, "nbApply"))), from = (Math.max(1, num(v(r, "page"))) - 1) * per;
			if (from >= all.size())
				return map("nbCandidatures", all.size(), "retour", retour(false, all.isEmpty() ? "Vous n'avez aucune candidature." : "Aucune autre candidature."));
			return map("candidatures", all.subList(from, Math.min(all.size(), from + per)), "nbCandidatures", all.size(), "retour", retour(true, null));
		});
	}

	/** Puts the announce form values that came, the publication day and the place of the post (else of the company). */
	private static void fill(Store st, Map<String, Object> an, Req r) {
		for (String f : FIELDS)
			if (r.form.containsKey(f))
				an.put(f, v(r, f));
		if (r.form.containsKey("competences")) {
			List<String> comp = new ArrayList<String>();
			for (String c : r.all("competences"))
				if (!empty(c))
					comp.add(st.skillNames.containsKey(c) ? st.skillNames.get(c) : st.skillNames.get(st.skill(String.valueOf(an.get("metier")), c)));
			an.put("competences", comp);
		}
		if (r.form.containsKey("DatePublication") || !an.containsKey("pub"))
			an.put("pub", epoch((String) an.get("DatePublication")));
		Map<String, Object> firm = st.entreprise(st.s.accountsByUid.get(an.get("uid")));
		if (!st.locate(an, (String) an.get("adresse")) && !st.locate(an, (String) firm.get("adresse")))
			an.keySet().removeAll(List.of("lat", "lng", "codePostal", "ville"));
	}

	@SuppressWarnings("unchecked")
	static Map<String, Map<String, Object>> candidats(Map<String, Object> an) {
		return (Map<String, Map<String, Object>>) an.get("candidats");
	}

	static boolean online(Map<String, Object> an) {
		return (Long) an.get("pub") + ANNOUNCE_DAYS * DAY > now();
	}

	private static Double coordinate(String x) {
		try {
			return Double.parseDouble(x);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** The online announces matching a search or an alert (metier, tempsTravail, niveauEtude, rayon around lat/lng or adresse). */
	static List<Map<String, Object>> matching(Store st, Map<String, Object> q) {
		Map<String, Object> at = map("lat", q.get("lat"), "lng", q.get("lng"));
		boolean none = at.get("lat") == null || at.get("lng") == null || (Double) at.get("lat") == 0 && (Double) at.get("lng") == 0;
		if (none && !st.locate(at, (String) q.get("adresse")))
			at.clear();
		int rayon = (Integer) q.get("rayon");
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> an : st.announces.values())
			if (online(an) && same(q, "metier", an, "metier") && same(q, "tempsTravail", an, "idTempsTravail")
					&& same(q, "niveauEtude", an, "idNiveauEtude") && (at.isEmpty() || rayon <= 0 || km(at, an) != null && km(at, an) <= rayon))
				l.add(an);
		l.sort(Comparator.comparingDouble(an -> km(at, an) == null ? 0 : km(at, an)));
		return l;
	}

	private static boolean same(Map<String, Object> q, String key, Map<String, Object> an, String field) {
		return q.get(key) == null || q.get(key).equals(an.get(field));
	}

	private static Map<String, Object> summary(Store st, Map<String, Object> an) {
		Account rec = st.s.accountsByUid.get(an.get("uid"));
		return map("idAnnonce", an.get("id"), "titre", an.get("titre"), "metier", st.term((String) an.get("metier")), "contrat",
				st.term((String) an.get("idContrat")), "experience", st.term((String) an.get("idExperience")), "nomEntreprise",
				st.entreprise(rec).get("nomEntreprise"), "roles", roles(rec));
	}

	static Map<String, Object> announce(Store st, Map<String, Object> an, Account viewer) {
		Account rec = st.s.accountsByUid.get(an.get("uid"));
		Map<String, Object> firm = st.entreprise(rec), c = st.recruteur(rec), at = map();
		st.locate(at, (String) firm.get("adresse"));
		List<Map<String, Object>> photos = st.photos(rec);
		List<Object> all = new ArrayList<Object>();
		photos.forEach(p -> all.add(map()));
		String firmName = (String) firm.get("nomEntreprise");
		long pub = (Long) an.get("pub");
		Map<String, Object> m = genders(st.term((String) an.get("metier")));
		m.putAll(map("id", an.get("id"), "idAnnonce", an.get("id"), "uid", rec.uid, "idUtilisateur", rec.uid, "titre", an.get("titre"),
				"idMetier", an.get("metier"), "secteur", st.term((String) an.get("secteurActivite")), "contrat",
				st.term((String) an.get("idContrat")), "tempsTravail", st.term((String) an.get("idTempsTravail")), "experience",
				st.term((String) an.get("idExperience")), "salaireMin", an.get("salaireMin"), "salaireMax", an.get("salaireMax"),
				"salaireVariable", an.get("salaireVariable"), "avantagesDivers", an.get("avantage"), "mission", an.get("mission"), "remarque",
				an.get("remarque"), "horaire", an.get("horaire"), "checkHoraire", "1".equals(an.get("afficheHoraire")) ? "1" : null,
				"datePublication", String.valueOf(pub), "dateCreation", String.valueOf(an.get("created")), "dateExpiration",
				String.valueOf(pub + ANNOUNCE_DAYS * DAY), "adresse", an.get("adresse"), "adressePoste", an.get("adresse"), "codePostal",
				an.get("codePostal"), "codePostalPoste", an.get("codePostal"), "ville", an.get("ville"), "villePoste", an.get("ville"),
				"adresseEntreprise", firm.get("adresse"), "latEntreprise", at.get("lat") == null ? null : String.valueOf(at.get("lat")),
				"lngEntreprise", at.get("lng") == null ? null : String.valueOf(at.get("lng")), "lat", an.getOrDefault("lat", 0.0), "lng",
				an.getOrDefault("lng", 0.0), "entreprise", firmName, "nomEntreprise", firmName, "siteWeb", firm.get("siteWeb"), "histoire",
				firm.get("histoireEntreprise"), "clientsFideles", firm.get("clientsFideles"), "ameQuartier", firm.get("ameQuartier"),
				"profilCompletRequis", an.get("profil_piece_jointe"), "application_url", an.get("application_url"), "nbCandidat",
				(int) candidats(an).values().stream().filter(x -> Boolean.TRUE.equals(x.get("applied"))).count(), "already_applied",
				viewer != null && candidats(an).containsKey(viewer.uid) && Boolean.TRUE.equals(candidats(an).get(viewer.uid).get("applied")) ? 1 : 0,
				"in_favorite", viewer != null && strings(viewer, "favoris").contains(an.get("id")) ? 1 : 0, "photo", map("uri", firm.get("logo")),
				"photoEntreprise", map("photo", photos.isEmpty() ? map("idEntreprise", rec.uid, "logo", map("url", firm.get("logo"))) : photos.get(0)),
				"infoContact", map("nom", c.get("nom"), "prenom", c.get("prenom"), "poste", c.get("poste"), "photo", c.get("photo"), "horaires",
						c.get("horaires"), "commentaire", c.get("commentaire"), "tel", c.get("tel"), "roles", roles(rec)),
				"toutesPhotos", all));
		return m;
	}
}
