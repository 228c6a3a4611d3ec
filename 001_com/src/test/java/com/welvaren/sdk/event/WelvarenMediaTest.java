/*
 * Checks that WelvarenMedia forwards events to AppsFlyer, Facebook app events and Firebase
 * Analytics, reading what each library recorded in its static events list. init clears those lists
 * first, because static lists outlive a test. It then runs initMdeia and idles the main looper so
 * events sent during start-up are recorded. The af, fb and fa helpers return the first event with
 * a given name, or null.
 */
package com.welvaren.sdk.event;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelvarenMediaTest {
    private Activity activity;

    @Before public void init() {
        AppsFlyerLib.events.clear();
        AppEventsLogger.events.clear();
        FirebaseAnalytics.events.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        WelvarenMedia.getInstance().initMdeia(activity);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AppsFlyerLib.Event af(String name) {
        for (AppsFlyerLib.Event e : AppsFlyerLib.events) if (e.name.equals(name)) return e;
        return null;
    }

    private static AppEventsLogger.Event fb(String name) {
        for (AppEventsLogger.Event e : AppEventsLogger.events) if (e.name.equals(name)) return e;
        return null;
    }

    private static FirebaseAnalytics.LoggedEvent fa(String name) {
        for (FirebaseAnalytics.LoggedEvent e : FirebaseAnalytics.events) if (e.name.equals(name)) return e;
        return null;
    }

    @Test public void customEventKeepsItsNameExceptFirebaseRotatesALeadingDigit() {
        WelvarenMedia.getInstance().eventLog(activity, "2_level_up");

        assertNotNull(af("2_level_up"));
        assertNotNull(fb("2_level_up"));
        // Firebase is expected to get "levelup2" for "2_level_up": the leading digit moves to the
        // end and the underscores are dropped. The other two services get the name unchanged.
        assertNotNull(fa("levelup2"));
    }

    @Test public void installComesFromTheConversionAndIsSentOncePerDevice() {
        // The AppsFlyer install event is already recorded after initMdeia, before any call to
        // installEvent.
        assertNotNull(af("install"));

        // installEvent is called twice, but Facebook must see exactly one install, so the second
        // call sends nothing.
        WelvarenMedia.getInstance().installEvent(activity);
        WelvarenMedia.getInstance().installEvent(activity);
        int fbInstalls = 0;
        for (AppEventsLogger.Event e : AppEventsLogger.events) if (e.name.equals("install")) fbInstalls++;
        assertEquals(1, fbInstalls);
    }
}
