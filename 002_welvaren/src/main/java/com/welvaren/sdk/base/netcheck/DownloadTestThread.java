/*
 * A worker that times one HTTP download and streams progress to the tool's ToolMessageHandler. The
 * typed URL and NetToolConfig.timeout shape the request. downloadRunning stays true for the whole
 * run, including the failure path.
 */
package com.welvaren.sdk.base.netcheck;

import android.os.Message;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the typed URL for at most 10 seconds, reporting the bytes so far (arg1) and the HTTP
 * code (obj) about five times a second.
 */
class DownloadTestThread extends Thread {
    final NetworkTool tool;
    final String url;

    DownloadTestThread(NetworkTool tool, String url) {
        this.tool = tool;
        this.url = url;
    }

    @Override
    public void run() {
        NetToolConfig.downloadRunning = true;
        ToolMessageHandler handler = (ToolMessageHandler) tool.handler;
        HttpURLConnection conn = null;
        int total = 0;
        Object code = "-";
        try {
            String target = url.contains("://") ? url : "http://" + url;
            conn = (HttpURLConnection) new URL(target).openConnection();
            conn.setConnectTimeout(NetToolConfig.timeout);
            conn.setReadTimeout(NetToolConfig.timeout);
            // Boxed to an Integer; code stays "-" if no response arrives.
            code = conn.getResponseCode();
            // A non-200 answer reads the error body instead. That stream can be null, which skips
            // the read loop.
            InputStream in = code.equals(200) ? conn.getInputStream() : conn.getErrorStream();
            byte[] buf = new byte[8192];
            // The 10-second window starts after the response code arrives, not at connect.
            long end = System.currentTimeMillis() + 10000;
            // A value of 0 makes the first chunk report at once; later reports wait at least 200
            // ms.
            long nextReport = 0;
            int n;
            while (in != null && System.currentTimeMillis() < end && (n = in.read(buf)) != -1) {
                total += n;
                if (System.currentTimeMillis() >= nextReport) {
                    handler.sendMessage(Message.obtain(handler, ToolMessageHandler.MSG_SPEED, total, 0, code));
                    nextReport = System.currentTimeMillis() + 200;
                }
            }
            if (in != null)
                in.close();
        } catch (Exception e) {
            // The status shows the exception's message, and total keeps whatever was read before
            // it.
            handler.post(ToolMessageHandler.MSG_STATUS, "Download failed: " + e.getMessage());
        } finally {
            if (conn != null)
                conn.disconnect();
            NetToolConfig.downloadRunning = false;
            // Always sent, after the flag is cleared, so the display ends on the final byte count
            // even after a failure.
            handler.sendMessage(Message.obtain(handler, ToolMessageHandler.MSG_SPEED, total, 0, code));
        }
    }
}
