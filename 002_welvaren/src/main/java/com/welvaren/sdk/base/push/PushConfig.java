/*
 * Plain holder of two public URL fields, both null until set.
 */
package com.welvaren.sdk.base.push;

/**
 * The push server's addresses; null sends nothing there. No build of this SDK names them.
 */
public class PushConfig {
    public String infoUrl = null;
    public String bindUrl = null;
}
