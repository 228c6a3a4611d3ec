/*
 * Sets up one logged-in player for the pay tests and exposes what the stub server and Unity saw
 * afterwards. The constructor must run first: it launches the activity, marks where the server's
 * call list stands, swaps the client type, creates a fresh account, and logs it in through the
 * dialog before reading its token. calls and last look only at requests made after that mark.
 * close must be called afterwards to undo the client-type swap. The static helpers wrap
 * MainActivityTest's looper handling and read Unity messages and shown dialogs.
 */
package com.mellavio.union;

import android.app.Dialog;
import android.webkit.WebView;

import com.mellavio.test.Backend;
import com.mellavio.test.Views;
import com.unity3d.player.UnityPlayer;
import com.welvaren.sdk.base.account.DeviceInfo;
import com.welvaren.sdk.base.login.LoginManager;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.server.LoginApi;
import stubs.server.SdkServer;

/**
 * For the pay tests: MainActivity started as Unity starts it (MainActivityTest's way), the client type
 * set where the SDK reads it, a player logged in through the SDK's login dialog, and pay as Unity calls it.
 * Server calls are counted from this session's start only, so other tests' calls do not count.
 */
public final class PaySession {
    /**
     * Passed as the last pay argument, so tests can look for it in what the server or Unity
     * receives.
     */
    public static final String CALLBACK_INFO = "cb-42";
    public final SdkServer server;
    public final MainActivity activity;
    public final String suid;
    /** A fresh login token, so the server's coin balance starts anew. */
    public final String token;
    /**
     * Index into server.calls where this session's requests begin.
     */
    private final int firstCall;
    private final String clientTypeBefore;

    /** The login loads the pay config of the client type (LoginManager.onLoginSuccess). */
    public PaySession(String clientType) throws Exception {
        activity = MainActivityTest.launch();
        server = Backend.start();
        // Taken before the account is created, so the account and login requests count as this
        // session's.
        firstCall = server.calls.size();
        DeviceInfo device = DeviceInfo.getInstance(activity);
        clientTypeBefore = device.clientType;
        // Set before logging in, because the login loads the pay config for this client type.
        device.clientType = clientType;
        // nanoTime modulo 1000000 gives a name suffix of up to six digits, so sessions seldom
        // reuse an account name.
        String name = "pay" + System.nanoTime() % 1000000;
        suid = LoginApi.of(server).createAccount(name, "secret1").suid;
        MainActivityTest.resetLogin();
        // Set only for the length of the login and put back in finally, so a failed login does not
        // leave it set for later tests.
        LoginManager.tempUserLoginDisabled = true;
        try {
            activity.login();
            MainActivityTest.settle();
            MainActivityTest.logIn(name, "secret1");
            MainActivityTest.waitFor(() -> Views.last("OnComplete") != null);
        } finally {
            LoginManager.tempUserLoginDisabled = false;
        }
        // Read after OnComplete, when the SDK holds the logged-in user.
        token = LoginManager.getInstance().getCurrentUser().accessToken;
    }

    /** Unity's pay call for server s1 and role r1. */
    public void pay(String productId, String price) {
        // Everything except product and price is fixed: account suid, role r1 on server s1, and
        // CALLBACK_INFO.
        activity.pay(suid, "Gold", "Gold pack", price, "1", 10, productId, "Gold", "s1", "Hero", "r1", "9", CALLBACK_INFO);
        idle();
    }

    /** Puts the client type back for the tests that follow. */
    public void close() {
        DeviceInfo.getInstance(activity).clientType = clientTypeBefore;
    }

    /** What Unity got for a method, in order. */
    public static List<String> unity(String method) {
        return Views.sent(method);
    }

    /** True when Unity got no pay result. */
    public static boolean noPayResult() {
        // Locked because background threads append to the message list while it is read; m[1]
        // holds the method name that the check matches against FnSdkPay.
        synchronized (UnityPlayer.messages) {
            return UnityPlayer.messages.stream().noneMatch(m -> m[1].startsWith("FnSdkPay"));
        }
    }

    /** The web page of the last shown dialog that holds one (not a progress dialog or a late one). */
    public static WebView webPage() {
        WebView page = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing count, and a later match replaces an earlier one, so the
            // newest showing web page wins.
            WebView w = d.isShowing() ? Views.byClass(d.getWindow().getDecorView(), WebView.class) : null;
            if (w != null) page = w;
        }
        return page;
    }

    /** A copy: the server appends while the test reads. */
    private List<SdkServer.Call> callsSinceStart() {
        List<SdkServer.Call> all = new ArrayList<>(server.calls);
        // Every call before firstCall is dropped; the copy is never shorter than firstCall because
        // the server only appends.
        return all.subList(firstCall, all.size());
    }

    public int calls(String path) {
        int n = 0;
        // Counts only this session's requests to that path, so 0 means none was made since the
        // constructor.
        for (SdkServer.Call c : callsSinceStart()) if (c.path.equals(path)) n++;
        return n;
    }

    public Map<String, String> last(String path) {
        Map<String, String> p = null;
        // Keeps overwriting p, so it returns the parameters of the latest matching request, or
        // null if there was none.
        for (SdkServer.Call c : callsSinceStart()) if (c.path.equals(path)) p = c.params;
        return p;
    }

    public static void idle() {
        MainActivityTest.idle();
    }

    /** Lets background answers come in for a moment (to see that nothing more happens). */
    public static void settle() {
        // Fifteen rounds of a 20 ms sleep followed by a looper drain give background answers about
        // 300 ms to arrive and be handled.
        for (int i = 0; i < 15; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt becomes an AssertionError, so callers need not declare
                // InterruptedException.
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /** Runs posted work until done holds (background HTTP answers on the main looper). */
    public static void await(BooleanSupplier done) {
        try {
            MainActivityTest.waitFor(done);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
