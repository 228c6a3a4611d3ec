/*
 * Single callback with no arguments; it carries no account or reason.
 */
package com.welvaren.net;

/**
 * Told when the player leaves through the exit screen.
 */
public interface WelvarenLogoutListener {

    void onLogout();
}
