// Stand-in for Twitter Kit for Android (com.twitter.sdk.android), which is not on Maven Central.
// Keeps the active session in memory.
package com.twitter.sdk.android.core;

public class SessionManager<T> {
    /**
     * Kept only in memory, unlike Twitter Kit, which persists sessions in shared preferences.
     */
    private T active;

    public T getActiveSession() {
        return active;
    }

    public void setActiveSession(T session) {
        active = session;
    }

    public void clearActiveSession() {
        active = null;
    }
}
