/*
 * Opens a web payment page for one trade. The string passed as gateWay is checked as an amount,
 * then device fields, the current user's access token, the trade's callback info and server id,
 * and that amount are put into a query string. That query string is appended to the pay URL, which
 * is shown in a WebDialog.
 */
package com.welvaren.sdk.pay.common;

import android.content.Context;

import com.welvaren.net.WelvarenParameters;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.ApiConfig;
import com.welvaren.sdk.AppMetaData;
import com.welvaren.sdk.base.account.DeviceInfo;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.support.StringUtils;
import com.welvaren.sdk.base.ui.WebDialog;
import com.welvaren.sdk.pay.channel.PayChannelConfig;
import com.welvaren.utils.DebugLog;

public class TravelletCardPay {
    /**
     * Returns true only for a non-empty string whose float value is at least 10000, so "9999.5"
     * gives false and "10000" gives true. A non-numeric string makes Float.valueOf throw
     * NumberFormatException, which is not caught here.
     */
    private boolean isAmountValid( String amount ) {
        boolean rt = false;

        if (!StringUtils.isEmpty( amount)) {
            Float money = Float.valueOf( amount );
            Float minMoney = Float.valueOf( "10000" );

            if (money >= minMoney) {
                rt = true;
            }
        }

        return rt;
    }

    public void startTravelletPay(Context context, WelvarenTradeInfo tradeInfo, String gateWay) {
        boolean isAmountValid = isAmountValid(gateWay);
        if (!isAmountValid) {
            DebugLog.logTagged("43_TravelletCard", "输入金额非法..."+gateWay);
            return ;
        }

        String jumpUrl = ApiConfig.getBaseUrl()+"pay/travellet/sdk_pay/";

        WelvarenParameters sp = new WelvarenParameters();
        DeviceInfo.getInstance(context).fillParameters(sp);

        sp.add("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
        sp.add("callback_info", tradeInfo.callbackInfo);
        sp.add("server_id", tradeInfo.serverId);
        sp.add("amount", gateWay);

        jumpUrl+="?"+ AppMetaData.buildQuery(sp);

        // The dialog title is empty when PayChannelConfig disables the description for this region
        // and channel.
        WebDialog.show(context, jumpUrl, PayChannelConfig.isDescDisabledFor("Vietnam", "travellet") ? "" : "PHƯỢNG HOÀNG", null);
    }
}
