/*
 * Shares text and an optional local image to Twitter by opening the composer activity, logging in
 * first through a cached TwitterLoginButton when the session manager has no active session. The
 * host activity must forward its results to onActivityResult, which feeds the login button and
 * then checks for the composer result. The composer result is reported to the static shareCallback
 * set by the latest doTwitterShare call that passed its checks. uploadTweet is a separate path
 * that posts through the API client instead: it uploads media first when given, then sends a
 * status update carrying the returned media id, with every error going through fail.
 */
package com.twitter.sdk.android.tweetcomposer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterApiException;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.core.models.Media;
import com.twitter.sdk.android.core.models.Tweet;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class TwitterShare {
    /**
     * Created on the first share that finds no session and reused afterwards, so it stays bound to
     * the activity from that first call.
     */
    private static TwitterLoginButton mTwButton;
    /**
     * Read only when the composer result arrives, so a second share started before the first
     * returns takes over the result of both.
     */
    private static IShareCallback shareCallback;

    public TwitterShare() {
    }

    /**
     * A null activity or an uninitialized SDK fails at once through the callback, without storing
     * it in shareCallback.
     */
    public static void doTwitterShare(final Activity activity, final String text, final String imagePath, final IShareCallback callback) {
        if (activity == null) {
            if (callback != null) {
                callback.onFailed("input param is illegal");
            }

        } else if (!Twitter.isInit()) {
            if (callback != null) {
                callback.onFailed("twitter sdk is not init");
            }

        } else {
            // Stored before the asynchronous login so the later composer result can still reach
            // it.
            shareCallback = callback;
            if (TwitterCore.getInstance().getSessionManager().getActiveSession() == null) {
                if (mTwButton == null) {
                    mTwButton = new TwitterLoginButton(activity);
                }

                // On success the share goes through doTwitterShareEntry, which reads the session
                // back from the session manager.
                mTwButton.authorize(new TwitterLoginButton.ILoginListener() {
                    public void onSuccess(String session) {
                        doTwitterShareEntry(activity, text, imagePath, callback);
                    }

                    public void onFailed(String info) {
                        if (callback != null) {
                            callback.onFailed("login twitter failed, please try again");
                        }

                        // Clearing the session makes the next doTwitterShare call go through
                        // authorize again.
                        TwitterCore.getInstance().getSessionManager().clearActiveSession();
                    }
                });
            } else {
                doTwitterShareEntry(activity, text, imagePath, callback);
            }

        }
    }

    private static void doTwitterShareEntry(final Activity activity, String text, String imagePath, IShareCallback callback) {
        // The session is read again here rather than passed in, so both the logged-in path and the
        // post-login path use what the session manager holds now.
        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        if (session == null && callback != null) {
            callback.onFailed("please login before share");
        } else {
            if (text == null) {
                text = "";
            }

            ComposerActivity.Builder builder = (new ComposerActivity.Builder(activity)).session(session).text(text);
            // The image is attached only when the path is non-empty and the file exists; otherwise
            // the composer opens with text only and no error is reported.
            if (!TextUtils.isEmpty(imagePath) && (new File(imagePath)).exists()) {
                Uri imageUri = Uri.fromFile(new File(imagePath));
                builder.image(imageUri);
            }

            Intent intent = builder.createIntent();
            // Request code 5000 is the value doShareOnActivityResult matches when the composer
            // returns.
            activity.startActivityForResult(intent, 5000);
        }
    }

    /**
     * The login button sees every forwarded result first, so one call from the host's
     * onActivityResult serves both login and composer flows.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mTwButton != null) {
            mTwButton.onActivityResult(requestCode, resultCode, data);
        }

        doShareOnActivityResult(requestCode, resultCode, data);
    }

    // 5000 is the composer request code, 5001 the composer's result code; -502 marks a cancelled share
    private static void doShareOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 5000 && resultCode == 5001) {
            // A missing extra defaults to -1, which falls into the plain failure branch, as does
            // any value other than a positive one or -502.
            int cbIndex = data.getIntExtra("EXTRA_IMAGE_RESULT", -1);
            String reason = data.getStringExtra("EXTRA_IMAGE_RESULT_MSG");
            if (cbIndex > 0) {
                if (shareCallback != null) {
                    shareCallback.onSuccess("share suc");
                }
            } else if (-502 == cbIndex) {
                if (shareCallback != null) {
                    shareCallback.onFailed("share cancel");
                }
            } else {
                if (shareCallback != null) {
                    shareCallback.onFailed("share failed");
                }

                // A "401" reason means the token was rejected; clearing the session forces a fresh
                // login on the next share.
                if (reason.equals("401")) {
                    Twitter.getLogger().e("43_twitter", "token invalid");
                    TwitterCore.getInstance().getSessionManager().clearActiveSession();
                }
            }

        }
    }

    /**
     * With a media Uri the tweet is posted only from the upload's success callback, using the
     * mediaIdString it returns; without one the text is posted directly.
     */
    public static void uploadTweet(Context context, final TwitterSession session, final String text, Uri mediaUri, final IShareCallback callback) {
        if (mediaUri != null) {
            uploadMedia(context, session, mediaUri, new Callback<Media>() {
                public void success(Result<Media> result) {
                    uploadTweetWithMedia(session, text, result.data.mediaIdString, callback);
                }

                public void failure(TwitterException e) {
                    fail(callback, e);
                }
            });
        } else {
            uploadTweetWithMedia(session, text, null, callback);
        }

    }

    private static void uploadTweetWithMedia(TwitterSession session, String text, String mediaId, final IShareCallback callback) {
        TwitterApiClient twitterApiClient = TwitterCore.getInstance().getApiClient(session);

        try {
            // The body has the form {"text": text, "media": {"media_ids": [mediaId]}}, with the
            // media object added only when mediaId is non-empty.
            JSONObject json = new JSONObject();
            json.put("text", text);
            JSONObject media;
            if (!TextUtils.isEmpty(mediaId)) {
                media = new JSONObject();
                JSONArray arrId = new JSONArray();
                arrId.put(mediaId);
                media.put("media_ids", arrId);
                json.put("media", media);
            }

            RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
            twitterApiClient.getStatusesService().update(body).enqueue(new Callback<Tweet>() {
                public void success(Result<Tweet> result) {
                    Twitter.getLogger().e("43_twitter", "Post Tweet suc");
                    if (callback != null) {
                        callback.onSuccess("Post Tweet suc");
                    }

                }

                public void failure(TwitterException e) {
                    fail(callback, e);
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while building the JSON or the request end up in the same fail
            // reporting as API failures.
            fail(callback, e);
        }

    }

    private static void uploadMedia(Context context, TwitterSession session, Uri mediaUri, Callback<Media> callback) {
        TwitterApiClient twitterApiClient = TwitterCore.getInstance().getApiClient(session);
        String path = FileUtils.getPath(context, mediaUri);
        // An unresolvable Uri fails synchronously on the callback and sends no request.
        if (path == null) {
            if (callback != null) {
                callback.failure(new TwitterException("Uri file path resolved to null"));
            }

        } else {
            File media = new File(path);
            RequestBody mediaBody = RequestBody.create(MediaType.parse(FileUtils.getMimeType(media)), media);
            twitterApiClient.getMediaService().upload(mediaBody, null, null).enqueue(callback);
        }
    }

    /**
     * Logs the error, then reports it: a TwitterApiException becomes just its numeric error code
     * as a string, for example 187 gives "187". Any other exception gives "Post Tweet failed:"
     * plus its message, and a null exception gives "Post Tweet failed". The class test uses the
     * exact class name, so subclasses of TwitterApiException take the generic branch.
     */
    private static void fail(IShareCallback callback, Exception e) {
        Twitter.getLogger().e("43_twitter", "Post Tweet failed", e);
        if (callback != null) {
            if (e != null) {
                if (e.getClass().getName().equals("com.twitter.sdk.android.core.TwitterApiException")) {
                    callback.onFailed("" + ((TwitterApiException)e).getErrorCode());
                } else {
                    callback.onFailed("Post Tweet failed:" + e.getMessage());
                }
            } else {
                callback.onFailed("Post Tweet failed");
            }
        }

    }
}
