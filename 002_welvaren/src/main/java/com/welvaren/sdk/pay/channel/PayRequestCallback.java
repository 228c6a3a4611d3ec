/*
 * Handles the server's reply to CodaPayManager.requestPay. A success reply opens its result string
 * in a WebDialog. An error reply, a network failure or unparseable JSON shows a toast instead. In
 * each of these cases the manager's progress dialog is closed if it exists. The manager's context
 * is used for every toast and for the WebDialog.
 */
package com.welvaren.sdk.pay.channel;

import android.widget.Toast;

import com.welvaren.sdk.base.ui.WebDialog;
import com.welvaren.utils.DebugLog;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class PayRequestCallback extends RequestCallBack{

	final CodaPayManager m;
	
	PayRequestCallback(CodaPayManager m) {
		this.m = m;
	}
	
	@Override
	public void onFailure(HttpException error, String msg) {
		// msg is the HTTP library's failure text, which is shown as it is.
		Toast.makeText(m.context, msg, Toast.LENGTH_SHORT).show();
		if(m.progressDialog!=null){
			m.progressDialog.dismiss();
		}
	}
	
	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		String jsonValue = (String) responseInfo.result;
		if (jsonValue == null) {
			return;
		}
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonValue);
			// getString throws JSONException when a key is missing, so a reply without code or
			// result ends in the catch block.
			String mg = jsonObject.getString("code");
			// Success requires code "0" and a non-empty result. The result string is then handed
			// to WebDialog.
			if ("0".equals(mg) && !"".equals(jsonObject.getString("result"))) {

				if(m.progressDialog!=null){
					m.progressDialog.dismiss();
				}
				
				// The result is stored in the static field on CodaPayManager, then passed to
				// WebDialog with two fixed labels.
				m.codaPayResult = jsonObject.getString("result");

				new WebDialog(m.context, m.codaPayResult, null).show("CodaPay", "CODAPAY");

			} else {
				if(m.progressDialog!=null){
					m.progressDialog.dismiss();
				}
				// Error replies also carry their message in result, and code and result are logged
				// before the toast is shown.
				String msg = jsonObject.getString("result");
				DebugLog.logError("code=" + mg + " result="
						+ jsonObject.getString("result"));

				if (msg != null) {
					Toast.makeText(m.context, msg,
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (JSONException e) {
			// Reached when the body is not valid JSON or a key is missing: a fixed English toast
			// is shown and then the progress dialog is closed.
			e.printStackTrace();
			Toast.makeText(m.context, "Network connection failed, please try again later", Toast.LENGTH_SHORT)
					.show();
			if(m.progressDialog!=null){
				m.progressDialog.dismiss();
			}
		}
	}
}
