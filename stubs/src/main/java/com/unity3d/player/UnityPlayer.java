// Stand-in for Unity's UnityPlayer: the Java side of the Unity engine, which is not rebuilt here.
// UnitySendMessage prints the call and keeps it, so that the start command and the tests can read
// what reached Unity.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;
    /** Every UnitySendMessage call so far, as {object, method, msg}. */
    public static final List<String[]> messages = new ArrayList<>();

    /**
     * Unity delivers this call to a method of the named GameObject in the running scene; in this
     * stub nothing reaches a scene.
     */
    public static void UnitySendMessage(String obj, String method, String msg) {
        synchronized (messages) {
            messages.add(new String[]{obj, method, msg});
        }
        System.out.println("UnitySendMessage " + obj + " " + method + " " + msg);
    }
}
