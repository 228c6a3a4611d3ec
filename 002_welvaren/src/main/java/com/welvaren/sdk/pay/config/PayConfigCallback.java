/*
 * Retry policy for one configuration load: a failure reloads through PayConfig.loadConfig until
 * PayConfig.requestCount reaches maxRetries, and success or giving up resets the count.
 */
package com.welvaren.sdk.pay.config;

import android.content.Context;

import com.welvaren.sdk.PayCallback;
import com.welvaren.utils.DebugLog;

class PayConfigCallback implements PayCallback{

	final PayConfig config;
	final Context context;
	
	PayConfigCallback(PayConfig config,Context context){
		this.config = config;
		this.context = context;
	}
	
	@Override
	public void onSuccess() {
		DebugLog.logDebug("GetPayConfig请求成功");
		PayConfig.requestCount = 0;
	}
	
	@Override
	public void onFailure(String error) {
		// With maxRetries 3: the first load makes the count 1 and a failure retries (count 2),
		// another failure retries (count 3), and a third failure stops and resets to 0, so at most
		// three requests go out.
		if(PayConfig.requestCount < PayConfig.maxRetries){
			DebugLog.logError("GetPayConfig请求失败:" + error);
			config.loadConfig(context);
		}else{
			PayConfig.requestCount = 0;
		}
	}
	
}
