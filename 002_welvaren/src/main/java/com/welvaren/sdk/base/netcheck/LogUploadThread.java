/*
 * Runnable for a worker thread: raises uploadRunning around the local record write, then reports
 * on the tool's handler.
 */
package com.welvaren.sdk.base.netcheck;

/**
 * Files the saved results. No build of the SDK names an address to upload them to, so they stay
 * on the device and the record of the last run says so.
 */
class LogUploadThread implements Runnable {
    final NetworkTool tool;

    LogUploadThread(NetworkTool tool) {
        this.tool = tool;
    }

    @Override
    public void run() {
        NetToolConfig.uploadRunning = true;
        // Writes through a SharedPreferences commit, so this blocks until the record is stored.
        NetToolRunner.notifyResult(NetworkTool.context);
        NetToolConfig.uploadRunning = false;
        ((ToolMessageHandler) tool.handler).post(ToolMessageHandler.MSG_STATUS, "Log saved on the device");
    }
}
