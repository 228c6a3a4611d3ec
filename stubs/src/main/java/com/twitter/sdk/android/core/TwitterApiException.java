// Stand-in for Twitter Kit for Android (com.twitter.sdk.android), which is not on Maven Central.
// An error answered by the Twitter API, with its error code.
package com.twitter.sdk.android.core;

public class TwitterApiException extends TwitterException {
    private final int errorCode;

    /**
     * The code is given directly; Twitter Kit parses it from the HTTP error response.
     */
    public TwitterApiException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
