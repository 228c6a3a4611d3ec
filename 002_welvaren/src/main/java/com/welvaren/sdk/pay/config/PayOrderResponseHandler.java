/*
 * Handles the reply to an order request from PayOrderManager. A code of "0" with non-empty content
 * means the content is the payment URL, which is stored in the manager and opened; any other reply
 * shows the content as a toast. Both HTTP outcomes dismiss the manager's progress dialog whenever
 * a reply is read.
 */
package com.welvaren.sdk.pay.config;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.welvaren.sdk.base.ui.WebDialog;
import com.welvaren.utils.DebugLog;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class PayOrderResponseHandler extends RequestCallBack{

	final PayOrderManager manager;
	final String channelId;
	final Context context;
	
	PayOrderResponseHandler(PayOrderManager manager,String channelId,Context context){
		this.manager = manager;
		this.channelId = channelId;
		this.context = context;
	}
	
	@Override
	public void onFailure(HttpException error, String result) {
		// The HTTP failure text is shown as it arrives.
		Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
		if(manager.progressDialog != null){
			manager.progressDialog.dismiss();
		}
	}

	@Override
	public void onSuccess(ResponseInfo response) {
		String welvarenRespStr = (String) response.result;
		if (welvarenRespStr != null) {
			String statusCode = "";
			String msg = "";
			try {
				JSONObject temp = new JSONObject(welvarenRespStr);
				statusCode = temp.getString("code");
				// The content is read twice, here and below, and must be non-empty to take the URL
				// path.
				if ("0".equals(statusCode) && !"".equals(temp.getString("content"))) {
					if(manager.progressDialog != null){
						manager.progressDialog.dismiss();
					}
					manager.paymentUrl = temp.getString("content");
					Log.i("mol_pay_EW_url", manager.paymentUrl);
					if ("truewallet".equals(channelId)) {
						// Takes the major number of the release string: "4.4.2" gives 4, so the
						// system browser opens; "5.1" or "10" gives 5 or 10, so the in-app
						// WebDialog opens.
						int releasesdk = Integer.parseInt(Build.VERSION.RELEASE.split("\\.")[0]);
						if (releasesdk >= 5) {
							// 5.0及以上版本，启动内部webview
							WebDialog.show(context, manager.paymentUrl, "Easy2Pay", null);
						} else {
							// 5.0以下版本交给系统浏览器打开
							try {
								// With no activity to handle the URL, startActivity throws; the
								// catch drops it and nothing opens.
								Intent intent = new Intent("android.intent.action.VIEW");
								intent.setData(Uri.parse(manager.paymentUrl));
								context.startActivity(intent);
							} catch (Exception e) {
							}
						}
					}else{
						// Every channel other than truewallet opens in the WebDialog on any
						// Android version.
						WebDialog.show(context, manager.paymentUrl, "Easy2Pay", null);
					}
				} else {
					if(manager.progressDialog != null){
						manager.progressDialog.dismiss();
					}
					// On failure the server's content is treated as the error message to show.
					msg = temp.getString("content");
					DebugLog.logError("code=" + statusCode + " content=" + msg);
					if (msg != null) {
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				// Malformed JSON only dismisses the dialog; the user sees no message.
				e.printStackTrace();
				if(manager.progressDialog != null){
					manager.progressDialog.dismiss();
				}
			}
		}
	}

}
