/*
 * One callback per outcome of SsjjFNSDK.checkAndUpdateVersion; only onException carries a message.
 */
package com.lanvelor.fnsdk.core.listener;

public interface SsjjFNUpdateListener {
    void onNotSDCard();

    void onNotNewVersion();

    void onNormalUpdateLoading();

    void onNetWorkError();

    void onForceUpdateLoading();

    void onException(String errorMsg);

    void onCheckVersionFailure();

    void onCancelNormalUpdate();

    void onCancelForceUpdate();
}
