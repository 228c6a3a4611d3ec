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
import com.welvaren.facebook.FBShareCallback;
import com.welvaren.facebook.FBShareDoc;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.account.DeviceInfo;
import com.welvaren.sdk.base.account.LoginInfo;
import com.welvaren.sdk.base.login.LoginManager;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class FBShareAndLikeTest {
    private volatile String shareResult;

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

    private static Dialog waitForDialog(Dialog previous) throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d != previous && d.isShowing()) return d;
            Thread.sleep(20);
        }
        fail("no dialog");
        return null;
    }

    private static boolean serverSaw(SdkServer server, String path) {
        for (SdkServer.Call c : server.calls) if (c.path.equals(path) && "token-5001".equals(c.params.get("oauth_token"))) return true;
        return false;
    }

    @Test public void shareReportsSuccessUpdatesTheServerAndIsOffForTheRestOfTheDay() throws Exception {
        SdkServer server = Backend.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WelvarenSDK.getInstance().init(activity, "1001", "key1001", "6");
        LoginManager.appInfo = DeviceInfo.getInstance(activity);
        LoginInfo user = new LoginInfo();
        user.suid = "5001";
        user.accessToken = "token-5001";
        Field current = LoginManager.class.getDeclaredField("currentUser");
        current.setAccessible(true);
        current.set(null, user);
        FBShareDoc doc = new FBShareDoc();
        doc.link = "https://game.example/share";
        FBShareCallback callback = new FBShareCallback() {
            @Override public void onShareSuccess() {
                shareResult = "success";
            }

            @Override public void onShareFail() {
                shareResult = "fail";
            }
        };
        CallbackManager cbm = CallbackManager.Factory.create();

        FBShareAndLike.showShareAndLikeDialog(activity, doc, cbm, "page1", "https://page.example/like", "r1", "s1", callback);
        Dialog dialog = waitForDialog(null);
        assertTrue(serverSaw(server, "fb/util/fb_social_status"));
        Button share = button(dialog.getWindow().getDecorView(), LocalizedStrings.get("分享"));
        assertTrue(share.isEnabled());
        share.performClick();
        for (int i = 0; i < 150 && !serverSaw(server, "fb/util/update_fb_social_status"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("success", shareResult);
        assertTrue(serverSaw(server, "fb/util/update_fb_social_status"));
        assertFalse(dialog.isShowing());

        // The server now has today's share: the next dialog offers no share.
        FBShareAndLike.showShareAndLikeDialog(activity, doc, cbm, "page1", "https://page.example/like", "r1", "s1", callback);
        Dialog again = waitForDialog(dialog);
        Button shared = button(again.getWindow().getDecorView(), LocalizedStrings.get("今日已分享"));
        assertFalse(shared.isEnabled());
    }
}
