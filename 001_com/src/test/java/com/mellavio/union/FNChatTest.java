/*
 * Drives MainActivity's chat functions against the SDK server: photo upload, download, listing and
 * deletion, picking and clipping a picture, and the social and home pages. Each test starts from a
 * chat login for role "r1" and an empty Unity message list. Callbacks are comma- or hash-separated
 * strings whose first field is a code, which the tests expect to be "1" for a successful upload,
 * download or delete.
 */
package com.mellavio.union;

import static com.mellavio.test.Views.last;
import static com.mellavio.test.Views.unityGot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.mellavio.clippicture.ClipPictureActivity;
import com.mellavio.test.Views;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FNChatTest {
    private MainActivity act;

    @Before
    public void setUp() throws Exception {
        act = MainActivityTest.launch();
        act.initFNChat();
        Thread.sleep(1800); // initFNChat starts the chat 1.5 s later
        // Logs the chat in as role r1, the role whose photo list is fetched below.
        act.loginFNChat("u1", "r1", "Rose", "12", "s1", "{}", "");
        shadowOf(Looper.getMainLooper()).idle();
        // Cleared after login so tests count only their own callbacks.
        UnityPlayer.messages.clear();
    }

    @Test
    public void photoUploadedDownloadedListedAndDeleted() throws Exception {
        File photo = new File(act.getFilesDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Three bytes are enough, since the test checks only that the same three come back.
            out.write(new byte[]{1, 2, 3});
        }
        act.uploadPhoto(photo.getPath(), "photo");
        shadowOf(Looper.getMainLooper()).idle();
        String[] uploaded = last("UploadPhotoCallback").split(",", 2);
        assertEquals("1", uploaded[0]);

        File copy = new File(act.getCacheDir(), "copy.jpg");
        act.downloadPhoto(uploaded[1], copy.getPath());
        // The download answers on another thread, so the test polls up to 100 times, 20 ms apart
        // (about two seconds), idling the looper each time.
        for (int i = 0; i < 100 && last("DownloadPhotoCallback") == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("1", last("DownloadPhotoCallback"));
        assertEquals(3, copy.length());

        act.fetchPhotoList("r1");
        shadowOf(Looper.getMainLooper()).idle();
        // One entry splits on "#" into an id, an address and a third field expected to be "0". The
        // id is what deletePhoto takes.
        String[] listed = last("FetchPhotoCallback").split("#");
        assertEquals(uploaded[1], listed[1]);
        assertEquals("0", listed[2]);

        act.deletePhoto(listed[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1," + listed[0], last("DeletePhotoCallback"));
        act.fetchPhotoList("r1");
        shadowOf(Looper.getMainLooper()).idle();
        // After the delete, the list answer is the empty string, not null, so a callback still
        // arrives.
        assertEquals("", last("FetchPhotoCallback"));
    }

    @Test
    public void pickedPictureIsClippedAndUploaded() throws Exception {
        File picked = new File(act.getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 300×200 PNG gives the clipper a real picture to crop.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        act.openPicture();
        // openPicture starts the picker for a result, and the test answers it with a file Uri as a
        // gallery would.
        ShadowActivity.IntentForResult pick = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(act).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // Receiving the picked picture makes the activity start ClipPictureActivity. Its intent is
        // reused so the clipper gets the same extras.
        ShadowActivity.IntentForResult clip = shadowOf(act).getNextStartedActivityForResult();
        ClipPictureActivity clipper = Robolectric.buildActivity(ClipPictureActivity.class, clip.intent).setup().get();
        Views.byText(clipper.getWindow().getDecorView(), clipper.getString(android.R.string.ok)).performClick();
        // The clipper's result goes back to the activity, which then uploads the clipped picture
        // and reports a file Uri.
        shadowOf(act).receiveResult(clip.intent, shadowOf(clipper).getResultCode(), shadowOf(clipper).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(last("UploadPhotoCallback").startsWith("1,file:"));
    }

    @Test
    public void socialPageClicksReachUnity() throws Exception {
        // The relationship with r2 is set before the page opens, so the page has a row for r2 to
        // follow and chat with.
        act.updateRelationship("r2", "1");
        act.showSocialPage();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog page = ShadowDialog.getLatestDialog();
        Views.byText(page.getWindow().getDecorView(), "Follow").performClick();
        Views.byText(page.getWindow().getDecorView(), "Chat").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("r2", last("SocialFollowCallback"));
        // The chat callback carries the role and a second field, which is the text null here.
        assertEquals("r2,null", last("SocialOpenChatCallback"));
        assertFalse(page.isShowing());

        // Unity calls the home page on its own thread; the kit shows it on the main thread.
        Thread unity = new Thread(() -> act.showHomePage("r1"));
        unity.start();
        // join ensures the call has been made before the main looper runs the work it posted.
        unity.join();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog home = ShadowDialog.getLatestDialog();
        assertTrue(home.isShowing());
        // The home page of r1 shows the name Rose given at login.
        assertTrue(Views.byText(home.getWindow().getDecorView(), "Rose") != null);
    }

    @Test
    public void missingPhotoIsRefused() {
        // A file that does not exist and an id that was never returned both give code 0. The
        // answer carries the text null for the upload and echoes the id for the delete.
        act.uploadPhoto("/no/such.jpg", "photo");
        act.deletePhoto("999");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(unityGot("UploadPhotoCallback", "0,null"));
        assertTrue(unityGot("DeletePhotoCallback", "0,999"));
    }
}
