/*
 * Accepts only regular files whose names end in ".u"; directories are rejected, and the
 * constructor keeps nothing.
 */
package com.welvaren.sdk.base.account;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the ".u" files in which the device id is kept on the sdcard.
 */
class UidFileFilter implements FileFilter {
    UidFileFilter(DeviceInfo deviceInfo) {
    }

    @Override
    public boolean accept(File file) {
        return file.isFile() && file.getName().endsWith(".u");
    }
}
