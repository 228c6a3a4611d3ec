/*
 * Receives the probes' results on the main looper, where views may be changed. Ping, traceroute
 * and telnet text goes into the matching output view and is saved under its name; speed messages
 * go to updateSpeed and status text goes to the status view. After every message it clears
 * NetworkTool.checking when none of the six running flags is set, so each probe must clear its own
 * flag before posting.
 */
package com.welvaren.sdk.base.netcheck;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Puts the probes' results into the tool's views on the main thread and saves each one.
 */
class ToolMessageHandler extends Handler {
    static final int MSG_PING = 1;
    static final int MSG_TRACE = 2;
    static final int MSG_TELNET = 3;
    static final int MSG_SPEED = 4;
    static final int MSG_STATUS = 5;

    final NetworkTool tool;

    ToolMessageHandler(NetworkTool tool) {
        super(Looper.getMainLooper());
        this.tool = tool;
    }

    @Override
    public void handleMessage(Message msg) {
        // A null payload shows as an empty string, not as the word "null".
        String text = msg.obj == null ? "" : String.valueOf(msg.obj);
        switch (msg.what) {
            case MSG_PING:
                if (tool.primaryOutput != null)
                    tool.primaryOutput.setText(text);
                tool.saveResult("ping", text);
                break;
            case MSG_TRACE:
                if (tool.secondaryOutput != null)
                    tool.secondaryOutput.setText(text);
                tool.saveResult("traceroute", text);
                break;
            case MSG_TELNET:
                if (tool.thirdOutput != null)
                    tool.thirdOutput.setText(text);
                tool.saveResult("telnet", text);
                break;
            case MSG_SPEED:
                tool.updateSpeed(msg);
                break;
            case MSG_STATUS:
                if (tool.statusView != null)
                    tool.statusView.setText(text);
                break;
        }
        if (!NetToolConfig.pingRunning && !NetToolConfig.traceRunning && !NetToolConfig.portProbeRunning
                && !NetToolConfig.downloadRunning && !NetToolConfig.speedRunning && !NetToolConfig.uploadRunning)
            NetworkTool.checking = false;
    }

    void post(int what, Object obj) {
        // obtainMessage takes a Message from the pool and sendToTarget queues it on the main
        // looper, so probe threads can call this directly.
        obtainMessage(what, obj).sendToTarget();
    }
}
