/*
 * Callback pair for SDK operations: onCallback reports the outcome code, and onSsjjHaiWaiComplete
 * may throw WelvarenException.
 */
package com.welvaren.net;

/**
 * Generic SDK callback: code 0 = success, 1 = failure.
 */
public interface SsjjHaiWaiListener {

    void onCallback(int code, String msg, SsjjHaiWaiParams params);

    void onSsjjHaiWaiComplete(SsjjHaiWaiParams params) throws WelvarenException;
}
