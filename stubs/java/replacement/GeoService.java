/*
 * Stand-in for Google's geocoding and directions web services, which can't be had here.
 * Geocoding answers from a small gazetteer of French places and streets (stubs/data/gazetteer.json);
 * directions give a duration in French computed from the distance and the travel mode.
 */
package replacement;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class GeoService {

	private final ReplacementServer s;

	GeoService(ReplacementServer s) {
		this.s = s;
		s.route("/maps/api/geocode/json", this::geocode);
		s.route("/maps/api/directions/json", this::directions);
	}

	private Object geocode(ReplacementServer.Req r) {
		List<Object> results = new ArrayList<Object>();
		if (r.get("latlng") != null) {
			double[] p = point(r.get("latlng"));
			JsonObject best = null;
			double bestDist = Double.MAX_VALUE;
			for (JsonElement e : s.gazetteer()) {
				JsonObject o = e.getAsJsonObject();
				double d = distanceKm(p[0], p[1], o.get("lat").getAsDouble(), o.get("lng").getAsDouble());
				if (d < bestDist) {
					bestDist = d;
					best = o;
				}
			}
			// Only the single nearest place within 50 km is returned; Google's reverse geocoding
			// returns several results for a point, from street address up to country.
			if (best != null && bestDist < 50)
				results.add(result(best));
		} else if (r.get("address") != null) {
			for (JsonObject o : matching(r.get("address")))
				results.add(result(o));
		}
		return ReplacementServer.map("results", results, "status", results.isEmpty() ? "ZERO_RESULTS" : "OK");
	}

	private Object directions(ReplacementServer.Req r) {
		double[] from = locate(r.get("origin")), to = locate(r.get("destination"));
		if (from == null || to == null)
			return ReplacementServer.map("routes", new ArrayList<Object>(), "status", "NOT_FOUND");
		// Road distance taken as 1.3 times the straight line; speeds in km/h by mode.
		double km = distanceKm(from[0], from[1], to[0], to[1]) * 1.3;
		String mode = r.get("mode") == null ? "driving" : r.get("mode");
		double speed = mode.equals("walking") ? 5 : mode.equals("bicycling") ? 15 : mode.equals("transit") ? 25 : 50;
		int seconds = (int) Math.round(km / speed * 3600);
		// The leg carries only a duration; Google's directions legs also give distance, start and
		// end addresses and steps, and each route gives a polyline.
		Map<String, Object> leg = ReplacementServer.map("duration",
				ReplacementServer.map("value", seconds, "text", durationText(seconds)));
		List<Object> legs = new ArrayList<Object>();
		legs.add(leg);
		List<Object> routes = new ArrayList<Object>();
		routes.add(ReplacementServer.map("legs", legs));
		return ReplacementServer.map("routes", routes, "status", "OK");
	}

	static String durationText(int seconds) {
		int minutes = Math.max(1, (seconds + 30) / 60);
		if (minutes < 60)
			return minutes + " min";
		return minutes / 60 + " heure" + (minutes / 60 > 1 ? "s" : "") + (minutes % 60 > 0 ? " " + minutes % 60 + " min" : "");
	}

	/** The gazetteer places whose label holds every word of the address. */
	private List<JsonObject> matching(String address) {
		String[] words = Store.norm(address).split(" ");
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : s.gazetteer()) {
			JsonObject o = e.getAsJsonObject();
			String text = " " + Store.norm(label(o)) + " ";
			boolean all = !words[0].isEmpty();
			for (String w : words)
				all &= text.contains(" " + w + " ");
			if (all)
				found.add(o);
		}
		return found;
	}

	/** A "lat,lng" text, or an address found in the gazetteer. */
	private double[] locate(String where) {
		if (where == null)
			return null;
		if (where.matches("\\s*-?[0-9.]+\\s*,\\s*-?[0-9.]+\\s*"))
			return point(where);
		List<JsonObject> found = matching(where);
		return found.isEmpty() ? null
				: new double[] { found.get(0).get("lat").getAsDouble(), found.get(0).get("lng").getAsDouble() };
	}

	private static double[] point(String latlng) {
		String[] p = latlng.split(",");
		// A malformed latlng throws here, where Google's service answers with status
		// INVALID_REQUEST.
		return new double[] { Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim()) };
	}

	private static String label(JsonObject o) {
		String street = o.has("route") ? (o.has("street_number") ? o.get("street_number").getAsString() + " " : "")
				+ o.get("route").getAsString() + ", " : "";
		return street + o.get("postal_code").getAsString() + " " + o.get("locality").getAsString() + ", France";
	}

	private static Map<String, Object> result(JsonObject o) {
		List<Object> components = new ArrayList<Object>();
		for (String type : new String[] { "street_number", "route", "locality", "postal_code" })
			if (o.has(type))
				components.add(ReplacementServer.map("long_name", o.get(type).getAsString(), "short_name",
						o.get(type).getAsString(), "types", new String[] { type }));
		components.add(ReplacementServer.map("long_name", "France", "short_name", "FR", "types", new String[] { "country" }));
		return ReplacementServer.map("formatted_address", label(o), "address_components", components, "geometry",
				ReplacementServer.map("location", ReplacementServer.map("lat", o.get("lat").getAsDouble(), "lng", o.get("lng").getAsDouble())));
	}


	static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
