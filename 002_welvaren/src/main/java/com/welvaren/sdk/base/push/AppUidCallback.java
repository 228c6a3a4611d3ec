/*
 * Handles the reply to the request that fetches an app uid for an app id and user id. A failed
 * request, or a reply with an empty result, is sent again through InfoManager.callRequestDid while
 * the manager's shared appUidRetryCount is at most 5. setUserInfo sets the count to 1 before the
 * first send, so a fresh run makes at most six requests. A non-empty result is stored on the
 * manager, saved to PushDatabase, recorded by storeInfo and then sent with updateUserInfo.
 */
package com.welvaren.sdk.base.push;

import android.content.Context;

import com.welvaren.sdk.WelvarenLog;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

class AppUidCallback extends RequestCallBack {
    final Context context;
    final String appId;
    final InfoManager mInfoManager;
    final String uid;

    AppUidCallback(InfoManager infoManager, Context context, String appId, String uid) {
        this.mInfoManager = infoManager;
        this.context = context;
        this.appId = appId;
        this.uid = uid;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        WelvarenLog.log("pushlog", "http get appuid failed response! error:" + e + " msg:" + s);
        // Counts 1 to 5 each raise the count and trigger one more attempt. The failure seen at 6
        // logs an error and resets the count.
        if (this.mInfoManager.appUidRetryCount <= 5) {
            this.mInfoManager.appUidRetryCount++;
            // The retry is given the manager's current appUidCallback field, which a later
            // setUserInfo may have replaced with a new instance.
            InfoManager.callRequestDid(this.mInfoManager, this.appId, this.uid, this.mInfoManager.appUidCallback);
        } else {
            WelvarenLog.error("push", "failed to get appuid");
            this.mInfoManager.appUidRetryCount = 0;
        }
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        try {
            JSONObject jsonObject = new JSONObject((String) responseInfo.result);
            // A reply without a result key changes nothing here and only resets the count below.
            if (jsonObject.has("result")) {
                this.mInfoManager.appUid = jsonObject.getString("result");
                if (!PushUtils.isEmpty(this.mInfoManager.appUid)) {
                    this.mInfoManager.saveAppUid(this.context, this.mInfoManager.appUid);
                    this.mInfoManager.storeInfo(this.context, this.mInfoManager.appUid);
                    this.mInfoManager.updateUserInfo(this.context, this.appId, this.uid);
                } else if (this.mInfoManager.appUidRetryCount <= 5) {
                    this.mInfoManager.appUidRetryCount++;
                    InfoManager.callRequestDid(this.mInfoManager, this.appId, this.uid, this.mInfoManager.appUidCallback);
                    return;
                } else {
                    this.mInfoManager.appUidRetryCount = 0;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs after every success reply except one that just scheduled a retry, so the
        // count carries over to that retry.
        this.mInfoManager.appUidRetryCount = 0;
    }
}
