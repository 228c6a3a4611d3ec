/*
 * Measures one HTTP request to the SDK base URL, then posts a line with the time, the body size
 * and the response code to the tool's status view. The time covers connecting, waiting for the
 * code and reading the whole body. A failure posts the exception message instead, and speedRunning
 * stays true for the length of the probe.
 */
package com.welvaren.sdk.base.netcheck;

import com.welvaren.sdk.ApiConfig;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Times a request to the SDK server and shows the time and the HTTP code. */
class SpeedProbeThread implements Runnable {
    final NetworkTool tool;

    SpeedProbeThread(NetworkTool tool) {
        this.tool = tool;
    }

    @Override
    public void run() {
        NetToolConfig.speedRunning = true;
        String text;
        long t0 = System.currentTimeMillis();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(ApiConfig.getBaseUrl()).openConnection();
            conn.setConnectTimeout(NetToolConfig.timeout);
            conn.setReadTimeout(NetToolConfig.timeout);
            int code = conn.getResponseCode();
            // Codes of 400 and above keep their body on the error stream, which may be null; then
            // the loop is skipped and the size reads as 0.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            int total = 0;
            byte[] buf = new byte[4096];
            int n;
            while (in != null && (n = in.read(buf)) != -1)
                total += n;
            if (in != null)
                in.close();
            text = "Server: " + ApiConfig.getBaseUrl() + "  " + (System.currentTimeMillis() - t0) + " ms, "
                    + NetworkTool.formatSize(total) + ", Http Code: " + code;
        } catch (Exception e) {
            text = "Server: " + ApiConfig.getBaseUrl() + " failed: " + e.getMessage();
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        // Cleared before posting, so the handler can see this probe as finished when it checks the
        // running flags.
        NetToolConfig.speedRunning = false;
        ((ToolMessageHandler) tool.handler).post(ToolMessageHandler.MSG_STATUS, text);
    }
}
