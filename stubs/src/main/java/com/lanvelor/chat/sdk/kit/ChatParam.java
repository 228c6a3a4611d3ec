// Stand-in for the chat kit's parameter bag: string values (kept in JSON form) and object values.
package com.lanvelor.chat.sdk.kit;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ChatParam {
    private final Map<String, String> values = new LinkedHashMap<>();
    private final Map<String, Object> objs = new HashMap<>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    public void putObj(String key, Object value) {
        objs.put(key, value);
    }

    public String get(String key) {
        return values.get(key);
    }

    public Object getObj(String key) {
        return objs.get(key);
    }

    /** Merges the JSON's keys into this bag; a key already here is overwritten. */
    public void fromJson(String json) {
        try {
            JSONObject o = new JSONObject(json);
            Iterator<String> it = o.keys();
            while (it.hasNext()) {
                String k = it.next();
                values.put(k, o.isNull(k) ? null : o.optString(k));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String toJson() {
        JSONObject o = new JSONObject();
        try {
            for (Map.Entry<String, String> e : values.entrySet()) {
                o.put(e.getKey(), e.getValue() == null ? JSONObject.NULL : e.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o.toString();
    }
}
