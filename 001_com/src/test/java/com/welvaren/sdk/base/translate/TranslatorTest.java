package com.welvaren.sdk.base.translate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.mellavio.test.Backend;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.ApiConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TranslatorTest {
    private Application app;
    private Object[] result;

    @Before public void start() throws Exception {
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        ApiConfig.init(app);
    }

    private Object[] translate(String source, String target, String content) throws InterruptedException {
        result = null;
        Translator.getInstance().translateText(app, source, target, content, new SsjjHaiWaiListener() {
            @Override public void onSsjjHaiWaiComplete(SsjjHaiWaiParams params) {
            }

            @Override public void onCallback(int code, String msg, SsjjHaiWaiParams params) {
                result = new Object[]{code, msg};
            }
        });
        for (int i = 0; i < 100 && result == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    @Test public void theServersTextReachesTheListener() throws Exception {
        Object[] r = translate("", "fr-FR", "Hello friend, thank you!");
        assertEquals(0, r[0]);
        assertEquals("Bonjour ami, merci!", r[1]);
    }

    @Test public void aServerErrorAndEmptyContentGiveTheFailure() throws Exception {
        Object[] r = translate("en", "zz", "hello");
        assertEquals(1, r[0]);
        assertTrue(String.valueOf(r[1]).endsWith("2"));

        r = translate("en", "fr", "  ");
        assertEquals(1, r[0]);
    }
}
