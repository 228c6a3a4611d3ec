/*
 * Robolectric tests for the SDK's web dialogs that feed URLs straight to each dialog's
 * WebViewClient and record what the shared listener hears. The Apple test shows that only the
 * login_with_token callback ends the page, with its fragment's tokens or its error. The other test
 * shows that the redirect URL ends a page with its query or fragment values or its error, and that
 * cancelling the dialog reports cancel. Each test idles the main looper before checking the
 * recorded order.
 */
package com.welvaren.sdk.base.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebViewClient;

import com.mellavio.test.Backend;
import com.welvaren.net.DialogError;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenException;
import com.welvaren.sdk.ApiConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebDialogTest {
    private Activity activity;
    /**
     * Listener calls in the order they arrive, as strings; a missing value prints as null, so
     * "complete null null a1" means only access_token was set.
     */
    private final List<String> heard = new ArrayList<String>();
    private final WelvarenDialogListener listener = new WelvarenDialogListener() {
        @Override public void onComplete(Bundle values) {
            heard.add("complete " + values.getString("id_token") + " " + values.getString("code") + " " + values.getString("access_token"));
        }
        @Override public void onWelvarenException(WelvarenException e) {
            heard.add("exception " + e.getMessage());
        }
        @Override public void onError(DialogError e) {
            heard.add("error");
        }
        @Override public void onCancel() {
            heard.add("cancel");
        }
    };

    @Before public void setUp() throws Exception {
        Backend.start();
        // Sets ApiConfig's URLs from a separate activity before the dialogs build theirs from it.
        ApiConfig.init(Robolectric.buildActivity(Activity.class).get());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Calls shouldOverrideUrlLoading directly; true means the dialog took the URL itself instead
     * of letting the WebView load it.
     */
    private static boolean navigate(WebDialog d, String url) {
        WebViewClient client = shadowOf(d.webView).getWebViewClient();
        return client.shouldOverrideUrlLoading(d.webView, url);
    }

    @Test public void theAppleCallbackGivesTheTokenAndCodeOfItsFragment() {
        WebAuthDialog d = new WebAuthDialog(activity, "https://appleid.apple.com/auth/authorize?state=Nova", listener);
        d.show("Apple");
        assertEquals("https://appleid.apple.com/auth/authorize?state=Nova", shadowOf(d.webView).getLastLoadedUrl());
        // A non-callback URL at Apple is left to the WebView.
        assertFalse(navigate(d, "https://appleid.apple.com/next"));

        // The fragment's code c%201 is decoded to "c 1", and access_token is absent, giving
        // "complete t1 c 1 null".
        assertTrue(navigate(d, ApiConfig.appBaseUrl + "user/apple/login_with_token#code=c%201&id_token=t1&state=Nova"));
        // A sign-in the user cancels at Apple comes back with an error instead.
        WebAuthDialog cancelled = new WebAuthDialog(activity, "https://appleid.apple.com/auth/authorize?state=Nova", listener);
        cancelled.show("Apple");
        assertTrue(navigate(cancelled, ApiConfig.appBaseUrl + "user/apple/login_with_token#error=user_cancelled_authorize&state=Nova"));
        // Runs pending main-looper work, so any listener call or dismiss posted there has happened
        // before heard is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[complete t1 c 1 null, exception user_cancelled_authorize]", heard.toString());
        assertFalse(d.isShowing() || cancelled.isShowing());
    }

    @Test public void theRedirectEndsThePageWithItsValuesOrItsErrorAndCloseCancels() {
        WebDialog ok = new WebDialog(activity, ApiConfig.baseUrl + "pay/page", listener);
        ok.show("Pay", "CODAPAY");
        // Values in the redirect's query string end the page with complete.
        navigate(ok, ApiConfig.redirectUrl + "?access_token=a1");
        WebDialog failed = new WebDialog(activity, ApiConfig.baseUrl + "pay/page", listener);
        failed.show("Pay");
        // An error in the redirect's fragment ends the page with an exception carrying the error
        // text.
        navigate(failed, ApiConfig.redirectUrl + "#error=denied&error_code=3");
        WebDialog closed = new WebDialog(activity, ApiConfig.baseUrl + "pay/page", listener);
        closed.show("Pay");
        // Cancelling the inner dialog reports cancel to the listener.
        closed.dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[complete null null a1, exception denied, cancel]", heard.toString());
        assertFalse(ok.isShowing() || failed.isShowing() || closed.isShowing());
    }
}
