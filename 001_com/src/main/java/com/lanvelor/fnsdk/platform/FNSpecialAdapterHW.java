package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.CallbackManager;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSpecialAdapter;
import com.welvaren.facebook.FBFriend;
import com.welvaren.facebook.FBGetFriendsListCallback;
import com.welvaren.facebook.FBLeaderBoardsFriendsCallback;
import com.welvaren.facebook.FBShareCallback;
import com.welvaren.facebook.FBShareDoc;
import com.welvaren.net.DialogError;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenException;
import com.welvaren.sdk.WelvarenAdManager;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.FBShareAndLike;
import com.welvaren.sdk.base.social.FBGetFriendsList;
import com.welvaren.sdk.base.social.FBLeaderBoardsFriends;
import com.welvaren.sdk.base.support.LanguageParser;
import com.welvaren.sdk.event.WelvarenMedia;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The overseas (HW) special APIs, hw_api_*: each goes to its welvaren counterpart. FN answers
 * 1 = success, 0 = failure; welvaren's SsjjHaiWaiListener answers 0 = success, 1 = failure.
 */
public class FNSpecialAdapterHW extends SsjjFNSpecialAdapter {
    public static final int CODE_SUCCESS = 1;
    public static final int CODE_FAILURE = 0;

    /** Facebook results come back through the activity; FNAdapterHW forwards them here. */
    static final CallbackManager callbackManager = CallbackManager.Factory.create();

    /** Every name the test panel offers, supported here or not. */
    private static final List<String> FUNC_NAMES = Arrays.asList("hw_api_bindTempAccount",
            "hw_api_uploadHeadImage", "hw_api_pickImageFromCamera", "hw_api_pickImageFromLocal",
            "hw_api_getHeadImage", "hw_api_getFBFriendList", "hw_api_inviteFBfriends", "hw_api_getFBUserInfo",
            "hw_api_storePraiseGuide", "hw_api_getFBfriendListWithAppInstall", "hw_api_logPaySuccess",
            "hw_api_selectLanguage", "hw_api_isRewardedVideoAvailable", "hw_api_showRewardedVideo",
            "hw_api_logFinishGuideFFA", "hw_api_logFinishGuideSURVIVAL", "hw_api_logFinishGuide",
            "hw_api_loginServerLog", "hw_api_facebookShareAndLike", "hw_api_eventLog", "hw_api_eventFBLog",
            "hw_api_eventAFLog", "hw_api_logRoleLoginLog", "hw_api_translateContent");

    /** What welvaren can do; inviteFBfriends, head images, image picking and FFA/SURVIVAL guides it cannot. */
    private static final List<String> SUPPORTED = Arrays.asList("hw_api_logRoleLoginLog",
            "hw_api_logPaySuccess", "hw_api_eventLog", "hw_api_eventAFLog", "hw_api_eventFBLog",
            "hw_api_loginServerLog", "hw_api_logFinishGuide", "hw_api_translateContent", "hw_api_selectLanguage",
            "hw_api_facebookShareAndLike", "hw_api_getFBUserInfo", "hw_api_getFBFriendList",
            "hw_api_getFBfriendListWithAppInstall", "hw_api_isRewardedVideoAvailable",
            "hw_api_showRewardedVideo", "hw_api_bindTempAccount", "hw_api_storePraiseGuide");

    public static List<String> getFuncNameList() {
        return FUNC_NAMES;
    }

    @Override
    public boolean isSurportApi(String api) {
        return SUPPORTED.contains(api);
    }

