package com.galveza.util;

import android.util.Log;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.codehaus.jackson.type.TypeReference;

/**
 * JSON conversion with Jackson 1.x. Unknown properties are ignored when reading, so a reply may
 * carry more fields than the DTO has (for example the error replies built from "connetFail").
 * Failures are logged and give null instead of throwing.
 */
public class JSON {
	static final String TAG = "JSON";

	private static final ObjectMapper MAPPER = new ObjectMapper();

	static {
		MAPPER.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		MAPPER.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
	}

	/**
	 * Object to JSON text; null when it cannot be written.
	 */
	public static String toJson(Object object) {
		try {
			return MAPPER.writeValueAsString(object);
		} catch (Exception e) {
			Log.e(TAG, "toJson", e);
			return null;
		}
	}

	/**
	 * JSON text to an object of the given class; null for null/blank text or text that does not
	 * parse.
	 */
	public static <T> T fromJsonAsObject(String json, Class<T> clz) {
		if (json == null || json.trim().length() == 0) {
			return null;
		}
		try {
			return MAPPER.readValue(json, clz);
		} catch (Exception e) {
			Log.e(TAG, "fromJsonAsObject " + clz.getName(), e);
			return null;
		}
	}

	/**
	 * JSON text to the (generic) type named by typeRef, such as List&lt;GroupMemberDTO&gt;; null
	 * for null/blank text or text that does not parse.
	 */
	public static <T> T fromJsonAsArray(String json, TypeReference<T> typeRef) {
		if (json == null || json.trim().length() == 0) {
			return null;
		}
		try {
			return MAPPER.<T>readValue(json, typeRef);
		} catch (Exception e) {
			Log.e(TAG, "fromJsonAsArray", e);
			return null;
		}
	}
}
