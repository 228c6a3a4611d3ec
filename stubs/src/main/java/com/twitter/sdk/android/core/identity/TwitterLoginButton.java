// Stand-in for Twitter Kit for Android (com.twitter.sdk.android), which is not on Maven Central.
// Login: opens the authorize screen (OAuthActivity) for a result; the host activity must forward
// onActivityResult, as with the real kit.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.UUID;

public class TwitterLoginButton {
    public static final int REQUEST_CODE = 140;
    private final Activity activity;
    private ILoginListener listener;

    public interface ILoginListener {
        void onSuccess(String session);

        void onFailed(String info);
    }

    public TwitterLoginButton(Activity activity) {
        this.activity = activity;
    }

    public void authorize(ILoginListener listener) {
        this.listener = listener;
        activity.startActivityForResult(new Intent(activity, OAuthActivity.class), REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || listener == null) return;
        ILoginListener l = listener;
        listener = null;
        String name = data == null ? null : data.getStringExtra(OAuthActivity.EXTRA_SCREEN_NAME);
        if (resultCode == Activity.RESULT_OK && name != null) {
            // The token is a random UUID made here, not an OAuth token and secret issued by
            // Twitter, and no user id is set.
            TwitterCore.getInstance().getSessionManager().setActiveSession(new TwitterSession(name, UUID.randomUUID().toString()));
            l.onSuccess(name);
        } else {
            l.onFailed("authorize canceled");
        }
    }
}