    @Override
    public void invoke(final Activity activity, String api, SsjjFNParams params, final SsjjFNListener listener) {
        LogUtil.i("invoke " + api + " " + params);
        if ("hw_api_logRoleLoginLog".equals(api)) {
            WelvarenMedia.getInstance().roleLoginLog(activity, params.get("hw_param_log_roleId"), params.get("hw_param_log_roleName"));
            answer(listener, CODE_SUCCESS, "ok", null);
        } else if ("hw_api_logPaySuccess".equals(api)) {
            WelvarenMedia.getInstance().purchaseEvent(activity, params.get("hw_param_log_money"), params.get("hw_param_order_id"));
            answer(listener, CODE_SUCCESS, "ok", null);
        } else if ("hw_api_eventLog".equals(api)) {
            WelvarenMedia.getInstance().eventLog(activity, params.get("hw_param_log_eventName"));
            answer(listener, CODE_SUCCESS, "ok", null);
        } else if ("hw_api_eventAFLog".equals(api)) {
            WelvarenMedia.getInstance().eventAFLog(activity, params.get("hw_param_AF_eventName"));
            answer(listener, CODE_SUCCESS, "ok", null);
        } else if ("hw_api_eventFBLog".equals(api)) {
            WelvarenMedia.getInstance().eventFbLog(activity, params.get("hw_param_FB_eventName"));
            answer(listener, CODE_SUCCESS, "ok", null);
        } else if ("hw_api_loginServerLog".equals(api)) {
            WelvarenMedia.getInstance().selectServer(activity, params.get("hw_param_log_serverId"));
            answer(listener, CODE_SUCCESS, "ok", null);
        } else if ("hw_api_logFinishGuide".equals(api)) {
            WelvarenMedia.getInstance().finishGuideEvent(activity, params.get("hw_param_logFinishGuide_contentId"));
            answer(listener, CODE_SUCCESS, "ok", null);
        } else if ("hw_api_translateContent".equals(api)) {
            WelvarenSDK.getInstance().translate(activity, params.get("hw_param_translate_content"), new SsjjHaiWaiListener() {
                @Override
                public void onCallback(int code, String msg, SsjjHaiWaiParams data) {
                    // welvaren 0 = translated, msg is the text.
                    answer(listener, code == 0 ? CODE_SUCCESS : CODE_FAILURE, msg, null);
                }

                @Override
                public void onSsjjHaiWaiComplete(SsjjHaiWaiParams data) {
                }
            });
        } else if ("hw_api_selectLanguage".equals(api)) {
            // welvaren's language id of the FN language name
            String id = null;
            for (Object key : LanguageParser.languageCodes.keySet()) {
                if (LanguageParser.languageCodes.get(key).equals(params.get("hw_param_language_type"))) id = (String) key;
            }
            if (id == null) {
                answer(listener, CODE_FAILURE, "unknown language " + params.get("hw_param_language_type"), null);
            } else {
                WelvarenSDK.getInstance().setLanguage(activity, id);
                answer(listener, CODE_SUCCESS, "ok", null);
            }
        } else if ("hw_api_facebookShareAndLike".equals(api)) {
            facebookShareAndLike(activity, params, listener);
        } else if ("hw_api_getFBUserInfo".equals(api)) {
            getFBUserInfo(activity, params, listener);
        } else if ("hw_api_getFBFriendList".equals(api)) {
            FBGetFriendsList.getInstance().setActivity(activity, callbackManager, new FBGetFriendsListCallback() {
                @Override
                public void onGetFBList(boolean ok, String resultJson) {
                    if (!ok) {
                        answer(listener, CODE_FAILURE, resultJson, null);
                        return;
                    }
                    ArrayList<SsjjFNParams> list = new ArrayList<SsjjFNParams>();
                    JSONArray arr = parseArray(resultJson);
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject o = arr.optJSONObject(i);
                        if (o == null) continue;
                        SsjjFNParams friend = new SsjjFNParams();
                        friend.put("hw_param_fb_friend_id", o.optString("id"));
                        friend.put("hw_param_fb_friend_fbName", o.optString("name"));
                        JSONObject pic = o.optJSONObject("picture");
                        JSONObject picData = pic == null ? null : pic.optJSONObject("data");
                        friend.put("hw_param_fb_friend_imageUrl", picData == null ? "" : picData.optString("url"));
                        list.add(friend);
                    }
                    SsjjFNParams data = new SsjjFNParams();
                    data.putObj("hw_param_fb_friendlist", list);
                    answer(listener, CODE_SUCCESS, "ok", data);
                }
            });
            FBGetFriendsList.getInstance().getFriendsList();
        } else if ("hw_api_getFBfriendListWithAppInstall".equals(api)) {
            FBLeaderBoardsFriends.getInstance().setActivity(activity, callbackManager, new FBLeaderBoardsFriendsCallback() {
                @Override
                public void ongetListSuccess(ArrayList friends) {
                    ArrayList<SsjjFNParams> list = new ArrayList<SsjjFNParams>();
                    for (Object o : friends) {
                        FBFriend f = (FBFriend) o;
                        SsjjFNParams friend = new SsjjFNParams();
                        friend.put("hw_param_fb_friend_id", f.id);
                        friend.put("hw_param_fb_friend_fbName", f.name);
                        friend.put("hw_param_fb_friend_imageUrl", f.imageUrl);
                        friend.put("hw_param_fb_friend_userId", f.userId);
                        friend.put("hw_param_fb_friend_userName", f.userName);
                        list.add(friend);
                    }
                    SsjjFNParams data = new SsjjFNParams();
                    data.putObj("hw_param_fb_friendlist", list);
                    answer(listener, CODE_SUCCESS, "ok", data);
                }

                @Override
                public void onError(String msg) {
                    answer(listener, CODE_FAILURE, msg, null);
                }
            });
            FBLeaderBoardsFriends.getInstance().getFriendsList();
        } else if ("hw_api_isRewardedVideoAvailable".equals(api)) {
            boolean available = WelvarenAdManager.getInstance().isRewardedVideoAvailable();
            answer(listener, available ? CODE_SUCCESS : CODE_FAILURE, available ? "available" : "not available", null);
        } else if ("hw_api_showRewardedVideo".equals(api)) {
            WelvarenSDK.getInstance().showRewardedVideo(params.get("hw_param_video_placementName"), new SsjjHaiWaiListener() {
                @Override
                public void onCallback(int code, String msg, SsjjHaiWaiParams p) {
                    if (code != 0) {
                        answer(listener, CODE_FAILURE, msg, null);
                        return;
                    }
                    SsjjFNParams data = new SsjjFNParams();
                    data.put("hw_param_video_placementName", str(p, "placementName"));
                    data.put("hw_param_video_placementId", str(p, "placementId"));
                    data.put("hw_param_video_rewardName", str(p, "rewardName"));
                    data.put("hw_param_video_rewardAmount", str(p, "rewardAmount"));
                    answer(listener, CODE_SUCCESS, msg, data);
                }

                @Override
                public void onSsjjHaiWaiComplete(SsjjHaiWaiParams p) {
                }
            });
        } else if ("hw_api_bindTempAccount".equals(api)) {
            WelvarenSDK.getInstance().bindTempAccount(activity, new WelvarenDialogListener() {
                @Override
                public void onComplete(Bundle values) {
                    SsjjFNParams data = new SsjjFNParams();
                    data.put("hw_param_bind_username", values.getString("username"));
                    data.put("hw_param_bind_timestamp", values.getString("timestamp"));
                    data.put("hw_param_bind_suid", values.getString("suid"));
                    data.put("hw_param_bind_suidSignStr", values.getString("suidSignStr"));
                    answer(listener, CODE_SUCCESS, "ok", data);
                }

                @Override
                public void onWelvarenException(WelvarenException e) {
                    answer(listener, CODE_FAILURE, e.getMessage(), null);
                }

                @Override
                public void onError(DialogError e) {
                    answer(listener, CODE_FAILURE, e.getMessage(), null);
                }

                @Override
                public void onCancel() {
                    answer(listener, CODE_FAILURE, "cancel", null);
                }
            });
        } else if ("hw_api_storePraiseGuide".equals(api)) {
            storePraiseGuide(activity, listener);
        } else {
            super.invoke(activity, api, params, listener);
        }
    }

    private void facebookShareAndLike(Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        FBShareDoc doc = new FBShareDoc();
        doc.link = localized(activity, FNConfigEN.facebookShareLink);
        doc.imageUrl = localized(activity, FNConfigEN.facebookShareImageUrl);
        String pageId = localized(activity, FNConfigEN.facebookPageId);
        String likeLink = localized(activity, FNConfigEN.facebookLikeLink);
        FBShareAndLike.showShareAndLikeDialog(activity, doc, callbackManager, pageId, likeLink,
                params.get("hw_param_fb_roleId"), params.get("hw_param_fb_serverId"), new FBShareCallback() {
                    @Override
                    public void onShareSuccess() {
                        answer(listener, CODE_SUCCESS, "ok", null);
                    }

                    @Override
                    public void onShareFail() {
                        answer(listener, CODE_FAILURE, "share failed", null);
                    }
                });
    }

    private void getFBUserInfo(Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        String id = params.get("hw_param_fb_user_id");
        // An empty id means the logged-in Facebook user, which welvaren asks for with null.
        FBGetFriendsList.getInstance().getFBUserInfo(activity, TextUtils.isEmpty(id) ? null : id, callbackManager,
                new SsjjHaiWaiListener() {
                    @Override
                    public void onCallback(int code, String msg, SsjjHaiWaiParams p) {
                        if (code != 0) answer(listener, CODE_FAILURE, msg, null);
                    }

                    @Override
                    public void onSsjjHaiWaiComplete(SsjjHaiWaiParams p) {
                        String uid = str(p, "uid");
                        if (TextUtils.isEmpty(uid)) {
                            answer(listener, CODE_FAILURE, "no user info", null);
                            return;
                        }
                        SsjjFNParams data = new SsjjFNParams();
                        data.put("hw_param_fb_user_id", uid);
                        data.put("hw_param_fn_user_name", str(p, "nickname"));
                        data.put("hw_param_fn_user_imageUrl", str(p, "picture"));
                        answer(listener, CODE_SUCCESS, "ok", data);
                    }
                });
    }

    /** Opens this app's Google Play page: the store app, else the web page. */
    private void storePraiseGuide(Activity activity, SsjjFNListener listener) {
        String pkg = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
            answer(listener, CODE_SUCCESS, "ok", null);
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
                answer(listener, CODE_SUCCESS, "ok", null);
            } catch (ActivityNotFoundException e2) {
                answer(listener, CODE_FAILURE, e2.getMessage(), null);
            }
        }
    }

    /** The value of a "lang@@value@@lang@@value" config in the SDK's language, else in English. */
    static String localized(Activity activity, String config) {
        Map<String, String> values = Utils.parseMulParam(config);
        if (values == null) return config;
        String value = values.get(Utils.getRegionSign(WelvarenSDK.getInstance().getSdkCurLanguage(activity)));
        return value != null ? value : values.get("en");
    }

    private static String str(SsjjHaiWaiParams p, String key) {
        String v = p == null ? null : p.getString(key);
        return v == null ? "" : v;
    }

    private static JSONArray parseArray(String json) {
        try {
            return new JSONArray(json);
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    private static void answer(SsjjFNListener listener, int code, String msg, SsjjFNParams data) {
        if (listener != null) listener.onCallback(code, msg, data);
    }
}
