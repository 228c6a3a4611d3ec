/*
 * Tests HttpClient against a JDK HttpServer on a free local port. /echo records the method, raw
 * query, body and Cookie header into seen; /slow answers after 300 ms; /file returns fixed bytes;
 * every other path answers 404. send and download pass a callback that stores its outcome in
 * result. await polls for that outcome while idling the Robolectric main looper, since callbacks
 * are delivered there. Each request first resets result to null, so an earlier outcome cannot end
 * the wait.
 */
package com.welvaren.xutils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.client.HttpMethod;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private String base;
    private String seen;
    /**
     * Shared between the callback and await; null means no callback has run yet.
     */
    private Object[] result;

    @Before public void start() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back into base after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", ex -> {
            seen = ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery() + " | " + read(ex.getRequestBody())
                    + " | " + ex.getRequestHeaders().getFirst("Cookie");
            reply(ex, 200, "ok:" + ex.getRequestMethod());
        });
        server.createContext("/slow", ex -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException ignored) {
            }
            reply(ex, 200, "late");
        });
        server.createContext("/file", ex -> reply(ex, 200, "PNGDATA"));
        // The JDK server matches the longest context prefix, so "/" catches only paths without
        // their own context, which gives the 404 case.
        server.createContext("/", ex -> reply(ex, 404, "Not Found"));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After public void stop() {
        server.stop(0);
    }

    @Test public void postSendsQueryFormBodyAndHeadersAndAnswersOnTheMainThread() throws Exception {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("a", "1 2");
        params.addRawParam("id", "77");
        params.addBodyParameter("user_name", "名 x");
        params.addHeader("Cookie", "spec_lang=en");
        Object[] r = send(new HttpClient(), HttpMethod.POST, base + "echo", params);
        assertEquals("ok:POST", r[0]);
        assertEquals(Boolean.TRUE, r[2]);
        // Query and raw params both go in the URL, with the space encoded as '+'. The body
        // parameter is form-encoded in the POST body with UTF-8 percent escapes, and the added
        // header is sent as given.
        assertEquals("POST a=1+2&id=77 | user_name=%E5%90%8D+x | spec_lang=en", seen);

        RequestParams get = new RequestParams();
        get.addQueryStringParameter("a", "1");
        get.addBodyParameter("email", "a@b.c");
        assertEquals("ok:GET", send(new HttpClient(), HttpMethod.GET, base + "echo", get)[0]);
        // For GET the body parameter moves into the query string and the body is empty. No header
        // was added, so Cookie is null.
        assertEquals("GET a=1&email=a%40b.c |  | null", seen);
    }

    @Test public void theCacheExpiryIsNotATimeoutButTheIntConstructorIs() throws Exception {
        // setCacheExpiry does not limit the request time, so the 300 ms reply still arrives.
        HttpClient cached = new HttpClient();
        cached.setCacheExpiry(100L);
        assertEquals("late", send(cached, HttpMethod.GET, base + "slow", new RequestParams())[0]);

        // The int constructor sets a 100 ms timeout, shorter than the 300 ms delay. The request
        // fails with code 0 and a message naming SocketTimeoutException.
        Object[] r = send(new HttpClient(100), HttpMethod.GET, base + "slow", new RequestParams());
        assertEquals(0, ((HttpException) r[0]).getExceptionCode());
        assertTrue(String.valueOf(r[1]), String.valueOf(r[1]).contains("SocketTimeoutException"));
    }

    @Test public void anErrorStatusAndANetworkErrorReachOnFailure() throws Exception {
        Object[] r = send(new HttpClient(), HttpMethod.GET, base + "missing", new RequestParams());
        // An HTTP error status becomes the exception code, and the response body becomes the
        // message.
        assertEquals(404, ((HttpException) r[0]).getExceptionCode());
        assertEquals("Not Found", r[1]);

        int closed;
        // Binding port 0 and closing the socket leaves a port with nothing listening. The POST
        // then fails to connect: code 0, with ConnectException in the message.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        r = send(new HttpClient(), HttpMethod.POST, "http://127.0.0.1:" + closed + "/x", new RequestParams());
        assertEquals(0, ((HttpException) r[0]).getExceptionCode());
        assertTrue(String.valueOf(r[1]), String.valueOf(r[1]).contains("ConnectException"));
    }

    @Test public void downloadWritesTheFileAndCreatesItsFolders() throws Exception {
        File target = new File(tmp.getRoot(), "a/b/exit.png");
        result = null;
        // The folders a/b do not exist beforehand, and on success the callback's result is the
        // target File.
        new HttpClient().download(base + "file", target.getPath(), true, true, callback());
        Object[] r = await();
        assertEquals(target, r[0]);
        assertEquals("PNGDATA", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
    }

    private Object[] send(HttpClient client, HttpMethod method, String url, RequestParams params) throws Exception {
        result = null;
        client.send(method, url, params, callback());
        return await();
    }

    /** Success: {result, null, on main thread}; failure: {HttpException, msg}. */
    private RequestCallBack callback() {
        return new RequestCallBack() {
            @Override public void onSuccess(ResponseInfo info) {
                result = new Object[]{info.result, null, Looper.myLooper() == Looper.getMainLooper()};
            }

            @Override public void onFailure(HttpException error, String msg) {
                result = new Object[]{error, msg};
            }
        };
    }

    private Object[] await() throws InterruptedException {
        // Polls up to 200 times at 10 ms, about 2 s in all. Each pass idles the main looper so a
        // callback posted there can run.
        for (int i = 0; i < 200 && result == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no callback", result);
        return result;
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange ex, int status, String body) throws java.io.IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        // Sends the exact body length as the content length before writing the bytes.
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }
}
