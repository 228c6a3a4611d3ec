/*
 * Handles the server reply to the PayPal order request sent by PaypalManager. A transport failure,
 * an error reply or a JSON error shows a toast. A valid reply opens the returned payment URL in a
 * WebDialog. In each of these cases the manager's progress dialog is dismissed first when it
 * exists.
 */
package com.welvaren.sdk.pay.channel;

import android.widget.Toast;

import com.welvaren.sdk.base.ui.WebDialog;
import com.welvaren.utils.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

class OrderCallback extends com.welvaren.xutils.http.callback.RequestCallBack {
    final PaypalManager manager;

    OrderCallback(PaypalManager paypalManager) {
        this.manager = paypalManager;
    }

    @Override
    public void onFailure(com.welvaren.xutils.exception.HttpException exception, String error) {
        Toast.makeText((manager.context), error, Toast.LENGTH_SHORT).show();
        if (manager.progressDialog != null) {
            manager.progressDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(com.welvaren.xutils.http.ResponseInfo response) {
        JSONObject object;
        String resultString = ((String) response.result);
        // A null body skips all handling.
        if (resultString != null) {
            try {
                object = new JSONObject(resultString);
                // Success needs code "0" and a non-empty result; otherwise result carries the
                // message. Example: {"code":"1","result":"x"} logs and toasts x.
                if (!"0".equals(object.getString("code")) || "".equals(object.getString("result"))) {
                    if (manager.progressDialog != null) {
                        manager.progressDialog.dismiss();
                    }
                    String error = object.getString("result");
                    DebugLog.logError("code=" + object.getString("code") + " result=" + error);
                    if (error != null) {
                        Toast.makeText((manager.context), error, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    return;
                }
                if (manager.progressDialog != null) {
                    manager.progressDialog.dismiss();
                }
                // Kept in PaypalManager's static field as well as passed to the dialog.
                PaypalManager.payUrl = object.getString("result");
                WebDialog.show(manager.context, PaypalManager.payUrl, "PayPal", null);
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText((manager.context), "Network connection failed, please try again later", Toast.LENGTH_SHORT).show();
                if (manager.progressDialog != null) {
                    manager.progressDialog.dismiss();
                }
            }
        }
    }
}
