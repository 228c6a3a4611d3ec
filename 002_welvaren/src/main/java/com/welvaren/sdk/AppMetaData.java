/*
 * Stateless static helpers the SDK calls from many places. getMetaData reads manifest <meta-data>
 * values, which ApiConfig and WelvarenDataLog use for configuration. buildQuery turns
 * WelvarenParameters into the URL-encoded text that request puts in the URL for GET or in the body
 * for POST. requestWithFallback wraps request with one retry against ApiConfig.backupUrl. encrypt
 * and decrypt share one XOR routine and store the result as hex. The rest reads device facts or
 * does UI work, posting to the main thread when needed.
 */
package com.welvaren.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.welvaren.net.WelvarenException;
import com.welvaren.net.WelvarenParameters;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Static helpers of the SDK: manifest meta-data, query strings, digests, device values and plain
 * synchronous requests.
 */
public class AppMetaData {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /** The manifest meta-data value as text, or null. */
    public static String getMetaData(Context context, String name) {
        // The GET_META_DATA flag is needed, or ApplicationInfo.metaData stays null.
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(name);
            // Bundle values keep their parsed type, so a numeric value comes back as an Integer;
            // String.valueOf turns 42 into "42" and leaves strings as they are.
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup is treated like an absent key.
            return null;
        }
    }

    /**
     * Joins parameters as key=value pairs separated by ampersands, URL-encoding each part; null
     * params give an empty string.
     */
    public static String buildQuery(WelvarenParameters params) {
        if (params == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // isFirst puts an ampersand before every pair except the first; for example, (a,1),(b,2)
        // gives a=1&b=2.
        boolean isFirst = true;
        for (int i = 0; i < params.size(); i++) {
            if (isFirst) {
                isFirst = false;
            } else {
                sb.append("&");
            }
            if (params.getKey(i) != null && params.getValue(i) != null) {
                // URLEncoder writes a space as + and escapes reserved signs, so "a b&c" becomes
                // a+b%26c.
                sb.append(URLEncoder.encode(params.getKey(i)) + "=" + URLEncoder.encode(params.getValue(i)));
            }
        }
        return sb.toString();
    }

    /** Reversible; the result is lowercase hex, so it can be a file name. */
    public static String encrypt(String text, String key) {
        // getBytes here and new String in decrypt use the default charset, so text and key must be
        // encoded the same way on both sides.
        byte[] data = xor(text.getBytes(), key.getBytes());
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The mask drops the sign bits that >> copies in for negative bytes: byte -1 (0xff)
            // shifts to -1, and -1 & 0xf is 15, which gives "ff".
            out[i * 2] = HEX[(data[i] >> 4) & 0xf];
            out[i * 2 + 1] = HEX[data[i] & 0xf];
        }
        return new String(out);
    }

    /** Reverses encrypt; text that encrypt cannot have made gives "". */
    public static String decrypt(String text, String key) {
        // encrypt writes every byte as two characters, so text of odd length cannot come from it;
        // null also gives "".
        if (text == null || text.length() % 2 != 0) {
            return "";
        }
        byte[] data = new byte[text.length() / 2];
        for (int i = 0; i < data.length; i++) {
            // Character.digit returns -1 for a character that is not hex; upper-case A to F are
            // accepted too, so "4A" gives hi 4 and lo 10, which combine to 74.
            int hi = Character.digit(text.charAt(i * 2), 16);
            int lo = Character.digit(text.charAt(i * 2 + 1), 16);
            if (hi < 0 || lo < 0) {
                return "";
            }
            data[i] = (byte) ((hi << 4) | lo);
        }
        return new String(xor(data, key.getBytes()));
    }

    private static byte[] xor(byte[] data, byte[] key) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            // The key repeats: with a 3-byte key, data byte 4 uses key byte 4 % 3 = 1, and XOR
            // with the same key undoes itself; an empty key makes the modulo throw
            // ArithmeticException.
            out[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return out;
    }

    /** MCC+MNC of the SIM's operator, or "" when there is none. */
    public static String getMobileOperator(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = tm == null ? null : tm.getSimOperator();
            return operator == null ? "" : operator;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getMacAddress(Context context) {
        try {
            // A missing Wi-Fi service or missing connection info throws NullPointerException,
            // which the catch turns into "".
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** True on an emulator, whose device id cannot tell devices apart. */
    public static boolean isSandbox(Context context) {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for") || "google_sdk".equals(Build.PRODUCT);
    }

    /**
     * A synchronous request (not on the main thread): GET puts the parameters in the query, POST in
     * a form body. headers may be a Map of header names to values. A status of 300 or more, or an
     * I/O error (status 0), throws.
     */
    public static String request(Context context, String url, String method, WelvarenParameters params,
                                 Object headers) throws WelvarenException {
        String query = buildQuery(params);
        boolean post = "POST".equalsIgnoreCase(method);
        if (!post && query.length() > 0) {
            // Appends with & when the URL already has a query, else with ?; for example, a/b?x=1
            // plus k=v gives a/b?x=1&k=v.
            url = url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // 15000 ms, so 15 s each for connecting and for reading; a timeout is an IOException
            // and so becomes status 0.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(post ? "POST" : "GET");
            if (headers instanceof Map) {
                for (Object e : ((Map) headers).entrySet()) {
                    Map.Entry entry = (Map.Entry) e;
                    conn.setRequestProperty(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
            if (post) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(query.getBytes("UTF-8"));
                out.close();
            }
            int status = conn.getResponseCode();
            // Any 3xx, 4xx or 5xx status throws; the message is the error body when there is one,
            // else the status line text.
            if (status >= 300) {
                InputStream err = conn.getErrorStream();
                String body = err == null ? conn.getResponseMessage() : read(err);
                throw new WelvarenException(body, status);
            }
            return read(conn.getInputStream());
        } catch (IOException e) {
            // Status 0 marks a failure with no HTTP reply, such as an unreachable host or a
            // timeout.
            throw new WelvarenException(e.toString(), 0);
        }
    }

    /** GET with the parameters; on failure once more on the backup host. Null when both fail. */
    public static String requestWithFallback(Context context, String url, WelvarenParameters params) {
        try {
            return request(context, url, "GET", params, null);
        } catch (WelvarenException e) {
            String backup = url;
            if (ApiConfig.baseUrl != null && url.startsWith(ApiConfig.baseUrl)) {
                // Swaps the base prefix for backupUrl and keeps the rest of the path; as
                // setBaseUrl leaves them, backupUrl equals baseUrl, so the retry goes to the same
                // address.
                backup = ApiConfig.backupUrl + url.substring(ApiConfig.baseUrl.length());
            }
            try {
                return request(context, backup, "GET", params, null);
            } catch (WelvarenException e2) {
                return null;
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        try {
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            // Closed in finally, so a failed read does not leave the stream open.
            in.close();
        }
        // Decodes the whole body at once, so a multi-byte character split across two chunks stays
        // intact.
        return new String(out.toByteArray(), "UTF-8");
    }

    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no natural size, such as a plain colour, report -1; max with 1 makes that
        // a 1x1 bitmap, since createBitmap rejects sizes below 1.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw, or the drawable paints into an empty rectangle.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /** A plain alert with one OK button, shown on the main thread. */
    public static void showAlert(final Context context, final String title, final String msg) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                        .setPositiveButton(LocalizedStrings.get("确定"), null).show();
            }
        };
        // Dialogs must be created on the main thread; from any other thread the Runnable is posted
        // and shown later, so this method returns before the dialog appears.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
