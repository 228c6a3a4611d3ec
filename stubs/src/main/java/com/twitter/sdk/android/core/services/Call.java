// Stand-in for Twitter Kit for Android (com.twitter.sdk.android), which is not on Maven Central.
// Stands in for the kit's retrofit2.Call: the work is done when enqueued and the callback runs on
// the main thread, as on Android.
package com.twitter.sdk.android.core.services;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;

import java.util.concurrent.Callable;

public class Call<T> {
    private final Callable<T> work;

    Call(Callable<T> work) {
        this.work = work;
    }

    public void enqueue(final Callback<T> callback) {
        T data = null;
        TwitterException error = null;
        try {
            // The work runs right here on the calling thread and blocks it, while Retrofit's
            // enqueue runs the request on a background thread.
            data = work.call();
        } catch (TwitterException e) {
            error = e;
        } catch (Exception e) {
            error = new TwitterException(String.valueOf(e.getMessage()));
        }
        final T fData = data;
        final TwitterException fError = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (callback == null) return;
                if (fError != null) callback.failure(fError);
                else callback.success(new Result<T>(fData));
            }
        });
    }
}
