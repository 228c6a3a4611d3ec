/*
 * Single static entry point that takes a function name, tries the special-API layer first and
 * SsjjFNSDK second, and adapts the core listener to FNBack. SsjjFNSDK.init must have run, because
 * the activity passed on is the one stored there.
 */
package com.lanvelor.fnsdk.lib.sdk;

import android.app.Activity;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.SsjjFNSpecial;

/**
 * FN's static facade: a call by name goes to a special API or an SsjjFNSDK function of this
 * platform, on the activity given to SsjjFNSDK.init. The answer comes once through FNBack with
 * the code of the call reached (hw_api_*: 1 = success; SsjjFNSDK.invoke: 0 = success), or
 * SsjjFNSDK.CODE_UNSUPPORTED when the name is neither.
 */
public class FNSDK {

    public static Object invoke(String funcName, FNParam param, final FNBack back) {
        Activity activity = SsjjFNSDK.getInstance().getActivity();
        // Converts the core params to FNParam for FNBack; a null back silences the answer.
        SsjjFNListener listener = new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams data) {
                if (back != null) back.onBack(code, msg, FNParam.from(data));
            }
        };
        // A name that both layers support goes to the special layer.
        if (SsjjFNSpecial.getInstance().isSurportApi(funcName)) {
            SsjjFNSpecial.getInstance().invoke(activity, funcName, param, listener);
        } else if (SsjjFNSDK.getInstance().isSurportFunc(funcName)) {
            SsjjFNSDK.getInstance().invoke(activity, funcName, param, listener);
        } else {
            LogUtil.i("FNSDK.invoke not supported: " + funcName);
            if (back != null) back.onBack(SsjjFNSDK.CODE_UNSUPPORTED, "not supported: " + funcName, null);
        }
        // Always returns null; results arrive only through back.
        return null;
    }
}
