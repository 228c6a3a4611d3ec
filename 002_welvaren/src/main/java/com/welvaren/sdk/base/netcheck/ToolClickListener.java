/*
 * Handles every click in the network tool by matching the view against the tool's buttons. Toolbar
 * tabs only highlight themselves and append their sections to the root layout. Action buttons
 * first copy the typed host into NetToolConfig.defaultHost, write a pending line, then start their
 * probe, and the probe's result later arrives through ToolMessageHandler. The full check starts
 * only when the network is up and NetworkTool.checking is false; the handler clears that flag once
 * every probe has finished.
 */
package com.welvaren.sdk.base.netcheck;

import android.view.View;
import android.widget.Button;

/**
 * The tool's buttons. A toolbar tab shows its section ("Start" runs the full check); an action
 * button starts its probe and shows where the result will appear; the close icon dismisses.
 */
class ToolClickListener implements View.OnClickListener {
    final NetworkTool tool;

    ToolClickListener(NetworkTool tool) {
        this.tool = tool;
    }

    /** The port typed in the tool, or the default one. */
    static int typedPort(NetworkTool tool) {
        try {
            return Integer.parseInt(tool.portInput.getText().toString().trim());
        } catch (Exception e) {
            return NetToolConfig.defaultPort;
        }
    }

    /**
     * Sets the host shared by every probe; text containing "://" is passed through hostOf first,
     * and a blank field keeps the previous host.
     */
    private void useTypedHost() {
        if (tool.hostInput == null)
            return;
        String text = tool.hostInput.getText().toString().trim();
        if (text.length() > 0)
            NetToolConfig.defaultHost = text.contains("://") ? NetToolConfig.hostOf(text) : text;
    }

    /**
     * Highlights the tab and appends each section to rootLayout; null sections are skipped.
     */
    private void show(Button tab, View... sections) {
        tool.highlightButton(tab, null);
        for (View v : sections) {
            if (v != null)
                tool.rootLayout.addView(v);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == tool.logoutButton) {
            if (NetworkTool.dialog != null)
                NetworkTool.dialog.dismiss();
        } else if (v == tool.startButton) {
            show(tool.startButton, tool.contentLayout, tool.speedLayout, tool.outputRow1, tool.outputRow2, tool.outputRow3);
            if (!tool.isNetworkConnected(NetworkTool.context)) {
                tool.statusView.setText("Network not connected");
            } else if (!NetworkTool.checking) {
                // Set before the probes start, so a second tap on Start while they run does
                // nothing; ToolMessageHandler resets it.
                NetworkTool.checking = true;
                useTypedHost();
                tool.statusView.setText("Checking...");
                tool.runTests(typedPort(tool));
            }
        } else if (v == tool.pingButton) {
            show(tool.pingButton, tool.outputRow1);
        } else if (v == tool.tracerouteButton) {
            show(tool.tracerouteButton, tool.outputRow2);
        } else if (v == tool.telnetButton) {
            show(tool.telnetButton, tool.outputRow3);
        } else if (v == tool.downloadButton) {
            show(tool.downloadButton, tool.speedLayout);
        } else if (v == tool.toolbarUploadButton) {
            show(tool.toolbarUploadButton, tool.hostRow);
            tool.refreshLog();
        } else if (v == tool.pingAction) {
            useTypedHost();
            show(tool.pingButton, tool.outputRow1);
            tool.primaryOutput.setText("Ping " + NetToolConfig.defaultHost + " ...");
            tool.startPingProbe();
        } else if (v == tool.tracerouteAction) {
            useTypedHost();
            show(tool.tracerouteButton, tool.outputRow2);
            tool.secondaryOutput.setText("Traceroute " + NetToolConfig.defaultHost + " ...");
            // Traceroute gets its thread started here, while ping and telnet go through the tool's
            // start methods.
            new RouteProbeThread(tool, typedPort(tool)).start();
        } else if (v == tool.telnetAction) {
            useTypedHost();
            show(tool.telnetButton, tool.outputRow3);
            tool.thirdOutput.setText("Telnet " + NetToolConfig.defaultHost + ":" + typedPort(tool) + " ...");
            tool.startTelnetProbe();
        } else if (v == tool.downloadAction) {
            show(tool.downloadButton, tool.speedLayout);
            tool.startDownloadTest();
        } else if (v == tool.showLogButton) {
            show(tool.toolbarUploadButton, tool.hostRow);
            tool.refreshLog();
        } else if (v == tool.uploadLogButton) {
            show(tool.toolbarUploadButton, tool.speedLayout, tool.hostRow);
            tool.runSpeedTests();
        }
    }
}
