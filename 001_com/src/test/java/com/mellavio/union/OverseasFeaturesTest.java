/*
 * Robolectric tests that call the host activity's overseas entry points the way the game does.
 * They then check what reached the recorded AppsFlyer, Facebook, Firebase, IronSource and store
 * calls, the local SDK server, and the messages sent back to Unity. Before each test the activity
 * is launched and the three event lists are emptied, so the name lookups below only see that
 * test's events. A CommonFnCallInvoke call is answered by a CommonFnInvokeCallback message. Its
 * JSON echoes func and carries code ("1" on success, "0" on failure) and a data string that holds
 * further JSON.
 */
package com.mellavio.union;

import static com.mellavio.test.Views.last;
import static com.mellavio.test.Views.sent;
import static com.mellavio.union.MainActivityTest.click;
import static com.mellavio.union.MainActivityTest.idle;
import static com.mellavio.union.MainActivityTest.launch;
import static com.mellavio.union.MainActivityTest.resetLogin;
import static com.mellavio.union.MainActivityTest.shownDialog;
import static com.mellavio.union.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.appsflyer.AppsFlyerLib;
import com.facebook.AccessToken;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.widget.GameRequestDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.model.Placement;
import com.mellavio.test.Backend;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.account.DeviceInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import stubs.server.SdkServer;

