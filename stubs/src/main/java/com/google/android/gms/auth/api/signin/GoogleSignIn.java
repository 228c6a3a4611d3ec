// Stand-in for Google Play services' GoogleSignIn: makes clients and reads the sign-in result.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /** Successful when the result is a sign-in intent answered with an account. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        final boolean ok = data != null && GoogleSignInClient.ACTION.equals(data.getAction());
        final GoogleSignInAccount account = ok
                ? new GoogleSignInAccount(data.getStringExtra(GoogleSignInClient.EXTRA_ID_TOKEN)) : null;
        return new Task<GoogleSignInAccount>() {
            @Override
            public boolean isSuccessful() {
                return ok;
            }

            @Override
            public GoogleSignInAccount getResult() {
                // Gives null when unsuccessful, where the real Task's getResult throws instead.
                return account;
            }
        };
    }
}
