/*
 * An identity lookup: get returns its argument as is, null included.
 */
package com.welvaren.sdk;

/**
 * Text shown by the SDK, looked up by its source text. There are no string tables, so the source
 * text is the text shown.
 */
public class LocalizedStrings {

    public static String get(String text) {
        return text;
    }
}
