/*
 * Gson fills this class from one element of the geocoding response, so the field names must stay
 * equal to the JSON keys, down to geometry.location.lat and lng. The street number, route, town
 * and postal code getters all go through component, which picks the first address component
 * carrying the wanted type. Geometry turns the coordinates, which arrive as text, into a LatLng
 * for the map.
 */
package com.mibebex.fr.utils.mapsapi;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * One result of the geocoding web service.
 */
public class FormattedAddress {

	private String formatted_address;
	private ArrayList<AddressComponent> address_components;
	private Geometry geometry;

	public String getFormatted_address() {
		return formatted_address;
	}

	public Geometry getGeometry() {
		return geometry;
	}

	public String getStreet_number() {
		return component("street_number");
	}

	public String getRoute() {
		return component("route");
	}

	public String getLocality() {
		return component("locality");
	}

	public String getPostal_code() {
		return component("postal_code");
	}

	/**
	 * long_name of the first component of the given type, "" when there is none.
	 */
	String component(String type) {
		if (address_components != null) {
			for (AddressComponent c : address_components) {
				if (c.types != null && c.types.contains(type) && c.long_name != null) {
					return c.long_name;
				}
			}
		}
		return "";
	}

	@Override
	public String toString() {
		// String conversions of the object show the formatted address, which can be null.
		return formatted_address;
	}

	static class AddressComponent {
		String long_name;
		ArrayList<String> types;
	}

	public static class Geometry {
		private Location location;

		public Location getLocation() {
			return location;
		}

		public LatLng getLocationV2() {
			// Parses the two text coordinates. A missing location gives null instead of a LatLng.
			return location == null ? null : new LatLng(Double.parseDouble(location.lat), Double.parseDouble(location.lng));
		}
	}

	public static class Location {
		private String lat;
		private String lng;

		public String getLat() {
			return lat;
		}

		public String getLng() {
			return lng;
		}
	}
}
