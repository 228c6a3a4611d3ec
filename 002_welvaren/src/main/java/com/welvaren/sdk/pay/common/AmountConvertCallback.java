/*
 * Handles the reply to PlatMoneyManager.convertAmountToGold. When code is "0", it reads the field
 * named by the requested amount list from the content object and passes it to the handler. Other
 * codes are logged and their result message is shown in a toast. An HTTP failure only shows a
 * toast, and a JSON error is printed and otherwise dropped.
 */
package com.welvaren.sdk.pay.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import com.welvaren.utils.DebugLog;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

class AmountConvertCallback extends RequestCallBack{

	final PlatMoneyManager manager;
    final String amountList;
    final String currencyCode;
    final Handler handler;
    final Context context;
    
    AmountConvertCallback(PlatMoneyManager manager,String amountList,String currencyCode,Handler handler,Context context){
    	this.manager = manager;
    	this.amountList = amountList;
    	this.currencyCode = currencyCode;
    	this.handler = handler;
    	this.context = context;
    }
	
	@Override
	public void onFailure(HttpException exception, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(ResponseInfo response) {
		String result = (String)response.result;
		DebugLog.logDebug("上行参数：" + amountList + "," + currencyCode +
                ".转换金币接口：" + result);
		
		try {
			// A null body does nothing: no message and no toast.
			if (result != null) {
				JSONObject jsonObject = new JSONObject(result);
				if ("0".equals(jsonObject.getString("code")) && !"".equals(jsonObject.getString("content"))) {
					String content = jsonObject.getString("content");
					
					JSONObject jo = new JSONObject(content);
					
					Message msg = new Message();
					if ("PLAT_MONEY".equals(currencyCode)) {
						// what is 0 for the PLAT_MONEY currency code and 2 for any other code, the
						// same as the zero-amount path in convertAmountToGold.
						msg.what = 0;
					} else {
						msg.what = 2;
					}
					// The content object is keyed by the exact amount string that was sent; for
					// example, sending "100" reads content["100"]. A missing key throws, and
					// nothing reaches the handler.
					msg.obj = jo.getString(amountList);
					if (handler != null) {
						// handleMessage is called directly, so the handler's code runs right away
						// on this callback's thread instead of going through its message queue.
						handler.handleMessage(msg);
					}
				} else {
					String resultMessage = jsonObject.getString("result");
					DebugLog.logError("code="
							+ jsonObject.getString("code") + " result=" + resultMessage);
					if(resultMessage != null){
						Toast.makeText(context, resultMessage, Toast.LENGTH_SHORT).show();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
