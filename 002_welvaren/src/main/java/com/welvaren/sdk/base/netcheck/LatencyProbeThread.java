/*
 * Runs ping and then the port probe in sequence on this thread, posting each output to the tool's
 * handler as soon as that probe finishes.
 */
package com.welvaren.sdk.base.netcheck;

/** The full check's first half: ping, then a TCP connection on the port. */
class LatencyProbeThread extends Thread {
    final NetworkTool tool;
    final int port;

    LatencyProbeThread(NetworkTool tool, int port) {
        this.tool = tool;
        this.port = port;
    }

    @Override
    public void run() {
        ToolMessageHandler handler = (ToolMessageHandler) tool.handler;
        NetToolConfig.pingRunning = true;
        // Both flags are raised before either probe starts, so the port probe counts as running
        // while ping still runs.
        NetToolConfig.portProbeRunning = true;
        tool.runPing();
        NetToolConfig.pingRunning = false;
        // lastResult gives "" if no ping output was stored under "PING".
        handler.post(ToolMessageHandler.MSG_PING, NetToolRunner.lastResult("PING"));
        tool.runTelnet(port);
        NetToolConfig.portProbeRunning = false;
        handler.post(ToolMessageHandler.MSG_TELNET, NetToolRunner.lastResult("TELNET"));
    }
}
