/*
 * Queries the geocoding and directions JSON endpoints over HttpURLConnection and maps the replies
 * with Gson. Every request goes through get, which builds the URL from the host property, the path
 * and the query, and always asks for French. geocode wraps get for address lookups. The public
 * methods differ only in the query (free text or coordinates) and in how they trim the list: all
 * formatted texts, town-level texts, or street-level objects. Nothing is cached, so each call is a
 * new request.
 */
package com.mibebex.fr.utils.mapsapi;

import android.location.Location;

import com.google.gson.Gson;
import com.mibebex.fr.utils.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Blocking calls to the geocoding and directions web services; run them off the UI thread.
 * The host is the system property mibebex.maps.url.
 * The methods return null on a network error and an empty result when nothing is found.
 */
public class GoogleMapsAPI {

	private static final String TAG = "GoogleMapsAPI";
	/**
	 * Limit in milliseconds for connecting and for each read, so a slow server can block a call
	 * for longer than 20 s in total.
	 */
	private static final int TIMEOUT = 20000;

	private static String get(String path, String query) throws IOException {
		URL url = new URL(System.getProperty("mibebex.maps.url", "https://maps.googleapis.com") + path + "?" + query
				+ "&language=fr");
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		try {
			// Any status other than 200 becomes an IOException, which the callers catch and turn
			// into null.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at the end of the body, which ends the loop. The whole body is
			// buffered before it is decoded as UTF-8, so a multi-byte character split across two
			// reads stays intact.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			// Runs on errors too, so the connection is always released.
			connection.disconnect();
		}
	}

	private static ArrayList<FormattedAddress> geocode(String query) {
		try {
			LocationAddressResults results = new Gson().fromJson(get("/maps/api/geocode/json", query),
					LocationAddressResults.class);
			// A reply that parses to null or has no results gives an empty list. null stays
			// reserved for failures.
			return results != null && results.getResults() != null ? results.getResults()
					: new ArrayList<FormattedAddress>();
		} catch (Exception e) {
			Log.e(TAG, "geocode " + query + ": " + e);
			return null;
		}
	}

	private static ArrayList<FormattedAddress> fromString(String address) {
		try {
			// URL-encodes the text so that spaces and accents survive; for example "10 rue de
			// Paris" becomes "10+rue+de+Paris".
			return geocode("address=" + URLEncoder.encode(address, "UTF-8"));
		} catch (Exception e) {
			return null;
		}
	}

	private static ArrayList<FormattedAddress> fromLocation(Location location) {
		// The coordinates are joined as "lat,lng" from the decimal text of the doubles, which is
		// the reverse-geocoding form.
		return geocode("latlng=" + location.getLatitude() + "," + location.getLongitude());
	}

	private static String[] toStrings(ArrayList<FormattedAddress> list) {
		if (list == null) return null;
		String[] strings = new String[list.size()];
		for (int i = 0; i < strings.length; i++) {
			strings[i] = list.get(i).getFormatted_address();
		}
		return strings;
	}

	/** Keeps the street-level results (those with a route). */
	private static ArrayList<FormattedAddress> routes(ArrayList<FormattedAddress> list) {
		if (list == null) return null;
		ArrayList<FormattedAddress> routes = new ArrayList<FormattedAddress>();
		for (FormattedAddress address : list) {
			// getRoute gives "" when no route component exists, so results above street level drop
			// out.
			if (address.getRoute().length() > 0) routes.add(address);
		}
		return routes;
	}

	public static String[] getAddressListFromLocation(Location location) {
		return toStrings(fromLocation(location));
	}

	/**
	 * Town-level texts ("postal code town") of the place, for the job search field.
	 */
	public static String[] getAddressListFromLocationToSearch(Location location) {
		ArrayList<FormattedAddress> list = fromLocation(location);
		if (list == null) return null;
		// LinkedHashSet keeps the order of the service's results and drops repeats, since several
		// results can share one postal code and town.
		LinkedHashSet<String> towns = new LinkedHashSet<String>();
		for (FormattedAddress address : list) {
			// Example: postal code "75001" and locality "Paris" give "75001 Paris". Without a
			// postal code, trim leaves "Paris". Without a locality, the full formatted address is
			// used.
			String town = (address.getPostal_code() + " " + address.getLocality()).trim();
			towns.add(address.getLocality().length() > 0 ? town : address.getFormatted_address());
		}
		return towns.toArray(new String[towns.size()]);
	}

	public static String[] getAddressListFromString(String address) {
		return toStrings(fromString(address));
	}

	public static ArrayList<FormattedAddress> getAddressObjListFromString(String address) {
		return fromString(address);
	}

	public static ArrayList<FormattedAddress> getRouteListFromLocation(Location location) {
		return routes(fromLocation(location));
	}

	public static ArrayList<FormattedAddress> getRouteListFromString(String address) {
		return routes(fromString(address));
	}

	/**
	 * Travel time text in French (e.g. "1 heure 5 minutes") of the first route, null if none.
	 * mode: driving, walking, bicycling or transit; destination may be "lat,lng".
	 */
	public static String getTravelDuration(String mode, String origin, String destination) {
		try {
			DirectionResult result = new Gson().fromJson(get("/maps/api/directions/json",
					"origin=" + URLEncoder.encode(origin, "UTF-8") + "&destination=" + URLEncoder.encode(destination, "UTF-8")
							+ "&mode=" + mode), DirectionResult.class);
			// Any missing piece, such as a null reply, no route or no leg, throws an exception,
			// and the catch turns it into null.
			return result.getRoutes().get(0).getLegs().get(0).getDuration().getText();
		} catch (Exception e) {
			Log.e(TAG, "directions " + mode + ": " + e);
			return null;
		}
	}
}
