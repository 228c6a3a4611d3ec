// Stand-in for the Facebook SDK's GameRequestDialog: there is no Facebook app (nor its friend picker)
// here, so show() sends the request at once and keeps it in `sent`. Every recipient id must be given
// (else an error); the result reaches the registered callback on the main looper.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameRequestDialog {
    /** The requests sent, oldest first. */
    public static final List<GameRequestContent> sent = new CopyOnWriteArrayList<>();

    private FacebookCallback<Result> callback;

    public GameRequestDialog(Activity activity) {
    }

    /**
     * The callback manager is ignored: the result comes straight from show(), while the SDK
     * delivers it through CallbackManager.onActivityResult.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        this.callback = callback;
    }

    public void show(final GameRequestContent content) {
        final FacebookCallback<Result> cb = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<String> to = content == null ? null : content.getRecipients();
                if (to == null || to.isEmpty() || to.contains("") || to.contains(null)) {
                    if (cb != null) cb.onError(new FacebookException("A recipient id is missing"));
                    return;
                }
                sent.add(content);
                Log.i("GameRequestDialog", "request to " + TextUtils.join(",", to) + ": " + content.getMessage());
                if (cb != null) cb.onSuccess(new Result());
            }
        });
    }

    /** The result of a sent request. */
    public static final class Result {
    }
}
