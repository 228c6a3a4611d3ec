/*
 * Untyped key-value store backed by a HashMap.
 */
package com.welvaren.net;

import java.util.HashMap;
import java.util.Map;

/**
 * A bag of named values passed between the host and the SDK.
 */
public class SsjjHaiWaiParams {

    /**
     * One value per key: a later put replaces the earlier one, whichever method stored it.
     */
    private final Map<String, Object> values = new HashMap<String, Object>();

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putObj(String key, Object value) {
        values.put(key, value);
    }

    public Object getObj(String key) {
        return values.get(key);
    }

    /** The value as text, or null when absent. */
    public String getString(String key) {
        Object v = values.get(key);
        // Values that are not strings are turned into text; for example, putObj("n", 5) then
        // getString("n") gives "5".
        return v == null ? null : String.valueOf(v);
    }
}
