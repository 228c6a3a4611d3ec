/*
 * Keeps one shared instance that routes string messages to a named Unity game object, queuing them
 * until Init supplies the name. Callback and Init share gameObjectName and pending under the
 * instance lock.
 */
package com.mellavio.union;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends results to Unity: UnitySendMessage(game object, method, msg). Messages sent before Unity
 * has named its game object (Init) are kept and sent on Init, so the SDK's start-up result, which
 * comes from onCreate, still reaches Unity.
 */
public class AndroidCallbackUnity {
    private static AndroidCallbackUnity instance;
    private String gameObjectName;
    private final List<String[]> pending = new ArrayList<String[]>();

    public static synchronized AndroidCallbackUnity getInstance() {
        if (instance == null) {
            instance = new AndroidCallbackUnity();
        }
        return instance;
    }

    public void Init(String obj) {
        List<String[]> queued;
        synchronized (this) {
            gameObjectName = obj;
            // The queue is copied and cleared inside the lock, then sent outside it in the order
            // it was filled. Callback calls after this point send directly.
            queued = new ArrayList<String[]>(pending);
            pending.clear();
        }
        for (String[] m : queued) {
            UnityPlayer.UnitySendMessage(obj, m[0], m[1]);
        }
    }

    public String GetGameObjectName() {
        return gameObjectName;
    }

    public void Callback(String method, String msg) {
        String obj;
        synchronized (this) {
            obj = gameObjectName;
            // Until Init runs, the name is null and the message is kept as a [method, msg] pair.
            if (obj == null) {
                pending.add(new String[]{method, msg});
                return;
            }
        }
        UnityPlayer.UnitySendMessage(obj, method, msg);
    }
}
