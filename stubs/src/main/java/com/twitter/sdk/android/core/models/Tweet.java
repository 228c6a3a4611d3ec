// Stand-in for Twitter Kit for Android (com.twitter.sdk.android), which is not on Maven Central.
package com.twitter.sdk.android.core.models;

public class Tweet {
    public final long id;
    public final String text;

    public Tweet(long id, String text) {
        this.id = id;
        this.text = text;
    }
}
