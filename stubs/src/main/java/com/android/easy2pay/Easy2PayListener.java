// Stand-in for the Easy2Pay SDK's result listener (see Easy2Pay).
package com.android.easy2pay;

public interface Easy2PayListener {
    void onError(String ptxId, String userId, String txId, int code, String desc);

    void onEvent(String ptxId, String userId, String txId, int code, String desc);

    void onPurchaseResult(String ptxId, String userId, String txId, String priceId, int status, String desc);
}
