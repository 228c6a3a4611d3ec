/*
 * Drives a Google Play purchase. pay stores the trade and context, and startSetup builds a new
 * BillingHelper; SetupListener then calls PurchaseStartCallback to launch the purchase and queries
 * inventory. A finished purchase is consumed and sent through PurchaseLogCallback as an order log
 * with user and order params, while checkOrderOfGP runs only the inventory resend. Every listener
 * field keeps this instance as owner and reads its helper, context, tradeInfo and payloadJson when
 * called, so each listener sees whatever the latest flow stored.
 */
package com.welvaren.sdk.pay.common.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.welvaren.billing.util.BillingHelper;
import com.welvaren.billing.util.ConsumeResultListener;
import com.welvaren.billing.util.InventoryQueryListener;
import com.welvaren.billing.util.PurchaseCallback;
import com.welvaren.billing.util.PurchaseInfo;
import com.welvaren.billing.util.PurchaseResultListener;
import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.utils.DebugLog;
import com.welvaren.xutils.http.RequestParams;

import org.json.JSONObject;

public class GooglePay extends AbstractGooglePay {

    BillingHelper helper = null;

    Context context;
    WelvarenTradeInfo tradeInfo;
    // Told of a verified purchase; null unless a caller sets it.
    SsjjPurchaseCallBackListener purchaseListener;
    JSONObject payloadJson = null;

    @Override
    public void init(Context context, String mPublickey) {
    }

    private void startSetup(Context context) {
        // Shares the static stamp with checkOrderOfGP, so a pay within 4000 ms of an order check
        // also returns here.
        if (isRepeatedPayClick()) {
            return;
        }

        dispose();// dispose of any other BillingHelper and free any resources

        this.context = context;

        if (tradeInfo != null)
            helper = new BillingHelper(this.context, tradeInfo.GWPublicKey);
        helper.setDebugLog(true);

        DebugLog.logInfo(TAG, "Starting setup.");

        initGoogleWalletCallBack();

        DebugLog.logInfo(TAG, "Setup successful. Querying initGoogleWallet.");

        try {
            // Throws when the Play Store package is not installed; the catch then shows a toast,
            // and setup never starts.
            context.getPackageManager().getApplicationInfo("com.android.vending", 8192);
            helper.startSetup(new SetupListener(this));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.context, "No google play service!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void pay(Context context, WelvarenTradeInfo tradeInfo) {
        this.context = context;
        this.tradeInfo = tradeInfo;

        startSetup(context);
    }

    /**
     * Returns false when no helper exists. A cancel sets lastPayClickTime 5000 ms in the past,
     * beyond the 4000 ms window, so the next pay tap passes the guard at once.
     */
    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        boolean rst = false;
        if (helper != null) {
            if (resultCode == Activity.RESULT_CANCELED) {
                lastPayClickTime = System.currentTimeMillis() - 5000;
            }
            rst = helper.handleActivityResult(requestCode, resultCode, data);
        }

        return rst;
    }

    /**
     * Splits the developer payload on _SSJJ_. Piece 0 is the prefix, then come callback_info,
     * oauth_token, uid, server_id and roleLevel. len counts the pieces after the prefix, so a
     * payload with two separators adds only callback_info and oauth_token; split also drops
     * trailing empty pieces. server_id alone is added as a raw param.
     */
    void addPayloadParams(String payload, RequestParams requestParams) {
        if (payload != null && payload.contains("_SSJJ_")) {

            String[] proArray = payload.split("_SSJJ_");
            int len = proArray.length - 1;

            if (len >= 1)
                requestParams.addQueryStringParameter("callback_info", proArray[1]);
            if (len >= 2)
                requestParams.addQueryStringParameter("oauth_token", proArray[2]);
            if (len >= 3)
                requestParams.addQueryStringParameter("uid", proArray[3]);
            if (len >= 4)
                requestParams.addRawParam("server_id", proArray[4]);
            if (len >= 5)
                requestParams.addQueryStringParameter("roleLevel", proArray[5]);
        }
    }

    /**
     * Token and uid come from the current login, and ip is fixed at 0. Trade fields are added only
     * when a trade is held, and uid and order fields only when a purchase is given.
     */
    void addOrderParams(RequestParams requestParams, PurchaseInfo purchase) {
        requestParams.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
        requestParams.addQueryStringParameter("ip", "0");

        if (tradeInfo != null) {
            requestParams.addQueryStringParameter("callback_info", tradeInfo.callbackInfo);
            requestParams.addQueryStringParameter("roleLevel", tradeInfo.roleLevel);
        }

        if (purchase != null) {
            requestParams.addQueryStringParameter("uid", LoginManager.getInstance().getCurrentUser().suid);
            requestParams.addQueryStringParameter("orderId", purchase.getOrderId());
            requestParams.addQueryStringParameter("productId", purchase.getProductId());
            requestParams.addQueryStringParameter("originalData", purchase.getOriginalData());
            requestParams.addQueryStringParameter("signature", purchase.getSignature());
        }
    }

    @Override
    public void initGoogleWalletCallBack() {
        googleWalletCallBack = new PurchaseStartCallback(this);
    }

    PurchaseCallback purchaseCallback = new GooglePayCallback(this);
    InventoryQueryListener inventoryListener = new InventoryListener(this);
    PurchaseResultListener purchaseResultListener = new PurchaseFinishedListener(this);
    ConsumeResultListener consumeListener = new ConsumeFinishedListener(this);
    InventoryQueryListener inventoryQueryListener = new PayInventoryListener(this);

    static long lastPayClickTime = 0;

    /**
     * Example: a first call at time t gives false and stores t; t+3000 gives true and keeps t;
     * t+4000 gives false, since the gap must be strictly under 4000.
     */
    public static boolean isRepeatedPayClick() {
        boolean rt = false;
        long time = System.currentTimeMillis();
        long timeD = time - lastPayClickTime;
        if (0 < timeD && timeD < 4000) {
            rt = true;
        } else {
            lastPayClickTime = time;
        }
        return rt;
    }

    static boolean verifyDeveloperPayload(PurchaseInfo p) {
        return true;
    }

    /**
     * Consumes first; the order log is built later in PurchaseLogCallback when the helper calls
     * it. A null purchase does nothing.
     */
    final void reportPurchase(PurchaseInfo p) {
        if (p != null) {
            helper.consumePurchase(p.getProductId(), new PurchaseLogCallback(this, p));
        }
    }

    /**
     * Builds a helper with the given key rather than the trade's, and CheckSetupListener then
     * queries inventory to resend leftover purchases.
     */
    @Override
    public void checkOrderOfGP(Context context, String mPublickey) {

        if (isRepeatedPayClick()) {
            return;
        }

        this.context = context;

        helper = new BillingHelper(context, mPublickey);

        helper.startSetup(new CheckSetupListener(this));
    }

    @Override
    public void dispose() {
        if (helper != null)
            helper.dispose();
        helper = null;
    }
}
