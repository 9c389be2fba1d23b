/*
 * Parses a login JSON string into LoginResult with Gson, sending every UserAddress value through
 * UserAddressAdapter. The adapter turns a JSON array into null and decodes any other element as
 * UserAddress with a plain Gson. Parse failures are printed, and the method returns null.
 */
package com.mibebex.fr.parsers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.mibebex.fr.model.LoginResult;
import com.mibebex.fr.model.UserAddress;
import com.mibebex.fr.utils.Log;

import java.lang.reflect.Type;

/**
 * parser de l'utilisateur
 */
public class UserParser {

	public LoginResult getLoginResultResponse(String inputStream) {
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.registerTypeAdapter(UserAddress.class,
				new UserAddressAdapter());
		Gson gson = gsonBuilder.create();
		// converts json string to object
		LoginResult result = null;
		try {
			result = gson.fromJson(inputStream,
					LoginResult.class);
		} catch (Exception e) {
			e.printStackTrace();

		}
		return result;
	}

	/**
	 * adaptateur d'adresse utilisateur
	 */
	public class UserAddressAdapter implements JsonDeserializer<UserAddress> {
		@Override
		public UserAddress deserialize(JsonElement json, Type typeOfT,
                                       JsonDeserializationContext context) throws JsonParseException {
			Log.e("JSON", "DEBUG..." + json.toString());
			Gson gson = new Gson();
			UserAddress userAddress = null;
			if (json != null) {
				Log.v("JSON", "DEBUG...get user Object");
				// An array, such as an empty one, cannot map onto the UserAddress object, so it
				// becomes null instead of failing the whole login parse.
				if (json.isJsonArray()) {
					Log.v("JSON", "mainObject.has(isJsonArray)");
					userAddress = null;

				} else {
					// This Gson has no adapter registered, so the call does not re-enter
					// deserialize.
					userAddress = gson.fromJson(json,
							UserAddress.class);
					Log.v("JSON", "mainObject.has(Object)");

				}
			} else {
				Log.w("JSON", "data is null");

			}
			return userAddress;
		}
	}

}
