/*
 * Part of the stand-in web service (see ReplacementServer): the profile of an account (candidate
 * sections, pictures, recommendations), mails, sponsorship, tips, subscriptions and app version.
 */
package replacement;

import static replacement.ReplacementServer.map;
import static replacement.ReplacementServer.retour;
import static replacement.Store.*;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import replacement.ReplacementServer.Account;
import replacement.ReplacementServer.Req;

public class CandidateService {

	static final String[] SECTIONS = { "situation", "langues", "permis", "horaire", "title", "personnaliteValeur" };
	static final String LATEST_VERSION = "1.0";
	static final String[][] TIPS = {
			{ "Complétez votre profil à 100 % : les recruteurs consultent d'abord les profils complets.",
					"Créez une alerte pour être prévenu dès qu'une annonce correspond à votre recherche.",
					"Demandez des recommandations à vos anciens employeurs pour rassurer les recruteurs." },
			{ "Ajoutez des photos de votre entreprise : les annonces illustrées attirent plus de candidats.",
					"Indiquez les horaires du poste pour recevoir des candidatures qui vous conviennent.",
					"Consultez aussi les candidats correspondants : ils n'ont pas encore postulé mais ont le bon métier." } };

	static void register(ReplacementServer s) {
		Store st = Store.of(s);
		st.about("getProfile", (r, w) -> map("profil", st.profil(w)));
		st.about("getInfoProfile", (r, w) -> infoProfile(st, w, r.account));
		st.auth("setProfile", (r, a) -> {
			String mail = v(r, "email");
			Account other = empty(mail) ? null : s.accountsByMail.get(mail.toLowerCase());
			if (other != null && other != a)
				return nok("Cette adresse e-mail est déjà utilisée.");
			Map<String, Object> p = st.profil(a);
			if (!empty(mail) && other == null) {
				s.accountsByMail.remove(a.email.toLowerCase());
				a.email = mail;
				s.accountsByMail.put(mail.toLowerCase(), a);
			}
			for (String k : new String[] { "civilite", "nom", "prenom", "email", "tel", "adresse", "dateNaissance" })
				if (r.form.containsKey(k))
					p.put(k, v(r, k));
			if (r.form.containsKey("metier"))
				st.metier(p, v(r, "metier"));
			if (!st.locate(p, v(r, "adresse")))
				p.keySet().removeAll(Arrays.asList("lat", "lng"));
			return map("profil", p);
		});
		st.about("getSituation", (r, w) -> situation(w));
		st.auth("setSituation", (r, a) -> {
			if (!Arrays.asList("ecoute", "en-poste", "recherche-active").contains(v(r, "type")))
				return nok("Situation inconnue.");
			section(a, "situation").put("type", v(r, "type"));
			section(a, "situation").put("dispo", v(r, "disponibilite"));
			return situation(a);
		});
		st.about("getJobSchedule", (r, w) -> map("horaire", section(w, "horaire")));
		st.auth("setJobSchedule", (r, a) -> {
			List<String> h = new ArrayList<String>();
			for (String x : String.valueOf(v(r, "horaire")).replaceAll("^\\[|\\]$", "").split(","))
				if (!x.isBlank() && !x.trim().equals("null"))
					h.add(x.trim());
			section(a, "horaire").put("horaires", h);
			section(a, "horaire").put("affichage", "1".equals(v(r, "affichage")) ? 1 : 0);
			return ok("Horaires enregistrés.");
		});
		st.auth("setDrivingLicense", (r, a) -> {
			List<String> l = new ArrayList<String>();
			for (String x : String.valueOf(v(r, "permis")).split("-"))
				if (!x.isBlank() && !x.equals("null"))
					l.add(x.trim());
			section(a, "permis").put("list", l);
			return map("permis", section(a, "permis"));
		});
		st.open("getListDrivingLicense", r -> map("permis", Arrays.asList("A1", "B", "C1", "C", "CE", "D", "C1E", "CHARIOT")));
		st.auth("setSpokenLanguage", (r, a) -> {
			section(a, "langues").put("langue", values(r, "langue"));
			return map("langues", section(a, "langues"));
		});
		st.auth("setTitleProfile", (r, a) -> {
			section(a, "title").put("title", r.get("title")); // as typed: the app checks it comes back unchanged
			return map("title", section(a, "title"));
		});
		st.auth("setPersoValue", (r, a) -> {
			for (String k : new String[] { "personnalite", "valeur" }) {
				List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
				for (String id : values(r, k))
					l.add(map("id", id, "nom", st.term(id), "order", l.size() + 1));
				section(a, "personnaliteValeur").put(k, l);
			}
			return ok("Vos valeurs sont enregistrées.");
		});
		st.auth("addXpPro", (r, a) -> save(list(a, "xps"), "id", xp(st, r, s.newId()), null, "Expérience"));
		st.auth("setXpPro", (r, a) -> save(list(a, "xps"), "id", xp(st, r, v(r, "id")), v(r, "id"), "Expérience"));
		st.auth("delXpPro", (r, a) -> {
			boolean done = list(a, "xps").removeIf(x -> x.get("id").equals(v(r, "idXp")));
			Map<String, Object> m = done ? ok("Expérience supprimée.") : nok("Expérience introuvable.");
			m.put("experience", map("estSupprime", done));
			return m;
		});
		st.open("skillsJob", r -> {
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (String id : st.skillsByJob.getOrDefault(v(r, "jobId"), new ArrayList<String>()))
				l.add(map("idSkills", id, "nameSkills", st.skillNames.get(id)));
			return map("competences", l);
		});
		st.auth("setLevelDegree", (r, a) -> {
			if (tid(v(r, "niveauEtude")) == null)
				return nok("Niveau d'études inconnu.");
			a.data.put("niveauEtude", v(r, "niveauEtude"));
			return ok("Niveau d'études enregistré.");
		});
		st.auth("addTraining", (r, a) -> save(list(a, "formations"), "idFormation", training(r, s.newId()), null, "Formation"));
		st.auth("setTraining", (r, a) -> save(list(a, "formations"), "idFormation", training(r, v(r, "idFormation")), v(r, "idFormation"), "Formation"));
		st.auth("delTraining", (r, a) -> list(a, "formations").removeIf(x -> x.get("idFormation").equals(v(r, "idFormation")))
				? ok("Formation supprimée.") : nok("Formation introuvable."));
		st.about("getReco", (r, w) -> {
			List<Map<String, Object>> l = answered(w);
			return map("retour", retour(true, null), "recommandation", l.isEmpty() ? null : l);
		});
		st.auth("addReco", (r, a) -> {
			String mail = v(r, "email");
			if (mail == null || !mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
				return nok("Adresse e-mail invalide.");
			Map<String, Object> xp = find(list(a, "xps"), "id", v(r, "idXpPro"));
			String id = s.newId();
			list(a, "recos").add(map("idReco", id, "idRecommandation", id, "idCandidat", a.uid, "idExperience", v(r, "idXpPro"), "entreprise",
					xp == null ? null : xp.get("nomEntreprise"), "metier", xp == null ? null : xp.get("metier"), "commentaire",
					v(r, "commentaire"), "enLigne", "attente", "email", mail));
			if ("1".equals(v(r, "defaut")))
				a.data.put("messageReco", String.valueOf(v(r, "commentaire")));
			st.mail(mail, v(r, "objet"), v(r, "commentaire"));
			return ok("Votre demande de recommandation a bien été envoyée.");
		});
		st.auth("setReco", (r, a) -> {
			Map<String, Object> reco = find(answered(a), "idRecommandation", v(r, "idRecommandation"));
			if (reco == null)
				return nok("Recommandation introuvable.");
			reco.put("enLigne", "1".equals(v(r, "enLigne")) ? "publie" : "depublie");
			return ok("Recommandation mise à jour.");
		});
		st.auth("delReco", (r, a) -> list(a, "recos").removeIf(x -> x.get("idRecommandation").equals(v(r, "idRecommandation")))
				? ok("Recommandation supprimée.") : nok("Recommandation introuvable."));
		st.auth("getDefaultMessageReco", (r, a) -> map("message", a.data.getOrDefault("messageReco",
				"Bonjour, nous avons travaillé ensemble et je serais heureux que vous me recommandiez sur Mibebex.")));
		st.auth("setDefaultMessageReco", (r, a) -> {
			if (empty(v(r, "message")))
				return nok("Le message est vide.");
			a.data.put("messageReco", v(r, "message"));
			return ok("Message enregistré.");
		});
		st.auth("uploadPictProfile", (r, a) -> {
			String id = st.keep(r.get("fichier"));
			if (id == null)
				return nok("Aucune image reçue.");
			if (a.data.containsKey("idPhotoProfil"))
				st.files.remove(a.data.get("idPhotoProfil"));
			a.data.put("idPhotoProfil", id);
			a.data.put("photoProfil", st.url(id));
			return ok("Photo enregistrée.");
		});
		st.auth("addPict", (r, a) -> {
			String id = st.keep(r.get("photo"));
			if (id == null)
				return nok("Aucune image reçue.");
			list(a, "photos").add(map("idPhoto", id, "idEntreprise", a.uid, "url", st.url(id)));
			return ok("Photo ajoutée.");
		});
		st.auth("delPict", (r, a) -> {
			String id = v(r, "idPhoto");
			boolean done = list(a, "photos").removeIf(p -> p.get("idPhoto").equals(id));
			Map<String, Object> e = recruiter(a) ? st.entreprise(a) : map();
			if (id != null && id.equals(a.data.get("idPhotoProfil"))) {
				a.data.remove("idPhotoProfil");
				a.data.remove("photoProfil");
				done = true;
			} else if (id != null && id.equals(e.get("idLogo"))) {
				e.remove("idLogo");
				e.remove("logo");
				done = true;
			}
			if (done)
				st.files.remove(id);
			return done ? ok("Photo supprimée.") : nok("Photo introuvable.");
		});
		st.about("getPict", (r, w) -> map("photo", map("photos", st.photos(w))));
		st.auth("setPassword", (r, a) -> {
			boolean done = a.password.equals(r.get("oldPassword")) && !empty(r.get("newPassword"));
			if (done)
				a.password = r.get("newPassword");
			return map("changePassword", done);
		});
		st.open("contact", r -> {
			if (empty(v(r, "message")))
				return nok("Le message est vide.");
			st.mail("contact", v(r, "objet"), v(r, "message") + "\n\n" + join(" - ", v(r, "mail"), v(r, "type_mobile")));
			return ok("Votre message a bien été envoyé.");
		});
		st.about("getRecruiterPresentation", (r, w) -> {
			if (!recruiter(w))
				return nok("Recruteur introuvable.");
			Map<String, Object> e = st.entreprise(w), c = st.recruteur(w);
			return map("title", e.get("nomEntreprise"), "RecruiterPres", "<h2>" + e.get("nomEntreprise") + "</h2><p>" + e.get("adresse")
					+ "</p><p>" + e.get("histoireEntreprise") + "</p><p>" + join(" ", (String) c.get("prenom"), (String) c.get("nom"))
					+ " - " + c.get("poste") + "</p>");
		});
		st.about("getCandPresentation", (r, w) -> {
			Map<String, Object> p = st.profil(w);
			Object title = section(w, "title").get("title");
			return map("title", title, "candPres", "<h2>" + join(" ", (String) p.get("prenom"), (String) p.get("nom")) + "</h2><p>"
					+ join(" - ", (String) p.get("metier"), (String) p.get("ville")) + "</p><p>" + join(" ", (String) title) + "</p>");
		});
		st.auth("validAbo", (r, a) -> {
			boolean paid = st.paid.contains(a.uid + ":" + v(r, "idAbonnement"));
			if (paid) {
				strings(a, "commandes").add(v(r, "idAbonnement"));
				a.role = v(r, "idAbonnement");
			}
			Map<String, Object> m = paid ? ok("Abonnement validé.") : nok("Paiement non confirmé.");
			m.put("isValidate", paid);
			return m;
		});
		st.auth("getAllTips", (r, a) -> {
			int type = num(v(r, "type"));
			if (type < 1 || type > TIPS.length)
				return nok("Aucune astuce pour ce type.");
			int n = data(a, "astuces", () -> new int[1])[0]++;
			Map<String, Object> m = ok(null);
			m.put("Astuce", TIPS[type - 1][n % TIPS[type - 1].length]);
			return m;
		});
		st.about("getInfoGodfather", (r, w) -> {
			List<String> l = strings(w, "filleuls");
			long in = l.stream().filter(s.accountsByMail::containsKey).count();
			return map("Parainage", l.isEmpty() ? "Vous n'avez encore parrainé personne."
					: "Vous avez invité " + l.size() + " personne(s), dont " + in + " inscrite(s).");
		});
		st.auth("addGodson", (r, a) -> {
			String mail = v(r, "email") == null ? "" : v(r, "email").toLowerCase();
			if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || s.accountsByMail.containsKey(mail) || strings(a, "filleuls").contains(mail))
				return map("retour", map("etat", "NOK"));
			strings(a, "filleuls").add(mail);
			st.mail(mail, "Invitation", "Rejoignez-moi sur Mibebex ! " + a.email);
			return map("retour", map("idInvitation", s.newId(), "etat", "OK"));
		});
		st.auth("sendMailToCurrentUser", (r, a) -> {
			st.mail(a.email, String.valueOf(r.form.values().stream().findFirst().map(l -> l.get(0)).orElse(null)), "");
			return ok("Un e-mail vous a été envoyé.");
		});
		st.auth("getMailCreditInformation", (r, a) -> {
			st.mail(a.email, "Vos crédits", "Il vous reste " + data(a, "credits", () -> 0) + " crédit(s).");
			return ok("Un e-mail vous a été envoyé.");
		});
		st.auth("getBillPDF", (r, a) -> {
			if (!strings(a, "commandes").contains(v(r, "idCommande")))
				return nok("Commande introuvable.");
			st.mail(a.email, "Facture " + v(r, "idCommande"), "Votre facture est jointe à ce message.");
			return ok("Votre facture vous a été envoyée par e-mail.");
		});
		st.about("getPhoneNumber", (r, w) -> map("phone", (recruiter(w) ? st.recruteur(w) : st.profil(w)).get("tel")));
		st.open("appVersion", r -> map("isUpdated", compare(String.valueOf(v(r, "app_version")), LATEST_VERSION) >= 0 ? 1 : 0));
	}

