/*
 * Starts a pay-center request for one trade. init stores the context, trade and result handler on
 * the shared instance. startPay then replaces any open loading dialog with a new one and sends a
 * GET request with a fixed pay_type_key, the role name, store type, callback data, app info and
 * the user's access token. PayRequestCallback reads context, handler and the static loadingDialog
 * to report back.
 */
package com.welvaren.sdk.pay.loading;

import android.content.Context;
import android.os.Handler;

import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.ApiConfig;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.xutils.HttpClient;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpMethod;

public class PayRequestManager {
	private static PayRequestManager instance;
	Context context;
	private WelvarenTradeInfo tradeInfo;
	/**
	 * Receives the success message. If it stays null, a success is only stored in payResult.
	 */
	Handler handler = null;
	/**
	 * Static, so it keeps the last successful result across calls until the next success
	 * overwrites it.
	 */
	static String payResult;

	/**
	 * Public and static, so the callback reaches the current dialog without an instance. Each
	 * startPay call replaces it.
	 */
	public static LoadingDialog loadingDialog = null;

	public static PayRequestManager getInstance() {
		if (instance == null) {
			instance = new PayRequestManager();
		}

		return instance;
	}

	public void init(Context context, WelvarenTradeInfo tradeInfo, Handler handler) {
		this.context = context;
		this.tradeInfo = tradeInfo;
		this.handler = handler;
	}

	public void startPay() {
		
		// The older dialog is dismissed before it is dropped, so its window and animation do not
		// stay on screen.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		loadingDialog = new LoadingDialog(context);
		if (loadingDialog != null) {
			loadingDialog.show("");
		}
		
		String url = ApiConfig.getBaseUrl() + "pay/center/pay";
		RequestParams params = new RequestParams();

		params.addQueryStringParameter("pay_type_key", "payhub");
		// tradeInfo must have been set by init, or this line throws NullPointerException.
		params.addQueryStringParameter("role_name", tradeInfo.roleName);
		params.addQueryStringParameter("store_type", tradeInfo.storeType);
		
		params.addQueryStringParameter("callback_info", tradeInfo.callbackInfo);

		LoginManager.appInfo.fillRequestParams(params);
		params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
		
		HttpClient httpUtils = new HttpClient();
		httpUtils.send(HttpMethod.GET, url, params,
				new PayRequestCallback(this));
	}

}
