/*
 * Walks the SDK's login dialogs from MainActivity.login using MainActivityTest's helpers, against
 * accounts created directly on the SDK server through LoginApi. Guest login is off by default, so
 * login opens the account page; one test turns guest login back on. Each test uses fresh account
 * names so accounts already on the shared server do not interfere. The checks cover only what
 * Unity receives, plus alerts, toasts and the saved account list. Labels and hints are matched
 * exactly as the dialogs show them, so changing a label breaks these tests.
 */
package com.mellavio.union;

import static com.mellavio.test.Views.last;
import static com.mellavio.test.Views.sent;
import static com.mellavio.union.MainActivityTest.SEP;
import static com.mellavio.union.MainActivityTest.alert;
import static com.mellavio.union.MainActivityTest.click;
import static com.mellavio.union.MainActivityTest.field;
import static com.mellavio.union.MainActivityTest.idle;
import static com.mellavio.union.MainActivityTest.launch;
import static com.mellavio.union.MainActivityTest.logIn;
import static com.mellavio.union.MainActivityTest.resetLogin;
import static com.mellavio.union.MainActivityTest.settle;
import static com.mellavio.union.MainActivityTest.shown;
import static com.mellavio.union.MainActivityTest.shownDialog;
import static com.mellavio.union.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.mellavio.test.Backend;
import com.welvaren.sdk.base.login.LoginManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.LoginApi;

