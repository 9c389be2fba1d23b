/*
 * A name/value pair that sorts by name only; converting it to a string also logs its name and
 * value.
 */
package com.mibebex.fr.webservices;

import com.mibebex.fr.utils.Log;

import org.apache.http.message.BasicNameValuePair;

/**
 * class permettant de trier les NameValuePairs envoyés
 *
 */
public class CustomNameValuePair extends BasicNameValuePair implements Comparable<CustomNameValuePair> {

	public CustomNameValuePair(String name, String value) {
		super(name, value);
	}

	@Override
	public int compareTo(CustomNameValuePair another) {
		// Values are ignored, so two pairs with equal names compare as 0.
		return this.getName().compareTo(another.getName());
	}

	@Override
	public String toString() {
		Log.d("repp","name: "+this.getName()+" / value: "+this.getValue());
		return super.toString();
	}
}
