/*
 * Part of the stand-in web service (see ReplacementServer): the recruiter's card and company, the
 * candidates of an announce, profile credits and the messages sent to candidates.
 */
package replacement;

import static replacement.ReplacementServer.map;
import static replacement.ReplacementServer.retour;
import static replacement.Store.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import replacement.ReplacementServer.Account;

public class RecruiterService {

	static void register(ReplacementServer s) {
		Store st = Store.of(s);
		st.about("getInfoRecruiter", (r, w) -> recruiter(w) ? st.recruteur(w) : nok("Recruteur introuvable."));
		st.auth("setInfoRecruiter", (r, a) -> {
			if (!recruiter(a))
				return nok("Réservé aux recruteurs.");
			Map<String, Object> c = st.recruteur(a);
			for (String k : new String[] { "civilite", "prenom", "nom", "poste", "email", "tel", "os", "horaires", "commentaire" })
				if (r.form.containsKey(k))
					c.put(k, v(r, k) == null ? "" : v(r, k));
			return c;
		});
		st.about("getInfoEssRecruiter", (r, w) -> recruiter(w) ? st.entreprise(w) : nok("Recruteur introuvable."));
		st.auth("setInfoEssRecruiter", (r, a) -> {
			if (!recruiter(a))
				return nok("Réservé aux recruteurs.");
			Map<String, Object> e = st.entreprise(a);
			for (String k : new String[] { "nomEntreprise", "siret", "adresse", "tel", "siteWeb", "histoireEntreprise", "clientsFideles",
					"ameQuartier", "temporaire" })
				if (r.form.containsKey(k))
					e.put(k, v(r, k) == null ? "" : v(r, k));
			return e;
		});
		st.auth("addFirmPict", (r, a) -> {
			String id = recruiter(a) ? st.keep(r.get("fichier")) : null;
			if (id == null)
				return nok("Aucune image reçue.");
			Map<String, Object> e = st.entreprise(a);
			if (e.get("idLogo") != null)
				st.files.remove(e.get("idLogo"));
			e.put("idLogo", id);
			e.put("logo", st.url(id));
			return ok("Logo enregistré.");
		});
		st.auth("getAppliers", (r, a) -> {
			Map<String, Object> an = st.announces.get(v(r, "idAnnonce"));
			if (an == null || !an.get("uid").equals(a.uid))
				return nok("Annonce introuvable.");
			Map<String, Map<String, Object>> cands = JobService.candidats(an);
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			int applied = 0;
			for (Account c : s.accountsByUid.values()) {
				Map<String, Object> state = cands.get(c.uid);
				if (state != null || !recruiter(c) && an.get("metier") != null && an.get("metier").equals(st.profil(c).get("id_metier")))
					l.add(candidat(st, c, an, state == null ? "correspondant" : (String) state.get("type")));
				applied += state != null && Boolean.TRUE.equals(state.get("applied")) ? 1 : 0;
			}
			return map("nbCandidat", applied, "listCandidat", l, "retour", retour(true, null));
		});
		st.auth("getCreditRemaining", (r, a) -> map("retour", retour(true, null), "creditRestant", credits(a)));
		st.auth("buyProfile", (r, a) -> {
			Account c = s.accountsByUid.get(v(r, "idCandidat"));
			if (c == null || recruiter(c))
				return nok("Candidat introuvable.");
			if (strings(a, "achats").contains(c.uid))
				return ok("Vous avez déjà acheté ce profil.");
			if (credits(a) <= 0)
				return nok("Vous n'avez plus de crédit.");
			a.data.put("credits", credits(a) - 1);
			strings(a, "achats").add(c.uid);
			return ok("Profil acheté.");
		});
		st.auth("contactCandidat", (r, a) -> {
			Map<String, Object> an = st.announces.get(v(r, "idAnnonce"));
			Account c = s.accountsByUid.get(v(r, "idCandidat"));
			if (an == null || !an.get("uid").equals(a.uid) || c == null)
				return nok("Candidat ou annonce introuvable.");
			String type = "refuser".equals(v(r, "typeContact")) ? "refuser" : "contacter";
			JobService.candidats(an).computeIfAbsent(c.uid, k -> map("applied", false)).put("type", type.equals("refuser") ? "non_retenu" : "contacter");
			return send(st, a, c, (String) an.get("titre"), type, v(r, "msg"), v(r, "defaut"));
		});
		st.auth("sendMessageApplier", (r, a) -> {
			Account c = s.accountsByUid.get(v(r, "idCandidat"));
			return c == null ? nok("Candidat introuvable.") : send(st, a, c, "Message de " + st.entreprise(a).get("nomEntreprise"), "contacter", v(r, "message"), v(r, "defaut"));
		});
		st.auth("getDefaultMessage", (r, a) -> map("messageDefault", messages(a)));
		st.auth("setDefaultMessage", (r, a) -> {
			for (String k : new String[] { "contacter", "refuser" })
				if (!empty(v(r, k)))
					messages(a).put(k, v(r, k));
			return map("messageDefault", messages(a));
		});
	}

