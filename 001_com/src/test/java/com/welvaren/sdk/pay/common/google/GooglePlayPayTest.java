/*
 * Tests Google Play pay for Unity. The app's public key goes into the package metadata before the
 * PaySession starts, so purchases signed with the matching private key pass verification.
 * PlayStoreStandIn supplies the next purchase and tracks what is owned. A verified purchase is
 * reported to pay/gwallet/sdk_order_success and then consumed; a purchase signed with another key
 * is not reported. On this route Unity gets no pay result.
 */
package com.welvaren.sdk.pay.common.google;

import static com.mellavio.union.PaySession.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.util.Base64;

import com.android.billingclient.api.PlayStoreStandIn;
import com.android.billingclient.api.Purchase;
import com.mellavio.union.PaySession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Map;

/** Unity's pay on a client type other than 5, 6, 8: Google Play through the Play Billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GooglePlayPayTest {
    private static KeyPair appKey;
    private PaySession session;

    @Before public void start() throws Exception {
        // Makes the RSA key pair once and keeps it in a static field, so every test in the class
        // signs with the same key.
        if (appKey == null) {
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(1024);
            appKey = gen.generateKeyPair();
        }
        // The app's Play licence key, which start-up gives GooglePayManager (FNAdapterHW.init).
        Application app = RuntimeEnvironment.getApplication();
        // Stores the key as Base64 of the X.509-encoded public key with no line breaks, under the
        // metadata name the SDK reads.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString("com.welvaren.google.key", Base64.encodeToString(appKey.getPublic().getEncoded(), Base64.NO_WRAP));
        session = new PaySession("1");
        // Clears any purchase or ownership left by an earlier test.
        PlayStoreStandIn.reset();
        // No pay just before (the double-click guard).
        AbstractGooglePay.lastClickTime = Long.MIN_VALUE / 4;
    }

    @After public void end() {
        session.close();
    }

    private Purchase purchase(String orderId, PrivateKey signer) throws Exception {
        String json = new JSONObject().put("orderId", orderId).put("productId", "gold_60")
                .put("purchaseToken", "pt-" + orderId).put("purchaseState", 0)
                .put("obfuscatedAccountId", Base64.encodeToString(("u__" + session.suid + "s__s1").getBytes(), Base64.NO_WRAP))
                .put("obfuscatedProfileId", "c__" + PaySession.CALLBACK_INFO + "t__" + session.token).toString();
        Signature s = Signature.getInstance("SHA1withRSA");
        s.initSign(signer);
        s.update(json.getBytes(StandardCharsets.UTF_8));
        return new Purchase(json, Base64.encodeToString(s.sign(), Base64.NO_WRAP));
    }

    private int reports() {
        return session.calls("pay/gwallet/sdk_order_success");
    }

    @Test public void aPurchaseIsVerifiedReportedToTheServerAndConsumed() throws Exception {
        PlayStoreStandIn.setNextPurchase(purchase("GPA.1001", appKey.getPrivate()));
        session.pay("gold_60", "0.99");
        // Waits until one report was sent and the purchase is no longer owned, which shows it was
        // consumed after the report.
        await(() -> reports() == 1 && PlayStoreStandIn.owned().isEmpty());

        Map<String, String> order = session.last("pay/gwallet/sdk_order_success");
        assertEquals("GPA.1001", order.get("orderId"));
        assertEquals("gold_60", order.get("productId"));
        assertEquals(session.suid, order.get("uid"));
        assertEquals(PaySession.CALLBACK_INFO, order.get("callback_info"));
        assertEquals(session.token, order.get("oauth_token"));
        // payload is itself a JSON string; its original_get_money is expected to be 0.
        assertEquals(0L, new JSONObject(order.get("payload")).getLong("original_get_money"));
        // The server delivers the goods; the Google route reports nothing to Unity.
        assertTrue(PaySession.noPayResult());
    }

    @Test public void withoutAPurchaseNothingIsPaid() {
        session.pay("gold_60", "0.99");
        // The buyer's cancel moves the double-click guard (set at the pay) 5 s back.
        await(() -> AbstractGooglePay.lastClickTime > 0 && System.currentTimeMillis() - AbstractGooglePay.lastClickTime >= 4000);
        // The wait above accepts a gap of 4 s or more, which a guard moved 5 s back meets at once.
        // settle then lets late work finish before the nothing-happened checks.
        PaySession.settle();
        assertEquals(0, reports());
        assertTrue(PlayStoreStandIn.owned().isEmpty());
        assertTrue(PaySession.noPayResult());
    }

    @Test public void aPurchaseNotSignedWithTheAppKeyIsNotReported() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        // Signs with a fresh key pair, so the signature does not match the key in the metadata.
        PlayStoreStandIn.setNextPurchase(purchase("GPA.1002", gen.generateKeyPair().getPrivate()));
        session.pay("gold_60", "0.99");
        // The purchase still becomes owned on the Play side, but it fails verification and is
        // never reported.
        await(() -> !PlayStoreStandIn.owned().isEmpty());
        PaySession.settle();
        assertEquals(0, reports());
    }
}
