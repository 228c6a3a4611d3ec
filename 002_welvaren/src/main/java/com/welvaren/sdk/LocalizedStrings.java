package com.welvaren.sdk;

/**
 * Text shown by the SDK, looked up by its source text. There are no string tables, so the source
 * text is the text shown.
 */
public class LocalizedStrings {

    public static String get(String text) {
        return text;
    }

    // Other names callers use for get.
    public static String translate(String text) {
        return get(text);
    }

    public static String getString(String text) {
        return get(text);
    }

    public static String localize(String text) {
        return get(text);
    }
}
