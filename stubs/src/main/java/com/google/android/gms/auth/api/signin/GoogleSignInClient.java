// Stand-in for Google Play services' GoogleSignInClient. There is no Google account picker here: the
// sign-in intent already carries the device's one test account, as the picker's result would, so
// the caller's onActivityResult gets it when the intent is answered with itself. It keeps no
// signed-in state, so signing out has nothing to clear. Its id token ends in ".<account id>", the
// user a real id token names.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import java.util.UUID;

public class GoogleSignInClient {
    static final String ACTION = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final String EXTRA_ID_TOKEN = "googleSignInIdToken";
    static final String ACCOUNT_ID = "104200000000000000001";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(ACTION);
        if (options.serverClientId != null) {
            // An id token is only issued when the options asked for one.
            intent.putExtra(EXTRA_ID_TOKEN, "gid." + options.serverClientId + "." + UUID.randomUUID() + "." + ACCOUNT_ID);
        }
        return intent;
    }

    /**
     * Returns nothing here; the real signOut returns a Task<Void>.
     */
    public void signOut() {
    }
}
