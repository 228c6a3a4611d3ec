/*
 * Creates a payment order on the server for a chosen channel and trade, showing a progress dialog
 * while the request runs. The request carries the app id from setAppCredentials, the trade's
 * server, currency, amount and callback info, and the user's token; PayOrderResponseHandler then
 * dismisses the dialog and opens the returned payment URL. progressDialog and paymentUrl are
 * package fields shared with that handler.
 */
package com.welvaren.sdk.pay.config;

import android.app.ProgressDialog;
import android.content.Context;

import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.ApiConfig;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.xutils.HttpClient;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpMethod;

public class PayOrderManager {

	private String appId;
	private String appKey;
	
	private static PayOrderManager instance;
	
	public static PayOrderManager getInstance() {
		if (instance == null) {
			instance = new PayOrderManager();
		}
		return instance;
	}
	
	ProgressDialog progressDialog;
	String paymentUrl;
	
	public void createOrder(Context context,WelvarenTradeInfo tradeInfo,String channelId,SsjjPurchaseCallBackListener listener){
		// Indeterminate and not cancelable, so only the response handler closes it; each call
		// replaces the reference that handler dismisses.
		progressDialog = ProgressDialog.show(context, LocalizedStrings.get("请稍后"),
				LocalizedStrings.get("发送订单中..."), true, false);
		
		// 调用接口生成充值链接地址
		String url = ApiConfig.getBaseUrl() + "pay/easy2pay/new_pay";

		RequestParams params = new RequestParams();
		// Unlike PayConfig.loadConfigWithCallback, this does not create LoginManager.appInfo when
		// it is null.
		LoginManager.appInfo.fillRequestParams(params);
		// appId stays null until setAppCredentials has been called.
		params.addQueryStringParameter("client_id", appId);
		params.addQueryStringParameter("server_id", tradeInfo.serverId);
		params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
		params.addQueryStringParameter("channel_id", channelId);
		params.addQueryStringParameter("currency_code", tradeInfo.curtype);
		params.addQueryStringParameter("get_money", tradeInfo.money);
		params.addQueryStringParameter("callback_info", tradeInfo.callbackInfo);
		
		HttpClient httpUtils = new HttpClient();
		httpUtils.send(HttpMethod.GET, url, params, new PayOrderResponseHandler(this,channelId,context));
	}

	/**
	 * 设置应用参数
	 * @param appId
	 * @param appKey
	 */
	public void setAppCredentials(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}
	
}
