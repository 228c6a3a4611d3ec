/*
 * Sends one named server function as a form POST and turns the JSON reply into a listener answer.
 * invoke picks the base URL, copies every parameter into the request body and appends the function
 * name to the URL. The callback parses the reply and calls answer, which FNImage also uses to
 * report its results.
 */
package com.lanvelor.fnsdk.core;

import android.content.Context;

import com.welvaren.sdk.AppMetaData;
import com.welvaren.xutils.HttpClient;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.client.HttpMethod;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The FN server's functions: each is posted to the server's URL + its name with the call's
 * parameters, and answered from {"code", "msg", "data"} (code 0 = success; data's values become
 * the answer's params). The URL is the System property "fnsdk.server.url" if set, else the
 * manifest meta-data "com.lanvelor.fnsdk.server.url".
 */
class FNServer {
    /**
     * SsjjFNSDK.invoke routes these names here; no other name reaches this class.
     */
    static final List<String> FUNCS = Arrays.asList("getServerTime", "loadShareConfig", "getShareUrl",
            "logGiftCodeActive");

    static void invoke(Context context, String func, SsjjFNParams params, final SsjjFNListener listener) {
        // The function name is appended with no separator, so the base URL must end with whatever
        // separator the server expects, such as a slash.
        String url = System.getProperty("fnsdk.server.url");
        if (url == null || url.length() == 0) {
            url = AppMetaData.getMetaData(context, "com.lanvelor.fnsdk.server.url");
        }
        RequestParams request = new RequestParams();
        for (String key : params.keySet()) {
            // Values go through get, so non-string objects are sent as their toString text.
            request.addBodyParameter(key, params.get(key));
        }
        LogUtil.i("FN server: " + func + " " + params);
        HttpClient.defaultClient.send(HttpMethod.POST, url + func, request, new RequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                try {
                    // result is cast to String. A reply that is not valid JSON, or that lacks an
                    // integer code, ends in the JSONException branch and answers CODE_FAIL.
                    JSONObject answer = new JSONObject((String) responseInfo.result);
                    SsjjFNParams data = new SsjjFNParams();
                    JSONObject values = answer.optJSONObject("data");
                    if (values != null) {
                        // getString turns numbers and nested values into text. When data is
                        // absent, the answer still carries an empty params object rather than
                        // null.
                        for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                            String key = keys.next();
                            data.put(key, values.getString(key));
                        }
                    }
                    // The server's code is passed through unchanged, and optString gives an empty
                    // string when msg is missing.
                    answer(listener, answer.getInt("code"), answer.optString("msg"), data);
                } catch (JSONException e) {
                    answer(listener, SsjjFNSDK.CODE_FAIL, e.getMessage(), null);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Transport failures answer CODE_FAIL with the HTTP layer's message and no data.
                answer(listener, SsjjFNSDK.CODE_FAIL, msg, null);
            }
        });
    }

    /**
     * Shared answer point for the core. A null listener makes the call fire-and-forget.
     */
    static void answer(SsjjFNListener listener, int code, String msg, SsjjFNParams data) {
        if (listener != null) listener.onCallback(code, msg, data);
    }
}
