/*
 * Part of the stand-in web service (see ReplacementServer): what the candidate, job and recruiter
 * services share (announces, uploaded files, skills, sent mails, the account models) and their helpers.
 */
package replacement;

import static replacement.ReplacementServer.map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Supplier;

import replacement.ReplacementServer.Account;
import replacement.ReplacementServer.Req;

final class Store {

	interface Handler {
		Object on(Req r, Account a);
	}

	private static final Map<ReplacementServer, WeakReference<Store>> STORES = new WeakHashMap<ReplacementServer, WeakReference<Store>>();
	static final long DAY = 86400, ANNOUNCE_DAYS = 30;

	final ReplacementServer s;
	final Map<String, Map<String, Object>> announces = new LinkedHashMap<String, Map<String, Object>>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	final Map<String, String> skillNames = new HashMap<String, String>();
	final Map<String, List<String>> skillsByJob = new HashMap<String, List<String>>();
	final List<Map<String, Object>> mails = new ArrayList<Map<String, Object>>();
	final Set<String> paid = ConcurrentHashMap.newKeySet();
	private Map<String, String[]> terms;

	private Store(ReplacementServer s) {
		this.s = s;
		s.context("/files/", this::file); // raw bytes, beside the JSON routes
		if (new File(s.dataDir, "skills.json").exists())
			for (Map.Entry<String, JsonElement> e : s.readJson("skills.json").getAsJsonObject().entrySet())
				for (JsonElement n : e.getValue().getAsJsonArray())
					skill(e.getKey(), n.getAsString());
	}

	/** The store of a server (its routes hold it, so the weak entry lives as long as the server). */
	static synchronized Store of(ReplacementServer s) {
		Store st = STORES.containsKey(s) ? STORES.get(s).get() : null;
		if (st == null)
			STORES.put(s, new WeakReference<Store>(st = new Store(s)));
		return st;
	}

	static Account account(ReplacementServer s, String mail) {
		Account a = s.accountsByMail.get(mail.toLowerCase());
		if (a == null)
			throw new IllegalArgumentException("Aucun compte pour " + mail);
		return a;
	}

	void auth(String name, Handler h) {
		s.route("/services/jap/" + name, r -> r.account == null ? new ReplacementServer.Status(401, "[\"Vous devez être connecté.\"]") : h.on(r, r.account));
	}

	void open(String name, Function<Req, Object> h) {
		s.route("/services/jap/" + name, h);
	}

	/** Like auth, for a handler about the account of the uid parameter (the session's when there is none). */
	void about(String name, Handler h) {
		auth(name, (r, a) -> {
			Account w = v(r, "uid") == null ? a : s.accountsByUid.get(v(r, "uid"));
			return w == null ? nok("Compte introuvable.") : h.on(r, w);
		});
	}

	/** A form value; the "null" text the app sends for a missing value counts as none. */
	static String v(Req r, String key) {
		String x = r.get(key);
		return x == null || x.equals("null") ? null : x.trim();
	}

	static boolean empty(Object x) {
		return x == null || "".equals(x) || x instanceof List && ((List<?>) x).isEmpty();
	}

	/** A taxonomy id, or null for none ("", "0", "-1"). */
	static String tid(String x) {
		return x == null || !x.matches("[1-9][0-9]*") ? null : x;
	}

	static Map<String, Object> ok(String info) {
		return ReplacementServer.withRetour(true, info);
	}

	static Map<String, Object> nok(String info) {
		return ReplacementServer.withRetour(false, info);
	}

	@SuppressWarnings("unchecked")
	static <T> T data(Account a, String key, Supplier<T> init) {
		return (T) a.data.computeIfAbsent(key, k -> init.get());
	}

	static List<Map<String, Object>> list(Account a, String key) {
		return data(a, key, ArrayList::new);
	}

	static List<String> strings(Account a, String key) {
		return data(a, key, ArrayList::new);
	}

