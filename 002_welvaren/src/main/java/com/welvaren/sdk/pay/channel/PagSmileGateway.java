/*
 * Opens a payment page in an in-app web dialog. init stores the client id, context and trade, and
 * forces the trade's currency to BRL. pay builds a GET URL to the pay center whose query string
 * holds a fixed pay_type_key, app info, the user's access token, the trade fields and the chosen
 * pay type. init must run before pay, because pay reads all three fields.
 */
package com.welvaren.sdk.pay.channel;

import android.content.Context;

import com.welvaren.net.WelvarenParameters;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.ApiConfig;
import com.welvaren.sdk.AppMetaData;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.ui.WebDialog;
import com.welvaren.utils.DebugLog;

public class PagSmileGateway {
	private static PagSmileGateway instance;

	private String clientId;
	private WelvarenTradeInfo tradeInfo;
	private Context context;

	public static PagSmileGateway getInstance() {
		if (instance == null) {
			instance = new PagSmileGateway();
		}

		return instance;
	}
	

	public void init(String clientId, Context context, WelvarenTradeInfo tradeInfo) {
		this.clientId = clientId;
		this.context = context;
		this.tradeInfo = tradeInfo;
		// Changes the caller's own object, so the currency change is visible to every holder of
		// this trade info.
		this.tradeInfo.curtype = "BRL";
	}

	/**
	 * Opens the PagSmile payment page for the given pay type.
	 */
	public void pay(String payType, String title) {
		WelvarenParameters params = new WelvarenParameters();
		
		params.add("pay_type_key", "pagsmile");
		
		LoginManager.appInfo.fillParameters(params);
		
		params.add("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
		
		params.add("client_id", clientId);
		params.add("server_id", tradeInfo.serverId);
		
		params.add("get_money", tradeInfo.money);
		params.add("currency_code", tradeInfo.curtype);
		params.add("pay_type", payType);
		
		params.add("callback_info", tradeInfo.callbackInfo);
		
		// The whole parameter set, including oauth_token, ends up in the URL that the web dialog
		// loads and in the debug log below.
		String url = ApiConfig.getBaseUrl() + "pay/center/pay?" + AppMetaData.buildQuery(params);
		DebugLog.logInfo("ssjj_pagsmile", "url:" + url);
		WebDialog.show(context, url, title, null);
	}
	
	
}
