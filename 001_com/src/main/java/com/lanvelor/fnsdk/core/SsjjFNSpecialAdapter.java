/*
 * Default special-API adapter that a platform subclass extends, together with the callback types
 * and the MomoUserInfo value those APIs use. Every default method logs the API name. Those that
 * take a listener then report failure at once on the caller's thread, with two exceptions. The two
 * qihoo defaults never call their listener, and the logo, user-centre and feedback methods take no
 * listener at all.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;

import java.io.File;
import java.util.ArrayList;

/**
 * Base of a platform's special-API adapter. A platform overrides what it supports; the rest
 * answers "not supported" (code_failure 0 for invoke, the failure callback for the others).
 */
public class SsjjFNSpecialAdapter {

    public interface QihooRegRealNameListener {
        void onCompleted(String cardNo);
    }

    public interface QihooQueryAntiAddictionListener {
        void onCompleted(String content);
    }

    public interface UCShowVipPageListener {
        void onFailed();

        void onExitPage();
    }

    /**
     * Plain holder that a platform fills in; toString prints null for any field left unset.
     */
    public static class MomoUserInfo {
        public String name;
        public String userId;

        @Override
        public String toString() {
            return "name=" + name + ", userId=" + userId;
        }
    }

    public interface MomoFriendListListener {
        void onFriendListSuccess(ArrayList<MomoUserInfo> friendList);

        void onFriendListFailed();
    }

    public interface MomoGetUserInfoListener {
        void onGetInfoSuccess(MomoUserInfo userInfo);

        void onGetInfoFailed();
    }

    public interface MomoShareListener {
        void onShareSuccess();

        void onShareFailed();

        void onShareCancel();
    }

    /**
     * false by default, so FNSDK sends every name past the special layer to SsjjFNSDK unless a
     * subclass says otherwise.
     */
    public boolean isSurportApi(String api) {
        return false;
    }

    public void invoke(Activity activity, String api, SsjjFNParams params, SsjjFNListener listener) {
        LogUtil.i("not supported: " + api);
        if (listener != null) {
            // The answer always carries an empty, non-null params object.
            listener.onCallback(0, "not supported: " + api, new SsjjFNParams());
        }
    }

    /**
     * Only logs; the listener is never called.
     */
    public void qihooRegRealName(Activity activity, QihooRegRealNameListener listener) {
        LogUtil.i("not supported: qihooRegRealName");
    }

    /**
     * Only logs; the listener is never called.
     */
    public void qihooQueryAntiAddiction(Activity activity, QihooQueryAntiAddictionListener listener) {
        LogUtil.i("not supported: qihooQueryAntiAddiction");
    }

    public void ucShowVipPage(Activity activity, UCShowVipPageListener listener) {
        LogUtil.i("not supported: ucShowVipPage");
        if (listener != null) listener.onFailed();
    }

    public void momoGetFriendList(int authType, MomoFriendListListener listener) {
        LogUtil.i("not supported: momoGetFriendList");
        if (listener != null) listener.onFriendListFailed();
    }

    public void momoGetUserInfo(MomoGetUserInfoListener listener) {
        // Delegates with a null id, so a subclass that overrides the two-argument form covers both
        // forms.
        momoGetUserInfo(null, listener);
    }

    public void momoGetUserInfo(String userId, MomoGetUserInfoListener listener) {
        LogUtil.i("not supported: momoGetUserInfo");
        if (listener != null) listener.onGetInfoFailed();
    }

    public void momoGetShareWithUiItent(Activity activity, int type, String content, String image, String callbackId, MomoShareListener listener) {
        LogUtil.i("not supported: momoGetShareWithUiItent");
        if (listener != null) listener.onShareFailed();
    }

    public void momoShareToFeed(Activity activity, String content, File image, String callbackId, MomoShareListener listener) {
        LogUtil.i("not supported: momoShareToFeed");
        if (listener != null) listener.onShareFailed();
    }

    public void momoShareToFriend(Activity activity, String friendId, String content, String callbackId, MomoShareListener listener) {
        LogUtil.i("not supported: momoShareToFriend");
        if (listener != null) listener.onShareFailed();
    }

    /**
     * There is no listener to notify, so logging is the only effect, here and in the three methods
     * below.
     */
    public void momoShowUserCenterLogo(Activity activity, int position) {
        LogUtil.i("not supported: momoShowUserCenterLogo");
    }

    public void momoHideUserCenterLogo(Activity activity) {
        LogUtil.i("not supported: momoHideUserCenterLogo");
    }

    public void momoShowUserCenter(Activity activity) {
        LogUtil.i("not supported: momoShowUserCenter");
    }

    public void momoFeedback(Activity activity) {
        LogUtil.i("not supported: momoFeedback");
    }
}
