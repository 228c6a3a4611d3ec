/*
 * JSONObject getters that tolerate bad input: a null object, empty key, absent key or failed
 * conversion yields the given default, or null for getJSONObject.
 */
package com.welvaren.utils;

import com.welvaren.sdk.base.support.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	
	public static int getInt(JSONObject result, String key, int defaultValue) {
		int value = defaultValue;
		if (result != null && !StringUtils.isEmpty(key)) {
			if (result.has(key)) {
				try {
					// org.json's getInt also accepts numeric strings such as "42"; a value it
					// cannot convert leaves the default.
					value = result.getInt(key);
				} catch (Exception e) {
				}
			}

		}
		return value;
	}
	
	public static Object getObject(JSONObject result, String key, Object defaultValue) {
		Object object = defaultValue;
		if (result != null && !StringUtils.isEmpty(key) && result.has(key)) {
			try {
				object = result.get(key);
			} catch (JSONException e) {
			}
		} else {
			object = defaultValue;
		}
		return object;
	}

	public static String getString(JSONObject result, String key, String defaultValue) {
		String value = defaultValue;
		if (result != null && !StringUtils.isEmpty(key)) {
			try {
				if (result.has(key)) {
					// getString turns non-string values into text, so a stored 5 comes back as
					// "5".
					value = result.getString(key);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return value;
	}
	
	public static JSONObject getJSONObject(JSONObject result, String key) {
		JSONObject value = null;
		if (result != null && !StringUtils.isEmpty(key)) {
			if (result.has(key)) {
				try {
					// A key whose value is not an object gives null and prints the stack trace.
					value = result.getJSONObject(key);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return value;
	}
	
}
