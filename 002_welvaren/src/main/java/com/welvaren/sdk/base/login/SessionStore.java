package com.welvaren.sdk.base.login;

import android.content.Context;

/**
 * Session state of the guest login; it keeps the context it was made for.
 */
final class SessionStore {
    final Context context;

    SessionStore(Context context) {
        this.context = context;
    }
}
