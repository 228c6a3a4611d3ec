package com.welvaren.sdk.base.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mellavio.test.Backend;
import com.welvaren.net.DialogError;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenException;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.account.DeviceInfo;
import com.welvaren.sdk.base.account.LoginInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.LoginApi;

/**
 * The SDK login dialog as the platform starts it (LoginManager.getInstance().login), driven through
 * its views against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {
    private LoginApi api;
    private Activity activity;
    private final List<Bundle> results = new ArrayList<>();
    private int cancels = 0;
    private final WelvarenDialogListener listener = new WelvarenDialogListener() {
        @Override
        public void onComplete(Bundle bundle) {
            results.add(bundle);
        }

        @Override
        public void onWelvarenException(WelvarenException error) {
        }

        @Override
        public void onError(DialogError error) {
        }

        @Override
        public void onCancel() {
            cancels++;
        }
    };

    @Before
    public void setUp() throws Exception {
        api = LoginApi.of(Backend.start());
        reset(LoginManager.class, "instance");
        reset(DeviceInfo.class, "instance");
        reset(com.welvaren.sdk.base.login.limit.UserLimitManager.class, "info");
        LoginManager.currentUser = null;
        LoginManager.loginDialog = null;
        LoginManager.tempUserLoginDisabled = false;
        LoginManager.lastAccountName = "";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        WelvarenSDK.getInstance().init(activity, "1001", "key1001", "6");
        DeviceInfo.getInstance(activity);
        waitFor(() -> DeviceInfo.getInstance(activity).deviceId.length() > 0);
    }

    @Test
    public void accountLogin_wrongPasswordShowsServerMessage_thenLogsIn() {
        String name = unique("alice");
        String suid = api.createAccount(name, "secret1").suid;
        LoginManager.tempUserLoginDisabled = true;
        LoginManager.getInstance().login(activity, listener);
        settle();

        logIn(name, "wrong-password");
        AlertDialog alert = waitForAlert();
        assertEquals("Wrong account or password", shadowOf(alert).getTitle().toString());
        assertTrue(results.isEmpty());
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        field("请输入登录密码").setText("secret1");
        click("登录");
        waitFor(() -> results.size() == 1);
        assertEquals(name, results.get(0).getString("username"));
        assertEquals(suid, results.get(0).getString("suid"));
        assertTrue(results.get(0).getString("common").contains("suid=" + suid));
    }

    @Test
    public void guestLogin_thenBindingMakesItANamedAccount() {
        LoginManager.getInstance().login(activity, listener);
        waitFor(() -> results.size() == 1);
        String guestSuid = results.get(0).getString("suid");
        assertTrue(LoginManager.getInstance().getCurrentUser().isTmpAccount());

        LoginManager.getInstance().startBindAccount(activity, listener);
        settle();
        click("Bind 4399");
        settle();
        String name = unique("bound");
        field("请输入您常用的email信箱").setText(name);
        field("请输入登录密码").setText("secret2");
        click("注册并绑定");
        waitFor(() -> results.size() == 2);
        assertEquals(name, results.get(1).getString("username"));
        assertEquals(guestSuid, results.get(1).getString("suid"));
        assertFalse(api.findAccount(name).temporary);
    }

    @Test
    public void register_refusesATakenName_thenRegisters() {
        String taken = unique("taken");
        api.createAccount(taken, "secret3");
        LoginManager.getInstance().login(activity, listener);
        waitFor(() -> results.size() == 1);
        idle();
        // The guest logs in by itself next time; the player switches to the account page instead.
        LoginManager.getInstance().login(activity, listener);
        click("切换账号");
        settle();
        click("会员注册");
        field("请输入您常用的email信箱").setText(taken);
        field("请输入登录密码").setText("secret3");
        click("确认注册");
        AlertDialog alert = waitForAlert();
        assertEquals("This account name is already taken", shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(1, results.size());

        String name = unique("newcomer");
        field("请输入您常用的email信箱").setText(name);
        field("请输入登录密码").setText("secret4");
        click("确认注册");
        waitFor(() -> results.size() == 2);
        assertEquals(name, results.get(1).getString("username"));
        assertEquals("1", results.get(1).getString("isNewGameUser"));
        assertNotNull(api.findAccount(name));
    }

    @Test
    public void autoLogin_withTheSavedAccount_andSwitchAccount() {
        String first = unique("first");
        String second = unique("second");
        api.createAccount(first, "secret5");
        api.createAccount(second, "secret6");
        LoginManager.tempUserLoginDisabled = true;
        LoginManager.getInstance().login(activity, listener);
        settle();
        logIn(first, "secret5");
        waitFor(() -> results.size() == 1);
        idle();

        // Second start: the saved account logs in by itself; "continue" hands it over.
        LoginManager.getInstance().login(activity, listener);
        waitFor(() -> shown("继续游戏") != null);
        assertTrue(results.size() == 1);
        click("继续游戏");
        assertEquals(2, results.size());
        assertEquals(first, results.get(1).getString("username"));
        idle();

        // Switch account: welcome page, "switch", log in with the other account.
        LoginManager.getInstance().startSwitchAccount(activity, listener);
        settle();
        click("切换");
        settle();
        logIn(second, "secret6");
        waitFor(() -> results.size() == 3);
        assertEquals(second, results.get(2).getString("username"));
    }

    @Test
    public void accountList_choosesASavedAccount_andDeletesOne() {
        String first = unique("listA");
        String second = unique("listB");
        api.createAccount(first, "secret7");
        api.createAccount(second, "secret8");
        LoginManager.tempUserLoginDisabled = true;
        LoginManager.getInstance().login(activity, listener);
        settle();
        logIn(first, "secret7");
        waitFor(() -> results.size() == 1);
        idle();
        LoginManager.getInstance().login(activity, listener);
        click("切换账号");
        settle();
        logIn(second, "secret8");
        waitFor(() -> results.size() == 2);
        idle();

        // Open the dropdown and pick the older account: its stored password logs in.
        LoginManager.getInstance().login(activity, listener);
        click("切换账号");
        settle();
        LoginManager.getInstance().loginPanel.accountField.arrowButton.performClick();
        settle();
        click(first);
        assertEquals(first, field("请输入4399手游会员账号").getText().toString());
        click("登录");
        waitFor(() -> results.size() == 3);
        assertEquals(first, results.get(2).getString("username"));
        idle();

        LoginManager.getInstance().login(activity, listener);
        click("切换账号");
        settle();
        LoginManager.getInstance().loginPanel.accountField.arrowButton.performClick();
        settle();
        ViewGroup row = (ViewGroup) shown(second).getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof ImageButton) {
                row.getChildAt(i).performClick();
            }
        }
        waitForAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertNull(shown(second));
        assertNotNull(shown(first));
        List<String> names = new ArrayList<>();
        for (Object info : LoginManager.getInstance().getAccountList()) {
            names.add(((LoginInfo) info).username);
        }
        assertFalse(names.contains(second));
    }

    @Test
    public void forgotPassword_refusesAnEmptyAddress_thenSendsTheMail() {
        String name = unique("forgetful");
        api.createAccount(name, "secret9");
        LoginManager.tempUserLoginDisabled = true;
        LoginManager.getInstance().login(activity, listener);
        settle();
        logIn(name, "not-it");
        waitForAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        click("送信");
        waitFor(() -> "Please enter your e-mail".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(shown("送信"));

        field("请输入4399手游会员账号").setText(name);
        click("送信");
        waitFor(() -> shown("登录信箱") != null);
        assertTrue(api.passwordMails.contains(name));
    }

    @Test
    public void backKey_goesBackAPage_thenCancelsTheLogin() {
        String name = unique("goback");
        api.createAccount(name, "secret12");
        LoginManager.tempUserLoginDisabled = true;
        LoginManager.getInstance().login(activity, listener);
        settle();
        logIn(name, "not-it");
        waitForAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertNotNull(shown("送信"));

        Dialog dialog = LoginManager.loginDialog;
        pressBack(dialog);
        assertNull(shown("送信"));
        assertNotNull(shown("登录"));
        assertEquals(0, cancels);
        pressBack(dialog);
        assertEquals(1, cancels);
        assertFalse(dialog.isShowing());
        assertTrue(results.isEmpty());
    }

    @Test
    public void exitScreen_logoutReachesTheListener() {
        final boolean[] loggedOut = {false};
        LoginManager.getInstance().logout(activity, () -> loggedOut[0] = true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        find(dialog.getWindow().getDecorView(), "确认退出").performClick();
        assertTrue(loggedOut[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void userLimit_warnedUserGoesOn_bannedUserIsStopped() {
        String warned = unique("warned");
        String banned = unique("banned");
        api.setUserLimit(api.createAccount(warned, "secret10").suid, "1");
        api.setUserLimit(api.createAccount(banned, "secret11").suid, "2");
        LoginManager.tempUserLoginDisabled = true;

        LoginManager.getInstance().login(activity, listener);
        settle();
        logIn(banned, "secret11");
        AlertDialog ban = waitForAlert();
        assertEquals("违规警告", shadowOf(ban).getTitle().toString());
        ban.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("账号异常", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());

        logInAgain(warned, "secret10");
        AlertDialog warn = waitForAlert();
        assertTrue(shadowOf(warn).getMessage().toString().contains("联系客服"));
        warn.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> results.size() == 1);
        assertEquals(warned, results.get(0).getString("username"));
    }

    // --- driving the dialog ---

    private static void pressBack(Dialog dialog) {
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    private void logIn(String name, String password) {
        field("请输入4399手游会员账号").setText(name);
        field("请输入登录密码").setText(password);
        click("登录");
    }

    private void logInAgain(String name, String password) {
        field("请输入4399手游会员账号").setText("");
        logIn(name, password);
    }

    private EditText field(String hint) {
        for (View view : shownViews(LoginManager.loginDialog.getWindow().getDecorView())) {
            if (view instanceof EditText && ((EditText) view).getHint() != null
                    && hint.equals(((EditText) view).getHint().toString())) {
                return (EditText) view;
            }
        }
        throw new AssertionError("no field " + hint);
    }

    private void click(String text) {
        View view = shown(text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text);
        }
        // A list row's text is not clickable itself: the row is.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    private View shown(String text) {
        return find(LoginManager.loginDialog.getWindow().getDecorView(), text);
    }

    private static View find(View root, String text) {
        for (View view : shownViews(root)) {
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                return view;
            }
        }
        return null;
    }

    private static List<View> shownViews(View root) {
        List<View> views = new ArrayList<>();
        collect(root, views);
        return views;
    }

    private static void collect(View view, List<View> into) {
        if (!view.isShown()) {
            return;
        }
        into.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                collect(group.getChildAt(i), into);
            }
        }
    }

    private AlertDialog waitForAlert() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the page slides (250 ms) and the layout passes. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Lets background requests answer and their callbacks run on the main looper. */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    private static String unique(String name) {
        return name + System.nanoTime() + "@example.com";
    }

    private static void reset(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
