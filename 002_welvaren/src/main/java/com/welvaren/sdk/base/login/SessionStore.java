/*
 * An empty type: its constructor takes a Context and keeps nothing.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;

/**
 * Session state of the guest login; it holds none.
 */
final class SessionStore {
    SessionStore(Context context) {
    }
}
