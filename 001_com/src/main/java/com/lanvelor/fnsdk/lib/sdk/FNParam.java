/*
 * Extends the core bag with JSON conversion so that FNSDK callers can pass and read parameters as
 * JSON text. fromJson flattens each top-level value to a string. toJson walks stored objects
 * recursively, turning nested bags into JSON objects and collections or arrays into JSON arrays.
 * from converts a core answer into this type for FNBack.
 */
package com.lanvelor.fnsdk.lib.sdk;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;

/** The FN core's parameter bag, with JSON in and out for callers that speak JSON. */
public class FNParam extends SsjjFNParams {

    /** Adds the keys of a JSON object; a later key replaces an earlier one. */
    public void fromJson(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            for (Iterator<String> it = obj.keys(); it.hasNext(); ) {
                String key = it.next();
                Object v = obj.opt(key);
                // Nested objects and arrays are stored as their JSON text. JSON null is stored as
                // a null value, which get returns as null.
                put(key, v == JSONObject.NULL ? null : v.toString());
            }
        } catch (JSONException e) {
            // The JSONObject constructor parses the whole text first, so malformed JSON adds
            // nothing and is only logged.
            LogUtil.i("FNParam.fromJson: " + e);
        }
    }

    public String toJson() {
        return toJsonObject(this).toString();
    }

    static FNParam from(SsjjFNParams data) {
        // An FNParam is returned as it is, not copied, and null stays null.
        if (data == null || data instanceof FNParam) return (FNParam) data;
        FNParam p = new FNParam();
        // putObj keeps the stored objects themselves, so arrays and lists survive for toJson.
        for (String key : data.keySet()) p.putObj(key, data.getObj(key));
        return p;
    }

    private static JSONObject toJsonObject(SsjjFNParams p) {
        JSONObject obj = new JSONObject();
        try {
            for (String key : p.keySet()) obj.put(key, toJsonValue(p.getObj(key)));
        } catch (JSONException e) {
            LogUtil.i("FNParam.toJson: " + e);
        }
        return obj;
    }

    private static Object toJsonValue(Object v) {
        if (v == null) return JSONObject.NULL;
        if (v instanceof SsjjFNParams) return toJsonObject((SsjjFNParams) v);
        // Reflection covers primitive arrays that cannot be cast to Object[]: an int[] of {1, 2}
        // becomes [1,2].
        if (v instanceof Collection || v.getClass().isArray()) {
            JSONArray arr = new JSONArray();
            if (v instanceof Collection) {
                for (Object o : (Collection<?>) v) arr.put(toJsonValue(o));
            } else {
                for (int i = 0; i < Array.getLength(v); i++) arr.put(toJsonValue(Array.get(v, i)));
            }
            return arr;
        }
        if (v instanceof Number || v instanceof Boolean || v instanceof String) return v;
        // Any other object is written as its toString text.
        return String.valueOf(v);
    }
}
