/*
 * Sends HTTP requests and file downloads on a shared daemon thread pool and reports each outcome
 * once, on the main thread, through a RequestCallBack. Both entry points go through open. It
 * builds the URL from RequestParams, applies timeouts, user agent and headers, writes a POST form
 * body, and turns a status of 300 or more into an HttpException. deliver then posts onSuccess with
 * the body text or the saved File, or posts onFailure. With a null callback the request still
 * runs, and its result is dropped.
 */
package com.welvaren.xutils;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.client.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * HTTP over HttpURLConnection. Requests run on a background executor; callbacks are posted to the
 * main looper.
 */
public class HttpClient {

    /**
     * Shared instance with the 15-second timeout and no User-Agent header of its own.
     */
    public static final HttpClient defaultClient = new HttpClient();

    private static final int DEFAULT_TIMEOUT = 15 * 1000;

    /**
     * Unbounded cached pool: each request takes an idle thread or a new one, so many requests at
     * once mean many threads.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "welvaren-http");
            // Daemon threads do not keep the JVM alive, so a request still running does not hold
            // up exit.
            t.setDaemon(true);
            return t;
        }
    });

    private final int timeout;
    private final String userAgent;

    public HttpClient() {
        this(DEFAULT_TIMEOUT);
    }

    /** @param timeoutMs connect and read timeout in milliseconds */
    public HttpClient(int timeoutMs) {
        this.timeout = timeoutMs;
        this.userAgent = null;
    }

    /** @param userAgentFormat user agent with two %s: the Android release and "Mobile " */
    public HttpClient(String userAgentFormat) {
        this.timeout = DEFAULT_TIMEOUT;
        // Example: the format "App (Android %s; %s)" on release 10 gives "App (Android 10; Mobile
        // )". A format with fewer %s ignores the extra arguments.
        this.userAgent = String.format(userAgentFormat, Build.VERSION.RELEASE, "Mobile ");
    }

    /** Cache expiry; there is no response cache, so nothing to set. */
    public HttpClient setCacheExpiry(long expiry) {
        return this;
    }

    /** Turns the response cache for a method on or off; there is no cache. */
    public void setCacheEnabled(HttpMethod method, boolean enabled) {
    }

    public void send(final HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack callBack) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // open has already read the status, so a failing status is thrown here before
                    // any body is read.
                    HttpURLConnection conn = open(method, url, params);
                    byte[] data = readAll(conn.getInputStream());
                    // The body is decoded as UTF-8 whatever charset the response declares.
                    deliver(callBack, new ResponseInfo(new String(data, "UTF-8")), null, null);
                } catch (HttpException e) {
                    deliver(callBack, null, e, e.getMessage());
                } catch (IOException e) {
                    // Other I/O errors, timeouts and malformed URLs among them, are wrapped, so
                    // every caught failure reaches onFailure as an HttpException with code 0.
                    deliver(callBack, null, new HttpException(e), e.toString());
                }
            }
        });
    }

    /** Saves the body of a GET to target (parent folders are created); the result is the File. */
    public void download(final String url, final String target, boolean autoResume, boolean autoRename,
                         final RequestCallBack callBack) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = open(HttpMethod.GET, url, null);
                    File file = new File(target);
                    File parent = file.getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    InputStream in = conn.getInputStream();
                    // An existing file at target is truncated and rewritten.
                    OutputStream out = new FileOutputStream(file);
                    try {
                        copy(in, out);
                    } finally {
                        out.close();
                        in.close();
                    }
                    deliver(callBack, new ResponseInfo(file), null, null);
                } catch (HttpException e) {
                    deliver(callBack, null, e, e.getMessage());
                } catch (IOException e) {
                    deliver(callBack, null, new HttpException(e), e.toString());
                }
            }
        });
    }

    /** Connects and sends; a status of 300 or more is thrown as an HttpException. */
    private HttpURLConnection open(HttpMethod method, String url, RequestParams params)
            throws IOException, HttpException {
        boolean post = method == HttpMethod.POST;
        // GET puts the body pairs into the query; POST keeps them for the form body written below.
        String query = params == null ? "" : params.getQueryString(!post);
        String full = url;
        if (query.length() > 0) {
            // Example: "/p?a=1" plus "b=2" gives "/p?a=1&b=2", and "/p" plus "b=2" gives "/p?b=2".
            full = url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
        }
        // openConnection does not connect yet, so every setting below must come before the output
        // stream or the response code is requested.
        HttpURLConnection conn = (HttpURLConnection) new URL(full).openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setRequestMethod(method.name());
        if (userAgent != null) {
            conn.setRequestProperty("User-Agent", userAgent);
        }
        if (params != null) {
            for (String[] h : params.getHeaders()) {
                // addRequestProperty keeps repeats, so a header name added twice is sent twice;
                // RequestParams.setHeader replaces instead.
                conn.addRequestProperty(h[0], h[1]);
            }
        }
        if (post) {
            byte[] body = (params == null ? "" : params.getBodyString()).getBytes("UTF-8");
            conn.setDoOutput(true);
            // Set after the caller's headers, so this Content-Type replaces any the caller gave.
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
        }
        int status = conn.getResponseCode();
        // Example: a 404 throws HttpException(404, "Not Found"), with the server's reason phrase.
        // A 204 passes, and send then reads an empty body.
        if (status >= 300) {
            String reason = conn.getResponseMessage();
            conn.disconnect();
            throw new HttpException(status, reason);
        }
        return conn;
    }

    private static void deliver(final RequestCallBack callBack, final ResponseInfo info,
                                final HttpException error, final String msg) {
        if (callBack == null) {
            return;
        }
        // Callbacks never run on the worker thread, so they may touch views.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callBack.onSuccess(info);
                } else {
                    callBack.onFailure(error, msg);
                }
            }
        });
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            copy(in, out);
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // 8 KiB buffer; the loop ends only when read returns -1 at the end of the stream.
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }
}
