/*
 * Handles the reply to the signed store request sent by updateUserInfo. A failure is retried by
 * calling updateUserInfo again while updateRetryCount is at most 5. A success or the final failure
 * resets the count.
 */
package com.welvaren.sdk.base.push;

import android.content.Context;

import com.welvaren.sdk.WelvarenLog;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateInfoCallback extends RequestCallBack {
    final Context context;
    final InfoManager mInfoManager;
    final String uid;
    final String appId;

    UpdateInfoCallback(InfoManager infoManager, Context context, String appId, String uid) {
        this.mInfoManager = infoManager;
        this.context = context;
        this.appId = appId;
        this.uid = uid;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        WelvarenLog.log("InfoManager", "http update info failed response! error:" + e + " msg:" + s);
        // updateUserInfo raises the count, not this method. A failure at count 1 retries, and the
        // failure seen at 6 logs an error and stops, so there are at most six sends.
        if (this.mInfoManager.updateRetryCount <= 5) {
            this.mInfoManager.updateUserInfo(this.context, this.appId, this.uid);
        } else {
            WelvarenLog.error("push", "failed to update");
            this.mInfoManager.updateRetryCount = 0;
        }
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        WelvarenLog.log("InfoManager", "HTTP update info Success!");
        try {
            // The parsed body is only logged. A body that is not JSON is printed as an error, and
            // the count is still reset.
            WelvarenLog.log("InfoManager", "HTTP get ret = json : " + new JSONObject((String) responseInfo.result));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.mInfoManager.updateRetryCount = 0;
    }
}
