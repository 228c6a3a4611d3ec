/*
 * Handles the pay-center reply for PayRequestManager. On code "0" with a non-empty result, it
 * stores the result in the static payResult and posts it to the manager's handler as a message
 * with what 0. Otherwise it closes the shared loading dialog and shows the result text or a
 * generic error as a toast.
 */
package com.welvaren.sdk.pay.loading;

import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import com.welvaren.utils.DebugLog;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

class PayRequestCallback extends RequestCallBack {
	final PayRequestManager manager;

	PayRequestCallback(PayRequestManager manager) {
		this.manager = manager;
	}

	public void onSuccess(ResponseInfo response) {
		String result = (String) response.result;
		if (result != null) {
			try {
				JSONObject oj = new JSONObject(result);
				// This reply carries its text under the key result, not content as the channel
				// callbacks expect.
				if ("0".equals(oj.getString("code")) && !"".equals(oj.getString("result"))) {
					PayRequestManager.payResult = oj.getString("result");

					// what 0 marks success. The loading dialog is not dismissed on this path.
					Message msg = new Message();
					msg.what = 0;
					msg.obj = PayRequestManager.payResult;
					// If init received no handler, the result is still stored in payResult but no
					// message is sent.
					if (manager.handler != null) {
						manager.handler.sendMessage(msg);
					}

				} else {
					if (PayRequestManager.loadingDialog != null) {
						PayRequestManager.loadingDialog.dismiss();
					}
					String content = oj.getString("result");
					DebugLog.logError("code=" + oj.getString("code")
							+ " result=" + content);
					if (content != null) {
						Toast.makeText(manager.context, content,
								Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(manager.context, "Network connection failed, please try again later",
						Toast.LENGTH_SHORT).show();
				if (PayRequestManager.loadingDialog != null) {
					PayRequestManager.loadingDialog.dismiss();
				}
			}
		}
	}

	/**
	 * A transport failure shows the library's message and closes the shared loading dialog.
	 */
	public void onFailure(HttpException error, String msg) {
		Toast.makeText(manager.context, msg, Toast.LENGTH_SHORT).show();
		if (PayRequestManager.loadingDialog != null) {
			PayRequestManager.loadingDialog.dismiss();
		}
	}
}