	/** For tests: adds profile credits to a recruiter (they come with a paid plan, which the app cannot buy here). */
	public static void addCredits(ReplacementServer s, String mail, int n) {
		Account a = Store.account(s, mail);
		a.data.put("credits", credits(a) + n);
	}

	static int credits(Account a) {
		return data(a, "credits", () -> 0);
	}

	static Map<String, Object> messages(Account a) {
		return data(a, "messages", () -> map("contacter",
				"Bonjour, votre profil a retenu notre attention. Nous souhaitons vous rencontrer : contactez-nous pour convenir d'un entretien.",
				"refuser", "Bonjour, nous vous remercions de l'intérêt porté à notre offre. Nous ne pouvons malheureusement pas donner suite à votre candidature."));
	}

	/** Mails a message (the default one of that type when empty) to a candidate; defaut "1" makes it the default. */
	private static Map<String, Object> send(Store st, Account a, Account c, String objet, String type, String msg, String defaut) {
		if (empty(msg))
			msg = (String) messages(a).get(type);
		else if ("1".equals(defaut))
			messages(a).put(type, msg);
		st.mail(c.email, objet, msg);
		return ok("Votre message a bien été envoyé.");
	}

	private static Map<String, Object> candidat(Store st, Account c, Map<String, Object> an, String type) {
		Map<String, Object> p = st.profil(c);
		String nom = (String) p.get("nom");
		Double km = km(p, an);
		return map("id", c.uid, "nomCourt", join(" ", (String) p.get("prenom"), empty(nom) ? null : nom.charAt(0) + "."), "niveauEtude",
				st.term((String) c.data.get("niveauEtude")), "metier", p.get("metier"), "idMetier", p.get("id_metier"), "ville", p.get("ville"),
				"lat", p.get("lat") == null ? null : String.valueOf(p.get("lat")), "lng", p.get("lng") == null ? null : String.valueOf(p.get("lng")),
				"xp", experience(st, CandidateService.months(c) / 12.0), "photo", c.data.get("photoProfil"), "uri", c.data.get("photoProfil"),
				"type", type, "roles", roles(c), "distance", km == null ? 0 : (int) Math.round(km));
	}

	/** The experience term (vocabulary 4) whose range ("Moins de 1 an", "1 à 3 ans", "Plus de 5 ans"; no number: none) holds the years. */
	private static String experience(Store st, double years) {
		for (String[] t : st.terms().values()) {
			String name = t[2], low = name.toLowerCase();
			List<Integer> n = new ArrayList<Integer>();
			for (Matcher m = Pattern.compile("\\d+").matcher(low); m.find();)
				n.add(Integer.parseInt(m.group()));
			double lo = n.isEmpty() || low.contains("moins") ? 0 : n.get(0);
			double hi = n.isEmpty() ? 0 : low.contains("plus") ? Double.MAX_VALUE : n.size() > 1 ? n.get(1) : low.contains("moins") ? n.get(0) : n.get(0) + 1;
			if (t[0].equals("4") && (n.isEmpty() ? years == 0 : lo <= years && years < hi))
				return name;
		}
		return null;
	}
}
