/*
 * A Throwable carrying a dialog page's failure message to WelvarenDialogListener.onError; it is
 * neither an Exception nor an Error, so catch(Exception) blocks do not catch it.
 */
package com.welvaren.net;

/**
 * A web page of an SDK dialog failed to load.
 */
public class DialogError extends Throwable {

    public DialogError(String message, int errorCode, String failingUrl) {
        super(message);
    }
}
