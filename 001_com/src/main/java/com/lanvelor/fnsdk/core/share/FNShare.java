/*
 * Eager singleton that shares one FNShareItem to Twitter through TwitterShare and maps its
 * callback onto FNShareListener. init must run before share so that the Twitter SDK is set up;
 * release only logs. share checks the requested channel, builds the post text from the item and
 * reports each TwitterShare result as success, cancel or failure.
 */
package com.lanvelor.fnsdk.core.share;

import android.app.Activity;
import android.text.TextUtils;

import com.lanvelor.fnsdk.core.LogUtil;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.tweetcomposer.IShareCallback;
import com.twitter.sdk.android.tweetcomposer.TwitterShare;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * FN's share entry. On this (overseas) platform the one channel is Twitter, through TwitterShare;
 * the host activity forwards onActivityResult to TwitterShare.
 */
public class FNShare {
    public static final String CHANNEL_TWITTER = "twitter";
    private static final FNShare instance = new FNShare();

    public static FNShare getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        Twitter.initialize(activity);
    }

    public void release(Activity activity) {
        LogUtil.i("FNShare release");
    }

    /**
     * Returns a fresh list on each call, so callers may change it without affecting this class.
     */
    public List<String> getSurportList() {
        return new ArrayList<String>(Arrays.asList(CHANNEL_TWITTER));
    }

    /** Shares to the first channel of the list (the channels left after the hidden ones). */
    public void share(Activity activity, List<String> shareToList, final FNShareItem item, final FNShareListener listener) {
        // Only the first entry is checked: [twitter, x] passes, while an empty list or an unknown
        // first channel fails at once without calling TwitterShare. listener is used without a
        // null check.
        if (shareToList == null || shareToList.isEmpty() || !getSurportList().contains(shareToList.get(0))) {
            listener.onFail(item, "no share channel");
            return;
        }
        String text = item.title;
        // Link items post the title, desc and link on separate lines. Any other type posts only
        // the title, which a createImage item leaves null.
        if (FNShareItem.TYPE_LINK.equals(item.type)) {
            text = join(join(item.title, item.desc), item.link);
        }
        TwitterShare.doTwitterShare(activity, text, item.imagePath, new IShareCallback() {
            public void onSuccess(String msg) {
                listener.onSucceed(item);
            }

            public void onFailed(String msg) {
                // TwitterShare reports a cancel as a failure with this message
                if ("share cancel".equals(msg)) {
                    listener.onCancel(item);
                } else {
                    listener.onFail(item, msg);
                }
            }
        });
    }

    /**
     * Skips empty parts so no blank lines appear: join("Hi", "") gives Hi, and join("Hi", "x")
     * gives Hi, a newline, then x.
     */
    private static String join(String a, String b) {
        if (TextUtils.isEmpty(a)) return b;
        if (TextUtils.isEmpty(b)) return a;
        return a + "\n" + b;
    }
}
