/*
 * Checked, so every send and download path has to catch or declare it.
 */
package com.welvaren.xutils.exception;

/**
 * A failed request: an HTTP status of 300 or more, or the I/O error (code 0) that stopped it.
 */
public class HttpException extends Exception {

    private int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        // The code stays 0, and the message becomes the cause's toString, as Exception(Throwable)
        // sets it.
        super(cause);
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
