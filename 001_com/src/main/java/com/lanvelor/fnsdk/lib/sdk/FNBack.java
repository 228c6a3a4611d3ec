/*
 * data is null when the call had none, as with an unsupported name.
 */
package com.lanvelor.fnsdk.lib.sdk;

/** Answer of FNSDK.invoke. */
public interface FNBack {
    void onBack(int code, String msg, FNParam data);
}
