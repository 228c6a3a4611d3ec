/*
 * Runs the TCP port probe on its own thread against the typed port, or the default port when the
 * field does not parse, then posts the last TELNET result to the handler.
 */
package com.welvaren.sdk.base.netcheck;

/** Opens a TCP connection to the target host on the typed port and shows the result. */
class TelnetProbeThread extends Thread {
    final NetworkTool tool;

    TelnetProbeThread(NetworkTool tool) {
        this.tool = tool;
    }

    @Override
    public void run() {
        NetToolConfig.portProbeRunning = true;
        tool.runTelnet(ToolClickListener.typedPort(tool));
        NetToolConfig.portProbeRunning = false;
        ((ToolMessageHandler) tool.handler).post(ToolMessageHandler.MSG_TELNET, NetToolRunner.lastResult("TELNET"));
    }
}
