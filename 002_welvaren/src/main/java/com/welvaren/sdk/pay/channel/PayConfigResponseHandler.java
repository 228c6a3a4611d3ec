/*
 * Parses the pay-configuration reply into PayConfig's static fields and per-channel lists, then
 * notifies an optional PayCallback and PayConfig.listener. When code is "0" and content is
 * present, it copies the optional currency, product-name, money and area fields and runs each
 * parser on pay_list. It then applies show_3rd_party_pay, hide_pay_list and payment_conf when
 * those keys exist. Any other code, an HTTP failure or a JSON error sets PayConfig.initialized to
 * false. Both the failure and success handlers call the listener's onSuccess.
 */
package com.welvaren.sdk.pay.channel;

import org.json.JSONException;
import org.json.JSONObject;

import com.welvaren.sdk.PayCallback;
import com.welvaren.sdk.base.account.DeviceInfo;
import com.welvaren.utils.DebugLog;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

/** 
 * 支付配置回调handler
 */
class PayConfigResponseHandler extends RequestCallBack{
		
	final PayConfig payManager;
	final PayCallback callback;
	
	PayConfigResponseHandler(PayConfig payConfig,PayCallback payCallback){
		payManager = payConfig;
		callback = payCallback;
	}
	
	@Override
	public void onFailure(HttpException exception, String msg) {
		// The listener's onSuccess (request finished) is signalled before the callback runs, so the listener sees the
		// request end even when a retry follows.
		payManager.listener.onSuccess();
		PayConfig.initialized=false;
		if(callback!=null){
			// The callback receives the exception code as text, or "1" when no exception object is
			// given.
			callback.onFailure(exception!=null?String.valueOf(exception.getExceptionCode()):"1");
		}
	}

	@Override
	public void onSuccess(ResponseInfo response) {
		String result = (String)response.result;
		DebugLog.logDebug("支付显示配置信息为：" + result);
		try {
			JSONObject jsonObject = new JSONObject(result);
			if ("0".equals(jsonObject.getString("code")) && !"".equals(jsonObject.getString("content"))) {
				// content and pay_list arrive as JSON text and are parsed again here. A missing
				// pay_list throws before any field below is copied.
				JSONObject contentJO = new JSONObject(jsonObject.getString("content"));
				JSONObject list=new JSONObject(contentJO.getString("pay_list"));
				if(contentJO.has("plat_currency")){
					PayConfig.currencyCode=contentJO.getString("plat_currency");
				}
				if(contentJO.has("in_app_product_name")){
					PayConfig.goldSuffix=contentJO.getString("in_app_product_name");
				}
				if(contentJO.has("plat_money")){
					// reservedStatus is reset to 0 only when plat_money is present; otherwise it
					// keeps its earlier value.
					PayConfig.reservedStatus=0;
					PayConfig.defaultText=contentJO.getString("plat_money");
				}
				if(contentJO.has("min_plat_money")){
					PayConfig.defaultCode=contentJO.getString("min_plat_money");
				}
				if(contentJO.has("area_code")){
					PayConfig.defaultCurrency=contentJO.getString("area_code");
				}
				// userTag is set even when area_code is absent, in which case it takes whatever
				// defaultCurrency already held.
				DeviceInfo.getInstance(payManager.context).userTag = PayConfig.defaultCurrency;
				
				// All parsers run in this fixed order on the same pay_list object.
				payManager.parseInPayList(list);
				payManager.parseMyCardIngame(list);
				payManager.parseGmolTelenor(list);
				payManager.parseGmolEWallet(list);
				payManager.parseEasy2Pay(list);
				payManager.parseNewEasy2Pay(list);
				payManager.parseAlipayWap(list);
				payManager.parseMolPointsHome(list);
				payManager.parseMolPointsRixty(list);
				payManager.parseUpayAndTravellet(list);
				payManager.parsePagsmile(list);
				if(contentJO.has("show_3rd_party_pay")){
					// Boolean.valueOf gives true only for "true", ignoring case; any other text
					// makes initialized false. Without the key, initialized keeps its earlier
					// value.
					PayConfig.initialized=Boolean.valueOf(contentJO.getString("show_3rd_party_pay"));
					DebugLog.logDebug("后台显示第三方充值:"+PayConfig.initialized);
				}
				if(contentJO.has("hide_pay_list")){
					JSONObject jo=new JSONObject(contentJO.getString("hide_pay_list"));
					payManager.parsePayTypeLists(jo);
				}
				if(contentJO.has("payment_conf")){
					JSONObject jo1=new JSONObject(contentJO.getString("payment_conf"));
					payManager.parsePaymentConfig(jo1);
				}
			} else {
				PayConfig.initialized=false;
			}
			if(callback!=null){
				callback.onSuccess();
			}
		} catch (JSONException e) {
			if(callback!=null){
				callback.onFailure("1");
			}
 			PayConfig.initialized=false;
		}
		payManager.listener.onSuccess();
	}

	

}
