/*
 * A lazily created singleton. It first stores the user with InfoManager under the SDK client id,
 * then registers the messaging token as a device id only when one can be read. The token lookup
 * goes through reflection, so builds without the Firebase classes still run.
 */
package com.welvaren.sdk.base.push;

import android.content.Context;

import com.welvaren.sdk.WelvarenSDK;

import java.lang.reflect.Method;

/**
 * Registers the logged-in user and the Firebase messaging token with the push server. Firebase
 * is optional, so it is reached by reflection; without it there is no token.
 */
public class PushIdentity {
    private static PushIdentity instance;

    public static synchronized PushIdentity getInstance() {
        if (instance == null)
            instance = new PushIdentity();
        return instance;
    }

    /** The Firebase messaging token, or "" without Firebase. */
    public String getThirdPartyId() {
        try {
            // Any failure is caught as Throwable and gives "", whether a class or method is
            // missing or getToken throws.
            Class<?> cls = Class.forName("com.google.firebase.iid.FirebaseInstanceId");
            Object iid = cls.getMethod("getInstance").invoke(null);
            Method getToken = cls.getMethod("getToken");
            Object token = getToken.invoke(iid);
            return token == null ? "" : token.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    public void register(Context context, String suid) {
        InfoManager manager = InfoManager.getInstance();
        manager.setUserInfo(context, WelvarenSDK.mClientId, suid);
        String token = getThirdPartyId();
        if (!PushUtils.isEmpty(token))
            manager.registerDid(context, token);
    }
}
