/*
 * Handles the reply to the channel order request. When code is "0" and result is non-empty, it
 * stores result in MolPayManager.payResult and opens it in a WebDialog; otherwise it logs the
 * server message and shows it in a toast. HTTP failure, either reply branch and unparseable JSON
 * all dismiss the manager's progress dialog. All UI uses the manager's current context.
 */
package com.welvaren.sdk.pay.channel;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import com.welvaren.sdk.base.ui.WebDialog;
import com.welvaren.utils.DebugLog;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

class MolPayResponseHandler extends RequestCallBack{

	final MolPayManager manager;
	
	MolPayResponseHandler(MolPayManager molPayManager){
		manager = molPayManager;
	}
	
	@Override
	public void onFailure(HttpException exception, String msg) {
		Toast.makeText(manager.context, msg, Toast.LENGTH_SHORT).show();
		if (manager.progressDialog!=null) {
			manager.progressDialog.dismiss();
		}
	}

	@Override
	public void onSuccess(ResponseInfo response) {
		// The body is cast to String. A missing code or result key throws JSONException and lands
		// in the catch below.
		String result = (String)response.result;
		try {
			JSONObject jsonObject = new JSONObject(result);
			// Example: {"code":"0","result":"x"} opens x in the dialog, while
			// {"code":"1","result":"bad"} logs it and shows the toast "bad".
			if ("0".equals(jsonObject.getString("code")) && !"".equals(jsonObject.getString("result"))) {
				if (manager.progressDialog!=null) {
					manager.progressDialog.dismiss();
				}
				MolPayManager.payResult=jsonObject.getString("result");
				// Channel "2" opens in WebDialog by its name; every other channel uses one titled
				// "MolPay".
				if(manager.channelId.equals("2")){
					new WebDialog();
					WebDialog.show(manager.context, MolPayManager.payResult, manager.channelName, null);
				}else{
					WebDialog pay = new WebDialog(manager.context, MolPayManager.payResult, null);
					pay.show("MolPay",manager.channelName);
				}
			} else {
				if (manager.progressDialog != null) {
					manager.progressDialog.dismiss();
				}
				String resultMessage = jsonObject.getString("result");
				DebugLog.logError("code="
						+ jsonObject.getString("code") + " result=" + resultMessage);
				if(resultMessage != null){
					Toast.makeText(manager.context, resultMessage, Toast.LENGTH_SHORT).show();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A parse error reaches the user as a fixed English connection-failure text, not as
			// the server message.
			Toast.makeText(manager.context, "Network connection failed, please try again later", Toast.LENGTH_SHORT).show();
			if (manager.progressDialog!=null) {
				manager.progressDialog.dismiss();
			}
		}
	}

}
