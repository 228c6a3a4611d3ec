package com.welvaren.sdk.base;

/**
 * Events of the Facebook like button in the share-and-like dialog.
 */
public interface LikeCallback {
    void onLikeSuccess();

    void onLikeFail();

    void onLike();
}
