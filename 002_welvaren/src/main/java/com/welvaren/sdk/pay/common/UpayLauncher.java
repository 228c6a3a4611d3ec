/*
 * Opens the card-payment page for a vendor in a WebDialog. It returns without effect when the
 * context or trade info is null or StringUtils.isEmpty(vendor) holds. Otherwise it appends device
 * parameters, the user's token, callback info, server id and vendor to the page address as a query
 * string. The log gets the address without that query.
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
import com.welvaren.utils.DebugLog;

public class UpayLauncher {
    public static void launch(Context context, WelvarenTradeInfo tradeInfo, String vendor) {
        if ((context == null) || (tradeInfo == null) || (StringUtils.isEmpty(vendor))) {
            return;
        }

        new WebDialog();

        WelvarenParameters params = new WelvarenParameters();
        DeviceInfo.getInstance(context).fillParameters(params);
        params.add("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
        params.add("callback_info", tradeInfo.callbackInfo);
        params.add("server_id", tradeInfo.serverId);
        params.add("vendor", vendor);

        String url = ApiConfig.getBaseUrl() + "pay/upay/sdk_card_pay?" + AppMetaData.buildQuery(params);
        // Only the base path is logged, which keeps the token and the other query values out of
        // the log.
        DebugLog.logInfo("ssjj_upay", "url:" + ApiConfig.getBaseUrl() + "pay/upay/sdk_card_pay");
        WebDialog.show(context, url, vendor, null);
    }
}
