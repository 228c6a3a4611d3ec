/*
 * Tests strings that may be null, used to classify server replies and typed input; none of them
 * throws on null.
 */
package com.welvaren.sdk.base.support;

import java.util.regex.Pattern;

public class StringUtils {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    /** A JSON object or array, by its first and last characters. */
    public static boolean isJson(String s) {
        if (isBlank(s))
            return false;
        String t = s.trim();
        // Only the outer brackets are checked and nothing is parsed, so "{oops}" counts as JSON.
        return (t.startsWith("{") && t.endsWith("}")) || (t.startsWith("[") && t.endsWith("]"));
    }

    /** A non-empty reply that is not JSON: a message from the server. */
    public static boolean isPlainMessage(String s) {
        return isNotBlank(s) && !isJson(s);
    }

    public static boolean containsDigit(String s) {
        if (s == null)
            return false;
        for (int i = 0; i < s.length(); i++) {
            if (Character.isDigit(s.charAt(i)))
                return true;
        }
        return false;
    }

    public static boolean isValidEmail(String s) {
        return s != null && EMAIL.matcher(s.trim()).matches();
    }
}
