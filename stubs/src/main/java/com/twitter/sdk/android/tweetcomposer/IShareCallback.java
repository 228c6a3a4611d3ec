// Stand-in for Twitter Kit for Android (com.twitter.sdk.android), which is not on Maven Central.
package com.twitter.sdk.android.tweetcomposer;

public interface IShareCallback {
    void onSuccess(String msg);

    void onFailed(String msg);
}
