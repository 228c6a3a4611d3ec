// Stand-in for the Easy2Pay SDK (com.android.easy2pay, carrier SMS billing). It charges nothing: a purchase
// answers onError(ptxId, userId, null, 306, "not charged") on the main looper, unless a test has set the
// next result with setNextResult (then onPurchaseResult with that status and text).
package com.android.easy2pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Easy2Pay {
    public enum Language { EN, TH, MS, ID, VI }

    private static Integer nextStatus;
    private static String nextDesc;

    private Easy2PayListener listener;

    /**
     * All arguments are dropped, so no merchant account, wait time, screen mode or language
     * changes what purchase answers.
     */
    public Easy2Pay(Context context, String merchantId, String secretKey, int maxWaitSec, boolean fullScreen,
                    Language language) {
    }

    /** Test hook: the next purchase reports this status (200 = paid) instead of "not charged". */
    public static void setNextResult(int status, String desc) {
        nextStatus = status;
        nextDesc = desc;
    }

    public void setEasy2PayListener(Easy2PayListener listener) {
        this.listener = listener;
    }

    public void purchase(final String ptxId, final String userId, final String priceId) {
        final Integer status = nextStatus;
        final String desc = nextDesc;
        nextStatus = null;
        nextDesc = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (status == null) {
                    listener.onError(ptxId, userId, null, 306, "not charged");
                } else {
                    listener.onPurchaseResult(ptxId, userId, "tx-" + ptxId, priceId, status, desc);
                }
            }
        });
    }
}
