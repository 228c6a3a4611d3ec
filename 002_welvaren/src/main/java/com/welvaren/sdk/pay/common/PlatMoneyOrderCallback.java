/*
 * Completes a platform-money payment. When code is "0" and result is non-empty, it stores the
 * result as PlatMoneyManager.orderNumber and shows a non-cancelable success dialog with that
 * number. It then sends what 0, with the trade's money, to the handler. Other codes are logged and
 * shown in a toast, and HTTP failures show the error text in a toast. Every branch dismisses the
 * manager's progress dialog.
 */
package com.welvaren.sdk.pay.common;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.utils.DebugLog;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

/**
 * 平台币支付订单请求回调
 */
class PlatMoneyOrderCallback extends RequestCallBack{

	final PlatMoneyManager manager;
	final Handler handler;
	
	PlatMoneyOrderCallback(PlatMoneyManager manager, Handler handler){
		this.manager = manager;
		this.handler = handler;
	}
	
	@Override
	public void onFailure(HttpException exception, String msg) {
		Toast.makeText(manager.context, msg, Toast.LENGTH_SHORT).show();
		if (manager.progressDialog != null) {
			manager.progressDialog.dismiss();
		}
	}

	@Override
	public void onSuccess(ResponseInfo response) {
		String result = (String)response.result;
		try {
			JSONObject jsonObject = new JSONObject(result);
			if ("0".equals(jsonObject.getString("code")) && !"".equals(jsonObject.getString("result"))) {
				if (manager.progressDialog != null) {
					manager.progressDialog.dismiss();
				}
				PlatMoneyManager.orderNumber = jsonObject.getString("result");
				AlertDialog.Builder builder = new AlertDialog.Builder(manager.context);
				// Non-cancelable, so only the positive button closes it; with a null click
				// listener, that button just dismisses the dialog.
				builder.setCancelable(false);
				builder.setMessage(LocalizedStrings.get("订单号") + ": "+ PlatMoneyManager.orderNumber)
						.setPositiveButton(LocalizedStrings.get("是"), null)
						.setTitle(LocalizedStrings.get("成功")).show();
				Message msg = new Message();
				msg.what = 0;
				// The money is read from manager.tradeInfo when the reply arrives, so an init call
				// between request and reply changes the amount reported.
				msg.obj = manager.tradeInfo.money;
				if (handler != null) {
					// sendMessage queues the message, so the handler runs later on its own looper,
					// after the dialog is already showing.
					handler.sendMessage(msg);
				}
			} else {
				if (manager.progressDialog != null) {
					manager.progressDialog.dismiss();
				}
				String resultMessage = jsonObject.getString("result");
				DebugLog.logError("code="
						+ jsonObject.getString("code") + " result=" + resultMessage);
				if(resultMessage != null){
					Toast.makeText(manager.context, resultMessage,
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(manager.context, "Network connection failed, please try again later",
					Toast.LENGTH_SHORT).show();
			if (manager.progressDialog != null) {
				manager.progressDialog.dismiss();
			}
		}
	}

}
