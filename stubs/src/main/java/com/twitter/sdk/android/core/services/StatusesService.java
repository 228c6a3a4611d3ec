// Stand-in for Twitter Kit for Android (com.twitter.sdk.android), which is not on Maven Central.
// POST statuses: takes the JSON body {text, media:{media_ids}} and keeps the tweet.
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.TwitterApiException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.Tweet;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;
import okio.Buffer;

public class StatusesService {
    static final List<Tweet> tweets = new ArrayList<>();
    private final TwitterSession session;

    public StatusesService(TwitterSession session) {
        this.session = session;
    }

    public Call<Tweet> update(final RequestBody body) {
        // Nothing goes to Twitter: the tweet is kept in this process, with ids counting up from 1.
        return new Call<>(() -> {
            if (session == null) throw new TwitterApiException(89, "Invalid or expired token");
            Buffer buf = new Buffer();
            body.writeTo(buf);
            JSONObject json = new JSONObject(buf.readUtf8());
            String text = json.optString("text");
            JSONObject media = json.optJSONObject("media");
            JSONArray ids = media == null ? null : media.optJSONArray("media_ids");
            if (ids != null) {
                for (int i = 0; i < ids.length(); i++) {
                    if (!MediaService.media.containsKey(ids.optString(i))) throw new TwitterApiException(324, "Invalid media id");
                }
            }
            if (text.isEmpty() && ids == null) throw new TwitterApiException(170, "Missing required parameter: text");
            // Counts UTF-16 chars, unlike the Twitter API's weighted character count.
            if (text.length() > 280) throw new TwitterApiException(186, "Tweet needs to be a bit shorter");
            synchronized (tweets) {
                Tweet t = new Tweet(tweets.size() + 1, text);
                tweets.add(t);
                return t;
            }
        });
    }
}
