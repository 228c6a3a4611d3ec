/*
 * Checks that the share-and-like dialog offers no share for a role the server already records as
 * shared today. The test logs a user in by writing LoginManager's private static currentUser
 * through reflection. It records the share on the server with a direct HTTP call, opens the
 * dialog, and then finds the dialog's buttons by their localized labels.
 */
package com.welvaren.sdk.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.mellavio.test.Backend;
import com.welvaren.facebook.FBShareDoc;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.account.DeviceInfo;
import com.welvaren.sdk.base.account.LoginInfo;
import com.welvaren.sdk.base.login.LoginManager;

import java.lang.reflect.Field;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class FBShareAndLikeTest {
    /**
     * Depth-first search for the first Button whose text equals the given text; returns null if
     * there is none.
     */
    private static Button button(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) return (Button) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = button(((ViewGroup) v).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    /**
     * Polls up to 150 times with 20 ms sleeps (about 3 s), running the main looper each time,
     * until the latest dialog is showing.
     */
    private static Dialog waitForDialog() throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing()) return d;
            Thread.sleep(20);
        }
        fail("no dialog");
        return null;
    }

    @Test public void aRoleThatSharedTodayIsOfferedNoShare() throws Exception {
        SdkServer server = Backend.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WelvarenSDK.getInstance().init(activity, "1001", "key1001", "6");
        // Device info is set directly because no login ran.
        LoginManager.appInfo = DeviceInfo.getInstance(activity);
        LoginInfo user = new LoginInfo();
        user.suid = "5001";
        user.accessToken = "token-5001";
        // The field is private and static, so it is set through reflection with a null receiver.
        Field current = LoginManager.class.getDeclaredField("currentUser");
        current.setAccessible(true);
        current.set(null, user);
        // The server has today's share of role r1 on server s1.
        new URL(server.baseUrl() + "fb/util/update_fb_social_status?oauth_token=token-5001&client_id=1001"
                + "&server_id=s1&role_id=r1").openStream().close();

        FBShareAndLike.showShareAndLikeDialog(activity, new FBShareDoc(), CallbackManager.Factory.create(), "page1",
                "https://page.example/like", "r1", "s1", null);
        Dialog dialog = waitForDialog();
        Button shared = button(dialog.getWindow().getDecorView(), LocalizedStrings.get("今日已分享"));
        // The button with the first label is shown, but disabled.
        assertFalse(shared.isEnabled());
        // No button with the plain share label exists at all.
        assertNull(button(dialog.getWindow().getDecorView(), LocalizedStrings.get("分享")));
    }
}
