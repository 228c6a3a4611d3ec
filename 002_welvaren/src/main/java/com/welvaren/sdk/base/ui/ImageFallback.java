/*
 * Chooses between two asset images by trying to decode the preferred one first.
 */
package com.welvaren.sdk.base.ui;

import android.graphics.drawable.Drawable;

/**
 * Picks between a newer image and an older one that every build ships.
 */
public class ImageFallback {

    /** The preferred image when it is in assets/, else the fallback. */
    public static Drawable pick(String preferred, String fallback) {
        Drawable d = UiHelper.findDrawable(preferred);
        return d != null ? d : UiHelper.loadDrawable(fallback);
    }

    /** The name of the image that pick would load. */
    public static String pickName(String preferred, String fallback) {
        // Decodes the preferred image only to test for it, so calling pickName and then pick
        // decodes it twice.
        return UiHelper.findDrawable(preferred) != null ? preferred : fallback;
    }
}
