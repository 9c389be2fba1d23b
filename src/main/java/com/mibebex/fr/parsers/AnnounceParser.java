/*
 * Parses a JSON string into a GetAnnounceResult with Gson, sending every RecommandationArray value
 * through RecommandationAdapter. The adapter turns a JSON array into a RecommandationArray that
 * wraps a list of Recommandation, and yields null for any other shape. Parse errors are caught and
 * printed, so callers receive null instead of an exception.
 */
package com.mibebex.fr.parsers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.mibebex.fr.model.GetAnnounceResult;
import com.mibebex.fr.model.Recommandation;
import com.mibebex.fr.model.RecommandationArray;
import com.mibebex.fr.utils.Log;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * parser des annonces
 */
public class AnnounceParser {

	/**
	 * Each call builds a fresh Gson with the adapter registered. Without that registration,
	 * RecommandationArray fields would be decoded by reflection and would not accept a bare array.
	 */
	public GetAnnounceResult getAnnounceResponse(String inputStream) {
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.registerTypeAdapter(RecommandationArray.class,
				new RecommandationAdapter());
		Gson gson = gsonBuilder.create();
		// converts json string to object
		GetAnnounceResult result = null;
		try {
			Log.e("JSON", "DEBUG...Start parsing");
			result = gson
					.fromJson(inputStream, GetAnnounceResult.class);
		} catch (Exception e) {
			e.printStackTrace();

		}
		// Null when the input is malformed or when parsing threw.
		return result;
	}

	/**
	 * adaptateur des Recommandation
	 */
	public class RecommandationAdapter implements
			JsonDeserializer<RecommandationArray> {
		@Override
		public RecommandationArray deserialize(JsonElement json,
                                               Type typeOfT, JsonDeserializationContext context)
				throws JsonParseException {
			Log.e("JSON", "DEBUG..." + json.toString());
			// A plain Gson with no custom adapter decodes the array elements as Recommandation
			// objects.
			Gson gson = new Gson();
			RecommandationArray mRecommandationArray = null;
			if (json != null) {
				if (json.isJsonArray()) {
					Type type = new TypeToken<ArrayList<Recommandation>>() {
					}.getType();
					ArrayList<Recommandation> listOfReds = gson.fromJson(json,
							type);
					mRecommandationArray = new RecommandationArray();
					mRecommandationArray.setRecommandation(listOfReds);

				} else {
					// Any non-array element, such as an object or a primitive, leaves the field
					// null in the parsed result.
					Log.v("JSON", "mainObject.has(Object)");
					Log.v("JSON", "return null");
					mRecommandationArray = null;
				}
			}
			return mRecommandationArray;
		}
	}

}
