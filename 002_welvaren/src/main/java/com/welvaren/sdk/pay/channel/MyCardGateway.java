/*
 * Runs a two-step prepaid card payment. purchase shows a progress dialog and asks the server for
 * an order id. MyCardOrderCallback checks the card fields, stores orderId here and calls
 * submitCard. submitCard sends the order id with the card number and password. MyCardPayCallback
 * then reports the outcome through showAlert and the listener saved by purchase. setContext and
 * setTradeInfo must run first, because purchase reads context, clientId and tradeInfo from this
 * shared instance, and the callbacks read context, progressDialog and listener from it.
 */
package com.welvaren.sdk.pay.channel;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.ApiConfig;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.support.LanguageUtils;
import com.welvaren.xutils.HttpClient;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpMethod;

public class MyCardGateway {
	private static MyCardGateway instance;

	Context context; 
	private String clientId;
	private WelvarenTradeInfo tradeInfo;
	SsjjPurchaseCallBackListener listener;
	
	String orderId;
	
	ProgressDialog progressDialog;

	/**
	 * Compared with the whole raw response body by MyCardOrderCallback to detect an expired login.
	 */
	String invalidToken = "invalid_token";
	public static String cardType = "1";

	
	public static MyCardGateway getInstance() {
		if (instance == null) {
			instance = new MyCardGateway();
		}

		return instance;
	}
	
	/**
	 * Shows a modal message with one OK button that just closes it. setCancelable(false) keeps
	 * back from closing it. Needs context to be set first.
	 */
	void showAlert(String content) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);
		builder.setMessage(content).setPositiveButton(LocalizedStrings.get("确定"),null).show();
    }
	

	
	public void setContext(Context context){
		this.context = context;
	}
	
	public void setTradeInfo(String clientId,  WelvarenTradeInfo tradeInfo){
		this.clientId = clientId;
		this.tradeInfo = tradeInfo;
	}
	
	/**
	 * The card number and password are not sent with this request. The order callback holds them
	 * until an order id arrives.
	 */
	public void purchase(String cardNo, String cardPwd, SsjjPurchaseCallBackListener listener) {
		progressDialog = ProgressDialog.show(context,
				LocalizedStrings.get("请稍后"), LocalizedStrings.get("发送订单中..."), true, false);
		
		this.listener = listener;
		
		String url = ApiConfig.getBaseUrl() + "pay/mycard520/ingame_get_order_id/";
    	RequestParams params = new RequestParams();
		
		LoginManager.appInfo.fillRequestParams(params);
		
		params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
		
		params.addQueryStringParameter("client_id", clientId);
		// tradeInfo must have been set by setTradeInfo, or this line throws NullPointerException.
		params.addQueryStringParameter("server_id", tradeInfo.serverId);
		params.addQueryStringParameter("callback_info", tradeInfo.callbackInfo);
		
		HttpClient httpUtils = new HttpClient();
		params.addHeader("Cookie", LanguageUtils.getSpecLangParam(context));
		httpUtils.send(HttpMethod.GET, url, params, new MyCardOrderCallback(this, cardNo, cardPwd));
	}
	
	/**
	 * Second step. Unlike purchase, it adds no app info, and it shows no progress dialog of its
	 * own because the order callback has already dismissed the first one.
	 */
	public void submitCard(String orderId, String cardNo, String cardPsd){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
		
		params.addQueryStringParameter("order_id", orderId);
		params.addQueryStringParameter("card_id", cardNo);
		params.addQueryStringParameter("card_pwd", cardPsd);
		String url = ApiConfig.getBaseUrl() + "pay/mycard520/ingame_pay/";
		
		HttpClient httpUtils = new HttpClient();
		params.addHeader("Cookie", LanguageUtils.getSpecLangParam(context));
		// The payment outcome reaches the listener only through MyCardPayCallback.
		httpUtils.send(HttpMethod.GET, url, params, new MyCardPayCallback(this));
		
        
    }
	
}
