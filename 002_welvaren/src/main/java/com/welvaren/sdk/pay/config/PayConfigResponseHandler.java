/*
 * Parses the reply to the payment configuration request into PayConfig: static currency, product
 * name, area code, minimum and balance fields first, then the google_wallet, new_e2p, easy2pay and
 * codapay sections through PayConfig's parse methods, then pushes every list to
 * PayProductsUpdater. The optional callback gets onSuccess or onFailure("1"), and
 * config.retryCallback.onSuccess runs for both HTTP outcomes.
 */
package com.welvaren.sdk.pay.config;

import com.welvaren.sdk.PayCallback;
import com.welvaren.sdk.base.account.DeviceInfo;
import com.welvaren.utils.DebugLog;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**  支付配置返回结果解析
 */
class PayConfigResponseHandler extends RequestCallBack {

	final PayConfig config;
	final PayCallback callback;
	
	PayConfigResponseHandler(PayConfig config,PayCallback callback){
		this.config = config;
		this.callback = callback;
	}
	
	@Override
	public void onSuccess(ResponseInfo response) {
		// The body must be a String; any other result type makes this cast throw.
		String welvarenRespStr = (String) response.result;
		// 返回内容含有支付密钥，不写入日志
		DebugLog.logDebug("泰国支付配置信息已返回");
		String statusCode = "";
		String msg = "";
		try {
			JSONObject temp = new JSONObject(welvarenRespStr);
			statusCode = temp.getString("code");
			// A non-zero code or empty content is reported to the callback as a failure.
			if ("0".equals(statusCode)) {
				msg = temp.getString("content");
				if (!"".equals(msg)) {
					JSONObject configJson = new JSONObject(temp.getString("content"));
					// pay_list, plat_currency, in_app_product_name and area_code are required: a
					// missing key throws JSONException, reported as failure with fields already
					// set left in place.
					JSONObject payList = new JSONObject(configJson.getString("pay_list"));
					//parse platCurrency
					PayConfig.platCurrency = configJson.getString("plat_currency");
					//parse inAppProductName
					PayConfig.inAppProductName = configJson.getString("in_app_product_name");
					//parse areaCode
					PayConfig.areaCode = configJson.getString("area_code");
					// The area code is also copied into the device info's userTag.
					DeviceInfo.getInstance(config.context).userTag = PayConfig.areaCode;
					//parse minPlatMoney
					if(configJson.has("min_plat_money")){
						PayConfig.minPlatMoney = configJson.getString("min_plat_money");
					}
					//parse plat_money
					if(configJson.has("plat_money")){
						PayConfig.platMoneyState = 0;
						PayConfig.platMoney = configJson.getString("plat_money");
					}
					//parse google
					config.parseGoogleWallet(payList);
					//parse new e2p
					config.parseNewE2p(payList);
					//parse e2p
					config.parseEasy2pay(payList);
					//parse codapay
					config.parseCodapay(payList);
					
					//再对第三方支付渠道需要后台配置是否显示
					if(configJson.has("show_3rd_party_pay")){
						// Boolean.valueOf gives true only for "true" in any letter case, so any
						// other text hides third-party pay; when the key is absent the previous
						// value stays.
						PayConfig.show3rdPartyPay = Boolean.valueOf(configJson.getString("show_3rd_party_pay"));
						DebugLog.logDebug("后台显示第三方充值:"+PayConfig.show3rdPartyPay);
					}
					
					//读取成功之后
					PayProductsUpdater.getInstance().updateProducts(config.googleWalletProducts, config.easy2payProducts, config.newE2pProducts,PayConfig.codapayInfo,config.productGroups);
					// updateProducts has already run, so the callback fires after the lists are
					// pushed.
					if(callback != null){
						callback.onSuccess();
					}
				} else if(callback != null){
					callback.onFailure("1");
				}
			} else if(callback != null){
				callback.onFailure("1");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if(callback != null){
				callback.onFailure("1");
			}
		}
		// Runs after every reply that parsed or threw JSONException, success or failure.
		config.retryCallback.onSuccess();
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// On network failure the refresh callback runs before the caller's callback, the reverse
		// of the order in onSuccess.
		config.retryCallback.onSuccess();
		if(callback != null){
			callback.onFailure("1");
		}
	}

}
