package com.welvaren.third.a;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Event parameters: a() the keys of the string values, b() the keys of the other values; a(key)
 * reads a value of either set as a string.
 */
public class b {
    private final Map<String, String> strings = new LinkedHashMap<>();
    private final Map<String, Object> others = new LinkedHashMap<>();

    public Collection<String> a() {
        return strings.keySet();
    }

    public String a(String key) {
        if (strings.containsKey(key)) return strings.get(key);
        Object v = others.get(key);
        return v == null ? null : String.valueOf(v);
    }

    public Collection<String> b() {
        return others.keySet();
    }
}
