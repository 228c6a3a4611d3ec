/*
 * The single callback through which every FN call reports its code, message and optional result
 * params.
 */
package com.lanvelor.fnsdk.core;

/** Result of an FN call: SsjjFNSDK.invoke answers 0 on success, the hw_api_* calls 1. */
public interface SsjjFNListener {
    void onCallback(int code, String msg, SsjjFNParams data);
}
