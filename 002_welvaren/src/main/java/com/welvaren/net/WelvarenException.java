/*
 * Checked exception that carries a numeric status with its message; AppMetaData.request uses 0
 * when no HTTP reply came.
 */
package com.welvaren.net;

/**
 * A failed SDK request; the status is the HTTP status (or the server's code).
 */
public class WelvarenException extends Exception {

    private final int statusCode;

    public WelvarenException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