/** The login rules and error paths behind MainActivity.login, as Unity sees them (account page first). */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * These are the hints of the account, e-mail and password fields, which field uses to find
     * them.
     */
    static final String ACCOUNT = "请输入4399手游会员账号";
    static final String EMAIL = "请输入您常用的email信箱";
    static final String PASSWORD = "请输入登录密码";
    MainActivity activity;
    LoginApi api;

    @Before
    public void start() throws Exception {
        // launch runs first so the activity works against the server it starts; Backend.start then
        // returns that same server for LoginApi.
        activity = launch();
        api = LoginApi.of(Backend.start());
        // Clears any user an earlier test left in LoginManager, so login starts with no one logged
        // in.
        resetLogin();
        // This flag is static and outlives the test unless the After method resets it.
        LoginManager.tempUserLoginDisabled = true;
    }

    @After
    public void guestsAgain() {
        LoginManager.tempUserLoginDisabled = false;
    }

    @Test
    public void wrongPasswordShowsTheServersMessage_andNoOnComplete() throws Exception {
        String name = unique("alice");
        api.createAccount(name, "secret1");
        logInFirst(name, "wrong-password");
        // The alert's title is the server's message for the failed login, and no OnComplete
        // reaches Unity.
        assertEquals("Wrong account or password", shadowOf(alert()).getTitle().toString());
        assertNull(last("OnComplete"));
    }

    @Test
    public void guestLeavesTheBindPage_registerRefusesATakenName_thenRegisters() throws Exception {
        String taken = unique("taken");
        api.createAccount(taken, "secret3");
        // The register tab shows only where guests may log in: the guest logs in, then the player switches.
        LoginManager.tempUserLoginDisabled = false;
        // With guests allowed and no saved user, login completes as a guest without any form being
        // filled.
        activity.login();
        waitFor(() -> last("OnComplete") != null);
        // Continuing on the bind page binds nothing: Unity hears a cancel.
        activity.CommonFnCallInvoke("hw_api_bindTempAccount", "");
        settle();
        // Choosing to continue closes the bind page, and Unity's CommonFnInvokeCallback then has
        // code "0".
        click("继续游戏");
        assertEquals("0", new JSONObject(last("CommonFnInvokeCallback")).getString("code"));
        // openAccountPage logs in again and chooses to switch account, which leads to the form
        // where the register tab is shown.
        openAccountPage();
        click("会员注册");
        field(EMAIL).setText(taken);
        field(PASSWORD).setText("secret3");
        click("确认注册");
        // The taken name is refused in an alert. After closing it, Unity still has only the
        // guest's OnComplete.
        assertEquals("This account name is already taken", shadowOf(alert()).getMessage().toString());
        click("关闭");
        assertEquals(1, sent("OnComplete").size());

        String name = unique("newcomer");
        field(EMAIL).setText(name);
        field(PASSWORD).setText("secret4");
        click("确认注册");
        // The second OnComplete belongs to the new account and marks it as a new game user; the
        // server now holds the account.
        waitFor(() -> sent("OnComplete").size() == 2);
        assertLoggedIn(name);
        assertTrue(last("OnComplete").contains("\"isNewGameUser\":\"1\""));
        assertNotNull(api.findAccount(name));

        // A named account needs no binding, and Unity is told so.
        activity.CommonFnCallInvoke("hw_api_bindTempAccount", "");
        idle();
        JSONObject refused = new JSONObject(last("CommonFnInvokeCallback"));
        assertEquals("0", refused.getString("code"));
        assertEquals("该账号非临时账号，无需绑定！", refused.getString("msg"));
    }

    @Test
    public void autoLoginWithTheSavedAccount() throws Exception {
        String name = unique("saved");
        api.createAccount(name, "secret5");
        // This first login saves the account on the device, and the next login uses it.
        logInFirst(name, "secret5");
        waitFor(() -> last("OnComplete") != null);
        // Runs the work left after the callback before the next login starts.
        idle();

        // Next login: the saved account logs in by itself; "continue" hands it to Unity, with the
        // time of the login before. Switching while the page shows opens the switch page instead.
        activity.login();
        waitFor(() -> shown("继续游戏") != null);
        assertNull(shown("切换账号"));
        activity.switchUser();
        settle();
        // switchUser alone sends nothing to Unity: the count stays at one until continue is
        // clicked.
        assertEquals(1, sent("OnComplete").size());
        click("继续游戏");
        assertEquals(2, sent("OnComplete").size());
        assertTrue(last("OnComplete").startsWith("name = " + name)); // the switch's separator is "@"
        assertEquals(ext(0).getString("timestamp"), ext(1).getString("serverLastLogin"));

        // The player leaves an auto login for the form, then switches to another account and logs
        // out: the next login is the saved account's auto login again.
        openAccountPage();
        // Logging in through the form, rather than the auto login, gives the third OnComplete for
        // the same account.
        logIn(name, "secret5");
        waitFor(() -> sent("OnComplete").size() == 3);
        idle();
        String other = unique("other");
        api.createAccount(other, "secret6");
        activity.switchUser();
        settle();
        click("切换");
        logIn(other, "secret6");
        waitFor(() -> sent("OnComplete").size() == 4);
        idle();
        activity.logout();
        activity.login();
        waitFor(() -> shown("继续游戏") != null);
        click("继续游戏");
        assertEquals(5, sent("OnComplete").size());
        // The fifth OnComplete names the first account, not other.
        assertLoggedIn(name);
    }

    @Test
    public void accountListChoosesASavedAccount_andDeletesOne() throws Exception {
        String first = unique("listA");
        String second = unique("listB");
        api.createAccount(first, "secret7");
        api.createAccount(second, "secret8");
        // Logging in with both accounts in turn saves both in the device's account list.
        logInFirst(first, "secret7");
        waitFor(() -> sent("OnComplete").size() == 1);
        idle();
        openAccountPage();
        logIn(second, "secret8");
        waitFor(() -> sent("OnComplete").size() == 2);
        idle();

        // The older account from the list logs in with its stored password.
        openAccountPage();
        openList();
        // Clicking the older account in the list fills the account field with its name. No
        // password is typed, so login uses the stored one.
        click(first);
        assertEquals(first, field(ACCOUNT).getText().toString());
        click("登录");
        waitFor(() -> sent("OnComplete").size() == 3);
        assertLoggedIn(first);
        idle();

        openAccountPage();
        openList();
        // The delete control is an ImageButton in the same row as the account's label. Clicking
        // every ImageButton in the row reaches it, whichever child it is.
        ViewGroup row = (ViewGroup) shown(second).getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof ImageButton) row.getChildAt(i).performClick();
        }
        // The confirming alert's positive button deletes the account; the list then lacks second
        // and still shows first.
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertNull(shown(second));
        assertNotNull(shown(first));
        // The saved list lives in the preferences file welvaren_accounts under the key accounts,
        // and the deleted name must be gone from its text as well.
        assertFalse(activity.getSharedPreferences("welvaren_accounts", 0).getString("accounts", "").contains(second));
    }

    @Test
    public void forgotPasswordRefusesAnEmptyAddress_thenSendsTheMail() throws Exception {
        String name = toForgotPasswordPage();
        // An empty address is refused with a toast, and the page stays open with its send button.
        field(ACCOUNT).setText("");
        click("送信");
        waitFor(() -> "Please enter your e-mail".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(shown("送信"));

        field(ACCOUNT).setText(name);
        click("送信");
        // A valid address moves on to the next page, and the server records a password mail for
        // that name.
        waitFor(() -> shown("登录信箱") != null);
        assertTrue(api.passwordMails.contains(name));
    }

    @Test
    public void backKeyGoesBackAPage_thenCancelsTheLogin() throws Exception {
        toForgotPasswordPage();
        // Kept so the test can check the same dialog after both presses.
        Dialog dialog = shownDialog();
        pressBack(dialog);
        // The first back press returns from the forgot-password page to the login form without
        // sending an error to Unity.
        assertNull(shown("送信"));
        assertNotNull(shown("登录"));
        assertNull(last("LoginError"));
        pressBack(dialog);
        // The second back press, from the first page, cancels the login: Unity gets LoginError
        // with the cancel text, and the dialog closes.
        assertEquals("登录取消", last("LoginError"));
        assertFalse(dialog.isShowing());
        assertNull(last("OnComplete"));
    }

    @Test
    public void userLimit_warnedUserGoesOn_bannedUserIsStopped() throws Exception {
        String warned = unique("warned");
        String banned = unique("banned");
        // createAccount returns the new account, whose suid the limit is set for; the two accounts
        // get the levels "1" and "2".
        api.setUserLimit(api.createAccount(warned, "secret10").suid, "1");
        api.setUserLimit(api.createAccount(banned, "secret11").suid, "2");
        logInFirst(banned, "secret11");
        AlertDialog ban = alert();
        // The banned account gets an alert with its own title. Its negative button stops the login
        // with a toast and no OnComplete.
        assertEquals("违规警告", shadowOf(ban).getTitle().toString());
        ban.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("账号异常", ShadowToast.getTextOfLatestToast());
        assertNull(last("OnComplete"));

        // The form is still open after the ban, so the warned account logs in on it directly.
        logIn(warned, "secret10");
        AlertDialog warn = alert();
        // The warned account's alert message contains the text checked here, and its negative
        // button lets the login finish.
        assertTrue(shadowOf(warn).getMessage().toString().contains("联系客服"));
        warn.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> last("OnComplete") != null);
        assertLoggedIn(warned);
    }

    /** A failed login offers the forgot-password page; returns the account's name. */
    private String toForgotPasswordPage() throws Exception {
        String name = unique("forgetful");
        api.createAccount(name, "secret9");
        logInFirst(name, "not-it");
        // The failed login's alert offers the forgot-password page through its positive button,
        // and the account field there is filled with the name.
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertNotNull(shown("送信"));
        assertEquals(name, field(ACCOUNT).getText().toString());
        return name;
    }

    /** The account page (guests off): name and password. */
    private void logInFirst(String name, String password) {
        // With guests off and no saved user, login opens the account page directly, and settle
        // waits for it.
        activity.login();
        settle();
        logIn(name, password);
    }

    /** The ext of Unity's n-th OnComplete. */
    private static JSONObject ext(int n) throws Exception {
        String msg = sent("OnComplete").get(n);
        // "ext = " is six characters long, so the JSON starts right after it; for a message ending
        // in ext = {"timestamp":"5"} the substring is {"timestamp":"5"}. Everything after the
        // marker must be pure JSON, or parsing fails.
        return new JSONObject(msg.substring(msg.indexOf("ext = ") + 6));
    }

    /** Unity's last OnComplete is the account's. */
    private static void assertLoggedIn(String name) {
        // The message is passed as the assertion text, so a failure shows the actual OnComplete.
        // The SEP after the name stops "alice1" from matching "alice12".
        assertTrue(last("OnComplete"), last("OnComplete").startsWith("name = " + name + SEP));
    }

    /** With a saved account the login starts by itself; "switch account" before it answers leads to the form. */
    private void openAccountPage() {
        activity.login();
        click("切换账号");
    }

    /** The account field's arrow, the last control of its row. */
    private static void openList() {
        ViewGroup row = (ViewGroup) field(ACCOUNT).getParent();
        // Relies on the arrow being the row's last child; a control added at the end of the row
        // would be clicked instead.
        row.getChildAt(row.getChildCount() - 1).performClick();
        settle();
    }

    private static void pressBack(Dialog dialog) {
        // A dialog handles back on the key up that follows a tracked key down, so both events are
        // needed.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    private static String unique(String name) {
        return name + System.nanoTime() % 1000000 + "@example.com";
    }
}
