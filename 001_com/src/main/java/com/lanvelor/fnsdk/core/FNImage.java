/*
 * Renders a share picture. It decodes a background file into a mutable ARGB_8888 bitmap and, in
 * merge mode, centres a second image on it. It then writes every non-path parameter as a line of
 * black text, saves the result as PNG and reports through FNServer.answer. All work runs on the
 * caller's thread and keeps no state between calls. Any IOException on the way ends the call with
 * one failure answer.
 */
package com.lanvelor.fnsdk.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

/**
 * The FN core's share images. createShareImage draws the texts on the background "bgPath";
 * mergeTextToImage draws the image "shareImagePath" (centred, shrunk to fit) and the texts on the
 * background "shareBgPath". The texts are the values of the other params, one a line from the top
 * left. The PNG is saved at "savePath", which the answer (code 0) carries; a path that can't be
 * read or written answers CODE_FAIL with the reason.
 */
class FNImage {
    /**
     * SsjjFNSDK.invoke routes these names here, and the value of func picks the mode.
     */
    static final List<String> FUNCS = Arrays.asList("createShareImage", "mergeTextToImage");
    /**
     * Keys read as file paths. Every other key is drawn as text, so a new path key must be listed
     * here or its path will appear on the image.
     */
    private static final List<String> PATHS = Arrays.asList("savePath", "bgPath", "shareImagePath", "shareBgPath");

    static void invoke(String func, SsjjFNParams params, SsjjFNListener listener) {
        boolean merge = "mergeTextToImage".equals(func);
        try {
            // copy makes the decoded bitmap mutable, which Canvas requires.
            Bitmap image = read(params.get(merge ? "shareBgPath" : "bgPath")).copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(image);
            if (merge) {
                Bitmap share = read(params.get("shareImagePath"));
                // The scale is capped at 1, so the share image is shrunk to fit but never
                // enlarged. Example: a 400x300 background and an 800x200 image give min(1,
                // min(0.5, 1.5)) = 0.5, so the image is drawn 400x100 at left 0, top 100.
                float scale = Math.min(1f, Math.min((float) image.getWidth() / share.getWidth(),
                        (float) image.getHeight() / share.getHeight()));
                int w = (int) (share.getWidth() * scale), h = (int) (share.getHeight() * scale);
                int left = (image.getWidth() - w) / 2, top = (image.getHeight() - h) / 2;
                canvas.drawBitmap(share, null, new Rect(left, top, left + w, top + h), null);
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            // The text height is a sixteenth of the image height, with a floor of 12 px. A
            // 320-pixel-tall image gets 20; a 160-pixel one gets 12 instead of 10.
            paint.setTextSize(Math.max(12f, image.getHeight() / 16f));
            // drawText places text by its baseline, so the first line starts one text size down.
            // Each further line steps down 1.2 text sizes, and the left margin is half a text
            // size.
            float y = paint.getTextSize();
            // The keys come back in insertion order, so the lines appear in the order the caller
            // put them.
            for (String key : params.keySet()) {
                if (!PATHS.contains(key)) {
                    canvas.drawText(params.get(key), paint.getTextSize() / 2, y, paint);
                    y += paint.getTextSize() * 1.2f;
                }
            }
            String savePath = params.get("savePath");
            // This is checked only after drawing, so a missing savePath still costs the full
            // decode and render before the call fails.
            if (savePath == null) throw new FileNotFoundException("no save path");
            OutputStream out = new FileOutputStream(savePath);
            // The stream is closed even if compress throws. The quality of 100 has no effect on
            // lossless PNG.
            try {
                image.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            SsjjFNParams data = new SsjjFNParams();
            data.put("savePath", savePath);
            FNServer.answer(listener, SsjjFNSDK.CODE_SUCCESS, "ok", data);
        } catch (IOException e) {
            LogUtil.i(func + ": " + e.getMessage());
            FNServer.answer(listener, SsjjFNSDK.CODE_FAIL, e.getMessage(), null);
        }
    }

    /**
     * Reads the whole file into memory and decodes the byte array. A null path or data that will
     * not decode becomes an IOException, so invoke has a single failure path.
     */
    private static Bitmap read(String path) throws IOException {
        if (path == null) throw new FileNotFoundException("no image path");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = new FileInputStream(path);
        try {
            byte[] buf = new byte[8192];
            // read returns -1 at end of file, and this loop also stops on 0.
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        } finally {
            in.close();
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size());
        if (bitmap == null) throw new IOException("not an image: " + path);
        return bitmap;
    }
}
