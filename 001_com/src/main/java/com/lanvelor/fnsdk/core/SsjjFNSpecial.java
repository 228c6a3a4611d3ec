/*
 * Lazy singleton facade over one FNSpecialAdapterHW, held as its SsjjFNSpecialAdapter base type,
 * so the platform-specific APIs are reached through a single object. Every method forwards its
 * arguments unchanged, except invoke, which replaces null params with an empty bag first. FNSDK
 * asks isSurportApi before anything else and, on true, sends the call here before trying
 * SsjjFNSDK.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;

import com.lanvelor.fnsdk.platform.FNSpecialAdapterHW;

import java.io.File;

/** Special (platform-only) APIs; each goes to this build's special adapter. */
public class SsjjFNSpecial {
    private static SsjjFNSpecial instance;
    /**
     * Typed as the base adapter, so any API the HW adapter does not override falls back to the
     * base's not-supported behaviour.
     */
    private final SsjjFNSpecialAdapter adapter = new FNSpecialAdapterHW();

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized SsjjFNSpecial getInstance() {
        if (instance == null) {
            instance = new SsjjFNSpecial();
        }
        return instance;
    }

    public boolean isSurportApi(String api) {
        return adapter.isSurportApi(api);
    }

    public void invoke(Activity activity, String api, SsjjFNParams params, SsjjFNListener listener) {
        // Only invoke has a null guard. The typed methods below pass their arguments through as
        // given, null listeners included.
        adapter.invoke(activity, api, params == null ? new SsjjFNParams() : params, listener);
    }

    public void qihooRegRealName(Activity activity, SsjjFNSpecialAdapter.QihooRegRealNameListener listener) {
        adapter.qihooRegRealName(activity, listener);
    }

    public void qihooQueryAntiAddiction(Activity activity, SsjjFNSpecialAdapter.QihooQueryAntiAddictionListener listener) {
        adapter.qihooQueryAntiAddiction(activity, listener);
    }

    public void ucShowVipPage(Activity activity, SsjjFNSpecialAdapter.UCShowVipPageListener listener) {
        adapter.ucShowVipPage(activity, listener);
    }

    public void momoGetFriendList(int authType, SsjjFNSpecialAdapter.MomoFriendListListener listener) {
        adapter.momoGetFriendList(authType, listener);
    }

    public void momoGetUserInfo(SsjjFNSpecialAdapter.MomoGetUserInfoListener listener) {
        adapter.momoGetUserInfo(listener);
    }

    /**
     * In the base adapter, the form without an id delegates to this one with a null id.
     */
    public void momoGetUserInfo(String userId, SsjjFNSpecialAdapter.MomoGetUserInfoListener listener) {
        adapter.momoGetUserInfo(userId, listener);
    }

    public void momoGetShareWithUiItent(Activity activity, int type, String content, String image, String callbackId, SsjjFNSpecialAdapter.MomoShareListener listener) {
        adapter.momoGetShareWithUiItent(activity, type, content, image, callbackId, listener);
    }

    /**
     * The image here is a File, whereas momoGetShareWithUiItent takes its image as a String.
     */
    public void momoShareToFeed(Activity activity, String content, File image, String callbackId, SsjjFNSpecialAdapter.MomoShareListener listener) {
        adapter.momoShareToFeed(activity, content, image, callbackId, listener);
    }

    public void momoShareToFriend(Activity activity, String friendId, String content, String callbackId, SsjjFNSpecialAdapter.MomoShareListener listener) {
        adapter.momoShareToFriend(activity, friendId, content, callbackId, listener);
    }

    public void momoShowUserCenterLogo(Activity activity, int position) {
        adapter.momoShowUserCenterLogo(activity, position);
    }

    public void momoHideUserCenterLogo(Activity activity) {
        adapter.momoHideUserCenterLogo(activity);
    }

    public void momoShowUserCenter(Activity activity) {
        adapter.momoShowUserCenter(activity);
    }

    public void momoFeedback(Activity activity) {
        adapter.momoFeedback(activity);
    }
}
