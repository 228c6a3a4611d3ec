/*
 * Serves the overseas special APIs named hw_api_* by matching the API name in invoke and calling
 * the matching welvaren, Facebook or Android feature; names it does not know go to the base
 * adapter. Event logs and checks answer before invoke returns, while translation, Facebook, video,
 * binding and head-image calls answer from their callbacks, mapping welvaren's 0 to CODE_SUCCESS.
 * An image pick spans two calls: pick stores the request code, listener, activity and output path
 * in static fields and starts an activity, and the static onActivityResult, called by FNAdapterHW,
 * answers and clears them. All Facebook calls share the static callbackManager, which is fed the
 * same way.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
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
import com.welvaren.sdk.ApiConfig;
import com.welvaren.sdk.WelvarenAdManager;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.FBShareAndLike;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.social.FBGetFriendsList;
import com.welvaren.sdk.base.social.FBLeaderBoardsFriends;
import com.welvaren.sdk.base.support.LanguageParser;
import com.welvaren.sdk.event.WelvarenMedia;
import com.welvaren.xutils.HttpClient;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.client.HttpMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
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

    /** The head images' path on the SDK server: the upload, and each image by id. */
    private static final String HEAD_IMAGE_PATH = "user/head_image/";

    /** Request codes of the image picks, whose results come back through onActivityResult. */
    private static final int REQUEST_CAMERA = 0x4F01, REQUEST_LOCAL = 0x4F02, REQUEST_CROP = 0x4F03;

    /** The pick waiting for its result: request code, listener, activity and output path. */
    private static int pickRequest;
    /**
     * These fields hold one pick at a time: a pick started before the previous one returns
     * overwrites them, and only the newer listener is answered.
     */
    private static SsjjFNListener pickListener;
    private static Activity pickActivity;
    private static String pickOutput;

    /** Every name the test panel offers (it chains pickImageFromCrop after pickImageFromLocal). */
    private static final List<String> FUNC_NAMES = Arrays.asList("hw_api_bindTempAccount",
            "hw_api_uploadHeadImage", "hw_api_pickImageFromCamera", "hw_api_pickImageFromLocal",
            "hw_api_getHeadImage", "hw_api_getFBFriendList", "hw_api_inviteFBfriends", "hw_api_getFBUserInfo",
            "hw_api_storePraiseGuide", "hw_api_getFBfriendListWithAppInstall", "hw_api_logPaySuccess",
            "hw_api_selectLanguage", "hw_api_isRewardedVideoAvailable", "hw_api_showRewardedVideo",
            "hw_api_logFinishGuideFFA", "hw_api_logFinishGuideSURVIVAL", "hw_api_logFinishGuide",
            "hw_api_loginServerLog", "hw_api_facebookShareAndLike", "hw_api_eventLog", "hw_api_eventFBLog",
            "hw_api_eventAFLog", "hw_api_logRoleLoginLog", "hw_api_translateContent");

    /**
     * The list is fixed-size: callers can read it, but add or remove throws.
     */
    public static List<String> getFuncNameList() {
        return FUNC_NAMES;
    }

    @Override
    public boolean isSurportApi(String api) {
        // pickImageFromCrop is accepted here even though getFuncNameList leaves it out.
        return FUNC_NAMES.contains(api) || "hw_api_pickImageFromCrop".equals(api);
    }

    @Override
    public void invoke(final Activity activity, String api, SsjjFNParams params, final SsjjFNListener listener) {
        LogUtil.i("invoke " + api + " " + params);
        // Each log-only API passes one or two params to WelvarenMedia and answers CODE_SUCCESS
        // straight away, with no result from the media call to check.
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
        } else if ("hw_api_logFinishGuideFFA".equals(api) || "hw_api_logFinishGuideSURVIVAL".equals(api)) {
            // The event id is the API name minus the shared prefix: hw_api_logFinishGuideFFA gives
            // FFA, and hw_api_logFinishGuideSURVIVAL gives SURVIVAL.
            WelvarenMedia.getInstance().finishGuideEvent(activity, api.substring("hw_api_logFinishGuide".length()));
            answer(listener, CODE_SUCCESS, "ok", null);
        } else if ("hw_api_translateContent".equals(api)) {
            WelvarenSDK.getInstance().translate(activity, params.get("hw_param_translate_content"), new SsjjHaiWaiListener() {
                @Override
                public void onCallback(int code, String msg, SsjjHaiWaiParams data) {
                    // welvaren 0 = translated, msg is the text.
                    answer(listener, code == 0 ? CODE_SUCCESS : CODE_FAILURE, msg, null);
                }

                // Left empty: the answer comes from onCallback alone.
                @Override
                public void onSsjjHaiWaiComplete(SsjjHaiWaiParams data) {
                }
            });
        } else if ("hw_api_selectLanguage".equals(api)) {
            // welvaren's language id of the FN language name
            String id = null;
            // The keys of languageCodes serve as welvaren ids and the values as language names;
            // the loop keeps the id whose name equals hw_param_language_type, the last one if
            // several match, and a missing param matches nothing and fails below.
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
            // The callback is registered with the shared callbackManager before getFriendsList
            // starts the request, so the result has somewhere to go.
            FBGetFriendsList.getInstance().setActivity(activity, callbackManager, new FBGetFriendsListCallback() {
                @Override
                public void onGetFBList(boolean ok, String resultJson) {
                    if (!ok) {
                        answer(listener, CODE_FAILURE, resultJson, null);
                        return;
                    }
                    ArrayList<SsjjFNParams> list = new ArrayList<SsjjFNParams>();
                    // resultJson is read as an array of friend objects;
                    // [{"id":"7","name":"A","picture":{"data":{"url":"u"}}}] gives one entry with
                    // id 7, name A and image u. Entries that are not objects are skipped, a
                    // missing picture gives an empty URL, and text that does not parse gives an
                    // empty list, still answered as success.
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
            // Same order as above: the callback first, then getFriendsList.
            FBLeaderBoardsFriends.getInstance().setActivity(activity, callbackManager, new FBLeaderBoardsFriendsCallback() {
                @Override
                public void ongetListSuccess(ArrayList friends) {
                    ArrayList<SsjjFNParams> list = new ArrayList<SsjjFNParams>();
                    for (Object o : friends) {
                        // Each element of the raw list is cast to FBFriend, and its fields are
                        // copied as they are, so any of them may be null.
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
            // Answered at once: success means a video can be shown now.
            boolean available = WelvarenAdManager.getInstance().isRewardedVideoAvailable();
            answer(listener, available ? CODE_SUCCESS : CODE_FAILURE, available ? "available" : "not available", null);
        } else if ("hw_api_showRewardedVideo".equals(api)) {
            WelvarenSDK.getInstance().showRewardedVideo(params.get("hw_param_video_placementName"), new SsjjHaiWaiListener() {
                @Override
                public void onCallback(int code, String msg, SsjjHaiWaiParams p) {
                    // Only code 0 counts as rewarded; a missing reward field becomes an empty
                    // string through str.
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
                    // Cancelling the bind dialog is reported as a failure with the message cancel.
                    answer(listener, CODE_FAILURE, "cancel", null);
                }
            });
        } else if ("hw_api_storePraiseGuide".equals(api)) {
            storePraiseGuide(activity, listener);
        } else if ("hw_api_inviteFBfriends".equals(api)) {
            inviteFBfriends(activity, params, listener);
        } else if ("hw_api_uploadHeadImage".equals(api)) {
            uploadHeadImage(params, listener);
        } else if ("hw_api_getHeadImage".equals(api)) {
            getHeadImage(activity, params.get("hw_param_imageId"), listener);
        } else if ("hw_api_pickImageFromCamera".equals(api)) {
            // Camera and crop must have an output path; the gallery pick needs none, because its
            // image comes back in the result Intent.
            pick(activity, new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA, params.get("hw_param_camera_outputPath"), listener);
        } else if ("hw_api_pickImageFromLocal".equals(api)) {
            pick(activity, new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_LOCAL, null, listener);
        } else if ("hw_api_pickImageFromCrop".equals(api)) {
            Intent crop = new Intent("com.android.camera.action.CROP");
            crop.setDataAndType(Uri.fromFile(new File(String.valueOf(params.get("hw_param_imagePath")))), "image/*");
            crop.putExtra("crop", "true");
            try {
                // If the width parses but the height does not, only aspectX is set on the intent.
                crop.putExtra("aspectX", Integer.parseInt(params.get("hw_param_crop_aspectW")));
                crop.putExtra("aspectY", Integer.parseInt(params.get("hw_param_crop_aspectH")));
            } catch (NumberFormatException e) {
                // no aspect given: a free crop
            }
            crop.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            // The cropped image is not requested inside the result Intent; onActivityResult
            // reports the output path instead.
            crop.putExtra("return-data", false);
            pick(activity, crop, REQUEST_CROP, params.get("hw_param_crop_outputPath"), listener);
        } else {
            // Any other name goes to SsjjFNSpecialAdapter.
            super.invoke(activity, api, params, listener);
        }
    }

    private void facebookShareAndLike(Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        FBShareDoc doc = new FBShareDoc();
        // Each of the four config values is resolved for the current SDK language before the
        // dialog opens; the role and server ids are passed through to welvaren.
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
                        // Only failures are answered here; on success the data arrives in
                        // onSsjjHaiWaiComplete, which sends the answer.
                        if (code != 0) answer(listener, CODE_FAILURE, msg, null);
                    }

                    @Override
                    public void onSsjjHaiWaiComplete(SsjjHaiWaiParams p) {
                        String uid = str(p, "uid");
                        // A result without a uid is answered as a failure even though welvaren
                        // completed.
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

    /** A Facebook game request with the text to the given ids: a list, or a JSON array or comma list from Unity. */
    private void inviteFBfriends(Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        List<String> ids = new ArrayList<String>();
        Object given = params.getObj("hw_param_idsToInvite");
        // Worked cases: a list [" 1", null] gives ["1", ""]; the text ["1","2"] parses as JSON to
        // ["1","2"]; the text 1, 2 is not JSON, so it gives an empty array and falls back to the
        // comma split ["1","2"]; with no param the recipient list stays empty.
        if (given instanceof Collection) {
            for (Object id : (Collection<?>) given) ids.add(id == null ? "" : id.toString().trim());
        } else if (given != null) {
            JSONArray arr = parseArray(given.toString());
            for (int i = 0; i < arr.length(); i++) ids.add(arr.optString(i).trim());
            if (arr.length() == 0) {
                for (String id : given.toString().split(",")) ids.add(id.trim());
            }
        }
        GameRequestDialog dialog = new GameRequestDialog(activity);
        dialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                answer(listener, CODE_SUCCESS, "ok", null);
            }

            @Override
            public void onCancel() {
                answer(listener, CODE_FAILURE, "cancel", null);
            }

            @Override
            public void onError(FacebookException e) {
                answer(listener, CODE_FAILURE, e.getMessage(), null);
            }
        });
        // The request is sent with hw_param_inviteDoc as its message, and its outcome reaches the
        // callback above through callbackManager.
        dialog.show(new GameRequestContent.Builder().setMessage(params.get("hw_param_inviteDoc")).setRecipients(ids).build());
    }

    /** Posts the image for the logged-in user to the SDK server, which answers its id and URL. */
    private void uploadHeadImage(SsjjFNParams params, final SsjjFNListener listener) {
        // The current user's access token goes with the image, so login is checked before the
        // image file is even read.
        if (!LoginManager.getInstance().isLoggedIn()) {
            answer(listener, CODE_FAILURE, "not logged in", null);
            return;
        }
        byte[] image = headImage(params);
        if (image == null) {
            answer(listener, CODE_FAILURE, "no image at " + params.get("hw_param_imagePath"), null);
            return;
        }
        RequestParams request = new RequestParams();
        // App parameters are added first, then the token, the image type, and the image as Base64
        // without line breaks so it stays a single form value.
        LoginManager.appInfo.fillRequestParams(request);
        request.addBodyParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
        request.addBodyParameter("image_type", params.get("hw_param_imageType"));
        request.addBodyParameter("image", Base64.encodeToString(image, Base64.NO_WRAP));
        // The upload goes to the base URL followed by user/head_image/upload.
        HttpClient.defaultClient.send(HttpMethod.POST, ApiConfig.getBaseUrl() + HEAD_IMAGE_PATH + "upload", request,
                new RequestCallBack() {
                    @Override
                    public void onSuccess(ResponseInfo info) {
                        JSONObject reply;
                        try {
                            reply = new JSONObject(String.valueOf(info.result));
                        } catch (JSONException e) {
                            answer(listener, CODE_FAILURE, "bad answer: " + info.result, null);
                            return;
                        }
                        JSONObject result = reply.optJSONObject("result");
                        // Success needs code 0 and a result object, and a missing code reads as
                        // -1. For {"code":0,"result":{"image_id":"7","image_url":"u"}} the answer
                        // carries image id 7 and URL u; any other reply is answered with its msg.
                        if (reply.optInt("code", -1) != 0 || result == null) {
                            answer(listener, CODE_FAILURE, reply.optString("msg"), null);
                            return;
                        }
                        SsjjFNParams data = new SsjjFNParams();
                        data.put("hw_param_imageId", result.optString("image_id"));
                        data.put("hw_param_imageUrl", result.optString("image_url"));
                        answer(listener, CODE_SUCCESS, "ok", data);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        answer(listener, CODE_FAILURE, msg, null);
                    }
                });
    }

    /**
     * The image at hw_param_imagePath, scaled to hw_param_imageCustomSize ("W*H") when that is given,
     * as JPEG when hw_param_imageIsCompress is "true", else as PNG; null when there is no image.
     */
    private static byte[] headImage(SsjjFNParams params) {
        String path = params.get("hw_param_imagePath");
        // The path must name an existing file; a file that does not decode as an image also gives
        // null.
        Bitmap bitmap = TextUtils.isEmpty(path) || !new File(path).isFile() ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) return null;
        // "128*96" splits on the literal star into 128 and 96 and scales to 128 by 96. A missing
        // size reads as "null" and fails to parse, "128" alone has no second part, and a zero or
        // negative size makes createScaledBitmap throw; each of these is a RuntimeException caught
        // below, and the decoded size is kept.
        String[] size = String.valueOf(params.get("hw_param_imageCustomSize")).split("\\*");
        try {
            bitmap = Bitmap.createScaledBitmap(bitmap, Integer.parseInt(size[0].trim()), Integer.parseInt(size[1].trim()), true);
        } catch (RuntimeException e) {
            // no usable size: the image keeps its own
        }
        boolean compress = "true".equalsIgnoreCase(params.get("hw_param_imageIsCompress"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG is written at quality 80 when compressing; PNG is lossless, so its 100 does not
        // change the output.
        bitmap.compress(compress ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, compress ? 80 : 100, out);
        return out.toByteArray();
    }

    /** The bytes of an uploaded head image, fetched from its URL on the SDK server. */
    private void getHeadImage(Activity activity, String id, final SsjjFNListener listener) {
        if (TextUtils.isEmpty(id)) {
            answer(listener, CODE_FAILURE, "no image id", null);
            return;
        }
        // The cache file is named with nanoTime so downloads do not share a target; it is deleted
        // in finally once its bytes are read, so only the bytes reach the listener.
        String target = new File(activity.getCacheDir(), "head_image_" + System.nanoTime()).getPath();
        // The image URL is the base URL plus user/head_image/ and the id; Uri.encode keeps the id
        // a single path segment, so a/b becomes a%2Fb.
        HttpClient.defaultClient.download(ApiConfig.getBaseUrl() + HEAD_IMAGE_PATH + Uri.encode(id), target, false, false,
                new RequestCallBack() {
                    @Override
                    public void onSuccess(ResponseInfo info) {
                        File file = (File) info.result;
                        try {
                            SsjjFNParams data = new SsjjFNParams();
                            data.putObj("hw_param_imageData", Files.readAllBytes(file.toPath()));
                            answer(listener, CODE_SUCCESS, "ok", data);
                        } catch (IOException e) {
                            answer(listener, CODE_FAILURE, e.toString(), null);
                        } finally {
                            file.delete();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        answer(listener, CODE_FAILURE, msg, null);
                    }
                });
    }

    /** Starts a camera, gallery or crop activity (camera and crop write to output); its result comes to onActivityResult. */
    private static void pick(Activity activity, Intent intent, int requestCode, String output, SsjjFNListener listener) {
        // Only the gallery pick skips the output path; for camera and crop the parent directories
        // are created and the path is passed as EXTRA_OUTPUT.
        if (requestCode != REQUEST_LOCAL) {
            if (TextUtils.isEmpty(output)) {
                answer(listener, CODE_FAILURE, "no output path", null);
                return;
            }
            new File(output).getAbsoluteFile().getParentFile().mkdirs();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(output)));
        }
        // The state is stored before the activity starts, because onActivityResult reads it when
        // the result arrives later; the three request codes also decide the result key there.
        pickRequest = requestCode;
        pickListener = listener;
        pickActivity = activity;
        pickOutput = output;
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            // no app for it, or the system refuses to share the path (file Uris, API 24 and up)
            pickListener = null;
            // With the listener cleared, onActivityResult ignores any later result for this code,
            // and the failure is answered here instead.
            pickActivity = null;
            answer(listener, CODE_FAILURE, e.getMessage(), null);
        }
    }

    /**
     * The result of a pick, which MainActivity.onActivityResult hands on through FNAdapterHW: code 1 with
     * the output path (the picked image's file path for the gallery), code 0 on a cancel.
     */
    static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no pick waiting or a different request code, the result is left alone, which lets
        // FNAdapterHW forward every result here.
        if (pickListener == null || requestCode != pickRequest) return;
        SsjjFNListener listener = pickListener;
        Activity activity = pickActivity;
        // The pending state is cleared before answering, so each pick is answered once and a new
        // pick started from inside the listener is not wiped afterwards.
        pickListener = null;
        pickActivity = null;
        if (resultCode != Activity.RESULT_OK) {
            answer(listener, CODE_FAILURE, "cancel", null);
            return;
        }
        // Camera and crop report the path given at pick time without checking it; for the gallery,
        // pathOf turns the result's Uri into a file path, and a missing Intent or Uri ends as no
        // image.
        String path = requestCode != REQUEST_LOCAL ? pickOutput : data == null ? null : pathOf(activity, data.getData());
        if (path == null) {
            answer(listener, CODE_FAILURE, "no image", null);
            return;
        }
        SsjjFNParams result = new SsjjFNParams();
        // The key follows the request code, matching the param that named the output: camera,
        // crop, otherwise local.
        result.put(requestCode == REQUEST_CAMERA ? "hw_param_camera_outputPath"
                : requestCode == REQUEST_CROP ? "hw_param_crop_outputPath" : "hw_param_local_outputPath", path);
        answer(listener, CODE_SUCCESS, "ok", result);
    }

    /** A file Uri's path; the content of any other Uri (a gallery's) is copied to a file in the cache. */
    private static String pathOf(Activity activity, Uri uri) {
        if (uri == null) return null;
        // A Uri with no scheme or the file scheme is already a path; any other Uri, such as a
        // content Uri, has its content copied.
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) return uri.getPath();
        File copy = new File(activity.getCacheDir(), "picked_" + System.currentTimeMillis());
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            // A provider that returns no stream gives null, as does any read or write error below.
            if (in == null) return null;
            // REPLACE_EXISTING lets a copy reuse a name left by a pick in the same millisecond
            // instead of throwing.
            Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return copy.getPath();
        } catch (IOException e) {
            return null;
        }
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
        // A config that does not parse as multi-language is returned unchanged. With values {en:
        // A, th: B}, an SDK language whose getRegionSign is th gives B, and any sign with no value
        // falls back to A.
        if (values == null) return config;
        String value = values.get(Utils.getRegionSign(WelvarenSDK.getInstance().getSdkCurLanguage(activity)));
        return value != null ? value : values.get("en");
    }

    private static String str(SsjjHaiWaiParams p, String key) {
        // Null params or a missing key give an empty string, so FN data never holds null for these
        // fields.
        String v = p == null ? null : p.getString(key);
        return v == null ? "" : v;
    }

    private static JSONArray parseArray(String json) {
        try {
            return new JSONArray(json);
        } catch (Exception e) {
            // Any exception, including one from null or non-array text, yields an empty array, so
            // callers simply loop zero times.
            return new JSONArray();
        }
    }

    private static void answer(SsjjFNListener listener, int code, String msg, SsjjFNParams data) {
        // A null listener drops the answer.
        if (listener != null) listener.onCallback(code, msg, data);
    }
}
