/*
 * init does no setup itself; it only passes the context and text to ToastUtils.showToast.
 */
package com.welvaren.sdk;

import android.content.Context;

import com.welvaren.utils.ToastUtils;

/**
 * Its callers hand it prompt text to show; it shows it as a toast.
 */
public class SdkInitializer {

    public static void init(Context context, String text) {
        ToastUtils.showToast(context, text);
    }
}
