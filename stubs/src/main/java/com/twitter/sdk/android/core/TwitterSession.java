// Stand-in for Twitter Kit for Android (com.twitter.sdk.android), which is not on Maven Central.
// A logged-in user: screen name and the token the local Twitter service issued.
package com.twitter.sdk.android.core;

public class TwitterSession {
    final String userName;
    final String token;

    public TwitterSession(String userName, String token) {
        this.userName = userName;
        this.token = token;
    }
}
