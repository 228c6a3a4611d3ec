/*
 * String names of the functions and special APIs that callers can test with isSurportFunc and
 * isSurportApi before calling them. Each value equals the matching method name in SsjjFNSDK or
 * SsjjFNSpecialAdapter, so a name taken from here can be passed straight to FNSDK.invoke.
 */
package com.lanvelor.fnsdk.core.entity;

/** Names of the FN functions (isSurportFunc) and special APIs (isSurportApi). */
public class SsjjFNTag {
    /**
     * FUNC_ names match SsjjFNSDK method names; whether each counts as supported is up to the
     * platform adapter.
     */
    public static String FUNC_showUserCenter = "showUserCenter";
    public static String FUNC_showGameCenter = "showGameCenter";
    public static String FUNC_showFloatBar = "showFloatBar";
    public static String FUNC_hideFloatBar = "hideFloatBar";
    public static String FUNC_logout = "logout";
    public static String FUNC_switchUser = "switchUser";
    public static String FUNC_showBBS = "showBBS";
    public static String FUNC_showPlatformExitDialog = "showPlatformExitDialog";

    /**
     * API_ names match SsjjFNSpecialAdapter method names and are the strings that isSurportApi
     * receives.
     */
    public static String API_qihooRegRealName = "qihooRegRealName";
    public static String API_qihooQueryAntiAddiction = "qihooQueryAntiAddiction";
    public static String API_ucShowVipPage = "ucShowVipPage";
    public static String API_momoGetFriendList = "momoGetFriendList";
    public static String API_momoGetUserInfo = "momoGetUserInfo";
    public static String API_momoGetShareWithUiItent = "momoGetShareWithUiItent";
    public static String API_momoShareToFeed = "momoShareToFeed";
    public static String API_momoShareToFriend = "momoShareToFriend";
    public static String API_momoShowUserCenterLogo = "momoShowUserCenterLogo";
    public static String API_momoHideUserCenterLogo = "momoHideUserCenterLogo";
    public static String API_momoShowUserCenter = "momoShowUserCenter";
    public static String API_momoFeedback = "momoFeedback";
}
