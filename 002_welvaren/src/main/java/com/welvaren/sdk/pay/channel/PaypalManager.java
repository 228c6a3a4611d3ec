/*
 * Starts a PayPal payment through a shared manager that keeps the client id, context and trade
 * details from init. startPay sends these, with the user's access token, as a GET request, and
 * OrderCallback handles the reply. init must run before startPay.
 */
package com.welvaren.sdk.pay.channel;

import android.app.ProgressDialog;
import android.content.Context;

import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.ApiConfig;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.support.LanguageUtils;
import com.welvaren.xutils.HttpClient;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpMethod;

public class PaypalManager {

	Context context;
	private String clientId;
	private WelvarenTradeInfo tradeInfo;
	private static PaypalManager instance;
	ProgressDialog progressDialog;
	static String payUrl;

	/**
	 * Created on the first call and shared afterwards.
	 */
	public static PaypalManager getInstance() {
		if (instance == null) {
			instance = new PaypalManager();
		}
		return instance;
	}

	public void init(String clientId, Context context,
			WelvarenTradeInfo tradeInfo) {
		this.clientId = clientId;
		this.context = context;
		this.tradeInfo = tradeInfo;
	}

	public void startPay() {
		// Indeterminate and not cancelable, so it stays until OrderCallback dismisses it.
		progressDialog = ProgressDialog.show(context,
				LocalizedStrings.get("请稍后"), LocalizedStrings.get("发送订单中..."), true, false);
		String url = (ApiConfig.getBaseUrl() + "pay/paypal/pay");
		RequestParams params = new RequestParams();
		// App-wide parameters are added first, then the order fields as query parameters.
		LoginManager.appInfo.fillRequestParams(params);
		// Requires a logged-in current user.
		params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
		params.addQueryStringParameter("client_id", clientId);
		params.addQueryStringParameter("server_id", tradeInfo.serverId);
		params.addQueryStringParameter("amount", tradeInfo.money);
		params.addQueryStringParameter("callback_info", tradeInfo.callbackInfo);
		HttpClient client = new HttpClient();
		// Sends the language setting as a Cookie header.
		params.addHeader("Cookie", LanguageUtils.getSpecLangParam(context));
		client.send(HttpMethod.GET, url, params, new OrderCallback(this));
	}

}
