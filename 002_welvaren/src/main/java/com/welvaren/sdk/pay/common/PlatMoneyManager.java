/*
 * Drives the platform-money flows for a game: loading the pay configuration, converting an amount
 * to gold and paying with platform money. Each request is a GET carrying app parameters and the
 * current user's token, and its callback reports back through the Handler it is given.
 * payPlatMoney reads context, clientId and tradeInfo, so init must run before it. The order
 * callback reads progressDialog and tradeInfo from this shared instance and writes the static
 * orderNumber.
 */
package com.welvaren.sdk.pay.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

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
 * 描述：平台游戏币充值管理器
 * </p>
 */
public class PlatMoneyManager {

	/**
	 * Created on the first getInstance call and reused, so init values carry over until they are
	 * replaced.
	 */
	private static PlatMoneyManager instance;

	public static PlatMoneyManager getInstance() {
		if (instance == null) {
			instance = new PlatMoneyManager();
		}
		return instance;
	}

	WelvarenTradeInfo tradeInfo;
	Context context;
	ProgressDialog progressDialog;
	/**
	 * Static field that PlatMoneyOrderCallback sets to the last order number the server returned.
	 */
	static String orderNumber;

	private String clientId;

	/**
	 * <p>
	 * 描述：初始化平台金币支付管理器
	 * </p>
	 * @param clientId
	 *            游戏ID
	 * @param context
	 *            上下文
	 * @param tradeInfo
	 *            交易信息
	 */
	public void init(String clientId, Context context, WelvarenTradeInfo tradeInfo) {
		this.clientId = clientId;
		this.context = context;
		this.tradeInfo = tradeInfo;
	}

	/**
	 * <p>
	 * 描述：加载支付配置
	 * </p>
	 * @param context
	 *            上下文
	 * @param handler
	 *            handler
	 */
	public void loadPayConfig(final Context context, final Handler handler) {
		String url = ApiConfig.baseUrl + "pay/util/config";
		RequestParams params = new RequestParams();
		LoginManager.appInfo.fillRequestParams(params);
		params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
		// Only this request passes an explicit value, 10000, to HttpClient; the other requests use
		// the default constructor.
		HttpClient httpClient = new HttpClient(10000);
		// The context passed to this method, not the one stored by init, goes to the callback.
		// This method therefore does not depend on init having run.
		httpClient.send(HttpMethod.GET, url, params,
				new PayConfigUpdateCallback(this, context, handler));
	}

    /**
	 * <p>
	 * 描述：金额兑金币
	 * </p>
	 * @param context
	 *            上下文
	 * @param handler
	 *            handler
	 * @param coinValue
	 *            金额
	 * @param money
	 *            货币代码
	 */
	public void convertAmountToGold(final Context context,
                                    final Handler handler, final String coinValue, String money) {
        // Only the exact string "0" is answered locally, with no request. For example,
        // ("0","PLAT_MONEY") gives what 0 and ("0","THB") gives what 2. Any other value, including
        // "0.0" or null, is sent to the server.
        if ("0".equals(coinValue)) {
            Message msg = new Message();
            if ("PLAT_MONEY".equals(money)) {
                msg.what = 0;
            } else {
                msg.what = 2;
            }
            // obj is the Integer 0 here but a String on the server path, so handlers must accept
            // both types.
            msg.obj = 0;
            if (handler != null) {
                // Called directly, so the handler code runs at once on the caller's thread.
                handler.handleMessage(msg);
            }
        } else {
			String url = ApiConfig.getBaseUrl() + "pay/util/amount_to_gold";
			RequestParams params = new RequestParams();
			LoginManager.appInfo.fillRequestParams(params);
			params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
			params.addQueryStringParameter("amount_list", coinValue);
			params.addQueryStringParameter("currency_code", money);
			HttpClient httpClient = new HttpClient();
			httpClient.send(HttpMethod.GET, url, params,
					new AmountConvertCallback(this, coinValue, money, handler, context));
		}
	}

	/**
	 * <p>
	 * 描述：发送平台币支付消息
	 * </p>
	 * @param handler
	 *            handler
	 */
	public void payPlatMoney(final Handler handler) {
		// PlatMoneyOrderCallback dismisses this dialog on HTTP failure, on either reply branch and
		// on a JSON error.
		progressDialog = ProgressDialog.show(context,
				LocalizedStrings.get("请稍后"), LocalizedStrings.get("发送订单中..."),
				true, false);
		String url = ApiConfig.baseUrl + "pay/platmoney/pay_to_game";
		RequestParams params = new RequestParams();
		LoginManager.appInfo.fillRequestParams(params);
		params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
		params.addQueryStringParameter("client_id", clientId);
		// 游戏服务器ID
		params.addQueryStringParameter("server_id", tradeInfo.serverId);
		// The trade's money value is sent as the platform-money amount.
		params.addQueryStringParameter("plat_money", tradeInfo.money);
		params.addQueryStringParameter("callback_info", tradeInfo.callbackInfo);
		HttpClient httpClient = new HttpClient();
		params.addHeader("Cookie", LanguageUtils.getSpecLangParam(context));
		httpClient.send(HttpMethod.GET, url, params,
				new PlatMoneyOrderCallback(this, handler));
	}
}
