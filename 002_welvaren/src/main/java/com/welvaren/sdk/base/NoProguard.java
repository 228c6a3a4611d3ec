package com.welvaren.sdk.base;

/**
 * Marker for classes that keep their names through obfuscation.
 */
public interface NoProguard {
}
