/*
 * Handles the reply to the order-id request. It rejects an empty body and the invalid-token
 * marker, then parses JSON. On code "0" it reads order_id from the content object into the
 * gateway, checks that the card number and password are non-empty, and passes them to submitCard.
 * Each exit dismisses the gateway's progress dialog before the user is notified or the next
 * request is sent.
 */
package com.welvaren.sdk.pay.channel;

import android.widget.Toast;

import org.json.JSONObject;

import com.welvaren.sdk.DataCache;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.utils.DebugLog;
import com.welvaren.utils.UtilsFacade;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

class MyCardOrderCallback extends RequestCallBack {
	final MyCardGateway owner;
	/**
	 * Held only so that they can be passed to submitCard once the order exists.
	 */
	final String cardId;
	final String cardPwd;
	
	MyCardOrderCallback(MyCardGateway owner, String cardId, String cardPwd) {
		this.owner = owner;
		this.cardId = cardId;
		this.cardPwd = cardPwd;
	}
	
	public void onFailure(HttpException error, String msg) {
		if(owner.progressDialog != null){
			owner.progressDialog.dismiss();
		}
		Toast.makeText(owner.context, msg, Toast.LENGTH_SHORT).show();
	}
	
	public void onSuccess(ResponseInfo response) {
		String body = (String)response.result;
		if (body == null || "".equals(body)) {
			if(owner.progressDialog != null){
				owner.progressDialog.dismiss();
			}
			Toast.makeText(owner.context, LocalizedStrings.get("加载订单失败"), Toast.LENGTH_SHORT).show();
			return;
		}
		// Checked before JSON parsing because this marker body is not JSON and would otherwise
		// fail in the parser.
		if(body.equals(owner.invalidToken)){
			//token失效，重新登录
			if(owner.progressDialog != null){
				owner.progressDialog.dismiss();
			}
			Toast.makeText(owner.context, LocalizedStrings.get("验证已过期，请重新登录"), Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			JSONObject oj = new JSONObject(body);

			if ("0".equals(oj.getString("code")) && !"".equals(oj.getString("content"))) {
				JSONObject 	contentObj = UtilsFacade.getJSONObject(oj, "content");
				// The order id is stored before the card fields are checked, so a rejected card
				// still leaves orderId set on the gateway.
				owner.orderId = UtilsFacade.getString(contentObj, "order_id", "");
				
				// Only the empty string is rejected, and only after the server has already issued
				// an order.
				if ("".equals(cardId)) {
					Toast.makeText(owner.context, LocalizedStrings.get("请输入卡号"), Toast.LENGTH_SHORT).show();
					if(owner.progressDialog != null){
						owner.progressDialog.dismiss();
					}
					return;
				}
			
				if ("".equals(cardPwd)) {
					Toast.makeText(owner.context, LocalizedStrings.get("请输入充值卡密码"), Toast.LENGTH_SHORT).show();
					if(owner.progressDialog != null){
						owner.progressDialog.dismiss();
					}
					return;
				}
				
				if(owner.progressDialog != null){
					owner.progressDialog.dismiss();
				}
     
				// Uses the orderId just stored on the gateway, so this reply must complete before
				// the payment step starts.
				owner.submitCard(owner.orderId, cardId, cardPwd);
				
			} else {
				if(owner.progressDialog != null){
					owner.progressDialog.dismiss();
				}
				
				String content = oj.getString("content");
				DebugLog.logError("code=" + oj.getString("code") + " content="
						+ content);
				if(content != null){
					Toast.makeText(owner.context, content, Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(owner.context, "Network connection failed, please try again later", Toast.LENGTH_SHORT).show();
    		DataCache.record(owner.context, "0004", "MyCard解析出错", "e:" + e.toString(), true);
			if(owner.progressDialog != null){
				owner.progressDialog.dismiss();
			}
		}
	}
}
