/*
 * Exercises WelvarenSDK's login flows and language setting against a backend started before each
 * test, on a bare Activity. Listener completions are collected in results. waitFor runs the main
 * looper in 50 ms steps until the expected number of completions has arrived, so each login
 * finishes before the next one starts.
 */
package com.welvaren.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.mellavio.test.Backend;
import com.welvaren.net.DialogError;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenException;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.support.LanguageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WelvarenSDKTest {
    private Activity activity;
    /**
     * Only onComplete records anything; the other callbacks do nothing, so a failed login shows up
     * as a wrong count in waitFor.
     */
    private final List<Bundle> results = new ArrayList<>();
    private final WelvarenDialogListener listener = new WelvarenDialogListener() {
        @Override public void onComplete(Bundle values) {
            results.add(values);
        }

        @Override public void onWelvarenException(WelvarenException e) {
        }

        @Override public void onError(DialogError e) {
        }

        @Override public void onCancel() {
        }
    };

    @Before public void start() throws Exception {
        Backend.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The last argument is the language id that getSdkCurLanguage reads back below.
        WelvarenSDK.getInstance().init(activity, "1001", "key1001", "6");
    }

    @Test public void facebookAndGoogleSignInLogInWithTheirTokens() {
        // The first login goes in as a guest; the login buttons then sign in with the providers.
        WelvarenSDK.getInstance().login(activity, listener);
        // The first login comes back as a guest and is the first result.
        waitFor(1);

        WelvarenSDK.getInstance().facebookSignIn(activity, 5);
        waitFor(2);
        assertTrue(results.get(1).getString("username").startsWith("facebook_"));

        // Sets the request code the sign-in starts with, which the recorded intent must carry.
        LoginManager.googleRequestCode = 6;
        WelvarenSDK.getInstance().googleSignInAccount(activity);
        // Robolectric records the sign-in activity instead of starting it; its own intent is then
        // fed back as the OK result.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(6, started.requestCode);
        WelvarenSDK.getInstance().onActivityResult(started.requestCode, Activity.RESULT_OK, started.intent);
        waitFor(3);
        assertTrue(results.get(2).getString("username").startsWith("google_"));
    }

    @Test public void theLanguageIdIsSavedAndRequestsCarryIt() {
        assertEquals("6", WelvarenSDK.getInstance().getSdkCurLanguage(activity));
        WelvarenSDK.getInstance().setLanguage(activity, "5");
        assertEquals("5", WelvarenSDK.getInstance().getSdkCurLanguage(activity));
        // After the id is changed, requests carry that id's language parameter.
        assertEquals("spec_lang=th", LanguageUtils.getSpecLangParam(activity));
    }

    private void waitFor(int n) {
        // Capped at 10 s; the equality check after the loop fails if too few results arrived, or
        // too many.
        long end = System.currentTimeMillis() + 10000;
        while (results.size() < n && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interruption fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        assertEquals(n, results.size());
    }
}
