// Stand-in for Twitter Kit for Android (com.twitter.sdk.android), which is not on Maven Central.
// POST media/upload: keeps the uploaded bytes and answers a media id.
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.TwitterApiException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.Media;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okio.Buffer;

public class MediaService {
    static final Map<String, byte[]> media = new HashMap<>();
    private final TwitterSession session;

    public MediaService(TwitterSession session) {
        this.session = session;
    }

    public Call<Media> upload(final RequestBody media, RequestBody mediaData, RequestBody additionalOwners) {
        // Nothing goes to Twitter's upload endpoint: mediaData and additionalOwners are ignored,
        // the bytes stay in this process and ids count up from 1001.
        return new Call<>(() -> {
            if (session == null) throw new TwitterApiException(89, "Invalid or expired token");
            Buffer buf = new Buffer();
            media.writeTo(buf);
            if (buf.size() == 0) throw new TwitterApiException(38, "media parameter is missing");
            synchronized (MediaService.media) {
                String id = String.valueOf(1000 + MediaService.media.size() + 1);
                MediaService.media.put(id, buf.readByteArray());
                return new Media(id);
            }
        });
    }
}
