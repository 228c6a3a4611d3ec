package com.welvaren.third.base.interfaces;

import android.content.Context;

import com.welvaren.third.a.b;
import com.welvaren.third.b.a_2;

/**
 * One third-party event SDK (TikTok: TikTokEventImpl).
 */
public interface IEvent {
    boolean init(Context context, b params, a_2 callback);

    boolean hasLib();

    void login();

    void logInstall();

    void logLaunch();

    void logRegister();

    void logout();

    void logCreateRole(String roleId, String roleName);

    void logPurchaseEvent(Context context, String price, String orderId);

    boolean invoke(String method, b params, a_2 callback);

    void logEvent(Context context, String eventName, b params);

    void setCustomerUserIdentify(String userId, String userName, String phoneNumber, String email);
}
