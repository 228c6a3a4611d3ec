/*
 * deliver takes no arguments, so each implementation carries the result it hands over.
 */
package com.welvaren.sdk.base.login;

/**
 * A login result held back until the user leaves the welcome page.
 */
interface PendingResult {
    void deliver();
}
