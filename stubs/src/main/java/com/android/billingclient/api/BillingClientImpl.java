// Stand-in for Google Play Billing's client implementation (see BillingClient). Answers come on the main
// looper, as the library's do; purchases and their consumption go through PlayStoreStandIn.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

class BillingClientImpl extends BillingClient {
    private final PurchasesUpdatedListener purchasesListener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    BillingClientImpl(PurchasesUpdatedListener listener) {
        this.purchasesListener = listener;
    }

    private static BillingResult result(int code, String msg) {
        return new BillingResult(code, msg);
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void startConnection(final BillingClientStateListener listener) {
        // The client is ready at once and setup always answers OK. The library is ready only after
        // the Play service binds, and this stub never calls onBillingServiceDisconnected.
        ready = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            }
        });
    }

    @Override
    public void endConnection() {
        ready = false;
    }

    @Override
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) return new Purchase.PurchasesResult(result(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected."), null);
        List<Purchase> owned = SkuType.INAPP.equals(skuType) ? PlayStoreStandIn.owned() : new ArrayList<Purchase>();
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), owned);
    }

    @Override
    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
        final String token = params.getPurchaseToken();
        // When the client is not connected, this stub answers ITEM_NOT_OWNED, where the library
        // answers SERVICE_DISCONNECTED.
        final boolean consumed = ready && PlayStoreStandIn.consume(token);
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(consumed ? result(BillingResponseCode.OK, "")
                        : result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned."), token);
            }
        });
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected.");
        // No purchase screen is shown and the activity is never used.
        final Purchase purchase = PlayStoreStandIn.buy(params.getSkuDetails().getSku());
        main.post(new Runnable() {
            @Override
            public void run() {
                if (purchase == null) {
                    purchasesListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "User canceled."), null);
                } else {
                    List<Purchase> list = new ArrayList<Purchase>();
                    list.add(purchase);
                    purchasesListener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), list);
                }
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> details = new ArrayList<SkuDetails>();
        if (ready && params.getSkusList() != null) {
            // Every requested id gets a listing, including ids the store does not sell.
            for (String sku : params.getSkusList()) details.add(PlayStoreStandIn.details(sku));
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(ready ? result(BillingResponseCode.OK, "")
                        : result(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected."), details);
            }
        });
    }
}
