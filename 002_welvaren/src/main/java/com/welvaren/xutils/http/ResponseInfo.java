/*
 * Immutable holder whose result callers have to cast: a String from send, a File from download.
 */
package com.welvaren.xutils.http;

/**
 * A successful response: the body text, or the saved File for a download.
 */
public class ResponseInfo {

    public final Object result;

    public ResponseInfo(Object result) {
        this.result = result;
    }
}
