package com.welvaren.sdk.pay.common.google;

import static com.welvaren.sdk.pay.PaySession.await;
import static org.junit.Assert.*;

import android.app.Activity;
import android.util.Base64;

import com.android.billingclient.api.PlayStoreStandIn;
import com.android.billingclient.api.Purchase;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.pay.PaySession;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Map;

/** Google Play purchases (any client type other than 5, 6, 8) through the Play Billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GooglePlayPayTest {
    private static KeyPair appKey;
    private Activity activity;
    private PaySession session;

    @Before public void start() throws Exception {
        if (appKey == null) {
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(1024);
            appKey = gen.generateKeyPair();
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        session = new PaySession(activity, "1");
        PlayStoreStandIn.reset();
        // No pay just before (the double-click guard).
        AbstractGooglePay.lastClickTime = Long.MIN_VALUE / 4;
        // As at SDK start: the app's Play licence key.
        GooglePayManager.getInstance().init(activity, Base64.encodeToString(appKey.getPublic().getEncoded(), Base64.NO_WRAP));
    }

    private Purchase purchase(String orderId, PrivateKey signer) throws Exception {
        String json = new JSONObject().put("orderId", orderId).put("productId", "gold_60")
                .put("purchaseToken", "pt-" + orderId).put("purchaseState", 0)
                .put("obfuscatedAccountId", Base64.encodeToString("u__100001s__s1".getBytes(), Base64.NO_WRAP))
                .put("obfuscatedProfileId", "c__cb-42t__" + session.token).toString();
        Signature s = Signature.getInstance("SHA1withRSA");
        s.initSign(signer);
        s.update(json.getBytes(StandardCharsets.UTF_8));
        return new Purchase(json, Base64.encodeToString(s.sign(), Base64.NO_WRAP));
    }

    private int reports() {
        return session.calls("pay/gwallet/sdk_order_success");
    }

    @Test public void aPurchaseIsVerifiedReportedToTheServerAndConsumed() throws Exception {
        int before = reports();
        PlayStoreStandIn.setNextPurchase(purchase("GPA.1001", appKey.getPrivate()));
        WelvarenSDK.getInstance().pay(activity, PaySession.trade("gold_60"), null, null);
        await(() -> reports() > before && PlayStoreStandIn.owned().isEmpty());

        Map<String, String> order = session.last("pay/gwallet/sdk_order_success");
        assertEquals("GPA.1001", order.get("orderId"));
        assertEquals("gold_60", order.get("productId"));
        assertEquals("100001", order.get("uid"));
        assertEquals("cb-42", order.get("callback_info"));
        assertEquals(session.token, order.get("oauth_token"));
        assertEquals(0L, new JSONObject(order.get("payload")).getLong("original_get_money"));
    }

    @Test public void withoutAPurchaseNothingIsPaid() {
        int before = reports();
        WelvarenSDK.getInstance().pay(activity, PaySession.trade("gold_60"), null, null);
        long paid = AbstractGooglePay.lastClickTime;
        // The buyer's cancel moves the double-click guard back.
        await(() -> AbstractGooglePay.lastClickTime < paid);
        PaySession.settle();
        assertEquals(before, reports());
        assertTrue(PlayStoreStandIn.owned().isEmpty());
    }

    @Test public void aPurchaseNotSignedWithTheAppKeyIsNotReported() throws Exception {
        int before = reports();
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        PlayStoreStandIn.setNextPurchase(purchase("GPA.1002", gen.generateKeyPair().getPrivate()));
        WelvarenSDK.getInstance().pay(activity, PaySession.trade("gold_60"), null, null);
        await(() -> !PlayStoreStandIn.owned().isEmpty());
        PaySession.settle();
        assertEquals(before, reports());
    }
}
