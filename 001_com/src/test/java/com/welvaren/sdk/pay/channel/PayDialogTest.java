/*
 * Runs Unity's pay flow through a PaySession, which logs in against a local server and records
 * each request by path (calls, last) and each message sent to Unity (unity). A pay first shows the
 * PayChannelDialog chooser. Its other button closes it and opens the pay dialog, whose
 * PayChannelPanel shows only the channels the config lists for the user's area. A test picks a
 * channel, then one of its groups, and waits with await for the server's answer or the Unity
 * message, because these complete asynchronously.
 */
package com.welvaren.sdk.pay.channel;

import static com.mellavio.union.PaySession.await;
import static com.mellavio.union.PaySession.idle;
import static com.mellavio.union.PaySession.unity;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.android.easy2pay.Easy2Pay;
import com.mellavio.test.Views;
import com.mellavio.union.PaySession;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.account.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;

/** Unity's pay on clientType 6: the chooser, then the channel pay UI over the server's pay config (payconfig.json: Thailand). */
@RunWith(RobolectricTestRunner.class)
public class PayDialogTest {
    private PaySession session;

    @Before public void start() throws Exception {
        session = new PaySession("6");
        // The login loaded the channel config.
        await(() -> session.calls("pay/util/config") > 0 && PayConfig.requestCount == 0);
    }

    @After public void end() {
        session.close();
    }

