/*
 * Holds event parameters in two insertion-ordered maps, one for string values and one for other
 * values, and reads either kind as a string. Each key set is iterated in insertion order.
 */
package com.welvaren.third.base;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Event parameters: stringKeys() the keys of the string values, otherKeys() the keys of the other
 * values; getString(key) reads a value of either set as a string.
 */
public class EventParams {
    private final Map<String, String> strings = new LinkedHashMap<>();
    private final Map<String, Object> others = new LinkedHashMap<>();

    public Collection<String> stringKeys() {
        return strings.keySet();
    }

    public String getString(String key) {
        // containsKey decides the map, not a null check, so a key stored with a null string
        // returns null here and never falls through to others.
        if (strings.containsKey(key)) return strings.get(key);
        Object v = others.get(key);
        // Non-string values become text through String.valueOf, so an Integer 12 reads as "12". A
        // key in neither map gives null.
        return v == null ? null : String.valueOf(v);
    }

    public Collection<String> otherKeys() {
        return others.keySet();
    }
}
