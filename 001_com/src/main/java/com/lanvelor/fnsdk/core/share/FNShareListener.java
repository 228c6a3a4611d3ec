/*
 * Share outcome; every method hands back the item that was shared.
 */
package com.lanvelor.fnsdk.core.share;

public interface FNShareListener {
    void onSucceed(FNShareItem shareItem);

    void onFail(FNShareItem shareItem, String errMsg);

    void onCancel(FNShareItem shareItem);
}
