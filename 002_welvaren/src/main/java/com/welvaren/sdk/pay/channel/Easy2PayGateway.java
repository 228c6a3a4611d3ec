/*
 * Starts a payment on one channel. It shows a blocking progress dialog and sends a GET request to
 * the server's new-pay endpoint. The query parameters carry app info, the stored client id, the
 * current user's access token, and the trade's server, currency, amount and callback data.
 * Easy2PayCallback handles the reply: it reads progressDialog and writes payUrl back on this
 * shared instance.
 */
package com.welvaren.sdk.pay.channel;

import android.app.ProgressDialog;
import android.content.Context;

import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.ApiConfig;
import com.welvaren.sdk.DataCache;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.support.LanguageUtils;
import com.welvaren.xutils.HttpClient;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpMethod;

public class Easy2PayGateway {
	private static Easy2PayGateway instance;
	
	/**
	 * Written by Easy2PayCallback when the server returns a URL.
	 */
	String payUrl;
	
	ProgressDialog progressDialog;
	
	private String clientId;
	private String extra;
	
	/**
	 * Lazily creates the single shared instance on first call and returns that same object
	 * afterwards.
	 */
	public static Easy2PayGateway getInstance() {
		if (instance == null) {
			instance = new Easy2PayGateway();
		}

		return instance;
	}
	
	public void pay(Context context, WelvarenTradeInfo info, String channel, SsjjPurchaseCallBackListener listener){
		// Indeterminate and not cancelable, so only the dismiss calls in the callback close it.
		progressDialog = ProgressDialog.show(context,
				LocalizedStrings.get("请稍后"), LocalizedStrings.get("发送订单中..."), true, false);
		
		String url = ApiConfig.getBaseUrl() + "pay/easy2pay/new_pay";
		DataCache.record(context, "0001", "NewEasy2pay_1初始化完成", url, true);
		RequestParams params = new RequestParams();
		
		LoginManager.appInfo.fillRequestParams(params);
		
		// Sends whatever setIds last stored, which is null if setIds was never called.
		params.addQueryStringParameter("client_id", clientId);
		params.addQueryStringParameter("server_id", info.serverId);
		
		// If getCurrentUser() returns null, reading accessToken throws NullPointerException before
		// any request is sent.
		params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
		
		params.addQueryStringParameter("channel_id", channel);
		
		params.addQueryStringParameter("currency_code", info.curtype);
		params.addQueryStringParameter("get_money", info.money);
		
		params.addQueryStringParameter("callback_info", info.callbackInfo);
		HttpClient httpUtils = new HttpClient();
		// The language preference travels as a Cookie header, not as a query parameter.
		params.addHeader("Cookie", LanguageUtils.getSpecLangParam(context));
		httpUtils.send(HttpMethod.GET, url, params,
				new Easy2PayCallback(this, context, channel));
	}

	public void setIds(String clientId, String extra){
		this.clientId = clientId;
		this.extra = extra;
	}

}
