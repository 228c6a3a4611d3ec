/*
 * One static helper for closing any Closeable.
 */
package com.welvaren.utils;

import java.io.Closeable;
import java.io.IOException;

public class CloseUtils {

    /** Closes, ignoring null and errors on close. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Only IOException is swallowed; a runtime exception from close still reaches the
                // caller.
                closeable.close();
            } catch (IOException e) {
            }
        }
    }
}
