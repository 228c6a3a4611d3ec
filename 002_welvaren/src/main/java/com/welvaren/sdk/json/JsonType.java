package com.welvaren.sdk.json;

/**
 * The kinds of plist values.
 */
public enum JsonType {
    DICT, ARRAY, STRING, INTEGER, REAL, DATE, DATA, TRUE, FALSE
}
