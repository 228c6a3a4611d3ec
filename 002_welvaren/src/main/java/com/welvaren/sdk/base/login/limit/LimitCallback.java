/*
 * Outcome hooks invoked by UserLimitManager's query handler and dialog buttons.
 */
package com.welvaren.sdk.base.login.limit;

public interface LimitCallback {

    // 未受惩罚
    public void onNormal();

    // 受到惩罚
    public void onLimit(LimitInfo limitInfo, String code);

    // 受到警告
    public void onWarm();

}
