/*
 * Turns any value into JSON text by recursing through toJson: strings, numbers and booleans stay
 * as they are, characters and enums become strings, dates become epoch milliseconds, collections
 * and arrays become JSONArrays, and maps and all other objects become JSONObjects. A top-level
 * null gives the text "null". For plain objects, the fields of the class and each superclass up to
 * Object become keys.
 */
package com.pluck.library.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

/**
 * Objects as JSON text, by reflection: each non-static, non-transient field with a value becomes
 * a key of the same name (dates as milliseconds, collections and arrays as arrays).
 */
public class JsonUtil {

	private JsonUtil() {
	}

	/** The JSON text of the object. */
	public static String objectToJson(Object object) throws JSONException {
		Object json = toJson(object);
		return json == null ? "null" : json.toString();
	}

	private static Object toJson(Object value) throws JSONException {
		if (value == null) {
			return null;
		}
		if (value instanceof String || value instanceof Number || value instanceof Boolean) {
			return value;
		}
		if (value instanceof Character || value instanceof Enum) {
			return value.toString();
		}
		if (value instanceof Date) {
			return ((Date) value).getTime();
		}
		if (value instanceof Collection) {
			JSONArray array = new JSONArray();
			for (Object item : (Collection<?>) value) {
				array.put(toJson(item));
			}
			return array;
		}
		// Arrays are read through java.lang.reflect.Array, so primitive arrays such as int[] are
		// covered as well as object arrays.
		if (value.getClass().isArray()) {
			JSONArray array = new JSONArray();
			for (int i = 0; i < Array.getLength(value); i++) {
				array.put(toJson(Array.get(value, i)));
			}
			return array;
		}
		JSONObject object = new JSONObject();
		// Keys go through String.valueOf, and putOpt skips null values, so entries with a null
		// value are left out of the object.
		if (value instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				object.putOpt(String.valueOf(entry.getKey()), toJson(entry.getValue()));
			}
			return object;
		}
		for (Class<?> c = value.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				// Classes are walked from the subclass upward, so the has check lets a subclass
				// field hide a superclass field of the same name. A subclass field holding null is
				// never put, so a same-named superclass field can then fill that key.
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
						|| object.has(field.getName())) {
					continue;
				}
				field.setAccessible(true);
				try {
					object.putOpt(field.getName(), toJson(field.get(value)));
				} catch (IllegalAccessException e) {
					// The checked reflection error is rethrown as the JSONException that callers
					// already handle.
					throw new JSONException(e.getMessage());
				}
			}
		}
		return object;
	}
}
