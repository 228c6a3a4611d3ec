package com.welvaren.sdk.data;

import android.util.Base64;

/** Base64 for the plist data values. */
public class ByteCodec {
    public static byte[] encode(byte[] src, boolean lineSeparators) {
        return Base64.encode(src, lineSeparators ? Base64.DEFAULT : Base64.NO_WRAP);
    }
}
