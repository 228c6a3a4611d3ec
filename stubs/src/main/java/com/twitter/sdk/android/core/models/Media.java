// Stand-in for Twitter Kit for Android (com.twitter.sdk.android), which is not on Maven Central.
package com.twitter.sdk.android.core.models;

public class Media {
    public final String mediaIdString;

    public Media(String mediaIdString) {
        this.mediaIdString = mediaIdString;
    }
}
