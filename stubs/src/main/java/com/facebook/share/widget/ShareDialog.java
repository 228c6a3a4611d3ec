// Stand-in for the Facebook SDK's ShareDialog: there is no Facebook app here, so show() posts the
// content at once: a link is required, as in the SDK (else an error), and the result reaches the
// registered callback on the main looper.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    /**
     * The callback manager is ignored: the result comes straight from show(), while the SDK
     * delivers it through CallbackManager.onActivityResult.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(final ShareContent content) {
        final FacebookCallback<Sharer.Result> cb = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (content == null || content.getContentUrl() == null) {
                    if (cb != null) cb.onError(new FacebookException("Must specify a link to share"));
                    return;
                }
                Log.i("ShareDialog", "shared " + content.getContentUrl());
                if (cb != null) cb.onSuccess(new Sharer.Result());
            }
        });
    }
}
