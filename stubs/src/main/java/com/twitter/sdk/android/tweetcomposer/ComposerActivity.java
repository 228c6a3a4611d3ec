// Stand-in for Twitter Kit for Android (com.twitter.sdk.android), which is not on Maven Central.
// The tweet composer: shows the text (editable) and the image, posts them with the active session
// (media upload first, then the status) and finishes with result 5001 and EXTRA_IMAGE_RESULT:
// > 0 posted (the tweet id), -502 canceled, -1 failed with EXTRA_IMAGE_RESULT_MSG (the API error
// code, "401" when there is no valid session).
package com.twitter.sdk.android.tweetcomposer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterApiException;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.Media;
import com.twitter.sdk.android.core.models.Tweet;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ComposerActivity extends Activity {
    public static final int RESULT_CODE = 5001;
    static final String EXTRA_TEXT = "EXTRA_TEXT";
    static final String EXTRA_IMAGE_URI = "EXTRA_IMAGE_URI";
    private EditText text;
    private Uri image;
    private boolean posting;

    public static class Builder {
        private final Activity activity;
        private TwitterSession session;
        private String text;
        private Uri image;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder session(TwitterSession session) {
            if (session == null) throw new IllegalArgumentException("TwitterSession must not be null");
            this.session = session;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder image(Uri image) {
            this.image = image;
            return this;
        }

        public Intent createIntent() {
            if (session == null) throw new IllegalStateException("Must set a TwitterSession");
            // The session given to the Builder is only checked, never put in the intent: post uses
            // whatever session is active in the SessionManager when Tweet is tapped, whereas
            // Twitter Kit's composer passes the builder's session to the upload.
            return new Intent(activity, ComposerActivity.class).putExtra(EXTRA_TEXT, text).putExtra(EXTRA_IMAGE_URI, image);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        text = new EditText(this);
        text.setText(getIntent().getStringExtra(EXTRA_TEXT));
        root.addView(text);
        image = getIntent().getParcelableExtra(EXTRA_IMAGE_URI);
        if (image != null) {
            ImageView iv = new ImageView(this);
            String path = FileUtils.getPath(this, image);
            if (path != null) iv.setImageBitmap(android.graphics.BitmapFactory.decodeFile(path));
            root.addView(iv);
        }
        Button tweet = new Button(this);
        tweet.setText("Tweet");
        tweet.setOnClickListener(v -> post());
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> finishWith(-502, null));
        root.addView(tweet);
        root.addView(cancel);
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        finishWith(-502, null);
    }

    private void post() {
        if (posting) return;
        final TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        if (session == null) {
            finishWith(-1, "401");
            return;
        }
        posting = true;
        if (image == null) {
            update(session, null);
            return;
        }
        String path = FileUtils.getPath(this, image);
        if (path == null) {
            finishWith(-1, "image not found");
            return;
        }
        File f = new File(path);
        TwitterCore.getInstance().getApiClient(session).getMediaService()
                .upload(RequestBody.create(MediaType.parse(FileUtils.getMimeType(f)), f), null, null)
                .enqueue(new Callback<Media>() {
                    public void success(Result<Media> result) {
                        update(session, result.data.mediaIdString);
                    }

                    public void failure(TwitterException e) {
                        fail(e);
                    }
                });
    }

    private void update(TwitterSession session, String mediaId) {
        try {
            JSONObject json = new JSONObject().put("text", text.getText().toString());
            if (mediaId != null) json.put("media", new JSONObject().put("media_ids", new JSONArray().put(mediaId)));
            TwitterCore.getInstance().getApiClient(session).getStatusesService()
                    .update(RequestBody.create(MediaType.parse("application/json"), json.toString()))
                    .enqueue(new Callback<Tweet>() {
                        public void success(Result<Tweet> result) {
                            finishWith((int) result.data.id, null);
                        }

                        public void failure(TwitterException e) {
                            fail(e);
                        }
                    });
        } catch (Exception e) {
            finishWith(-1, String.valueOf(e.getMessage()));
        }
    }

    private void fail(TwitterException e) {
        int code = e instanceof TwitterApiException ? ((TwitterApiException) e).getErrorCode() : 0;
        // 89 is the API's "invalid or expired token"
        finishWith(-1, code == 89 ? "401" : code != 0 ? String.valueOf(code) : String.valueOf(e.getMessage()));
    }

    private void finishWith(int result, String msg) {
        setResult(RESULT_CODE, new Intent().putExtra("EXTRA_IMAGE_RESULT", result).putExtra("EXTRA_IMAGE_RESULT_MSG", msg));
        finish();
    }
}