	static Map<String, Object> find(List<Map<String, Object>> l, String key, String id) {
		for (Map<String, Object> m : l)
			if (id != null && id.equals(m.get(key)))
				return m;
		return null;
	}

	static boolean recruiter(Account a) {
		return "recruteur".equals(a.userType);
	}

	static Map<String, Object> roles(Account a) {
		return map(a.role, AccountService.ROLE_NAMES.get(a.role));
	}

	static String join(String sep, String... parts) {
		StringBuilder b = new StringBuilder();
		for (String p : parts)
			if (!empty(p))
				b.append(b.length() > 0 ? sep : "").append(p);
		return b.toString();
	}

	static int percent(Object... parts) {
		int n = 0;
		for (Object p : parts)
			n += empty(p) ? 0 : 1;
		return Math.round(100f * n / parts.length);
	}

	static int num(Object x) {
		try {
			return (int) Double.parseDouble(String.valueOf(x).replace(',', '.'));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static String date(long epoch) {
		return new SimpleDateFormat("dd/MM/yyyy").format(new Date(epoch * 1000));
	}

	static String today() {
		return date(now());
	}

	/** Seconds of a dd/MM/yyyy date; now when absent or unreadable. */
	static long epoch(String ddmmyyyy) {
		try {
			return new SimpleDateFormat("dd/MM/yyyy").parse(ddmmyyyy).getTime() / 1000;
		} catch (ParseException | NullPointerException e) {
			return now();
		}
	}

	/** A day in the "yyyy-MM-dd HH:mm:ss" form the app splits ("yyyy/MM/dd ..." and "yyyy-MM-dd" come in). */
	static String day(String d) {
		if (empty(d))
			return null;
		d = d.replace('/', '-');
		return d.length() == 10 ? d + " 00:00:00" : d;
	}

	String term(String tid) {
		String[] t = tid == null ? null : terms().get(tid);
		return t == null ? null : t[2];
	}

	Map<String, String[]> terms() {
		if (terms == null) {
			terms = new LinkedHashMap<String, String[]>();
			for (String[] t : s.taxonomy())
				terms.put(t[1], t);
		}
		return terms;
	}

	/** The gazetteer place an address text names best (street, then postal code and town), or null. */
	JsonObject place(String address) {
		if (empty(address))
			return null;
		String t = " " + norm(address) + " ";
		JsonObject best = null;
		int top = 0;
		for (JsonElement e : s.gazetteer()) {
			JsonObject o = e.getAsJsonObject();
			int score = in(t, o, "route") * (4 + in(t, o, "street_number")) + in(t, o, "postal_code") * 3 + in(t, o, "locality") * 2;
			if (score > top) {
				top = score;
				best = o;
			}
		}
		return best;
	}

	private static int in(String text, JsonObject o, String key) {
		return o.has(key) && text.contains(" " + norm(o.get(key).getAsString()) + " ") ? 1 : 0;
	}

	/** Lower case, no accents, words separated by single spaces. */
	static String norm(String t) {
		return Normalizer.normalize(t.toLowerCase(), Normalizer.Form.NFD).replaceAll("\\p{M}", "").replaceAll("[^a-z0-9]+", " ").trim();
	}

	boolean locate(Map<String, Object> m, String address) {
		JsonObject p = place(address);
		if (p == null)
			return false;
		m.put("lat", p.get("lat").getAsDouble());
		m.put("lng", p.get("lng").getAsDouble());
		m.put("codePostal", p.get("postal_code").getAsString());
		m.put("ville", p.get("locality").getAsString());
		return true;
	}

	static Double km(Map<String, Object> a, Map<String, Object> b) {
		if (a.get("lat") == null || b.get("lat") == null)
			return null;
		return GeoService.distanceKm((Double) a.get("lat"), (Double) a.get("lng"), (Double) b.get("lat"), (Double) b.get("lng"));
	}

	/** Keeps an image sent as form text (base64, else the raw value) and returns its id, or null. */
	String keep(String value) {
		if (empty(value))
			return null;
		String b64 = value.replaceFirst("^data:[^,]*,", "");
		String id = s.newId();
		files.put(id, b64.matches("[A-Za-z0-9+/=\\s]+") ? Base64.getMimeDecoder().decode(b64) : value.getBytes(StandardCharsets.UTF_8));
		return id;
	}

	String url(String id) {
		return s.url() + "/files/" + id;
	}

	private void file(HttpExchange ex) throws IOException {
		byte[] b = files.get(ex.getRequestURI().getPath().substring("/files/".length()));
		if (b == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(b));
		ex.getResponseHeaders().add("Content-Type", type == null ? "application/octet-stream" : type);
		ex.sendResponseHeaders(200, b.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(b);
		}
	}

	void mail(String to, String objet, String message) {
		mails.add(map("to", to, "objet", objet, "message", message, "date", today()));
	}

	String skill(String job, String name) {
		List<String> ids = skillsByJob.computeIfAbsent(job, k -> new ArrayList<String>());
		for (String id : ids)
			if (skillNames.get(id).equalsIgnoreCase(name))
				return id;
		String id = s.newId();
		skillNames.put(id, name);
		ids.add(id);
		return id;
	}

	/** The candidate profile (ProfilCandidat) of an account, first made from its registration. */
	Map<String, Object> profil(Account a) {
		return data(a, "profil", () -> {
			Map<String, String> f = a.fields;
			Map<String, Object> p = map("idCandidat", a.uid, "civilite", f.getOrDefault("civilite", ""), "nom", f.get("nom"), "prenom",
					f.get("prenom"), "email", a.email, "tel", f.get("telephone"), "adresse", f.get("adresse"), "codePostal",
					f.get("codePostal"), "ville", f.get("ville"));
			metier(p, f.get("metier"));
			locate(p, join(" ", f.get("adresse"), f.get("codePostal"), f.get("ville")));
			return p;
		});
	}

	void metier(Map<String, Object> p, String tid) {
		p.put("id_metier", tid(tid));
		p.putAll(genders(term(tid(tid))));
	}

	/** metier, metierM and metierF of a job name ("Serveur / Serveuse"). */
	static Map<String, Object> genders(String name) {
		String[] mf = name == null ? new String[1] : name.split(" / ", 2);
		return map("metier", name, "metierM", mf[0], "metierF", mf[mf.length - 1]);
	}

	Map<String, Object> recruteur(Account a) {
		Map<String, Object> m = data(a, "recruteur", () -> {
			String poste = a.fields.get("poste");
			return map("idRecruteur", a.uid, "civilite", a.fields.getOrDefault("civilite", ""), "nom", a.fields.get("nom"), "prenom",
					a.fields.get("prenom"), "poste", term(tid(poste)) != null ? term(tid(poste)) : poste, "email", a.email, "tel",
					a.fields.get("telephone"), "os", a.fields.get("os"), "horaires", "", "commentaire", "");
		});
		m.put("photo", a.data.get("photoProfil"));
		m.put("idPhoto", a.data.get("idPhotoProfil"));
		return m;
	}

	Map<String, Object> entreprise(Account a) {
		Map<String, String> f = a.fields;
		return data(a, "entreprise", () -> map("idRecruteur", a.uid, "nomEntreprise", f.get("nom_societe"), "siret", f.get("siret_societe"),
				"adresse", join(", ", f.get("adresse"), join(" ", f.get("codePostal"), f.get("ville"))), "tel", f.get("telephone"),
				"siteWeb", "", "histoireEntreprise", "", "clientsFideles", "", "ameQuartier", "", "temporaire",
				f.get("societeTravailTemporaire")));
	}

	List<Map<String, Object>> photos(Account a) {
		Object logo = recruiter(a) ? entreprise(a).get("logo") : null;
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : list(a, "photos")) {
			Map<String, Object> c = new LinkedHashMap<String, Object>(p);
			c.put("logo", map("url", logo));
			out.add(c);
		}
		return out;
	}
}
