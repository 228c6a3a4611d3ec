package com.welvaren.sdk.pay.loading;

import static com.welvaren.sdk.pay.PaySession.await;
import static com.welvaren.sdk.pay.PaySession.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.mellavio.test.Views;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.pay.PaySession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The recharge dialog (clientType 8): Google products and the payhub web tab from the server's config. */
@RunWith(RobolectricTestRunner.class)
public class RechargeDialogTest {
    private PaySession session;
    private RechargeView view;

    @Before public void open() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        session = new PaySession(activity, "8");
        // As at login: the config is polled from the server until an answer comes.
        int before = session.calls("pay/util/config");
        RechargeManager.getInstance().start(activity);
        await(() -> session.calls("pay/util/config") > before && RechargeManager.configTimer == null);
        WelvarenSDK.getInstance().pay(activity, PaySession.trade(null), null, null);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        view = Views.<RechargeFrame>byClass(dialog.getWindow().getDecorView(), RechargeFrame.class).owner;
    }

    @Test public void opensWithTheGoogleProductsAndPayhubOfTheConfig() {
        assertEquals(View.VISIBLE, view.googlePayButton.getVisibility());
        assertEquals("Google Play", view.googlePayButton.getText().toString());
        assertEquals(View.VISIBLE, view.payhubButton.getVisibility());
        assertEquals("Payhub", view.payhubButton.getText().toString());
        assertEquals(2, view.items.length);
        assertEquals("$4.99——330Gold", view.items[1].titleText.getText().toString());
        assertEquals("gold_330", view.items[1].buyButton.getTag());
    }

    @Test public void payhubPlacesTheOrderAndLoadsThePageInTheDialog() {
        view.payhubButton.performClick();
        await(() -> shadowOf(view.webView).getLastLoadedUrl() != null);
        assertEquals("payhub", session.last("pay/center/pay").get("pay_type_key"));
        assertEquals("cb-42", session.last("pay/center/pay").get("callback_info"));
        assertTrue(shadowOf(view.webView).getLastLoadedUrl().startsWith(session.server.baseUrl() + "pay/page?kind=payhub&order_id="));
        assertEquals(View.VISIBLE, view.webView.getVisibility());
    }
}
