package com.welvaren.sdk.base.push;

import android.content.Context;

import com.welvaren.sdk.base.support.SdkLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the store reply. It logs the JSON on success and resends on failure.
 */
class UpdateInfoCallback extends com.welvaren.xutils.d.a.d {
    final Context context;
    final InfoManager mInfoManager;
    final String uid;
    final String xid;

    UpdateInfoCallback(InfoManager infoManager, Context context, String x, String u) {
        this.mInfoManager = infoManager;
        this.context = context;
        this.xid = x;
        this.uid = u;
    }

    @Override
    public void onFailure(com.welvaren.xutils.c.b e, String s) {
        SdkLogger.debug("InfoManager", "http update info failed response! error:" + e + " msg:" + s);
        // updateUserInfo increments the count itself, so there is no increment here. Since the
        // first send sets the count to 1, resends happen up to five times.
        if (this.mInfoManager.updateRetryCount <= 5) {
            this.mInfoManager.updateUserInfo(this.context, this.xid, this.uid);
        } else {
            SdkLogger.error("push", "failed to update");
            this.mInfoManager.updateRetryCount = 0;
        }
    }

    @Override
    public void onSuccess(com.welvaren.xutils.d.i responseInfo) {
        SdkLogger.debug("InfoManager", "HTTP update info Success!");
        try {
            SdkLogger.debug("InfoManager", "HTTP get ret = json : " + new JSONObject((String) responseInfo.a));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reset so the next update starts with a full retry budget.
        this.mInfoManager.updateRetryCount = 0;
    }
}
