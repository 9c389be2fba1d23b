/*
 * Part of the stand-in web service (see ReplacementServer): accounts, sessions and the reference
 * data served before a login (taxonomy, CGU, CGV).
 */
package replacement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import replacement.ReplacementServer.Account;
import replacement.ReplacementServer.Req;

class AccountService {

	/** Role given at registration: the free plan of each side. */
	static final String CANDIDATE_ROLE = "4", RECRUITER_ROLE = "9";
	static final Map<String, String> ROLE_NAMES = Map.of("4", "Essentiel", "6", "Visibilité", "7", "Visibilité+", "8",
			"Premium", "9", "Free", "10", "Start", "11", "Primium", "12", "Pro");

	static void register(ReplacementServer s) {
		s.route("/services/user/logout", r -> {
			s.sessions.values().remove(r.account);
			return new Object[] { true };
		});
		s.route("/services/user/login", r -> {
			Account a = r.get("username") == null ? null : s.accountsByMail.get(r.get("username").toLowerCase());
			if (a == null || !a.password.equals(r.get("password")))
				return new ReplacementServer.Status(401, "[\"Nom d'utilisateur ou mot de passe incorrect.\"]");
			return login(s, a);
		});
		s.route("/services/jap/register", r -> {
			String mail = r.get("email");
			if (mail == null || r.get("password") == null || r.get("password").isEmpty())
				return ReplacementServer.map("retour", "NOK", "info", "E-mail et mot de passe obligatoires.");
			if (s.accountsByMail.containsKey(mail.toLowerCase()))
				return ReplacementServer.map("retour", "NOK", "info", "Cette adresse e-mail est déjà utilisée.");
			Account a = new Account();
			a.uid = s.newId();
			a.email = mail;
			a.password = r.get("password");
			a.userType = r.get("userType");
			a.role = "recruteur".equals(a.userType) ? RECRUITER_ROLE : CANDIDATE_ROLE;
			for (Map.Entry<String, List<String>> e : r.form.entrySet())
				if (!e.getKey().equals("password") && !e.getValue().isEmpty() && e.getValue().get(0) != null)
					a.fields.put(e.getKey(), e.getValue().get(0));
			s.accountsByMail.put(mail.toLowerCase(), a);
			s.accountsByUid.put(a.uid, a);
			return ReplacementServer.map("retour", "OK", "info", "Inscription réussie.");
		});
		s.route("/services/jap/getNewPassword", r -> {
			Account a = r.get("mail") == null ? null : s.accountsByMail.get(r.get("mail").toLowerCase());
			if (a == null)
				return ReplacementServer.withRetour(false, "Aucun compte n'existe pour cette adresse e-mail.");
			a.password = UUID.randomUUID().toString().substring(0, 8);
			Store.of(s).mail(a.email, "Nouveau mot de passe", "Votre nouveau mot de passe : " + a.password);
			return ReplacementServer.withRetour(true, "Un nouveau mot de passe vous a été envoyé par e-mail.");
		});
		s.route("/services/jap/getCGU", r -> ReplacementServer.map("CGU", s.readData("cgu.html")));
		s.route("/services/jap/getCGV", r -> ReplacementServer.map("CGV", s.readData("cgv.html")));
		s.route("/services/taxonomy_vocabulary/getTree", r -> {
			List<Object> terms = new ArrayList<Object>();
			// Every term is returned at depth 0 with no parents or weight, whereas Drupal's
			// getTree gives each term its depth in the vocabulary tree and its parent terms.
			for (String[] t : s.taxonomy())
				if (t[0].equals(r.get("vid")))
					terms.add(ReplacementServer.map("tid", t[1], "vid", t[0], "depth", 0, "description", t.length > 3 ? t[3] : "",
							"format", "plain_text", "name", t[2]));
			return terms;
		});
		s.route("/services/jap/fbRegister", r -> { // the account itself comes with register (facebook=1)
			String t = r.get("token");
			if (t == null || !t.startsWith("fb:"))
				return ReplacementServer.withRetour(false, "Jeton Facebook invalide.");
			boolean known = facebookAccount(s, r) != null;
			return ReplacementServer.withRetour(!known, known ? "Cette adresse e-mail est déjà utilisée." : null);
		});
		s.route("/services/jap/fbLogin", r -> {
			Account a = facebookAccount(s, r);
			return a == null ? new ReplacementServer.Status(401, "[\"Compte Facebook inconnu.\"]") : login(s, a);
		});
	}

	/** The account of a Facebook token ("fb:" + mail from the sign-in stand-in). */
	private static Account facebookAccount(ReplacementServer s, Req r) {
		String token = r.get("token");
		// Only tokens made by the Facebook sign-in stub work here: the mail is read from the text
		// after "fb:", whereas a real Facebook access token is opaque and holds no mail address.
		return token == null || !token.startsWith("fb:") ? null : s.accountsByMail.get(token.substring(3).toLowerCase());
	}

	static Object login(ReplacementServer s, Account a) {
		String sid = s.openSession(a);
		Map<String, Object> user = ReplacementServer.map("uid", a.uid, "name", a.email, "mail", a.email,
				"roles", ReplacementServer.map(a.role, ROLE_NAMES.get(a.role)));
		for (String key : new String[] { "adresse", "codePostal", "ville" })
			if (a.fields.containsKey(key))
				user.put(key, ReplacementServer.map("und", new Object[] { ReplacementServer.map("value", a.fields.get(key)) }));
		return new ReplacementServer.Session(sid,
				ReplacementServer.map("sessid", sid, "session_name", ReplacementServer.SESSION_COOKIE, "user", user));
	}
}
