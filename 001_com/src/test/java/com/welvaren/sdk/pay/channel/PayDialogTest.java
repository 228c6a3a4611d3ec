package com.welvaren.sdk.pay.channel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.mellavio.test.Backend;
import com.mellavio.test.Views;
import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.ApiConfig;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.account.DeviceInfo;
import com.welvaren.sdk.base.account.LoginInfo;
import com.welvaren.sdk.base.login.LoginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.server.SdkServer;

/** The channel pay UI (clientType 6) over the server's pay config (payconfig.json: Thailand). */
@RunWith(RobolectricTestRunner.class)
public class PayDialogTest {
    private SdkServer server;
    private Activity activity;
    private final List<String> results = new ArrayList<>();
    private final SsjjPurchaseCallBackListener listener = new SsjjPurchaseCallBackListener() {
        @Override public void onPurchaseSuccess() {
            results.add("success");
        }

        @Override public void onPurchaseFailure() {
            results.add("failure");
        }
    };

    @Before public void start() throws Exception {
        server = Backend.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApiConfig.init(activity);
        LoginManager.appInfo = DeviceInfo.getInstance(activity);
        // The player is logged in (the login job's result): LoginManager's current user.
        LoginInfo user = new LoginInfo();
        user.suid = "100001";
        user.accessToken = "token-100001";
        Field current = LoginManager.class.getDeclaredField("currentUser");
        current.setAccessible(true);
        current.set(null, user);
        // As at login: the channel config is loaded from the server.
        int before = calls("pay/util/config");
        PayConfig.getInstance().loadPayConfig(activity);
        await(() -> calls("pay/util/config") > before && PayConfig.requestCount == 0);
    }

    private WelvarenTradeInfo trade() {
        WelvarenTradeInfo t = new WelvarenTradeInfo();
        t.money = "1";
        t.serverId = "s1";
        t.callbackInfo = "cb-42";
        return t;
    }

    private PayDialog openPayDialog() {
        // As WelvarenSDK.pay does once the player picks the third-party route.
        PayDialog d = new PayDialog(activity, true, listener);
        d.setChannel("client-7");
        d.setExtra("key-7");
        d.show(trade());
        idle();
        return d;
    }

    @Test public void theChooserOpensThePayDialogWithTheConfiguredChannels() {
        WelvarenSDK.getInstance().pay(activity, trade(), listener, null);
        idle();
        PayChannelDialog chooser = PayChannelDialog.getInstance();
        assertTrue(chooser.dialog.isShowing());
        assertNotNull(Views.byText(chooser.dialog.getWindow().getDecorView(), "4399EN Game"));

        chooser.otherButton.performClick();
        idle();
        assertFalse(chooser.dialog.isShowing());
        assertEquals(0, WelvarenSDK.getInstance().lastPayTime);
        Dialog payDialog = ShadowDialog.getLatestDialog();
        assertTrue(payDialog.isShowing());
        PayChannelPanel panel = Views.byClass(payDialog.getWindow().getDecorView(), FocusAwareLayout.class).form;

        // area_code "th": the Thailand channels the config lists, not the others.
        assertEquals("th", DeviceInfo.getInstance(activity).userTag);
        for (View b : new View[]{panel.newEasy2payThButton, panel.easy2payThButton, panel.call12Button,
                panel.trueMoneyButton, panel.molPointsButton, panel.molPayButton}) {
            assertEquals(View.VISIBLE, b.getVisibility());
        }
        for (View b : new View[]{panel.myCardButton, panel.paypalButton, panel.eWalletButton,
                panel.googleButton, panel.codapayButton}) {
            assertEquals(View.GONE, b.getVisibility());
        }
    }

    @Test public void aWebChannelPlacesTheOrderAndOpensTheReturnedPage() {
        PayDialog d = openPayDialog();
        d.layout.newEasy2payThButton.performClick();
        assertEquals(2, d.layout.groups.length);
        d.layout.groups[1].button.performClick();
        await(() -> calls("pay/easy2pay/new_pay") > 0 && ShadowDialog.getLatestDialog() != d.dialog);

        Map<String, String> order = last("pay/easy2pay/new_pay");
        assertEquals("300", order.get("get_money"));
        assertEquals("THB", order.get("currency_code"));
        assertEquals("cb-42", order.get("callback_info"));
        assertEquals("token-100001", order.get("oauth_token"));

        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(page.isShowing());
        WebView web = Views.byClass(page.getWindow().getDecorView(), WebView.class);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.baseUrl() + "pay/page?kind=easy2pay&order_id=e2p"));
        assertTrue(results.isEmpty());
    }

    @Test public void myCardReportsSuccessForAnIssuedCardAndFailureOtherwise() throws Exception {
        try (InputStream in = new URL(server.baseUrl() + "mycard/issue_card?card_id=MC-1&card_pwd=pw-1").openStream()) {
            in.readAllBytes();
        }
        // The player chose Malaysia in the country picker earlier (MyCard is not offered in Thailand).
        activity.getSharedPreferences("paycountry", 0).edit().putString("paycountry", "Malaysia").commit();
        PayDialog d = openPayDialog();
        assertEquals(View.VISIBLE, d.layout.myCardButton.getVisibility());
        d.layout.myCardButton.performClick();

        d.layout.cardNumberInput.setText("MC-1");
        d.layout.cardPasswordInput.setText("wrong");
        d.layout.groups[0].button.performClick();
        await(() -> results.size() == 1);
        assertEquals("failure", results.get(0));
        assertEquals("Invalid card number or password", alertText());

        d.layout.cardPasswordInput.setText("pw-1");
        d.layout.groups[0].button.performClick();
        await(() -> results.size() == 2);
        assertEquals("success", results.get(1));
        assertEquals("cb-42", last("pay/mycard520/ingame_get_order_id").get("callback_info"));
        assertEquals("MC-1", last("pay/mycard520/ingame_pay").get("card_id"));

        // A card pays once.
        d.layout.groups[0].button.performClick();
        await(() -> results.size() == 3);
        assertEquals("failure", results.get(2));
    }

    private static String alertText() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private int calls(String path) {
        int n = 0;
        for (SdkServer.Call c : server.calls) if (c.path.equals(path)) n++;
        return n;
    }

    private Map<String, String> last(String path) {
        Map<String, String> p = null;
        for (SdkServer.Call c : server.calls) if (c.path.equals(path)) p = c.params;
        return p;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier done) {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
