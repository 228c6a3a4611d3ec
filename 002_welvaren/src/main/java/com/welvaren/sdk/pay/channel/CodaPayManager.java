/*
 * Sends a pay request for a trade that was set up earlier to the server's pay/center/pay endpoint,
 * and lets PayRequestCallback report the outcome. init must run before requestPay, because
 * requestPay reads the context, clientId and tradeInfo that init stores, and the shared instance
 * from getInstance keeps them between calls. While the request runs, a progress dialog is shown.
 * The callback reads context and progressDialog from this object to close the dialog and show
 * results.
 */
package com.welvaren.sdk.pay.channel;

import android.app.ProgressDialog;
import android.content.Context;

import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.support.LanguageUtils;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.ApiConfig;
import com.welvaren.xutils.HttpClient;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpMethod;

public class CodaPayManager {
	
	Context context;
	/**
	 * PayRequestCallback writes the result string of a success reply here, and being static it
	 * keeps only the latest one.
	 */
	static String codaPayResult;
	private String clientId;
	private WelvarenTradeInfo tradeInfo;

	ProgressDialog progressDialog;
	
	public static CodaPayManager getInstance() {
		if (instance == null) {
			instance = new CodaPayManager();
		}
		return instance;
	}
	
	private static CodaPayManager instance;
	
	public void requestPay(String payType) {
		// The dialog is indeterminate and not cancelable, so it stays up until PayRequestCallback
		// dismisses it.
		progressDialog = ProgressDialog.show(context, LocalizedStrings.get("请稍后"), LocalizedStrings.get("发送订单中..."), true, false);
		String serverUrl = ApiConfig.getBaseUrl() + "pay/center/pay";
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("pay_type_key", "codapay");
		// Shared app fields come from LoginManager.appInfo, and oauth_token is the current user's
		// access token.
		LoginManager.appInfo.fillRequestParams(params);
		params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
		params.addQueryStringParameter("client_id", clientId);
		params.addQueryStringParameter("server_id", tradeInfo.serverId);
		params.addQueryStringParameter("get_money", tradeInfo.money);
		params.addQueryStringParameter("currency_code", tradeInfo.curtype);
		params.addQueryStringParameter("pay_type", payType);
		params.addQueryStringParameter("callback_info", tradeInfo.callbackInfo);
		/* 发送HTTP请求 */
		HttpClient httpClient = new HttpClient();
        //设置cookie的规则
        params.addHeader("Cookie",LanguageUtils.getSpecLangParam(context));
		// The reply goes to PayRequestCallback, which holds this manager to reach its context and
		// progressDialog.
		httpClient.send(HttpMethod.GET, serverUrl, params, new PayRequestCallback(this));
	}
	
	
	public void init(String clientId, Context context, WelvarenTradeInfo tradeInfo) {
		this.clientId = clientId;
		this.context = context;
		this.tradeInfo = tradeInfo;
	}
	
}