/** The overseas jobs as Unity starts them: event logs, Facebook, translation, rewarded video, store praise. */
@RunWith(RobolectricTestRunner.class)
public class OverseasFeaturesTest {
    /**
     * Set anew before every test by start(); each test drives this instance.
     */
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        activity = launch();
        // The event lists are static, so events from launch or earlier tests would otherwise
        // satisfy the name lookups.
        AppsFlyerLib.events.clear();
        AppEventsLogger.events.clear();
        FirebaseAnalytics.events.clear();
    }

    /**
     * Returns the values of the first AppsFlyer event with that name, or null when none was
     * logged; the tests rely on null to prove an event did not reach this logger.
     */
    private static Map<String, Object> af(String name) {
        for (AppsFlyerLib.Event e : AppsFlyerLib.events) if (e.name.equals(name)) return e.values;
        return null;
    }

    /**
     * Same first-match-or-null lookup over the Facebook events, returning the whole event so both
     * valueToSum and params can be checked.
     */
    private static AppEventsLogger.Event fb(String name) {
        for (AppEventsLogger.Event e : AppEventsLogger.events) if (e.name.equals(name)) return e;
        return null;
    }

    /**
     * First Firebase event with that name, or null; its params bundle holds the logged values.
     */
    private static FirebaseAnalytics.LoggedEvent fa(String name) {
        for (FirebaseAnalytics.LoggedEvent e : FirebaseAnalytics.events) if (e.name.equals(name)) return e;
        return null;
    }

    /** CommonFnCallInvoke and the CommonFnInvokeCallback it brings. */
    private JSONObject invoke(String func, String params) throws Exception {
        // The count is taken before the call so the wait ends only on a new callback, not on one
        // left by an earlier invoke; last() then reads that new message.
        final int before = sent("CommonFnInvokeCallback").size();
        activity.CommonFnCallInvoke(func, params);
        waitFor(() -> sent("CommonFnInvokeCallback").size() > before);
        JSONObject r = new JSONObject(last("CommonFnInvokeCallback"));
        // Checks that the answer belongs to this call and not to another function's callback.
        assertEquals(func, r.getString("func"));
        return r;
    }

    @Test
    public void eventLogsReachAppsFlyerFacebookAndFirebaseWithTheirValues() {
        // All the logging calls come first and are checked afterwards, which works because each
        // lookup matches by event name rather than by position.
        activity.logForPaySuccess("9.99", "order-77");
        activity.logForAFAndFB("tutorialDone");
        activity.logForAF("afOnly");
        activity.logForFB("fbOnly");
        activity.PostLog("customEvent");
        activity.logRoleLogin("Hero", "r42");
        activity.logSelectServerHW("s7");
        activity.logForFinishGuide("guide3");
        activity.logCreateRole("r42", "Hero", "s7", "Seven");
        activity.logRoleLevel("10", "s7");
        activity.logEnterGame("r42", "Hero", "10", "s8", "Eight");
        activity.CommonFnCallInvoke("hw_api_logFinishGuideSURVIVAL", "");
        // Runs pending main-looper work so that logging posted by these calls has happened before
        // the assertions.
        idle();

        assertEquals("9.99", af("Purchase").get("af_revenue"));
        assertEquals("USD", af("Purchase").get("af_currency"));
        assertEquals("order-77", af("Purchase").get("af_order_id"));
        // The amount arrives as the string "9.99" and reaches Facebook and Firebase as a number,
        // so it is compared within 1e-9.
        assertEquals(9.99, fb("fb_mobile_purchase").valueToSum, 1e-9);
        assertEquals(9.99, fa("Purchase").params.getDouble(FirebaseAnalytics.Param.VALUE), 1e-9);
        assertTrue(sent("PrintLogInfo").contains("logForPaySuccess: 9.99"));

        // AF and FB (and Firebase), AF only, FB only, and FN's custom event.
        assertTrue(af("tutorialDone") != null && fb("tutorialDone") != null && fa("tutorialDone") != null);
        // logForAF reaches AppsFlyer alone, and logForFB below reaches Facebook alone; neither
        // reaches Firebase.
        assertTrue(af("afOnly") != null && fb("afOnly") == null && fa("afOnly") == null);
        assertTrue(af("fbOnly") == null && fb("fbOnly") != null && fa("fbOnly") == null);
        assertTrue(af("customEvent") != null && fb("customEvent") != null && fa("customEvent") != null);
        assertTrue(sent("PrintLogInfo").contains("logForAFAndFB: tutorialDone"));

        assertEquals("r42", af("Login role").get("af_role_id"));
        assertEquals("Hero", fb("Login role").params.getString("fb_role_name"));
        assertEquals("r42", fa("LoginRole").params.getString("roleId"));
        assertEquals("s7", af("Server").get("af_server_id"));
        assertEquals("s7", fa("Server").params.getString("serverId"));
        assertEquals("guide3", af("Finish guide").get("af_tutorial_content"));
        assertEquals("guide3", fb("fb_mobile_tutorial_completion").params.getString("fb_content_id"));
        // Matched by value, not name, because the guide here rides in the function name: the
        // suffix SURVIVAL of hw_api_logFinishGuideSURVIVAL shows up as af_tutorial_content.
        assertTrue(AppsFlyerLib.events.stream().anyMatch(e -> "SURVIVAL".equals(e.values.get("af_tutorial_content"))));
        assertEquals("Hero", af("Create role").get("af_role_name"));
        // The level "10" passed to logRoleLevel becomes part of the event name, achieve_level10.
        assertNotNull(af("achieve_level10"));

        // Entering the game keeps role and server for the SDK's requests.
        assertEquals("logEnterGame: 10", last("PrintLogInfo"));
        assertEquals("r42", WelvarenSDK.getInstance().roleInfo.roleId);
        // The server is s8 from logEnterGame, not s7 from the earlier calls, so the last call
        // wins.
        assertEquals("s8", DeviceInfo.getInstance(activity).serverId);
    }

    @Test
    public void facebookShareAndLikeShowsTheDialogAndAShareReportsFacebookShareSucc() throws Exception {
        SdkServer server = Backend.start();
        resetLogin();
        activity.login();
        waitFor(() -> last("OnComplete") != null);
        // A per-run role id, up to six digits, lets saw pick out this test's calls among whatever
        // else the server has recorded.
        String role = "r" + System.nanoTime() % 1000000;

        activity.facebookShareAndLike(role, "s1");
        waitFor(() -> shownDialog() != null);
        assertTrue(saw(server, "fb/util/fb_social_status", role));
        // Presses the dialog button whose label LocalizedStrings gives for that key; the share is
        // then reported to the server and to Unity, and the dialog closes.
        click(LocalizedStrings.get("分享"));
        waitFor(() -> saw(server, "fb/util/update_fb_social_status", role));
        assertEquals("1", last("FacebookShareSucc"));
        assertNull(shownDialog());
    }

    /**
     * True when the server recorded a call to path with this role id and server s1.
     */
    private static boolean saw(SdkServer server, String path, String role) {
        for (SdkServer.Call c : server.calls) {
            if (c.path.equals(path) && role.equals(c.params.get("role_id")) && "s1".equals(c.params.get("server_id"))) return true;
        }
        return false;
    }

    @Test
    public void facebookUserInfoAndBothFriendListsComeBackThroughCommonFnCallInvoke() throws Exception {
        // Starts logged out of Facebook, so the user-info call has to log in first.
        AccessToken.setCurrentAccessToken(null);

        JSONObject r = invoke("hw_api_getFBUserInfo", "");
        assertEquals("1", r.getString("code"));
        JSONObject user = new JSONObject(r.getString("data"));
        assertEquals("10001", user.getString("hw_param_fb_user_id"));
        assertEquals("Test User", user.getString("hw_param_fn_user_name"));
        assertTrue(user.getString("hw_param_fn_user_imageUrl").contains("10001/picture"));

        // Each Facebook login asks for the friends permission: user info's, each list's own when
        // logged out, and the account login's.
        r = invoke("hw_api_getFBFriendList", "null");
        assertEquals("1", r.getString("code"));
        JSONArray invitable = new JSONObject(r.getString("data")).getJSONArray("hw_param_fb_friendlist");
        // The server knows two invitable friends; the first in order is 10004.
        assertEquals(2, invitable.length());
        assertEquals("10004", invitable.getJSONObject(0).getString("hw_param_fb_friend_id"));
        assertEquals("Chen Wei", invitable.getJSONObject(0).getString("hw_param_fb_friend_fbName"));
        assertFalse(invitable.getJSONObject(0).getString("hw_param_fb_friend_imageUrl").isEmpty());

        // Of the friends who play, the server links Ana and Eli to platform accounts.
        AccessToken.setCurrentAccessToken(null);
        // The token is cleared again so this list also has to do its own Facebook login.
        r = invoke("hw_api_getFBfriendListWithAppInstall", "");
        assertEquals("1", r.getString("code"));
        JSONArray playing = new JSONObject(r.getString("data")).getJSONArray("hw_param_fb_friendlist");
        assertEquals(2, playing.length());
        assertEquals("10002", playing.getJSONObject(0).getString("hw_param_fb_friend_id"));
        // The userId and userName come from the platform account the server links to Facebook user
        // 10002.
        assertEquals("880002", playing.getJSONObject(0).getString("hw_param_fb_friend_userId"));
        assertEquals("ana_lima", playing.getJSONObject(0).getString("hw_param_fb_friend_userName"));
        assertEquals("https://graph.facebook.com/10002/picture?type=normal",
                playing.getJSONObject(0).getString("hw_param_fb_friend_imageUrl"));

        AccessToken.setCurrentAccessToken(null);
        r = invoke("hw_api_getFBFriendList", "null");
        assertEquals(2, new JSONObject(r.getString("data")).getJSONArray("hw_param_fb_friendlist").length());
        // A user who declined the friends permission gets an answer too.
        AccessToken.setCurrentAccessToken(new AccessToken("t.10001", "app", "10001", Collections.singleton("public_profile")));
        assertEquals("0", invoke("hw_api_getFBFriendList", "null").getString("code"));
        assertEquals("0", invoke("hw_api_getFBfriendListWithAppInstall", "").getString("code"));

        AccessToken.setCurrentAccessToken(null);
        resetLogin();
        activity.login();
        waitFor(() -> last("OnComplete") != null);
        // Login type 5 is passed through to the account login done with the Facebook token;
        // waiting for the token shows that this login has completed.
        WelvarenSDK.getInstance().facebookSignIn(activity, 5);
        waitFor(() -> AccessToken.getCurrentAccessToken() != null);
        r = invoke("hw_api_getFBfriendListWithAppInstall", "");
        // The token from the account's own Facebook login is enough for the list, without another
        // login.
        assertEquals(2, new JSONObject(r.getString("data")).getJSONArray("hw_param_fb_friendlist").length());
    }

    /** The target is the device's language. */
    @Test
    @Config(qualifiers = "fr-rFR")
    public void translateInfoSendsTheServersTextToUnity() throws Exception {
        // With the device language fr-FR, the server's French text must be sent to Unity
        // unchanged.
        activity.translateInfo("Hello friend, thank you!");
        waitFor(() -> last("OnTranslateResult") != null);
        assertEquals("Bonjour ami, merci!", last("OnTranslateResult"));
    }

    @Test
    @Config(qualifiers = "ja-rJP")
    public void translateInfoGivesTheEmptyResultOnAServerErrorOrNoText() throws Exception {
        activity.translateInfo("hello");
        waitFor(() -> last("OnTranslateResult") != null);
        assertEquals("", last("OnTranslateResult"));
        // Shows that the request went out with the device locale ja-JP as target, even though the
        // answer was empty.
        assertTrue(Backend.start().calls.stream().anyMatch(c -> "ja-JP".equals(c.params.get("target"))));

        // Blank text gets no wait: its empty answer has to be sent at once, making two answers in
        // all.
        activity.translateInfo("  ");
        assertEquals(2, sent("OnTranslateResult").size());
        assertEquals("", last("OnTranslateResult"));
    }

    @Test
    public void rewardedVideoAnswersAvailabilityAndGivesTheReward() throws Exception {
        String show = "{\"hw_param_video_placementName\":\"DefaultRewardedVideo\"}";
        // Before a placement is set, IronSource has no video, so both the availability check and
        // the show answer code "0".
        assertEquals("0", invoke("hw_api_isRewardedVideoAvailable", "").getString("code"));
        JSONObject r = invoke("hw_api_showRewardedVideo", show);
        assertEquals("0", r.getString("code"));
        assertEquals("not available", r.getString("msg"));

        // Placement id 3 and amount 50 come back as the strings "3" and "50" in the reward data.
        IronSource.setTestRewardedVideo(new Placement(3, "DefaultRewardedVideo", "Gems", 50));
        assertEquals("1", invoke("hw_api_isRewardedVideoAvailable", "").getString("code"));
        r = invoke("hw_api_showRewardedVideo", show);
        assertEquals("1", r.getString("code"));
        JSONObject reward = new JSONObject(r.getString("data"));
        assertEquals("DefaultRewardedVideo", reward.getString("hw_param_video_placementName"));
        assertEquals("3", reward.getString("hw_param_video_placementId"));
        assertEquals("Gems", reward.getString("hw_param_video_rewardName"));
        assertEquals("50", reward.getString("hw_param_video_rewardAmount"));
    }

    @Test
    public void headImageIsUploadedScaledForTheUserAndComesBackByItsId() throws Exception {
        File png = new File(activity.getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Asks for compression to 100*100, so the 300x200 PNG is expected back as a 100x100 JPEG.
        String upload = new JSONObject().put("hw_param_imagePath", png.getPath()).put("hw_param_imageIsCompress", "true")
                .put("hw_param_imageCustomSize", "100*100").put("hw_param_imageType", "1").toString();
        // Logged out, the upload answers code "0"; logged in, a path to a missing file answers "0"
        // as well.
        resetLogin();
        assertEquals("0", invoke("hw_api_uploadHeadImage", upload).getString("code"));
        activity.login();
        waitFor(() -> last("OnComplete") != null);
        assertEquals("0", invoke("hw_api_uploadHeadImage", "{\"hw_param_imagePath\":\"/no/such.png\"}").getString("code"));

        JSONObject r = invoke("hw_api_uploadHeadImage", upload);
        assertEquals("1", r.getString("code"));
        String id = new JSONObject(r.getString("data")).getString("hw_param_imageId");
        r = invoke("hw_api_getHeadImage", new JSONObject().put("hw_param_imageId", id).toString());
        assertEquals("1", r.getString("code"));
        JSONArray data = new JSONObject(r.getString("data")).getJSONArray("hw_param_imageData");
        byte[] image = new byte[data.length()];
        // The image bytes come back as a JSON array of ints, and each one is narrowed to a byte.
        for (int i = 0; i < image.length; i++) image[i] = (byte) data.getInt(i);
        // Byte 1 goes in the high half and byte 0 in the low half, so a file starting FF D8 gives
        // 0xD8FF.
        assertEquals(0xD8FF, (image[1] & 0xFF) << 8 | image[0] & 0xFF); // JPEG
        Bitmap got = BitmapFactory.decodeByteArray(image, 0, image.length);
        assertEquals(100, got.getWidth());
        assertEquals(100, got.getHeight());
        // An id the server does not know answers code "0".
        assertEquals("0", invoke("hw_api_getHeadImage", "{\"hw_param_imageId\":\"999999\"}").getString("code"));
    }

    @Test
    public void aGalleryPickAnswersThePickedImagesFileAndACancelledPhotoCodeZero() throws Exception {
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The picked content Uri yields the bytes "jpeg", so the output file must hold exactly
        // these.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream("jpeg".getBytes()));
        activity.CommonFnCallInvoke("hw_api_pickImageFromLocal", "");
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The result is delivered synchronously, so the callback can be read without waitFor.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        JSONObject r = new JSONObject(last("CommonFnInvokeCallback"));
        assertEquals("1", r.getString("code"));
        File file = new File(new JSONObject(r.getString("data")).getString("hw_param_local_outputPath"));
        assertEquals("jpeg", new String(Files.readAllBytes(file.toPath())));

        File photo = new File(activity.getCacheDir(), "photos/photo.jpg");
        activity.CommonFnCallInvoke("hw_api_pickImageFromCamera", new JSONObject().put("hw_param_camera_outputPath", photo.getPath()).toString());
        pick = shadowOf(activity).getNextStartedActivityForResult();
        // The camera intent must point EXTRA_OUTPUT at the file Uri of the path Unity asked for.
        assertEquals(Uri.fromFile(photo), pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        // A cancelled camera answers code "0".
        assertEquals("0", new JSONObject(last("CommonFnInvokeCallback")).getString("code"));
    }

    @Test
    public void inviteSendsAFacebookGameRequestAndAnEmptyIdAnswersTheError() throws Exception {
        // The sent-requests list is static and is cleared so that index 0 is this test's request.
        GameRequestDialog.sent.clear();
        JSONObject r = invoke("hw_api_inviteFBfriends", "{\"hw_param_idsToInvite\":[\"10002\",\"10004\"],\"hw_param_inviteDoc\":\"Join me\"}");
        assertEquals("1", r.getString("code"));
        assertEquals(Arrays.asList("10002", "10004"), GameRequestDialog.sent.get(0).getRecipients());
        assertEquals("Join me", GameRequestDialog.sent.get(0).getMessage());

        // A list holding only an empty id answers code "0" and opens no second dialog, so the
        // count stays 1.
        r = invoke("hw_api_inviteFBfriends", "{\"hw_param_idsToInvite\":[\"\"],\"hw_param_inviteDoc\":\"Join me\"}");
        assertEquals("0", r.getString("code"));
        assertEquals(1, GameRequestDialog.sent.size());
    }

    @Test
    public void googlePlayPraiseOpensTheStorePage() {
        // Drains the activities started during launch, so the next started activity read below is
        // the store intent.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // start-up's own activities
        }
        activity.googlePlayPraise();
        idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        assertEquals("googlePlay跳转成功", last("PrintLogInfo"));
    }
}
