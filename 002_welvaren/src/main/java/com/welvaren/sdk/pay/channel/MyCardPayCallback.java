/*
 * Handles the reply to the card submission. A JSON reply with code "0" is a success and any other
 * code is a failure. Either way the content text is shown in an alert and the listener saved by
 * purchase is told the outcome. Transport errors also count as failure. An empty body, a null or
 * missing code or content, or a parse error shows no alert and calls no listener.
 */
package com.welvaren.sdk.pay.channel;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import com.welvaren.sdk.DataCache;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.WelvarenLog;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

class MyCardPayCallback extends RequestCallBack {
	final MyCardGateway owner;

	MyCardPayCallback(MyCardGateway owner) {
		this.owner = owner;
	}
	
	public void onFailure(HttpException error, String msg) {
		if(owner.progressDialog != null){
			owner.progressDialog.dismiss();
	    }
		// A transport failure is shown in a modal alert rather than a toast, followed by the
		// failure callback.
		owner.showAlert(msg);
		if(owner.listener != null)
		    owner.listener.onPurchaseFailure();
	}
	
	public void onSuccess(ResponseInfo response) {
		String body = (String)response.result;
		WelvarenLog.log("WelvarenLog", "ingame result: " + body);
		if (body == null || "".equals(body)) {
			Toast.makeText(owner.context, LocalizedStrings.get("网络超时"), Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			JSONObject oj = new JSONObject(body);
			// isNull is true both for a missing key and for an explicit JSON null.
			if(oj == null || oj.isNull("code") || oj.isNull("content")){
				return;
			}
			
			String content = oj.getString("content");
			// Only the string "0" counts as success. getString also turns a numeric 0 into "0".
			if ("0".equals(oj.getString("code"))) {
				if(owner.progressDialog != null){
					owner.progressDialog.dismiss();
				}
				
				owner.showAlert(content);
        		
				if(owner.listener != null){
					owner.listener.onPurchaseSuccess();
				}
				return;
       		
			} else {
				if(owner.progressDialog != null){
					owner.progressDialog.dismiss();
				}
				
				owner.showAlert(content);
				if(owner.listener != null){
					owner.listener.onPurchaseFailure();
				}
				return;
        		
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(owner.context, "Network connection failed, please try again later", Toast.LENGTH_SHORT).show();
    		DataCache.record(owner.context, "0005", "MyCard解析出错", "e:" + e.toString(), true);
			if(owner.progressDialog != null){
				owner.progressDialog.dismiss();
			}
		}
	}
}
