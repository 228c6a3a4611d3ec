/*
 * Runs the traceroute on its own thread, holding traceRunning true while it runs, then posts the
 * last TRACEROUTE result to the tool's handler for the route output view.
 */
package com.welvaren.sdk.base.netcheck;

/** Traces the route to the target host and shows it. */
class RouteProbeThread extends Thread {
    final NetworkTool tool;
    final int port;

    RouteProbeThread(NetworkTool tool, int port) {
        this.tool = tool;
        this.port = port;
    }

    @Override
    public void run() {
        NetToolConfig.traceRunning = true;
        tool.runTraceroute();
        // Cleared before posting, so when this is the last probe the handler sees no flag set and
        // ends the check.
        NetToolConfig.traceRunning = false;
        ((ToolMessageHandler) tool.handler).post(ToolMessageHandler.MSG_TRACE, NetToolRunner.lastResult("TRACEROUTE"));
    }
}
