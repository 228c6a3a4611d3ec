/*
 * Tests MainActivity as Unity calls it, reading results from the messages recorded on UnityPlayer.
 * It also holds the helpers the other tests use to drive the SDK's dialogs. launch starts the SDK
 * server, clears the recorded messages, signs the app, starts the activity and names "Main" as the
 * callback object. The dialog helpers look only at the last showing dialog and only at shown
 * views. They idle the main looper, either by a fixed 600 ms after clicks or in 50 ms steps until
 * a condition holds, sleeping real time between steps because server answers arrive on other
 * threads.
 */
package com.mellavio.union;

import static com.mellavio.test.Views.last;
import static com.mellavio.test.Views.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mellavio.test.Backend;
import com.mellavio.test.Views;
import com.mellavio.utils.Config;
import com.unity3d.player.UnityPlayer;
import com.welvaren.sdk.base.login.LoginManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stubs.server.LoginApi;

/** MainActivity as Unity drives it: its public methods, and what reaches UnitySendMessage. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Separates the fields of a first login's OnComplete, e.g. "name = a", SEP, "uid = 7", SEP,
     * "ext = {...}". After a switch, the tests expect "@" instead.
     */
    static final String SEP = Character.toString((char) 1);
    MainActivity activity;

    @Before
    public void start() throws Exception {
        activity = launch();
    }

    /** A started MainActivity whose callbacks go to the object "Main"; Unity's messages cleared. */
    public static MainActivity launch() throws Exception {
        // The server comes first so its URL settings are in place before the activity reads them.
        Backend.start();
        synchronized (UnityPlayer.messages) {
            UnityPlayer.messages.clear();
        }
        // Signing must happen before the activity is built, because onCreate reads the signature.
        signApp();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.setAndroidCallbackUnityObjectName("Main");
        // Idling runs the start-up work posted to the main looper, such as the init answer the
        // tests check.
        idle();
        return activity;
    }

    /** An installed app is signed (onCreate hashes the certificate); Robolectric's is not. */
    static void signApp() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).signatures = new Signature[]{new Signature("00")};
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog shownDialog() {
        Dialog shown = null;
        // getShownDialogs also keeps dismissed dialogs, so the last one still showing is taken as
        // the top; the result is null when none is showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) shown = d;
        }
        return shown;
    }

    @Test
    public void startUpReachesUnityWithInitSuccessAndSupportedFunctions() {
        assertEquals(1, sent("FnSdkInitSuccess").size());
        // Every message went to "Main", the name launch set.
        assertTrue(UnityPlayer.messages.stream().allMatch(m -> "Main".equals(m[0])));
        assertEquals("1001", Config.fnGameId);

        activity.initSupportFuncCallBackUnity();
        idle();
        // The supported-function list is sorted by name, with each name followed by SEP and then
        // true or false.
        assertEquals("hideFloatBar" + SEP + "false" + SEP + "logout" + SEP + "true" + SEP + "showBBS" + SEP + "false"
                        + SEP + "showFloatBar" + SEP + "false" + SEP + "showGameCenter" + SEP + "false" + SEP
                        + "showPlatformExitDialog" + SEP + "true" + SEP + "showUserCenter" + SEP + "false" + SEP
                        + "switchUser" + SEP + "true",
                last("FnSdkInitSupprotFunction"));

        // Without welvaren's client config the SDK does not start.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.remove("com.welvaren.client.key");
        // With the client key removed from this app's meta-data, a second activity fails at start:
        // its FnSdkInitFailed names the key, and no second success is sent.
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertTrue(last("FnSdkInitFailed").contains("com.welvaren.client.key"));
        assertEquals(1, sent("FnSdkInitSuccess").size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fnServerFunctionsAndShareImagesReachUnity() throws Exception {
        assertTrue(activity.isSurportFunc("getServerTime"));
        activity.GetServerTime();
        waitFor(() -> last("FnSdkGetServerTime") != null);
        // Both longs widen to doubles, so the server's seconds may differ from the clock by at
        // most 5.
        assertEquals(System.currentTimeMillis() / 1000, Long.parseLong(last("FnSdkGetServerTime")), 5);
        activity.initLoadShareConfig("u1", "r1", "Ana", "10", "s1", "Alpha");
        waitFor(() -> last("LoadShareConfigCallback") != null);
        assertEquals("0", last("LoadShareConfigCallback"));

        File dir = activity.getCacheDir();
        String qr = dir + "/qr.png", icon = dir + "/app_icon.png", created = dir + "/c.png", merged = dir + "/m.png";
        // The QR code for the share URL is written to qr and the app icon to icon, as the png
        // checks below confirm.
        activity.getShareUrl("u1", "r1", "Ana", "10", "s1", "Alpha", "cb", qr, "getShareUrl");
        waitFor(() -> last("onGetShareUrl") != null);
        // The share URL sits under the server's base, in its "s/" path.
        assertTrue(last("onGetShareUrl"), last("onGetShareUrl").startsWith(Backend.start().baseUrl() + "s/"));
        Bitmap code = png(qr);
        assertEquals(0xff2e7d32, code.getPixel(code.getWidth() / 2, code.getHeight() / 2)); // the app icon on the QR code
        assertEquals(Color.BLACK, code.getPixel(code.getWidth() / 8, code.getHeight() / 8)); // a finder pattern
        assertNotNull(png(icon));

        // Arguments come as name and value pairs, and the texts are "key:value" items separated by
        // commas. Success answers "0," followed by the saved path.
        activity.createShareImage("savePath", created, "bgPath", qr, "name:Ana,level:10");
        idle();
        assertEquals("0," + created, last("CreateShareImageCallback"));
        assertFalse(png(created).sameAs(code)); // the texts are drawn
        activity.createShareImage("target", created, "bgPath", qr, "name:Ana"); // no savePath among the args
        idle();
        assertEquals("1,", last("CreateShareImageCallback"));
        activity.mergeTextToImage("savePath", merged, "shareImagePath", icon, "shareBgPath", qr, "name:Ana");
        idle();
        assertEquals("0," + merged, last("MergeTextToImageCallback"));
        // The 48-pixel icon drawn centred reaches beyond the smaller icon inside the QR code.
        assertEquals(0xff2e7d32, png(merged).getPixel(code.getWidth() / 2 - 23, code.getHeight() / 2 - 23));

        activity.logGiftCodeActive("u1", "r1", "Ana", "10", "s1", "Alpha", "GIFT1");
        // The report is checked through the log text, so the wait polls the log until the success
        // line appears.
        waitFor(() -> logged("激活日志上报成功  giftCode:GIFT1"));
    }

    @Test
    public void shareImageOfAnUnreadableBackgroundFails_andAnEmptyGiftCodeIsRefused() throws Exception {
        activity.createShareImage("savePath", activity.getCacheDir() + "/c.png", "bgPath", "/no/such/bg.png", "name:Ana");
        idle();
        assertEquals("1,", last("CreateShareImageCallback"));
        // On failure no file is left at the save path, and the log line carries code 1 and the
        // unreadable path.
        assertFalse(new File(activity.getCacheDir(), "c.png").exists());
        assertTrue(logged("[createShareImage] code:1,msg:/no/such/bg.png"));
        activity.logGiftCodeActive("u1", "r1", "Ana", "10", "s1", "Alpha", "");
        // An empty gift code fails, and the log carries the message "gift code is empty".
        waitFor(() -> logged("激活日志上报失败  giftCode:, msg:gift code is empty"));
    }

    /** Native graphics can't open a file descriptor here: the PNG is decoded from its bytes. */
    static Bitmap png(String path) throws IOException {
        byte[] bytes = Files.readAllBytes(Paths.get(path));
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    static boolean logged(String text) {
        // Searches every log line Robolectric captured, by substring.
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void commonFnCallInvokeBindsTheGuest_andAnswersUnsupportedNames() throws Exception {
        // With no saved user and guests allowed, login completes as a guest, whose suid is then in
        // Config.uid.
        resetLogin();
        activity.login();
        waitFor(() -> last("OnComplete") != null);
        String guestSuid = Config.uid;
        String name = "bind" + System.nanoTime() % 1000000;

        activity.CommonFnCallInvoke("hw_api_bindTempAccount", "");
        settle();
        // The bind page offers registering a new account, which binds the guest once the form is
        // sent.
        click("Bind 4399");
        field("请输入您常用的email信箱").setText(name);
        field("请输入登录密码").setText("secret3");
        click("注册并绑定");
        waitFor(() -> last("CommonFnInvokeCallback") != null);
        // The answer is JSON holding the function name, code "1" and a data string that is JSON
        // itself, so it is parsed twice.
        JSONObject ok = new JSONObject(last("CommonFnInvokeCallback"));
        assertEquals("hw_api_bindTempAccount", ok.getString("func"));
        assertEquals("1", ok.getString("code"));
        JSONObject data = new JSONObject(ok.getString("data"));
        assertEquals(name, data.getString("hw_param_bind_username"));
        assertEquals(guestSuid, data.getString("hw_param_bind_suid"));
        assertTrue(data.has("hw_param_bind_suidSignStr"));
        // The server now holds the account as a named one, not a temporary one.
        assertFalse(LoginApi.of(Backend.start()).findAccount(name).temporary);

        activity.CommonFnCallInvoke("4399SenselessGetBindInfo", "null");
        idle();
        JSONObject no = new JSONObject(last("CommonFnInvokeCallback"));
        assertEquals("4399SenselessGetBindInfo", no.getString("func"));
        // A name the activity does not handle gets code "-1" and no data field.
        assertEquals("-1", no.getString("code"));
        assertFalse(no.has("data"));
    }

    @Test
    public void setSDKLanguageSavesWelvarenLanguageIds() {
        // Each pair is a language code and the id the test expects in the language preferences,
        // and the assertion message names the code that failed.
        String[][] cases = {{"cn", "1"}, {"sa", "10"}, {"tr", "11"}, {"de", "6"}};
        for (String[] c : cases) {
            activity.setSDKLanguage(c[0]);
            idle();
            assertEquals(c[0], c[1], activity.getSharedPreferences("language", 0).getString("language", null));
        }
    }

    @Test
    public void audioPermissionResultReachesUnityOnlyWhenGranted() {
        // The flag is static, so it is set false first for the test to see the change.
        Config.isMicroPhoneEnable = false;
        String[] perms = {Manifest.permission.RECORD_AUDIO};
        // The same request code with a denied result sends nothing; the granted result sends "1"
        // and turns the microphone flag on.
        activity.onRequestPermissionsResult(0x123, perms, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(last("AduioPermissionGrant"));
        activity.onRequestPermissionsResult(0x123, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("1", last("AduioPermissionGrant"));
        assertTrue(Config.isMicroPhoneEnable);
    }

    @Test
    public void deviceGettersReadTheDevice() {
        // The test expects country before language for the sandbox locale.
        assertEquals("US-en", activity.getLanguage());
        activity.SetClipData("copied");
        // Clipboard text round-trips through SetClipData and GetClipData.
        assertEquals("copied", activity.GetClipData());
        assertEquals("googleplay", activity.getGetChannelId());
    }

    @Test
    public void otherChannelCallsTakeTheUnsupportedPath() {
        // Counted before the calls, because only one of the five may add a message.
        int before = UnityPlayer.messages.size();
        activity.momoGetFriendList();
        activity.momoShareToFeed();
        activity.qihooRegRealName();
        activity.ucShowVipPage();
        activity.isJingmoAndChargeable();
        idle();
        assertNull(shownDialog());
        // The one new message is FnSdkIsSupportPay with "1", and no dialog was opened.
        assertEquals(before + 1, UnityPlayer.messages.size());
        assertEquals("1", last("FnSdkIsSupportPay"));
    }

    @Test
    public void exitDialogOpensTheSdkExitScreenAndExitEndsTheApp() {
        activity.showExitDialog();
        idle();
        // Unity's log message confirms that the exit screen opened. Confirming then finishes the
        // activity and kills the process.
        assertEquals("打开SDK的退出界面", last("PrintLogInfo"));
        click("确认退出");
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void loginWithAnAccount_switchUser_logout() throws Exception {
        LoginApi api = LoginApi.of(Backend.start());
        String name = "fn" + System.nanoTime() % 1000000;
        // createAccount returns the account, whose suid the OnComplete must carry.
        String suid = api.createAccount(name, "secret1").suid;
        String other = name + "b";
        String otherSuid = api.createAccount(other, "secret2").suid;
        resetLogin();
        LoginManager.tempUserLoginDisabled = true;
        // The try ensures the static guest flag is restored even when an assertion fails.
        try {
            activity.login();
            settle();
            logIn(name, "secret1");
            waitFor(() -> last("OnComplete") != null);
            // The first login joins its fields with SEP; after switchUser the same fields are
            // joined by "@".
            assertTrue(last("OnComplete"), last("OnComplete").startsWith(
                    "name = " + name + SEP + "uid = " + suid + SEP + "ext = {"));
            assertEquals(suid, Config.uid);

            activity.switchUser();
            settle();
            // switchUser shows a switch page whose switch button opens the login form.
            click("切换");
            settle();
            logIn(other, "secret2");
            waitFor(() -> sent("OnComplete").size() == 2);
            assertTrue(last("OnComplete"), last("OnComplete").startsWith(
                    "name = " + other + "@uid = " + otherSuid + "@ext = {"));

            activity.logout();
            idle();
            assertEquals("注销成功", last("LoginOutSuccess"));
            // Logout reports its success text to Unity and leaves LoginManager with no user.
            assertFalse(LoginManager.getInstance().isLoggedIn());
        } finally {
            LoginManager.tempUserLoginDisabled = false;
        }
    }

    // --- driving the SDK's dialogs ---

    /** Another test may have left a user in the SDK's singleton. */
    static void resetLogin() throws Exception {
        // Clears the static instance and currentUser by reflection; renaming either field makes
        // this throw NoSuchFieldException.
        Field f = LoginManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        f = LoginManager.class.getDeclaredField("currentUser");
        f.setAccessible(true);
        f.set(null, null);
    }

    static void logIn(String name, String password) {
        field("请输入4399手游会员账号").setText(name);
        field("请输入登录密码").setText(password);
        click("登录");
    }

    static EditText field(String hint) {
        // Matches on the hint, not the text, so a field is found even when it already holds text.
        EditText e = find(EditText.class, v -> v.getHint() != null && hint.equals(v.getHint().toString()));
        assertNotNull("no field " + hint, e);
        return e;
    }

    /** The shown view (not a field) with the text, in the top dialog. */
    static TextView shown(String text) {
        // Fields are excluded so that typed text cannot be mistaken for a label.
        return find(TextView.class, t -> !(t instanceof EditText) && text.equals(t.getText().toString()));
    }

    /** Waits for an alert on top and returns it. */
    static AlertDialog alert() throws InterruptedException {
        // Waits because an alert may appear only after the server answers.
        waitFor(() -> shownDialog() instanceof AlertDialog);
        return (AlertDialog) shownDialog();
    }

    static void click(String text) {
        View v = shown(text);
        assertNotNull("nothing shows " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        // Clicks the label, or its nearest clickable ancestor when the label itself is not
        // clickable; settle then lets the next page slide in.
        v.performClick();
        settle();
    }

    /** The first shown view of the class that p accepts, in the top dialog. */
    static <T extends View> T find(Class<T> cls, Predicate<T> p) {
        Dialog d = shownDialog();
        // Only shown views count, so pages hidden behind the current one are skipped; the result
        // is null when no dialog is showing.
        return d == null ? null : Views.find(d.getWindow().getDecorView(), v -> v.isShown() && cls.isInstance(v) && p.test(cls.cast(v)));
    }

    /** Page slides take 250 ms. */
    static void settle() {
        // 600 ms of looper time is more than twice the 250 ms slide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Lets the SDK's requests answer on the main looper. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The 10-second deadline is real time. Each round advances the looper by 50 ms and sleeps
        // 10 ms so server threads can answer.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }
}
