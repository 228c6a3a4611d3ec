/*
 * Keeps static display state for the SDK's UI built in code. init records the application context,
 * the screen size and the density, and every later image load and dp conversion reads that state.
 * Images come from assets by file name or from disk, wrapped as BitmapDrawables. The load methods
 * never return null and use a 1x1 transparent bitmap instead, while findDrawable returns null so
 * callers can test for an asset. The rest builds state selectors and layout params that keep an
 * image's proportions.
 */
package com.welvaren.sdk.base.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.io.File;
import java.io.InputStream;

/**
 * Screen size, dp conversion and the SDK's images, which are loaded by file name from assets/.
 */
public class UiHelper {
    public static int screenWidth = 0;
    public static int screenHeight = 0;

    private static Context appContext;
    private static float density = 0f;

    /** Reads the screen size and density; must run before the images are loaded. */
    public static void init(Context context) {
        // A null context changes nothing and keeps any earlier values.
        if (context == null)
            return;
        // Keeps the application context rather than the activity, so this static field does not
        // hold an activity alive.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
    }

    private static float density() {
        // Before init, or when init saw density 0, falls back to the system display density.
        if (density <= 0f)
            density = Resources.getSystem().getDisplayMetrics().density;
        return density;
    }

    public static int dp(float value) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 + 0.5 = 28.0, giving 28.
        return (int) (value * density() + 0.5f);
    }

    /** The image of that name in assets/, or null when there is none. */
    public static Drawable findDrawable(String asset) {
        if (appContext == null || asset == null)
            return null;
        InputStream in = null;
        try {
            in = appContext.getAssets().open(asset);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream returns null for data that is not an image, and that counts as missing.
            if (bitmap == null)
                return null;
            return new BitmapDrawable(appContext.getResources(), bitmap);
        } catch (Exception e) {
            return null;
        } finally {
            // Closes the stream on every path, including the early returns.
            if (in != null)
                try {
                    in.close();
                } catch (Exception e) {
                }
        }
    }

    /** The image of that name in assets/; a transparent placeholder when it is missing. */
    public static Drawable loadDrawable(String asset) {
        Drawable d = findDrawable(asset);
        return d != null ? d : placeholder();
    }

    /** An image file on disk (a downloaded picture); a placeholder when it cannot be read. */
    public static Drawable loadDrawableFromPath(String file) {
        Bitmap bitmap = null;
        if (file != null && new File(file).exists())
            bitmap = BitmapFactory.decodeFile(file);
        if (bitmap == null)
            return placeholder();
        // Before init there is no Resources object, so the constructor without it is used and the
        // bitmap's density is not taken from the screen.
        return appContext != null ? new BitmapDrawable(appContext.getResources(), bitmap) : new BitmapDrawable(bitmap);
    }

    private static Drawable placeholder() {
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        return appContext != null ? new BitmapDrawable(appContext.getResources(), bitmap) : new BitmapDrawable(bitmap);
    }

    /** normal, and pressed while the view is pressed. */
    public static StateListDrawable createSelector(Drawable normal, Drawable pressed) {
        StateListDrawable sld = new StateListDrawable();
        // Pressed goes first because a StateListDrawable uses the first matching state set, and
        // the empty set matches every state.
        if (pressed != null)
            sld.addState(new int[]{android.R.attr.state_pressed}, pressed);
        if (normal != null)
            sld.addState(new int[]{}, normal);
        return sld;
    }

    public static StateListDrawable loadStateDrawable(String normal, String pressed) {
        return createSelector(loadDrawable(normal), loadDrawable(pressed));
    }

    /** normal, and the second image while the view is in stateAttr (e.g. state_checked). */
    public static StateListDrawable stateDrawable(String normal, String other, int stateAttr) {
        StateListDrawable sld = new StateListDrawable();
        // Same ordering as createSelector, but a missing image becomes a placeholder rather than a
        // gap.
        sld.addState(new int[]{stateAttr}, loadDrawable(other));
        sld.addState(new int[]{}, loadDrawable(normal));
        return sld;
    }

    /** The given height in dp, the width in the drawable's proportion. */
    public static LinearLayout.LayoutParams buildLayoutParams(Drawable drawable, int heightDp) {
        int h = dp(heightDp);
        return new LinearLayout.LayoutParams(scaledWidth(drawable, h), h);
    }

    public static FrameLayout.LayoutParams frameParams(Drawable drawable, int heightDp) {
        int h = dp(heightDp);
        return new FrameLayout.LayoutParams(scaledWidth(drawable, h), h);
    }

    private static int scaledWidth(Drawable drawable, int height) {
        // Without a usable intrinsic size the width equals the height, giving a square.
        if (drawable == null || drawable.getIntrinsicHeight() <= 0 || drawable.getIntrinsicWidth() <= 0)
            return height;
        // Keeps the proportion: height 120 px and a 200x100 image give 240; the long product keeps
        // the multiplication from overflowing int.
        return (int) ((long) height * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight());
    }

    public static ColorStateList colorStateList(int normal, int pressed) {
        // Pressed and selected both use the pressed color; the empty set comes last as the
        // default.
        return new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {android.R.attr.state_selected}, {}},
                new int[]{pressed, pressed, normal});
    }
}
