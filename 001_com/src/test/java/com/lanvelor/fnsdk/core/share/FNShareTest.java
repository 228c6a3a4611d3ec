/*
 * Drives MainActivity's share functions in Robolectric the way a player would. Each share opens a
 * Twitter SDK screen for a result; the test fills in and clicks that screen, then passes its
 * result back to the activity. The outcome is judged by the callback Unity receives, read through
 * Views. A second test calls the share-image functions, which answer Unity directly with a code.
 */
package com.lanvelor.fnsdk.core.share;

import static com.mellavio.test.Views.byClass;
import static com.mellavio.test.Views.byText;
import static com.mellavio.test.Views.last;
import static com.mellavio.test.Views.unityGot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.mellavio.union.MainActivity;
import com.mellavio.union.MainActivityTest;
import com.twitter.sdk.android.core.identity.OAuthActivity;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FNShareTest {
    private MainActivity act;

    @Before
    public void setUp() throws Exception {
        // launch starts the SDK server, signs the app and clears Unity's messages before the
        // activity starts.
        act = MainActivityTest.launch();
        act.InitWXSdk("appId", "");
        // answer reads the next started screen, so any screens started before the share must be
        // consumed here first; otherwise the first answer would check the wrong request.
        while (shadowOf(act).getNextStartedActivityForResult() != null) {
            // screens the start-up opened are not the share's
        }
    }

    /** Runs the screen the app started for a result and hands its result back to the app. */
    private Activity answer(Class<? extends Activity> screen, int expectedRequest, String click, String typed) {
        // Takes the oldest screen not yet read. If the share started none, started is null and the
        // next line fails with a NullPointerException.
        ShadowActivity.IntentForResult started = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(expectedRequest, started.requestCode);
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        // Builds the real SDK screen from the very intent the activity sent, so the extras it
        // carries reach the screen as they would in the app.
        Activity a = Robolectric.buildActivity(screen, started.intent).setup().get();
        // Only the first EditText under the decor view gets the typed text, for example the user
        // name on the authorize screen.
        if (typed != null) byClass(a.getWindow().getDecorView(), EditText.class).setText(typed);
        byText(a.getWindow().getDecorView(), click).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click must have finished the screen; until then its result code and intent are not
        // final.
        assertTrue(a.isFinishing());
        // Hands the screen's own result back to the activity under the original intent, as the
        // system would.
        shadowOf(act).receiveResult(started.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    // Twitter's session and TwitterShare's login button are static: one test walks the whole path.
    @Test
    public void sharesReachUnityAsFailDoneAndCancel() throws Exception {
        act.shareImage(png().getPath());
        shadowOf(Looper.getMainLooper()).idle();
        // There is no session yet, so the image share starts with the OAuth screen, and cancelling
        // it ends the share as a failure.
        answer(OAuthActivity.class, 140, "Cancel", null);
        assertTrue(unityGot("onFail", ""));

        act.shareLink("Join me", "A new world", "https://game.example/i/42");
        shadowOf(Looper.getMainLooper()).idle();
        // Authorizing creates the session, so the same share continues to the composer. The
        // composer's text field shows the title, description and link joined by newlines.
        answer(OAuthActivity.class, 140, "Authorize app", "alice");
        ComposerActivity composer = (ComposerActivity) answer(ComposerActivity.class, 5000, "Tweet", null);
        assertEquals("Join me\nA new world\nhttps://game.example/i/42",
                byClass(composer.getWindow().getDecorView(), EditText.class).getText().toString());
        assertTrue(unityGot("onDone", ""));

        // With the session left by the link share, the image share skips OAuth and opens the
        // composer directly; its Cancel gives onCancel.
        act.shareImage(png().getPath());
        shadowOf(Looper.getMainLooper()).idle();
        answer(ComposerActivity.class, 5000, "Cancel", null);
        assertTrue(unityGot("onCancel", ""));
    }

    @Test
    public void fnServerShareFunctionsAnswerUnity() {
        // Callbacks are read through last, so only the newest message for each method is checked.
        act.initLoadShareConfig("u1", "r1", "Rose", "12", "s1", "S1");
        act.createShareImage("savePath", "/x.png", "bgPath", "/bg.png", "name:Rose,level:12");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals("0", last("LoadShareConfigCallback"));
        // The pattern accepts a nonzero code, negative allowed, followed by a comma and an empty
        // path, e.g. "1,". This is the same form MainActivityTest expects for a failed image.
        assertTrue(last("CreateShareImageCallback").matches("-?[1-9]\\d*,"));
        act.mergeTextToImage("savePath", "/x.png", "imagePath", "/i.png", "bgPath", "/bg.png", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1,", last("MergeTextToImageCallback"));
    }

    /**
     * A 4×4 ARGB PNG in the activity's files directory, rewritten on each call, gives the share a
     * real image file to read.
     */
    private File png() throws Exception {
        File f = new File(act.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