    /** Unity's pay, then the player picks the third-party route in the chooser. */
    private Dialog openPayDialog() {
        // Clicking otherButton dismisses the chooser and opens the pay dialog. idle runs the
        // posted UI work so getLatestDialog returns the new dialog, not the chooser.
        session.pay("gold_60", "1");
        PayChannelDialog.getInstance().otherButton.performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static PayChannelPanel panel(Dialog payDialog) {
        // Finds the panel by searching the dialog's view tree for the FocusAwareLayout, whose form
        // field holds it.
        return Views.<FocusAwareLayout>byClass(payDialog.getWindow().getDecorView(), FocusAwareLayout.class).form;
    }

    @Test public void theChooserOpensThePayDialogWithTheConfiguredChannels() {
        session.pay("gold_60", "1");
        PayChannelDialog chooser = PayChannelDialog.getInstance();
        // The chooser is a single instance reached through getInstance, and it shows the
        // configured game name as text.
        assertTrue(chooser.dialog.isShowing());
        assertNotNull(Views.byText(chooser.dialog.getWindow().getDecorView(), "4399EN Game"));

        chooser.otherButton.performClick();
        idle();
        assertFalse(chooser.dialog.isShowing());
        // Opening the pay dialog alone leaves lastPayTime at 0.
        assertEquals(0, WelvarenSDK.getInstance().lastPayTime);
        Dialog payDialog = ShadowDialog.getLatestDialog();
        assertTrue(payDialog.isShowing());
        PayChannelPanel panel = panel(payDialog);

        // area_code "th": the Thailand channels the config lists, not the others.
        assertEquals("th", DeviceInfo.getInstance(session.activity).userTag);
        // The first list must be visible and the second gone. A change to the config's Thailand
        // list changes which buttons belong in each.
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
        Dialog payDialog = openPayDialog();
        PayChannelPanel panel = panel(payDialog);
        panel.newEasy2payThButton.performClick();
        // Choosing the channel builds two groups. The order placed from groups[1] is expected to
        // carry get_money 300 in THB.
        assertEquals(2, panel.groups.length);
        panel.groups[1].button.performClick();
        // The progress dialog shows first; the page comes with the server's answer.
        await(() -> PaySession.webPage() != null);

        Map<String, String> order = session.last("pay/easy2pay/new_pay");
        assertEquals("300", order.get("get_money"));
        assertEquals("THB", order.get("currency_code"));
        assertEquals(PaySession.CALLBACK_INFO, order.get("callback_info"));
        assertEquals(session.token, order.get("oauth_token"));
        // The loaded URL comes from the server's answer to pay/easy2pay/new_pay and names the
        // easy2pay kind and an order id starting with e2p.
        assertTrue(shadowOf(PaySession.webPage()).getLastLoadedUrl().startsWith(session.server.baseUrl() + "pay/page?kind=easy2pay&order_id=e2p"));
        // The page pays on the server's side; closing the pay UI without a result is a cancel for Unity.
        assertTrue(PaySession.noPayResult());
        // Closing the panel while Unity has no result sends FnSdkPayCancel with the callback info.
        panel.closeButton.performClick();
        idle();
        assertEquals(Arrays.asList(PaySession.CALLBACK_INFO), unity("FnSdkPayCancel"));
    }

    @Test public void myCardReportsSuccessForAnIssuedCardAndFailureOtherwise_toUnity() throws Exception {
        // Asks the local server to issue card MC-1 with password pw-1, so a later pay with them
        // can succeed. Reading the body lets the request finish.
        try (InputStream in = new URL(session.server.baseUrl() + "mycard/issue_card?card_id=MC-1&card_pwd=pw-1").openStream()) {
            in.readAllBytes();
        }
        // The player chose Malaysia in the country picker earlier (MyCard is not offered in Thailand).
        session.activity.getSharedPreferences("paycountry", 0).edit().putString("paycountry", "Malaysia").commit();
        PayChannelPanel panel = panel(openPayDialog());
        // With paycountry set to Malaysia the panel shows MyCard, which the Thailand list in the
        // first test keeps gone.
        assertEquals(View.VISIBLE, panel.myCardButton.getVisibility());
        panel.myCardButton.performClick();

        // No card number: asked for, nothing ordered.
        panel.groups[0].button.performClick();
        // settle lets pending work finish so the toast and the call count are final. The empty
        // card number is caught before any request, so ingame_get_order_id is never called.
        PaySession.settle();
        assertEquals("请输入卡号", ShadowToast.getTextOfLatestToast());
        assertEquals(0, session.calls("pay/mycard520/ingame_get_order_id"));

        panel.cardNumberInput.setText("MC-1");
        panel.cardPasswordInput.setText("wrong");
        panel.groups[0].button.performClick();
        // A wrong password reaches the server and fails: Unity gets FnSdkPayFailed with the
        // callback info, and an alert shows the message.
        await(() -> unity("FnSdkPayFailed").size() == 1);
        assertEquals(PaySession.CALLBACK_INFO, unity("FnSdkPayFailed").get(0));
        assertEquals("Invalid card number or password", alertText());

        panel.cardPasswordInput.setText("pw-1");
        panel.groups[0].button.performClick();
        await(() -> unity("FnSdkPaySuccess").size() == 1);
        assertEquals(PaySession.CALLBACK_INFO, unity("FnSdkPaySuccess").get(0));
        // A successful card pay takes two requests: an order id from ingame_get_order_id carrying
        // the callback info, then ingame_pay carrying the card id.
        assertEquals(PaySession.CALLBACK_INFO, session.last("pay/mycard520/ingame_get_order_id").get("callback_info"));
        assertEquals("MC-1", session.last("pay/mycard520/ingame_pay").get("card_id"));

        // A card pays once.
        panel.groups[0].button.performClick();
        // Paying again with the same card fails, so FnSdkPayFailed reaches 2 while FnSdkPaySuccess
        // stays at 1.
        await(() -> unity("FnSdkPayFailed").size() == 2);
        assertEquals(1, unity("FnSdkPaySuccess").size());
    }

    @Test public void easy2PaySmsIsUnpaidUnlessTheCarrierChargesIt_toUnity() {
        PayChannelPanel panel = panel(openPayDialog());
        panel.easy2payThButton.performClick();
        // With no result set on Easy2Pay, the SMS pay is not charged. After the get_order_info
        // request, Unity gets FnSdkPayFailed.
        panel.groups[0].button.performClick();
        await(() -> unity("FnSdkPayFailed").size() == 1);
        assertEquals(PaySession.CALLBACK_INFO, unity("FnSdkPayFailed").get(0));
        assertEquals(PaySession.CALLBACK_INFO, session.last("pay/easy2pay/get_order_info").get("callback_info"));

        // setNextResult makes the next Easy2Pay pay answer 200 "charged", which the panel reports
        // to Unity as success.
        Easy2Pay.setNextResult(200, "charged");
        panel.groups[0].button.performClick();
        await(() -> unity("FnSdkPaySuccess").size() == 1);
        assertEquals(PaySession.CALLBACK_INFO, unity("FnSdkPaySuccess").get(0));
    }

    private static String alertText() {
        // Reads the message of the most recent alert dialog.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
