/*
 * Ordered, string-keyed map shared by all FN calls. Putting an existing key replaces its value but
 * keeps the key's first position.
 */
package com.lanvelor.fnsdk.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Key/value bag of an FN call: strings, and objects such as String[], int[] or lists. */
public class SsjjFNParams {
    /**
     * LinkedHashMap keeps put order, which FNImage relies on for the order of its text lines and
     * FNServer for the order of its body fields.
     */
    protected final Map<String, Object> map = new LinkedHashMap<String, Object>();

    public void put(String key, String value) {
        map.put(key, value);
    }

    public void add(String key, String value) {
        put(key, value);
    }

    public void putObj(String key, Object value) {
        map.put(key, value);
    }

    public String get(String key) {
        Object v = map.get(key);
        // Any stored object is returned as its toString text, so an int[] comes back as an
        // identity string, not its elements; getObj gives the structured value.
        return v == null ? null : v.toString();
    }

    public Object getObj(String key) {
        return map.get(key);
    }

    public Set<String> keySet() {
        return map.keySet();
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
