/*
 * Checks AppMetaData's query building, its string encryption round trip and the error a failed
 * synchronous request throws, and checks how ApiConfig chooses its base URL. The URL test changes
 * a JVM-wide system property and ApiConfig's static fields, so it restores both in finally for the
 * tests that follow.
 */
package com.welvaren.sdk;

import static org.junit.Assert.*;

import android.app.Application;

import com.mellavio.test.Backend;
import com.welvaren.net.WelvarenException;
import com.welvaren.net.WelvarenParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppMetaDataTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test public void theQueryKeepsOrderAndRepeatedKeysAndEncodesEachPart() {
        WelvarenParameters p = new WelvarenParameters();
        p.add("redirect_uri", "http://h/a b");
        p.add("scope", "x&y");
        p.add("scope", "名");
        // Order and both scope values are kept; a space becomes +, and reserved characters and
        // UTF-8 bytes are percent-encoded.
        assertEquals("redirect_uri=http%3A%2F%2Fh%2Fa+b&scope=x%26y&scope=%E5%90%8D", AppMetaData.buildQuery(p));
        // Null parameters give an empty query.
        assertEquals("", AppMetaData.buildQuery(null));
    }

    @Test public void encryptIsReversibleAndGivesAFileName() {
        String uid = "a1b2-c3d4/é";
        String enc = AppMetaData.encrypt(uid, "_ssjj_uid_pass_");
        // Only lower-case hex digits, so the result can serve as a file name.
        assertTrue(enc, enc.matches("[0-9a-f]+"));
        assertEquals(uid, AppMetaData.decrypt(enc, "_ssjj_uid_pass_"));
        // Decrypting with a different key does not give the input back.
        assertNotEquals(uid, AppMetaData.decrypt(enc, "other"));
        // Input that is not valid hex decrypts to an empty string rather than throwing.
        assertEquals("", AppMetaData.decrypt("zz", "k"));
    }

    @Test public void theApiUrlComesFromThePropertyElseTheManifest() throws Exception {
        String url = Backend.start().baseUrl();
        try {
            System.clearProperty("welvaren.api.url");
            ApiConfig.init(app);
            // With the property cleared, the value comes from the manifest.
            assertEquals("http://127.0.0.1:18080/", ApiConfig.getBaseUrl());
            System.setProperty("welvaren.api.url", url);
            ApiConfig.init(app);
            assertEquals(url, ApiConfig.baseUrl);
            // redirectUrl is derived from the base URL by appending the callback path.
            assertEquals(url + "service/user/callback", ApiConfig.redirectUrl);
        } finally {
            // Left pointing at the running backend, so the following tests reach it.
            System.setProperty("welvaren.api.url", url);
            ApiConfig.init(app);
        }
    }

    @Test public void aSynchronousRequestThrowsTheStatusOfAFailedReply() throws Exception {
        String url = Backend.start().baseUrl();
        try {
            // An unknown path makes the server reply 404.
            AppMetaData.request(app, url + "no/such/path", "GET", new WelvarenParameters(), null);
            fail();
        } catch (WelvarenException e) {
            assertEquals(404, e.getStatusCode());
            assertEquals("Not Found", e.getMessage());
        }
    }
}
