/*
 * Holds no state, and the Context argument is not kept.
 */
package com.welvaren.xutils;

import android.content.Context;

/**
 * Bitmap loader handle; callers keep it and load nothing through it.
 */
public class ImageLoader {

    public ImageLoader(Context context) {
    }
}
