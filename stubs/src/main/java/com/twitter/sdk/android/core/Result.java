// Stand-in for Twitter Kit for Android (com.twitter.sdk.android), which is not on Maven Central.
package com.twitter.sdk.android.core;

public class Result<T> {
    /**
     * Holds only data; Twitter Kit's Result also carries the retrofit Response.
     */
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
