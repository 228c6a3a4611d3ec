/*
 * Starts a server-side payment order for one selected channel and passes the reply to
 * MolPayResponseHandler. Callers take the shared instance, call init with the context, trade info
 * and channel code, and then call requestPay. requestPay dereferences tradeInfo and shows a dialog
 * on context, so init has to come first. The handler reads context, progressDialog, channelId and
 * channelName straight from this object and writes the server's result string into the static
 * payResult.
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

/**
 * <p>
 * 描述：GmolPay支付管理器
 * </p>
 */
public class MolPayManager {

	/**
	 * Created on the first getInstance call and then reused, so values from one init stay in place
	 * for later payments until another init replaces them.
	 */
	private static MolPayManager instance;

	public static MolPayManager getInstance() {
		if (instance == null) {
			instance = new MolPayManager();
		}
		return instance;
	}

	private WelvarenTradeInfo tradeInfo;
	Context context;
	ProgressDialog progressDialog;
	/**
	 * Static field that the response handler sets to the last successful result string before
	 * passing it to WebDialog.
	 */
	static String payResult;
	String channelId = "";
	/**
	 * Stays empty unless resolveChannelName recognises the channel code.
	 */
	String channelName = "";
	
	/**
	 * <p>
	 * 描述：设置渠道名字
	 * </p>
	 * @param channelCode 渠道code
	 */
	private void resolveChannelName(String channelCode) {
		// Only the four listed codes set a name. Any other code, including null, leaves
		// channelName as it was, so after an earlier init it still holds the previous channel's
		// name.
		if("1".equals(channelCode)){
			channelName = "MOLPoints Cash In Cyberspace";
		} else if("2".equals(channelCode)){
			channelName = "MOLPoints Rixty";
		} else if("3".equals(channelCode)){
			channelName = "MOLPoints Direct Top Up";
		} else if("817".equals(channelCode)){
			channelName = "MOLPoints Telenor";
		}
	}
	
	/**
	 * <p>
	 * 描述：初始化支付管理器
	 * </p>
	 * @param context 上下文
	 * @param tradeInfo 交易信息
	 */
	public void init(Context context, WelvarenTradeInfo tradeInfo, String channelId) {
		this.context = context;
		this.tradeInfo = tradeInfo;
		this.channelId = channelId;
		resolveChannelName(channelId);
	}

	/**
	 * <p>
	 * 描述：发送订单
	 * </p>
	 */
	public void requestPay() {
		// Shown as indeterminate and non-cancelable. The response handler dismisses it on HTTP
		// failure, on either reply branch and on a JSON error.
		progressDialog = ProgressDialog.show(context,
				LocalizedStrings.get("请稍后"), LocalizedStrings.get("发送订单中..."),
				true, false);
		String url = ApiConfig.getBaseUrl() + "pay/gmol/pay";
		RequestParams params = new RequestParams();
		// App-level parameters go in first. The token, channel, amount, currency and callback info
		// follow as query parameters of a GET request.
		LoginManager.appInfo.fillRequestParams(params);
		params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
		params.addQueryStringParameter("payment_channel_id", channelId);
		params.addQueryStringParameter("amount", tradeInfo.money);
		params.addQueryStringParameter("currencyCode", tradeInfo.curtype);
		params.addQueryStringParameter("callback_info", tradeInfo.callbackInfo);
		HttpClient httpClient = new HttpClient();
		// The Cookie header carries the language parameter built by LanguageUtils for this
		// context.
		params.addHeader("Cookie", LanguageUtils.getSpecLangParam(context));
		httpClient.send(HttpMethod.GET, url, params,
			new MolPayResponseHandler(this));
	}

}
