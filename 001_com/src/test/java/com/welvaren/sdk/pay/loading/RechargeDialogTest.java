/*
 * Tests the recharge dialog. open() waits until the login's config polling got an answer, which
 * shows as RechargeManager.configTimer being null. It then pays and takes the RechargeView from
 * the dialog's RechargeFrame owner field. The view shows the configured Google Play products and a
 * Payhub button. Payhub places an order with pay/center/pay and loads the returned page in the
 * dialog's own web view.
 */
package com.welvaren.sdk.pay.loading;

import static com.mellavio.union.PaySession.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.mellavio.test.Views;
import com.mellavio.union.PaySession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Unity's pay on clientType 8: the recharge dialog, Google products and the payhub web tab from the server's config. */
@RunWith(RobolectricTestRunner.class)
public class RechargeDialogTest {
    private PaySession session;
    private RechargeView view;

    @Before public void open() throws Exception {
        session = new PaySession("8");
        // The login started polling the config until an answer comes.
        await(() -> session.calls("pay/util/config") > 0 && RechargeManager.configTimer == null);
        session.pay("gold_60", "0.99");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        view = Views.<RechargeFrame>byClass(dialog.getWindow().getDecorView(), RechargeFrame.class).owner;
    }

    @After public void end() {
        session.close();
    }

    @Test public void opensWithTheGoogleProductsAndPayhubOfTheConfig() {
        assertEquals(View.VISIBLE, view.googlePayButton.getVisibility());
        assertEquals("Google Play", view.googlePayButton.getText().toString());
        assertEquals(View.VISIBLE, view.payhubButton.getVisibility());
        assertEquals("Payhub", view.payhubButton.getText().toString());
        // items holds the configured Google products in order, and each buy button is tagged with
        // its product id.
        assertEquals(2, view.items.length);
        assertEquals("$4.99——330Gold", view.items[1].titleText.getText().toString());
        assertEquals("gold_330", view.items[1].buyButton.getTag());
    }

    @Test public void payhubPlacesTheOrderAndLoadsThePageInTheDialog() {
        view.payhubButton.performClick();
        // The page loads only after the server answers the order, so the test waits for a loaded
        // URL.
        await(() -> shadowOf(view.webView).getLastLoadedUrl() != null);
        assertEquals("payhub", session.last("pay/center/pay").get("pay_type_key"));
        assertEquals(PaySession.CALLBACK_INFO, session.last("pay/center/pay").get("callback_info"));
        assertTrue(shadowOf(view.webView).getLastLoadedUrl().startsWith(session.server.baseUrl() + "pay/page?kind=payhub&order_id="));
        // The web view is made visible once the page loads.
        assertEquals(View.VISIBLE, view.webView.getVisibility());
    }
}
