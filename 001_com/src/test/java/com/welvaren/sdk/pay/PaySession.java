package com.welvaren.sdk.pay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.mellavio.test.Backend;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.ApiConfig;
import com.welvaren.sdk.base.account.DeviceInfo;
import com.welvaren.sdk.base.account.LoginInfo;
import com.welvaren.sdk.base.login.LoginManager;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.server.SdkServer;

/** For the pay tests: a logged-in player of a client type, the server stand-in and waiting on it. */
public final class PaySession {
    public final SdkServer server;
    public final String token;

    /** The player is logged in (the login job's result) on a fresh token, so the server's coin balance starts anew. */
    public PaySession(Activity activity, String clientType) throws Exception {
        server = Backend.start();
        ApiConfig.init(activity);
        LoginManager.appInfo = DeviceInfo.getInstance(activity);
        DeviceInfo.getInstance(activity).clientType = clientType;
        LoginInfo user = new LoginInfo();
        user.suid = "100001";
        user.accessToken = token = "token-" + System.nanoTime();
        Field current = LoginManager.class.getDeclaredField("currentUser");
        current.setAccessible(true);
        current.set(null, user);
    }

    public static WelvarenTradeInfo trade(String sku) {
        WelvarenTradeInfo t = new WelvarenTradeInfo();
        t.sku = sku;
        t.money = "1";
        t.serverId = "s1";
        t.callbackInfo = "cb-42";
        t.roleLevel = "9";
        return t;
    }

    public int calls(String path) {
        int n = 0;
        for (SdkServer.Call c : server.calls) if (c.path.equals(path)) n++;
        return n;
    }

    public Map<String, String> last(String path) {
        Map<String, String> p = null;
        for (SdkServer.Call c : server.calls) if (c.path.equals(path)) p = c.params;
        return p;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background answers come in for a moment (to see that nothing more happens). */
    public static void settle() {
        for (int i = 0; i < 15; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /** Runs posted work until done holds (background HTTP answers on the main looper). */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
