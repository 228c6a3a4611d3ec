/*
 * Handles the server reply to a payment-order request from the gateway. It parses the JSON body,
 * and on code "0" with non-empty content stores that content as the payment URL on the owning
 * gateway and opens it. The URL opens in an in-app web dialog, or in an external browser for one
 * channel value on devices below API 21. Any other code shows the content as a toast. The JSON
 * paths and the failure path close the progress dialog that the gateway opened before sending.
 */
package com.welvaren.sdk.pay.channel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import com.welvaren.sdk.DataCache;
import com.welvaren.sdk.base.ui.WebDialog;
import com.welvaren.utils.DebugLog;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

class Easy2PayCallback extends RequestCallBack {
	final Easy2PayGateway owner;
	final Context context;
	final String channel;
	
	Easy2PayCallback(Easy2PayGateway owner, Context context, String channel) {
		this.owner = owner;
		this.context = context;
		this.channel = channel;
	}

	public void onSuccess(ResponseInfo response) {
		String result = (String)response.result;
		
		if(result != null){
			try {
				JSONObject oj = new JSONObject(result);
				DataCache.record(context, "0002", "NewEasy2pay_2请求成功", "result:"+oj, true);
				// Success needs both conditions. getString throws JSONException if either key is
				// missing, which lands in the catch below and only dismisses the dialog.
				if ("0".equals(oj.getString("code")) && !"".equals(oj.getString("content"))) {
					if (owner.progressDialog != null) {
						owner.progressDialog.dismiss();
					}
					
					// Stored on the shared gateway instance, so each successful reply overwrites
					// the URL left by the previous one.
					owner.payUrl = oj.getString("content");
					DataCache.record(context, "0003", "NewEasy2pay_3跳转网址", "mol_pay_url:"+owner.payUrl, true);
					Log.i("mol_pay_EW_url", owner.payUrl);
					if(channel!=null && "truewallet".equals(channel)){
						if(Build.VERSION.SDK_INT >= 21){ //5以上版本直接跳转
							new WebDialog(context, owner.payUrl, null).show("Easy2Pay", "");
						}else{//5以下版本要跳到第三方浏览器
					         // If no app can handle the URL, startActivity throws and the
					         // exception is dropped, so nothing is shown to the user.
					         try{
					             Intent it = new Intent(Intent.ACTION_VIEW);
					             it.setData(Uri.parse(owner.payUrl));
					             context.startActivity(it);
					         }catch (Exception e){
					         }
						}
					}else{
						new WebDialog(context, owner.payUrl, null).show("Easy2Pay", "");
					}
	
				} else {
					if (owner.progressDialog != null) {
						owner.progressDialog.dismiss();
					}
					
					String content = oj.getString("content");
					
					DebugLog.logError("code=" + oj.getString("code") + " content="
							+ content);
					if(content != null){
						Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if (owner.progressDialog != null) {
					owner.progressDialog.dismiss();
				}

			}
		
		}
		
	}
	
	/**
	 * On a transport failure the library's message is shown and payUrl is left unchanged.
	 */
	public void onFailure(HttpException error, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		if (owner.progressDialog != null) {
			owner.progressDialog.dismiss();
		}
	}
}
