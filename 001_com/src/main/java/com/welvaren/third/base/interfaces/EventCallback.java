package com.welvaren.third.base.interfaces;

/**
 * Callback of a third-party event SDK call.
 */
public interface EventCallback {
}
