/*
 * Forwards share outcomes to Unity. They go to the object named in the constructor, or through
 * AndroidCallbackUnity's queue when that name is null.
 */
package com.mellavio.utils;

import com.mellavio.union.AndroidCallbackUnity;
import com.unity3d.player.UnityPlayer;

/**
 * Sends share results to the Unity object named in the constructor: onDone, onFail, onCancel,
 * onGetShareUrl(url).
 */
public class UnitiyWxListener {
    // Until Unity names its object (setAndroidCallbackUnityObjectName), results go through
    // AndroidCallbackUnity, so a share before that finds an instance.
    public static UnitiyWxListener Instance = new UnitiyWxListener(null);
    private final String mObj;

    public UnitiyWxListener(String obj) {
        mObj = obj;
        // Every construction replaces the static Instance, so the listener made last is the one
        // Instance points at.
        Instance = this;
    }

    public void onDone() {
        send("onDone", "");
    }

    public void onFail() {
        send("onFail", "");
    }

    public void onCancel() {
        send("onCancel", "");
    }

    public void onGetShareUrl(String url) {
        send("onGetShareUrl", url);
    }

    private void send(String method, String msg) {
        if (mObj == null) {
            AndroidCallbackUnity.getInstance().Callback(method, msg);
        } else {
            UnityPlayer.UnitySendMessage(mObj, method, msg);
        }
    }
}
