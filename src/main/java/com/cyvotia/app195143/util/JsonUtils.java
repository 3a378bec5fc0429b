/*
 * Parses a whole input stream as one JSON object by reading it to a UTF-8 string with
 * StreamUtils.readString and passing that to JSONObject.
 */
package com.cyvotia.app195143.util;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

	private JsonUtils() {
	}

	public static JSONObject parseJson(InputStream is) throws IOException, JSONException {
		return new JSONObject(StreamUtils.readString(is));
	}
}
