/*
 * Handles the reply to the device-token bind request. On failure it sends the request again while
 * the manager's didRetryCount is at most 5. It resets the count on success or once that limit is
 * passed.
 */
package com.welvaren.sdk.base.push;

import com.welvaren.sdk.WelvarenLog;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

class DidCallback extends RequestCallBack {
    final InfoManager mInfoManager;
    final String deviceToken;

    DidCallback(InfoManager infoManager, String deviceToken) {
        this.mInfoManager = infoManager;
        this.deviceToken = deviceToken;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        WelvarenLog.log("pushlog", "Failure:" + s);
        if (this.mInfoManager.didRetryCount <= 5) {
            this.mInfoManager.didRetryCount++;
            // Each retry reads appId, appUid and userId from the manager at retry time, but reuses
            // the token this callback was built with.
            this.mInfoManager.bindDeviceToken(this.mInfoManager.appId, this.mInfoManager.appUid, this.mInfoManager.userId, this.deviceToken, this.mInfoManager.didCallback);
        } else {
            this.mInfoManager.didRetryCount = 0;
        }
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        // If the body is not valid JSON the object stays null and the log shows null, but the
        // count is still reset.
        JSONObject jsonObject = null;
        try{
            jsonObject = new JSONObject((String) responseInfo.result);
        }catch (JSONException e){
            e.printStackTrace();
        }
        WelvarenLog.log("pushlog", "success:" + jsonObject);
        this.mInfoManager.didRetryCount = 0;
    }
}
