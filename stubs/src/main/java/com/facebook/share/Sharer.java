// Stand-in for the Facebook SDK's Sharer (the share result type).
package com.facebook.share;

public interface Sharer {
    /**
     * Empty here; the SDK's Sharer.Result also gives the post id through getPostId().
     */
    class Result {
    }
}
