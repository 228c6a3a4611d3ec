/*
 * Handles the HTTP reply to the query sent by UserLimitManager.queryLimit. A network failure, a
 * non-zero code or unparsable JSON all resolve to onNormal. A code of 0 stores the parsed
 * LimitInfo in UserLimitManager.info and hands over to UserLimitManager.check, which chooses
 * between onNormal and the warning dialog.
 */
package com.welvaren.sdk.base.login.limit;

import android.content.Context;
import android.util.Log;

import com.welvaren.sdk.base.support.StringUtils;
import com.welvaren.utils.JsonUtils;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

 final class LimitResponseHandler extends RequestCallBack {
    private final Context context;
    private final LimitScene scene;
    private final LimitCallback callback;

    LimitResponseHandler(Context context, LimitScene scene, LimitCallback callback) {
        this.context = context;
        this.scene = scene;
        this.callback = callback;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Log.e("43_userLimit", "response failed:" + msg);
        if (callback != null) {
            callback.onNormal();
        }

    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        // Neither this return nor the empty-result one below reaches the callback, so a caller
        // waiting on it gets no answer in these cases.
        if (responseInfo == null) {
            return;
        }
        // result is treated as a String here and again when it is parsed below.
        if (StringUtils.isEmpty((String) responseInfo.result)) {
            Log.e("43_userLimit", "response login failed,responese is empty");
            return;
        }
        Log.i("43_userLimit", "response login limit success : " + responseInfo.result);
        try {
            JSONObject json = new JSONObject((String) responseInfo.result);
            int err = JsonUtils.getInt(json, "code", -1);
            // LimitInfo.parse checks code again and would return null for a non-zero value; on
            // this branch it always returns a non-null instance.
            if (err == 0) {
                UserLimitManager.info = new LimitInfo().parse(json);
                // 若登陆时有被惩罚信息，则提醒玩家
                UserLimitManager.check(context, scene, callback);
            } else {
                // For a non-zero code, content is only logged and the user is treated as normal.
                String msg = JsonUtils.getString(json, "content", "");
                if (callback != null) {
                    callback.onNormal();
                }
                Log.i("43_userLimit", "response failed,msg:" + msg);
            }
        } catch (JSONException e) {
            Log.e("43_userLimit", "parse json error  " + e.getMessage());
            if (callback != null) {
                callback.onNormal();
            }
        }
    }

}