	/** For tests: the store confirms the account's purchase of a subscription, which validAbo then accepts. */
	public static void confirmPurchase(ReplacementServer s, String mail, String idAbonnement) {
		Store.of(s).paid.add(Store.account(s, mail).uid + ":" + idAbonnement);
	}

	/** For tests: the mails the service sent (to, objet, message), oldest first. */
	public static List<Map<String, Object>> mails(ReplacementServer s) {
		return Store.of(s).mails;
	}

	/** For tests: the referee who got a recommendation request by mail answers it (it is then published). */
	public static void answerReco(ReplacementServer s, String refereeMail, String prenom, String nom, String poste, String reponse) {
		for (Account a : s.accountsByUid.values())
			for (Map<String, Object> reco : list(a, "recos"))
				if (refereeMail.equalsIgnoreCase((String) reco.get("email")) && reco.get("reponse") == null) {
					reco.putAll(map("prenom", prenom, "nom", nom, "poste", poste, "reponse", reponse, "date", today(), "enLigne", "publie"));
					reco.putAll(genders((String) reco.get("metier")));
				}
	}

	static Map<String, Object> infoProfile(Store st, Account a, Account viewer) {
		Map<String, Object> p = st.profil(a), ent = recruiter(a) ? st.entreprise(a) : map(), rec = recruiter(a) ? st.recruteur(a) : map();
		Map<String, Object> info = map("idPhotoProfil", a.data.get("idPhotoProfil"), "photoProfil", a.data.get("photoProfil"), "achete",
				a == viewer || strings(viewer, "achats").contains(a.uid) ? "1" : "0", "roles", roles(a), "profil", p, "photo",
				map("photo", map("photos", st.photos(a))), "formationDiplome", map("niveauEtude", st.term((String) a.data.get("niveauEtude")),
						"niveauEtudeId", a.data.get("niveauEtude"), "formation", list(a, "formations")),
				"experience", map("resume", resume(months(a)), "idCandidat", a.uid, "list", list(a, "xps")), "recommandation", answered(a));
		for (String k : SECTIONS)
			info.put(k, section(a, k));
		Map<String, Object> pv = section(a, "personnaliteValeur");
		info.put("pourcentage", recruiter(a)
				? percent(a.data.get("photoProfil"), rec.get("nom"), rec.get("prenom"), rec.get("poste"), rec.get("tel"), rec.get("horaires"),
						rec.get("commentaire"), ent.get("nomEntreprise"), ent.get("adresse"), ent.get("tel"), ent.get("siteWeb"),
						ent.get("histoireEntreprise"), ent.get("clientsFideles"), ent.get("ameQuartier"), ent.get("logo"), list(a, "photos"), answered(a))
				: percent(a.data.get("photoProfil"), p.get("nom"), p.get("prenom"), p.get("adresse"), p.get("tel"), p.get("dateNaissance"),
						p.get("id_metier"), section(a, "situation").get("type"), section(a, "horaire").get("horaires"),
						section(a, "permis").get("list"), section(a, "langues").get("langue"), section(a, "title").get("title"),
						pv.get("personnalite"), pv.get("valeur"), a.data.get("niveauEtude"), list(a, "formations"), list(a, "xps"), answered(a)));
		return info;
	}

