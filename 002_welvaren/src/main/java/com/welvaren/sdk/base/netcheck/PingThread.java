/*
 * Worker that runs the tool's ping with pingRunning raised, then posts the stored PING output to
 * the tool's handler.
 */
package com.welvaren.sdk.base.netcheck;

/** Pings the target host and shows the output. */
class PingThread extends Thread {
    final NetworkTool tool;

    PingThread(NetworkTool tool) {
        this.tool = tool;
    }

    @Override
    public void run() {
        NetToolConfig.pingRunning = true;
        tool.runPing();
        NetToolConfig.pingRunning = false;
        ((ToolMessageHandler) tool.handler).post(ToolMessageHandler.MSG_PING, NetToolRunner.lastResult("PING"));
    }
}
