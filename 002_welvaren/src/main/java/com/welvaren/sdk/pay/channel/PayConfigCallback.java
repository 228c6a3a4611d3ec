/*
 * Retries the pay-config load after a failure while PayConfig.requestCount is below
 * PayConfig.retryLimit. It resets the counter to 0 on success or once the limit is reached. The
 * counter is only read and reset here.
 */
package com.welvaren.sdk.pay.channel;

import android.content.Context;

import com.welvaren.sdk.PayCallback;
import com.welvaren.utils.DebugLog;

/**
 * 支付配置Callback
 */
class PayConfigCallback implements PayCallback {

	final PayConfig payManager;
	final Context context;
	
	PayConfigCallback(PayConfig payConfig,Context context){
		payManager = payConfig;
		this.context = context;
	}
	
	@Override
	public void onSuccess() {
		DebugLog.logDebug("GetPayConfig请求成功");
		PayConfig.requestCount = 0;
	}

	@Override
	public void onFailure(String result) {
		if (PayConfig.requestCount < PayConfig.retryLimit) {
			DebugLog.logError("GetPayConfig请求失败:" + result);
			payManager.loadPayConfig(context);
		} else {
			PayConfig.requestCount = 0;
		}
	}

}