	/** A profile section in the JSON shape InfoProfile reads, made empty on first use. */
	static Map<String, Object> section(Account a, String key) {
		return data(a, key, () -> switch (key) {
		case "horaire" -> map("idCandidat", Integer.parseInt(a.uid), "affichage", 0, "horaires", new ArrayList<String>());
		case "title" -> map("idCandidat", a.uid);
		case "personnaliteValeur" -> map("idCandidat", a.uid, "personnalite", new ArrayList<Object>(), "valeur", new ArrayList<Object>());
		case "langues" -> map("langue", new ArrayList<String>());
		case "permis" -> map("list", new ArrayList<String>());
		default -> map();
		});
	}

	private static Map<String, Object> situation(Account a) {
		Map<String, Object> sit = section(a, "situation");
		return map("situation", sit, "retour", retour(sit.get("type") != null, sit.get("type") != null ? null : "Situation non renseignée."));
	}

	static List<Map<String, Object>> answered(Account a) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> reco : list(a, "recos"))
			if (reco.get("reponse") != null)
				l.add(reco);
		return l;
	}

	/** Months of professional experience, summed over the experiences (a current one runs to today). */
	static long months(Account a) {
		long m = 0;
		for (Map<String, Object> x : list(a, "xps"))
			try {
				LocalDate from = LocalDate.parse(((String) x.get("dateDebut")).substring(0, 10));
				LocalDate to = x.get("dateFin") == null ? LocalDate.now() : LocalDate.parse(((String) x.get("dateFin")).substring(0, 10));
				m += Math.max(0, ChronoUnit.MONTHS.between(from, to));
			} catch (RuntimeException e) {
				// a date not in the app's form counts for nothing
			}
		return m;
	}

	static String resume(long months) {
		return months == 0 ? null : months < 12 ? months + " mois" : months / 12 + (months < 24 ? " an" : " ans");
	}

	private static List<String> values(Req r, String key) {
		List<String> l = new ArrayList<String>();
		for (String x : r.all(key))
			if (!empty(x) && !x.equals("null"))
				l.add(x.trim());
		return l;
	}

	private static Map<String, Object> save(List<Map<String, Object>> l, String key, Map<String, Object> item, String id, String what) {
		if (item == null)
			return nok("Merci de renseigner les champs obligatoires.");
		if (id == null) {
			l.add(item);
			return ok(what + " ajoutée.");
		}
		Map<String, Object> old = find(l, key, id);
		if (old == null)
			return nok(what + " introuvable.");
		l.set(l.indexOf(old), item);
		return ok(what + " modifiée.");
	}

	private static Map<String, Object> xp(Store st, Req r, String id) {
		if (empty(v(r, "nomEntreprise")) || empty(v(r, "dateDebut")))
			return null;
		List<String> comp = new ArrayList<String>();
		for (String c : values(r, "competences"))
			comp.add(st.skillNames.getOrDefault(c, c));
		String secteur = tid(v(r, "secteur")), metier = tid(v(r, "metier"));
		return map("id", id, "nomEntreprise", v(r, "nomEntreprise"), "lieu", v(r, "lieu"), "dateDebut", day(v(r, "dateDebut")), "dateFin",
				"1".equals(v(r, "enPoste")) ? null : day(v(r, "dateFin")), "secteur", st.term(secteur), "secteurTID", secteur, "metier",
				st.term(metier), "metierTID", metier, "ceQueJaiAime", v(r, "ceQueJaiAime"), "ceQueJaiMoinsAime", v(r, "ceQueJaiMoinsAime"),
				"mission", v(r, "mission"), "competences", comp, "metierRecherche", "1".equals(v(r, "metierRecherche")) ? "1" : "0");
	}

	private static Map<String, Object> training(Req r, String id) {
		if (empty(v(r, "nomEtablissement")) || empty(v(r, "dateDebut")) || empty(v(r, "dateFin")))
			return null;
		return map("idFormation", id, "nomEtablissement", v(r, "nomEtablissement"), "dateDebut", day(v(r, "dateDebut")), "dateFin",
				day(v(r, "dateFin")), "nomDiplome", v(r, "nomDiplome"), "estDiplome", "1".equals(v(r, "estDiplome")) ? 1 : 0, "commentaire",
				v(r, "commentaire"));
	}

	private static int compare(String x, String y) {
		String[] a = x.split("\\."), b = y.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int d = (i < a.length ? num(a[i]) : 0) - (i < b.length ? num(b[i]) : 0);
			if (d != 0)
				return d;
		}
		return 0;
	}
}
