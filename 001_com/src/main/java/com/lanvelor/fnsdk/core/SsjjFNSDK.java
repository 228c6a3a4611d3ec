/*
 * Process-wide singleton that forwards the game's account, payment, UI, lifecycle and logging
 * calls to one FNAdapterHW, and routes generic invoke calls by name. init must run first. It
 * stores the activity that showPlatformExitDialog and the log methods pass on, and that FNSDK
 * reads through getActivity; before init they receive null. invoke checks the FNServer and FNImage
 * name lists before falling back to the adapter.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.content.Intent;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.platform.FNAdapterHW;

/**
 * The FN SDK's facade: each call goes to the platform adapter of this build (the overseas one).
 */
public class SsjjFNSDK {
    /** invoke codes: 0 = success; CODE_FAIL = failure; CODE_UNSUPPORTED = no such function here. */
    public static final int CODE_SUCCESS = 0;
    /**
     * FNServer and FNImage report this code on any error.
     */
    public static final int CODE_FAIL = 1;
    public static final int CODE_UNSUPPORTED = -1;

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static SsjjFNSDK instance;
    /**
     * One adapter, built with the singleton, so every forwarded call shares its state.
     */
    private final FNAdapterHW adapter = new FNAdapterHW();
    /**
     * Null until init, and replaced on each later init call.
     */
    private Activity activity;

    public static synchronized SsjjFNSDK getInstance() {
        if (instance == null) {
            instance = new SsjjFNSDK();
        }
        return instance;
    }

    /** The activity given to init; FNSDK.invoke runs on it. */
    public Activity getActivity() {
        return activity;
    }

    /**
     * The activity is stored before the adapter starts, so any callback that arrives during
     * adapter.init already sees it through getActivity.
     */
    public void init(Activity activity, SsjjFNInitListener listener) {
        this.activity = activity;
        LogUtil.i("init");
        adapter.init(activity, listener);
    }

    public void setUserListener(SsjjFNUserListener listener) {
        adapter.setUserListener(listener);
    }

    public void login(Activity activity) {
        adapter.login(activity);
    }

    public void logout(Activity activity) {
        adapter.logout(activity);
    }

    public void switchUser(Activity activity) {
        adapter.switchUser(activity);
    }

    public void pay(Activity activity, SsjjFNProduct product, SsjjFNPayListener listener) {
        adapter.pay(activity, product, listener);
    }

    public void showUserCenter(Activity activity) {
        adapter.showUserCenter(activity);
    }

    public void showBBS(Activity activity) {
        adapter.showBBS(activity);
    }

    public void showGameCenter(Activity activity) {
        adapter.showGameCenter(activity);
    }

    public void showFloatBar(Activity activity) {
        adapter.showFloatBar(activity);
    }

    public void hideFloatBar(Activity activity) {
        adapter.hideFloatBar(activity);
    }

    public void exit(SsjjFNExitListener listener) {
        adapter.exit(listener);
    }

    public void showPlatformExitDialog(SsjjFNExitDialogListener listener) {
        adapter.showPlatformExitDialog(activity, listener);
    }

    public void checkAndUpdateVersion(Activity activity, SsjjFNUpdateListener listener) {
        adapter.checkAndUpdateVersion(activity, listener);
    }

    /**
     * The intent is accepted but not forwarded; the adapter never sees it.
     */
    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        adapter.onActivityResult(requestCode, resultCode, data);
    }

    public void onStart() {
        adapter.onStart();
    }

    public void onResume() {
        adapter.onResume();
    }

    public void onStop() {
        adapter.onStop();
    }

    /**
     * Not forwarded to the adapter.
     */
    public void onRestart() {
    }

    public void onPause() {
        adapter.onPause();
    }

    public void onDestroy() {
        adapter.onDestroy();
    }

    /**
     * Only logged; the uid never reaches the adapter.
     */
    public void logLoginFinish(String uid) {
        LogUtil.i("logLoginFinish uid=" + uid);
    }

    public void logSelectServer(String roleLevel, String userName, String serverId) {
        // The log methods pass the activity stored by init rather than taking one as an argument.
        adapter.logSelectServer(activity, roleLevel, userName, serverId);
    }

    public void logCreateRole(String roleId, String roleName, String serverId, String serverName) {
        adapter.logCreateRole(activity, roleId, roleName, serverId, serverName);
    }

    public void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
        adapter.logEnterGame(activity, roleId, roleName, roleLevel, serverId, serverName);
    }

    public void logRoleLevel(String roleLevel, String serverId) {
        adapter.logRoleLevel(activity, roleLevel, serverId);
    }

    /**
     * getServerTime is reported as supported regardless of the adapter, since invoke serves it
     * through FNServer. The other FNServer and FNImage names count as supported only if
     * adapter.isSurportFunc accepts them, so FNSDK.invoke reaches them only then.
     */
    public boolean isSurportFunc(String func) {
        return "getServerTime".equals(func) || adapter.isSurportFunc(func);
    }

    /**
     * Always answers the listener once (if given); an unknown name answers CODE_UNSUPPORTED. The FN
     * server's functions and the share images are the core's own; the rest go to the platform.
     */
    public void invoke(Activity activity, String func, SsjjFNParams params, SsjjFNListener listener) {
        // Null params become an empty bag, so no route has to check for null.
        if (params == null) params = new SsjjFNParams();
        // Order matters: a name on a core list is handled by the core even if the adapter also
        // supports it.
        if (FNServer.FUNCS.contains(func)) {
            FNServer.invoke(activity, func, params, listener);
        } else if (FNImage.FUNCS.contains(func)) {
            FNImage.invoke(func, params, listener);
        } else {
            adapter.invoke(activity, func, params, listener);
        }
    }
}
