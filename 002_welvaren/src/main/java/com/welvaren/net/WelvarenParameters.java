/*
 * Backs a request's parameters with two parallel lists that AppMetaData.buildQuery walks by index.
 */
package com.welvaren.net;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered key/value pairs for a request; the same key may occur more than once.
 */
public class WelvarenParameters {

    /**
     * add appends to both lists together, so index i in one always pairs with index i in the
     * other.
     */
    private final List<String> keys = new ArrayList<String>();
    private final List<String> values = new ArrayList<String>();

    public void add(String key, String value) {
        keys.add(key);
        values.add(value);
    }

    /** The value of the first pair with this key, or null. */
    public String getValue(String key) {
        // For example, after add("a","1") and add("a","2"), this gives "1"; the second pair is
        // reached only by index.
        int i = keys.indexOf(key);
        return i < 0 ? null : values.get(i);
    }

    /**
     * An index outside 0 to size()-1 throws IndexOutOfBoundsException.
     */
    public String getValue(int index) {
        return values.get(index);
    }

    public String getKey(int index) {
        return keys.get(index);
    }

    public int size() {
        return keys.size();
    }
}
