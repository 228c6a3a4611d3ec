/*
 * Tests the top-up dialog. open() logs in and waits until the config request was made and
 * PayConfig.requestCount is back to 0. It then pays and takes the TopUpPanel from the dialog's
 * RootLayout. The channel buttons follow the config, and choosing a channel fills channelViews
 * with its products, each with a button and a detail. Card channels order through
 * pay/easy2pay/new_pay and open the page returned. The coin form reads the balance from the server
 * and pays through pay/platmoney/pay_to_game.
 */
package com.welvaren.sdk.pay.config;

import static com.mellavio.union.PaySession.await;
import static com.mellavio.union.PaySession.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.mellavio.test.Views;
import com.mellavio.union.PaySession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Unity's pay on clientType 5: the Thai top-up dialog over the server's pay config (payconfig.json). */
@RunWith(RobolectricTestRunner.class)
public class PaymentDialogTest {
    private PaySession session;
    private TopUpPanel panel;

    @Before public void open() throws Exception {
        session = new PaySession("5");
        // The login loaded the config.
        await(() -> session.calls("pay/util/config") > 0 && PayConfig.requestCount == 0);
        session.pay("gold_60", "1");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Finds the panel by searching the dialog's view tree for the RootLayout, whose panel
        // field holds the form.
        panel = Views.<RootLayout>byClass(dialog.getWindow().getDecorView(), RootLayout.class).panel;
    }

    @After public void end() {
        session.close();
    }

    @Test public void opensWithTheChannelsAndProductsOfTheConfig() {
        for (View b : new View[]{panel.twelveCallButton, panel.trueMoneyButton, panel.molPointsButton,
                panel.easy2PayButton, panel.newEasy2PayButton, panel.codaPayButton, panel.platformCoinButton}) {
            assertEquals(View.VISIBLE, b.getVisibility());
        }
        // Google's button stays gone under this config.
        assertEquals(View.GONE, panel.googleButton.getVisibility());
        // MOL points is the first configured channel, so its products show first.
        assertEquals(1, panel.channelViews.length);
        assertEquals("100", panel.channelViews[0].detail);

        panel.easy2PayButton.performClick();
        // Choosing easy2pay rebuilds channelViews to two entries; the second shows "50THB" on its
        // button and "50" as detail.
        assertEquals(2, panel.channelViews.length);
        assertEquals("50THB", panel.channelViews[1].button.getText().toString());
        assertEquals("50", panel.channelViews[1].detail);
    }

    @Test public void aCardChannelPlacesTheOrderAndOpensThePaymentPage() {
        panel.twelveCallButton.performClick();
        panel.channelViews[1].button.performClick();
        await(() -> PaySession.webPage() != null);
        assertEquals("12call", session.last("pay/easy2pay/new_pay").get("channel_id"));
        // The card channel's order names the card in channel_id and is expected to carry get_money
        // as an empty string.
        assertEquals("", session.last("pay/easy2pay/new_pay").get("get_money"));
        assertTrue(shadowOf(PaySession.webPage()).getLastLoadedUrl().startsWith(session.server.baseUrl() + "pay/page?kind=easy2pay"));
    }

    @Test public void theCoinFormPaysFromTheServerBalanceAndShowsTheOrderNumber() {
        panel.platformCoinButton.performClick();
        // The balance arrives from the server asynchronously, so the test waits for the text
        // instead of reading it at once.
        await(() -> "500 Coin(s)".equals(panel.balanceText.getText().toString()));
        panel.amountEdit.setText("120");
        // Done on the keyboard previews the gems (the server's rate: 100 THB buy 1000).
        panel.amountEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // 120 coins at 1000 gems per 100 gives 120 × 1000 / 100 = 1200 gems.
        await(() -> "1200 Gem(s)".equals(panel.gemsText.getText().toString()));
        panel.topUpButton.performClick();
        await(() -> orderAlert() != null);

        assertEquals("120", session.last("pay/platmoney/pay_to_game").get("plat_money"));
        assertEquals(PaySession.CALLBACK_INFO, session.last("pay/platmoney/pay_to_game").get("callback_info"));
        // The alert's message ends in the order number: "platmoney" followed by digits.
        assertTrue(shadowOf(orderAlert()).getMessage().toString().matches(".*: platmoney\\d+"));
        // The panel subtracts locally right after the order: 500 − 120 = 380, shown as "380.0".
        // The reload from the server below shows the whole number "380".
        assertEquals("380.0 Coin(s)", panel.balanceText.getText().toString());
        // The server keeps the balance: the next config load shows what is left.
        panel.platformCoinButton.performClick();
        await(() -> "380 Coin(s)".equals(panel.balanceText.getText().toString()));
    }

    @Test public void anAmountOverTheBalanceOrAnEmptyOneIsRefused() {
        panel.platformCoinButton.performClick();
        await(() -> "500 Coin(s)".equals(panel.balanceText.getText().toString()));
        int before = session.calls("pay/platmoney/pay_to_game");
        // 600 is over the 500 balance, so the pay is refused before any request and the
        // pay_to_game count stays the same.
        panel.amountEdit.setText("600");
        panel.topUpButton.performClick();
        idle();
        assertEquals(before, session.calls("pay/platmoney/pay_to_game"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("4399 coins"));

        // An empty amount is refused with a toast. No order alert appears and the balance is
        // unchanged.
        panel.amountEdit.setText("");
        panel.topUpButton.performClick();
        await(() -> "Please enter the amount".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(orderAlert());
        assertEquals("500 Coin(s)", panel.balanceText.getText().toString());
    }

    /** The order alert, not the progress dialog shown while the order is sent. */
    private static AlertDialog orderAlert() {
        // While an order is sent, the latest alert can be the ProgressDialog, which is a subclass
        // of AlertDialog. Mapping it to null makes waiting for orderAlert wait for the real alert.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d instanceof ProgressDialog ? null : d;
    }
}
