package com.welvaren.third.b;

/**
 * Callback of a third-party event SDK call.
 */
public interface a_2 {
}
