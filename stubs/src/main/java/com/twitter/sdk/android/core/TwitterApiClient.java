// Stand-in for Twitter Kit for Android (com.twitter.sdk.android), which is not on Maven Central.
// The API client: here the statuses and media services are a local store kept in memory (the
// tweets posted and the media uploaded in this process).
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.services.MediaService;
import com.twitter.sdk.android.core.services.StatusesService;

public class TwitterApiClient {
    private final TwitterSession session;

    TwitterApiClient(TwitterSession session) {
        this.session = session;
    }

    /**
     * These services keep tweets and media in process memory; nothing reaches the Twitter API.
     */
    public StatusesService getStatusesService() {
        return new StatusesService(session);
    }

    public MediaService getMediaService() {
        return new MediaService(session);
    }
}
