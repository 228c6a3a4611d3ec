/*
 * Refreshes the platform-money setting from the pay-config reply, then signals the handler with
 * what = 1. DeviceInfo.clientType decides which PayConfig class receives plat_money. "6" writes
 * the channel package's defaultText, "5" writes the config package's platMoney, and any other type
 * stores nothing. The signal goes out for every reply with code "0" and non-empty content, even
 * when plat_money is missing. HTTP failures, other codes and JSON errors send nothing.
 */
package com.welvaren.sdk.pay.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import com.welvaren.sdk.base.account.DeviceInfo;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

/** 
 * 支付配置更新回调分析器
 */
class PayConfigUpdateCallback extends RequestCallBack{

	final PlatMoneyManager manager;
	final Context context;
	final Handler handler;
	
	PayConfigUpdateCallback(PlatMoneyManager manager,Context context, Handler handler){
		this.manager = manager;
		this.context = context;
		this.handler = handler;
	}
	
	@Override
	public void onFailure(HttpException exception, String msg) {
		
	}

	@Override
	public void onSuccess(ResponseInfo response) {
        String result = (String)response.result;
        try {
            JSONObject jsonObject = new JSONObject(result);
            if ("0".equals(jsonObject.getString("code")) && !"".equals(jsonObject.getString("content"))) {
                JSONObject contentJO = new JSONObject(jsonObject.getString("content"));
				// 平台币支付配置
                if (contentJO.has("plat_money")) {
					if("6".equals(DeviceInfo.getInstance(context).clientType)) {
						com.welvaren.sdk.pay.channel.PayConfig.defaultText = contentJO.getString("plat_money");
					} else if("5".equals(DeviceInfo.getInstance(context).clientType)) {
	                    com.welvaren.sdk.pay.config.PayConfig.platMoney = contentJO.getString("plat_money");
					}
                }

				Message msg = new Message();
				msg.what = 1;
				if (handler != null) {
					// The direct call runs the handler code at once on this thread rather than
					// queuing the message.
					handler.handleMessage(msg);
				}
            }
		} catch (JSONException e) {
				e.printStackTrace();
		}        
	}

}
